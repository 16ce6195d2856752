/*
 * Saves a favorite card on the IO dispatcher while the view model shows it as processing. The step
 * clears cards first and turns auto-sync off after saving. A missing name is saved as an empty
 * string. Failures reach the view model only while the scope is still active.
 */
package app.ui

import app.card.error.ViewModelException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

internal suspend fun CoroutineScope.addFavoriteCardAction(
    viewModel: FavoriteCardsViewModel,
    item: FavoriteCardItem,
) {
    try {
        viewModel.processing.value = true
        viewModel.cards.value = null
        val worker = viewModel.cityExport.favoriteWorker
        val number = item.number
        val color = item.color
        val name = item.name
        withContext(Dispatchers.IO) {
            app.news.sync.OperationSaver(worker, number, color, name ?: "").save()
        }
        viewModel.setAutoSync(false)
    } catch (e: Exception) {
        if (isActive) {
            viewModel.processing.value = false
            viewModel.cards.value = ViewModelException(e, false)
            // The error is set and cleared at once, so observers see it a single time and cards
            // ends null.
            viewModel.cards.value = null
        }
    }
}
