/*
 * Builds a CallingAppRepository over a CallingAppDataSource bound to the application context from
 * AppCore.loggerConfig. The config must already be set, or the call throws.
 */
package app.di2

import com.vk.push.core.data.repository.CallingAppRepository
import com.vk.push.core.data.source.CallingAppDataSource
import app.core.AppCore

internal object CallingAppRepositoryProvider : () -> Any? {
    override fun invoke() = CallingAppRepository(
        CallingAppDataSource(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext
        )
    )
}
