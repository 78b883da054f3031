/*
 * Maps one Room table that stores one text payload of season listing data per row under a
 * generated long key, with no user column.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//season listing table
@Entity(tableName = "seasonsTable")
public class SeasonListingEntity {
    /**
     * Zero on new objects lets SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "seasonListingData")
    private String seasonListingData;

    public SeasonListingEntity(String seasonListingData) {
        this.seasonListingData = seasonListingData;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getSeasonListingData() {
        return seasonListingData;
    }

    public void setSeasonListingData(String seasonListingData) {
        this.seasonListingData = seasonListingData;
    }
}
