/*
 * Stores and updates podcast progress rows in podcastProgressTable for the PodcastProgressDao
 * contract. The constructor prepares one insertion adapter and three reusable statements. Each
 * write binds its arguments, runs in its own transaction that rolls back if the statement throws,
 * and releases the shared statement in a finally block. getPodcastDataProgress instead returns an
 * open cursor over the whole table that the caller must close.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.PodcastProgressEntity;

public final class PodcastProgressDao_Impl implements PodcastProgressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PodcastProgressEntity> __insertionAdapterOfPodcastProgressEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePodcastDataProgress;

  private final SharedSQLiteStatement __preparedStmtOfDeletePodcastData;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePodcastPlaylist;

  public PodcastProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastProgressEntity = new EntityInsertionAdapter<PodcastProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an entryId of 0 to NULL so an unset id is not written as a literal 0; OR
        // ABORT turns a constraint clash into an exception.
        return "INSERT OR ABORT INTO `podcastProgressTable` (`entryId`,`podcastId`,`podcastData`,`podcastProgress`,`podcastType`,`podcastPlaylistId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastProgressEntity value) {
        // Placeholders 1 to 6 follow the column list above; null string fields are written as SQL
        // NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPodcastId());
        }
        if (value.getPodcastData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPodcastData());
        }
        if (value.getPodcastProgress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPodcastProgress());
        }
        if (value.getPodcastType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPodcastType());
        }
        if (value.getPodcastPlaylistId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPodcastPlaylistId());
        }
      }
    };
    this.__preparedStmtOfUpdatePodcastDataProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three value columns are overwritten on every row with the given podcastId, so
        // passing null for podcastPlaylistId clears it.
        final String _query = "UPDATE podcastProgressTable SET podcastProgress = ?,podcastType = ?,podcastPlaylistId = ? WHERE podcastId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePodcastData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from podcastProgressTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePodcastPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcastProgressTable SET podcastPlaylistId = ? WHERE podcastId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPodcastProgressData(final PodcastProgressEntity podcastProgressEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPodcastProgressEntity.insert(podcastProgressEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The method takes podcastId first, but it is bound last (placeholder 4) because it sits in the
   * WHERE clause.
   */
  @Override
  public void updatePodcastDataProgress(final String podcastId, final String podcastProgress,
      final String podcastType, final String podcastPlaylistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePodcastDataProgress.acquire();
    int _argIndex = 1;
    if (podcastProgress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, podcastProgress);
    }
    _argIndex = 2;
    if (podcastType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, podcastType);
    }
    _argIndex = 3;
    if (podcastPlaylistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, podcastPlaylistId);
    }
    _argIndex = 4;
    // podcastId = NULL never matches in SQL, so a null id updates nothing.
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
      __preparedStmtOfUpdatePodcastDataProgress.release(_stmt);
    }
  }

  /**
   * Removes every row in one statement; because it runs inside the transaction, either all rows go
   * or, on error, none do.
   */
  @Override
  public void deletePodcastData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePodcastData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePodcastData.release(_stmt);
    }
  }

  /**
   * Moves each row of the podcast to newId; with no matching row the statement succeeds and
   * changes nothing.
   */
  @Override
  public void updatePodcastPlaylist(final String podcastId, final String newId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePodcastPlaylist.acquire();
    int _argIndex = 1;
    if (newId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newId);
    }
    _argIndex = 2;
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
      // Releasing in finally keeps the shared statement reusable after an exception.
      __preparedStmtOfUpdatePodcastPlaylist.release(_stmt);
    }
  }

  @Override
  public Cursor getPodcastDataProgress() {
    final String _sql = "SELECT podcastData,podcastProgress,podcastType,podcastId,podcastPlaylistId from podcastProgressTable";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is handed back unread and open, so closing it is the caller's job.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
