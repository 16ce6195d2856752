/*
 * Loads the pay methods and publishes them into the loading LiveData, holding showEmpty true while
 * the fetch runs.
 */
package app.ui

import app.card.error.ViewModelException
import app.ui.util.Coroutines
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.PaymethodListFragmentViewModel

internal suspend fun loadPaymethods(coroutineScope: CoroutineScope, paymethodListFragmentViewModel: PaymethodListFragmentViewModel, showError: Boolean) {
    try {
        paymethodListFragmentViewModel.showEmpty.value = true
        paymethodListFragmentViewModel.loading.value =
            paymethodListFragmentViewModel.cityExport.paymethodsController.getPaymethods()
        paymethodListFragmentViewModel.showEmpty.value = false
    } catch (e: Exception) {
        // In a still-active scope, a failure clears showEmpty and posts a ViewModelException
        // carrying showError into paymethods rather than into loading.
        if (Coroutines.isActive(coroutineScope.coroutineContext)) {
            paymethodListFragmentViewModel.showEmpty.value = false
            paymethodListFragmentViewModel.paymethods.value = ViewModelException(e, showError)
        }
    }
}
