/*
 * Room implementation of UserAddressDao. The insertion adapter and delete statement are built once
 * per instance and reused. Each read acquires a pooled query and releases it along with its
 * cursor. Writes commit only when their statement returns without throwing.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.UserAddressEntity;

public final class UserAddressDao_Impl implements UserAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserAddressEntity> __insertionAdapterOfUserAddressEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserAddress;

  public UserAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserAddressEntity = new EntityInsertionAdapter<UserAddressEntity>(__db) {
      @Override
      public String createQuery() {
        // Example: an entity with entryId 0 binds NULL through nullif, letting an integer primary
        // key take the next row id. An entryId of 5 is sent as 5, and OR ABORT throws if that
        // breaks a constraint.
        return "INSERT OR ABORT INTO `userAddressTable` (`entryId`,`userAddress`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAddressEntity value) {
        stmt.bindLong(1, value.entryId);
        // A null address is stored as SQL NULL rather than rejected.
        if (value.getUserAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteUserAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userAddressTable";
        return _query;
      }
    };
  }

  @Override
  public void insertUserAddress(UserAddressEntity userAddress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserAddressEntity.insert(userAddress);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful, as happens when the insert throws, rolls the row
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserAddress() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserAddress.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the compiled statement for reuse; doing this in finally means a failed delete
      // still gives it back.
      __preparedStmtOfDeleteUserAddress.release(_stmt);
    }
  }

  @Override
  public String getUserAddress() {
    final String _sql = "SELECT userAddress from userAddressTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Yields null both for an empty table and for a stored NULL, so a caller can't tell these
      // apart. After several inserts, only one row's address comes back.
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
