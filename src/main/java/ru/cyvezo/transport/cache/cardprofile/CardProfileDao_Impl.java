/*
 * Implements the card profile cache on a Room database, backed by the card_profile table. Writes
 * run through CoroutinesRoom.execute inside a transaction. Inserts use a shared insertion adapter,
 * the single-row delete reuses one shared compiled statement, and the bulk delete compiles a new
 * statement sized to its id list. Reads bind their arguments on the calling thread into a pooled
 * RoomSQLiteQuery and run the query inside the callable. They map every row to a
 * CardProfileItemDB, highest pid first, and then close the cursor and release the query. Reads
 * pass a cancellation signal so the query can stop when the coroutine is cancelled.
 */
package ru.cyvezo.transport.cache.cardprofile;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import app.host.session.DimensionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;


public final class CardProfileDao_Impl extends CardProfileDao {
  /**
   * Database that every statement and query in this class runs against; it is also given to the
   * insertion adapter and the shared delete statement so they compile against it.
   */
  private final RoomDatabase __db;

  /**
   * Built with this DAO as owner; it compiles its INSERT OR REPLACE once and binds the nine fields
   * of each entity in column order.
   */
  private final EntityInsertionAdapter<CardProfileItemDB> __insertionAdapterOfCardProfileItemDB;

