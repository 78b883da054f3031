/*
 * Maps one Room table that pairs a podcast id with its download progress, both stored as text,
 * under a generated long key.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//downloads progress table
@Entity(tableName = "downloadProgressTable")
public class DownloadProgressEntity {
    /**
     * Starts at 0, which Room treats as unset, so SQLite assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "downloadsPodcastId")
    private String downloadsPodcastId;

    /**
     * Progress is kept as a string, so any numeric parsing or ordering is left to the code that
     * reads it.
     */
    @ColumnInfo(name = "downloadsPodcastProgress")
    private String downloadsPodcastProgress;

    public DownloadProgressEntity(String downloadsPodcastId, String downloadsPodcastProgress) {
        this.downloadsPodcastId = downloadsPodcastId;
        this.downloadsPodcastProgress = downloadsPodcastProgress;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getDownloadsPodcastId() {
        return downloadsPodcastId;
    }

    public void setDownloadsPodcastId(String downloadsPodcastId) {
        this.downloadsPodcastId = downloadsPodcastId;
    }

    public String getDownloadsPodcastProgress() {
        return downloadsPodcastProgress;
    }

    public void setDownloadsPodcastProgress(String downloadsPodcastProgress) {
        this.downloadsPodcastProgress = downloadsPodcastProgress;
    }
}
