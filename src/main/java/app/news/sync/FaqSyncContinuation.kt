/*
 * Brings the cached FAQ rows for one category, type and region in line with the list from the
 * helper, which must be a FaqHelperImpl. A failing status throws StatusException, and an empty
 * list clears the cache. Otherwise, stale rows are removed first. Items whose ids are not cached
 * are then fetched concurrently in this scope and inserted. Finally, every listed item gets a
 * weight, and FeatureFlags.faqAllowed reflects whether any ids remain.
 */
package app.news.sync

import app.card.error.StatusException
import app.cards.FaqHelperImpl
import app.common2.DateFormats
import app.common2.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.api.models.faq.FaqListResponseData
import ru.cyvezo.transport.cache.faq.FaqItemDB
import java.text.ParseException
import java.text.SimpleDateFormat

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.syncFaqList(
	typeId: Int,
	regionId: Int,
	categoryKey: String,
	repository: FaqRepository
) {
	val faqDao = repository.faqDao
	val faqList = (repository.faqHelper as FaqHelperImpl).getFaqList()
	if (faqList.status != 0 && faqList.status != 7) {
		throw StatusException(faqList.status)
	}

	val listItems = (faqList.data as? FaqListResponseData?)?.faqList ?: emptyList()
	if (listItems.isEmpty()) {
		faqDao.removeAllFaqs(categoryKey, typeId, regionId)
		return
	}

	faqDao.removeAllNotActualFaqs(listItems, typeId, regionId, categoryKey)
	var idsInLocalCache = faqDao.getAllFaqIds(categoryKey, typeId, regionId)
	val uniqueIdsInCache = idsInLocalCache.toSet()
	if (uniqueIdsInCache.size != idsInLocalCache.size) {
		// duplicated ids in the cache: clear it and read the ids again
		try {
			faqDao.removeAllFaqs(categoryKey, typeId, regionId)
			idsInLocalCache = faqDao.getAllFaqIds(categoryKey, typeId, regionId)
		} catch (ignore: Exception) {
		}
	}

	val toUpdate = listItems.filterNot { idsInLocalCache.contains(it.id) }
	val jobs = toUpdate.map {
		async { FaqItemSyncJob(repository, it).run() }
	}
	// Null job results are dropped. An item is kept only if no row exists or the stored row is
	// empty, and a lookup error drops it.
	val faqToInsert = jobs.awaitAll().filterNotNull()
		.filter {
			try {
				val faq = faqDao.getFaq(it.id, categoryKey, typeId, regionId)
				faq?.isEmpty() != false
			} catch (exception: Exception) {
				false
			}
		}
		.map { item ->
			val longUrl = (item.title + item.answer).toByteArray(Charsets.UTF_8)
			// oversized entries are stored without title and answer
			FaqItemDB(
				item.id,
				if (longUrl.size < 2000000) item.title else "",
				if (longUrl.size < 2000000) item.answer else "",
				categoryKey,
				item.updated.let {
					val pattern = DateFormats.getServerFull()
					// A parse failure stores -1 as the time instead of aborting the sync.
					val format = SimpleDateFormat(pattern)
					try {
						format.parse(it).time
					} catch (ex: ParseException) {
						-1L
					}
				},
				item.map ?: 0,
				regionId,
				99999,
			)
		}
	faqDao.insertFaqs(faqToInsert)
	// Weights follow the list order starting at 0, and they cover already cached items too.
	listItems.forEachIndexed { index, item ->
		faqDao.updateFaqWeight(item.id, index)
	}
	try {
		val faqIds = faqDao.getAllFaqIds(categoryKey, typeId, regionId)
		FeatureFlags.faqAllowed = faqIds.isNotEmpty()
	} catch (ignored: java.lang.Exception) {
	}
}
