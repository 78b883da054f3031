/*
 * Maps one Room table that stores, for each podcast, its id, a text payload, a progress value, a
 * type string and a playlist id, under a generated long key. Room builds rows through the
 * five-argument constructor, whose parameter names match the fields, and fills entryId through the
 * public field.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//podcast progress table
@Entity(tableName = "podcastProgressTable")
public class PodcastProgressEntity {
    /**
     * Zero on new objects lets SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "podcastId")
    private String podcastId;

    @ColumnInfo(name = "podcastData")
    private String podcastData;

    /**
     * Progress is stored as TEXT, so comparing or sorting it in SQL follows text order, not
     * numeric order. For example, "9" sorts after "10".
     */
    @ColumnInfo(name = "podcastProgress")
    private String podcastProgress;

    @ColumnInfo(name = "podcastType")
    private String podcastType;

    /**
     * No NOT NULL constraint applies, so a row can be stored without a playlist id.
     */
    @ColumnInfo(name = "podcastPlaylistId")
    private String podcastPlaylistId;

    public PodcastProgressEntity(String podcastId, String podcastData, String podcastProgress, String podcastType, String podcastPlaylistId) {
        this.podcastId = podcastId;
        this.podcastData = podcastData;
        this.podcastProgress = podcastProgress;
        this.podcastType = podcastType;
        this.podcastPlaylistId=podcastPlaylistId;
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

    public String getPodcastData() {
        return podcastData;
    }

    public void setPodcastData(String podcastData) {
        this.podcastData = podcastData;
    }

    public String getPodcastProgress() {
        return podcastProgress;
    }

    public void setPodcastProgress(String podcastProgress) {
        this.podcastProgress = podcastProgress;
    }

    public String getPodcastType() {
        return podcastType;
    }

    public void setPodcastType(String podcastType) {
        this.podcastType = podcastType;
    }

    public String getPodcastPlaylistId() {
        return podcastPlaylistId;
    }

    public void setPodcastPlaylistId(String podcastPlaylistId) {
        this.podcastPlaylistId = podcastPlaylistId;
    }
}
