/*
 * Maps one Room table in which each row stores the user's subscription as a single text value
 * under a generated long key.
 */
package com.telnolor.bravalor.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//subscription detail table
@Entity(tableName = "subscriptionDetailTable")
public class SubscriptionEntity {
    /**
     * Nothing limits the table to one row, so each insert of a new object adds another row with a
     * fresh id.
     */
    @PrimaryKey(autoGenerate = true)
    public long entryId;

    @ColumnInfo(name = "userSubscription")
    private String userSubscription;

    public SubscriptionEntity(String userSubscription) {
        this.userSubscription = userSubscription;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getUserSubscription() {
        return userSubscription;
    }

    public void setUserSubscription(String userSubscription) {
        this.userSubscription = userSubscription;
    }
}
