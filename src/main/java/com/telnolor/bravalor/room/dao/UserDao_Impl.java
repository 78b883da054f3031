/*
 * Room implementation of UserDao storing the userDataObject text. Inserts go through an adapter
 * built in the constructor and deletes through one shared compiled statement. Reads go through a
 * pooled query acquired per call, and each write runs in its own transaction.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.UserEntity;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserData;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Binding 0 as entryId makes nullif pass NULL, which an integer primary key fills with the
        // next row id instead of storing 0.
        return "INSERT OR ABORT INTO `userData` (`entryId`,`userDataObject`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.entryId);
        if (value.getUserDataObject() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserDataObject());
        }
      }
    };
    this.__preparedStmtOfDeleteUserData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userData";
        return _query;
      }
    };
  }

  @Override
  public void insertUserData(UserEntity userData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserData.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the delete count it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so if the delete threw, the
      // rows stay.
      __db.endTransaction();
      __preparedStmtOfDeleteUserData.release(_stmt);
    }
  }

  @Override
  public String getUserData() {
    final String _sql = "SELECT userDataObject from userData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // moveToFirst is false on an empty table, which gives null. Otherwise the result is column 0
      // of the first row, which is itself null when NULL was stored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }
}
