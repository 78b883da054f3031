/*
 * Declares Room access to the googleSubscription table: insert one row, read the
 * googleSubscriptionData column, and delete every row.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.GoogleSubscriptionEntity;

@Dao
public interface GoogleSubscriptionDao {
    @Insert
    void insertGoogleSubscriptionData(GoogleSubscriptionEntity googleSubscription);

    /**
     * Returns a single value, which is null when the table is empty.
     */
    @Query("SELECT googleSubscriptionData from googleSubscription")
    String getGoogleSubscriptionData();

    @Query("DELETE FROM googleSubscription")
    void deleteGoogleSubscriptionData();
}