  /**
   * One compiled delete shared across calls; removeProfile must acquire it before binding and
   * release it afterwards so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveProfile;

  public CardProfileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardProfileItemDB = new CardProfileInsertionAdapter(this, __db);
    // The query text is fixed, so it is compiled once; its placeholder order is region, language,
    // id, and removeProfile binds in that same order.
    this.__preparedStmtOfRemoveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM card_profile WHERE region = ? AND language = ? AND id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertProfile(final CardProfileItemDB item,
      final Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable in its transaction context; the explicit begin and
    // end below still bracket the insert itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A row whose key already exists is replaced rather than rejected, because the adapter's
          // statement is INSERT OR REPLACE.
          __insertionAdapterOfCardProfileItemDB.insert(item);
          // Success must be marked before endTransaction for the insert to commit; if insert
          // throws, this line is skipped and endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertProfiles(final List<CardProfileItemDB> items,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items go in one transaction, so a failure on any item rolls back the whole batch;
          // an empty list commits nothing.
          __insertionAdapterOfCardProfileItemDB.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getProfiles(final int region,
      final Continuation<? super List<CardProfileItemDB>> continuation) {
    // No language filter is applied, so every language stored for the region comes back, highest
    // pid first.
    final String _sql = "SELECT * FROM card_profile WHERE region = ? ORDER BY pid DESC";
    // Taken from Room's query pool with room for one argument; it is released in the callable's
    // finally block, not here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // binds the region and returns a new cancellation signal
    _statement.bindLong(_argIndex, region);
    final CancellationSignal _copiedSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened for this read; the signal lets Room cancel the
    // running query when the waiting coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _copiedSignal, new Callable<List<CardProfileItemDB>>() {
      @Override
      public List<CardProfileItemDB> call() throws Exception {
        // The cursor belongs to this callable and must be closed here, which the finally block
        // below does.
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          // Column positions are looked up once before the loop; getColumnIndexOrThrow fails the
          // call if any of these columns is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfIssuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePrice");
          final int _cursorIndexOfExtendPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extendPrice");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          // Sized from the row count so the list need not grow; an empty result gives an empty
          // list, never null.
          final List<CardProfileItemDB> _result = new ArrayList<CardProfileItemDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CardProfileItemDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            // name and language are the only fields checked for NULL, because they map to String;
            // the other fields are read as primitives.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPeriod;
            _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            final int _tmpIssuePrice;
            _tmpIssuePrice = _cursor.getInt(_cursorIndexOfIssuePrice);
            final int _tmpExtendPrice;
            _tmpExtendPrice = _cursor.getInt(_cursorIndexOfExtendPrice);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final long _tmpPid;
            _tmpPid = _cursor.getLong(_cursorIndexOfPid);
            // Arguments follow the constructor order id, name, period, issuePrice, extendPrice,
            // color, language, region, pid.
            _item = new CardProfileItemDB(_tmpId,_tmpName,_tmpPeriod,_tmpIssuePrice,_tmpExtendPrice,_tmpColor,_tmpLanguage,_tmpRegion,_tmpPid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getProfiles(final String language, final int region,
      final Continuation<? super List<CardProfileItemDB>> continuation) {
    // Same mapping as the region-only read, narrowed to one language.
    final String _sql = "SELECT * FROM card_profile WHERE region = ? AND language = ? ORDER BY pid DESC";
    // Unlike the region-only read, the signal is created directly here; it plays the same role
    // once it is passed to execute.
    final CancellationSignal _copiedSignal = new CancellationSignal();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, region);
    _argIndex = 2;
    // A null language is bound as NULL, and because language = NULL is never true in SQL, the
    // query then returns an empty list.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    return CoroutinesRoom.execute(__db, false, _copiedSignal, new Callable<List<CardProfileItemDB>>() {
      @Override
      public List<CardProfileItemDB> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfIssuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePrice");
          final int _cursorIndexOfExtendPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extendPrice");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final List<CardProfileItemDB> _result = new ArrayList<CardProfileItemDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CardProfileItemDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPeriod;
            _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            final int _tmpIssuePrice;
            _tmpIssuePrice = _cursor.getInt(_cursorIndexOfIssuePrice);
            final int _tmpExtendPrice;
            _tmpExtendPrice = _cursor.getInt(_cursorIndexOfExtendPrice);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final long _tmpPid;
            _tmpPid = _cursor.getLong(_cursorIndexOfPid);
            _item = new CardProfileItemDB(_tmpId,_tmpName,_tmpPeriod,_tmpIssuePrice,_tmpExtendPrice,_tmpColor,_tmpLanguage,_tmpRegion,_tmpPid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getProfiles(final List<Integer> ids, final String language, final int region,
      final Continuation<? super List<CardProfileItemDB>> continuation) {
    // The IN list is built to the size of ids; for example, ids [4, 7, 9] give id IN (?,?,?) and
    // an argument count of 5, with region at 1, language at 2 and the ids at 3 to 5.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM card_profile WHERE region = ? AND language = ? AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY pid DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final CancellationSignal _copiedSignal = new CancellationSignal();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, region);
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 3;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no row, and the index still advances so later ids
      // stay at their proper positions.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, _copiedSignal, new Callable<List<CardProfileItemDB>>() {
      @Override
      public List<CardProfileItemDB> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfIssuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePrice");
          final int _cursorIndexOfExtendPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extendPrice");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final List<CardProfileItemDB> _result = new ArrayList<CardProfileItemDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CardProfileItemDB _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPeriod;
            _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            final int _tmpIssuePrice;
            _tmpIssuePrice = _cursor.getInt(_cursorIndexOfIssuePrice);
            final int _tmpExtendPrice;
            _tmpExtendPrice = _cursor.getInt(_cursorIndexOfExtendPrice);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final long _tmpPid;
            _tmpPid = _cursor.getLong(_cursorIndexOfPid);
            _item_1 = new CardProfileItemDB(_tmpId,_tmpName,_tmpPeriod,_tmpIssuePrice,_tmpExtendPrice,_tmpColor,_tmpLanguage,_tmpRegion,_tmpPid);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getProfile(final int id, final String language, final int region,
      final Continuation<? super List<CardProfileItemDB>> continuation) {
    // Returns every row matching region, language and id together as a list, which is empty when
    // none match.
    final String _sql = "SELECT * FROM card_profile WHERE region = ? AND language = ? AND id = ? ORDER BY pid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, region);
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 3;
    // binds the id and returns a new cancellation signal
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CardProfileItemDB>>() {
      @Override
      public List<CardProfileItemDB> call() throws Exception {
        final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfIssuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePrice");
          final int _cursorIndexOfExtendPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extendPrice");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final List<CardProfileItemDB> _result = new ArrayList<CardProfileItemDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CardProfileItemDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPeriod;
            _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            final int _tmpIssuePrice;
            _tmpIssuePrice = _cursor.getInt(_cursorIndexOfIssuePrice);
            final int _tmpExtendPrice;
            _tmpExtendPrice = _cursor.getInt(_cursorIndexOfExtendPrice);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            final long _tmpPid;
            _tmpPid = _cursor.getLong(_cursorIndexOfPid);
            _item = new CardProfileItemDB(_tmpId,_tmpName,_tmpPeriod,_tmpIssuePrice,_tmpExtendPrice,_tmpColor,_tmpLanguage,_tmpRegion,_tmpPid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object removeProfile(final int id, final String language, final int region,
      final Continuation<? super Unit> continuation) {
    // The shared statement is acquired inside the callable so binding and execution happen on the
    // same worker; the binding order matches the fixed query: region, language, id.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveProfile.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, region);
        _argIndex = 2;
        // With a null language the delete removes nothing, because language = NULL is never true.
        if (language == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, language);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // The outer finally returns the shared statement even when the delete or the transaction
        // throws, so later calls can still acquire it.
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is ignored, so deleting a profile that is not stored does
            // not raise an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveProfile.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Keeps only the listed ids for one region: for region 2 and ids [1, 3], rows of region 2 with
   * ids 2 and 5 are deleted, and rows of other regions stay.
   */
  @Override
  public Object removeAbsentProfiles(final int region, final List<Integer> actualProfileIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL depends on the list size, so a new statement is compiled on each call instead of
        // using a shared one.
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM card_profile WHERE region = ? AND id NOT IN (");
        // An empty list gives NOT IN (), which SQLite treats as true for every row, so every
        // profile of the region is removed.
        final int _inputSize = actualProfileIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, region);
        _argIndex = 2;
        for (Integer _item : actualProfileIds) {
          // A null element makes NOT IN unknown for every id not otherwise listed, so in that case
          // no row is deleted.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed, because every column maps to an int, a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
