package ru.cyvezo.transport.api.models.app

/**
 * An installation of the app on one of the user's devices ({region}/app/list/...): its [id], the
 * device [vendor] and [model], the [platform] (1 = Android), the app [version] and the time of
 * the last [access] (server date format).
 */
data class AppItem(
    val id: Int,
    val vendor: String,
    val model: String,
    val platform: Int,
    val version: String,
    val access: String,
)
