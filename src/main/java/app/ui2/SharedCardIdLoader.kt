/*
 * Runs the view model's created operation through the operations controller and publishes the
 * result to operationResult.
 */
package app.ui2

import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class SharedCardIdLoader(private val viewModel: SharedCardInfoViewModel) {
    suspend fun load() {
        // A failed request is published as null
        viewModel.operationResult.setValue(
            try {
                // createdOperation must be set before load is called, or the null check throws and
                // null is published.
                viewModel.cityExport.operationsController.runOperation(viewModel.createdOperation!!.id)
            } catch (e: Exception) {
                null
            }
        )
    }
}
