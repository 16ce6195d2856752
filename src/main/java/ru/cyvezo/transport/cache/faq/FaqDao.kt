package ru.cyvezo.transport.cache.faq

import androidx.room.Dao
import androidx.room.Transaction
import ru.cyvezo.transport.api.models.faq.FaqListItem
import ru.cyvezo.transport.cache.serverTimeMillis

/**
 * Cache of FAQ questions (table `faq`), implemented by FaqDao_Impl. Queries scoped by map also
 * match rows stored with map 0, which every map shares.
 */
@Dao
abstract class FaqDao {

    abstract suspend fun getAllFaqIds(language: String?, map: Int, region: Int): List<Int>

    abstract suspend fun getAllFaqs(language: String?, map: Int, region: Int): List<FaqItemDB>

    abstract suspend fun getFaq(faqId: Int, language: String?, map: Int, region: Int): List<FaqItemDB>

    abstract suspend fun insertFaq(faq: FaqItemDB)

    abstract suspend fun insertFaqs(faqs: List<FaqItemDB>)

    abstract suspend fun removeAbsentFaqs(language: String?, map: Int, region: Int, actualIds: List<Int>)

    abstract suspend fun removeAllFaqs(language: String?, map: Int, region: Int)

    /** Deletes the question [id] in [language] unless its stored `updated` equals [updated]. */
    abstract suspend fun removeNotActualFaq(id: Int, language: String?, updated: Long)

    abstract suspend fun updateFaqWeight(id: Int, weight: Int)

    /**
     * Brings the cache in line with the server's list [faqList]: a question whose change time
     * differs from the list's is dropped (so it is fetched again), and a question no longer
     * listed is dropped. Runs in one transaction (FaqDao_Impl).
     */
    @Transaction
    open suspend fun removeAllNotActualFaqs(faqList: List<FaqListItem>, map: Int, region: Int, language: String?) {
        for (item in faqList) {
            removeNotActualFaq(item.id, language, serverTimeMillis(item.updated))
        }
        removeAbsentFaqs(language, map, region, faqList.map { it.id })
    }
}
