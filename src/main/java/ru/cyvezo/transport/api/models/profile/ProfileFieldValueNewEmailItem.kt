package ru.cyvezo.transport.api.models.profile

/**
 * The data of a new e-mail address sent to the [ProfileFields.EMAIL_ADDRESS] field: the address
 * [value] and the [type] of e-mail it is used for.
 */
data class ProfileFieldValueNewEmailItem(
    val value: Any?,
    val type: String?,
)
