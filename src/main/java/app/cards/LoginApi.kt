package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.session.LoginMigration
import ru.cyvezo.transport.api.models.session.LoginResponse

/**
 * Login of the app session; implemented by LoginRepository, which the graph binds as Marker
 * (SessionHelperImpl and AuthController receive it under that type).
 */
interface LoginApi : Marker {
    suspend fun login(): ApiResponse<LoginResponse>

    /** The login that carries the data of a migration from an older install. */
    suspend fun login(migration: LoginMigration?): ApiResponse<LoginResponse>
}
