package ru.cyvezo.transport.api.models.session

/**
 * Body of POST {region}/app/signup: the user's [email] (a confirmation code is sent there), the
 * app language [langCode] and the app's [signature].
 */
data class SignupRequestBody(
    val email: String,
    val langCode: String,
    val signature: String,
)
