/*
 * Removes a card from the favorites on the IO dispatcher while showing progress, then turns
 * auto-sync off. On failure in a still-active scope, progress is cleared and the error is posted
 * to cards as a ViewModelException, then at once replaced by null so observers see it only once.
 * After cancellation nothing is posted.
 */
package app.ui

import app.card.error.ViewModelException
import app.news.sync.FavoriteRemover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

class FavoriteCardSaveJob(
    private val viewModel: FavoriteCardsViewModel,
    private val cardId: String
) {
    suspend operator fun invoke(coroutine: CoroutineScope) = try {
        viewModel.processing.value = true
        viewModel.cards.value = null
        withContext(Dispatchers.IO) {
            FavoriteRemover(viewModel.cityExport.favoriteCardsRepository, cardId).execute()
        }
        viewModel.setAutoSync(false)
    } catch (e: Exception) {
        if (!coroutine.isActive) Unit else {
            viewModel.processing.value = false
            ViewModelException(e, false).let {
                viewModel.cards.value = it
                viewModel.cards.value = null
            }
        }
    }
}
