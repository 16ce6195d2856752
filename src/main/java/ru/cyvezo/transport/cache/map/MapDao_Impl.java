/*
 * Stores and reads a local cache of regions, maps, map groups, features, tags and tag-to-feature
 * references in a Room database, implementing MapDao's suspend methods, each of which takes a
 * Continuation. Writes go through insertion adapters and shared statements built once in the
 * constructor, and each runs in its own begin, mark-successful, end transaction block. Reads bind
 * a pooled RoomSQLiteQuery, map cursor rows into entity objects, then close the cursor and release
 * the query. Composite operations hand MapDao's own bodies to DimensionUtils.withTransaction
 * through private super bridges. The orphan deletes each check only the parent table, so they are
 * called parent first.
 */
package ru.cyvezo.transport.cache.map;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.util.DBUtil;

import ru.cyvezo.transport.api.models.info.RegionItem;
import ru.cyvezo.transport.api.models.map.MapFeature;
import ru.cyvezo.transport.api.models.map.MapListItem;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.host.session.DimensionUtils;


/**
 * Every overriding method returns Object, following the Kotlin suspend-function convention. That
 * value is either the finished result or a marker that the call suspended and will resume the
 * Continuation argument later.
 */
public final class MapDao_Impl extends MapDao {
    /**
     * The one database that every adapter, shared statement, query and transaction in this class
     * is bound to.
     */
    final RoomDatabase __db;

    /**
     * Each insertion adapter holds an INSERT OR REPLACE statement for one table and copies an
     * entity's fields into its numbered parameters. A row that clashes on a primary or unique key
     * is deleted and the new row is written in its place.
     */
    final EntityInsertionAdapter<RegionItemDB> __insertionAdapterOfRegionItemDB;

    final EntityInsertionAdapter<MapItemDB> __insertionAdapterOfMapItemDB;

    final EntityInsertionAdapter<MapGroupItemDB> __insertionAdapterOfMapGroupItemDB;

    final EntityInsertionAdapter<MapFeatureItemDB> __insertionAdapterOfMapFeatureItemDB;

    final EntityInsertionAdapter<MapTagItemDB> __insertionAdapterOfMapTagItemDB;

    final EntityInsertionAdapter<MapTagRefItemDB> __insertionAdapterOfMapTagRefItemDB;

    /**
     * Each shared statement reuses one compiled SupportSQLiteStatement between calls, handed out
     * through acquire. A caller must therefore rebind every parameter before running it and call
     * release afterwards, or the next caller cannot reuse it.
     */
    final SharedSQLiteStatement __preparedStmtOfRemoveAllRegions;

    final SharedSQLiteStatement __preparedStmtOfUpdateRegionWeight;

    final SharedSQLiteStatement __preparedStmtOfUpdateRegionNameAndGroup;

    final SharedSQLiteStatement __preparedStmtOfUpdateMapWeight;

    final SharedSQLiteStatement __preparedStmtOfRemoveAllMaps;

    final SharedSQLiteStatement __preparedStmtOfUpdateMapUpdated;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotActualMaps;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotUpdatedMaps;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotActualGroups;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotActualFeatures;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotActualTags;

    final SharedSQLiteStatement __preparedStmtOfRemoveNotActualRefs;

