package ru.cyvezo.transport.api.models.session

/**
 * Body of POST {region}/app/login: the installation [id] (0 for an unregistered user), the
 * device ([appVersion], [brand], [model], device [type] 1 = Android, [osVer], whether it has NFC
 * ([nfcDevice], 1 = yes)), the push token [pushToken], language [langCode], the app's
 * [signature], the chosen city [cityId], optional [migration] data and whether RuStore push is
 * supported ([supportRustore], 1 = yes).
 */
data class LoginRequestBody(
    val id: Int,
    val appVersion: String,
    val brand: String,
    val model: String,
    val type: Int,
    val osVer: String,
    val nfcDevice: Int,
    val pushToken: String?,
    val langCode: String,
    val signature: String,
    val cityId: Int,
    val migration: LoginMigration? = null,
    val supportRustore: Int,
)
