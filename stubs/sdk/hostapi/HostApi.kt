// Stand-in for the VK push SDK (not served): the members the app's code calls.
@file:JvmName("HostApi")

package hostapi

import com.vk.push.common.HostInfoProvider
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Subscribes the push [token] to [topic] at the topic service; a refusal is a failed Result. */
fun performQuery(client: OkHttpClient, hostInfo: HostInfoProvider, token: String?, topic: String?): Result<Any?> =
    post(client, hostInfo, "subscribe", token, topic)

/** Unsubscribes the push [token] from [topic] at the topic service. */
fun performFetch(client: OkHttpClient, hostInfo: HostInfoProvider, token: String?, topic: String?): Result<Any?> =
    post(client, hostInfo, "unsubscribe", token, topic)

private fun post(client: OkHttpClient, hostInfo: HostInfoProvider, action: String, token: String?, topic: String?): Result<Any?> =
    runCatching {
        val body = JSONObject().put("token", token).put("topic", topic).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val url = HttpUrl.Builder()
            .scheme(hostInfo.scheme)
            .host(hostInfo.host)
            .apply { hostInfo.port?.let { port(it) } }
            .addPathSegment("topics")
            .addPathSegment(action)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Topic $action failed: HTTP ${response.code}")
            }
            Unit
        }
    }
