package ru.cyvezo.transport.api.models.service

/**
 * A partner service of the services catalogue ({region}/service/list/...): its display [name],
 * the index of its [icon] in the app's services icon array and the [url] it opens.
 */
data class ServiceItem(
    val name: String,
    val icon: Int,
    val url: String,
)
