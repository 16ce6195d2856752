/*
 * Turns a request coming from a WebView into an OkHttp call and returns a response whose body is
 * filled in asynchronously. executeRequest builds the OkHttp request and wraps it in a
 * CustomWebResourceResponse, whose init enqueues the call at once. The callback copies the whole
 * body into a shared in-memory buffer and then opens a one-shot latch. Each stream returned by
 * getData waits on that latch at its first read and then serves bytes from a snapshot of the
 * buffer. Errors from the call, the copy or the wait go to the ErrorDispatcher instead of leaving
 * the callback.
 */
package ru.brisarex.geo.mapssdk.map.webview.request

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import ru.brisarex.geo.data.WebError
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher
import ru.brisarex.geo.mapssdk.map.webview.header.AdditionalHeadersProvider

/**
 * Окружение нативного запроса, который был инициирован вебвью.
 * Позволяет выполнить нативный запрос и отдать ответ в веб вью.
 */
class WebViewRequestRunner(
    private val okhttpClient: OkHttpClient,
    private val headersProvider: AdditionalHeadersProvider,
    private val errorDispatcher: ErrorDispatcher
) {


    @SuppressLint("NewApi")
    fun executeRequest(request: WebResourceRequest): WebResourceResponse {
        val builder = Request.Builder()
            .url(request.url.toString().run {
                when {
                    startsWith(prefix = "ws:", ignoreCase = true) -> "http:" + substring(3)
                    startsWith(prefix = "wss:", ignoreCase = true) -> "https:" + substring(4)
                    else -> this
                }
            })
        // Headers from the WebView are added first and the provider's second; addHeader appends
        // rather than replaces, so a name present in both is sent twice.
        request.requestHeaders.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        headersProvider.headers.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        // Creating the response starts the network call immediately, before the WebView asks for
        // any data.
        return CustomWebResourceResponse(builder.build())
    }

    inner class CustomWebResourceResponse(
        okhttpRequest: Request
    ) : WebResourceResponse(null, null, null) {

        /**
         * Counted down in onResponse and in onFailure, so a failed call releases the first read
         * at once.
         */
        private val responseCountdownLatch = CountDownLatch(1)

        /**
         * Written by the OkHttp callback thread before countDown and read by the stream only after
         * await returns, which orders the write before the read.
         */
        private val byteOutputStream = ByteArrayOutputStream()

        init {
            okhttpClient
                .newCall(okhttpRequest)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        errorDispatcher.reportError(WebError.CommonWebError(e))
                        responseCountdownLatch.countDown()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            response.body
                                ?.source()
                                ?.inputStream()
                                ?.copyTo(byteOutputStream)
                        } catch (e: java.lang.Exception) {
                            errorDispatcher.reportError(WebError.CommonWebError(e))
                        } finally {
                            responseCountdownLatch.countDown()
                            response.close()
                        }
                    }
                })
        }

        /**
         * Each call makes a new stream with its own wait and its own copy of the buffer.
         */
        override fun getData(): InputStream = CustomInputStream()

        /**
         * Only the CORS header is returned; headers from the network response are not passed on.
         */
        override fun getResponseHeaders(): Map<String, String> = mapOf(ACCESS_CONTROL_KEY to ACCESS_CONTROL_VALUE)

        inner class CustomInputStream : InputStream() {

            private var inputStream: InputStream? = null
            private var initialized = false
            private var timedOut = false

            // Only the first call waits; later calls go straight to the snapshot. If the wait
            // itself throws, the error is reported and initialized is still set in finally, so
            // inputStream stays null and every read returns -1 as end of stream.
            override fun read(): Int {
                try {
                    if (initialized.not()) {
                        // If the body is not complete within 5000 ms, every read fails with an
                        // IOException instead of serving a partial buffer.
                        timedOut = responseCountdownLatch.await(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS).not()
                        // If onFailure opened the latch, the buffer is empty and the first read
                        // returns -1.
                        inputStream = ByteArrayInputStream(byteOutputStream.toByteArray())
                    }

                } catch (e: Exception) {
                    errorDispatcher.reportError(WebError.CommonWebError(e))
                } finally {
                    initialized = true
                }
                if (timedOut) throw IOException("Response body was not received in time")
                return inputStream?.read() ?: -1
            }

        }

    }

    companion object {
        const val ACCESS_CONTROL_KEY = "Access-Control-Allow-Origin"
        const val ACCESS_CONTROL_VALUE = "*"
        const val CONTENT_ENCODING_VALUE = "utf-8"
        const val CONTENT_TYPE_PNG_VALUE = "image/png"
        const val REQUEST_TIMEOUT = 5000L
    }


}
