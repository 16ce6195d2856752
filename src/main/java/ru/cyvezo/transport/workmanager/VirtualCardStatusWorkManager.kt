package ru.cyvezo.transport.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.cards.CardApi
import app.news.sync.CardSession
import app.news.sync.DeviceInfoProvider
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * The one-off status check of virtual cards (VirtualCardStatusCoroutine enqueues it as unique work,
 * REPLACE, under a SessionIds session tag). The input holds the card ids under "cards"; each card's
 * status is asked from the server (CardSession.refreshCardStatus), which stores the status, the card
 * data and the profile through the card worker. The activities watch the work's state and publish
 * the cards again once it has finished (VirtualCardViewModel.updateWorkState).
 *
 * WorkManager builds it through FactoryProvider (index 1), which fills the graph's bindings.
 */
class VirtualCardStatusWorkManager(
    context: Context,
    params: WorkerParameters,
    private val cardApi: CardApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val cardWorker: VirtualCipurseCardWorker
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val cards = inputData.getStringArray(KEY_CARDS) ?: return Result.success()
        val session = CardSession(cardApi, deviceInfoProvider, cardWorker)
        var failed = 0
        for (cardId in cards) {
            if (isStopped) break
            try {
                session.refreshCardStatus(cardId)
            } catch (e: Exception) {
                // one card that cannot be checked does not stop the others
                failed++
            }
        }
        try {
            session.updateShortcuts()
        } catch (e: Exception) {
        }
        return if (failed > 0 && failed == cards.size) Result.failure() else Result.success()
    }

    companion object {
        const val KEY_CARDS = "cards"
    }
}
