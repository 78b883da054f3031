/*
 * Declares Room access to plusListingTable: insert one row, read at most 10 plusListingData
 * values, and delete all rows.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.PlusListingEntity;

import java.util.List;

@Dao
public interface PlusListingDao {
    @Insert
    void insertPlusListing(PlusListingEntity plusListing);

    /**
     * With no ORDER BY, SQL does not fix which 10 rows are returned when more are stored.
     */
    @Query("SELECT plusListingData from plusListingTable limit 10")
    List<String> getPlusListing();

    @Query("DELETE FROM plusListingTable")
    void deletePlusListing();
}
