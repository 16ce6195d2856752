/*
 * Reads a page of cached banners for one language from the banner DAO and turns each row into a
 * transport Banner model. Along the way it decodes the stored picture and formats the update time
 * into a date string. Rows are de-duplicated by id before mapping, and each call builds its own
 * date formatter.
 */
package app.news.sync

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.cyvezo.transport.api.models.banner.Banner
import app.common2.Base64Codec
import app.common2.DateFormats

/**
 * Загрузка списка баннеров из кеша.
 */
class BannerLoader(
    private val repository: BannerLoader3,
    private val languageTitle: String,
    private val offset: Int,
    private val limit: Int
) {
    suspend fun load(): List<Banner> {
        // distinctBy keeps the first row for each id, so rows with ids 5, 5, 7 yield two banners.
        return repository.bannerDao.getAllBanners(languageTitle, offset, limit)
            .distinctBy { it.id }
            .map { bannerItem ->
                Banner(
                    id = bannerItem.id,
                    title = bannerItem.title,
                    subtitle = bannerItem.subtitle,
                    picture = Base64Codec.decode(bannerItem.picture),
                    url = bannerItem.url,
                    updated = getLastUpdateTime(bannerItem.updated),
                    map = bannerItem.map
                )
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
