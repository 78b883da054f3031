/*
 * Declares Room access to podcastPlayingHistory, where rows are found by podcastId and the viewed,
 * total, percentage and sync values are all stored as strings. Updates change only existing rows,
 * and getPodcastsToSync selects rows by a string match on isSynced.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity;

@Dao
public interface PodcastPlayingHistoryDao {
    @Insert
    void insertPodcastHistory(PodcastPlayingHistoryEntity history);

    /**
     * Only existing rows are updated, and no row is created when podcastId has no match. The first
     * parameter is podcastId, unlike updateViewedPercentage, which takes it last.
     */
    @Query("UPDATE podcastPlayingHistory SET viewedDuration = :viewedDuration, totalDuration = :totalDuration, viewedPercentage = :viewedPercentage, isSynced = :isSynced WHERE podcastId = :podcastId")
    void updateViewedDurationForPodcast(String podcastId, String viewedDuration, String totalDuration, String viewedPercentage, String isSynced);

    @Query("SELECT viewedDuration from podcastPlayingHistory WHERE podcastId = :podcastId")
    String getViewedDurationForPodcast(String podcastId);

    @Query("SELECT totalDuration from podcastPlayingHistory WHERE podcastId = :podcastId")
    String getTotalDurationForPodcast(String podcastId);

    @Query("SELECT viewedPercentage from podcastPlayingHistory WHERE podcastId = :podcastId")
    String getViewedPercentage(String podcastId);

    /**
     * The caller owns the returned Cursor and must close it. Its column order is podcastId,
     * viewedPercentage, totalDuration.
     */
    @Query("SELECT podcastId,viewedPercentage,totalDuration from podcastPlayingHistory WHERE isSynced = :isSynced")
    Cursor getPodcastsToSync(String isSynced);

    @Query("UPDATE podcastPlayingHistory SET isSynced = :isSynced WHERE podcastId = :podcastId")
    void updatePodcastSyncStatus(String podcastId, String isSynced);

    /**
     * The argument order is value first and podcastId second, the reverse of
     * updatePodcastSyncStatus.
     */
    @Query("UPDATE podcastPlayingHistory SET viewedPercentage = :viewedPercentage WHERE podcastId = :podcastId")
    void updateViewedPercentage(String viewedPercentage, String podcastId);
}
