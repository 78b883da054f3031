/*
 * Stores and reads custom playlists in customPlayListTable through a RoomDatabase, where each row
 * holds a playlist id, a title and a listing string. Writes go through one insertion adapter and
 * three shared prepared statements, all built once in the constructor and reused. Each write runs
 * in its own transaction, which commits only if its statement finished without throwing. Reads
 * bind the id, run a one-off query, and either return the first column of the first row or return
 * an open Cursor that the caller must close.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.CustomPlaylistEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomPlaylistDao_Impl implements CustomPlaylistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomPlaylistEntity> __insertionAdapterOfCustomPlaylistEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayListListing;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomPlaylist;

  public CustomPlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomPlaylistEntity = new EntityInsertionAdapter<CustomPlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entryId of 0 into NULL, so an entity whose key is still 0 is
        // inserted with NULL there, and for an INTEGER PRIMARY KEY column SQLite then assigns the
        // next rowid. OR ABORT makes a constraint clash throw instead of replacing the row.
        return "INSERT OR ABORT INTO `customPlayListTable` (`entryId`,`customPlaylistId`,`customPlaylistTitle`,`customPlayListListingData`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomPlaylistEntity value) {
        // Placeholder indexes follow the column list: 1 entryId, 2 id, 3 title, 4 listing. Each
        // string is bound as NULL explicitly when absent, because bindString rejects a null value.
        stmt.bindLong(1, value.entryId);
        if (value.getCustomPlaylistId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomPlaylistId());
        }
        if (value.getCustomPlaylistTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomPlaylistTitle());
        }
        if (value.getCustomPlayListListingData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomPlayListListingData());
        }
      }
    };
    // Each SharedSQLiteStatement compiles its SQL once and hands out one reused statement. acquire
    // takes it and release must give it back, so every caller releases it in finally.
    this.__preparedStmtOfUpdatePlayListListing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null listing sets the column to NULL. A null playlist id matches no row, because =
        // NULL is never true in SQL.
        final String _query = "UPDATE customPlayListTable SET customPlayListListingData = ? WHERE customPlaylistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customPlayListTable SET customPlaylistTitle = ? WHERE customPlaylistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCustomPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from customPlayListTable where customPlaylistId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCustomPlaylist(CustomPlaylistEntity customPlaylistEntity) {
    // This is Room's guard against making this blocking call while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomPlaylistEntity.insert(customPlaylistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlayListListing(String newPlaylistListing, String playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayListListing.acquire();
    int _argIndex = 1;
    if (newPlaylistListing == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPlaylistListing);
    }
    _argIndex = 2;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    __db.beginTransaction();
    try {
      // Every row with a matching id is changed, and zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in finally, so the statement is returned even when the
      // update threw.
      __preparedStmtOfUpdatePlayListListing.release(_stmt);
    }
  }

  @Override
  public void updatePlaylistTitle(String newPlaylistTitle, String playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistTitle.acquire();
    int _argIndex = 1;
    if (newPlaylistTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPlaylistTitle);
    }
    _argIndex = 2;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    __db.beginTransaction();
    try {
      // This follows the same bind, transaction and release order as updatePlayListListing, but
      // writes the title column.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylistTitle.release(_stmt);
    }
  }

  @Override
  public void deleteCustomPlaylist(String playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCustomPlaylist.acquire();
    int _argIndex = 1;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    __db.beginTransaction();
    try {
      // This removes every row carrying that id at once, and with a null id it removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCustomPlaylist.release(_stmt);
    }
  }

  @Override
  public String getCustomListingFromPlaylistId(String playlistId) {
    // The != '' filter drops rows whose listing is empty and also rows where it is NULL, since
    // NULL != '' yields NULL, not true.
    final String _sql = "SELECT customPlayListListingData from customPlayListTable where customPlaylistId= ? and customPlayListListingData!= ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, so with duplicate ids the row order SQLite returns decides
      // which listing wins. No row gives null.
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
  public Cursor getPlayListNameAndId() {
    // This returns an open cursor with the id in column 0 and the title in column 1, sorted
    // ascending by title with NULL titles first. The caller owns the cursor and must close it.
    final String _sql = "SELECT customPlaylistId,customPlaylistTitle from customPlayListTable order by customPlaylistTitle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public String getPlayListTitle(String customPlayListDetailId) {
    final String _sql = "SELECT customPlaylistTitle from customPlayListTable where customPlaylistId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customPlayListDetailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customPlayListDetailId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // A null result means either that no row has the id or that the row's title is NULL, and the
      // caller cannot tell these apart.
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
