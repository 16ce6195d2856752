/*
 * Confirms a signup code and makes sure a key pair exists for it. A stored secret key is reused if
 * its public key can be recomputed; otherwise a new pair is generated. The public key is sent in
 * base64 together with the email saved by signup and details about the device. On status 0 a newly
 * made secret key is saved, and the returned id is stored where login reads it.
 */
package auth

import app.common2.ByteUtils
import app.common2.CryptoHolder
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import com.goterl.lazysodium.utils.Key
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.session.SignupConfirmRequestBody
import ru.cyvezo.transport.api.models.session.SignupConfirmResponse
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * Реализация репозитория подтверждения регистрации
 */
class SignupConfirmRepositoryImpl(
    private val apiService: ApiService,
    private val curve25519: CryptoHolder
) : ProfileCache {

    override suspend fun confirmSignup(code: String): ApiResponse<SignupConfirmResponse> {
        // Новый ключ сохраняется после подтверждения, если сохранённого нет или он повреждён
        var hasStoredKey = SettingsStore2.getSecretKey() != null
        // Генерируем ключи
        val initialCard = if (hasStoredKey) {
            // A stored key counts as valid only if the public key can be derived from it without
            // throwing.
            try {
                // Проверяем целостность ключа
                val secretKey = SettingsStore2.getSecretKey()!!
                // The public key is recomputed from the secret key by base-point multiplication,
                // so only the secret half needs to be stored.
                val publicKey = curve25519.sodium.cryptoScalarMultBase(Key.fromBytes(secretKey)).asBytes
                Pair(publicKey, secretKey)
            } catch (e: Exception) {
                // Если ключ поврежден, очищаем данные и создаем новый
                hasStoredKey = false
                // A key that cannot be used clears user data. hasStoredKey is now false, so the
                // fresh pair is saved once confirmation succeeds.
                SettingsStore2.clearUserData(true)
                val keyPair = curve25519.sodium.cryptoBoxKeypair()
                Pair(keyPair.publicKey.asBytes, keyPair.secretKey.asBytes)
            }
        } else {
            val keyPair = curve25519.sodium.cryptoBoxKeypair()
            Pair(keyPair.publicKey.asBytes, keyPair.secretKey.asBytes)
        }

        // Only the public half of the pair goes to the server.
        val body = SignupConfirmRequestBody(
            email = SettingsStore2.email,
            code = code,
            key = ByteUtils.toBase64(initialCard.first),
            appVersion = DeviceUtils.appVersion,
            brand = DeviceUtils.getManufacturer(),
            model = DeviceUtils.getDeviceModel(),
            type = 1,
            osVer = DeviceUtils.getOsVersion(),
            langCode = DeviceUtils.loadSavedLanguage(),
            supportRustore = 1
        )

        val response = apiService.confirmSignUp(SettingsStore.region, body)

        return if (response.isSuccessful) {
            val confirmResponse = response.body()!!
            if (confirmResponse.status == 0) {
                try {
                    // Сохранение ключа
                    if (!hasStoredKey) {
                        // The key is saved only after status 0, so a failed confirmation leaves
                        // storage untouched. A key that was reused is not written again.
                        SettingsStore2.saveKey(initialCard.second)
                    }

                    // Сохранение id
                    val id = confirmResponse.id!!
                    val groupName = SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup)
                    // The id is written to the regional group and to lastIndex, and login sends
                    // lastIndex as its id.
                    app.ui2.SettingsStore.putInt(id, groupName, "id")
                    SettingsStore.lastIndex = id

                    ApiResponse.result(confirmResponse.status)
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(confirmResponse.status)
            }
        } else {
            // An HTTP failure returns the status code itself.
            ApiResponse.result(response.code())
        }
    }
}
