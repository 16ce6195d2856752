package app.news.sync

import app.common2.SettingsStore

/** How long a record of a card written by the phone stays in table `sync`. */
private const val SYNC_KEEP_MILLIS = 24L * 60 * 60 * 1000

/**
 * After an operation that waits for the card (status 10 or 18, OperationStatusCheck): true when
 * the phone wrote this card's sector since (the card read saved a `sync` record for it,
 * CardSyncCoroutine). The record is used up: it is removed with every expired one.
 */
suspend fun SaveSyncCoroutine(syncRepository: SyncRepository, number: String, sector: Int): Boolean {
    val dao = syncRepository.syncDao
    val region = SettingsStore.region
    val synced = dao.getLastSyncTimeout(number, sector, region).isNotEmpty()
    dao.removeOldSyncs(System.currentTimeMillis() - SYNC_KEEP_MILLIS, number, sector, region)
    return synced
}
