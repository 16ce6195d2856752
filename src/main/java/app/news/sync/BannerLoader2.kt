package app.news.sync

import ru.cyvezo.transport.api.models.banner.BannerListItem

class BannerLoader2(private val repository: BannerLoader3, private val item: BannerListItem) {
    /**
     * Only the banner id is passed on; other item fields are unused.
     */
    suspend fun load() = repository.loadBanner(item.id)
}
