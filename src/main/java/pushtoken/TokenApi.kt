/*
 * Sends JSON POST requests to project-scoped endpoints on the host from hostInfoProvider, either
 * to obtain a session token or to invalidate one. Both methods follow the same pipeline: build a
 * JSON body, compose the URL, await the OkHttp call, read the body on the IO dispatcher, then map
 * the outcome to a Result. An error body in the response takes precedence over the HTTP status.
 * Cancellation is rethrown, while every other exception is returned as a failure.
 */
package pushtoken

import com.vk.push.common.HostInfoProvider
import com.vk.push.common.clientid.ClientId
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import com.vk.push.core.network.utils.await
import com.vk.push.core.network.utils.hasErrorBody
import com.vk.push.core.network.utils.parseErrorResponse
import com.vk.push.core.network.utils.toJsonRequestBody

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

internal class TokenApi(
    private val httpClient: OkHttpClient,
    private val projectId: String,
    private val hostInfoProvider: HostInfoProvider
) {

    suspend fun fetchToken(
        authToken: String,
        clientId: ClientId?
    ): Result<SessionInfo> {
        // putOpt skips null values, so a null clientId leaves out both client keys rather than
        // writing JSON nulls.
        val body = JSONObject()
            .put("auth_token", authToken)
            .putOpt("client_id", clientId?.clientIdValue)
            .putOpt("client_id_type", clientId?.clientIdType)
            .toString()
            .toJsonRequestBody()

        val url = HttpUrl.Builder().apply {
            scheme(hostInfoProvider.scheme)
            host(hostInfoProvider.host)
            // The port is set only when the provider gives one; otherwise OkHttp uses the scheme's
            // default port.
            hostInfoProvider.port?.let { this@apply.port(it) }
            addPathSegments(PROJECTS_PATH)
            addPathSegment(projectId)
            addPathSegment(TOKEN_PATH)
        }.build()

        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        val call = httpClient.newCall(request)
        return try {
            val response = call.await()
            // Reading the body is blocking I/O, so it runs on Dispatchers.IO. A missing body
            // becomes an empty string.
            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            // This check comes before isSuccessful, so a 2xx response that carries an error body
            // is still a failure.
            if (responseBodyText.hasErrorBody()) {
                val error = parseErrorResponse(responseBodyText)
                Result.failure(VkpnsRequestWithErrorBodyException(error.toString(), error.code))
            } else if (response.isSuccessful) {
                val json = JSONObject(responseBodyText)
                val token = json.getString("token")
                Result.success(SessionInfo(token))
            } else {
                Result.failure(VkpnsRequestException(response.code, response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, including malformed JSON or a missing "token" field, is returned as a
            // failure rather than thrown.
            Result.failure(e)
        }
    }

    /**
     * Follows the same pipeline as fetchToken, but sends the given token under the "token" key.
     */
    suspend fun invalidateToken(authToken: String): Result<Unit> {
        val body = JSONObject()
            .put("token", authToken)
            .toString()
            .toJsonRequestBody()

        val url = HttpUrl.Builder().apply {
            scheme(hostInfoProvider.scheme)
            host(hostInfoProvider.host)
            hostInfoProvider.port?.let { this@apply.port(it) }
            addPathSegments(PROJECTS_PATH)
            addPathSegment(projectId)
            addPathSegment(INVALIDATE_PATH)
        }.build()

        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        val call = httpClient.newCall(request)
        return try {
            val response = call.await()

            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            if (responseBodyText.hasErrorBody()) {
                val error = parseErrorResponse(responseBodyText)
                Result.failure(VkpnsRequestWithErrorBodyException(error.toString(), error.code))
            } else if (response.isSuccessful) {
                // On success the response body is read but its content is ignored.
                Result.success(Unit)
            } else {
                Result.failure(VkpnsRequestException(response.code, response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private companion object {
        const val PROJECTS_PATH = "v1/projects"
        const val TOKEN_PATH = "token:new"
        const val INVALIDATE_PATH = "token:invalidate"
    }
}
