// Stand-in for the VK push SDK (not served): the members the app's code calls.
@file:JvmName("NetworkUtils")

package com.vk.push.core.network.utils

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/** The error a push service puts in a response body: {"error": {"code": .., "message": ..}}. */
data class ErrorResponse(val code: Int, val message: String) {
    override fun toString(): String = "Error $code: $message"
}

/** Runs the call without blocking; cancelling the coroutine cancels the call. */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}

/** Whether this response text is a JSON object carrying an "error" object. */
fun String.hasErrorBody(): Boolean =
    try {
        JSONObject(this).optJSONObject("error") != null
    } catch (e: Exception) {
        false
    }

/** The error of a response text for which [hasErrorBody] holds. */
fun parseErrorResponse(text: String): ErrorResponse {
    val error = JSONObject(text).getJSONObject("error")
    return ErrorResponse(error.optInt("code"), error.optString("message"))
}

/** This JSON text as a request body. */
fun String.toJsonRequestBody(): RequestBody = toRequestBody("application/json; charset=utf-8".toMediaType())
