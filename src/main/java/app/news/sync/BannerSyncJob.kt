/*
 * Synchronises the local banner cache for one client key, type and region with the list returned
 * by the banners helper. Any status other than 0 or 7 raises a StatusException. An empty list
 * clears the cache. Otherwise stale rows are removed, only banners whose ids are not yet cached
 * are loaded in parallel in the caller's scope, and they are stored. Finally each banner's
 * position in the response is written as its weight. Stale removal runs before cached ids are
 * read, and weights are written after insertion so new rows get them too.
 */
package app.news.sync

import app.common2.DateFormats
import app.common2.toBase64
import app.card.error.StatusException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.cache.banner.BannerItemDB
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

class BannerSyncJob(
    private val dependencies: BannerLoader3,
    private val clientKey: String,
    private val type: Int,
    private val regionId: Int
) {
    suspend fun run(scope: CoroutineScope) {
        val response = dependencies.bannersHelper.getBanners()

        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }

        var banners = response.data?.list.orEmpty()
        if (banners.isEmpty()) {
            dependencies.bannerDao.removeAllBanners(clientKey, type, regionId)
            return
        }

        dependencies.bannerDao.removeAllNotActualBanners(banners, type, regionId, clientKey)

        var existingBannerIds: List<Int> =
            dependencies.bannerDao.getAllBannerIds(clientKey, type, regionId)

        // Duplicate ids in the cache: clear it and read the ids again
        try {
            // A set smaller than the list means some id repeats, e.g. [3, 5, 3] gives a set of 2
            // against 3 entries.
            if (existingBannerIds.toSet().size != existingBannerIds.size) {
                dependencies.bannerDao.removeAllBanners(clientKey, type, regionId)
                existingBannerIds = dependencies.bannerDao.getAllBannerIds(clientKey, type, regionId)
            }
        } catch (e: Exception) {
            // the sync goes on with the ids read so far
        }

        val remoteBanners = banners.filterNot { it.id in existingBannerIds }
        // Each missing banner loads in its own coroutine, awaitAll waits for every one, and loads
        // that return null are dropped.
        val loadedBanners = remoteBanners
            .map { item -> scope.async { BannerLoader2(dependencies, item).load() } }
            .awaitAll()
            .filterNotNull()

        val bannerEntities = loadedBanners.map { body ->
            val id = body.id
            val title = body.title
            val subtitle = body.subtitle ?: ""
            val pictureView = body.picture.toBase64()
            val click = body.url ?: ""
            val dateStart = body.updated
            val dateFormat: DateFormat = SimpleDateFormat(DateFormats.getServerFull())
            // An unparsable date becomes -1 instead of failing the whole sync.
            val showDateEnd = try {
                dateFormat.parse(dateStart).time
            } catch (e: ParseException) {
                -1L
            }
            val map = body.map
            BannerItemDB(
                id,
                title,
                subtitle,
                pictureView,
                click,
                clientKey,
                showDateEnd,
                map,
                regionId,
                99999,
            )
        }

        dependencies.bannerDao.insertBanners(bannerEntities)

        // The weight is the index in the server list, so the first banner gets 0 and the second
        // gets 1, cached ones included.
        banners.forEachIndexed { index, item ->
            dependencies.bannerDao.updateBannerWeight(item.id, index)
        }
    }
}
