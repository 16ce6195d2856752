/*
 * Provides the Room-backed SQLite database behind AppDatabase: it opens the database file, creates
 * eleven tables with their indices, checks that an existing file still matches that layout, and
 * hands out one DAO object per feature area. createOpenHelper wires an inner
 * RoomOpenHelper.Delegate into a SupportSQLiteOpenHelper, and Room calls the delegate's hooks as
 * the file is created, migrated or opened. onOpen stores the live connection in mDatabase and
 * starts the invalidation tracker, whose table list comes from createInvalidationTracker. The DAO
 * accessors lazily build each implementation once around this instance. clearAllTables empties
 * every table in one transaction.
 */
package ru.cyvezo.transport.cache;

import androidx.room.util.TableInfo;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import ru.cyvezo.transport.cache.banner.BannerDao;
import ru.cyvezo.transport.cache.banner.BannerDao_Impl;
import ru.cyvezo.transport.cache.cardprofile.CardProfileDao;
import ru.cyvezo.transport.cache.cardprofile.CardProfileDao_Impl;
import ru.cyvezo.transport.cache.faq.FaqDao;
import ru.cyvezo.transport.cache.faq.FaqDao_Impl;
import ru.cyvezo.transport.cache.map.MapDao;
import ru.cyvezo.transport.cache.map.MapDao_Impl;
import ru.cyvezo.transport.cache.news.NewsDao;
import ru.cyvezo.transport.cache.news.NewsDao_Impl;
import ru.cyvezo.transport.cache.sync.SyncDao;
import ru.cyvezo.transport.cache.sync.SyncDao_Impl;

