package ru.cyvezo.transport.api.models.profile

/**
 * The data of an e-mail subscription field ([ProfileFields.EMAIL_NEWS],
 * [ProfileFields.EMAIL_NOTIFY]) as the server returns it: the setting's [value] and the [type] of
 * e-mail it applies to.
 */
data class ProfileFieldValueNewEmailKey(
    val value: Int? = null,
    val type: String? = null,
)
