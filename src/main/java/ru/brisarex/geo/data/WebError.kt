package ru.brisarex.geo.data

import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * A failure of the web page that draws the map.
 */
sealed class WebError : MapError() {
    override val cause: Throwable? get() = null

    data class SslError(val handler: SslErrorHandler?, val error: android.net.http.SslError?) : WebError()

    data class HttpError(val request: WebResourceRequest?, val response: WebResourceResponse?) : WebError()

    data class TooManyRedirects(val cancelMsg: Message?, val continueMsg: Message?) : WebError()

    data class WebResourceLoadingError(val errorCode: Int, val description: String?, val failingUrl: String?) : WebError()

    data class CommonWebError(val error: Throwable) : WebError() {
        override val cause: Throwable get() = error
    }
}
