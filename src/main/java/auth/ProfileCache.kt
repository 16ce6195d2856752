package auth

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.session.SignupConfirmResponse

/**
 * Second signup step ({region}/app/signup/confirm): sends the mailed [code] with the app's public
 * key and stores the account id; implemented by SignupConfirmRepositoryImpl
 * (SignupRequests.signupConfirmRequest).
 */
interface ProfileCache {
    suspend fun confirmSignup(code: String): ApiResponse<SignupConfirmResponse>
}
