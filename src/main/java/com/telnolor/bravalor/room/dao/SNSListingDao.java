/*
 * Declares the queries for snsListingTable, whose rows carry listing text tagged with a season id.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.SNSListingEntity;

import java.util.List;

@Dao
public interface SNSListingDao {
    @Insert
    void insertSNSListing(SNSListingEntity seasonListingEntity);

    @Query("DELETE FROM snsListingTable WHERE snsListingSeasonId = :snsListingSeasonId")
    void deleteSNSForSeasonId(String snsListingSeasonId);

    @Query("DELETE FROM snsListingTable")
    void deleteSNSListing();

    /**
     * Returns at most ten snsListingData values; with no ORDER BY, which ten is left to SQLite.
     */
    @Query("SELECT snsListingData from snsListingTable limit 10")
    List<String> getSNSListing();

    @Query("SELECT snsListingData from snsListingTable WHERE snsListingSeasonId = :snsListingSeasonId limit 10 ")
    List<String> getSnsFromSeasonId(String snsListingSeasonId);
}
