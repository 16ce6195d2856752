/*
 * Publishes the card's trips to tripsData, loading them on the IO dispatcher when the trips
 * feature allows it, and an empty list otherwise or on failure.
 */
package app.ui2

import app.common2.FeatureFlags
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class TripsFeatureCheck(private val viewModel: SharedCardInfoViewModel) {
    suspend fun check() {
        // Trips are loaded only when the feature is on and its limit is positive
        viewModel.tripsData.setValue(
            try {
                // A null features or tripsLimit throws here and ends in an empty list, and so does
                // trips == 1 with tripsLimit 0.
                if (FeatureFlags.features!!.trips == 1 && FeatureFlags.features!!.tripsLimit!! > 0)
                    withContext(Dispatchers.IO) { viewModel.repositories.trips.loadTrips(viewModel.cardId) }
                else
                    emptyList()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of publishing an empty
                // list.
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        )
    }
}
