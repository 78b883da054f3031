/*
 * Implements HashtagListingDao with Room against hashtagsTable. The constructor prepares an
 * insertion adapter and a shared DELETE statement. Inserts and deletes each run in their own
 * transaction. The read collects the single column of every row into a list and closes the cursor
 * before returning.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.HashtagListingEntity;

import java.util.ArrayList;
import java.util.List;

public final class HashtagListingDao_Impl implements HashtagListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HashtagListingEntity> __insertionAdapterOfHashtagListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHashtags;

  public HashtagListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHashtagListingEntity = new EntityInsertionAdapter<HashtagListingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an entryId of 0 into NULL. OR ABORT throws on a constraint conflict instead
        // of overwriting a row.
        return "INSERT OR ABORT INTO `hashtagsTable` (`entryId`,`hashtagListingData`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashtagListingEntity value) {
        stmt.bindLong(1, value.entryId);
        if (value.getHashtagListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashtagListingData());
        }
      }
    };
    this.__preparedStmtOfDeleteHashtags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hashtagsTable";
        return _query;
      }
    };
  }

  @Override
  public void insertHashtags(HashtagListingEntity hashtagListing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception from insert skips setTransactionSuccessful, so endTransaction rolls the row
      // back.
      __insertionAdapterOfHashtagListingEntity.insert(hashtagListing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHashtags() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHashtags.acquire();
    __db.beginTransaction();
    try {
      // Clears every row, and the statement goes back to the shared pool in finally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHashtags.release(_stmt);
    }
  }

  @Override
  public List<String> getHashtags() {
    final String _sql = "SELECT hashtagListingData from hashtagsTable";
    // No arguments are needed, so the query has zero binding slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized from the cursor row count. It stays empty when the table has no rows.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL column value is added to the list as null, so the list length always equals the
        // number of rows.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
