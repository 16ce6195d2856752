package auth

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.session.LoginMigration
import ru.cyvezo.transport.api.models.session.LoginResponse

/**
 * Login of the app session ({region}/app/login); implemented by LoginRepositoryImpl, which
 * LoginRepository runs one at a time. [migration] carries the data of an older install, else null.
 */
interface AuthRepository {
    suspend fun login(migration: LoginMigration?): ApiResponse<LoginResponse>
}
