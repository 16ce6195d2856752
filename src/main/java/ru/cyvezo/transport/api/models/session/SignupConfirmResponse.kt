package ru.cyvezo.transport.api.models.session

/**
 * Body of {region}/app/signup/confirm: the [status] code and, on success, the [id] the server
 * gave this app installation (sent at every login).
 */
data class SignupConfirmResponse(
    val status: Int,
    val id: Int? = null,
)
