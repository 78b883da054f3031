/*
 * Implements GoogleSubscriptionDao with Room against the googleSubscription table. The insertion
 * adapter and the shared DELETE statement are built once in the constructor and reused on every
 * call. Writes run inside a transaction so that a failure rolls back. The read returns the first
 * row's single column.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.GoogleSubscriptionEntity;

public final class GoogleSubscriptionDao_Impl implements GoogleSubscriptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GoogleSubscriptionEntity> __insertionAdapterOfGoogleSubscriptionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGoogleSubscriptionData;

  public GoogleSubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoogleSubscriptionEntity = new EntityInsertionAdapter<GoogleSubscriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // An entryId of 0 is sent as NULL through nullif, and OR ABORT turns a constraint conflict
        // into an exception.
        return "INSERT OR ABORT INTO `googleSubscription` (`entryId`,`googleSubscriptionData`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleSubscriptionEntity value) {
        // A null subscription string is bound as SQL NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getGoogleSubscriptionData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGoogleSubscriptionData());
        }
      }
    };
    this.__preparedStmtOfDeleteGoogleSubscriptionData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM googleSubscription";
        return _query;
      }
    };
  }

  @Override
  public void insertGoogleSubscriptionData(GoogleSubscriptionEntity googleSubscription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfGoogleSubscriptionEntity.insert(googleSubscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGoogleSubscriptionData() {
    __db.assertNotSuspendingTransaction();
    // The statement has no arguments, so it clears the whole table each time it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGoogleSubscriptionData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the shared statement is returned even
      // when the delete fails.
      __preparedStmtOfDeleteGoogleSubscriptionData.release(_stmt);
    }
  }

  @Override
  public String getGoogleSubscriptionData() {
    final String _sql = "SELECT googleSubscriptionData from googleSubscription";
    // Zero argument slots, because the query selects from every row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is used: the result is null on an empty table, and any further rows are
      // ignored in whatever order SQL returns them.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
