// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.network.http

import com.vk.push.common.Logger
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** Builds the push SDK's HTTP client with the given interceptors, in order. */
object HttpClientFactory {
    @JvmStatic
    fun create(vararg interceptors: Interceptor): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .apply { interceptors.forEach { addInterceptor(it) } }
            .build()
}

/** Logs each request and its response status to the SDK logger when [enabled]. */
object HttpLoggingInterceptorFactory {
    @JvmStatic
    fun create(logger: Logger?, enabled: Boolean): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        if (enabled) {
            logger?.debug("${request.method} ${request.url} -> ${response.code}", null)
        }
        response
    }
}

/** Adds the SDK's version tag and the calling app's package to every request. */
object HttpHeadersInterceptorFactory {
    @JvmStatic
    fun create(sdkTag: String, packageName: String): Interceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .header("X-Sdk-Version", sdkTag)
                .header("X-Package-Name", packageName)
                .build()
        )
    }
}
