/*
 * Funnels both login overloads into AuthRepository.login, passing null when no migration is given,
 * and holds one Mutex per instance so the calls never overlap.
 */
package app.cards

import auth.AuthRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.session.LoginMigration
import ru.cyvezo.transport.api.models.session.LoginResponse

class LoginRepository(private val loginRequest: AuthRepository) : LoginApi {

    /**
     * Both overloads share this lock; withLock suspends later callers until the current login
     * returns.
     */
    private val mutex: Mutex = Mutex()

    override suspend fun login(): ApiResponse<LoginResponse> {
        return mutex.withLock {
            loginRequest.login(null)
        }
    }

    override suspend fun login(migration: LoginMigration?): ApiResponse<LoginResponse> {
        return mutex.withLock {
            loginRequest.login(migration)
        }
    }
}
