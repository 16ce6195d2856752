/*
 * Reads FAQ entries: a single question from the remote helper, or a whole list from the local DAO
 * filtered by language, region and type. Both methods swallow errors, so callers get null or a
 * shorter list instead of an exception.
 */
package app.news.sync

import app.cards.FaqHelper
import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.collections.first
import ru.cyvezo.transport.api.models.faq.Faq
import ru.cyvezo.transport.api.models.faq.FaqResponseData
import ru.cyvezo.transport.cache.faq.FaqDao

class FaqRepository(
    val faqHelper: FaqHelper,
    val faqDao: FaqDao
) {

    suspend fun fetchFaq(id: Int): Faq? {
        try {
            val reply = faqHelper.fetchFaq(id)
            // Statuses 0 and 7 count as success; any other status, an exception or a reply without
            // a question yields null.
            if (reply.status == 0 || reply.status == 7) {
                val data = reply.data as FaqResponseData?
                return data?.question?.let {
                    // A missing map value becomes 0.
                    Faq(
                        id,
                        it.title,
                        it.answer,
                        it.updated,
                        it.map ?: 0
                    )
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    suspend fun fetchFaqList(typeId: Int, regionId: Int, language: String): List<Faq> {
        val result = ArrayList<Faq>()
        // Получим все Id вопросов из БД
        try {
            faqDao.getAllFaqIds(language, regionId, typeId).forEach {
                try {
                    // Only the first row for each id is kept; an empty result makes first() throw,
                    // and the inner catch skips that id.
                    result.add(faqDao.getFaq(it.toInt(), language, regionId, typeId).map { faq ->
                        // Преобразуем каждый вопрос
                        val format = SimpleDateFormat(DateFormats.getServerFull())
                        val updated = try {
                            // The stored timestamp is rendered in the server's full date format,
                            // with an empty string if the catch fires.
                            format.format(Date(faq.updated))
                        } catch (e: ParseException) {
                            ""
                        }
                        Faq(
                            faq.id,
                            faq.title,
                            faq.answer,
                            updated,
                            faq.map
                        )
                    }.first())
                } catch (e: Exception) {
                    // Вопрос, который не удалось прочитать, пропускаем
                }
            }
        } catch (e: Exception) {
        }
        // A failure while reading the id list returns whatever was collected before it.
        return result
    }

}
