package ru.cyvezo.transport.api.models.info

/**
 * Body of {region}/app/contact: the [status] code and the region's support [contact].
 */
data class ContactsResponse(
    val status: Int,
    val contact: ContactItem? = null,
)
