package repositories

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Session guard used by every repository before and after a signed request. Status 0 means the
 * request may go out; any other status is returned to the caller unchanged. On status 6 (session
 * expired) the repositories call refreshSession and retry.
 */
interface SessionHelper {
    /** registeredOnly: the request belongs to the user's own data and needs a login session. */
    suspend fun checkSession(registeredOnly: Boolean): ApiResponse<*>

    /** Same check as checkSession. */
    suspend fun ensureSession(registeredOnly: Boolean): ApiResponse<*>

    /** Logs in again; status 0 when a new session was obtained. */
    suspend fun refreshSession(): ApiResponse<*>
}
