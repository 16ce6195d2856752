package ru.cyvezo.transport.api.models.profile

/**
 * Body of POST {region}/profile/{field}/...: the new field value, a [ProfileFieldValue]
 * encrypted into [payload].
 */
data class ProfileUpdateRequestBody(
    val payload: String,
)
