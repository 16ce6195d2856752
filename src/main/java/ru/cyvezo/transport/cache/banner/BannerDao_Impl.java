/*
 * Implements the banner cache on Room: it reads banner rows or their ids for a region, language
 * and map, inserts rows, and deletes or reweights them. Most methods pass a Callable and the
 * caller's Continuation to CoroutinesRoom.execute, so each runs as a suspending call. Reads use a
 * pooled RoomSQLiteQuery and a cancellation signal. Writes wrap their statement in begin,
 * mark-successful and end transaction. The three fixed statements are compiled lazily as
 * SharedSQLiteStatement fields, and removeAllNotActualBanners routes through DaoDispatchLambda
 * back into the inherited BannerDao body.
 */
package ru.cyvezo.transport.cache.banner;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import ru.cyvezo.transport.api.models.banner.BannerListItem;

import app.host.session.DimensionUtils;

import kotlin.coroutines.Continuation;

public final class BannerDao_Impl extends BannerDao {
    /**
     * Database that every statement is compiled against and every transaction is opened on.
     */
    private final RoomDatabase __db;

    /**
     * Used by insertBanner and insertBanners; the SQL and binding live in BannerDao_Impl$1.
     */
    private final EntityInsertionAdapter<BannerItemDB> __insertionAdapterOfBannerItemDB;

