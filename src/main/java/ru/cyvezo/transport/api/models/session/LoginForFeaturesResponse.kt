package ru.cyvezo.transport.api.models.session

import ru.cyvezo.transport.api.models.app.AppFeatures

/**
 * Body of {region}/app/login for an unregistered user: the [status] code and the app
 * [features] of the region, sent in clear.
 */
data class LoginForFeaturesResponse(
    val status: Int,
    val features: AppFeatures? = null,
)
