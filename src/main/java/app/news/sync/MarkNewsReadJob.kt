/*
 * Marks one news item as read through the news DAO.
 */
package app.news.sync

class MarkNewsReadJob(
    private val newsCache: NewsRepository,
    private val newsId: Int,
) {
    suspend fun run() {
        newsCache.newsDao.setReadForNews(newsId, true)
    }
}
