/*
 * Maps one Room table of listing rows, each a text payload with its id and the logged-in user's
 * id, under a generated long key. Room builds rows through the three-argument constructor and sets
 * entryId through the public field.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//home listing table
@Entity(tableName = "homeListingTable")
public class HomeListingEntity {
    /**
     * Zero is treated as unset, so SQLite assigns the id on insert. homeListingDataId is not
     * unique, so inserting the same item again adds a new row.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "homeListingData")
    private String homeListingData;

    @ColumnInfo(name = "homeListingDataId")
    private String homeListingDataId;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    public HomeListingEntity(String homeListingData, String homeListingDataId, String loggedInUserId) {
        this.homeListingData = homeListingData;
        this.homeListingDataId = homeListingDataId;
        this.loggedInUserId = loggedInUserId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getHomeListingData() {
        return homeListingData;
    }

    public void setHomeListingData(String homeListingData) {
        this.homeListingData = homeListingData;
    }

    public String getHomeListingDataId() {
        return homeListingDataId;
    }

    public void setHomeListingDataId(String homeListingDataId) {
        this.homeListingDataId = homeListingDataId;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }
}
