/*
 * Decides whether the home screen should flag a ready operation, builds the matching message, and
 * posts both to the view model. The feature flag selects one of two checks. With the flag off, the
 * operation is looked up by its code. With the flag on, the card options of the number are
 * searched for one with sync equal to 1.
 */
package app.ui

import android.content.Context
import app.common2.FeatureFlags
import app.common2.SettingsStore
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.fragment.HomeFragmentViewModel
import java.util.HashMap
import java.util.LinkedHashMap

internal suspend fun notifyOperationReady(
    viewModel: HomeFragmentViewModel,
    number: String,
    opc: Int?,
    context: Context,
) {
    var latestOperation = false
    try {
        if (!FeatureFlags.isCardModeZeroEnabled()) {
            if (opc != null) {
                latestOperation = try {
                    val operation = viewModel.controller.operations.getOperation(opc)
                    val mode = operation.mode
                    val format = operation.format
                    // This is true when status is 200, or when status is 1 and either mode or
                    // format is 1. For example, status 1, mode 2 and format 1 gives true, while
                    // status 1, mode 2 and format 2 gives false.
                    !(
                        operation.status != 200 && (
                            (mode != 1 && format != 1) || operation.status != 1
                        )
                    )
                } catch (_: Exception) {
                    // A failed lookup still shows the notification.
                    true
                }
            } else {
                // With no operation code, the flag is set.
                latestOperation = true
            }
        } else {
            val cards = try {
                viewModel.controller.cardOptions.getCardOptions(number)
            } catch (_: Exception) {
                // A failed lookup counts as no cards, so the flag ends up false.
                HashMap<String, CardOptions>()
            }

            val activeCards = LinkedHashMap<String, CardOptions>()
            for ((key, value) in cards) {
                if (value.sync == 1) {
                    activeCards[key] = value
                }
            }
            // For example, two options with sync 0 and 1 give true.
            latestOperation = activeCards.isNotEmpty()
        }
    } catch (_: Exception) {
        // Any failure here leaves both message and notifyHome unchanged.
        return
    }

    try {
        val message = if (opc != null) {
            String.format(
                context.getString(R.string.notificationOperationReady),
                opc,
                SettingsStore.abbreviate(number, false),
            )
        } else {
            String.format(
                context.getString(R.string.notificationOperationReadyWithoutOperation),
                SettingsStore.abbreviate(number, false),
            )
        }
        // message is set before notifyHome, and a formatting failure skips both.
        viewModel.message.value = message
        viewModel.notifyHome.value = latestOperation
    } catch (_: Exception) {
    }
}
