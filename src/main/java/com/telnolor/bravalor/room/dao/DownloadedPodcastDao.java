/*
 * Declares the queries on downloadedItemsTable, where each downloaded podcast is a row keyed by
 * downloadedPodcastId that carries a data string, file and image locations, and a status string.
 * Room builds the implementation from these annotations. Cursor-returning methods hand ownership
 * of the cursor to the caller.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.DownloadedPodcastEntity;

import java.util.List;

@Dao
public interface DownloadedPodcastDao {


    @Insert
    void insertDownloadedPodcastData(DownloadedPodcastEntity downloadedPodEntity);

    @Query("delete from downloadedItemsTable where downloadedPodcastId= :downloadedPodcastId")
    void deleteDownloadedPodcast(String downloadedPodcastId);

    @Query("delete from downloadedItemsTable")
    void deleteAllDownloadedPodcast();

    @Query("UPDATE downloadedItemsTable SET downloadedPodcastData = :downloadedPodcastData WHERE downloadedPodcastId = :downloadedPodcastId")
    void updatePodData(String downloadedPodcastData, String downloadedPodcastId);

    /**
     * The columns come in the order data, file location, image location, id, status, and readers
     * index the cursor by that order.
     */
    @Query("SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable")
    Cursor getDownloadedPodcastData();

    /**
     * This returns null when no row has the id and also when that row's data is NULL.
     */
    @Query("SELECT downloadedPodcastData from downloadedItemsTable where downloadedPodcastId = :downloadedPodcastId")
    String getDownloadedPodcast(String downloadedPodcastId);

    @Query("SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastStatus = :downloadedPodcastStatus")
    Cursor getFullyDownloadedPodcastData(String downloadedPodcastStatus);

    /**
     * This is the same query as getFullyDownloadedPodcastData, so which rows come back depends
     * only on the status passed in.
     */
    @Query("SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId,downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastStatus = :downloadedPodcastStatus")
    Cursor getPendingDownloads(String downloadedPodcastStatus);

    /**
     * This yields the matching rows, four columns without status, rather than a number. The number
     * of matches is the cursor's getCount().
     */
    @Query("SELECT downloadedPodcastData,downloadedPodcastFileLocation,downloadedPodcastImageLocation,downloadedPodcastId from downloadedItemsTable where downloadedPodcastStatus = :status")
    Cursor getCompletedDownloadsCount(String status);


    @Query("SELECT downloadedPodcastId from downloadedItemsTable")
    List<String> getDownloadedPodcastIds();

    @Query("SELECT downloadedPodcastId from downloadedItemsTable where downloadedPodcastStatus = :downloadedPodcastStatus")
    List<String> getDownloadCompletedPodcastIDs(String downloadedPodcastStatus);

    /**
     * This returns the status of the first matching row, or null if there is none.
     */
    @Query("SELECT downloadedPodcastStatus from downloadedItemsTable where downloadedPodcastId = :downloadedPodcastId")
    String getPodcastStatusFromId(String downloadedPodcastId);

    @Query("SELECT downloadedPodcastFileLocation,downloadedPodcastImageLocation from downloadedItemsTable where downloadedPodcastId= :downloadedPodcastId")
    Cursor getFileLocationsFromPodcastId(String downloadedPodcastId);

    /**
     * An empty cursor means no row has that id, and a row counts even if its data is NULL.
     */
    @Query("SELECT downloadedPodcastData from downloadedItemsTable where downloadedPodcastId= :downloadedPodcastId")
    Cursor checkIfDownloaded(String downloadedPodcastId);
}
