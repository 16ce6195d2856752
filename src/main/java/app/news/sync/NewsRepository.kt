package app.news.sync

import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.cache.news.NewsDao
import app.cards.LoyaltyDataSource

/**
 * Репозиторий новостей.
 * Загружает новости через API и сопоставляет ответы с кэш-моделями.
 */
class NewsRepository(
    private val newsHelper: LoyaltyDataSource,
    val newsDao: NewsDao
) {
    /**
     * Получает конкретную новость по сетевому идентификатору,
     * возвращая удобоваримую доменную модель.
     */
    suspend fun fetchNews(newsId: Int, isRead: Boolean): News? {
        return try {
            val response = newsHelper.getNews(newsId)
            // Statuses 0 and 7 both count as success. Any other status, or a success without news
            // data, yields null.
            if (response.status == 0 || response.status == 7) {
                response.data?.news?.let { newsData ->
                    News(
                        newsId,
                        newsData.title,
                        newsData.description,
                        newsData.created,
                        newsData.updated,
                        isRead,
                        false,
                        newsData.map ?: 0,
                        newsData.category ?: ""
                    )
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The news source as the sync jobs name it. */
    val newsApi: LoyaltyDataSource
        get() = newsHelper

    /**
     * Проверяет, что суммарный размер заголовка, описания и категории
     * в UTF-8 меньше 2 000 000 байт.
     */
    fun isWithinSizeLimit(news: News): Boolean {
        val combinedData = news.title + news.description + news.category
        // toByteArray() with no charset encodes UTF-8, so each Cyrillic letter counts two bytes. A
        // total of exactly 2,000,000 bytes fails.
        val newsSize = combinedData.toByteArray().size
        return newsSize < 2_000_000
    }
}
