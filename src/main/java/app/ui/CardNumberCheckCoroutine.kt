/*
 * Checks a card number across sectors by loading sector options and card states, pairing them per
 * sector key and deriving operation info for sectors with an active operation or a sync flag of 1.
 * When the purchase feature flags allow, it also loads payment methods into the card mask. Both
 * maps are written to the view model's submitting and loading fields only at the end. hasMask
 * marks the check as started and is cleared on failure, and errors are reported through the view
 * model's success field.
 */
package app.ui

import app.card.error.ViewModelException
import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.FeatureFlags
import app.news.sync.SectorCardStatesLoader
import app.news.sync.SectorOptionsLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.CardNumberFragmentViewModel

suspend fun CoroutineScope.cardNumberCheckCoroutine(
    cardNumberFragmentViewModel: CardNumberFragmentViewModel,
    str: String
) {
    try {
        cardNumberFragmentViewModel.hasMask.value = true
        val cardRepository = cardNumberFragmentViewModel.cityExport.cardSessionFactory
        // coroutineScope returns only after every child coroutine the options loader starts in
        // this scope has finished, so the map is complete before it is read.
        val optionsByKey = coroutineScope { SectorOptionsLoader(str, cardRepository).load(this) }
        val sectorCardStatesLoader = SectorCardStatesLoader(str, cardRepository)
        val cardStatesRaw = withContext(Dispatchers.IO) { sectorCardStatesLoader.load() }
        val checkResults = HashMap<Any?, CardCheckResult>()
        for (entry in cardStatesRaw.entries) {
            // Every sector in the states map gets a result, with null options when the options map
            // has no entry for it; options for sectors missing from the states map are dropped.
            checkResults[entry.key] = CardCheckResult(entry.value, optionsByKey[entry.key])
        }
        val operationInfos = HashMap<Any?, SectorOperationInfo>()
        for (resultEntry in checkResults.entries) {
            val cardOptions = resultEntry.value.options
            // Sectors with neither an active operation nor a sync flag of 1 get no entry in
            // operationInfos.
            if (cardOptions?.activeOperation != null || cardOptions?.sync == 1) {
                val operationId = cardOptions?.activeOperation?.id
                // A failed operation lookup still records the sector, just without operation details
                val operationItem: OperationItem? =
                    if (operationId == null || operationId <= 0) {
                        null
                    } else {
                        try {
                            cardNumberFragmentViewModel.cityExport.operationRepository.runOperation(operationId) as OperationItem?
                        } catch (e: Exception) {
                            null
                        }
                    }
                val sectorOperationInfo = SectorOperationInfo(
                    if (resultEntry.value.options?.sync == 1) {
                        18
                    } else if (operationItem == null) {
                        17
                    } else {
                        val status = operationItem.status
                        if (status == 2 || status == 3) {
                            operationItem.status
                        } else {
                            17
                        }
                    },
                    operationId,
                    operationItem?.type,
                    operationItem?.mode,
                    operationItem?.format,
                )
                operationInfos[resultEntry.key] = sectorOperationInfo
            }
        }
        // Payment methods load only when the first flag is on and the second is off; a failed load
        // publishes an empty list rather than aborting the check.
        if (FeatureFlags.hasCardPurchaseOne() && !FeatureFlags.hasCardPurchaseZero()) {
            val cardMask = cardNumberFragmentViewModel.cardMask
            val masks = try {
                cardNumberFragmentViewModel.cityExport.paymethodsController.getPaymethods()
            } catch (e: Exception) {
                emptyList<Any?>()
            }
            cardMask.value = masks
        }
        // Reached only if every earlier step succeeded, so an exception leaves both fields
        // unchanged.
        cardNumberFragmentViewModel.submitting.value = operationInfos
        cardNumberFragmentViewModel.loading.value = checkResults
    } catch (e: Exception) {
        cardNumberFragmentViewModel.hasMask.value = false
        val success = cardNumberFragmentViewModel.success
        if (e is StatusException) {
            // Errors are posted only while the coroutine is still active, so a cancelled check
            // reports nothing; a StatusException is passed on as is, and any other exception
            // becomes a generic status 500.
            if (this.coroutineContext.isActive) {
                CommonUtils.postException(e, false, success)
            }
        } else if (this.coroutineContext.isActive) {
            success.value = ViewModelException(StatusException(500), false)
        }
    }
}