/**
 * Concrete database class. The unchecked suppression covers the casts of the raw mCallbacks list
 * and the raw foreign-key sets used below.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Each of the six DAO fields starts null and is filled at most once by its accessor; volatile
     * lets a thread that reads a non-null value without locking see a fully built DAO.
     */
    private volatile FaqDao _faqDao;

    private volatile BannerDao _bannerDao;

    private volatile NewsDao _newsDao;

    private volatile MapDao _mapDao;

    private volatile SyncDao _syncDao;

    private volatile CardProfileDao _cardProfileDao;

    /**
     * Builds the helper that Room uses to open the file. The delegate holds the schema logic, and
     * the two strings after it are the identity hash and the legacy hash. RoomOpenHelper checks
     * these against the row stored in room_master_table when it opens the file. The helper itself
     * comes from the configured factory, so the SQLite backend is whatever the database builder
     * chose.
     */
    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(
            DatabaseConfiguration configuration) {
        // The 3 is the schema version. If a file on the device has a lower version, Room looks for
        // migrations up to 3. If it finds none and destructive migration is allowed, it calls
        // dropAllTables and then createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Runs on a fresh file and after a destructive reset. Every statement uses IF NOT
            // EXISTS, so a second run over tables that already exist does nothing instead of
            // failing.
            @Override
            public void createAllTables(SupportSQLiteDatabase connection) {
                // The AUTOINCREMENT key fid is separate from id, so several rows may share one id.
                // The (id, language) index is not unique, so the same id can be stored once per
                // language or even twice for one language.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `faq` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `answer` TEXT NOT NULL, `language` TEXT NOT NULL, `updated` INTEGER NOT NULL, `map` INTEGER NOT NULL, `region` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `fid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The index names and column lists must match the Index entries built in
                // onValidateSchema; a change in either place alone makes validation fail.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_faq_id_language` ON `faq` (`id`, `language`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `banner` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `picture` TEXT NOT NULL, `url` TEXT NOT NULL, `language` TEXT NOT NULL, `updated` INTEGER NOT NULL, `map` INTEGER NOT NULL, `region` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_banner_id_language` ON `banner` (`id`, `language`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `language` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `read` INTEGER NOT NULL, `map` INTEGER NOT NULL, `region` INTEGER NOT NULL, `category` TEXT NOT NULL, `nid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_news_id_language` ON `news` (`id`, `language`)");
                // The map table carries two non-unique indices, one on (id, language) and one on
                // (id, region). The validation step expects both.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `map` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `language` TEXT NOT NULL, `updated` INTEGER NOT NULL, `region` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_id_language` ON `map` (`id`, `language`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_id_region` ON `map` (`id`, `region`)");
                // map_feature holds both groupId and gid. No FOREIGN KEY clause appears here or in
                // any other table, so SQLite does not enforce any link between these columns and
                // map_group.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `map_feature` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `filter` INTEGER NOT NULL, `display` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `fid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_feature_id_groupId` ON `map_feature` (`id`, `groupId`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `map_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `mid` INTEGER NOT NULL, `gid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_group_id_mid` ON `map_group` (`id`, `mid`)");
                // Unlike most tables, map_tag has no id column. Rows are reached through the tid
                // key and grouped by mid through the single-column index created next.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `map_tag` (`name` TEXT NOT NULL, `address` TEXT NOT NULL, `description` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `status` INTEGER NOT NULL, `mid` INTEGER NOT NULL, `tid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_tag_mid` ON `map_tag` (`mid`)");
                // Each map_tag_ref row pairs a tid with an fid under its own rid key. The (tid,
                // fid) index is not unique, so a duplicate pair would be stored twice.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `map_tag_ref` (`tid` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_map_tag_ref_tid_fid` ON `map_tag_ref` (`tid`, `fid`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `batch` INTEGER NOT NULL, `language` TEXT NOT NULL, `weight` INTEGER NOT NULL, `rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_region_id_name` ON `region` (`id`, `name`)");
                // sync is the only table created without a secondary index; its validation entry
                // below expects an empty index set.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sync` (`number` TEXT NOT NULL, `sector` INTEGER NOT NULL, `time` INTEGER NOT NULL, `region` INTEGER NOT NULL, `sid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `card_profile` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `period` INTEGER NOT NULL, `issuePrice` INTEGER NOT NULL, `extendPrice` INTEGER NOT NULL, `color` INTEGER NOT NULL, `language` TEXT NOT NULL, `region` INTEGER NOT NULL, `pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_card_profile_id_language` ON `card_profile` (`id`, `language`)");
                // Room keeps its bookkeeping table apart from the entity tables. dropAllTables
                // leaves it in place, and the INSERT OR REPLACE that follows overwrites its single
                // row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. It must equal the first hash passed to
                // RoomOpenHelper, or opening the file fails the identity check.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e31d47c9298cdc44b39238a2d3929f84')");
            }

            // Drops the eleven entity tables during a destructive migration, then tells each
            // registered callback. room_master_table is not dropped here; createAllTables
            // refreshes its row afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase connection) {
                connection.execSQL("DROP TABLE IF EXISTS `faq`");
                connection.execSQL("DROP TABLE IF EXISTS `banner`");
                connection.execSQL("DROP TABLE IF EXISTS `news`");
                connection.execSQL("DROP TABLE IF EXISTS `map`");
                connection.execSQL("DROP TABLE IF EXISTS `map_feature`");
                connection.execSQL("DROP TABLE IF EXISTS `map_group`");
                connection.execSQL("DROP TABLE IF EXISTS `map_tag`");
                connection.execSQL("DROP TABLE IF EXISTS `map_tag_ref`");
                connection.execSQL("DROP TABLE IF EXISTS `region`");
                connection.execSQL("DROP TABLE IF EXISTS `sync`");
                connection.execSQL("DROP TABLE IF EXISTS `card_profile`");
                // mCallbacks stays null when no callbacks were registered on the builder, so each
                // hook checks for null before looping.
                final List _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : (List<androidx.room.RoomDatabase.Callback>) _callbacks) {
                        _callback.onDestructiveMigration(connection);
                    }
                }
            }

            // Called after the tables are first created. It only forwards the event to registered
            // callbacks, in the order they were added.
            @Override
            public void onCreate(SupportSQLiteDatabase connection) {
                final List _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : (List<androidx.room.RoomDatabase.Callback>) _callbacks) {
                        _callback.onCreate(connection);
                    }
                }
            }

            // Runs on every open, after the schema checks pass.
            @Override
            public void onOpen(SupportSQLiteDatabase connection) {
                // mDatabase is set before the invalidation tracker starts so the tracker and later
                // queries use this connection. User onOpen callbacks run last, so they see a
                // working database.
                AppDatabase_Impl.this.mDatabase = connection;
                AppDatabase_Impl.this.internalInitInvalidationTracker(connection);
                final List _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : (List<androidx.room.RoomDatabase.Callback>) _callbacks) {
                        _callback.onOpen(connection);
                    }
                }
            }

            // Before Room runs migrations, this removes Room's own FTS content-sync triggers. A
            // migration that changes tables then does not trip over stale triggers.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            // No extra work runs after migrations; Room validates the schema separately.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase connection) {
            }

            // Builds the expected TableInfo for each table, reads the real one from the connection
            // and compares the two. It returns at the first table that differs, so later tables go
            // unchecked and the message names only that table. RoomOpenHelper runs this after
            // creating or migrating the file and raises an error that carries the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase connection) {
                // The capacity 9 equals the number of columns put below and only sizes the map.
                // Column arguments are name, declared type, NOT NULL flag, primary-key position (0
                // means not part of the key), default value and a source marker.
                final HashMap<String, TableInfo.Column> _columnsFaq = new HashMap<>(9);
                _columnsFaq.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsFaq.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsFaq.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
                _columnsFaq.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsFaq.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                _columnsFaq.put("map", new TableInfo.Column("map", "INTEGER", true, 0, null, 1));
                _columnsFaq.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsFaq.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                // Position 1 makes fid the only primary-key column. Each table in this method has
                // exactly one column with a non-zero position, which matches the single INTEGER
                // PRIMARY KEY in its CREATE statement.
                _columnsFaq.put("fid", new TableInfo.Column("fid", "INTEGER", true, 1, null, 1));
                // No table declares foreign keys, so each table's foreign-key set is empty. A real
                // foreign key in the file would therefore count as a mismatch.
                final HashSet _foreignKeysFaq = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesFaq = new HashSet<>(1);
                // Index arguments are name, unique flag, columns in order and sort orders. Here
                // they are non-unique, (id, language) and ascending, matching CREATE INDEX
                // index_faq_id_language.
                _indicesFaq.add(new androidx.room.util.TableInfo.Index("index_faq_id_language", false, Arrays.asList("id", "language"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoFaq = new androidx.room.util.TableInfo("faq", _columnsFaq, _foreignKeysFaq, _indicesFaq);
                // Reads the live layout of faq from the open connection. If the table is missing,
                // the result cannot equal the expected info, so validation fails.
                final androidx.room.util.TableInfo _existingFaq = androidx.room.util.TableInfo.read(connection, "faq");
                if (!_infoFaq.equals(_existingFaq)) {
                    // The message gives the table name, the entity class the table stands for,
                    // then the expected and found layouts, so a failed migration shows exactly
                    // what differs.
                    return new RoomOpenHelper.ValidationResult(false, "faq(ru.cyvezo.transport.cache.faq.FaqItemDB).\n"
                            + " Expected:\n" + _infoFaq + "\n"
                            + " Found:\n" + _existingFaq);
                }
                // Capacity 11 matches banner's eleven columns: ten data columns plus the bid key.
                final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<>(11);
                _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsBanner.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsBanner.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, 1));
                _columnsBanner.put("picture", new TableInfo.Column("picture", "TEXT", true, 0, null, 1));
                _columnsBanner.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsBanner.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsBanner.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                _columnsBanner.put("map", new TableInfo.Column("map", "INTEGER", true, 0, null, 1));
                _columnsBanner.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsBanner.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                _columnsBanner.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysBanner = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesBanner = new HashSet<>(1);
                _indicesBanner.add(new androidx.room.util.TableInfo.Index("index_banner_id_language", false, Arrays.asList("id", "language"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoBanner = new androidx.room.util.TableInfo("banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
                final androidx.room.util.TableInfo _existingBanner = androidx.room.util.TableInfo.read(connection, "banner");
                if (!_infoBanner.equals(_existingBanner)) {
                    return new RoomOpenHelper.ValidationResult(false, "banner(ru.cyvezo.transport.cache.banner.BannerItemDB).\n"
                            + " Expected:\n" + _infoBanner + "\n"
                            + " Found:\n" + _existingBanner);
                }
                // Capacity 12 matches news's twelve columns: eleven data columns plus the nid key.
                final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<>(12);
                _columnsNews.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsNews.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsNews.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsNews.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
                _columnsNews.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                _columnsNews.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsNews.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, 1));
                _columnsNews.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                _columnsNews.put("map", new TableInfo.Column("map", "INTEGER", true, 0, null, 1));
                _columnsNews.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsNews.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                _columnsNews.put("nid", new TableInfo.Column("nid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysNews = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesNews = new HashSet<>(1);
                _indicesNews.add(new androidx.room.util.TableInfo.Index("index_news_id_language", false, Arrays.asList("id", "language"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoNews = new androidx.room.util.TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
                final androidx.room.util.TableInfo _existingNews = androidx.room.util.TableInfo.read(connection, "news");
                if (!_infoNews.equals(_existingNews)) {
                    return new RoomOpenHelper.ValidationResult(false, "news(ru.cyvezo.transport.cache.news.NewsItemDB).\n"
                            + " Expected:\n" + _infoNews + "\n"
                            + " Found:\n" + _existingNews);
                }
                // map expects two indices, so its index set holds both entries below. Leaving
                // either one out of the file, or out of this set, fails validation.
                final HashMap<String, TableInfo.Column> _columnsMap = new HashMap<>(7);
                _columnsMap.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMap.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsMap.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                _columnsMap.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsMap.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                _columnsMap.put("mid", new TableInfo.Column("mid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysMap = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMap = new HashSet<>(2);
                _indicesMap.add(new androidx.room.util.TableInfo.Index("index_map_id_language", false, Arrays.asList("id", "language"), Arrays.asList("ASC", "ASC")));
                _indicesMap.add(new androidx.room.util.TableInfo.Index("index_map_id_region", false, Arrays.asList("id", "region"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoMap = new androidx.room.util.TableInfo("map", _columnsMap, _foreignKeysMap, _indicesMap);
                final androidx.room.util.TableInfo _existingMap = androidx.room.util.TableInfo.read(connection, "map");
                if (!_infoMap.equals(_existingMap)) {
                    return new RoomOpenHelper.ValidationResult(false, "map(ru.cyvezo.transport.cache.map.MapItemDB).\n"
                            + " Expected:\n" + _infoMap + "\n"
                            + " Found:\n" + _existingMap);
                }
                // Capacity 7 matches map_feature's six data columns plus fid. Its fid is a
                // separate column from faq's fid, since each TableInfo is compared on its own.
                final HashMap<String, TableInfo.Column> _columnsMapFeature = new HashMap<>(7);
                _columnsMapFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsMapFeature.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMapFeature.put("filter", new TableInfo.Column("filter", "INTEGER", true, 0, null, 1));
                _columnsMapFeature.put("display", new TableInfo.Column("display", "INTEGER", true, 0, null, 1));
                _columnsMapFeature.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                _columnsMapFeature.put("gid", new TableInfo.Column("gid", "INTEGER", true, 0, null, 1));
                _columnsMapFeature.put("fid", new TableInfo.Column("fid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysMapFeature = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMapFeature = new HashSet<>(1);
                _indicesMapFeature.add(new androidx.room.util.TableInfo.Index("index_map_feature_id_groupId", false, Arrays.asList("id", "groupId"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoMapFeature = new androidx.room.util.TableInfo("map_feature", _columnsMapFeature, _foreignKeysMapFeature, _indicesMapFeature);
                final androidx.room.util.TableInfo _existingMapFeature = androidx.room.util.TableInfo.read(connection, "map_feature");
                if (!_infoMapFeature.equals(_existingMapFeature)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_feature(ru.cyvezo.transport.cache.map.MapFeatureItemDB).\n"
                            + " Expected:\n" + _infoMapFeature + "\n"
                            + " Found:\n" + _existingMapFeature);
                }
                // map_group has four columns: id, name, mid and the gid primary key.
                final HashMap<String, TableInfo.Column> _columnsMapGroup = new HashMap<>(4);
                _columnsMapGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsMapGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMapGroup.put("mid", new TableInfo.Column("mid", "INTEGER", true, 0, null, 1));
                _columnsMapGroup.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysMapGroup = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMapGroup = new HashSet<>(1);
                _indicesMapGroup.add(new androidx.room.util.TableInfo.Index("index_map_group_id_mid", false, Arrays.asList("id", "mid"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoMapGroup = new androidx.room.util.TableInfo("map_group", _columnsMapGroup, _foreignKeysMapGroup, _indicesMapGroup);
                final androidx.room.util.TableInfo _existingMapGroup = androidx.room.util.TableInfo.read(connection, "map_group");
                if (!_infoMapGroup.equals(_existingMapGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_group(ru.cyvezo.transport.cache.map.MapGroupItemDB).\n"
                            + " Expected:\n" + _infoMapGroup + "\n"
                            + " Found:\n" + _existingMapGroup);
                }
                // lat and lng are declared REAL, the only floating-point columns in the schema. A
                // change to their type would show up here as a mismatch.
                final HashMap<String, TableInfo.Column> _columnsMapTag = new HashMap<>(8);
                _columnsMapTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMapTag.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsMapTag.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsMapTag.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsMapTag.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
                _columnsMapTag.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMapTag.put("mid", new TableInfo.Column("mid", "INTEGER", true, 0, null, 1));
                _columnsMapTag.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysMapTag = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMapTag = new HashSet<>(1);
                _indicesMapTag.add(new androidx.room.util.TableInfo.Index("index_map_tag_mid", false, Arrays.asList("mid"), Arrays.asList("ASC")));
                final androidx.room.util.TableInfo _infoMapTag = new androidx.room.util.TableInfo("map_tag", _columnsMapTag, _foreignKeysMapTag, _indicesMapTag);
                final androidx.room.util.TableInfo _existingMapTag = androidx.room.util.TableInfo.read(connection, "map_tag");
                if (!_infoMapTag.equals(_existingMapTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_tag(ru.cyvezo.transport.cache.map.MapTagItemDB).\n"
                            + " Expected:\n" + _infoMapTag + "\n"
                            + " Found:\n" + _existingMapTag);
                }
                // The link table has three columns: tid, fid and the rid key.
                final HashMap<String, TableInfo.Column> _columnsMapTagRef = new HashMap<>(3);
                _columnsMapTagRef.put("tid", new TableInfo.Column("tid", "INTEGER", true, 0, null, 1));
                _columnsMapTagRef.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0, null, 1));
                _columnsMapTagRef.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysMapTagRef = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMapTagRef = new HashSet<>(1);
                _indicesMapTagRef.add(new androidx.room.util.TableInfo.Index("index_map_tag_ref_tid_fid", false, Arrays.asList("tid", "fid"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoMapTagRef = new androidx.room.util.TableInfo("map_tag_ref", _columnsMapTagRef, _foreignKeysMapTagRef, _indicesMapTagRef);
                final androidx.room.util.TableInfo _existingMapTagRef = androidx.room.util.TableInfo.read(connection, "map_tag_ref");
                if (!_infoMapTagRef.equals(_existingMapTagRef)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_tag_ref(ru.cyvezo.transport.cache.map.MapTagRefItemDB).\n"
                            + " Expected:\n" + _infoMapTagRef + "\n"
                            + " Found:\n" + _existingMapTagRef);
                }
                // region is indexed on (id, name), unlike the (id, language) indices of the other
                // localized tables, even though region also has a language column.
                final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<>(6);
                _columnsRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRegion.put("batch", new TableInfo.Column("batch", "INTEGER", true, 0, null, 1));
                _columnsRegion.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsRegion.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                _columnsRegion.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysRegion = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesRegion = new HashSet<>(1);
                _indicesRegion.add(new androidx.room.util.TableInfo.Index("index_region_id_name", false, Arrays.asList("id", "name"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoRegion = new androidx.room.util.TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
                final androidx.room.util.TableInfo _existingRegion = androidx.room.util.TableInfo.read(connection, "region");
                if (!_infoRegion.equals(_existingRegion)) {
                    return new RoomOpenHelper.ValidationResult(false, "region(ru.cyvezo.transport.cache.map.RegionItemDB).\n"
                            + " Expected:\n" + _infoRegion + "\n"
                            + " Found:\n" + _existingRegion);
                }
                // Capacity 5 matches sync's four data columns plus the sid key.
                final HashMap<String, TableInfo.Column> _columnsSync = new HashMap<>(5);
                _columnsSync.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                _columnsSync.put("sector", new TableInfo.Column("sector", "INTEGER", true, 0, null, 1));
                _columnsSync.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsSync.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsSync.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysSync = new HashSet<>(0);
                // The empty index set means an index added to sync in the file alone would fail
                // validation.
                final HashSet<androidx.room.util.TableInfo.Index> _indicesSync = new HashSet<>(0);
                final androidx.room.util.TableInfo _infoSync = new androidx.room.util.TableInfo("sync", _columnsSync, _foreignKeysSync, _indicesSync);
                final androidx.room.util.TableInfo _existingSync = androidx.room.util.TableInfo.read(connection, "sync");
                if (!_infoSync.equals(_existingSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "sync(ru.cyvezo.transport.cache.sync.SyncItemDB).\n"
                            + " Expected:\n" + _infoSync + "\n"
                            + " Found:\n" + _existingSync);
                }
                // card_profile: nine columns, with pid as the key and an index on (id, language).
                final HashMap<String, TableInfo.Column> _columnsCardProfile = new HashMap<>(9);
                _columnsCardProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCardProfile.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("issuePrice", new TableInfo.Column("issuePrice", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("extendPrice", new TableInfo.Column("extendPrice", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsCardProfile.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, 1));
                _columnsCardProfile.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysCardProfile = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesCardProfile = new HashSet<>(1);
                _indicesCardProfile.add(new androidx.room.util.TableInfo.Index("index_card_profile_id_language", false, Arrays.asList("id", "language"), Arrays.asList("ASC", "ASC")));
                final androidx.room.util.TableInfo _infoCardProfile = new androidx.room.util.TableInfo("card_profile", _columnsCardProfile, _foreignKeysCardProfile, _indicesCardProfile);
                final androidx.room.util.TableInfo _existingCardProfile = androidx.room.util.TableInfo.read(connection, "card_profile");
                if (!_infoCardProfile.equals(_existingCardProfile)) {
                    return new RoomOpenHelper.ValidationResult(false, "card_profile(ru.cyvezo.transport.cache.cardprofile.CardProfileItemDB).\n"
                            + " Expected:\n" + _infoCardProfile + "\n"
                            + " Found:\n" + _existingCardProfile);
                }
                // Reached only when all eleven tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e31d47c9298cdc44b39238a2d3929f84", "5e4989158cb4e968d89286729083f780");
        // The open configuration carries the app context, the file name and the RoomOpenHelper
        // callback. With a null name, SQLite keeps the database in memory only.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqBuilder.name(configuration.name);
        _sqBuilder.callback(_openCallback);
        // The factory from DatabaseConfiguration builds the actual helper, so the database
        // builder's choice of factory decides the SQLite backend used here.
        return configuration.sqliteOpenHelperFactory.create(_sqBuilder.build());
    }

    /**
     * Lists the tables whose changes Room watches. An observer or observable query on a table
     * missing from this list would never be told the table changed.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views to map onto
        // base tables.
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTables = new HashMap<>(0);
        // The eleven names must stay in step with createAllTables; a new table added there must
        // also be added here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "faq","banner","news","map","map_feature","map_group","map_tag","map_tag_ref","region","sync","card_profile");
    }

    /**
     * Deletes every row from all eleven tables but keeps the tables, their indices and
     * room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes and VACUUM can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eleven DELETEs share one transaction, so a failure partway rolls back every
            // table. Because no foreign keys exist, the order of the deletes does not matter.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `faq`");
            _db.execSQL("DELETE FROM `banner`");
            _db.execSQL("DELETE FROM `news`");
            _db.execSQL("DELETE FROM `map`");
            _db.execSQL("DELETE FROM `map_feature`");
            _db.execSQL("DELETE FROM `map_group`");
            _db.execSQL("DELETE FROM `map_tag`");
            _db.execSQL("DELETE FROM `map_tag_ref`");
            _db.execSQL("DELETE FROM `region`");
            _db.execSQL("DELETE FROM `sync`");
            _db.execSQL("DELETE FROM `card_profile`");
            // If any DELETE throws, this is skipped, and endTransaction in the finally block rolls
            // the transaction back.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs on both success and failure, so the checkpoint and VACUUM
            // still run after a rollback, before the exception reaches the caller.
            super.endTransaction();
            // A full WAL checkpoint copies logged changes into the main file so VACUUM can reclaim
            // the freed pages. The returned cursor is closed at once because only the side effect
            // is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller had already opened an
            // outer transaction, endTransaction only closed the inner level, so inTransaction
            // stays true and VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No auto-migrations are declared. The given specs map is ignored, and each call returns a new
     * empty list.
     */
    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(
            Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * Returns a new empty set because no auto-migration needs a spec class.
     */
    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room reads this
     * map when it initializes so it can match DAOs to the type converters supplied on the builder.
     * Each DAO implementation provides its own list.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(FaqDao.class, FaqDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(BannerDao.class, BannerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NewsDao.class, NewsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MapDao.class, MapDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SyncDao.class, SyncDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CardProfileDao.class, CardProfileDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the unlocked read serves the common case once the DAO exists, and
     * the locked branch creates it at most once. All six accessors lock on this same instance, so
     * the first creation of one DAO can briefly wait on another's.
     */
    @Override
    public FaqDao faqDao() {
        if (_faqDao != null) {
            return _faqDao;
        } else {
            synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if(_faqDao == null) {
                    // The DAO is built around this database, so it shares this instance's open
                    // helper and invalidation tracker.
                    _faqDao = new FaqDao_Impl(this);
                }
                return _faqDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern as faqDao, for the banner DAO.
     */
    @Override
    public BannerDao bannerDao() {
        if (_bannerDao != null) {
            return _bannerDao;
        } else {
            synchronized(this) {
                if(_bannerDao == null) {
                    _bannerDao = new BannerDao_Impl(this);
                }
                return _bannerDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, for the news DAO.
     */
    @Override
    public NewsDao newsDao() {
        if (_newsDao != null) {
            return _newsDao;
        } else {
            synchronized(this) {
                if(_newsDao == null) {
                    _newsDao = new NewsDao_Impl(this);
                }
                return _newsDao;
            }
        }
    }

    /**
     * Same pattern. This one DAO serves the map-related tables: map, map_feature, map_group,
     * map_tag, map_tag_ref and region.
     */
    @Override
    public MapDao mapDao() {
        if (_mapDao != null) {
            return _mapDao;
        } else {
            synchronized(this) {
                if(_mapDao == null) {
                    _mapDao = new MapDao_Impl(this);
                }
                return _mapDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, for the sync DAO.
     */
    @Override
    public SyncDao syncDao() {
        if (_syncDao != null) {
            return _syncDao;
        } else {
            synchronized(this) {
                if(_syncDao == null) {
                    _syncDao = new SyncDao_Impl(this);
                }
                return _syncDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, for the card profile DAO.
     */
    @Override
    public CardProfileDao cardProfileDao() {
        if (_cardProfileDao != null) {
            return _cardProfileDao;
        } else {
            synchronized(this) {
                if(_cardProfileDao == null) {
                    _cardProfileDao = new CardProfileDao_Impl(this);
                }
                return _cardProfileDao;
            }
        }
    }
}
