/*
 * Reports whether the DAO returns any unread news ids for the given filter, limit and truncate.
 */
package app.news.sync

class UnreadNewsCheckJob(
    private val newsCache: NewsRepository,
    private val filter: String,
    private val limit: Int,
    private val truncate: Int,
) {
    suspend fun run(): Boolean =
        newsCache.newsDao.getUnreadNewsIds(filter, limit, truncate).isNotEmpty()
}
