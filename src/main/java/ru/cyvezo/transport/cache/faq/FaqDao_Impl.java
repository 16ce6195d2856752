/*
 * Stores and reads the FAQ cache in a Room database. Each read binds its filters into a pooled
 * query and maps the cursor rows into id lists or FaqItemDB objects. Each write runs in a database
 * transaction through CoroutinesRoom, so callers suspend on a Kotlin continuation. The fixed
 * delete and update statements are built once in the constructor and shared, so each call must
 * acquire them and then release them; the variable-length delete builds its SQL on every call.
 * Filters on map use map IN (0,?), so rows stored with map 0 belong to every map.
 */
package ru.cyvezo.transport.cache.faq;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;

import kotlin.coroutines.Continuation;

import app.host.session.DimensionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import ru.cyvezo.transport.api.models.faq.FaqListItem;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;


public final class FaqDao_Impl extends FaqDao {
  /**
   * Database that every query and statement runs against; it also provides the begin, success and
   * end transaction calls that the write methods use.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole FaqItemDB rows; because of OR REPLACE, a row that conflicts with an existing one
   * replaces it instead of failing the insert.
   */
  private final EntityInsertionAdapter<FaqItemDB> __insertionAdapterOfFaqItemDB;

  /**
   * Shared statements: only one caller can hold each at a time, so every user acquires it, binds
   * it, executes it and releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveNotActualFaq;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllFaqs;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFaqWeight;

  /**
   * Only creates the adapter and statement objects; each supplies its SQL text through
   * createQuery.
   */
  public FaqDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaqItemDB = new EntityInsertionAdapter<FaqItemDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The fid slot goes through nullif, so a fid of 0 is stored as NULL while, for example,
        // fid 12 is stored as 12.
        return "INSERT OR REPLACE INTO `faq` (`id`,`title`,`answer`,`language`,`updated`,`map`,`region`,`weight`,`fid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final FaqItemDB entity) {
        // Indexes follow the column order of the INSERT text; a string field binds NULL when it is
        // absent, and numeric fields are always bound.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getAnswer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAnswer());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLanguage());
        }
        statement.bindLong(5, entity.getUpdated());
        statement.bindLong(6, entity.getMap());
        statement.bindLong(7, entity.getRegion());
        statement.bindLong(8, entity.getWeight());
        statement.bindLong(9, entity.getFid());
      }
    };
    this.__preparedStmtOfRemoveNotActualFaq = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes the row for this id and language only when its stored updated value differs from
        // the argument, so a row already at that value survives.
        final String _query = "DELETE FROM faq WHERE id = ? AND language = ?  AND updated != ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllFaqs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // map IN (0,?) also matches rows stored with map 0, so clearing one map also clears the
        // entries shared by all maps.
        final String _query = "DELETE FROM faq WHERE region = ? AND language = ? AND map IN (0,?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFaqWeight = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The weight != ? guard makes the statement change no row when the row already has the
        // requested weight.
        final String _query = "UPDATE faq SET weight = ? WHERE id = ? AND weight != ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps to a primitive or a String.
    return Collections.emptyList();
  }

  @Override
  public Object getAllFaqIds(final String language, final int map, final int region,
      final Continuation<? super List<Integer>> $completion) {
    // Lower weights come first. With map 5 the query returns rows whose map is 0 or 5 and skips
    // rows with map 3.
    final String _sql = "SELECT id FROM faq WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY weight ASC";
    // Pooled query with three argument slots; the finally block returns it to the pool after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, region);
    _argIndex = 2;
    // A null language binds NULL, and language = NULL is never true in SQL, so the list comes back
    // empty.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // also binds the map argument
    _statement.bindLong(3, map);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a wrapping transaction; the cancellation signal lets the
    // query stop if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          // The cursor's row count sets the list's initial capacity, so the list does not grow
          // while rows are added.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // A NULL id becomes a null element rather than 0.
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
          // The release has to come after the cursor is closed, because the released query object
          // can be reused by another caller.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllFaqs(final String language, final int map, final int region,
      final Continuation<? super List<FaqItemDB>> $completion) {
    final String _sql = "SELECT * FROM faq WHERE region = ? AND language = ? AND map IN (0,?) ORDER BY weight ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The bind order (region, language, map) matches the placeholder order in the WHERE clause,
    // not the parameter order of the method.
    _statement.bindLong(_argIndex, region);
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // also binds the map argument
    _statement.bindLong(3, map);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FaqItemDB>>() {
      @Override
      @NonNull
      public List<FaqItemDB> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          // Columns are found by name because SELECT * does not fix their positions; a missing
          // column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
          final List<FaqItemDB> _result = new ArrayList<FaqItemDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FaqItemDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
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
            final long _tmpFid;
            _tmpFid = _cursor.getLong(_cursorIndexOfFid);
            // The constructor arguments follow the table's column order, from id through fid.
            _item = new FaqItemDB(_tmpId,_tmpTitle,_tmpAnswer,_tmpLanguage,_tmpUpdated,_tmpMap,_tmpRegion,_tmpWeight,_tmpFid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getFaq(final int faqId, final String language, final int map, final int region,
      final Continuation<? super List<FaqItemDB>> $completion) {
    // Same filter as getAllFaqs with the id added; the result is still a list, which is empty when
    // no row matches.
    final String _sql = "SELECT * FROM faq WHERE id = ? AND region = ? AND language = ? AND map IN (0,?) ORDER BY weight ASC";
    // Four slots, bound below in the order id, region, language, map.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, faqId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, region);
    _argIndex = 3;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // also binds the map argument
    _statement.bindLong(4, map);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FaqItemDB>>() {
      @Override
      @NonNull
      public List<FaqItemDB> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
          final List<FaqItemDB> _result = new ArrayList<FaqItemDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FaqItemDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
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
            final long _tmpFid;
            _tmpFid = _cursor.getLong(_cursorIndexOfFid);
            _item = new FaqItemDB(_tmpId,_tmpTitle,_tmpAnswer,_tmpLanguage,_tmpUpdated,_tmpMap,_tmpRegion,_tmpWeight,_tmpFid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertFaq(final FaqItemDB faq, final Continuation<? super Unit> $completion) {
    // true marks this as a write, so Room runs the callable in its transaction context; the
    // explicit begin and end below wrap the insert itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFaqItemDB.insert(faq);
          // If the insert throws, this line is skipped and endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertFaqs(final List<FaqItemDB> faqs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items go into one transaction, so one failing row rolls back the whole list; an
          // empty list commits nothing.
          __insertionAdapterOfFaqItemDB.insert(faqs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeAbsentFaqs(final String language, final int map, final int region,
      final List<Integer> actualIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built on each call because the NOT IN list needs one placeholder per id, so
        // its length changes with actualIds.
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM faq WHERE region = ? AND language = ? AND map IN (0,?) AND id NOT IN (");
        final int _inputSize = actualIds.size();
        // one placeholder per id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and fully bound before the transaction begins; only the
        // execution runs inside it.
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
        _stmt.bindLong(_argIndex, map);
        // Id placeholders come after region, language and map; for actualIds [4, 9] the ids take
        // slots 4 and 5.
        int _argIndex_1 = 4;
        for (Integer _item : actualIds) {
          // A null id binds NULL, and a NULL inside NOT IN makes the test never true, so such a
          // call deletes no rows.
          if (_item == null) {
            _stmt.bindNull(_argIndex_1);
          } else {
            _stmt.bindLong(_argIndex_1, _item);
          }
          _argIndex_1++;
        }
        __db.beginTransaction();
        try {
          // Deletes every row in this region, language and map scope, map 0 rows included, whose
          // id is not in actualIds.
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
  public Object removeAllFaqs(final String language, final int map, final int region,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared statement; the outer finally hands it back even if the delete or the
        // transaction calls throw.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllFaqs.acquire();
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
        // The transaction try sits inside the release try, so the transaction ends before the
        // statement is released.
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
          __preparedStmtOfRemoveAllFaqs.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object removeAllNotActualFaqs(final List<FaqListItem> faqList, final int region,
      final int map, final String language, final Continuation<? super Unit> $completion) {
    // runs the inherited implementation inside a transaction
    return DimensionUtils.withTransaction(__db,
        (__cont) -> runRemoveAllNotActualFaqs(this, faqList, region, map, language, __cont),
        $completion);
  }

  /**
   * Static entry point called by the transaction lambda; it reaches the inherited logic through
   * removeAllNotActualFaqsBody.
   */
  public static Object runRemoveAllNotActualFaqs(FaqDao_Impl dao, List faqList, int region, int map,
      String language, Continuation $completion) {
    return dao.removeAllNotActualFaqsBody(faqList,region,map,language,$completion);
  }

  /**
   * Static bridge for DaoDispatchLambda kind 1: the same transaction body as
   * runRemoveAllNotActualFaqs.
   */
  public static Object callRemoveAllNotActual(FaqDao_Impl dao, List faqList, int map, int region,
      String language, Continuation $completion) {
    return runRemoveAllNotActualFaqs(dao, faqList, map, region, language, $completion);
  }

  @Override
  public Object removeNotActualFaq(final int id, final String language, final long updated,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Example: for id 3, language "en" and updated 100, a stored row with updated 90 is
        // deleted, and one with updated 100 is kept.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualFaq.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        if (language == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, language);
        }
        _argIndex = 3;
        // The third slot is the updated stamp that the row must differ from to be deleted.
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
          // Released in the outer finally so the next caller can acquire the shared statement even
          // after a failure.
          __preparedStmtOfRemoveNotActualFaq.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFaqWeight(final int id, final int weight,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same acquire, execute, release pattern as the delete methods.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFaqWeight.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, weight);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 3;
        // weight is bound twice, as the new value and as the guard. For id 7 and weight 2, a row
        // already at weight 2 is left as it is, and a row at weight 5 becomes 2.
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
          // Always released, whether the update commits or throws.
          __preparedStmtOfUpdateFaqWeight.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * A static method cannot call super, and calling removeAllNotActualFaqs on the instance would
   * dispatch to the override and open another withTransaction. This private method reaches
   * FaqDao's own implementation directly.
   */
  private Object removeAllNotActualFaqsBody(final List<FaqListItem> faqList, final int region,
      final int map, final String language, final Continuation<? super Unit> $completion) {
    return super.removeAllNotActualFaqs(faqList, region, map, language, $completion);
  }
}
