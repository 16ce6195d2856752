/*
 * Exchanges an auth token and an optional client id for a session token by delegating to the
 * provider's API.
 */
package pushtoken

import app.host.session.TokenApiProvider
import com.vk.push.common.clientid.ClientId

internal suspend fun fetchPushToken(
    apiHolder: TokenApiProvider,
    authToken: String,
    clientId: ClientId?
): Result<SessionInfo> {
    return apiHolder.api().fetchToken(authToken, clientId)
}
