/*
 * Fetches the FAQ entry for one list item's id through the repository.
 */
package app.news.sync

import ru.cyvezo.transport.api.models.faq.FaqListItem

class FaqItemSyncJob(
    private val repository: FaqRepository,
    private val item: FaqListItem
) {
    suspend fun run() = repository.fetchFaq(item.id)
}
