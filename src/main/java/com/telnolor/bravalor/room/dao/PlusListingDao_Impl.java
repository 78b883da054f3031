/*
 * Implements PlusListingDao with Room against plusListingTable. Each row holds a data string, a
 * data id and a logged-in user id. An insertion adapter and a shared DELETE statement are built
 * once in the constructor. Writes run in their own transaction. The read returns only the data
 * column of up to 10 rows.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.PlusListingEntity;

import java.util.ArrayList;
import java.util.List;

public final class PlusListingDao_Impl implements PlusListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlusListingEntity> __insertionAdapterOfPlusListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlusListing;

  public PlusListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlusListingEntity = new EntityInsertionAdapter<PlusListingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an entryId of 0 reach SQL as NULL. OR ABORT throws on a constraint conflict
        // rather than replacing a row.
        return "INSERT OR ABORT INTO `plusListingTable` (`entryId`,`plusListingData`,`plusListingDataId`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlusListingEntity value) {
        // Bind positions 1 to 4 match the column order above. Null strings become SQL NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getPlusListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlusListingData());
        }
        if (value.getPlusListingDataId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlusListingDataId());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoggedInUserId());
        }
      }
    };
    this.__preparedStmtOfDeletePlusListing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plusListingTable";
        return _query;
      }
    };
  }

  @Override
  public void insertPlusListing(PlusListingEntity plusListing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is not marked successful and endTransaction rolls it
      // back.
      __insertionAdapterOfPlusListingEntity.insert(plusListing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlusListing() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlusListing.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows for every user. The shared statement is released in finally even if the
      // delete fails.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlusListing.release(_stmt);
    }
  }

  @Override
  public List<String> getPlusListing() {
    // LIMIT 10 caps the result. For example, 25 stored rows yield a 10-element list.
    final String _sql = "SELECT plusListingData from plusListingTable limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the limited row count. An empty table returns an empty list rather than
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL data column is added as null, so the list length always equals the number of rows
        // read.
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
