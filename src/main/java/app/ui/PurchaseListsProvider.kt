package app.ui

import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel

/**
 * Where the purchase screen loads its lists from (PurchaseFragment: `model.provider?.getTariffs()`,
 * `model.provider?.getPaymethods()`). The list the screen shows in `tariffs` (PurchaseObserver kind
 * 0) is the account's saved payment methods, so both come from the payment methods request; the
 * second call reuses the list already loaded into the view model instead of asking again.
 * A failed request gives null, so the screen stays without a list and may load it again later.
 */
class PurchaseListsProvider(private val model: PurchaseFragmentViewModel) {

    suspend fun getTariffs(): Any? = load()

    suspend fun getPaymethods(): Any? = model.tariffs.value ?: load()

    private suspend fun load(): Any? = try {
        model.cityExport.paymethodsController.getPaymethods()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

/** The view model's list source (an extension: the view model is a Java class already in the build). */
val PurchaseFragmentViewModel.provider: PurchaseListsProvider?
    get() = PurchaseListsProvider(this)
