/*
 * Implements DownloadsProgressDao with Room, storing one progress string per podcast id in
 * downloadProgressTable. The constructor builds one insertion adapter and two reusable statements,
 * all tied to the shared RoomDatabase. Each write method acquires its statement, binds the
 * arguments, runs it inside a transaction and then releases it. The read method uses a pooled
 * query whose cursor is closed before the method returns. Every method first asserts that it is
 * not running inside a suspending transaction.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.DownloadProgressEntity;

public final class DownloadsProgressDao_Impl implements DownloadsProgressDao {
  /**
   * Every statement and transaction runs against this database, which the constructor receives
   * once.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadProgressEntity> __insertionAdapterOfDownloadProgressEntity;

  /**
   * Compiled statements are shared between calls, so each call must acquire one before binding and
   * release it afterwards for the next caller to reuse.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadProgressForPodcast;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadedPodcast;

  public DownloadsProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadProgressEntity = new EntityInsertionAdapter<DownloadProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // Because entryId passes through nullif, an entryId of 0 reaches SQL as NULL and any other
        // value is stored as given. OR ABORT makes a constraint conflict fail the statement with
        // an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `downloadProgressTable` (`entryId`,`downloadsPodcastId`,`downloadsPodcastProgress`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadProgressEntity value) {
        // Positions 1 to 3 follow the INSERT column list. Null string fields are bound as SQL NULL
        // rather than passed to bindString.
        stmt.bindLong(1, value.entryId);
        if (value.getDownloadsPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadsPodcastId());
        }
        if (value.getDownloadsPodcastProgress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDownloadsPodcastProgress());
        }
      }
    };
    this.__preparedStmtOfUpdateDownloadProgressForPodcast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Position 1 holds the new progress and position 2 the podcast id. Every row with that id
        // is changed, and no row is inserted when none matches.
        final String _query = "UPDATE downloadProgressTable SET downloadsPodcastProgress = ? WHERE downloadsPodcastId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDownloadedPodcast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row carrying the id, not just the first one.
        final String _query = "delete from downloadProgressTable where downloadsPodcastId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDownloadProgress(DownloadProgressEntity downloadProgress) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when insert returns normally. A failing insert,
    // such as an OR ABORT conflict, is rolled back by endTransaction and its exception propagates
    // to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadProgressEntity.insert(downloadProgress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadProgressForPodcast(String viewedDuration, String podcastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadProgressForPodcast.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction begins. A null podcastId binds NULL, and because
    // "= NULL" is never true in SQL, the update then changes no rows.
    if (viewedDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewedDuration);
    }
    _argIndex = 2;
    if (podcastId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, podcastId);
    }
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction even on failure, so the shared statement is always
      // handed back.
      __preparedStmtOfUpdateDownloadProgressForPodcast.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadedPodcast(String podcastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadedPodcast.acquire();
    int _argIndex = 1;
    // As with the update, a null id binds NULL and deletes nothing.
    if (podcastId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, podcastId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadedPodcast.release(_stmt);
    }
  }

  @Override
  public String getDownloadedPodcastProgress(String podcastId) {
    final String _sql = "SELECT downloadsPodcastProgress from downloadProgressTable WHERE downloadsPodcastId = ?";
    // Pooled query with one argument slot, handed back by the release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (podcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, podcastId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, so the result is null when no row matches or when its column
      // is NULL. The query has no ORDER BY, so when several rows share the id, SQL does not fix
      // which one comes first.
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
