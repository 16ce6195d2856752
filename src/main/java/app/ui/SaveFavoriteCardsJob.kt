package app.ui

import app.news.sync.FavoriteCardsRepository
import app.news.sync.SubmitListTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

internal suspend fun SaveFavoriteCardsJob(viewModel: FavoriteCardsViewModel, cards: List<*>) {
    try {
        val repository: FavoriteCardsRepository = viewModel.cityExport.favoriteCardsRepository
        // Submits the list on Dispatchers.IO; any exception ends the job without reaching the
        // caller.
        withContext(Dispatchers.IO) {
            SubmitListTask(repository, cards)
        }
    } catch (e: Exception) {
    }
}

/**
 * The reorder request for [cards] (the favourites' numbers in their new order), sent through the
 * repository; a status other than 0 is thrown as a StatusException (SubmitListTask.run).
 */
@Suppress("FunctionName")
private suspend fun SubmitListTask(repository: FavoriteCardsRepository, cards: List<*>) {
    app.news.sync.SubmitListTask(repository, cards.map { it as String }).run()
}
