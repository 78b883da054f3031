/*
 * Declares Room access to homeListingTable: insert one row, read at most 15 homeListingData
 * values, and delete all rows.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.HomeListingEntity;

import java.util.List;

@Dao
public interface HomeListingDao {
    @Insert
    void insertHomeListing(HomeListingEntity homeListing);

    /**
     * With no ORDER BY, SQL does not fix which 15 rows are returned when the table holds more.
     */
    @Query("SELECT homeListingData from homeListingTable limit 15")
    List<String> getHomeListing();

    @Query("DELETE FROM homeListingTable")
    void deleteHomeListing();
}
