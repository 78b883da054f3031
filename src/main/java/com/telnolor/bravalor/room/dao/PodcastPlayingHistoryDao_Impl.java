/*
 * Persists and reads per-podcast playback history in the podcastPlayingHistory table, storing
 * every value except the entry id as text. The constructor builds one insertion adapter and three
 * reusable update statements. Each write method binds its arguments and runs inside a
 * begin/setSuccessful/end transaction, so a thrown error rolls the change back; it then returns
 * its statement in a finally block. The lookups by podcastId each read one column from the first
 * matching row, while getPodcastsToSync hands back a live cursor of rows with a given sync flag
 * for the caller to walk and close.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity;

public final class PodcastPlayingHistoryDao_Impl implements PodcastPlayingHistoryDao {
  /**
   * Database that owns the connections and transactions used by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Builds the row insert; it is shared across calls, so bind must set all seven placeholders each
   * time.
   */
  private final EntityInsertionAdapter<PodcastPlayingHistoryEntity> __insertionAdapterOfPodcastPlayingHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateViewedDurationForPodcast;

  private final SharedSQLiteStatement __preparedStmtOfUpdateViewedPercentage;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePodcastSyncStatus;

  public PodcastPlayingHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastPlayingHistoryEntity = new EntityInsertionAdapter<PodcastPlayingHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an entryId of 0 into NULL, so an entity whose id was never set does not
        // insert a literal 0 key; OR ABORT makes a constraint clash throw instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `podcastPlayingHistory` (`entryId`,`podcastId`,`totalDuration`,`viewedDuration`,`isSynced`,`viewedPercentage`,`loggedInUserId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastPlayingHistoryEntity value) {
        // Placeholder numbers follow the column list in createQuery, from 1 entryId through 7
        // loggedInUserId; a Java null in any string field is stored as SQL NULL.
        stmt.bindLong(1, value.entryId);
        if (value.getPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPodcastId());
        }
        if (value.getTotalDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotalDuration());
        }
        if (value.getViewedDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewedDuration());
        }
        if (value.getIsSynced() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsSynced());
        }
        if (value.getViewedPercentage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getViewedPercentage());
        }
        if (value.getLoggedInUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLoggedInUserId());
        }
      }
    };
    this.__preparedStmtOfUpdateViewedDurationForPodcast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here is viewedDuration, totalDuration, viewedPercentage, isSynced,
        // then podcastId, which differs from the parameter order of
        // updateViewedDurationForPodcast; every row with that podcastId is changed, not just one.
        final String _query = "UPDATE podcastPlayingHistory SET viewedDuration = ?, totalDuration = ?, viewedPercentage = ?, isSynced = ? WHERE podcastId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateViewedPercentage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcastPlayingHistory SET viewedPercentage = ? WHERE podcastId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePodcastSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcastPlayingHistory SET isSynced = ? WHERE podcastId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPodcastHistory(final PodcastPlayingHistoryEntity podcastPlayingHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // so no partial row remains.
      __insertionAdapterOfPodcastPlayingHistoryEntity.insert(podcastPlayingHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are rebound by position, so a call ("p1","120","600","20","0") binds 1="120" viewed,
   * 2="600" total, 3="20" percent, 4="0" synced and 5="p1" as the WHERE key.
   */
  @Override
  public void updateViewedDurationForPodcast(final String podcastId, final String viewedDuration,
      final String totalDuration, final String viewedPercentage, final String isSynced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateViewedDurationForPodcast.acquire();
    int _argIndex = 1;
    if (viewedDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewedDuration);
    }
    _argIndex = 2;
    if (totalDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, totalDuration);
    }
    _argIndex = 3;
    if (viewedPercentage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewedPercentage);
    }
    _argIndex = 4;
    if (isSynced == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isSynced);
    }
    _argIndex = 5;
    // A null podcastId binds NULL, and podcastId = NULL is never true in SQL, so the update then
    // changes no rows.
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
      // Releasing in finally returns the shared statement even when the update throws, so the next
      // call can acquire it again.
      __preparedStmtOfUpdateViewedDurationForPodcast.release(_stmt);
    }
  }

  /**
   * Only viewedPercentage is changed; the argument order here (value first, podcastId second) is
   * the reverse of updatePodcastSyncStatus.
   */
  @Override
  public void updateViewedPercentage(final String viewedPercentage, final String podcastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateViewedPercentage.acquire();
    int _argIndex = 1;
    if (viewedPercentage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewedPercentage);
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
      __preparedStmtOfUpdateViewedPercentage.release(_stmt);
    }
  }

  /**
   * Sets isSynced on every row of the podcast; takes podcastId first, then the new flag text.
   */
  @Override
  public void updatePodcastSyncStatus(final String podcastId, final String isSynced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePodcastSyncStatus.acquire();
    int _argIndex = 1;
    if (isSynced == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isSynced);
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
      __preparedStmtOfUpdatePodcastSyncStatus.release(_stmt);
    }
  }

  /**
   * Returns viewedDuration as stored text, or null both when no row matches and when the column
   * holds NULL; if several rows share the podcastId, only the first row the cursor yields is read.
   */
  @Override
  public String getViewedDurationForPodcast(final String podcastId) {
    final String _sql = "SELECT viewedDuration from podcastPlayingHistory WHERE podcastId = ?";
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
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed here, on success and on exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same pattern as getViewedDurationForPodcast, reading totalDuration instead.
   */
  @Override
  public String getTotalDurationForPodcast(final String podcastId) {
    final String _sql = "SELECT totalDuration from podcastPlayingHistory WHERE podcastId = ?";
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
      if (_cursor.moveToFirst()) {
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

  /**
   * Returns rows whose isSynced text equals the argument exactly, with columns in index order
   * podcastId (0), viewedPercentage (1), totalDuration (2).
   */
  @Override
  public Cursor getPodcastsToSync(final String isSynced) {
    final String _sql = "SELECT podcastId,viewedPercentage,totalDuration from podcastPlayingHistory WHERE isSynced = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isSynced == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isSynced);
    }
    // The cursor is returned open and unread, so the caller must close it when done.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Reads viewedPercentage from the first matching row, or returns null if no row matches.
   */
  @Override
  public String getViewedPercentage(final String podcastId) {
    final String _sql = "SELECT viewedPercentage from podcastPlayingHistory WHERE podcastId = ?";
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
      if (_cursor.moveToFirst()) {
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
