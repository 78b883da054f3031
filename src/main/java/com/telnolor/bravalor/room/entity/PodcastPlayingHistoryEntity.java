/*
 * Maps one Room table of playback records: a podcast id, the total and viewed durations, a viewed
 * percentage, a sync flag and the logged-in user's id, all stored as text. The constructor takes
 * five of these values but not loggedInUserId, so that field stays null until setLoggedInUserId is
 * called or Room fills it from a stored row.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//playing history tracking table
@Entity(tableName = "podcastPlayingHistory")
public class PodcastPlayingHistoryEntity {
    /**
     * Zero on new objects lets SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "podcastId")
    private String podcastId;

    @ColumnInfo(name = "totalDuration")
    private String totalDuration;

    @ColumnInfo(name = "viewedDuration")
    private String viewedDuration;

    /**
     * The flag is a string, not a boolean, so the callers decide which values mean synced and
     * which mean unsynced.
     */
    @ColumnInfo(name = "isSynced")
    private String isSynced;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    /**
     * The percentage is stored apart from the two durations, and nothing here keeps it consistent
     * with them. For example, viewing 30 of 120 gives 25 only if the caller computes that value
     * and stores it.
     */
    @ColumnInfo(name = "viewedPercentage")
    private String viewedPercentage;

    public PodcastPlayingHistoryEntity(String podcastId, String totalDuration, String viewedDuration, String isSynced, String viewedPercentage) {
        this.podcastId = podcastId;
        this.totalDuration = totalDuration;
        this.viewedDuration = viewedDuration;
        this.isSynced = isSynced;
        this.viewedPercentage = viewedPercentage;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getViewedDuration() {
        return viewedDuration;
    }

    public void setViewedDuration(String viewedDuration) {
        this.viewedDuration = viewedDuration;
    }

    public String getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public String getViewedPercentage() {
        return viewedPercentage;
    }

    public void setViewedPercentage(String viewedPercentage) {
        this.viewedPercentage = viewedPercentage;
    }
}
