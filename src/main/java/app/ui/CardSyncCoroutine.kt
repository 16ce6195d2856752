/*
 * Reads an NFC card, turns its per-sector sync map into result records and publishes them through
 * the view model's observable fields. The run extension first locks the UI, then reads the tag on
 * the IO dispatcher, saves sync numbers for sectors whose image is present, and builds one
 * SectorOperationInfo per sector that gets a result code. Known card status failures become a
 * message; any other exception resets nfcState and is reported. On every path it then waits 1.5
 * seconds before clearing the reading flag.
 */
package app.ui

import android.content.Intent
import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.news.sync.CardCommands
import app.news.sync.NfcTagReadTask
import app.ui2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel

/**
 * Coroutine that reads the NFC card, records the sync results of its sectors
 * and updates [viewModel] state.
 */
class CardSyncCoroutine(
    private val viewModel: CardNfcFragmentViewModel,
    private val intent: Intent,
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun CoroutineScope.run() {
        val viewModel = this@CardSyncCoroutine.viewModel
        // The UI stays locked with reading set to true until the finally block at the end of run
        // clears it.
        viewModel.nfcState.value = viewModel.selectedTab
        viewModel.enabled.value = false
        viewModel.reading = true
        try {
            val sessionFactory = viewModel.cityExport.sessionFactory
            // If the tag read does not return a CardCommands, the cast throws, and the outer catch
            // treats that as an unknown error: nfcState goes to 0 and the exception is reported.
            val cardConnection = withContext(Dispatchers.IO) {
                NfcTagReadTask(intent, sessionFactory).run()
            } as CardCommands
            viewModel.result.value = cardConnection

            val syncMap = cardConnection.connectCard()
            // Saves the sync number for every sector whose sync result has an image present,
            // before any result codes are worked out.
            for ((sectorId, syncInfo) in syncMap.entries) {
                val syncResult = syncInfo.syncResult
                if (syncResult != null && syncResult.imagePresence) {
                    val number = syncInfo.syncResult!!.number
                    viewModel.cityExport.syncRepository.saveSync(sectorId, number)
                }
            }

            // Keyed by sector id; a sector is added only when the branches below set a result
            // code.
            val hashMap = HashMap<Int, SectorOperationInfo>()
            for ((sectorId, syncInfo) in syncMap) {
                var resultCode: Int? = null
                var opId: Int? = null
                var opType: Int? = null
                var opMode: Int? = null
                var opFormat: Int? = null

                if (syncInfo.syncResult == null) {
                    // Sync errors 9 and 10 are passed through unchanged as the result code,
                    // together with the sector's sync operation.
                    if (syncInfo.syncError == 9 || syncInfo.syncError == 10) {
                        resultCode = syncInfo.syncError
                        opId = syncInfo.syncOperation
                    } else {
                        val options = syncInfo.options
                        // Code 18 is set before the lookup runs, so the sector is recorded
                        // whatever the lookup returns. For example, an active operation with id 0
                        // gives code 18, opId 0, and no type, mode or format.
                        if (options != null && options.sync == 1) {
                            opId = syncInfo.options?.activeOperation?.id
                            resultCode = 18
                            if (opId != null && opId > 0) {
                                // A failed lookup still records the sector, without operation details
                                val operation: OperationItem? = try {
                                    viewModel.cityExport.operationsController.runOperation(
                                        syncInfo.options!!.activeOperation!!.id
                                    ) as OperationItem?
                                } catch (e: Exception) {
                                    null
                                }
                                opType = operation?.type
                                opMode = operation?.mode
                                opFormat = operation?.format
                            }
                        } else if (syncInfo.options != null && syncInfo.options!!.sync == 0) {
                            // With sync 0 but no active operation, no code is set and the sector
                            // is left out. The same happens when options are null or sync is any
                            // value other than 0 or 1.
                            val activeOp = syncInfo.options?.activeOperation
                            if (activeOp != null) {
                                opId = syncInfo.options?.activeOperation?.id
                                if (opId != null && opId > 0) {
                                    try {
                                        val operation: OperationItem =
                                            viewModel.cityExport.operationsController.runOperation(
                                                syncInfo.options!!.activeOperation!!.id
                                            ) as OperationItem
                                        opType = operation.type
                                        opMode = operation.mode
                                        opFormat = operation.format
                                        // For example, status 3 gives code 3 and status 5 gives
                                        // code 17. A failed lookup or a non-positive id also gives
                                        // 17.
                                        resultCode = if (operation.status == 2 || operation.status == 3) {
                                            operation.status
                                        } else {
                                            17
                                        }
                                    } catch (e: Exception) {
                                        resultCode = 17
                                        opType = null
                                        opMode = null
                                        opFormat = null
                                    }
                                } else {
                                    resultCode = 17
                                }
                            }
                        }
                    }
                } else {
                    val syncResult = syncInfo.syncResult
                    // A sync result whose image is not present gives no result code, so the sector
                    // is left out.
                    if (syncResult != null && syncResult.imagePresence) {
                        resultCode = 1
                        opId = syncInfo.syncOperation
                        val number = syncInfo.syncResult!!.number
                        viewModel.cityExport.syncRepository.saveSync(sectorId, number)
                    }
                }

                if (resultCode != null) {
                    hashMap[sectorId] = SectorOperationInfo(resultCode, opId, opType, opMode, opFormat)
                }
            }

            // Payment methods are loaded only for this pair of feature flags. If loading fails,
            // cardMask is set to an empty list instead of aborting the sync.
            if (FeatureFlags.hasCardIssuePurchaseOne() && !FeatureFlags.hasCardPurchaseZero()) {
                viewModel.cardMask.value = try {
                    viewModel.cityExport.paymethodsController.getPaymethods()
                } catch (e: Exception) {
                    emptyList<Any?>()
                }
            }
            // The per-sector results and the raw sync map are published last, after cardMask.
            viewModel.progress.value = hashMap
            viewModel.loading.value = syncMap
        } catch (e: Exception) {
            // Status codes -20 through -23 and 1 show the code through message and switch nfcState
            // to resultCode. Of these codes, only -23 is also reported.
            if (e is StatusException && (e.statusCode == -21 || e.statusCode == -22 || e.statusCode == -20 || e.statusCode == -23 || e.statusCode == 1)) {
                val statusCode = e.statusCode
                viewModel.message.value = statusCode
                viewModel.nfcState.value = viewModel.resultCode
                if (statusCode == -23) {
                    CommonUtils.postException(e, false, viewModel.errorContext)
                }
                try {
                    // Status -22 also clears the stored review write count and the pending flag.
                    // Any failure while doing so is ignored.
                    if (e.statusCode == -22) {
                        SettingsStore.remove("review_status", "success-writing-count")
                        DeviceUtils.reviewWritePending = false
                    }
                } catch (ignored: Exception) {
                }
            } else {
                viewModel.nfcState.value = 0
                // Skips reporting when the coroutine is no longer active, so a cancellation is not
                // sent as an error.
                if (coroutineContext.isActive) {
                    CommonUtils.postException(e, false, viewModel.errorContext)
                }
            }
        }
        // The finally block clears reading even if the coroutine is cancelled during the delay.
        try {
            delay(1500L)
        } finally {
            viewModel.reading = false
        }
    }
}
