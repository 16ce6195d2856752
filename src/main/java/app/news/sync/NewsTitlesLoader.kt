/*
 * Reads news titles from the database and maps each to NewsInfo, formatting its created timestamp
 * with the server date pattern. Any exception during the query or mapping yields an empty list.
 */
package app.news.sync

import ru.cyvezo.transport.api.models.news.NewsInfo
import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class NewsTitlesLoader(
    private val categoryId: Int,
    private val typeInt: Int,
    private val pinnedInt: Int,
    private val pinnedIntTo: Int,
    private val baseWhere: String,
    private val repository: NewsRepository
) {
    suspend fun load(): List<NewsInfo> {
        return try {
            // A categoryId of zero or below selects the overload without a category filter.
            val newsFromDbList = if (categoryId > 0) {
                repository.newsDao.getNewsTitles(categoryId, typeInt, baseWhere, pinnedInt, pinnedIntTo)
            } else {
                repository.newsDao.getNewsTitles(typeInt, baseWhere, pinnedInt, pinnedIntTo)
            }
            // When ids repeat, distinctBy keeps the first row, and rows with empty titles are
            // dropped before mapping.
            newsFromDbList.distinctBy { it.id }.filter { it.title.isNotEmpty() }.map { newsFromDb ->
                val created = try {
                    SimpleDateFormat(DateFormats.getServerFull()).format(Date(newsFromDb.created))
                } catch (e: ParseException) {
                    ""
                }
                NewsInfo(newsFromDb.id, newsFromDb.title, created, newsFromDb.pinned, newsFromDb.read, newsFromDb.category)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
