package ru.cyvezo.transport.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.cards.CardApi
import app.common2.SettingsStore
import app.news.sync.CardSession
import app.news.sync.CardSyncAll
import app.news.sync.DeviceInfoProvider
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.utils.SettingsKeys
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker
import java.util.concurrent.TimeUnit

/**
 * The hourly background update of the user's virtual cards (VirtualCardBackgroundSyncCoroutine
 * schedules it as periodic work tagged SessionIds.getWorkTag() while the user has cards). Each
 * run checks every card's status and syncs the sectors the server asks to sync (CardSyncAll:
 * card/status, card/keys, card/options, card/sync, card/state).
 *
 * With a PIN-secured key store the input carries "pk", the sealed PIN passphrase (SettingsStore.mode);
 * a run in a process where the PIN was never entered takes it from there to open the card keys.
 *
 * Each run stores its time under "virtual-card-last-background-check". When the previous run lies
 * more than three intervals back, the system held the work back (battery restrictions); after
 * three such gaps the carousel is told to show the background-work warning
 * ("virtual-card-background-warning-required").
 *
 * WorkManager builds it through FactoryProvider (index 0), which fills the graph's bindings.
 */
class VirtualCardBackgroundUpdateWorkManager(
    context: Context,
    params: WorkerParameters,
    private val cardApi: CardApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val cardWorker: VirtualCipurseCardWorker
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        noteRun()
        val pk = inputData.getString(KEY_PK)
        if (!pk.isNullOrEmpty() && SettingsStore.mode.isNullOrEmpty()) {
            SettingsStore.mode = pk
        }
        val cards = try {
            cardWorker.getUserCardsList()
        } catch (e: Exception) {
            return Result.retry()
        }
        if (cards.isEmpty()) return Result.success()
        val session = CardSession(cardApi, deviceInfoProvider, cardWorker)
        return try {
            coroutineScope {
                with(CardSyncAll(cards, true, false, session)) { run() }
            }
            try {
                session.updateShortcuts()
            } catch (e: Exception) {
            }
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    /** Stores this run's time and counts the runs the system held back. */
    private fun noteRun() {
        val now = System.currentTimeMillis()
        val last = SettingsStore.getLong("settings", SettingsKeys.VCARD_BACKGROUND_CHECK_LAST_TIME)
        if (last > 0 && now - last > INTERVAL_MS * 3) {
            val counter = SettingsStore.getInt(0, "settings", SettingsKeys.VCARD_BACKGROUND_WORK_WARNING_REQUIRED_COUNTER) + 1
            SettingsStore.putInt(counter, "settings", SettingsKeys.VCARD_BACKGROUND_WORK_WARNING_REQUIRED_COUNTER)
            if (counter >= 3) {
                SettingsStore.putBoolean("settings", SettingsKeys.VCARD_BACKGROUND_WORK_WARNING_REQUIRED, true)
            }
        }
        SettingsStore.putLong(now, "settings", SettingsKeys.VCARD_BACKGROUND_CHECK_LAST_TIME)
    }

    companion object {
        const val KEY_MAGIC = "magic"
        const val KEY_PK = "pk"
        val INTERVAL_MS: Long = TimeUnit.HOURS.toMillis(1)
    }
}
