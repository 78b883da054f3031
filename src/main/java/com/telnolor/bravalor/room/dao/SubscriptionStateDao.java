/*
 * Room access interface for the subscriptionState table's one text column: insert a row, read the
 * column, or delete every row.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.SubscriptionStateEntity;

@Dao
public interface SubscriptionStateDao {
    @Insert
    void insertSubscriptionStateData(SubscriptionStateEntity subscriptionStateData);

    @Query("SELECT subscriptionStateData from subscriptionState")
    String getSubscriptionStateData();

    @Query("DELETE FROM subscriptionState")
    void deleteSusbcriptionStateData();
}
