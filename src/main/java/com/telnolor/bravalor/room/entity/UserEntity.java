/*
 * Maps one Room table that holds the user's data as a single text value per row, under a generated
 * long key.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//user table
@Entity(tableName = "userData")
public class UserEntity {
    /**
     * Zero on a new object lets SQLite assign the id on insert, and the table is not limited to
     * one row.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "userDataObject")
    private String userDataObject;

    public UserEntity(String userDataObject) {
        this.userDataObject = userDataObject;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getUserDataObject() {
        return userDataObject;
    }

    public void setUserDataObject(String userDataObject) {
        this.userDataObject = userDataObject;
    }
}
