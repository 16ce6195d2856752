package app.ui2

import androidx.lifecycle.MutableLiveData
import app.card.error.StatusException
import app.news.sync.TripsLoader
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.trip.TripItem

/*
 * The card data the card tab's checks (TripsFeatureCheck, TripsAvailabilityCheck) load for the
 * card shown, under the names they use on SharedCardInfoViewModel.
 */

/** The trips of the card shown (= SharedCardInfoViewModel.trips). */
val SharedCardInfoViewModel.tripsData: MutableLiveData<List<TripItem>>
    get() = trips

/** Whether the card shown has an operation history (= SharedCardInfoViewModel.hasHistory). */
val SharedCardInfoViewModel.hasOperations: MutableLiveData<Boolean>
    get() = hasHistory

/** The requests for the card shown, through the app's workers. */
val SharedCardInfoViewModel.repositories: CardDataSources
    get() = CardDataSources(cityExport)

class CardDataSources(workers: WorkersHolder) {
    val trips = Trips(workers)
    val operations = Operations(workers)

    class Trips(private val workers: WorkersHolder) {
        /** The card's trips; statuses other than 0 and 7 throw StatusException. */
        suspend fun loadTrips(cardId: String?): List<TripItem> =
            TripsLoader(workers.tripsController, cardId.orEmpty()).invoke().filterNotNull()
    }

    class Operations(private val workers: WorkersHolder) {
        /** The card's first operation (an empty list when it has none); statuses other than 0 and 7 throw. */
        suspend fun fetchOperations(cardId: String?): List<*> {
            val response = workers.operationsController.operationsHelper.executeOperationsList(0, 1, cardId)
            if (response.status != 0 && response.status != 7) {
                throw StatusException(response.status)
            }
            return response.data?.operations.orEmpty()
        }
    }
}
