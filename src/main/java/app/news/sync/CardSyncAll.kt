package app.news.sync

import app.news.sync.CardSession as VirtualCardManager
import app.common2.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class CardSyncAll(private val cardNumbers: List<String>, private val refresh: Boolean, private val forceSync: Boolean, private val worker: VirtualCardManager) {
    suspend fun CoroutineScope.run() {
        val allEnabledCards = mutableListOf<Int>()
        // Every configured sector id is collected once and given to each card's worker.
        FeatureFlags.getCardSectors().forEach {
            allEnabledCards.add(it.sector)
        }
        val sectors = mutableListOf<Deferred<*>>()
        for (cardNumber in cardNumbers) {
            val task = async { CardUpdater(worker, cardNumber) }
            sectors.add(task)
        }
        // All first-pass tasks finish before any sync starts.
        sectors.awaitAll()
        if (refresh) {
            val sync = mutableListOf<Deferred<*>>()
            for (cardNumber in cardNumbers) {
                // Cards sync concurrently, with one worker per card number, each covering the full
                // sector list.
                val task = async { CardSyncWorker(worker, cardNumber, allEnabledCards, forceSync).run() }
                sync.add(task)
            }
            sync.awaitAll()
        }
    }
}