    public MapDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // The column order in the SQL fixes the parameter indexes that bind uses: id 1, name 2,
        // batch 3, language 4, weight 5, rid 6.
        this.__insertionAdapterOfRegionItemDB = new EntityInsertionAdapter<RegionItemDB>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rid of 0 into NULL, so an entity built without a key writes
                // NULL to rid. SQLite assigns a fresh rowid in that case if rid is the table's
                // INTEGER PRIMARY KEY. The same pattern closes every INSERT below, for mid, gid,
                // fid, tid and the reference's rid.
                return "INSERT OR REPLACE INTO `region` (`id`,`name`,`batch`,`language`,`weight`,`rid`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final RegionItemDB value) {
                statement.bindLong(1, value.getId());
                // Nullable text fields take bindNull instead of bindString, because the Android
                // SQLite binding rejects a null string.
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getBatch());
                if (value.getLanguage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLanguage());
                }
                statement.bindLong(5, value.getWeight());
                statement.bindLong(6, value.getRid());
            }
        };
        // The map adapter writes seven columns. The region column at index 5 is the link that
        // removeNotActualMaps and removeAbsentMaps later check against region ids.
        this.__insertionAdapterOfMapItemDB = new EntityInsertionAdapter<MapItemDB>(__db) {
            @Override
            public String createQuery() {
                // mid, the last parameter, is the map's own key and becomes NULL when 0. The
                // groups and tags of a map point at this mid, not at id.
                return "INSERT OR REPLACE INTO `map` (`id`,`name`,`language`,`updated`,`region`,`weight`,`mid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MapItemDB value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getLanguage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLanguage());
                }
                // updated is stored as the exact long given. removeNotUpdatedMaps later keeps or
                // deletes a row by comparing this value for equality.
                statement.bindLong(4, value.getUpdated());
                statement.bindLong(5, value.getRegion());
                statement.bindLong(6, value.getWeight());
                statement.bindLong(7, value.getMid());
            }
        };
        // A map_group row links to a map through mid at index 3 and carries its own key gid at
        // index 4, which becomes NULL when 0.
        this.__insertionAdapterOfMapGroupItemDB = new EntityInsertionAdapter<MapGroupItemDB>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `map_group` (`id`,`name`,`mid`,`gid`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MapGroupItemDB value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getMid());
                statement.bindLong(4, value.getGid());
            }
        };
        this.__insertionAdapterOfMapFeatureItemDB = new EntityInsertionAdapter<MapFeatureItemDB>(__db) {
            @Override
            public String createQuery() {
                // groupId ties a feature to map_group.id, which is what removeNotActualFeatures
                // checks. gid ties it to map_group.gid, which is what the joins in getFeatures and
                // getFeaturesFid follow.
                return "INSERT OR REPLACE INTO `map_feature` (`id`,`name`,`filter`,`display`,`groupId`,`gid`,`fid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MapFeatureItemDB value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                // Booleans are stored as integers, true as 1 and false as 0. The readers turn any
                // non-zero value back into true.
                final int _tmp = value.getFilter() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1 = value.getDisplay() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                statement.bindLong(5, value.getGroupId());
                statement.bindLong(6, value.getGid());
                statement.bindLong(7, value.getFid());
            }
        };
        this.__insertionAdapterOfMapTagItemDB = new EntityInsertionAdapter<MapTagItemDB>(__db) {
            @Override
            public String createQuery() {
                // There is no separate id column here. tid, the last parameter, is the only key
                // written, again with 0 turned into NULL.
                return "INSERT OR REPLACE INTO `map_tag` (`name`,`address`,`description`,`lat`,`lng`,`status`,`mid`,`tid`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MapTagItemDB value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAddress());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDescription());
                }
                // Coordinates are bound as doubles exactly as held in the entity, with no
                // rounding.
                statement.bindDouble(4, value.getLat());
                statement.bindDouble(5, value.getLng());
                final int _tmp = value.getStatus() ? 1 : 0;
                statement.bindLong(6, _tmp);
                statement.bindLong(7, value.getMid());
                statement.bindLong(8, value.getTid());
            }
        };
        this.__insertionAdapterOfMapTagRefItemDB = new EntityInsertionAdapter<MapTagRefItemDB>(__db) {
            @Override
            public String createQuery() {
                // A reference links a tag's tid to a feature's fid. Its own key rid goes in as
                // NULL when 0.
                return "INSERT OR REPLACE INTO `map_tag_ref` (`tid`,`fid`,`rid`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MapTagRefItemDB value) {
                statement.bindLong(1, value.getTid());
                statement.bindLong(2, value.getFid());
                statement.bindLong(3, value.getRid());
            }
        };
        this.__preparedStmtOfRemoveAllRegions = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every region of one language. Passing a null language matches no row,
                // because language = NULL is never true in SQL.
                final String _query = "DELETE FROM region WHERE language = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRegionWeight = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The weight != ? guard is bound to the same value as the new weight, so a row
                // already holding it is not written. For example, weight 5 for id 3 changes a row
                // holding 2 and skips a row holding 5.
                final String _query = "UPDATE region SET weight = ? WHERE id = ? AND weight != ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRegionNameAndGroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 and 5 both take the name, and 2 and 6 both take the group value,
                // which lands in the batch column. The row is rewritten only when name or batch
                // differs. Because a comparison with NULL is not true, when either the stored or
                // the given name is NULL, only a batch difference triggers the update.
                final String _query = "UPDATE region SET name = ?, batch = ?  WHERE id = ? AND language = ? AND (name != ? OR batch != ?)";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMapWeight = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same change-only guard as the region weight update, keyed by the map's id.
                final String _query = "UPDATE map SET weight = ? WHERE id = ? AND weight != ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAllMaps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the maps of one region in one language. Maps of that region in other
                // languages stay.
                final String _query = "DELETE FROM map WHERE region = ? AND language = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMapUpdated = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keyed by mid, unlike the weight update, which selects by id.
                final String _query = "UPDATE map SET updated = ? WHERE mid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotActualMaps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Drops maps whose region id no longer appears in region, so regions must be
                // pruned before this runs.
                final String _query = "DELETE FROM map WHERE region NOT IN (SELECT id FROM region)";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotUpdatedMaps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the row for one map id and language unless its updated value matches
                // exactly. For example, with updated 500, a row holding 480 is removed and a row
                // holding 500 stays.
                final String _query = "DELETE FROM map WHERE id = ? AND language = ?  AND updated != ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotActualGroups = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Each orphan delete checks only its direct parent: groups against map.mid,
                // features against map_group.id through groupId, tags against map.mid, and refs
                // against map_tag.tid. Running maps, then groups, then features, and maps, then
                // tags, then refs, clears a whole chain in one pass. Any other order leaves some
                // orphans until the next run.
                final String _query = "DELETE FROM map_group WHERE mid NOT IN (SELECT mid FROM map)";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotActualFeatures = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM map_feature WHERE groupId NOT IN (SELECT id FROM map_group)";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotActualTags = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM map_tag WHERE mid NOT IN (SELECT mid FROM map)";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveNotActualRefs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM map_tag_ref WHERE tid NOT IN (SELECT tid FROM map_tag)";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed. Every column is bound and read as a plain long, double or
     * string, and booleans are handled as 0 or 1 inline.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object addNewAndremoveAllNotActualRegions(final List<RegionItem> l,
            final String language, final Continuation<? super Unit> continuation) {
        // MapDao's own body for this operation runs through DimensionUtils.withTransaction with
        // __db. The lambda forwards its own cont argument to the body, while the outer
        // continuation goes to withTransaction itself.
        return DimensionUtils.withTransaction(__db, cont -> superAddNewAndremoveAllNotActualRegions(l, language, (Continuation) cont), continuation);
    }

    @Override
    public Object getAllMaps(final int region, final String language,
            final Continuation<? super List<MapItemDB>> continuation) {
        // Rows come back sorted by weight, lowest first. A null language binds NULL, and since
        // language = NULL is never true, the result is then an empty list. The query object comes
        // from a pool and goes back in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM map WHERE language = ? AND region = ? ORDER BY weight ASC", 2);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, region);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument tells CoroutinesRoom.execute this is a read that needs no surrounding
        // transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MapItemDB>>() {
            @Override
            public List<MapItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per call, before the loop. A
                    // missing column throws here instead of yielding a default.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
                    final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
                    // The list is sized from the row count, so a query with no matches gives an
                    // empty list, never null.
                    final List<MapItemDB> _result = new ArrayList<MapItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MapItemDB _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        final int _tmpRegion;
                        _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
                        final int _tmpWeight;
                        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                        final long _tmpMid;
                        _tmpMid = _cursor.getLong(_cursorIndexOfMid);
                        // The constructor arguments follow the table's column order: id, name,
                        // language, updated, region, weight, mid.
                        _item = new MapItemDB(_tmpId,_tmpName,_tmpLanguage,_tmpUpdated,_tmpRegion,_tmpWeight,_tmpMid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query run even when a row fails
                    // to convert, so the query object returns to the pool either way.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllMapsIds(final int region, final String language,
            final Continuation<? super List<Integer>> continuation) {
        // Ids come back sorted ascending. Only the id column is selected, so column 0 is read
        // directly, and a NULL id shows up as a null element instead of being skipped.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM map WHERE language = ? AND region = ? ORDER BY id ASC", 2);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, region);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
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
        }, continuation);
    }

    @Override
    public Object getAllRegions(final String language,
            final Continuation<? super List<RegionItemDB>> continuation) {
        // Same language filter and ascending weight order as getAllMaps, applied to the region
        // table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM region WHERE language = ? ORDER BY weight ASC", 1);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RegionItemDB>>() {
            @Override
            public List<RegionItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
                    final int _cursorIndexOfRid = CursorUtil.getColumnIndexOrThrow(_cursor, "rid");
                    final List<RegionItemDB> _result = new ArrayList<RegionItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RegionItemDB _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpBatch;
                        _tmpBatch = _cursor.getInt(_cursorIndexOfBatch);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final int _tmpWeight;
                        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                        final long _tmpRid;
                        _tmpRid = _cursor.getLong(_cursorIndexOfRid);
                        // rid is read as a long. It is the key that the region insert writes
                        // through nullif.
                        _item = new RegionItemDB(_tmpId,_tmpName,_tmpBatch,_tmpLanguage,_tmpWeight,_tmpRid);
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

    /**
     * Runs a query the caller built. The query is not released here because this class did not
     * acquire it. Each row goes through the converter at the end of the class, which tolerates
     * missing columns.
     */
    @Override
    public Object getAllTags(final SupportSQLiteQuery query,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MapTagItemDB>>() {
            @Override
            public List<MapTagItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, query, false);
                try {
                    final List<MapTagItemDB> _result = new ArrayList<MapTagItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MapTagItemDB _item;
                        // The converter rereads the column indexes for each row, since the raw
                        // query's select list is not fixed.
                        _item = __entityCursorConverter_ruCyvezoTransportCacheMapMapTagItemDB(_cursor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFeatures(final int mid, final String language,
            final Continuation<? super List<MapFeatureItemDB>> continuation) {
        // Features reach their map in two hops: map_feature.gid to map_group.gid, then
        // map_group.mid to map.mid. The mid argument is matched against map.id, not map.mid,
        // together with the language. Rows are ordered by fid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT f.id,f.name,f.filter,f.display,f.groupId, f.gid, f.fid FROM map_feature f INNER JOIN map_group g ON g.gid = f.gid INNER JOIN map m ON m.mid = g.mid WHERE m.id = ? AND m.language = ? ORDER BY f.fid ASC", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mid);
        _argIndex = 2;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MapFeatureItemDB>>() {
            @Override
            public List<MapFeatureItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    // Columns are read by position, 0 to 6, in the SELECT order and not by name.
                    // Changing the select list means changing these indexes as well.
                    final List<MapFeatureItemDB> _result = new ArrayList<MapFeatureItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MapFeatureItemDB _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(0);
                        final String _tmpName;
                        if (_cursor.isNull(1)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(1);
                        }
                        final boolean _tmpFilter;
                        final int _tmp;
                        _tmp = _cursor.getInt(2);
                        // Any non-zero stored value counts as true, matching the 1 or 0 the
                        // adapter writes.
                        _tmpFilter = _tmp != 0;
                        final boolean _tmpDisplay;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(3);
                        _tmpDisplay = _tmp_1 != 0;
                        final int _tmpGroupId;
                        _tmpGroupId = _cursor.getInt(4);
                        final long _tmpGid;
                        _tmpGid = _cursor.getLong(5);
                        final long _tmpFid;
                        _tmpFid = _cursor.getLong(6);
                        _item = new MapFeatureItemDB(_tmpId,_tmpName,_tmpFilter,_tmpDisplay,_tmpGroupId,_tmpGid,_tmpFid);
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
    public Object getFeaturesFid(final long mid, final int feature,
            final Continuation<? super List<Long>> continuation) {
        // Uses the same two-hop join, but here mid is compared with map.mid and feature with the
        // feature's own id. Every matching fid is returned; with no match the list is empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT fid FROM map_feature f INNER JOIN map_group g ON g.gid = f.gid INNER JOIN map m ON m.mid = g.mid WHERE m.mid = ? AND f.id = ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, feature);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Long _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getLong(0);
                        }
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
    public Object getGroupGid(final long mid, final int group,
            final Continuation<? super List<Long>> continuation) {
        // Looks up gid by the map's mid and the group's id. The list holds one entry per matching
        // row and is empty when nothing matches.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT gid FROM map_group WHERE mid = ? AND id = ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, group);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Long _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getLong(0);
                        }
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
    public Object getGroupId(final long gid, final Continuation<? super Integer> continuation) {
        // Only the first row is read. The result is null when no row matches or when that row's id
        // is NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM map_group WHERE gid = ?", 1);
        final int _argIndex = 1;
        _statement.bindLong(_argIndex, gid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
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
    public Object getGroups(final int mid, final String language,
            final Continuation<? super List<MapGroupItemDB>> continuation) {
        // Groups for one map, matched by map.id and language as in getFeatures, ordered by gid.
        // Columns are read by position in the select order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT g.id, g.name, g.mid, g.gid FROM map_group g INNER JOIN map m ON m.mid = g.mid WHERE m.id = ? AND m.language = ? ORDER BY g.gid ASC", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mid);
        _argIndex = 2;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MapGroupItemDB>>() {
            @Override
            public List<MapGroupItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, _statement, false);
                try {
                    final List<MapGroupItemDB> _result = new ArrayList<MapGroupItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MapGroupItemDB _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(0);
                        final String _tmpName;
                        if (_cursor.isNull(1)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(1);
                        }
                        final long _tmpMid;
                        _tmpMid = _cursor.getLong(2);
                        final long _tmpGid;
                        _tmpGid = _cursor.getLong(3);
                        _item = new MapGroupItemDB(_tmpId,_tmpName,_tmpMid,_tmpGid);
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
    public Object getTagFeatures(final long tid,
            final Continuation<? super List<Integer>> continuation) {
        // MapDao's getTagFeatures body runs through DimensionUtils.withTransaction, using the same
        // bridge pattern as the region method.
        return DimensionUtils.withTransaction(__db, cont -> superGetTagFeatures(tid, (Continuation) cont), continuation);
    }

    @Override
    public Object getTagFeaturesInternal(final SupportSQLiteQuery query,
            final Continuation<? super List<Integer>> continuation) {
        // Reads column 0 of each row of a caller-built query as an Integer, null for NULL. The
        // caller keeps ownership of the query, so it is not released.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, query, false);
                try {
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
                }
            }
        }, continuation);
    }

    @Override
    public Object getTags(final SupportSQLiteQuery query,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        // Works the same as the raw-query getAllTags: the caller owns the query, and rows are
        // converted by the shared tag converter.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MapTagItemDB>>() {
            @Override
            public List<MapTagItemDB> call() throws Exception {
                final Cursor _cursor = DimensionUtils.query(__db, query, false);
                try {
                    final List<MapTagItemDB> _result = new ArrayList<MapTagItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MapTagItemDB _item;
                        _item = __entityCursorConverter_ruCyvezoTransportCacheMapMapTagItemDB(_cursor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertFeature(final MapFeatureItemDB entity,
            final Continuation<? super Long> continuation) {
        // true tells CoroutinesRoom.execute that this call writes. The body still opens its own
        // transaction and marks it successful only after the insert returns. If the insert throws,
        // the mark is never set, and endTransaction in the finally rolls the write back.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Returns the SQLite row id of the written row. With OR REPLACE, this is the
                    // id of the replacement row.
                    final Long _result = __insertionAdapterOfMapFeatureItemDB.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertFeatures(final List<MapFeatureItemDB> entityList,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // All entities go in one transaction, so a failure on any of them rolls back
                    // the whole list. The returned ids follow the input order.
                    final List<Long> _result = __insertionAdapterOfMapFeatureItemDB.insertAndReturnIdsList(entityList);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertGroup(final MapGroupItemDB entity,
            final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Row id of the new or replacing group row.
                    final Long _result = __insertionAdapterOfMapGroupItemDB.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertGroups(final List<MapGroupItemDB> entityList,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list of groups is written in one transaction and returns one id
                    // per entity in input order.
                    final List<Long> _result = __insertionAdapterOfMapGroupItemDB.insertAndReturnIdsList(entityList);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertMap(final MapItemDB entity, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Row id of the written map row.
                    final Long _result = __insertionAdapterOfMapItemDB.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertMaps(final List<MapItemDB> entityList,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list of maps commits or rolls back together, and one id per entity
                    // comes back in input order.
                    final List<Long> _result = __insertionAdapterOfMapItemDB.insertAndReturnIdsList(entityList);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertRegion(final RegionItemDB entity,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Region inserts return nothing, unlike the map, group, feature and tag
                    // inserts, which report row ids.
                    __insertionAdapterOfRegionItemDB.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertRegions(final List<RegionItemDB> entityList,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction, so one failure undoes every region
                    // in it.
                    __insertionAdapterOfRegionItemDB.insert(entityList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTag(final MapTagItemDB entity, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Row id of the stored tag.
                    final Long _result = __insertionAdapterOfMapTagItemDB.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTagRef(final MapTagRefItemDB entity,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Reference inserts return nothing; the single row commits on its own.
                    __insertionAdapterOfMapTagRefItemDB.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTagRefs(final List<MapTagRefItemDB> entityList,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list of references commits or rolls back together.
                    __insertionAdapterOfMapTagRefItemDB.insert(entityList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTags(final List<MapTagItemDB> entityList,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // One row id per tag, in input order, with the whole batch in one transaction.
                    final List<Long> _result = __insertionAdapterOfMapTagItemDB.insertAndReturnIdsList(entityList);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object removeAbsentMaps(final List<Integer> mids, final int region,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The IN list is built per call with one placeholder per id, so the statement is
                // compiled fresh instead of shared. For example, mids [4, 7] and region 2 give
                // DELETE FROM map WHERE region = ? AND id NOT IN (?,?), bound as 2, 4, 7. An empty
                // list gives NOT IN (), which SQLite accepts as always true, so every map of the
                // region is deleted.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM map WHERE region = ? AND id NOT IN (");
                final int _inputSize = mids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // region takes index 1, so the ids start at index 2.
                _stmt.bindLong(_argIndex, region);
                _argIndex = 2;
                for (final Integer mid : mids) {
                    // A null id binds NULL. In SQL, id NOT IN a list containing NULL is never
                    // true, so in that case no row is deleted.
                    if (mid == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, mid);
                    }
                    _argIndex++;
                }
                // The transaction opens only after the SQL is compiled and bound; only the delete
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
        }, continuation);
    }

    @Override
    public Object removeAbsentRegions(final List<Integer> rids,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Builds the placeholders the same way as removeAbsentMaps, without the region
                // filter, so the ids bind from index 1. An empty list deletes every region, and a
                // null id stops any row from being deleted.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM region WHERE id NOT IN (");
                final int _inputSize = rids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (final Integer rid : rids) {
                    if (rid == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, rid);
                    }
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    // The count of deleted rows from executeUpdateDelete is dropped; callers only
                    // learn that the call finished.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object removeAllMaps(final String language, final int region,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Parameters follow the SQL, region at 1 and language at 2, not the method's
                // argument order.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMaps.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, region);
                _argIndex = 2;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                // The outer finally returns the shared statement even when the transaction fails,
                // so the next caller can acquire it again.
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
                    __preparedStmtOfRemoveAllMaps.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeAllNotActualMaps(final List<MapListItem> list, final int region,
            final String language, final Continuation<? super Unit> continuation) {
        // The list-based map prune is MapDao's own body, run through
        // DimensionUtils.withTransaction via the super bridge.
        return DimensionUtils.withTransaction(__db, cont -> superRemoveAllNotActualMaps(list, region, language, (Continuation) cont), continuation);
    }

    @Override
    public Object removeAllRegions(final String language,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Deletes all regions of one language. Maps in those regions stay until
                // removeNotActualMaps runs.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllRegions.acquire();
                final int _argIndex = 1;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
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
                    __preparedStmtOfRemoveAllRegions.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotActualFeatures(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes features whose groupId matches no map_group.id. Call it after
                // removeNotActualGroups so that features of just-removed groups go too.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualFeatures.acquire();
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
                    __preparedStmtOfRemoveNotActualFeatures.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotActualGroups(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes groups whose mid no longer appears in map. Run it after map deletions.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualGroups.acquire();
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
                    __preparedStmtOfRemoveNotActualGroups.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotActualMaps(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes maps whose region id is absent from region. Run it after region
                // deletions and before the group and tag prunes.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualMaps.acquire();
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
                    __preparedStmtOfRemoveNotActualMaps.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotActualRefs(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes refs whose tid is absent from map_tag. Run it after removeNotActualTags.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualRefs.acquire();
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
                    __preparedStmtOfRemoveNotActualRefs.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotActualTags(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes tags whose mid is absent from map. Run it after map deletions and before
                // removeNotActualRefs.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotActualTags.acquire();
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
                    __preparedStmtOfRemoveNotActualTags.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object removeNotUpdatedMaps(final int id, final String language, final long updated,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binds id, language and updated in SQL order. The statement deletes the row
                // unless its updated value equals this one.
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotUpdatedMaps.acquire();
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
                    __preparedStmtOfRemoveNotUpdatedMaps.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateMapUpdated(final long mid, final long updated,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // updated goes to index 1 and mid to index 2, the reverse of the argument order,
                // matching SET before WHERE.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMapUpdated.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, updated);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, mid);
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
                    __preparedStmtOfUpdateMapUpdated.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateMapWeight(final int id, final int weight,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // weight is bound at 1 and again at 3 for the change-only guard, with id between
                // them.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMapWeight.acquire();
                int _argIndex = 1;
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
                    __preparedStmtOfUpdateMapWeight.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateRegionNameAndGroup(final int id, final String name, final int group,
            final String language, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // name is bound at 1 and 5, and group at 2 and 6, matching the SET list and the
                // change guard. id and language select the row at indexes 3 and 4.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRegionNameAndGroup.acquire();
                int _argIndex = 1;
                if (name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, name);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, group);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, id);
                _argIndex = 4;
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex = 5;
                if (name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, name);
                }
                _argIndex = 6;
                _stmt.bindLong(_argIndex, group);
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
                    __preparedStmtOfUpdateRegionNameAndGroup.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateRegionWeight(final int id, final int weight,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Same layout as updateMapWeight: weight at 1 and 3, id at 2.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRegionWeight.acquire();
                int _argIndex = 1;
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
                    __preparedStmtOfUpdateRegionWeight.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllTags(final int mapId, final String language,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        // MapDao's own getAllTags body runs here through DimensionUtils.withTransaction. The
        // raw-query overload above is a different method.
        return DimensionUtils.withTransaction(__db, cont -> superGetAllTags(mapId, language, (Continuation) cont), continuation);
    }

    @Override
    public Object getTags(final int mapId, final String language, final List<MapFeature> list,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        // Same bridge for the feature-filtered tag lookup; MapDao's getTags body receives the
        // feature list unchanged.
        return DimensionUtils.withTransaction(__db, cont -> superGetTags(mapId, language, list, (Continuation) cont), continuation);
    }

    // Base implementations from MapDao, run by the transaction lambdas above.
    /**
     * Static bridges for MapQueryFunction kinds 0 and 1: each runs the MapDao body, as the
     * transaction lambdas above do.
     */
    public static Object invokeRemoveAllNotActualMaps(MapDao_Impl dao, int region, String language,
            List list, Continuation continuation) {
        // The static parameters put region and language before list, but
        // superRemoveAllNotActualMaps takes list first. Keep the two in step if either signature
        // changes.
        return dao.superRemoveAllNotActualMaps(list, region, language, continuation);
    }

    public static Object invokeGetTags(MapDao_Impl dao, int mapId, String language, List list,
            Continuation continuation) {
        // The arguments pass straight through in the same order as the static signature.
        return dao.superGetTags(mapId, language, list, continuation);
    }

    /**
     * These private bridges reach MapDao's implementations, which this class overrides. Calling
     * the overrides here instead would go back into DimensionUtils.withTransaction and recurse
     * without end.
     */
    private Object superAddNewAndremoveAllNotActualRegions(final List<RegionItem> list,
            final String language, final Continuation<? super Unit> continuation) {
        return super.addNewAndremoveAllNotActualRegions(list, language, continuation);
    }

    private Object superGetAllTags(final int mapId, final String language,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        return super.getAllTags(mapId, language, continuation);
    }

    private Object superGetTagFeatures(final long tid,
            final Continuation<? super List<Integer>> continuation) {
        return super.getTagFeatures(tid, continuation);
    }

    private Object superRemoveAllNotActualMaps(final List<MapListItem> list, final int region,
            final String language, final Continuation<? super Unit> continuation) {
        return super.removeAllNotActualMaps(list, region, language, continuation);
    }

    private Object superGetTags(final int mapId, final String language,
            final List<MapFeature> list,
            final Continuation<? super List<MapTagItemDB>> continuation) {
        return super.getTags(mapId, language, list, continuation);
    }

    /**
     * Column indexes are looked up again for every row, because the cursor comes from a
     * caller-built query whose shape is not fixed. A column absent from the query gives index -1
     * and a default: null for name, address and description, 0.0 for lat and lng, false for
     * status, and 0 for mid and tid.
     */
    final MapTagItemDB __entityCursorConverter_ruCyvezoTransportCacheMapMapTagItemDB(
            final Cursor cursor) {
        final int _columnIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
        final int _columnIndexOfAddress = CursorUtil.getColumnIndex(cursor, "address");
        final int _columnIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
        final int _columnIndexOfLat = CursorUtil.getColumnIndex(cursor, "lat");
        final int _columnIndexOfLng = CursorUtil.getColumnIndex(cursor, "lng");
        final int _columnIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
        final int _columnIndexOfMid = CursorUtil.getColumnIndex(cursor, "mid");
        final int _columnIndexOfTid = CursorUtil.getColumnIndex(cursor, "tid");
        final String _tmpName;
        if (_columnIndexOfName == -1 || cursor.isNull(_columnIndexOfName)) {
            _tmpName = null;
        } else {
            _tmpName = cursor.getString(_columnIndexOfName);
        }
        final String _tmpAddress;
        if (_columnIndexOfAddress == -1 || cursor.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
        } else {
            _tmpAddress = cursor.getString(_columnIndexOfAddress);
        }
        final String _tmpDescription;
        if (_columnIndexOfDescription == -1 || cursor.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
        } else {
            _tmpDescription = cursor.getString(_columnIndexOfDescription);
        }
        final double _tmpLat;
        // lat and lng have no NULL check; a column that is present is read straight through
        // getDouble.
        if (_columnIndexOfLat == -1) {
            _tmpLat = 0.0d;
        } else {
            _tmpLat = cursor.getDouble(_columnIndexOfLat);
        }
        final double _tmpLng;
        if (_columnIndexOfLng == -1) {
            _tmpLng = 0.0d;
        } else {
            _tmpLng = cursor.getDouble(_columnIndexOfLng);
        }
        final boolean _tmpStatus;
        if (_columnIndexOfStatus == -1) {
            _tmpStatus = false;
        } else {
            final int _tmp;
            _tmp = cursor.getInt(_columnIndexOfStatus);
            // Non-zero means true, as with the feature flags.
            _tmpStatus = _tmp != 0;
        }
        final long _tmpMid;
        if (_columnIndexOfMid == -1) {
            _tmpMid = 0L;
        } else {
            _tmpMid = cursor.getLong(_columnIndexOfMid);
        }
        final long _tmpTid;
        if (_columnIndexOfTid == -1) {
            _tmpTid = 0L;
        } else {
            _tmpTid = cursor.getLong(_columnIndexOfTid);
        }
        // The argument order matches the map_tag insert: name, address, description, lat, lng,
        // status, mid, tid.
        final MapTagItemDB _entity = new MapTagItemDB(_tmpName,_tmpAddress,_tmpDescription,_tmpLat,_tmpLng,_tmpStatus,_tmpMid,_tmpTid);
        return _entity;
    }
}
