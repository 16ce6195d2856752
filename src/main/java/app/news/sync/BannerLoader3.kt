/*
 * Fetches one banner through the local source and rebuilds it under the requested id, with a null
 * map becoming 0; any exception yields null.
 */
package app.news.sync

import app.cards.BannerLocalSource
import ru.cyvezo.transport.api.models.banner.Banner
import ru.cyvezo.transport.api.models.banner.BannerResponseData
import ru.cyvezo.transport.cache.banner.BannerDao

@Suppress("UNCHECKED_CAST")
class BannerLoader3(
	val bannersHelper: BannerLocalSource,
	val bannerDao: BannerDao
) {
	suspend fun loadBanner(bannerId: Int): Banner? {
		try {
			val response = bannersHelper.getBanner(bannerId)
			// Only statuses 0 and 7 are read; any other status, a payload of another type or a
			// missing banner falls through to null.
			if (response.status == 0 || response.status == 7) {
				val bannerData = response.data as? BannerResponseData?
				return bannerData?.banner?.let { banner ->
					Banner(
						bannerId,
						banner.title,
						banner.subtitle,
						banner.picture,
						banner.url,
						banner.updated,
						banner.map ?: 0
					)
				}
			}
		} catch (ignored: Exception) {
		}
		return null
	}
}
