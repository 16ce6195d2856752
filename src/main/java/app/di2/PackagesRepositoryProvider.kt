/*
 * Builds a PackagesRepository from a package manager data source and a context data source, both
 * bound to the application context.
 */
package app.di2

import com.vk.push.core.data.repository.PackagesRepository
import com.vk.push.core.data.source.ContextDataSource
import com.vk.push.core.data.source.PackageManagerDataSource
import app.core.AppCore

internal object PackagesRepositoryProvider : () -> Any? {
    /**
     * Each argument re-reads AppCore.loggerConfig, so either read throws IllegalStateException if
     * the config is still unset.
     */
    override fun invoke() = PackagesRepository(
        PackageManagerDataSource(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext.packageManager,
        ),
        ContextDataSource(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext,
        )
    )
}
