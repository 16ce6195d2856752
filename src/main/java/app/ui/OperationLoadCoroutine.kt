/*
 * Fetches one operation by number through the city's operations controller and publishes it, or
 * its failure, on the view model's LiveData.
 */
package app.ui

import app.common.CommonUtils
import app.ui.util.Coroutines
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.OperationFragmentViewModel

internal suspend fun loadOperation(coroutineScope: CoroutineScope, operationFragmentViewModel: OperationFragmentViewModel, num: Int) {
    try {
        // deleting is true only while runOperation runs; the operation it fetched goes into operation.
        operationFragmentViewModel.deleting.value = true
        operationFragmentViewModel.operation.value =
            operationFragmentViewModel.cityExport.operationsController.runOperation(num)
        operationFragmentViewModel.deleting.value = false
    } catch (e: Exception) {
        // Errors are published only while the scope is still active, so after cancellation neither
        // deleting nor operation is touched.
        if (Coroutines.isActive(coroutineScope.coroutineContext)) {
            operationFragmentViewModel.deleting.value = false
            CommonUtils.postException(e, true, operationFragmentViewModel.operation)
        }
    }
}
