/*
 * Binds CardProfileItemDB objects to an INSERT OR REPLACE into card_profile and serves as the
 * DAO's insertion adapter; Room compiles the query text once and calls bind for each entity.
 */
package ru.cyvezo.transport.cache.cardprofile;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;

import androidx.sqlite.db.SupportSQLiteStatement;

class CardProfileInsertionAdapter extends EntityInsertionAdapter<CardProfileItemDB> {
  final CardProfileDao_Impl owner;

  public CardProfileInsertionAdapter(CardProfileDao_Impl owner, RoomDatabase db) {
    super(db);
    this.owner = owner;
    // Throws if db is null.
    Intrinsics.checkNotNullParameter(db, "database");
  }

  @Override
  public String createQuery() {
    // nullif turns a pid of 0 into NULL, so a pid of 0 is stored as NULL while a pid of 12 is
    // stored as 12.
    final String _query = "INSERT OR REPLACE INTO `card_profile` (`id`,`name`,`period`,`issuePrice`,`extendPrice`,`color`,`language`,`region`,`pid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
    return _query;
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final CardProfileItemDB value) {
    // Indexes 1 to 9 follow the column list in createQuery, so reordering one requires reordering
    // the other.
    statement.bindLong(1, value.getId());
    if (value.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.getName());
    }
    statement.bindLong(3, value.getPeriod());
    statement.bindLong(4, value.getIssuePrice());
    statement.bindLong(5, value.getExtendPrice());
    statement.bindLong(6, value.getColor());
    if (value.getLanguage() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, value.getLanguage());
    }
    statement.bindLong(8, value.getRegion());
    statement.bindLong(9, value.getPid());
  }
}
