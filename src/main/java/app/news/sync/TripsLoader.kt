/*
 * Loads the card's trips, throwing StatusException with the response status unless it is 0 or 7.
 */
package app.news.sync

import app.card.error.StatusException
import ru.cyvezo.transport.api.models.trip.TripItem

class TripsLoader(
	private val tripsRepository: TripsController,
	private val cardId: String
) {
	suspend operator fun invoke(): List<TripItem?> {
		val tripsApiResponse = tripsRepository.tripsHelper.getTrips(cardId)
		if (tripsApiResponse.status !in setOf(0, 7)) {
			throw StatusException(tripsApiResponse.status)
		}

		// A missing data block or trips list gives an empty list.
		return tripsApiResponse
			.data
			?.trips
			.orEmpty()
	}
}
