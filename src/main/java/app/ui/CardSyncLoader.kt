/*
 * Runs one sync pass for a single card id. It marks the view model busy, opens a card session,
 * checks sectors on the IO dispatcher and turns each sector result into a SectorOperationInfo
 * code. Any Exception in that pass is captured rather than thrown, then posted to toastLive
 * depending on its status code and on whether the scope is still active. A finalization step then
 * releases the pending id, nulls every live field the pass set, resets the flags and refreshes. It
 * runs after both success and a caught Exception.
 */
package app.ui

import android.content.Context
import app.card.error.StatusException
import app.card.error.ViewModelException
import app.common.CommonUtils
import app.common2.FeatureFlags
import app.host.session.DimensionUtils
import app.news.sync.SectorCheckCoroutine
import app.news.sync.CardSession as VirtualCardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.cyvezo.transport.App
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * Invoked once per sync; all results go out through the view model's live fields, not a return
 * value.
 */
internal class CardSyncLoader(
    private val viewModel: VirtualCardViewModel,
    private val cardId: String,
    private val context: Context,
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        // ex is null on success and the caught exception otherwise, so reporting and finalization
        // run after either outcome.
        val ex: Exception? = try {
            viewModel.activeLive.value = true
            viewModel.isUpdating = true
            // The id registered here is removed again in finalization, even when the pass fails.
            App.lock.addPendingVid(cardId)

            VirtualCardViewModel.pollUntilIdle(viewModel)

            viewModel.isExtending = true
            val cardSession = viewModel.cardServices.sessionFactory.createCardSession()
            viewModel.dialogLive.value = cardSession
            // If the session is not a CardSession, the ClassCastException is caught and reported
            // like any other failure.
            val extendMgr = cardSession as VirtualCardManager

            // The unchecked cast to a HashMap keyed by sector id is what the suppression on invoke
            // covers.
            val defCheck = DimensionUtils.runOnDispatcher(
                Dispatchers.IO,
                SectorCheckCoroutine(extendMgr, cardId),
            ) as HashMap<Int, CardCheckResult>

            // Saves the sync number for each sector whose sync result has image presence; the
            // second loop saves the same sectors again.
            for ((id, value) in defCheck) {
                if (value.syncResult != null && value.syncResult!!.imagePresence) {
                    viewModel.cardServices.syncStore.saveSync(id, value.syncResult!!.number)
                }
            }
            val modelsCard = HashMap<Int, SectorOperationInfo>()
            for ((id, value) in defCheck) {
                var code: Int? = null
                var operation: Int? = null
                var opType: Int? = null
                var opMode: Int? = null
                var opFormat: Int? = null

                // Branch order picks the code. A sync result with image presence gives 1, and one
                // without it gives no entry. A syncError of 9 or 10 becomes the code itself, so
                // syncError 10 gives code 10 with syncOperation. options.sync 1 gives 18, and
                // options.sync 0 with an active operation gives 17.
                if (value.syncResult != null) {
                    if (value.syncResult!!.imagePresence) {
                        code = 1
                        operation = value.syncOperation
                        viewModel.cardServices.syncStore.saveSync(id, value.syncResult!!.number)
                    }
                } else if ((value.syncError != null && value.syncError == 9) || (value.syncError != null && value.syncError == 10)) {
                    code = value.syncError
                    operation = value.syncOperation
                } else if (value.options != null && value.options!!.sync == 1) {
                    code = 18
                    operation = value.options!!.activeOperation?.id
                    var opItem: OperationItem? = null
                    // Only positive operation ids are looked up; an id of 0 or null still yields
                    // code 18 but with null type, mode and format.
                    if (operation != null && operation > 0) {
                        // A failed lookup leaves the operation details empty
                        opItem = try {
                            viewModel.cardServices.operationRepository.runOperation(value.options!!.activeOperation!!.id)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    opType = opItem?.type
                    opMode = opItem?.mode
                    opFormat = opItem?.format
                } else if (value.options != null && value.options!!.sync == 0) {
                    if (value.options!!.activeOperation != null) {
                        code = 17
                        operation = value.options!!.activeOperation!!.id
                        // A failed lookup falls back to code 17 with all operation details
                        // cleared.
                        if (operation > 0) {
                            try {
                                val opItem: OperationItem =
                                    viewModel.cardServices.operationRepository.runOperation(value.options!!.activeOperation!!.id)
                                opType = opItem.type
                                opMode = opItem.mode
                                opFormat = opItem.format
                                // Statuses 2 and 3 replace the default code
                                if (opItem.status == 2 || opItem.status == 3) {
                                    code = opItem.status
                                }
                            } catch (e: Exception) {
                                code = 17
                                opType = null
                                opMode = null
                                opFormat = null
                            }
                        }
                    }
                }

                // Sectors left without a code get no entry in modelsCard.
                if (code != null) {
                    modelsCard[id] = SectorOperationInfo(code, operation, opType, opMode, opFormat)
                }
            }

            // Pay methods load only when flag one is on and flags zero and two are off; a failed
            // load posts an empty list.
            if (FeatureFlags.hasCardPurchaseOne() &&
                !FeatureFlags.hasCardPurchaseZero() &&
                !FeatureFlags.hasCardPurchaseTwo()
            ) {
                val payMethods = try {
                    viewModel.cardServices.payMethodRepository.getPaymethods()
                } catch (e: Exception) {
                    emptyList()
                }
                viewModel.listLive.value = payMethods
            }

            viewModel.actionLive.value = modelsCard
            viewModel.eventLive.value = defCheck
            null
        } catch (e: Exception) {
            e
        }

        if (ex != null) {
            viewModel.activeLive.value = false
            // Errors are reported only while isUpdating is still set.
            if (viewModel.isUpdating) {
                if (ex is StatusException &&
                    (ex.statusCode == -21 || ex.statusCode == -22 || ex.statusCode == -20 || ex.statusCode == -23 || ex.statusCode == 1)
                ) {
                    // Status -21 is shown as a generic StatusException(500). Codes -22, -20, -23
                    // and 1 are posted as they are, whether or not the scope is active. Any other
                    // exception is posted only while the scope's context is active.
                    if (ex.statusCode == -21) {
                        viewModel.toastLive.value = ViewModelException(StatusException(500), false)
                    } else {
                        CommonUtils.postException(ex, false, viewModel.toastLive)
                    }
                } else if (DimensionUtils.isActive(scope.coroutineContext)) {
                    CommonUtils.postException(ex, false, viewModel.toastLive)
                }
            }
        }

        // Finalization
        App.lock.removePendingVid(cardId)
        // The live fields are nulled right after they were posted, so observers see each value and
        // then null.
        viewModel.isUpdating = false
        viewModel.toastLive.value = null
        viewModel.eventLive.value = null
        viewModel.actionLive.value = null
        viewModel.listLive.value = null
        viewModel.dialogLive.value = null
        viewModel.activeLive.value = false
        viewModel.isExtending = false
        viewModel.refreshAll(true)
        // These calls sit in separate try blocks, so the widget refresh still runs when the
        // shortcut or visual info call throws; both failures are ignored.
        try {
            viewModel.updateShortcuts()
            viewModel.cardServices.visualInfoRepository.getCardVisualInfo(cardId)
        } catch (ignored: Exception) {
        }
        try {
            App.lock.refreshWidgets()
        } catch (ignored: Exception) {
        }
    }
}
