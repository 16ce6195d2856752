/*
 * Reads cached news rows for one feed, language, map and region, converts each to a News with
 * server-format date strings, and returns the first. The query and the mapping have separate try
 * blocks, so a failed query or a failed mapping both end in null.
 */
package app.news.sync

import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.collections.first
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.cache.news.NewsItemDB

/**
 * Loads news rows from the local cache and maps them to News.
 *
 * Output: the News picked from the mapped list, or null on error.
 */
class LoadNewsTask(
    private val newsSource: NewsRepository,
    private val feedId: Int,
    private val news: String,
    private val i: Int,
    private val level: Int
) {
    suspend fun run(): News? {
        val newsListOfNews: List<NewsItemDB> = try {
            // The constructor fields fill the query's named parameters: feedId as newsId, news as
            // language, i as map, level as region.
            newsSource.newsDao.getNews(
                newsId = feedId, language = news, map = i, region = level
            )
        } catch (e: Exception) {
            return null
        }

        return try {
            val newsDbOrganized: List<News> = newsListOfNews.map { newsDB ->
                val id = newsDB.id
                val title = newsDB.title
                val desc = newsDB.description
                val created = try {
                    // Date takes created as epoch milliseconds, and a new formatter is built for
                    // each row and each field.
                    SimpleDateFormat(DateFormats.getServerFull()).format(
                        Date(newsDB.created)
                    )
                } catch (e: ParseException) {
                    ""
                }
                val updated = try {
                    SimpleDateFormat(DateFormats.getServerFull()).format(
                        Date(newsDB.updated)
                    )
                } catch (e: ParseException) {
                    ""
                }
                val pinned = newsDB.pinned
                val read = newsDB.read

                val map = newsDB.map
                val category = newsDB.category
                News(
                    id,
                    title,
                    desc,
                    created,
                    updated,
                    pinned,
                    read,
                    map,
                    category
                )
            }

            // Every row is mapped but only the first is returned; with zero rows first() throws,
            // and the catch below turns that into null.
            newsDbOrganized.first() as News?
        } catch (e: Exception) {

            return null
        }
    }
}
