/*
 * Fills the view model's service list and keeps its loading flag in step. The list is empty when
 * the network is not allowed or the services feature flag is off; otherwise ServicesListJob builds
 * it on the IO dispatcher. On failure, the loading flag and the list are reset and the error is
 * published, but only while the calling scope is still active.
 */
package app.ui

import app.card.error.ViewModelException
import app.common2.FeatureFlags
import app.news.sync.ServicesListJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.ServicesViewModel

class ServicesLoader(private val viewModel: ServicesViewModel) {
    suspend fun loadServices(scope: CoroutineScope) {
        try {
            viewModel.loading.value =  true
            viewModel.servicesFilter.value =  if (!App.isNetworkAllowed || !FeatureFlags.isServicesEnabled())
                emptyList()
            else
                withContext(Dispatchers.IO) { ServicesListJob(viewModel.cityExport.servicesHolder).run() }

            // Only reached when nothing threw. If an exception occurs after the scope is
            // cancelled, loading stays true.
            viewModel.loading.value = false
        } catch (e: Exception) {
            // Ошибку публикуем, только если корутина ещё активна
            if (scope.coroutineContext.isActive) {
                viewModel.loading.value = false
                viewModel.servicesFilter.value = emptyList()

                viewModel.services.run {
                    // The error is assigned and then immediately replaced by null, so the field
                    // does not keep holding it afterwards.
                    value = ViewModelException(e, false);
                    value = null
                }
            }
        }
    }
}
