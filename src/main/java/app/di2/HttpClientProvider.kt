/*
 * Creates an HTTP client with a logging interceptor built from AppCore.logger and a headers
 * interceptor that carries the SDK client string and the host app's package name.
 */
package app.di2

import com.vk.push.core.network.http.HttpClientFactory
import com.vk.push.core.network.http.HttpHeadersInterceptorFactory
import com.vk.push.core.network.http.HttpLoggingInterceptorFactory
import app.core.AppCore

internal object HttpClientProvider : () -> Any? {
    /**
     * The interceptor list is turned into an array and spread into the vararg, so the factory
     * receives the interceptors in list order.
     */
    override fun invoke() = HttpClientFactory.create(
        interceptors = *listOf(
            HttpLoggingInterceptorFactory.create(
                AppCore.logger,
                false,
            ),
            HttpHeadersInterceptorFactory.create(
                "client_sdk/2.3.0",
                (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                    .application.applicationContext.packageName,
            )
        ).toTypedArray()
    )
}
