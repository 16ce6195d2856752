/*
 * When the coroutine runs, it marks the given news category as read through the view model's
 * repository, and the scope goes unused.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.NewsViewModel

class NewsLoadCoroutine(
    val newsViewModel: NewsViewModel,
    val categoryId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        newsViewModel.cityExport.newsRepository.markAsRead(categoryId)
    }
}
