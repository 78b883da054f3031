/*
 * Maps one Room table of listing rows, each carrying a text payload, its id, a season id and the
 * logged-in user's id, under a generated long key. Room creates rows through the four-argument
 * constructor and assigns entryId through the public field.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//sns listing table
@Entity(tableName = "snsListingTable")
public class SNSListingEntity {
    /**
     * Zero on new objects lets SQLite assign the id on insert. No other column is unique, so
     * duplicates by data id or season id are allowed.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "snsListingData")
    private String snsListingData;

    @ColumnInfo(name = "snsListingDataId")
    private String snsListingDataId;

    @ColumnInfo(name = "snsListingSeasonId")
    private String snsListingSeasonId;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    /**
     * All four arguments are strings, taken in the order data, id, season id, user id. Mixing them
     * up still compiles.
     */
    public SNSListingEntity(String snsListingData, String snsListingDataId, String snsListingSeasonId, String loggedInUserId) {
        this.snsListingData = snsListingData;
        this.snsListingDataId = snsListingDataId;
        this.snsListingSeasonId = snsListingSeasonId;
        this.loggedInUserId = loggedInUserId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getSnsListingData() {
        return snsListingData;
    }

    public void setSnsListingData(String snsListingData) {
        this.snsListingData = snsListingData;
    }

    public String getSnsListingDataId() {
        return snsListingDataId;
    }

    public void setSnsListingDataId(String snsListingDataId) {
        this.snsListingDataId = snsListingDataId;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public String getSnsListingSeasonId() {
        return snsListingSeasonId;
    }

    public void setSnsListingSeasonId(String snsListingSeasonId) {
        this.snsListingSeasonId = snsListingSeasonId;
    }
}
