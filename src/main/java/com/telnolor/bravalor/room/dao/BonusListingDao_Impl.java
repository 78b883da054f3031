/*
 * Implements BonusListingDao against a RoomDatabase. The constructor builds one insertion adapter
 * and two reusable delete statements. Each write then runs inside its own transaction, which
 * commits only if the statement finishes. Reads take a pooled query, bind any hashtag argument,
 * walk the cursor and copy column 0 of each row into a list. finally blocks close the cursor and
 * return the query to the pool, so both are freed even on error.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.BonusListingEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BonusListingDao_Impl implements BonusListingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BonusListingEntity> __insertionAdapterOfBonusListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBonusListing;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSNSForHashtag;

  public BonusListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBonusListingEntity = new EntityInsertionAdapter<BonusListingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entryId of 0 into NULL, so SQLite assigns the next row id; a
        // nonzero id such as 7 is inserted as given. OR ABORT makes a clash on an existing key
        // fail the insert with a constraint exception.
        return "INSERT OR ABORT INTO `bonusListingTable` (`entryId`,`bonusListingData`,`bonusListingDataId`,`bonusListingHashtag`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BonusListingEntity value) {
        stmt.bindLong(1, value.entryId);
        // Null fields are bound with bindNull because Android's bindString rejects null with
        // IllegalArgumentException. Parameter numbers 1 to 5 must follow the column order in the
        // query above.
        if (value.getBonusListingData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBonusListingData());
        }
        if (value.getBonusListingDataId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBonusListingDataId());
        }
        if (value.getBonusListingHashtag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBonusListingHashtag());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoggedInUserId());
        }
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and lends that same statement out through
    // acquire and release, so each caller must release it after use.
    this.__preparedStmtOfDeleteBonusListing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bonusListingTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSNSForHashtag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bonusListingTable WHERE bonusListingHashtag = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBonusListing(BonusListingEntity bonusListingEntity) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBonusListingEntity.insert(bonusListingEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBonusListing() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBonusListing.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is returned even
      // when the delete fails.
      __preparedStmtOfDeleteBonusListing.release(_stmt);
    }
  }

  @Override
  public void deleteSNSForHashtag(String bonusListingHashtag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSNSForHashtag.acquire();
    int _argIndex = 1;
    // A null hashtag binds SQL NULL, and NULL = NULL is never true, so nothing is deleted.
    if (bonusListingHashtag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bonusListingHashtag);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSNSForHashtag.release(_stmt);
    }
  }

  @Override
  public List<String> getBonusListing() {
    final String _sql = "SELECT bonusListingData from bonusListingTable limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor count, which the LIMIT keeps at 10 or fewer.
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

  @Override
  public List<String> getBonusFromHashtag(String bonusListingHashtag) {
    final String _sql = "SELECT bonusListingData from bonusListingTable WHERE bonusListingHashtag = ? limit 10 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null hashtag matches no row, so the result is an empty list rather
    // than null.
    if (bonusListingHashtag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bonusListingHashtag);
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
