/*
 * Decides whether the card-ready notification is shown for a card and sets its text. With the
 * card-mode-zero flag off, the answer comes from the operation's status, fetched through the
 * operations controller. With the flag on, it depends on whether the card session reports any
 * option with sync equal to 1. The text and the enabled flag reach the shared view model only
 * after that decision, and any failure on the way leaves both unchanged.
 */
package app.ui

import android.content.Context
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel

internal class CardReadyNotificationJob(
    private val viewModel: CardNfcFragmentViewModel,
    private val cardNumber: String,
    private val operationId: Int?,
    private val context: Context,
) : Job() {

    override var jobType = JobType.CardReadyNotificationJob

    override suspend fun job() {
        try {

            val showNotification: Boolean
            if (!FeatureFlags.isCardModeZeroEnabled()) {

                showNotification =
                    if (operationId != null) {
                        // A failed lookup still counts as ready
                        try {
                            val operation: OperationItem =
                                viewModel.cityExport.operationsController.runOperation(operationId)
                            // Because && binds tighter than ||, status 200 passes alone, while
                            // status 1 passes only with mode 1 or format 1. So status 1 with mode
                            // 0 and format 0 gives false.
                            operation.status == 200 || (operation.mode == 1 || operation.format == 1) && operation.status == 1
                        } catch (_: Exception) {
                            true
                        }
                    } else true


            } else {
                val options = (try {
                    viewModel.cityExport.cardSessionFactory.runCommand(cardNumber)
                } catch (_: Exception) {
                    // A failed query becomes an empty map, so the notification stays off.
                    hashMapOf<String, CardOptions>()
                }).filter { it.value.sync == 1 }

                showNotification = options.isNotEmpty()
                }

            val text =if (operationId!=null) context.getString(R.string.notificationOperationReady).format(operationId, SettingsStore2.abbreviate(cardNumber, false)) else context.getString(R.string.notificationOperationReadyWithoutOperation).format(SettingsStore2.abbreviate(cardNumber, false))
            viewModel.text.value = text
            viewModel.enabled.value = showNotification
        } catch (_: Exception) {
            }
    }
}
