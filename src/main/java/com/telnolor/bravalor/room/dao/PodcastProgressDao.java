/*
 * Declares the queries for podcastProgressTable, which keeps per-podcast progress, type and
 * playlist id alongside stored podcast data.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.PodcastProgressEntity;

@Dao
public interface PodcastProgressDao {
    @Insert
    void insertPodcastProgressData(PodcastProgressEntity podcastProgressEntity);

    @Query("UPDATE podcastProgressTable SET podcastProgress = :podcastProgress,podcastType = :podcastType,podcastPlaylistId = :podcastPlaylistId WHERE podcastId = :podcastId")
    void updatePodcastDataProgress(String podcastId,String podcastProgress ,String podcastType,String podcastPlaylistId);

    @Query("delete from podcastProgressTable")
    void deletePodcastData();

    @Query("UPDATE podcastProgressTable SET podcastPlaylistId = :newId WHERE podcastId = :podcastId")
    void updatePodcastPlaylist(String podcastId,String newId);

    /**
     * The cursor lists every row with columns podcastData, podcastProgress, podcastType,
     * podcastId, podcastPlaylistId in that index order; the caller closes it.
     */
    @Query("SELECT podcastData,podcastProgress,podcastType,podcastId,podcastPlaylistId from podcastProgressTable")
    Cursor getPodcastDataProgress();
}
