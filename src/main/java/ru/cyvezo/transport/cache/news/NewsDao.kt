package ru.cyvezo.transport.cache.news

import androidx.room.Dao
import androidx.room.Transaction
import ru.cyvezo.transport.api.models.news.NewsListItem
import ru.cyvezo.transport.api.models.news.NewsPinnedListItem
import ru.cyvezo.transport.cache.serverTimeMillis

/**
 * Cache of news (table `news`), implemented by NewsDao_Impl. Queries scoped by map also match rows
 * stored with map 0, which every map shares. Lists come highest id (newest) first unless noted.
 */
@Dao
abstract class NewsDao {

    abstract suspend fun insertNews(item: NewsItemDB)

    abstract suspend fun insertNews(items: List<NewsItemDB>)

    /** Deletes rows in scope created within [minCreatedThreshold]..[maxCreatedThreshold] whose id is not in [actualIds]. */
    abstract suspend fun removeAbsentNews(
        language: String?, map: Int, region: Int, actualIds: List<Int>,
        minCreatedThreshold: Long, maxCreatedThreshold: Long,
    )

    abstract suspend fun removeAllNews()

    abstract suspend fun removeAllNews(language: String?, map: Int, region: Int)

    abstract suspend fun removeNews(id: Int, language: String?, map: Int, region: Int)

    /** Deletes rows in scope whose id is below [id] and whose created is below [created]. */
    abstract suspend fun removeNewsOlderWhen(id: Int, language: String?, map: Int, region: Int, created: Long)

    /** Deletes the news [id] in [language] unless its stored `updated` equals [updated]. */
    abstract suspend fun removeNotActualNews(id: Int, language: String?, updated: Long)

    abstract suspend fun setReadForNews(id: Int, read: Boolean)

    abstract suspend fun setPinnedForNews(id: Int, pinned: Boolean, language: String?, map: Int, region: Int)

    /** The page of at most [limit] rows below [lastId]. */
    abstract suspend fun getAllNews(lastId: Int, limit: Int, language: String?, map: Int, region: Int): List<NewsItemDB>

    /** The newest [maxLen] rows. */
    abstract suspend fun getAllNews(maxLen: Int, language: String?, map: Int, region: Int): List<NewsItemDB>

    /** Ids in scope, lowest first. */
    abstract suspend fun getAllNewsIds(language: String?, map: Int, region: Int): List<Int>

    abstract suspend fun getUnreadNewsIds(language: String?, map: Int, region: Int): List<Int>

    abstract suspend fun getNews(newsId: Int, language: String?, map: Int, region: Int): List<NewsItemDB>

    abstract suspend fun getNewsCreated(newsId: Int, language: String?, map: Int, region: Int): List<Long>

    abstract suspend fun getNewsTitles(lastId: Int, limit: Int, language: String?, map: Int, region: Int): List<NewsListItemDB>

    abstract suspend fun getNewsTitles(maxLen: Int, language: String?, map: Int, region: Int): List<NewsListItemDB>

    /** The read flag of every stored row of this news id, in any scope. */
    abstract suspend fun getNewsReadStatus(newsId: Int): List<Boolean>

    abstract suspend fun getPinnedNewsIds(language: String?, map: Int, region: Int): List<Int>

    abstract suspend fun getPinnedNewsTitles(language: String?, map: Int, region: Int): List<NewsListItemDB>

    abstract suspend fun getPinnedNews(language: String?, map: Int, region: Int): List<NewsItemDB>

    abstract suspend fun getNotPinnedNews(lastId: Int, limit: Int, language: String?, map: Int, region: Int): List<NewsItemDB>

    abstract suspend fun getNotPinnedNews(maxLen: Int, language: String?, map: Int, region: Int): List<NewsItemDB>

    /**
     * Drops every stored copy of a pinned news item whose change time differs from the server's
     * pinned list [news], so it is fetched again. Runs in one transaction (NewsDao_Impl).
     */
    @Transaction
    open suspend fun removeAllNotActualPinnedNews(news: List<NewsPinnedListItem>, map: Int, language: String?) {
        for (item in news) {
            removeNotActualNews(item.id, language, serverTimeMillis(item.updated))
        }
    }

    /**
     * Brings the stored rows covered by one page of the server's news list [news] in line with
     * it: an item whose change time differs is dropped (so it is fetched again), and a stored row
     * created within the page's time span but missing from the page is dropped. The span runs
     * from the oldest to the newest stored row of the page; for the first page ([showPinned],
     * which also carries the pinned news) it is open upwards, and pinned rows count as listed
     * only there: on later pages they are kept for the pinned-news sync. Runs in one transaction
     * (NewsDao_Impl).
     */
    @Transaction
    open suspend fun removeAllNotActualNews(
        news: List<NewsListItem>, map: Int, region: Int, language: String?, showPinned: Boolean,
    ) {
        val created = news.flatMap { getNewsCreated(it.id, language, map, region) }
        for (item in news) {
            removeNotActualNews(item.id, language, serverTimeMillis(item.updated))
        }
        if (created.isEmpty()) return
        val actualIds = news.map { it.id }.toMutableList()
        if (!showPinned) {
            actualIds.addAll(getPinnedNewsIds(language, map, region))
        }
        val newest = if (showPinned) Long.MAX_VALUE else created.max()
        removeAbsentNews(language, map, region, actualIds, created.min(), newest)
    }

    /**
     * Keeps only the newest [limit] news in scope: rows older (by id and created) than the
     * [limit]-th newest are dropped, and a [limit] of 0 or less drops them all. Runs in one
     * transaction (NewsDao_Impl).
     */
    @Transaction
    open suspend fun removeOutdatedNews(limit: Int, language: String?, map: Int, region: Int) {
        if (limit <= 0) {
            removeAllNews(language, map, region)
            return
        }
        val kept = getAllNews(limit, language, map, region)
        if (kept.size < limit) return
        val oldest = kept.last()
        removeNewsOlderWhen(oldest.id, language, map, region, oldest.created)
    }

    /** Unpins every pinned news item in scope. Runs in one transaction (NewsDao_Impl). */
    @Transaction
    open suspend fun clearAllPinnedFlag(language: String?, map: Int, region: Int) {
        for (id in getPinnedNewsIds(language, map, region)) {
            setPinnedForNews(id, false, language, map, region)
        }
    }

    /**
     * Makes the pinned flags in scope follow the server's pinned list [list]: listed news are
     * pinned, every other pinned row is unpinned. Runs in one transaction (NewsDao_Impl).
     */
    @Transaction
    open suspend fun updatePinnedNewsFlags(list: List<NewsPinnedListItem>, map: Int, region: Int, language: String?) {
        val pinnedIds = list.map { it.id }.toSet()
        for (id in getPinnedNewsIds(language, map, region)) {
            if (id !in pinnedIds) {
                setPinnedForNews(id, false, language, map, region)
            }
        }
        for (id in pinnedIds) {
            setPinnedForNews(id, true, language, map, region)
        }
    }
}
