/*
 * Declares the storage calls for sync records: a lookup by number, sector and region, an insert,
 * and two deletes by age, one of which also drops every record of a given key. Each method takes a
 * Continuation and returns Object, the shape of a suspend function.
 */
package ru.cyvezo.transport.cache.sync;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public abstract class SyncDao {
    public abstract Object getLastSyncTimeout(String number, int sector, int region, Continuation<? super List<SyncItemDB>> continuation);

    public abstract Object insertSync(SyncItemDB item, Continuation<? super Unit> continuation);

    public abstract Object removeOldSyncs(long timeout, String number, int sector, int region, Continuation<? super Unit> continuation);

    public abstract Object removeOldSyncs(long timeout, Continuation<? super Unit> continuation);
}