    /**
     * Each shared statement hands out one cached compiled statement. Callers must release it after
     * use so that later acquires can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllBanners;

    private final SharedSQLiteStatement __preparedStmtOfRemoveNotActualBanner;

    private final SharedSQLiteStatement __preparedStmtOfUpdateBannerWeight;

    /**
     * Only stores the database and builds the statement holders. Their SQL is compiled when a
     * statement is first acquired.
     */
    public BannerDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBannerItemDB = new BannerDao_Impl$1(this, __db);
        this.__preparedStmtOfRemoveNotActualBanner = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the banner with this id and language unless its updated stamp equals the
                // given value. For example, with id 7 and updated 100, a row stamped 100 stays and
                // a row stamped 90 is deleted.
                final String _query = "DELETE FROM banner WHERE id = ? AND language = ? "
                        + " AND updated != ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAllBanners = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // map IN (0,?) matches rows with map 0 as well as the given map. With map 4 it
                // deletes the rows of map 0 and map 4 for that region and language.
                final String _query = "DELETE FROM banner WHERE region = ? AND language = ? AND map IN (0,?)";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBannerWeight = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The weight != ? guard is bound to the same value as SET, so rows already at the
                // target are left alone. For id 3 and weight 10, a row already holding 10 is not
                // written.
                final String _query = "UPDATE banner SET weight = ? WHERE id = ? AND weight != ?";
                return _query;
            }
        };
    }

    @Override
    public Object getAllBannerIds(final String language, final int lUid, final int region,
                                  final Continuation<? super List<Integer>> arg3) {
        // Ids come back lightest weight first. map IN (0,?) also returns rows whose map is 0.
        final String _sql = "SELECT id FROM banner WHERE region = ? AND language = ?"
                + " AND map IN (0,?) ORDER BY weight ASC";
        // Pooled query with three argument slots. It goes back to the pool through release in the
        // finally below, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex = 2;
        // A null language is bound as NULL. Because language = NULL is never true in SQL, such a
        // call returns an empty list.
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        // argument 3 (map) is handed over together with the cancellation signal
        _statement.bindLong(3, lUid);
        // false means no transaction is opened for this read. The cancellation signal lets the
        // query stop when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                // The cursor comes from DimensionUtils.query with the bound statement. The finally
                // closes it and releases the statement even when reading throws.
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    // Capacity is preset to the row count. A NULL id becomes a null entry in the
                    // list, not 0.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg3);
    }

    @Override
    public Object getAllBanners(final String language, final int lUid, final int region, final Continuation<? super List<BannerItemDB>> arg3) {
        // Same filter and ordering as getAllBannerIds, but every column is read into BannerItemDB
        // objects.
        final String _sql = "SELECT * FROM banner WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY weight ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex = 2;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        // argument 3 (map) is handed over together with the cancellation signal
        _statement.bindLong(3, lUid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BannerItemDB>>() {
            @Override
            public List<BannerItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws if a column is missing from the result.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
                    final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
                    final List<BannerItemDB> _result = new ArrayList<BannerItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BannerItemDB _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final String _tmpPicture;
                        if (_cursor.isNull(_cursorIndexOfPicture)) {
                            _tmpPicture = null;
                        } else {
                            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        final int _tmpMap;
                        _tmpMap = _cursor.getInt(_cursorIndexOfMap);
                        final int _tmpRegion;
                        _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
                        final int _tmpWeight;
                        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                        final long _tmpBid;
                        _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                        // Arguments follow the BannerItemDB constructor order. The five text
                        // columns may be null, and the numeric columns are read directly.
                        _item = new BannerItemDB(_tmpId,_tmpTitle,_tmpSubtitle,_tmpPicture,_tmpUrl,_tmpLanguage,_tmpUpdated,_tmpMap,_tmpRegion,_tmpWeight,_tmpBid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg3);
    }

    @Override
    public Object insertBanner(final BannerItemDB item,
                               final Continuation<? super Unit> arg2) {
        // true puts the Callable on Room's transaction executor. The transaction itself is opened
        // explicitly below.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the write back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBannerItemDB.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg2);
    }

    @Override
    public Object insertBanners(final List<BannerItemDB> items,
                                final Continuation<? super Unit> arg2) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction, so a failure on any item rolls back
                    // all of them. An empty list inserts nothing.
                    __insertionAdapterOfBannerItemDB.insert(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg2);
    }

    @Override
    public Object removeAbsentBanners(final String language, final int map, final int region,
                                      final List<Integer> actualIds, final Continuation<? super Unit> arg4) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The IN list length depends on actualIds, so this SQL is built and compiled on
                // every call instead of using a shared statement. With ids [7, 9] it ends in id
                // NOT IN (?,?).
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM banner WHERE region = ? AND language = ? AND map IN (0,?) AND id NOT IN (");
                final int _inputSize = actualIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex = 2;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex = 3;
                // Slots follow the SQL: region is 1, language 2 and map 3, then the ids start at
                // slot 4. So [7, 9] are bound to slots 4 and 5.
                _stmt.bindLong(_argIndex, map);
                _argIndex = 4;
                for (Integer _item : actualIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // An empty actualIds gives NOT IN (), which SQLite accepts as true for every row.
                // In that case all banners of that region and language with map 0 or the given map
                // are deleted.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg4);
    }

    @Override
    public Object removeAllBanners(final String language, final int map, final int region,
                                   final Continuation<? super Unit> arg3) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before binding and released in the outer finally, so
                // the shared statement is freed even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllBanners.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex = 2;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex = 3;
                _stmt.bindLong(_argIndex, map);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfRemoveAllBanners.release(_stmt);
                }
            }
        }, arg3);
    }

    @Override
    public Object removeAllNotActualBanners(final List<BannerListItem> banners, final int mapUid, final int lUid, final String language,
                                            final Continuation<? super Unit> arg5) {
        // Instead of a Callable, the work is a DaoDispatchLambda of kind 0 handed to
        // DimensionUtils.performInTransaction. When invoked, that lambda comes back through
        // callRemoveAllNotActualBanners.
        return DimensionUtils.performInTransaction(__db, new DaoDispatchLambda(this, banners, mapUid, lUid, language, 0), arg5);
    }

    @Override
    public Object removeNotActualBanner(final int id, final String language, final long updated,
                                        final Continuation<? super Unit> arg4) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // id, language and updated fill the three placeholders in the order the DELETE
                // names them.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualBanner.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                _argIndex = 2;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex = 3;
                _stmt.bindLong(_argIndex, updated);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfRemoveNotActualBanner.release(_stmt);
                }
            }
        }, arg4);
    }

    @Override
    public Object updateBannerWeight(final int id, final int weight,
                                     final Continuation<? super Unit> arg3) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBannerWeight.acquire();
                int _argIndex = 1;
                // weight is bound twice: once for SET and once for the != guard.
                _stmt.bindLong(_argIndex, weight);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, weight);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateBannerWeight.release(_stmt);
                }
            }
        }, arg3);
    }

    /**
     * Returns an empty list, so this DAO declares no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Static entry point that lets DaoDispatchLambda, a separate class, reach the private
     * doRemoveAllNotActualBanners on the given instance.
     */
    public static Object callRemoveAllNotActualBanners(BannerDao_Impl _this,
                                                       List banners, int mapUid, int lUid, String language,
                                                       Continuation continuation) {
        return _this.doRemoveAllNotActualBanners(banners, mapUid, lUid, language, continuation);
    }

    // runs the default implementation of BannerDao inside the transaction
    private Object doRemoveAllNotActualBanners(List banners, int mapUid, int lUid, String language,
                                               Continuation continuation) {
        // A super call can only be made from inside this class, which is why it sits in a private
        // instance method reached through the static bridge.
        return super.removeAllNotActualBanners(banners, mapUid, lUid, language, continuation);
    }
}
