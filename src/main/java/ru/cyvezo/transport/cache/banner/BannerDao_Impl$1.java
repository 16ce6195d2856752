/*
 * Supplies the insert SQL and parameter binding that BannerDao_Impl uses to write one BannerItemDB
 * row into the banner table. The owning DAO calls insert on this adapter, which takes the SQL from
 * createQuery and fills its eleven placeholders through bind. The untyped bind overload casts its
 * argument and forwards to the typed one.
 */
package ru.cyvezo.transport.cache.banner;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

class BannerDao_Impl$1 extends EntityInsertionAdapter {
    final BannerDao_Impl owner;

    public BannerDao_Impl$1(BannerDao_Impl bannerDao_Impl, RoomDatabase database) {
        super(database);
        this.owner = bannerDao_Impl;
    }

    @Override
    public String createQuery() {
        // OR REPLACE replaces a conflicting row instead of failing the insert. nullif stores a bid
        // of 0 as NULL, while a bid of 5 is stored as 5.
        return "INSERT OR REPLACE INTO `banner` (`id`,`title`,`subtitle`,`picture`,`url`,`language`,`updated`,`map`,`region`,`weight`,`bid`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    /**
     * Placeholder order must match the column list in createQuery. Null strings take bindNull
     * rather than bindString, so they are stored as SQL NULL.
     */
    public void bind(SupportSQLiteStatement statement, BannerItemDB bannerItemDB) {
        statement.bindLong(1, bannerItemDB.getId());
        if (bannerItemDB.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, bannerItemDB.getTitle());
        }
        if (bannerItemDB.getSubtitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, bannerItemDB.getSubtitle());
        }
        if (bannerItemDB.getPicture() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, bannerItemDB.getPicture());
        }
        if (bannerItemDB.getUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, bannerItemDB.getUrl());
        }
        if (bannerItemDB.getLanguage() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, bannerItemDB.getLanguage());
        }
        statement.bindLong(7, bannerItemDB.getUpdated());
        statement.bindLong(8, bannerItemDB.getMap());
        statement.bindLong(9, bannerItemDB.getRegion());
        statement.bindLong(10, bannerItemDB.getWeight());
        statement.bindLong(11, bannerItemDB.getBid());
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj) {
        bind(statement, (BannerItemDB) obj);
    }
}
