/*
 * Loads the favourite cards for FavoriteCardsViewModel. It raises processing and clears cards,
 * then cardsLoading gets the list read on the IO dispatcher, or an empty list when the
 * favourite-list flag is off.
 */
package app.ui

import app.card.error.ViewModelException
import app.common2.FeatureFlags
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

object FavoriteCardsLoadCoroutine {

    suspend operator fun invoke(viewModel: FavoriteCardsViewModel, forceRefresh: Boolean)
    {
        try {
            viewModel.processing.value = true;
            viewModel.cards.value = null;

            viewModel.cardsLoading.value =
                if (!FeatureFlags.isFavoriteListEnabled())
                    emptyList() else
                withContext(Dispatchers.IO) {
                    app.news.sync.FavoritesLoader(viewModel.cityExport.favoriteCardsRepository).load()
                }

            viewModel.processing.value = false;
        } catch (e: Exception) {
            // A failure from cancellation leaves the state as it is, processing still true; any
            // other failure publishes a ViewModelException on cards and then resets cards to null.
            if (!coroutineContext.isActive)
                return

            viewModel.processing.value = false;
            viewModel.cards.value = ViewModelException(e, forceRefresh)

            viewModel.cards.value = null
        }
    }
}
