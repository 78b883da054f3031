/*
 * Room implementation of UserSubscriptionDao over the given RoomDatabase. Writes go through an
 * insertion adapter and a shared delete statement, both built once in the constructor, and each
 * runs inside a transaction committed only on success. The read uses a pooled query and returns
 * the first row's userSubscription, or null.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.SubscriptionEntity;

public final class UserSubscriptionDao_Impl implements UserSubscriptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubscriptionEntity> __insertionAdapterOfSubscriptionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubscriptionData;

  public UserSubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionEntity = new EntityInsertionAdapter<SubscriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and nullif(?, 0) turns an entryId of 0 into
        // NULL so an integer primary key assigns the id.
        return "INSERT OR ABORT INTO `subscriptionDetailTable` (`entryId`,`userSubscription`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscriptionEntity value) {
        stmt.bindLong(1, value.entryId);
        // A null subscription text is bound as SQL NULL rather than rejected.
        if (value.getUserSubscription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserSubscription());
        }
      }
    };
    this.__preparedStmtOfDeleteSubscriptionData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subscriptionDetailTable";
        return _query;
      }
    };
  }

  @Override
  public void insertSubscriptionData(SubscriptionEntity userSubscription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds values through bind above. If this throws, the transaction is left
      // unmarked and nothing is written.
      __insertionAdapterOfSubscriptionEntity.insert(userSubscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSubscriptionData() {
    __db.assertNotSuspendingTransaction();
    // Acquired before beginTransaction and released in finally after it ends, so one compiled
    // DELETE serves every call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubscriptionData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubscriptionData.release(_stmt);
    }
  }

  @Override
  public String getSubscriptionData() {
    final String _sql = "SELECT userSubscription from subscriptionDetailTable";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Reads the first row only; the table can hold several rows, since inserts keep the earlier
      // ones.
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
