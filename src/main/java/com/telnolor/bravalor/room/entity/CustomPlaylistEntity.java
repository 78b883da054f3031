/*
 * Maps one Room table of playlist rows, each holding an id, a title and a text payload of listing
 * data under a generated long key. Unlike several sibling tables it has no logged-in user column,
 * so nothing in a row ties it to a user.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//custom playlist table
@Entity(tableName = "customPlayListTable")
public class CustomPlaylistEntity {
    /**
     * Zero on a new object tells Room to let SQLite pick the row id on insert. customPlaylistId
     * has no unique constraint, so two rows can share that id.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "customPlaylistId")
    private String customPlaylistId;

    @ColumnInfo(name = "customPlaylistTitle")
    private String customPlaylistTitle;

    @ColumnInfo(name = "customPlayListListingData")
    private String customPlayListListingData;

    public CustomPlaylistEntity(String customPlaylistId, String customPlaylistTitle, String customPlayListListingData) {
        this.customPlaylistId = customPlaylistId;
        this.customPlaylistTitle = customPlaylistTitle;
        this.customPlayListListingData = customPlayListListingData;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getCustomPlaylistId() {
        return customPlaylistId;
    }

    public void setCustomPlaylistId(String customPlaylistId) {
        this.customPlaylistId = customPlaylistId;
    }

    public String getCustomPlaylistTitle() {
        return customPlaylistTitle;
    }

    public void setCustomPlaylistTitle(String customPlaylistTitle) {
        this.customPlaylistTitle = customPlaylistTitle;
    }

    public String getCustomPlayListListingData() {
        return customPlayListListingData;
    }

    public void setCustomPlayListListingData(String customPlayListListingData) {
        this.customPlayListListingData = customPlayListListingData;
    }
}
