package ru.cyvezo.transport.api.models.session

/**
 * Body of {region}/app/login for a registered user: the [status] code and, on success, the
 * server's X25519 public [key] (Base64), the session [token], the encrypted [features] (Base64)
 * and the push [notification] topic.
 */
data class LoginResponse(
    val status: Int,
    val key: String? = null,
    val token: String? = null,
    val features: String? = null,
    val notification: String? = null,
)
