/*
 * Implements the news cache's data access on a Room database. Each write runs as a suspend call
 * through CoroutinesRoom on its transaction path, binds its arguments into a shared or freshly
 * compiled SQLite statement, and commits inside an explicit begin/end transaction. Each read binds
 * a pooled RoomSQLiteQuery, runs it through DimensionUtils.query and copies the cursor rows into
 * NewsItemDB, NewsListItemDB or boxed values. Most reads and deletes scope rows by region,
 * language and map, where the map test also admits rows whose map is 0. Five operations keep their
 * bodies in the inherited NewsDao: their overrides pass them through
 * DimensionUtils.withTransaction, while static bridges reach the same bodies without that wrapper.
 */
package ru.cyvezo.transport.cache.news;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.cyvezo.transport.api.models.news.NewsListItem;
import ru.cyvezo.transport.api.models.news.NewsPinnedListItem;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.host.session.DimensionUtils;

/**
 * Every field is final and set once in the constructor. Per-call state lives only in locals,
 * pooled queries and acquired statements.
 */
public final class NewsDao_Impl extends NewsDao {

    /**
     * This database is the one every statement compiles against and every transaction begins and
     * ends on. It is also the first argument to each DimensionUtils call.
     */
    private final RoomDatabase __db;
    /**
     * This adapter writes NewsItemDB rows for both insertNews overloads. It supplies the INSERT OR
     * REPLACE text and the per-column binding, so those two methods only manage the transaction
     * around it.
     */
    private final EntityInsertionAdapter<NewsItemDB> __insertionAdapterOfNewsItemDB;
    /**
     * Each shared statement holds one fixed SQL string. A call acquires it, binds every
     * placeholder, runs it and releases it in finally, so the next call can reuse the same
     * compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveNotActualNews;
    private final SharedSQLiteStatement __preparedStmtOfRemoveNewsOlderWhen;
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllNews;
    /**
     * The _1 suffix separates the statement of the no-argument removeAllNews, which empties the
     * whole table, from the scoped overload's statement on the line above.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllNews_1;
    private final SharedSQLiteStatement __preparedStmtOfRemoveNews;
    private final SharedSQLiteStatement __preparedStmtOfSetReadForNews;
    private final SharedSQLiteStatement __preparedStmtOfSetPinnedForNews;

    /**
     * Every statement object is built here, up front. The SQL that each createQuery returns is
     * what the matching method binds against, so the placeholder order in a string must match the
     * bind order in its method.
     */
    public NewsDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNewsItemDB = new NewsItemInsertionAdapter(this, database);

