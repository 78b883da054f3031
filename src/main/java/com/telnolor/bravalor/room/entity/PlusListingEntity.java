/*
 * Maps one Room table that holds a text payload, its id and the logged-in user's id in each row,
 * under a generated long key. It has the same shape as the home listing table.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//plus listing table
@Entity(tableName = "plusListingTable")
public class PlusListingEntity {
    /**
     * Zero on a new object lets SQLite assign the id on insert. No other column is unique, so
     * repeated items become separate rows.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "plusListingData")
    private String plusListingData;

    @ColumnInfo(name = "plusListingDataId")
    private String plusListingDataId;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    /**
     * Callers pass the data first and its id second. Both are strings, so reversing them still
     * compiles.
     */
    public PlusListingEntity(String plusListingData, String plusListingDataId, String loggedInUserId) {
        this.plusListingData = plusListingData;
        this.plusListingDataId = plusListingDataId;
        this.loggedInUserId = loggedInUserId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getPlusListingData() {
        return plusListingData;
    }

    public void setPlusListingData(String plusListingData) {
        this.plusListingData = plusListingData;
    }

    public String getPlusListingDataId() {
        return plusListingDataId;
    }

    public void setPlusListingDataId(String plusListingDataId) {
        this.plusListingDataId = plusListingDataId;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }
}
