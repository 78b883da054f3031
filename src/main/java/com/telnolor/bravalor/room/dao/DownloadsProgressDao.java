/*
 * Declares queries on downloadProgressTable, which keeps one progress string per
 * downloadsPodcastId. It can insert a row, read or overwrite that row's progress, and delete it by
 * id.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.DownloadProgressEntity;

@Dao
public interface DownloadsProgressDao {

    @Insert
    void insertDownloadProgress(DownloadProgressEntity downloadProgressEntity);

    @Query("delete from downloadProgressTable where downloadsPodcastId= :downloadsPodcastId")
    void deleteDownloadedPodcast(String downloadsPodcastId);

    @Query("SELECT downloadsPodcastProgress from downloadProgressTable WHERE downloadsPodcastId = :downloadsPodcastId")
    String getDownloadedPodcastProgress(String downloadsPodcastId);


    /**
     * This changes nothing when no row has the id, so a row must be inserted before progress can
     * be updated.
     */
    @Query("UPDATE downloadProgressTable SET downloadsPodcastProgress = :downloadsPodcastProgress WHERE downloadsPodcastId = :downloadsPodcastId")
    void updateDownloadProgressForPodcast(String downloadsPodcastProgress, String downloadsPodcastId);
}
