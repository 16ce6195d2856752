package ru.cyvezo.transport.api.models.profile

/**
 * Body of GET {region}/profile/{field}/...: the [status] code and the field [value] as encrypted
 * Base64 text (JSON of a [ProfileFieldValue] once decrypted); absent when status is not 0.
 */
data class ProfileFieldResponse(
    val status: Int,
    val value: String? = null,
)
