package ru.cyvezo.transport.api.models.app

/**
 * Body of POST {region}/app/remove/...: the [id] of the installation ([AppItem.id]) to sign out.
 */
data class AppRemoveRequestBody(
    val id: Int,
)
