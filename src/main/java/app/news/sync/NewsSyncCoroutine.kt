/*
 * Syncs one page of news from the API into the local store for a given section, offset and count.
 * It checks the response status, removes stored items that are no longer current, then fetches
 * each item whose id is not yet stored. The fetches run concurrently in the caller's scope.
 * Results still absent from the store are inserted as NewsItemDB rows. After the first page,
 * NewsState.hasNews is refreshed.
 */
package app.news.sync

import app.card.error.StatusException
import java.text.ParseException
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.cache.news.NewsItemDB
import app.ui2.SettingsStore
import app.common2.DateFormats
import utils.DateUtils
import utils.NewsState

/**
 * Синхронизация страницы новостей с локальной базой
 */
class NewsSyncCoroutine(
    private val page: Int,
    private val pageSize: Int,
    private val offset: Int,
    private val count: Int,
    private val section: String,
    private val repository: NewsRepository
) {
    suspend fun invoke(scope: CoroutineScope) {
        val response = repository.newsApi.getNewsPage(page, pageSize)
        // Statuses 0 and 7 are both accepted. Any other status throws before the database is
        // touched.
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        val itemsNew = response.data?.newsList ?: emptyList()
        val threshold_value = SettingsStore.getString("settings", "new_news_threshold", "")!!
        val mSdf = SimpleDateFormat(DateFormats.getServerFull())
        var threshold = -1L

        // If the stored setting fails to parse, threshold stays -1 and the age cutoff below is
        // skipped.
        try {
            val dt = mSdf.parse(threshold_value)
            threshold = dt.time
        } catch (e: ParseException) {
        }

        // An empty page only clears outdated rows for this page and returns without inserting
        // anything.
        if (itemsNew.isEmpty()) {
            repository.newsDao.removeOutdatedNews(page, section, offset, count)
            return
        }

        // The last argument is true only for the first page.
        repository.newsDao.removeAllNotActualNews(itemsNew, offset, count, section, page == 0)

        var cur = repository.newsDao.getAllNewsIds(section, offset, count)

        try {
            // Duplicates are found by comparing sizes; for example, ids [5,5,7] give a set of 2
            // against a list of 3. The id list is then reloaded after cleanup. If this throws, the
            // exception is swallowed and cur keeps its earlier value.
            if (cur.toSet().size != cur.size) {
                // в базе есть повторяющиеся новости
                repository.newsDao.removeOutdatedNews(page, section, offset, count)
                cur = repository.newsDao.getAllNewsIds(section, offset, count)
            }
        } catch (e: Exception) {
        }

        // Only ids missing from the store are fetched, each in its own async job.
        val addNews = itemsNew.filter {
                    it.id !in cur
                }
                .map { item -> scope.async { NewsFetchBlock(repository, item).invoke(this) } }

        // awaitAll rethrows the first failed fetch, in which case nothing is inserted. Null fetch
        // results are dropped.
        repository.newsDao.insertNews(
            addNews.awaitAll()
                .filterNotNull()
                .filter { news ->
                    try {
                        // The row is re-checked because it may have been stored while the fetches
                        // ran. A failed check drops the item.
                        repository.newsDao.getNews(news.id, section, offset, count).isNullOrEmpty()
                    } catch (e: Exception) {
                        false
                    }
                }
                .map { news ->
                    if (repository.isWithinSizeLimit(news)) {
                        NewsItemDB(
                            news.id,
                            news.title,
                            news.description,
                            DateUtils.toTimestamp(news.created),
                            DateUtils.toTimestamp(news.updated),
                            section,
                            news.pinned,
                            if (threshold > 0L) {
                                // новости старше порога считаются прочитанными
                                if (DateUtils.toTimestamp(news.created) >= threshold) {
                                    // An item created at or after the threshold keeps read status
                                    // only if any stored read flag for its id is true.
                                    repository.newsDao.getNewsReadStatus(news.id).contains(true)
                                } else {
                                    // Items created before the threshold are marked read.
                                    true
                                }
                            } else {
                                repository.newsDao.getNewsReadStatus(news.id).contains(true)
                            },
                            news.map,
                            count,
                            news.category
                        )
                    } else {
                        // новость сохраняется без текста и помечается прочитанной
                        NewsItemDB(
                            news.id,
                            "",
                            "",
                            DateUtils.toTimestamp(news.created),
                            DateUtils.toTimestamp(news.updated),
                            section,
                            news.pinned,
                            true,
                            news.map,
                            count,
                            ""
                        )
                    }
                }
        )

        try {
            // hasNews is updated only on page 0. A failed query sets it to false.
            if (page == 0) {
                NewsState.hasNews = try {
                    repository.newsDao.getAllNewsIds(section, offset, count).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
        }
    }
}
