/*
 * Implements HomeListingDao with Room against homeListingTable. Each row holds a data string, a
 * data id and a logged-in user id. The constructor builds an insertion adapter and a shared DELETE
 * statement that every call reuses. Writes run in a transaction. The read returns the data column
 * of up to 15 rows and ignores the id and user columns.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.HomeListingEntity;

import java.util.ArrayList;
import java.util.List;

public final class HomeListingDao_Impl implements HomeListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomeListingEntity> __insertionAdapterOfHomeListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHomeListing;

  public HomeListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeListingEntity = new EntityInsertionAdapter<HomeListingEntity>(__db) {
      @Override
      public String createQuery() {
        // entryId is sent through nullif, so 0 becomes NULL. OR ABORT makes a constraint conflict
        // throw.
        return "INSERT OR ABORT INTO `homeListingTable` (`entryId`,`homeListingData`,`homeListingDataId`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeListingEntity value) {
        // Positions 1 to 4 follow the column list. Each null string field is bound as SQL NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getHomeListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeListingData());
        }
        if (value.getHomeListingDataId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHomeListingDataId());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoggedInUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteHomeListing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM homeListingTable";
        return _query;
      }
    };
  }

  @Override
  public void insertHomeListing(HomeListingEntity homeListing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed insert never reaches setTransactionSuccessful, so it is rolled back.
      __insertionAdapterOfHomeListingEntity.insert(homeListing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHomeListing() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeListing.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row, whatever its user id. The statement is released in finally after
      // endTransaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHomeListing.release(_stmt);
    }
  }

  @Override
  public List<String> getHomeListing() {
    // LIMIT 15 caps the list size. For example, 20 stored rows still yield a list of 15.
    final String _sql = "SELECT homeListingData from homeListingTable limit 15";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity comes from getCount, which already reflects the limit. An empty table gives
      // an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // NULL column values are added as null, so no row is skipped.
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
