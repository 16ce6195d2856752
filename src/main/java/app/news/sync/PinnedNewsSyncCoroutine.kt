/*
 * Mirrors the server's pinned news into the local news table for one session key and the
 * startDate/endDate pair. A status other than 0 or 7 throws StatusException, and an empty pinned
 * list only clears pinned flags. Otherwise stale pins are removed and flags refreshed first, so
 * the id query after them shows which pinned items still need fetching; those load in parallel
 * through NewsPinSetter. Results with no stored row become NewsItemDB rows inserted in one batch.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.DateFormats
import app.common2.SettingsStore2
import app.ui2.SettingsStore
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.cache.news.NewsItemDB

class PinnedNewsSyncCoroutine(
    private val repository: NewsRepository,
    private val uniqueSessionKey: String,
    private val startDate: Int,
    private val endDate: Int
) {

    /**
     * An extension on CoroutineScope, so the per-item async fetches run as its children.
     */
    suspend fun CoroutineScope.run() {
        val response = repository.newsApi.getPinnedNews()
        // Статус 7 не считается ошибкой
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        val newsPinned = response.data?.newsPinnedList
            ?: emptyList()
        val newsDao = repository.newsDao

        if (newsPinned.isEmpty()) {
            newsDao.clearAllPinnedFlag(uniqueSessionKey, startDate, endDate)
            return
        }

        // Both updates come before getPinnedNewsIds, whose result decides what gets fetched.
        newsDao.removeAllNotActualPinnedNews(newsPinned, startDate, uniqueSessionKey)
        newsDao.updatePinnedNewsFlags(newsPinned, startDate, endDate, uniqueSessionKey)

        val existingPinnedIds = newsDao.getPinnedNewsIds(uniqueSessionKey, startDate, endDate)
        val newIdsToLoad = newsPinned.filter { it.id !in existingPinnedIds }

        // Fetches start here and overlap the threshold parsing below.
        val newsApiRequests =
            newIdsToLoad.map { pinItem -> async { NewsPinSetter(repository, pinItem)() } }

        val thresholdValue = SettingsStore.getString("settings", "new_news_threshold", "")!!
        val dateFormat = SimpleDateFormat(DateFormats.getServerFull())
        // Stays -1 when the setting fails to parse, which turns the threshold rule off.
        var newThreshold = -1L
        try {
            val date: Date = dateFormat.parse(thresholdValue)
            newThreshold = date.time
        } catch (ignored: ParseException) {
        }

        val newsApiResponses = newsApiRequests.awaitAll().filterNotNull()

        // Drops items already stored; a lookup that throws also drops the item.
        val newsApiResponsesFiltered = newsApiResponses.filter { item ->
            try {
                val itemsDB = newsDao.getNews(item.id, uniqueSessionKey, startDate, endDate)
                itemsDB.isNullOrEmpty()
            } catch (e: Exception) {
                false
            }
        }

        // isWithinSizeLimit picks a full row or a stripped one.
        val itemsForInsert = newsApiResponsesFiltered.map { item ->
            if (repository.isWithinSizeLimit(item)) {
                NewsItemDB(
                    id = item.id,
                    title = item.title,
                    description = item.description,
                    created = SettingsStore2.parseDateToMillis(item.created),
                    updated = SettingsStore2.parseDateToMillis(item.updated),
                    language = uniqueSessionKey,
                    pinned = item.pinned,
                    // Новости, созданные до порога, считаются прочитанными
                    read = if (newThreshold > 0L && SettingsStore2.parseDateToMillis(item.created) < newThreshold) {
                        // E.g. threshold 1000 ms and created 900 ms give read = true.
                        true
                    } else {
                        // Otherwise read only if getNewsReadStatus returns at least one true; an
                        // empty list gives false.
                        newsDao.getNewsReadStatus(item.id).contains(true)
                    },
                    map = item.map,
                    region = endDate,
                    category = item.category
                )
            } else {
                // Запись без заголовка, описания и категории, помечена прочитанной
                NewsItemDB(
                    id = item.id,
                    language = uniqueSessionKey,
                    pinned = item.pinned,
                    updated = SettingsStore2.parseDateToMillis(item.updated),
                    map = item.map,
                    region = endDate,
                    title = "",
                    description = "",
                    created = SettingsStore2.parseDateToMillis(item.created),
                    read = true,
                    category = ""
                )
            }
        }

        // Runs even when every item was filtered out, with an empty list.
        newsDao.insertNews(itemsForInsert)
    }
}
