/*
 * Runs the downloadedItemsTable queries declared by DownloadedPodcastDao against a RoomDatabase.
 * Writes use one insertion adapter and three shared statements created once in the constructor.
 * Each write acquires its statement, binds its arguments, runs in a transaction that commits only
 * on success, and releases the statement in finally. Single-value reads return column 0 of the
 * first row or null, and list reads collect column 0 of every row. The remaining reads return an
 * open Cursor that the caller has to close.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.DownloadedPodcastEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadedPodcastDao_Impl implements DownloadedPodcastDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadedPodcastEntity> __insertionAdapterOfDownloadedPodcastEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadedPodcast;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDownloadedPodcast;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePodData;

  public DownloadedPodcastDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedPodcastEntity = new EntityInsertionAdapter<DownloadedPodcastEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an entryId of 0, which lets SQLite choose the key
        // when the column is an INTEGER PRIMARY KEY. OR ABORT throws on a constraint clash, and
        // the surrounding transaction is then not committed.
        return "INSERT OR ABORT INTO `downloadedItemsTable` (`entryId`,`downloadedPodcastId`,`downloadedPodcastData`,`downloadedPodcastFileLocation`,`downloadedPodcastImageLocation`,`downloadedPodcastStatus`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadedPodcastEntity value) {
        // Indexes follow the column list: 1 entryId, 2 id, 3 data, 4 file location, 5 image
        // location, 6 status, 7 loggedInUserId. Null strings are bound as SQL NULL, since
        // bindString does not accept null.
        stmt.bindLong(1, value.entryId);
        if (value.getDownloadedPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadedPodcastId());
        }
        if (value.getDownloadedPodcastData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDownloadedPodcastData());
        }
        if (value.getDownloadedPodcastFileLocation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDownloadedPodcastFileLocation());
        }
        if (value.getDownloadedPodcastImageLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadedPodcastImageLocation());
        }
        if (value.getDownloadedPodcastStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDownloadedPodcastStatus());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLoggedInUserId());
        }
      }
    };
    // These shared statements are compiled once and reused by each call, which is why every user
    // pairs acquire with a release in finally.
    this.__preparedStmtOfDeleteDownloadedPodcast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from downloadedItemsTable where downloadedPodcastId= ?";
        return _query;
      }
    };
    // This statement binds no arguments and deletes every row, whatever its status or
    // loggedInUserId.
    this.__preparedStmtOfDeleteAllDownloadedPodcast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from downloadedItemsTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePodData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE downloadedItemsTable SET downloadedPodcastData = ? WHERE downloadedPodcastId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDownloadedPodcastData(DownloadedPodcastEntity downloadedPodEntity) {
    // This is Room's guard against running this blocking write while a suspending transaction is
    // in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the success flag is never set, so endTransaction rolls the
      // transaction back.
      __insertionAdapterOfDownloadedPodcastEntity.insert(downloadedPodEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadedPodcast(String downloadedPodcastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadedPodcast.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and because = NULL is never true, nothing is deleted.
    if (downloadedPodcastId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadedPodcastId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction before releasing keeps the statement in use until the transaction
      // is finished, and finally returns it even on failure.
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadedPodcast.release(_stmt);
    }
  }

  @Override
  public void deleteAllDownloadedPodcast() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDownloadedPodcast.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that number is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDownloadedPodcast.release(_stmt);
    }
  }

  @Override
  public void updatePodData(String downloadedPodcastData, String downloadedPodcastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePodData.acquire();
    int _argIndex = 1;
    // Null data sets the column to NULL, and every row with the id gets the same new data.
    if (downloadedPodcastData == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadedPodcastData);
    }
    _argIndex = 2;
    if (downloadedPodcastId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadedPodcastId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePodData.release(_stmt);
    }
  }

  @Override
  public Cursor getDownloadedPodcastData() {
    // The five columns come in fixed order, data 0 to status 4, and match the readers of
    // getFullyDownloadedPodcastData and getPendingDownloads.
    final String _sql = "SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open and not read here, so the caller must close it.
    return __db.query(_statement);
  }

  @Override
  public String getDownloadedPodcast(String downloadedPodcastId) {
    final String _sql = "SELECT downloadedPodcastData from downloadedItemsTable where downloadedPodcastId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // A null result comes both from no matching row and from a row whose data is NULL.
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

  @Override
  public Cursor getFullyDownloadedPodcastData(String downloadedPodcastStatus) {
    // This returns rows whose status equals the argument exactly, and a null status matches none.
    final String _sql = "SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastStatus);
    }
    return __db.query(_statement);
  }

  @Override
  public Cursor getPendingDownloads(String downloadedPodcastStatus) {
    // The SQL text and binding are the same as in getFullyDownloadedPodcastData, so only the
    // status argument separates the two results.
    final String _sql = "SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastStatus);
    }
    return __db.query(_statement);
  }

  @Override
  public Cursor getCompletedDownloadsCount(String status) {
    // These four columns leave out status, since every row returned already has the status that
    // was passed in.
    final String _sql = "SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId from downloadedItemsTable where downloadedPodcastStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    return __db.query(_statement);
  }

  @Override
  public List<String> getDownloadedPodcastIds() {
    final String _sql = "SELECT downloadedPodcastId from downloadedItemsTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front. moveToNext starts before the first row, so
      // the loop visits each row, and an empty table yields an empty list rather than null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL id in the table is added to the list as a null element.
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
  public List<String> getDownloadCompletedPodcastIDs(String downloadedPodcastStatus) {
    final String _sql = "SELECT downloadedPodcastId from downloadedItemsTable where downloadedPodcastStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastStatus);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This collects the same way as getDownloadedPodcastIds, but only for rows whose status
      // equals the argument.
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
  public String getPodcastStatusFromId(String downloadedPodcastId) {
    final String _sql = "SELECT downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // With no row, or a row whose status is NULL, the result is null.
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

  @Override
  public Cursor getFileLocationsFromPodcastId(String downloadedPodcastId) {
    // The cursor's column 0 is the file location and column 1 is the image location. There is one
    // row per matching id, and none when the id is absent.
    final String _sql = "SELECT downloadedPodcastFileLocation,downloadedPodcastImageLocation from downloadedItemsTable where downloadedPodcastId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastId);
    }
    return __db.query(_statement);
  }

  @Override
  public Cursor checkIfDownloaded(String downloadedPodcastId) {
    // The row's existence answers the check, so the data column only has to be present and may
    // itself be NULL.
    final String _sql = "SELECT downloadedPodcastData from downloadedItemsTable where downloadedPodcastId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadedPodcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadedPodcastId);
    }
    return __db.query(_statement);
  }
}
