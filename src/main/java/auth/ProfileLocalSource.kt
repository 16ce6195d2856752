package auth

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.StatusResponse

/**
 * First signup step ({region}/app/signup): asks the server to mail a confirmation code to the
 * address; implemented by SignupRepositoryImpl (SignupRequests.signupRequest).
 */
interface ProfileLocalSource {
    suspend fun signup(email: String): ApiResponse<StatusResponse>
}
