/*
 * Implements SNSListingDao against snsListingTable. Inserts and deletes each run in their own
 * transaction and roll back if the statement throws. The two delete statements are reusable and
 * are released in finally blocks. The two reads copy the snsListingData column of up to ten rows
 * into a new list, so they return an empty list rather than null when nothing matches.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.SNSListingEntity;

import java.util.ArrayList;
import java.util.List;

public final class SNSListingDao_Impl implements SNSListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SNSListingEntity> __insertionAdapterOfSNSListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSNSForSeasonId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSNSListing;

  public SNSListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSNSListingEntity = new EntityInsertionAdapter<SNSListingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an entryId of 0 as NULL, so an entity with no id set does not write a 0
        // key; OR ABORT throws on a constraint clash.
        return "INSERT OR ABORT INTO `snsListingTable` (`entryId`,`snsListingData`,`snsListingDataId`,`snsListingSeasonId`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SNSListingEntity value) {
        // Placeholder 1 is the entry id and 2 to 5 are the string fields in column-list order; a
        // null field becomes SQL NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getSnsListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSnsListingData());
        }
        if (value.getSnsListingDataId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSnsListingDataId());
        }
        if (value.getSnsListingSeasonId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSnsListingSeasonId());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoggedInUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteSNSForSeasonId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM snsListingTable WHERE snsListingSeasonId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSNSListing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM snsListingTable";
        return _query;
      }
    };
  }

  @Override
  public void insertSNSListing(final SNSListingEntity seasonListingEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSNSListingEntity.insert(seasonListingEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all rows for one season id; a null id matches no rows, since snsListingSeasonId = NULL
   * is never true.
   */
  @Override
  public void deleteSNSForSeasonId(final String snsListingSeasonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSNSForSeasonId.acquire();
    int _argIndex = 1;
    if (snsListingSeasonId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snsListingSeasonId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSNSForSeasonId.release(_stmt);
    }
  }

  /**
   * Clears the table inside one transaction, so on failure no rows are removed.
   */
  @Override
  public void deleteSNSListing() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSNSListing.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSNSListing.release(_stmt);
    }
  }

  @Override
  public List<String> getSNSListing() {
    final String _sql = "SELECT snsListingData from snsListingTable limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is sized from the row count, which the LIMIT caps at ten.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL snsListingData value is added to the list as null rather than skipped.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSnsFromSeasonId(final String snsListingSeasonId) {
    // Same as getSNSListing but filtered to one season; a null season id binds NULL and yields an
    // empty list.
    final String _sql = "SELECT snsListingData from snsListingTable WHERE snsListingSeasonId = ? limit 10 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (snsListingSeasonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, snsListingSeasonId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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
