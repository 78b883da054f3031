/*
 * Implements SeasonListingDao for the Room table seasonsTable, whose rows carry season listing
 * data as strings. The insert adapter and the delete statement are built once in the constructor
 * and reused. Each insert and each delete runs in its own transaction that commits only if the
 * call completes. getSeasons reads every stored string back through a cursor.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.SeasonListingEntity;

import java.util.ArrayList;
import java.util.List;

public final class SeasonListingDao_Impl implements SeasonListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SeasonListingEntity> __insertionAdapterOfSeasonListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeasons;

  public SeasonListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeasonListingEntity = new EntityInsertionAdapter<SeasonListingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an entryId of 0 as NULL; any other id goes in as given. OR ABORT fails on a
        // constraint clash instead of replacing the existing row.
        return "INSERT OR ABORT INTO `seasonsTable` (`entryId`,`seasonListingData`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeasonListingEntity value) {
        stmt.bindLong(1, value.entryId);
        // bindString does not accept null, so a null listing is bound as SQL NULL instead.
        if (value.getSeasonListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeasonListingData());
        }
      }
    };
    this.__preparedStmtOfDeleteSeasons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seasonsTable";
        return _query;
      }
    };
  }

  @Override
  public void insertSeasons(SeasonListingEntity seasonListingEntity) {
    // Throws at once if called inside a suspending Room transaction, where a blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeasonListingEntity.insert(seasonListingEntity);
      // Marking success before endTransaction commits the insert; if insert throws, this is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSeasons() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally, after the transaction ends, so it returns for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeasons.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSeasons.release(_stmt);
    }
  }

  @Override
  public List<String> getSeasons() {
    // There is no ORDER BY, so the order of the returned strings is whatever SQLite yields; an
    // empty table gives an empty list.
    final String _sql = "SELECT seasonListingData from seasonsTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL column comes back as null, so the list can hold null entries.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the normal and the exceptional
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
