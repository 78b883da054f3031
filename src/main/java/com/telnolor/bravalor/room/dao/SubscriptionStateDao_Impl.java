/*
 * Implements SubscriptionStateDao on one RoomDatabase. The constructor builds an insertion adapter
 * and a shared delete statement that later calls reuse, while each read builds its own pooled
 * query. Both writes run in a transaction that commits only when the statement returns without
 * throwing. The read returns the first row's column, or null.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.SubscriptionStateEntity;

public final class SubscriptionStateDao_Impl implements SubscriptionStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubscriptionStateEntity> __insertionAdapterOfSubscriptionStateEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSusbcriptionStateData;

  public SubscriptionStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionStateEntity = new EntityInsertionAdapter<SubscriptionStateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an entryId of 0 as NULL, so for an integer primary key SQLite assigns the
        // next row id. On a constraint conflict, OR ABORT throws.
        return "INSERT OR ABORT INTO `subscriptionState` (`entryId`,`subscriptionStateData`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscriptionStateEntity value) {
        stmt.bindLong(1, value.entryId);
        // A null state is stored as SQL NULL, and reading it back gives null, the same as an empty
        // table.
        if (value.getSubscriptionStateData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriptionStateData());
        }
      }
    };
    this.__preparedStmtOfDeleteSusbcriptionStateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subscriptionState";
        return _query;
      }
    };
  }

  @Override
  public void insertSubscriptionStateData(SubscriptionStateEntity subscriptionStateData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
      // back.
      __insertionAdapterOfSubscriptionStateEntity.insert(subscriptionStateData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSusbcriptionStateData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSusbcriptionStateData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the compiled statement goes back to the shared one for
      // the next delete, even when the delete threw.
      __preparedStmtOfDeleteSusbcriptionStateData.release(_stmt);
    }
  }

  @Override
  public String getSubscriptionStateData() {
    final String _sql = "SELECT subscriptionStateData from subscriptionState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. Inserts don't remove earlier rows, and with no ORDER BY the
      // query does not fix which row comes first.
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
