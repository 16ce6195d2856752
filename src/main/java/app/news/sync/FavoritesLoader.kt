package app.news.sync

import app.card.error.StatusException

class FavoritesLoader(private val repository: FavoriteCardsRepository) {
        suspend fun load(): List<ru.cyvezo.transport.api.models.favorite.FavoriteCardItem> {
            val response = repository.localSource.getFavoriteCards()
            // Status 7 means there is no data yet and yields an empty list
            return if (response.status == 0 || response.status == 7) {
                // A null payload is also read as having no favourites.
                response.data?.cards ?: emptyList()
            } else {
                // Any other status is raised with its own code.
                throw StatusException(response.status)
            }
        }
    }
