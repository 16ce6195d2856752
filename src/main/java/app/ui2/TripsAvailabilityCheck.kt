/*
 * Publishes to hasOperations whether the card has any operations, and any exception publishes
 * false.
 */
package app.ui2

import app.common2.FeatureFlags
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class TripsAvailabilityCheck(private val viewModel: SharedCardInfoViewModel) {
    suspend fun check() {
        // The && chain short-circuits, so the fetch runs only after a mode flag and the operations
        // flag both pass.
        viewModel.hasOperations.setValue(
            try {
                (FeatureFlags.isOnlineMode() || FeatureFlags.isOfflineMode()) && FeatureFlags.isOperationsEnabled() && viewModel.repositories.operations.fetchOperations(viewModel.cardId).isNotEmpty()
            } catch (e: Exception) {
                false
            }
        )
    }
}
