/*
 * Sends a card binding request for one payment method on the IO dispatcher, then launches
 * loadPaymethods in the view model's own scope. showEmpty is set to true before the request and
 * goes back to false only on failure. On failure the exception is passed to ErrorHandler along
 * with the paymethods holder.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.errors.ErrorHandler
import app.news.sync.CardBindingRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.fragment.PaymethodListFragmentViewModel

suspend fun CoroutineScope.PaymethodToggleJob(viewModel: PaymethodListFragmentViewModel, item: PaymethodItem): Unit {
    try {
        viewModel.showEmpty.value = true
        val repository = viewModel.cityExport.paymethodRepository
        val type = item.type
        // A null id throws here, and the catch below handles it like a failed request.
        val id = item.id!!
        withContext(Dispatchers.IO) { CardBindingRequest(repository, type, id).run() }
        viewModel.viewModelScope.launch { loadPaymethods(this, viewModel, false) }
    } catch (exception: Exception) {
        // A cancelled scope also lands in the catch, so this check keeps the UI and error handler
        // untouched once the job has been cancelled.
        if (this.coroutineContext.isActive) {
            viewModel.showEmpty.value = false
            ErrorHandler.handle(exception, false, viewModel.paymethods)
        }
    }

}
