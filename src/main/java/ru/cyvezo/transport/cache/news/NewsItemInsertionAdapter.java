/*
 * Binds one NewsItemDB into the twelve placeholders of an INSERT OR REPLACE on the news table for
 * NewsDao_Impl's insertNews calls. EntityInsertionAdapter takes the SQL from createQuery and calls
 * bind once per entity.
 */
package ru.cyvezo.transport.cache.news;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

// Inserts or replaces rows of the news table.
class NewsItemInsertionAdapter extends EntityInsertionAdapter<NewsItemDB> {

    final NewsDao_Impl owner;

    public NewsItemInsertionAdapter(NewsDao_Impl dao,
            RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement,
            NewsItemDB entity) {

        // Bind indexes follow the column list in createQuery. Nullable strings bind SQL NULL, and
        // the two booleans bind 1 or 0.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getCreated());
        statement.bindLong(5, entity.getUpdated());
        if (entity.getLanguage() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getLanguage());
        }
        statement.bindLong(7, entity.getPinned() ? 1 : 0);
        statement.bindLong(8, entity.getRead() ? 1 : 0);
        statement.bindLong(9, entity.getMap());
        statement.bindLong(10, entity.getRegion());
        if (entity.getCategory() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getCategory());
        }
        statement.bindLong(12, entity.getNid());
    }

    @Override
    public String createQuery() {
        // The nullif turns a nid of 0 into SQL NULL, so 0 is never written as a nid value, while
        // any other nid is written as given.
        return "INSERT OR REPLACE INTO `news` (`id`,`title`,`description`,`created`,`updated`,`language`,`pinned`,`read`,`map`,`region`,`category`,`nid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }
}
