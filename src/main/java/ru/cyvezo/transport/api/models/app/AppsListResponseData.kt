package ru.cyvezo.transport.api.models.app

/**
 * Payload of an installations list response: the user's [apps] (one per device).
 */
data class AppsListResponseData(
    val apps: List<AppItem>,
)
