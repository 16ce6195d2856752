/*
 * Updates the view model's balance after a sector operation: statuses 10 and 18 first run a sync
 * save on the IO dispatcher, and any other status sets balance to section directly.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import app.news.sync.SaveSyncCoroutine
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.fragment.CardBalanceFragmentViewModel

suspend fun OperationStatusCheck(
    operation: SectorOperationInfo,
    viewModel: CardBalanceFragmentViewModel,
    uid: String,
    section: Int
) {
    if (operation.operationStatus == 10 || operation.operationStatus == 18
    ) {
        val syncSaved = withContext(Dispatchers.IO) {
            SaveSyncCoroutine(
                viewModel.cityExport.syncRepository,
                uid,
                section
            )
        }
        // With the save returning true, type 2 and an id of null or 0 clear the balance, while id
        // 7 or type 1 set it to section.
        if (syncSaved && operation.operationType != 1 && (operation.operationId == null || operation.operationId!! <= 0)
        ) {
            viewModel.balance.value = null
        } else viewModel.balance.setValue(section )
    } else {
        viewModel.balance.value = section
    }
}
