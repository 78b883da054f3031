/*
 * Declares Room queries over bonusListingTable: inserting a row, deleting all rows or the rows
 * with one hashtag, and reading the bonusListingData column.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.BonusListingEntity;

import java.util.List;

@Dao
public interface BonusListingDao {
    @Insert
    void insertBonusListing(BonusListingEntity bonusListingEntity);

    @Query("DELETE FROM bonusListingTable")
    void deleteBonusListing();

    /**
     * Without ORDER BY, which ten rows come back is left to SQLite.
     */
    @Query("SELECT bonusListingData from bonusListingTable limit 10")
    List<String> getBonusListing();

    @Query("DELETE FROM bonusListingTable WHERE bonusListingHashtag = :bonusListingHashtag")
    void deleteSNSForHashtag(String bonusListingHashtag);

    @Query("SELECT bonusListingData from bonusListingTable WHERE bonusListingHashtag = :bonusListingHashtag limit 10 ")
    List<String> getBonusFromHashtag(String bonusListingHashtag);

}
