package app.cards

import auth.AuthRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.cyvezo.transport.api.models.ApiResponse

class LoginRepository(private val loginRequest: AuthRepository) : LoginApi {

    private val mutex: Mutex = Mutex()

    override suspend fun login(): ApiResponse {
        // Concurrent callers wait here, so only one login runs at a time.
        return mutex.withLock {
            loginRequest.login(null)
        }
    }
}
