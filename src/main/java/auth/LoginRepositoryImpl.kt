/*
 * Logs the device in against the regional API. On success it runs a Curve25519 exchange between
 * the stored secret key and the server's key, derives a session key from the result, then decrypts
 * and saves the feature set and keeps the push topic subscription in step. Devices that are not
 * registered go to loginForFeatures instead, which saves the features object from the response
 * with no key exchange. Every result becomes an ApiResponse.result code: the server status when a
 * body arrives, the HTTP code otherwise, and -1 when handling a successful response throws. The
 * companion's updateNotificationTopic is called from login only when the server's topic differs
 * from the stored one.
 */
package auth

import app.ui2.SettingsStore.getNfcMode
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.CryptoHolder
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.push.PushTopicManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.goterl.lazysodium.utils.Key
import ru.cyvezo.transport.App
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.app.AppFeatures
import ru.cyvezo.transport.api.models.session.LoginMigration
import ru.cyvezo.transport.api.models.session.LoginRequestBody
import ru.cyvezo.transport.api.models.session.LoginResponse
import ru.cyvezo.transport.utils.MigrationHelperImpl
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * Реализация репозитория авторизации
 */
class LoginRepositoryImpl(
    private val apiService: ApiService,
    private val curve25519: CryptoHolder,
    migrationHelper: MigrationHelperImpl
) : AuthRepository {

    companion object {
        /**
         * Обновление подписки на топик push-уведомлений
         * 1. Отписывается от старого топика (если есть)
         * 2. Подписывается на новый топик
         * 3. Обрабатывает сохранённый топик RuStore (если есть)
         */
        @JvmStatic
        fun updateNotificationTopic(newTopic: String) {
            // Отписываемся от старого топика (если он есть)
            val groupName = SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup)
            // The old topic is read from the same regional group and key that login compares
            // against, so an empty default means there is nothing to unsubscribe from.
            val oldTopic = app.ui2.SettingsStore.getString(groupName, "topic-notification", "")
            if (!oldTopic.isNullOrEmpty()) {
                // The Firebase call returns a task that is not awaited, so the subscribe below can
                // start before this unsubscribe finishes.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic)
            }

            // Подписываемся на новый топик
            FirebaseMessaging.getInstance().subscribeToTopic(newTopic)
                .addOnCompleteListener(TopicSubscribeListener(newTopic))

            // Также отписываемся от сохранённого топика RuStore (если он есть)
            try {
                // Reading and unsubscribing the "topic-notification-rustore" entry is wrapped so
                // that any exception here is dropped and never undoes or blocks the Firebase
                // subscription above.
                val groupName = SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup)
                val oldRust = app.ui2.SettingsStore.getString(groupName, "topic-notification-rustore", "")
                if (!oldRust.isNullOrEmpty()) {
                    PushTopicManager.unsubscribe(oldRust)
                }
            } catch (e: java.lang.Exception) {
                // игнорируем
            }
        }
    }

    /**
     * Returns status 0 only after the key exchange, the feature decryption and the topic handling
     * have all succeeded.
     */
    override suspend fun login(
        migration: LoginMigration?
    ): ApiResponse<LoginResponse> {
        // A cityId of zero or below is sent as 0, so a stored -1 goes out as 0.
        val body = LoginRequestBody(
            id = SettingsStore.lastIndex,
            appVersion = DeviceUtils.appVersion,
            brand = DeviceUtils.getManufacturer(),
            model = DeviceUtils.getDeviceModel(),
            type = 1,
            osVer = DeviceUtils.getOsVersion(),
            nfcDevice = getNfcMode(),
            pushToken = SettingsStore2.pushToken,
            langCode = DeviceUtils.loadSavedLanguage(),
            signature = App.computeAppSignature(),
            cityId = if (SettingsStore2.cityId > 0) SettingsStore2.cityId else 0,
            migration = migration,
            supportRustore = 1
        )

        // Если пользователь не зарегистрирован, используем отдельный эндпоинт
        if (!SettingsStore2.isRegistered) {
            // This early return means the body above is unused for unregistered devices, and
            // loginForFeatures builds its own body with id 0.
            return loginForFeatures(migration)
        }

        val response = apiService.login(SettingsStore.region, body)

        return if (response.isSuccessful) {
            // This !! sits outside the try below, so a successful response with no body throws to
            // the caller instead of becoming -1.
            val loginResponse = response.body()!!
            if (loginResponse.status == 0) {
                // Any exception inside this block becomes result -1. That includes a null key,
                // features or notification, or a missing stored secret key.
                try {
                    val gson = Gson()
                    // Получение общего секрета
                    val r = Base64Codec.decode(loginResponse.key!!)
                    val secretKey = SettingsStore2.getSecretKey()!!
                    // Scalar multiplication of our stored secret key with the server's public key
                    // gives a shared secret. The server can compute the same value from its own
                    // secret and the public key sent in SignupConfirmRepositoryImpl.
                    val sharedSecret = curve25519.sodium.cryptoScalarMult(
                        Key.fromBytes(secretKey),
                        Key.fromBytes(r)
                    ).asBytes
                    // The session key and the returned token are kept in DeviceUtils fields before
                    // the features are decrypted, so they stay set even if decryption fails.
                    val sessionKey = app.ui2.SettingsStore.deriveKey(sharedSecret)
                    DeviceUtils.lastPayload = sessionKey
                    DeviceUtils.lastPhoneCode = loginResponse.token

                    // Расшифровка features; при ошибке данные пользователя очищаются
                    val decryptedFeatures = try {
                        // The IV is derived from the session key rather than read from the
                        // response, so both are fixed by the shared secret.
                        val featuresEncrypted = Base64Codec.decode(loginResponse.features!!)
                        ByteUtils.toUtf8String(app.ui2.SettingsStore.decrypt(
                            featuresEncrypted,
                            sessionKey,
                            app.ui2.SettingsStore.deriveIv(sessionKey),
                            true
                        ))
                    } catch (e: Exception) {
                        // A decryption failure wipes user data and is rethrown, and the outer
                        // catch then turns it into -1.
                        SettingsStore2.clearUserData(true)
                        throw e
                    }

                    // Сохранение features
                    try {
                        // Failing to persist the raw JSON is ignored. Parsing and saving the
                        // feature flags still go ahead.
                        val groupName = SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup)
                        app.ui2.SettingsStore.putString(groupName, "features", decryptedFeatures)
                    } catch (e: Exception) {
                    }
                    // Parsing uses the decrypted JSON string, not the stored copy.
                    val featuresObj = gson.fromJson(decryptedFeatures, AppFeatures::class.java)
                    FeatureFlags.saveFeatures(featuresObj)

                    // Сохранение notification topic
                    if (SettingsStore.notificationsEnabled) {
                        // Проверяем, изменился ли топик уведомлений
                        if (!loginResponse.notification!!.contentEquals(app.ui2.SettingsStore.getString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", "")!!)) {
                            // Отписываемся от старого топика и подписываемся на новый
                            updateNotificationTopic(loginResponse.notification!!)
                        }
                    } else {
                        // Если notificationsEnabled = false, все равно сохраняем notification topic, но без подписки
                        app.ui2.SettingsStore.putString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "topic-notification", loginResponse.notification!!)
                    }

                    ApiResponse.result(loginResponse.status)
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                // A non-zero server status skips all key and feature handling and is passed
                // through unchanged.
                ApiResponse.result(loginResponse.status)
            }
        } else {
            // On an HTTP failure the status code itself is returned, for example 503.
            ApiResponse.result(response.code())
        }
    }

    /**
     * Логин для получения features без авторизации (для незарегистрированных пользователей)
     */
    suspend fun loginForFeatures(migration: LoginMigration?): ApiResponse<LoginResponse> {
        // Unlike login, cityId is sent unclamped here.
        val body = LoginRequestBody(
            id = 0,
            appVersion = DeviceUtils.appVersion,
            brand = DeviceUtils.getManufacturer(),
            model = DeviceUtils.getDeviceModel(),
            type = 1,
            osVer = DeviceUtils.getOsVersion(),
            nfcDevice = getNfcMode(),
            pushToken = SettingsStore2.pushToken,
            langCode = DeviceUtils.loadSavedLanguage(),
            signature = App.computeAppSignature(),
            cityId = SettingsStore2.cityId,
            migration = migration,
            supportRustore = 1
        )

        // This endpoint is separate from login, and its features come back as an object, not as
        // encrypted text.
        val response = apiService.loginForFeatures(SettingsStore.region, body)

        return if (response.isSuccessful) {
            val loginResponse = response.body()!!
            if (loginResponse.status == 0) {
                try {
                    // Сохранение только features
                    Gson()
                    loginResponse.features.toString()
                    // A null features field throws here, and the catch turns that into -1.
                    FeatureFlags.saveFeatures(loginResponse.features!!)

                    ApiResponse.result(loginResponse.status)
                } catch (_: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(loginResponse.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }
}
