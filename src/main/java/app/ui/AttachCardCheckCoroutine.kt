/*
 * Runs one check of a card presented over NFC and publishes the outcome through holders on
 * AttachCardFragmentViewModel. run marks the view model attached and reads the tag on the IO
 * dispatcher. It then builds per-key CardCheckResult values, either from connectCard or, when card
 * sync is off, by combining sector options, sync requests and sector states. Each result is
 * reduced to a SectorOperationInfo, payment methods are optionally refreshed, and both maps are
 * posted. Listed status codes become ordinary outcomes rather than error messages, and the
 * attached flag is cleared after a 1.5 second pause.
 */
package app.ui

import android.content.Intent
import app.animation.AnimationController
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.card.error.StatusException
import app.card.error.ViewModelException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardSyncItem
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.AttachCardFragmentViewModel
import app.ui2.SettingsStore
import app.news.sync.CardCommands
import app.news.sync.CardRepository
import app.news.sync.NfcTagReadTask
import app.news.sync.SectorOptionsLoader
import app.news.sync.SectorCardStatesLoader
import kotlin.coroutines.coroutineContext

/**
 * Holds the inputs for a single check; cardKey is passed to every sector loader, and nothing
 * happens until run is called.
 */
class AttachCardCheckCoroutine(
    private val viewModel: AttachCardFragmentViewModel,
    private val intent: Intent,
    private val cardKey: String
) {

    // Reads the attached card, collects the state of its sectors and publishes the check results.
    suspend fun run() {
        // The NFC status holder takes the view model's selected-tab value before any reading, and
        // the attached flag is set; both are reset later, in the error branches and at the end.
        AttachCardFragmentViewModel.getNfcStatus(viewModel).value =
            AttachCardFragmentViewModel.getSelectedTab(viewModel)
        AttachCardFragmentViewModel.setAttached(viewModel, true)
        try {
            val cardSession = AttachCardFragmentViewModel.getCityExport(viewModel)
                .sessionFactory

            // The read result is cast to CardCommands, so a read task returning another type
            // throws ClassCastException, which ends in the generic error branch of the outer
            // catch.
            val state = withContext(Dispatchers.IO) { NfcTagReadTask(intent, cardSession).run() } as CardCommands
            // The card state is published before any sector work, so it stays set even if later
            // steps fail.
            AttachCardFragmentViewModel.getCardState(viewModel).value = state

            try {
                val checkResults: HashMap<Int, CardCheckResult>
                if (FeatureFlags.isCardSyncEnabled()) {
                    checkResults = state.connectCard()
                    for (entry in checkResults.entries) {
                        val result = entry.value.syncResult
                        // Only results with a present image are saved; these same entries are
                        // saved again in the loop that builds sectorInfo.
                        if (result != null && result.imagePresence) {
                            AttachCardFragmentViewModel.getCityExport(viewModel).syncRepository()
                                .saveSync(entry.key, result.number)
                        }
                    }
                } else {
                    // Loading inside coroutineScope makes the loader's child coroutines finish, or
                    // fail, before the map is used.
                    var optionsMap: Map<Int, CardOptions> =
                        AttachCardFragmentViewModel.getCityExport(viewModel)
                            .sessionFactory.let { factory -> coroutineScope { SectorOptionsLoader(cardKey, factory).load(this) } }

                    val syncResults = HashMap<Int, CardSyncItem>()
                    val syncStatuses = HashMap<Int, Int>()
                    val syncErrors = HashMap<Int, Int>()
                    for (entry in optionsMap.entries) {
                        val options = entry.value
                        // Only entries with sync == 1 get a status; it starts as the active
                        // operation id, or 0 when there is none.
                        if (options.sync == 1) {
                            val key = entry.key
                            val op = options.activeOperation
                            syncStatuses[key] = op?.id ?: 0

                            // The sync request is sent only when purchase is enabled and either
                            // card sync is enabled or AnimationController.isNfcEnabled() returns
                            // 2.
                            if (FeatureFlags.isCardPurchaseEnabled() &&
                                (FeatureFlags.isCardSyncEnabled() || AnimationController.isNfcEnabled() == 2)
                            ) {
                                try {
                                    val item = (state as CardRepository).sendCommand(key)
                                    syncResults[key] = item
                                    if (!item.imagePresence) {
                                        // An item without an image sets the status to -1 but stays
                                        // in syncResults, so later steps see a non-null
                                        // syncResult.
                                        syncStatuses[key] = -1
                                    }
                                } catch (exc: Exception) {
                                    if (exc is StatusException) {
                                        val code = exc.statusCode
                                        // Codes 1, 8, 9, 10, 500 and 503 are recorded in
                                        // syncErrors and the loop moves on; any other exception
                                        // aborts the check and reaches the catch below.
                                        if (code == 9 || code == 10 || code == 500 ||
                                            code == 503 || code == 1 || code == 8
                                        ) {
                                            syncErrors[key] = exc.statusCode
                                            continue
                                        }
                                    }
                                    throw exc
                                }
                            }
                        }
                    }

                    // The options are loaded again after the sync requests
                    optionsMap = AttachCardFragmentViewModel.getCityExport(viewModel)
                        .sessionFactory.let { factory -> coroutineScope { SectorOptionsLoader(cardKey, factory).load(this) } }

                    // The result map is built from the keys of states only, so a key with options
                    // but no state gets no CardCheckResult, and keys missing from the other maps
                    // pass null.
                    val states = withContext(Dispatchers.IO) {
                        SectorCardStatesLoader(
                            cardKey,
                            AttachCardFragmentViewModel.getCityExport(viewModel).sessionFactory
                        ).load()
                    }
                    checkResults = HashMap()
                    for (entry in states.entries) {
                        // Example: key 3 with error 9 and active operation 42 gives
                        // CardCheckResult(state, options, null, 42, 9).
                        checkResults[entry.key] = CardCheckResult(
                            entry.value,
                            optionsMap[entry.key],
                            syncResults[entry.key],
                            syncStatuses[entry.key],
                            syncErrors[entry.key]
                        )
                    }
                }

                // Each result yields at most one SectorOperationInfo; entries whose status stays
                // null are left out.
                val sectorInfo = HashMap<Int, SectorOperationInfo>()
                for (entry in checkResults.entries) {
                    val result = entry.value
                    var status: Int? = null
                    var syncOperation: Int? = null
                    var type: Int? = null
                    var mode: Int? = null
                    var format: Int? = null
                    if (result.syncResult == null) {
                        // Errors 9 and 10 become the status itself; other recorded errors fall
                        // through to the option checks below.
                        if (result.syncError == 9 || result.syncError == 10) {
                            status = result.syncError
                            syncOperation = result.syncOperation
                        } else if (result.options?.sync == 1) {
                            // Pending sync: status 18, with the details of the active operation when it is known
                            val operationId = result.options?.activeOperation?.id
                            status = 18
                            var operation: OperationItem? = null
                            // The lookup runs only for a positive id; a failed or null lookup
                            // leaves type, mode and format null but keeps status 18.
                            if (operationId != null && operationId > 0) {
                                operation = try {
                                    AttachCardFragmentViewModel.getCityExport(viewModel).operationsController()
                                        .runOperation(result.options!!.activeOperation!!.id) as OperationItem?
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            syncOperation = operationId
                            type = operation?.type
                            mode = operation?.mode
                            format = operation?.format
                        } else if (result.options?.sync == 0 && result.options?.activeOperation != null) {
                            // Statuses 2 and 3 of the operation are passed on, anything else becomes 17
                            val operationId = result.options?.activeOperation?.id
                            syncOperation = operationId
                            status = 17
                            if (operationId != null && operationId > 0) {
                                try {
                                    val operation = AttachCardFragmentViewModel.getCityExport(viewModel)
                                        .operationsController()
                                        .runOperation(result.options!!.activeOperation!!.id) as OperationItem
                                    type = operation.type
                                    mode = operation.mode
                                    format = operation.format
                                    // Example: operation status 3 gives 3, status 5 gives 17; a
                                    // failed lookup also gives 17 with the details cleared.
                                    status = if (operation.status == 2 || operation.status == 3) {
                                        operation.status
                                    } else {
                                        17
                                    }
                                } catch (e: Exception) {
                                    status = 17
                                    type = null
                                    mode = null
                                    format = null
                                }
                            }
                        }
                    } else {
                        // A syncResult without an image, the -1 case, leaves status null, so that
                        // key gets no entry.
                        val syncResult = result.syncResult
                        if (syncResult != null && syncResult.imagePresence) {
                            status = 1
                            syncOperation = result.syncOperation
                            AttachCardFragmentViewModel.getCityExport(viewModel).syncRepository()
                                .saveSync(entry.key, syncResult.number)
                        }
                    }
                    if (status != null) {
                        sectorInfo[entry.key] = SectorOperationInfo(status, syncOperation, type, mode, format)
                    }
                }

                // Payment methods are fetched only when enabled and not hidden; a failed fetch
                // posts an empty list instead of ending the check.
                if (FeatureFlags.isPaymethodsEnabled() && !FeatureFlags.isPaymethodsHidden()) {
                    val paymethods = AttachCardFragmentViewModel.getCardMask(viewModel)
                    val list = try {
                        AttachCardFragmentViewModel.getCityExport(viewModel).paymethodsController()
                            .getPaymethods()
                    } catch (e: Exception) {
                        emptyList<Any?>()
                    }
                    paymethods.value = list
                }

                // sectorInfo is posted before checkResults, and both are posted only when every
                // step above completed.
                AttachCardFragmentViewModel.getMessage(viewModel).value = sectorInfo
                AttachCardFragmentViewModel.getProgress(viewModel).value = checkResults
            } catch (caught: Exception) {
                // A StatusException with code 1 or 7 after the read ends the check quietly without
                // posting results; anything else is rethrown to the outer catch.
                if (!(caught is StatusException && (caught.statusCode == 1 || caught.statusCode == 7))) {
                    throw caught
                }
            }
        } catch (error: Exception) {
            // Codes -22, -21, -20 and 1 are outcomes: the code goes to the loading holder and the
            // NFC status takes the view model's result code.
            if (error is StatusException &&
                (error.statusCode == -21 || error.statusCode == -22 ||
                    error.statusCode == -20 || error.statusCode == 1)
            ) {
                AttachCardFragmentViewModel.getLoading(viewModel).value = error.statusCode
                AttachCardFragmentViewModel.getNfcStatus(viewModel).value =
                    AttachCardFragmentViewModel.getResultCode(viewModel)
                try {
                    // Only -22 writes to SettingsStore and clears DeviceUtils.reviewWritePending;
                    // failures here are swallowed so the posted outcome stands.
                    if (error.statusCode == -22) {
                        SettingsStore.setReviewStatus("review_status", "success-writing-count")
                        DeviceUtils.reviewWritePending = false
                    }
                } catch (ignored: Exception) {
                }
            } else {
                val progress = AttachCardFragmentViewModel.getNfcStatus(viewModel)
                AttachCardFragmentViewModel.getIdleState(viewModel)
                progress.value = 0
                // CancellationException is an Exception and lands here, so a cancelled check
                // resets the NFC status to 0 but posts no error message.
                if (coroutineContext.isActive) {
                    AttachCardFragmentViewModel.getErrorMessage(viewModel).value = ViewModelException(error)
                }
            }
        }

        // The attached flag stays true for 1.5 seconds after the outcome is posted, then is
        // cleared.
        delay(1500L)
        AttachCardFragmentViewModel.setAttached(viewModel, false)
    }
}
