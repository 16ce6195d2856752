/*
 * Implements SyncDao on the `sync` table. Each method wraps its SQL in a Callable and passes it to
 * CoroutinesRoom.execute, which runs it on Room's executor and resumes the continuation with the
 * result. All writes run inside an explicit transaction. The two delete statements are shared, so
 * each call acquires one and releases it afterwards, and the lookup releases its pooled query once
 * the cursor is consumed.
 */
package ru.cyvezo.transport.cache.sync;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.host.session.DimensionUtils;

import androidx.room.util.DBUtil;

public final class SyncDao_Impl extends SyncDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insertSync call.
     */
    private final EntityInsertionAdapter<SyncItemDB> __insertionAdapterOfSyncItemDB;
    private final SharedSQLiteStatement __preparedStmtOfRemoveOldSyncs;
    private final SharedSQLiteStatement __preparedStmtOfRemoveOldSyncs_1;

    public SyncDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSyncItemDB = new EntityInsertionAdapter<SyncItemDB>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SyncItemDB syncItemDB) {
                // A null number is bound as SQL NULL because bindString cannot take null.
                if (syncItemDB.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, syncItemDB.getNumber());
                }
                statement.bindLong(2, syncItemDB.getSector());
                statement.bindLong(3, syncItemDB.getTime());
                statement.bindLong(4, syncItemDB.getRegion());
                // The sid goes through nullif(?, 0), so a sid of 0 is written as NULL and any
                // other sid is written as given.
                statement.bindLong(5, syncItemDB.getSid());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique constraint replace the stored
                // row instead of failing the insert.
                return "INSERT OR REPLACE INTO `sync` (`number`,`sector`,`time`,`region`,`sid`) VALUES (?,?,?,?,nullif(?, 0))";
            }
        };
        this.__preparedStmtOfRemoveOldSyncs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes rows older than the timeout and also every row of the given region,
                // number and sector whatever its time. With timeout 1000, a row at time 900 is
                // removed, and so is a row at time 5000 that has the same key.
                return "DELETE FROM sync WHERE time < ? OR (region = ? AND number = ? AND sector = ?)";
            }
        };
        this.__preparedStmtOfRemoveOldSyncs_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the age filter applies here: rows with time equal to or newer than the
                // timeout stay.
                return "DELETE FROM sync WHERE time < ?";
            }
        };
    }

    /**
     * No type converters are needed, because every column maps to a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getLastSyncTimeout(String number, int sector, int region, Continuation<? super List<SyncItemDB>> continuation) {
        // The placeholders are ordered region, number, sector to match bind indexes 1 to 3, and
        // the rows come back in ascending sid order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sync WHERE region = ? AND number = ? AND sector = ? ORDER BY sid ASC", 3);
        _statement.bindLong(1, region);
        if (number == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, number);
        }
        // argument 3 (sector) is handed over together with the query when creating the cancellation signal
        _statement.bindLong(3, sector);
        // false means the read runs outside a transaction; the cancellation signal lets the query
        // be stopped if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<SyncItemDB>>() {
            @Override
            public List<SyncItemDB> call() {
                SyncItemDB syncItemDB;
                Cursor cursor = DimensionUtils.query(SyncDao_Impl.this.__db, _statement, false);
                try {
                    // Each index lookup throws if the column is missing from the result set.
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int sectorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sector");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int regionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "region");
                    int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
                    // The list is presized to the row count; an empty result gives an empty list,
                    // never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL number stays null in the item instead of becoming an empty
                        // string.
                        String itemNumber = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                        int itemSector = cursor.getInt(sectorIndex);
                        long time = cursor.getLong(timeIndex);
                        int itemRegion = cursor.getInt(regionIndex);
                        long sid = cursor.getLong(sidIndex);
                        syncItemDB = new SyncItemDB(itemNumber, itemSector, time, itemRegion, sid);
                        arrayList.add(syncItemDB);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSync(final SyncItemDB item, Continuation<? super Unit> continuation) {
        // true asks Room to treat this as a write; the explicit beginTransaction below opens the
        // actual transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SyncDao_Impl.this.__db.beginTransaction();
                try {
                    SyncDao_Impl.this.__insertionAdapterOfSyncItemDB.insert(item);
                    // Without this mark, endTransaction rolls the insert back, which happens
                    // whenever insert throws.
                    SyncDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SyncDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object removeOldSyncs(final long timeout, final String number, final int sector, final int region, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction opens, and the
                // outer finally releases it even if the transaction throws.
                SupportSQLiteStatement acquire = SyncDao_Impl.this.__preparedStmtOfRemoveOldSyncs.acquire();
                acquire.bindLong(1, timeout);
                acquire.bindLong(2, region);
                String value = number;
                // With a null number, the key clause compares against NULL and matches no row, so
                // only the age filter deletes.
                if (value == null) {
                    acquire.bindNull(3);
                } else {
                    acquire.bindString(3, value);
                }
                acquire.bindLong(4, sector);
                try {
                    SyncDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        SyncDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        SyncDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    SyncDao_Impl.this.__preparedStmtOfRemoveOldSyncs.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeOldSyncs(final long timeout, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Same acquire, bind, transaction and release order as the keyed delete, with a
                // single bound value.
                SupportSQLiteStatement acquire = SyncDao_Impl.this.__preparedStmtOfRemoveOldSyncs_1.acquire();
                acquire.bindLong(1, timeout);
                try {
                    SyncDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        SyncDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        SyncDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    SyncDao_Impl.this.__preparedStmtOfRemoveOldSyncs_1.release(acquire);
                }
            }
        }, continuation);
    }
}
