package ru.cyvezo.transport.api.models.profile

/**
 * Payload of a profile field response: the decrypted field [value].
 */
data class ProfileFieldResponseData(
    val value: ProfileFieldValue<*>? = null,
)
