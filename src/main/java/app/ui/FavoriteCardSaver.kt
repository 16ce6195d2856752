/*
 * Saves a favorite card on the IO dispatcher, then turns auto sync off through the view model.
 * Before saving, it sets the loading flag and clears the card list. If either step fails while the
 * coroutine is still active, it clears the loading flag, posts the error to favoriteCards and then
 * resets that field to null.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import app.card.error.ViewModelException
import app.news.sync.OperationSaver

/** Saves [card] to the favorites and reloads the list; failures are reported through the view model. */
internal suspend fun saveFavoriteCard(
    viewModel: FavoriteCardsViewModel,
    card: FavoriteCardItem,
) {
    try {
        viewModel.isLoading.value = true
        viewModel.favoriteCards.value = null
        val favorites = viewModel.cityExport.favoriteCardsRepository
        val number = card.number
        val color = card.color
        val name = card.name
        // A null card name is replaced before it is passed to OperationSaver.
        withContext(Dispatchers.IO) { OperationSaver(favorites, number, color, name ?: "").save() }
    } catch (e: Exception) {
        // The error is posted only if the coroutine is still active, so a cancelled caller leaves
        // the view-model state as it is.
        if (currentCoroutineContext().isActive) {
            viewModel.isLoading.value = false
            viewModel.favoriteCards.value = ViewModelException(e, false)
            // This emits the error and then sets the field back to null, leaving the list empty.
            viewModel.favoriteCards.value = null
        }
        // Returning here means a failed save never reaches setAutoSync.
        return
    }

    try {
        // This runs only after the save has succeeded.
        viewModel.setAutoSync(false)
    } catch (e: Exception) {
        if (currentCoroutineContext().isActive) {
            viewModel.isLoading.value = false
            viewModel.favoriteCards.value = ViewModelException(e, false)
            viewModel.favoriteCards.value = null
        }
    }
}
