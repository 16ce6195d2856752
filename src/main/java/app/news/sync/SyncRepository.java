/*
 * Writes sync records through the SyncDao it is given, one row per saveSync call.
 */
package app.news.sync;

import app.common2.SettingsStore;
import ru.cyvezo.transport.cache.sync.SyncDao;
import ru.cyvezo.transport.cache.sync.SyncItemDB;

public final class SyncRepository {
    public final SyncDao syncDao;

    public SyncRepository(SyncDao syncDao) {
        this.syncDao = syncDao;
    }

    /**
     * The row gets the current time and SettingsStore.region at call time; non-suspended results
     * become Unit.INSTANCE.
     */
    public final Object saveSync(int i, String str, kotlin.coroutines.Continuation continuation) {
        // The row is built from str and i, stamped with the current time in milliseconds and the
        // region read at the moment of the call. The insert itself runs in the DAO and may
        // suspend.
        Object insertSync = this.syncDao.insertSync(new SyncItemDB(str, i, System.currentTimeMillis(), SettingsStore.region, 0L, 16, null), continuation);
        return insertSync == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? insertSync : kotlin.Unit.INSTANCE;
    }
}
