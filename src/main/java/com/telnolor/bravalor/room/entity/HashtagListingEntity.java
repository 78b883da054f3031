/*
 * Maps one Room table that stores a single text payload of hashtag listing data per row under a
 * generated long key, with no user column.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//hashtag listing table
@Entity(tableName = "hashtagsTable")
public class HashtagListingEntity {
    /**
     * Zero on new objects lets SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "hashtagListingData")
    private String hashtagListingData;

    public HashtagListingEntity(String hashtagListingData) {
        this.hashtagListingData = hashtagListingData;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getHashtagListingData() {
        return hashtagListingData;
    }

    public void setHashtagListingData(String hashtagListingData) {
        this.hashtagListingData = hashtagListingData;
    }
}