        this.__preparedStmtOfRemoveNotActualNews = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders are 1 id, 2 language and 3 updated. Rows of that id and language
                // are deleted unless their updated equals the bound value, and region and map are
                // not checked. With updated 200 bound, a row stamped 150 goes and a row stamped
                // 200 stays.
                String _query = "DELETE FROM news WHERE id = ? AND language = ?  AND updated != ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNewsOlderWhen = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders are 1 region, 2 language, 3 map, 4 id and 5 created. A row goes
                // only when its id and its created are both below the bounds. With id 100 and
                // created 5000, a row of id 90 created at 4000 is deleted, but a row of id 90
                // created at 6000 stays.
                String _query = "DELETE FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND id < ? AND created < ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAllNews = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The test map IN (0,?) puts rows of map 0 in every map's scope. With map 7 bound,
                // rows of map 0 and map 7 are deleted and rows of map 5 are not.
                String _query = "DELETE FROM news WHERE region = ? AND language = ? AND map IN (0,?)";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAllNews_1 = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // This statement has no placeholders and clears the whole table, whatever the
                // region, language or map.
                String _query = "DELETE FROM news";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNews = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders are 1 id, 2 region, 3 language and 4 map. Id comes first here,
                // while the other scoped deletes start with region, and removeNews binds in this
                // order.
                String _query = "DELETE FROM news WHERE id = ? AND region = ? AND language = ? AND map IN (0,?)";
                return _query;
            }
        };
        this.__preparedStmtOfSetReadForNews = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // This update sets read on every row with the id, across all regions, languages
                // and maps. The flag is stored as 1 or 0.
                String _query = "UPDATE news SET read = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetPinnedForNews = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Unlike the read update, pinned changes only inside the region, language and map
                // scope. Rows of that id outside the scope keep their pinned value.
                String _query = "UPDATE news SET pinned = ? WHERE id = ? AND region = ? AND language = ? AND map IN (0,?)";
                return _query;
            }
        };
    }

    /**
     * The body is the inherited NewsDao method. This override only hands it to
     * DimensionUtils.withTransaction along with the database, and the lambda forwards the
     * continuation that wrapper passes in as _cont.
     */
    @Override
    public Object removeAllNotActualPinnedNews(final List<NewsPinnedListItem> news, final int map, final String language, Continuation<? super Unit> $completion) {
        return DimensionUtils.withTransaction(__db, _cont -> NewsDao_Impl.super.removeAllNotActualPinnedNews(news, map, language, (Continuation<? super Unit>) _cont), $completion);
    }

    /**
     * This follows the same pattern as above: the inherited body receives the five arguments
     * unchanged, showPinned included, inside the DimensionUtils.withTransaction call.
     */
    @Override
    public Object removeAllNotActualNews(final List<NewsListItem> news, final int map, final int region, final String language, final boolean showPinned, Continuation<? super Unit> $completion) {
        return DimensionUtils.withTransaction(__db, _cont -> NewsDao_Impl.super.removeAllNotActualNews(news, map, region, language, showPinned, (Continuation<? super Unit>) _cont), $completion);
    }

    /**
     * The arguments keep the inherited order limit, language, map, region. The bridge
     * invokeRemoveOutdatedNews repeats that order when it calls the same body without the wrapper.
     */
    @Override
    public Object removeOutdatedNews(final int limit, final String language, final int map, final int region, Continuation<? super Unit> $completion) {
        return DimensionUtils.withTransaction(__db, _cont -> NewsDao_Impl.super.removeOutdatedNews(limit, language, map, region, (Continuation<? super Unit>) _cont), $completion);
    }

    @Override
    public Object clearAllPinnedFlag(final String language, final int map, final int region,
            Continuation<? super Unit> $completion) {

        // The cast on _cont adapts the continuation the wrapper supplies to the parameter type the
        // inherited clearAllPinnedFlag declares.
        return DimensionUtils.withTransaction(__db,
                _cont -> NewsDao_Impl.super.clearAllPinnedFlag(language, map, region, (Continuation<? super Unit>) _cont), $completion);
    }

    @Override
    public Object updatePinnedNewsFlags(final List<NewsPinnedListItem> list, final int map,
            final int region, final String language, Continuation<? super Unit> $completion) {
        // Inside the wrapper the call lands on the inherited updatePinnedNewsFlags.
        // callRemoveAllNotActual reaches that same inherited body directly.
        return DimensionUtils.withTransaction(__db,
                _cont -> NewsDao_Impl.super.updatePinnedNewsFlags(list, map, region, language, (Continuation<? super Unit>) _cont), $completion);
    }

    /**
     * Static bridges for the single-argument callbacks (NewsLookupFunction, NewsQueryFunction,
     * MapQueryFunction and DaoDispatchLambda): each runs the inherited NewsDao body, as the
     * transaction lambdas above do. A super call is only possible from inside this class.
     */
    public static Object invokeClearAllPinnedFlag(NewsDao_Impl dao, String language, int map, int region, Continuation $completion) {
        // This goes through the private super bridge rather than dao.clearAllPinnedFlag, so the
        // DimensionUtils.withTransaction wrapper of the override is not applied on this path.
        return dao.superClearAllPinnedFlag(language, map, region, $completion);
    }

    public static Object invokeRemoveOutdatedNews(NewsDao_Impl dao, int limit, String language, int map, int region, Continuation $completion) {
        // The arguments pass through in the inherited method's order: limit, language, map,
        // region. Map and region are both int, so swapping them would still compile but would
        // scope the work to the wrong rows.
        return dao.superRemoveOutdatedNews(limit, language, map, region, $completion);
    }

    public static Object invokeRemoveAllNotActualPinnedNews(NewsDao_Impl dao, List news, int map, String language, Continuation $completion) {
        // The raw List and Continuation go on unchecked, so the inherited method receives whatever
        // element type the caller put in the list.
        return dao.superRemoveAllNotActualPinnedNews(news, map, language, $completion);
    }

    /**
     * DaoDispatchLambda's news kind: (list, map, region, language) is the argument shape of
     * updatePinnedNewsFlags, the only NewsDao transaction that takes it.
     */
    public static Object callRemoveAllNotActual(NewsDao_Impl dao, List list, int map, int region, String language, Continuation $completion) {
        // The order (list, map, region, language) is kept exactly. Map and region are both int, so
        // an accidental swap here would not be caught by the compiler.
        return dao.superUpdatePinnedNewsFlags(list, map, region, language, $completion);
    }

    /**
     * These private methods exist because super.method(...) is legal only inside this class. Each
     * one calls straight into NewsDao and so bypasses this class's override of that method, along
     * with its wrapper.
     */
    private Object superClearAllPinnedFlag(String language, int map, int region, Continuation $completion) {
        return super.clearAllPinnedFlag(language, map, region, $completion);
    }

    private Object superRemoveOutdatedNews(int limit, String language, int map, int region, Continuation $completion) {
        return super.removeOutdatedNews(limit, language, map, region, $completion);
    }

    private Object superRemoveAllNotActualPinnedNews(List news, int map, String language, Continuation $completion) {
        return super.removeAllNotActualPinnedNews(news, map, language, $completion);
    }

    private Object superUpdatePinnedNewsFlags(List list, int map, int region, String language, Continuation $completion) {
        return super.updatePinnedNewsFlags(list, map, region, language, $completion);
    }

    @Override
    public Object insertNews(final NewsItemDB item, Continuation<? super Unit> $completion) {
        // The true flag marks this as transactional work, so CoroutinesRoom runs the callable on
        // the database's transaction executor instead of the plain query executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls the transaction back, so nothing from the failed call is kept.
                __db.beginTransaction();
                try {
                    // Because the SQL is INSERT OR REPLACE, a row that clashes on a unique key
                    // replaces the stored row instead of failing the insert.
                    __insertionAdapterOfNewsItemDB.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertNews(final List<NewsItemDB> items, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list is written in one transaction, so either every item is kept
                    // or, if any insert throws, none is. An empty list writes nothing and still
                    // commits.
                    __insertionAdapterOfNewsItemDB.insert(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object removeAbsentNews(final String language, final int map, final int region,
            final List<Integer> actualIds, final long minCreatedThreshold,
            final long maxCreatedThreshold, Continuation<? super Unit> $completion) {
        // This deletes scope rows whose created lies in the inclusive window from
        // minCreatedThreshold to maxCreatedThreshold and whose id is not in actualIds. The SQL is
        // built on each call because the IN list needs one placeholder per id, which no fixed
        // shared statement can hold.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder _stringBuilder = new StringBuilder("DELETE FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND created >= ? AND created <= ? AND id NOT IN (");
                final int _inputSize = actualIds.size();
                // For actualIds [4, 7] the text ends in "id NOT IN (?,?)" and the ids bind at
                // indexes 6 and 7, after the five fixed arguments. For an empty list no
                // placeholders are added, and SQLite reads "NOT IN ()" as true, so every row in
                // the scope and window is deleted.
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // The statement is compiled from the per-call text rather than acquired from a
                // shared statement, so there is no release step for it afterwards.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
                _stmt.bindLong(_argIndex, map);
                _argIndex ++;
                // Both bounds are inclusive, because the SQL uses >= and <=. With min 100 and max
                // 200, rows created at 100 and at 200 are both candidates for deletion.
                _stmt.bindLong(_argIndex, minCreatedThreshold);
                _argIndex ++;
                _stmt.bindLong(_argIndex, maxCreatedThreshold);
                _argIndex ++;
                // A null id binds SQL NULL. Under SQL's NOT IN rules, a NULL in the list makes the
                // test NULL for every row whose id matches no other entry, so such a list deletes
                // nothing.
                for (Integer _item : actualIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex ++;
                }
                // Compiling and binding happen before the transaction begins, so only the delete
                // itself runs inside it.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object removeAllNews(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The acquire sits outside the outer try, and the release sits in that try's
                // finally. The statement therefore returns to the shared holder even when
                // beginTransaction or the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllNews_1.acquire();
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
                    // The release runs after endTransaction, whether the delete committed or
                    // rolled back.
                    __preparedStmtOfRemoveAllNews_1.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object removeAllNews(final String language, final int map, final int region,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The binds follow the SQL: region at 1, language at 2, map at 3. A null language
                // binds NULL, and language = NULL is never true in SQL, so such a call deletes
                // nothing.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllNews.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
                // Map is the last placeholder, so _argIndex is not advanced after this bind.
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
                    __preparedStmtOfRemoveAllNews.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object removeNews(final int id, final String language, final int map, final int region,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Id binds first because the SQL lists id before region. The delete touches at
                // most the rows of that id inside the scope, and an absent id deletes nothing
                // without any error.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNews.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                _argIndex ++;
                _stmt.bindLong(_argIndex, region);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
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
                    __preparedStmtOfRemoveNews.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object removeNewsOlderWhen(final int id, final String language, final int map,
            final int region, final long created, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Region, language and map bind at 1 to 3, then the two strict upper bounds, id at
                // 4 and created at 5.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNewsOlderWhen.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
                _stmt.bindLong(_argIndex, map);
                _argIndex ++;
                _stmt.bindLong(_argIndex, id);
                _argIndex ++;
                // Created is a long and binds without narrowing, so millisecond-sized stamps are
                // compared in full.
                _stmt.bindLong(_argIndex, created);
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
                    __preparedStmtOfRemoveNewsOlderWhen.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object removeNotActualNews(final int id, final String language, final long updated,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Only id, language and updated are bound. After this call, the only rows of that
                // id and language left are those whose updated equals the bound value.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualNews.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
                // Updated is compared with !=, so a row whose stored updated is larger than the
                // bound value is deleted too.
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
                    __preparedStmtOfRemoveNotActualNews.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object setReadForNews(final int id, final boolean read,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadForNews.acquire();
                int _argIndex = 1;
                // The boolean is stored as 1 or 0, the same encoding the row readers decode with
                // != 0.
                final int _tmp = read ? 1 : 0;
                // Read binds first and id second, matching SET before WHERE in the SQL.
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex ++;
                _stmt.bindLong(_argIndex, id);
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
                    __preparedStmtOfSetReadForNews.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object setPinnedForNews(final int id, final boolean pinned, final String language,
            final int map, final int region, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetPinnedForNews.acquire();
                int _argIndex = 1;
                // This statement has five placeholders: pinned as 1 or 0, then id, region,
                // language and map. An id absent from the scope updates zero rows, without error.
                final int _tmp = pinned ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex ++;
                _stmt.bindLong(_argIndex, id);
                _argIndex ++;
                _stmt.bindLong(_argIndex, region);
                _argIndex ++;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex ++;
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
                    __preparedStmtOfSetPinnedForNews.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllNews(final int lastId, final int limit, final String language,
            final int map, final int region, Continuation<? super List<NewsItemDB>> $completion) {
        // This is keyset paging: scope rows with id below lastId, newest id first, at most limit
        // rows. With ids 10 down to 1 stored, lastId 8 and limit 3 return 7, 6 and 5, and the next
        // page passes 5. The 5 passed to acquire is the placeholder count, which must match the
        // question marks in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND id < ? ORDER BY id DESC LIMIT ?", 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        _argIndex ++;
        _statement.bindLong(_argIndex, lastId);
        // Limit binds at the literal index 5 rather than through _argIndex, which is 4 at this
        // point. SQLite treats a negative LIMIT as no limit, so -1 returns every row below lastId
        // and 0 returns none.
        _statement.bindLong(5, limit);
        // The signal goes to CoroutinesRoom.execute, which cancels it if the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this as a plain read, not as a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    // Columns of SELECT * are found by name, so the mapping does not depend on the
                    // table's column order. getColumnIndexOrThrow throws if any of the twelve
                    // names is missing.
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    // The list is sized to the cursor's row count up front. No matching rows gives
                    // an empty list, never null.
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        // Text columns map SQL NULL to a Java null, while numeric columns are read
                        // directly with getInt or getLong.
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        // Pinned is stored as an integer, and any non-zero value reads as true.
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        // The constructor arguments run id through nid, the same order in which
                        // NewsItemInsertionAdapter binds the columns.
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released in finally, after the
                    // rows are copied out, whether the mapping finished or threw.
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllNews(final int maxLen, final String language,
            final int map, final int region, Continuation<? super List<NewsItemDB>> $completion) {
        // This is the first-page variant: the same scope and newest-first order with no id bound,
        // returning the newest maxLen rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY id DESC LIMIT ?", 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        // maxLen binds at the literal index 4, because _argIndex stops at 3 after the map bind.
        _statement.bindLong(4, maxLen);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllNewsIds(final String language, final int map, final int region,
            Continuation<? super List<Integer>> $completion) {
        // This query returns ids only, in ascending order, unlike the other id queries, which list
        // the newest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM news WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY id ASC", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        // Map binds at the literal index 3, and _argIndex is left at 2 without being advanced.
        _statement.bindLong(3, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final Integer _item;
                        // The single selected column is read at position 0. A NULL id is kept as a
                        // null element rather than skipped, so the list length equals the row
                        // count.
                        if (_properties.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _properties.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getUnreadNewsIds(final String language, final int map, final int region,
            Continuation<? super List<Integer>> $completion) {
        // Only rows with read exactly 0 are matched. Any row whose read is non-zero is left out,
        // which agrees with the != 0 decoding in the row readers.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND read = 0 ORDER BY id DESC", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(3, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final Integer _item;
                        if (_properties.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _properties.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNews(final int newsId, final String language, final int map, final int region,
            Continuation<? super List<NewsItemDB>> $completion) {
        // All matching rows come back as a list, and an id absent from the scope gives an empty
        // list. ORDER BY id DESC cannot reorder rows that all share the single bound id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE id = ? AND region = ? AND language = ? AND map IN (0,?) ORDER BY id DESC", 4);
        int _argIndex = 1;
        // Newsid binds at 1 because id leads the WHERE clause here. Region, language and map
        // follow at 2 to 4.
        _statement.bindLong(_argIndex, newsId);
        _argIndex ++;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(4, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNewsCreated(final int newsId, final String language, final int map,
            final int region, Continuation<? super List<Long>> $completion) {
        // Only the created column of the matching rows is returned, ordered by nid descending, so
        // the row with the largest nid comes first when more than one matches.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT created FROM news WHERE id = ? AND region = ? AND language = ? AND map IN (0,?) ORDER BY nid DESC", 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, newsId);
        _argIndex ++;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(4, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Long> _result = new ArrayList<Long>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final Long _item;
                        // A NULL created becomes a null Long in the list rather than being
                        // skipped.
                        if (_properties.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _properties.getLong(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNewsTitles(final int lastId, final int limit, final String language,
            final int map, final int region, Continuation<? super List<NewsListItemDB>> $completion) {
        // This uses the same keyset paging as the lastId overload of getAllNews, but projects six
        // columns into NewsListItemDB. It leaves out description, updated, language, map, region
        // and nid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, title, created, pinned, read, category FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND id < ? ORDER BY id DESC LIMIT ?", 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        _argIndex ++;
        _statement.bindLong(_argIndex, lastId);
        _statement.bindLong(5, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsListItemDB>>() {
            @Override
            public List<NewsListItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<NewsListItemDB> _result = new ArrayList<NewsListItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsListItemDB _item;
                        final int _tmpId;
                        // Projected columns are read by position, 0 to 5, in SELECT order: id,
                        // title, created, pinned, read, category. Reordering the SELECT list means
                        // changing these indexes.
                        _tmpId = _properties.getInt(0);
                        final String _tmpTitle;
                        if (_properties.isNull(1)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(1);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(2);
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(3);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(4);
                        _tmpRead = _tmp_1 != 0;
                        final String _tmpCategory;
                        if (_properties.isNull(5)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(5);
                        }
                        _item = new NewsListItemDB(_tmpId,_tmpTitle,_tmpCreated,_tmpPinned,_tmpRead,_tmpCategory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNewsTitles(final int maxLen, final String language,
            final int map, final int region, Continuation<? super List<NewsListItemDB>> $completion) {
        // This returns the first page of titles: the newest maxLen rows of the scope, with no id
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, title, created, pinned, read, category FROM news WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY id DESC LIMIT ?", 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        _statement.bindLong(4, maxLen);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsListItemDB>>() {
            @Override
            public List<NewsListItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<NewsListItemDB> _result = new ArrayList<NewsListItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsListItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(0);
                        final String _tmpTitle;
                        if (_properties.isNull(1)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(1);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(2);
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(3);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(4);
                        _tmpRead = _tmp_1 != 0;
                        final String _tmpCategory;
                        if (_properties.isNull(5)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(5);
                        }
                        _item = new NewsListItemDB(_tmpId,_tmpTitle,_tmpCreated,_tmpPinned,_tmpRead,_tmpCategory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNewsReadStatus(final int newsId,
            Continuation<? super List<Boolean>> $completion) {
        // Read is looked up by id alone, across every region, language and map, in ascending nid
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT read FROM news WHERE id = ? ORDER BY nid ASC", 1);
        _statement.bindLong(1, newsId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Boolean>>() {
            @Override
            public List<Boolean> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Boolean> _result = new ArrayList<Boolean>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final Boolean _item;
                        final Integer _tmp;
                        if (_properties.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _properties.getInt(0);
                        }
                        // Each value becomes null for SQL NULL, false for 0 and true otherwise, so
                        // a NULL flag stays distinct from false in the returned list.
                        if (_tmp == null) {
                            _item = null;
                        } else {
                            _item = _tmp != 0;
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPinnedNewsIds(final String language, final int map, final int region,
            Continuation<? super List<Integer>> $completion) {
        // Only rows with pinned exactly 1 match. A row holding some other non-zero pinned value
        // would decode as true in the row readers but is not returned here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND pinned = 1 ORDER BY id DESC", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(3, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final Integer _item;
                        if (_properties.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _properties.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPinnedNewsTitles(final String language, final int map, final int region,
            Continuation<? super List<NewsListItemDB>> $completion) {
        // Pinned titles are not paged: every pinned row of the scope is returned with no limit or
        // lastId, newest id first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, title, created, pinned, read, category FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND pinned = 1 ORDER BY id DESC", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(3, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsListItemDB>>() {
            @Override
            public List<NewsListItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<NewsListItemDB> _result = new ArrayList<NewsListItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsListItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(0);
                        final String _tmpTitle;
                        if (_properties.isNull(1)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(1);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(2);
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(3);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(4);
                        _tmpRead = _tmp_1 != 0;
                        final String _tmpCategory;
                        if (_properties.isNull(5)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(5);
                        }
                        _item = new NewsListItemDB(_tmpId,_tmpTitle,_tmpCreated,_tmpPinned,_tmpRead,_tmpCategory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPinnedNews(final String language, final int map, final int region,
            Continuation<? super List<NewsItemDB>> $completion) {
        // This returns the full rows of every pinned entry in the scope, unpaged and newest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND pinned = 1 ORDER BY id DESC", 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _statement.bindLong(3, map);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNotPinnedNews(final int lastId, final int limit, final String language,
            final int map, final int region, Continuation<? super List<NewsItemDB>> $completion) {
        // This is keyset paging over rows with pinned = 0. Combined with getPinnedNews, it covers
        // the rows whose pinned is 0 or 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND id < ? AND pinned = 0 ORDER BY id DESC LIMIT ?", 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        _argIndex ++;
        _statement.bindLong(_argIndex, lastId);
        // Limit binds at the literal index 5, after lastId at 4.
        _statement.bindLong(5, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNotPinnedNews(final int maxLen, final String language,
            final int map, final int region, Continuation<? super List<NewsItemDB>> $completion) {
        // This returns the first page of unpinned rows: the newest maxLen ids in the scope, with
        // no lower id bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news WHERE region = ? AND language = ? AND map IN (0,?) AND pinned = 0 ORDER BY id DESC LIMIT ?", 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, region);
        _argIndex ++;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex ++;
        _statement.bindLong(_argIndex, map);
        _statement.bindLong(4, maxLen);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsItemDB>>() {
            @Override
            public List<NewsItemDB> call() throws Exception {
                final Cursor _properties = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_properties, "id");
                    final int _title = CursorUtil.getColumnIndexOrThrow(_properties, "title");
                    final int _description = CursorUtil.getColumnIndexOrThrow(_properties, "description");
                    final int _created = CursorUtil.getColumnIndexOrThrow(_properties, "created");
                    final int _updated = CursorUtil.getColumnIndexOrThrow(_properties, "updated");
                    final int _language = CursorUtil.getColumnIndexOrThrow(_properties, "language");
                    final int _pinned = CursorUtil.getColumnIndexOrThrow(_properties, "pinned");
                    final int _read = CursorUtil.getColumnIndexOrThrow(_properties, "read");
                    final int _map = CursorUtil.getColumnIndexOrThrow(_properties, "map");
                    final int _region = CursorUtil.getColumnIndexOrThrow(_properties, "region");
                    final int _category = CursorUtil.getColumnIndexOrThrow(_properties, "category");
                    final int _nid = CursorUtil.getColumnIndexOrThrow(_properties, "nid");
                    final List<NewsItemDB> _result = new ArrayList<NewsItemDB>(_properties.getCount());
                    while (_properties.moveToNext()) {
                        final NewsItemDB _item;
                        final int _tmpId;
                        _tmpId = _properties.getInt(_id);
                        final String _tmpTitle;
                        if (_properties.isNull(_title)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _properties.getString(_title);
                        }
                        final String _tmpDescription;
                        if (_properties.isNull(_description)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _properties.getString(_description);
                        }
                        final long _tmpCreated;
                        _tmpCreated = _properties.getLong(_created);
                        final long _tmpUpdated;
                        _tmpUpdated = _properties.getLong(_updated);
                        final String _tmpLanguage;
                        if (_properties.isNull(_language)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _properties.getString(_language);
                        }
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _properties.getInt(_pinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpRead;
                        final int _tmp_1;
                        _tmp_1 = _properties.getInt(_read);
                        _tmpRead = _tmp_1 != 0;
                        final int _tmpMap;
                        _tmpMap = _properties.getInt(_map);
                        final int _tmpRegion;
                        _tmpRegion = _properties.getInt(_region);
                        final String _tmpCategory;
                        if (_properties.isNull(_category)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _properties.getString(_category);
                        }
                        final int _tmpNid;
                        _tmpNid = _properties.getInt(_nid);
                        _item = new NewsItemDB(_tmpId,_tmpTitle,_tmpDescription,_tmpCreated,_tmpUpdated,_tmpLanguage,_tmpPinned,_tmpRead,_tmpMap,_tmpRegion,_tmpCategory,_tmpNid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _properties.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because every column is mapped by hand to an int, long, String or 0/1
        // boolean, so no type converters are involved.
        return Collections.emptyList();
    }
}
