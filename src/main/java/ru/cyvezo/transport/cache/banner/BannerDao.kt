package ru.cyvezo.transport.cache.banner

import androidx.room.Dao
import androidx.room.Transaction
import ru.cyvezo.transport.api.models.banner.BannerListItem
import ru.cyvezo.transport.cache.serverTimeMillis

/**
 * Cache of promo banners (table `banner`), implemented by BannerDao_Impl. Queries scoped by map
 * also match rows stored with map 0, which every map shares.
 */
@Dao
abstract class BannerDao {

    abstract suspend fun getAllBannerIds(language: String?, map: Int, region: Int): List<Int>

    abstract suspend fun getAllBanners(language: String?, map: Int, region: Int): List<BannerItemDB>

    abstract suspend fun insertBanner(item: BannerItemDB)

    abstract suspend fun insertBanners(items: List<BannerItemDB>)

    abstract suspend fun removeAbsentBanners(language: String?, map: Int, region: Int, actualIds: List<Int>)

    abstract suspend fun removeAllBanners(language: String?, map: Int, region: Int)

    /** Deletes the banner [id] in [language] unless its stored `updated` equals [updated]. */
    abstract suspend fun removeNotActualBanner(id: Int, language: String?, updated: Long)

    abstract suspend fun updateBannerWeight(id: Int, weight: Int)

    /**
     * Brings the cache in line with the server's list [banners]: a banner whose change time
     * differs from the list's is dropped (so it is fetched again), and a banner no longer listed
     * is dropped. Runs in one transaction (BannerDao_Impl).
     */
    @Transaction
    open suspend fun removeAllNotActualBanners(banners: List<BannerListItem>, map: Int, region: Int, language: String?) {
        for (item in banners) {
            removeNotActualBanner(item.id, language, serverTimeMillis(item.updated))
        }
        removeAbsentBanners(language, map, region, banners.map { it.id })
    }
}
