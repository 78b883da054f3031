/*
 * Maps one Room table in which each row holds a user address as a single text value under a
 * generated long key.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//user address table
@Entity(tableName = "userAddressTable")
public class UserAddressEntity {
    /**
     * Zero on a new object lets SQLite pick the id, and the table allows many rows.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "userAddress")
    private String userAddress;

    public UserAddressEntity(String userAddress) {
        this.userAddress = userAddress;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }
}
