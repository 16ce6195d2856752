/*
 * Reads pinned news rows from the repository's DAO for a token, timestamp and page, and maps them
 * to NewsInfo models with created times formatted by the server date pattern; a failure while
 * reading or while mapping returns an empty list.
 */
package app.news.sync

import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.cyvezo.transport.api.models.news.NewsInfo

suspend fun loadNewsCoroutine(
    helper: NewsRepository,
    token: String,
    timestamp: Int,
    page: Int
): List<NewsInfo> {
    val cached = try {
        helper.newsDao.getPinnedNewsTitles(token, timestamp, page)
    } catch (e: Exception) { return emptyList() }

    return try {
        // distinctBy keeps the first row for each id, and rows with empty titles are dropped after
        // that.
        cached.distinctBy { it.id }
            .filter { it.title.isNotEmpty() }
            .map {
                NewsInfo(
                    id = it.id,
                    title = it.title,
                    created = SimpleDateFormat(DateFormats.getServerFull()).let { fmt ->
                        try { fmt.format(Date(it.created)) } catch (e: ParseException) { "" }
                    },
                    pinned = it.pinned,
                    read = it.read,
                    category = it.category
                )
            }
    } catch (e: Exception) { emptyList() }
}
