/*
 * Maps one Room table describing a downloaded podcast: its id, a text payload, where its file and
 * image are stored, a status string and the owning logged-in user's id. Room constructs rows
 * through the six-argument constructor, whose parameter names match the fields, and writes entryId
 * through the public field afterwards. Every column is nullable TEXT and only entryId is unique,
 * so the same podcast id may appear in several rows.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//downloaded podcast table
@Entity(tableName = "downloadedItemsTable")
public class DownloadedPodcastEntity {
    /**
     * Zero on a new object means Room lets SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "downloadedPodcastId")
    private String downloadedPodcastId;

    @ColumnInfo(name = "downloadedPodcastData")
    private String downloadedPodcastData;

    /**
     * Holds the location string exactly as given; nothing here checks that a file exists at that
     * location.
     */
    @ColumnInfo(name = "downloadedPodcastFileLocation")
    private String downloadedPodcastFileLocation;

    @ColumnInfo(name = "downloadedPodcastImageLocation")
    private String downloadedPodcastImageLocation;

    /**
     * Status is free text, and neither this class nor the table limits it to a set of allowed
     * values.
     */
    @ColumnInfo(name = "downloadedPodcastStatus")
    private String downloadedPodcastStatus;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    /**
     * Callers must pass the arguments in this order. All six are strings, so swapping two still
     * compiles without any warning.
     */
    public DownloadedPodcastEntity(String downloadedPodcastId, String downloadedPodcastData, String downloadedPodcastFileLocation, String downloadedPodcastImageLocation, String downloadedPodcastStatus, String loggedInUserId) {
        this.downloadedPodcastId = downloadedPodcastId;
        this.downloadedPodcastData = downloadedPodcastData;
        this.downloadedPodcastFileLocation = downloadedPodcastFileLocation;
        this.downloadedPodcastImageLocation = downloadedPodcastImageLocation;
        this.downloadedPodcastStatus = downloadedPodcastStatus;
        this.loggedInUserId = loggedInUserId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getDownloadedPodcastId() {
        return downloadedPodcastId;
    }

    public void setDownloadedPodcastId(String downloadedPodcastId) {
        this.downloadedPodcastId = downloadedPodcastId;
    }

    public String getDownloadedPodcastData() {
        return downloadedPodcastData;
    }

    public void setDownloadedPodcastData(String downloadedPodcastData) {
        this.downloadedPodcastData = downloadedPodcastData;
    }

    public String getDownloadedPodcastFileLocation() {
        return downloadedPodcastFileLocation;
    }

    public void setDownloadedPodcastFileLocation(String downloadedPodcastFileLocation) {
        this.downloadedPodcastFileLocation = downloadedPodcastFileLocation;
    }

    public String getDownloadedPodcastImageLocation() {
        return downloadedPodcastImageLocation;
    }

    public void setDownloadedPodcastImageLocation(String downloadedPodcastImageLocation) {
        this.downloadedPodcastImageLocation = downloadedPodcastImageLocation;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public String getDownloadedPodcastStatus() {
        return downloadedPodcastStatus;
    }

    public void setDownloadedPodcastStatus(String downloadedPodcastStatus) {
        this.downloadedPodcastStatus = downloadedPodcastStatus;
    }
}
