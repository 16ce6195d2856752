package ru.cyvezo.transport.api.models.app

/**
 * Body of {region}/app/list/...: the [status] code and the [list] of the user's installations.
 */
data class AppsListResponse(
    val status: Int,
    val list: List<AppItem>? = null,
)
