package repositories

import app.cards.LoginApi
import app.cards.Marker
import app.common2.DeviceUtils
import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.ApiResponse

/**
 * The session is the token (DeviceUtils.lastPhoneCode) and key (DeviceUtils.lastPayload) that
 * login stores. A missing session is obtained by logging in; LoginRepository lets only one login
 * run at a time.
 */
class SessionHelperImpl(private val marker: Marker) : SessionHelper {

    override suspend fun checkSession(registeredOnly: Boolean): ApiResponse<*> {
        if (DeviceUtils.lastPhoneCode != null && DeviceUtils.lastPayload != null) {
            return ApiResponse.result<Any>(0)
        }
        // Public content needs no login session for a user who has not registered.
        if (!registeredOnly && !SettingsStore2.isRegistered()) {
            return ApiResponse.result<Any>(0)
        }
        return refreshSession()
    }

    override suspend fun ensureSession(registeredOnly: Boolean): ApiResponse<*> =
        checkSession(registeredOnly)

    override suspend fun refreshSession(): ApiResponse<*> {
        val response = (marker as LoginApi).login()
        return ApiResponse.result<Any>(response.status)
    }
}
