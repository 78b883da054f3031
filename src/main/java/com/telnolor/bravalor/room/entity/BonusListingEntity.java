/*
 * Maps one Room table whose rows hold a text payload with its id, a hashtag and the logged-in
 * user's id, all as nullable TEXT columns under a generated long key. Room builds instances
 * through the four-argument constructor and fills entryId afterwards through the public field.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//bonus listing table
@Entity(tableName = "bonusListingTable")
public class BonusListingEntity {
    /**
     * A new object leaves this at 0, which Room treats as unset, so SQLite assigns the next row id
     * on insert. It is the only unique column, so the same data id can be stored more than once.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "bonusListingData")
    private String bonusListingData;

    @ColumnInfo(name = "bonusListingDataId")
    private String bonusListingDataId;

    @ColumnInfo(name = "bonusListingHashtag")
    private String bonusListingHashtag;

    @ColumnInfo(name = "loggedInUserId")
    private String loggedInUserId;

    /**
     * The parameter names match the field names, and Room relies on that match to pass each column
     * to an argument when it reads rows.
     */
    public BonusListingEntity(String bonusListingData, String bonusListingDataId, String bonusListingHashtag, String loggedInUserId) {
        this.bonusListingData = bonusListingData;
        this.bonusListingDataId = bonusListingDataId;
        this.bonusListingHashtag = bonusListingHashtag;
        this.loggedInUserId = loggedInUserId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getBonusListingData() {
        return bonusListingData;
    }

    public void setBonusListingData(String bonusListingData) {
        this.bonusListingData = bonusListingData;
    }

    public String getBonusListingDataId() {
        return bonusListingDataId;
    }

    public void setBonusListingDataId(String bonusListingDataId) {
        this.bonusListingDataId = bonusListingDataId;
    }

    public String getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public String getBonusListingHashtag() {
        return bonusListingHashtag;
    }

    public void setBonusListingHashtag(String bonusListingHashtag) {
        this.bonusListingHashtag = bonusListingHashtag;
    }
}
