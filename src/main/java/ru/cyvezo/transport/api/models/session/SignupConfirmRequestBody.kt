package ru.cyvezo.transport.api.models.session

/**
 * Body of POST {region}/app/signup/confirm: the [email] and the [code] sent to it, the app's
 * X25519 public [key] (Base64), and the device: [appVersion], [brand], [model], device [type]
 * (1 = Android), [osVer], language [langCode] and whether RuStore push is supported
 * ([supportRustore], 1 = yes).
 */
data class SignupConfirmRequestBody(
    val email: String?,
    val code: String,
    val key: String,
    val appVersion: String,
    val brand: String,
    val model: String,
    val type: Int,
    val osVer: String,
    val langCode: String,
    val supportRustore: Int,
)
