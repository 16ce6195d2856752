/*
 * Starts registration by posting the email, the saved language and the app signature to the
 * regional signup endpoint. On status 0 the email is stored so that SignupConfirmRepositoryImpl
 * can send it along with the code.
 */
package auth

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import ru.cyvezo.transport.App
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.StatusResponse
import ru.cyvezo.transport.api.models.session.SignupRequestBody

/**
 * Реализация репозитория регистрации
 */
class SignupRepositoryImpl(
    private val apiService: ApiService
) : SignupRepository {

    override suspend fun signup(email: String): ApiResponse<StatusResponse> {
        val body = SignupRequestBody(
            email = email,
            langCode = DeviceUtils.loadSavedLanguage(),
            signature = App.computeAppSignature()
        )

        val response = apiService.signUp(SettingsStore.region, body)

        return if (response.isSuccessful) {
            val statusResponse = response.body()!!
            // The email is stored only on status 0, so a rejected attempt keeps whatever email was
            // saved before.
            if (statusResponse.status == 0) {
                // Сохраняем email в SettingsStore2
                SettingsStore2.email = email
            }
            ApiResponse.result(statusResponse.status)
        } else {
            // An HTTP failure returns the status code itself instead of a server status.
            ApiResponse.result(response.code())
        }
    }
}
