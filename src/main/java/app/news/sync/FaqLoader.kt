/*
 * Reads a page of cached FAQ entries for one language, drops duplicate ids and entries with empty
 * titles, and maps the rest to transport Faq models with a formatted update date. If reading or
 * mapping the cache throws, it falls back to the repository's fetchFaqList with the same language,
 * offset and limit.
 */
package app.news.sync

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.cyvezo.transport.api.models.faq.Faq
import app.common2.DateFormats

/**
 * Загрузка списка FAQ из кеша.
 */
class FaqLoader(
    private val repository: FaqRepository,
    private val languageTitle: String,
    private val offset: Int,
    private val limit: Int
) {
    suspend fun load(): List<Faq> {
        return try {
            // Duplicates are removed before the empty-title filter, so if the first row for an id
            // has an empty title, that id disappears entirely.
            repository.faqDao.getAllFaqs(languageTitle, offset, limit)
                .distinctBy { it.id }
                .filter { it.title.isNotEmpty() }
                .map { faqItem ->
                    Faq(
                        id = faqItem.id,
                        title = faqItem.title,
                        answer = faqItem.answer,
                        updated = getLastUpdateTime(faqItem.updated),
                        map = faqItem.map
                    )
                }
        } catch (e: Exception) {
            repository.fetchFaqList(limit, offset, languageTitle)
        }
    }

    // Форматирует время обновления; при ошибке разбора возвращает пустую строку.
    private fun getLastUpdateTime(updated: Long): String {
        val format = SimpleDateFormat(DateFormats.getDatePattern())
        return try {
            format.format(Date(updated))
        } catch (e: ParseException) {
            ""
        }
    }
}
