/*
 * Loads card options for every configured sector in parallel within the caller's scope and
 * collects them into a map keyed by sector.
 */
package app.news.sync

import app.common2.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.api.models.card.CardOptions

class SectorOptionsLoader(
    private val number: String,
    private val cardRepository: CardSessionFactory
) {
    suspend fun load(scope: CoroutineScope): Map<Int, CardOptions> {
        val sectors = FeatureFlags.getCardSectors().map { it.sector }
        val options = sectors.map {
            scope.async { CardOptionsLoader(number, it, cardRepository).load() }
        }.awaitAll().filterNotNull()
        val result = HashMap<Int, CardOptions>()
        for (sector in sectors) {
            for (item in options) {
                if (item.sector == sector) {
                    result[sector] = item
                }
            }
        }
        return result
    }
}
