package ru.cyvezo.transport.api.models.info

/**
 * Body of {region}/about/{mode}/...: the [status] code and, depending on the mode, the time the
 * page last changed ([updated]) or its [text].
 */
data class AboutResponse(
    val status: Int,
    val updated: String? = null,
    val text: String? = null,
)
