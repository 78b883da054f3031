/*
 * Room access interface for subscriptionDetailTable's userSubscription text column: add a row,
 * read the column as a String, or delete every row.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.SubscriptionEntity;

@Dao
public interface UserSubscriptionDao {
    @Insert
    void insertSubscriptionData(SubscriptionEntity userSubscription);

    @Query("SELECT userSubscription from subscriptionDetailTable")
    String getSubscriptionData();

    @Query("DELETE FROM subscriptionDetailTable")
    void deleteSubscriptionData();
}
