/*
 * Declares Room access to hashtagsTable: insert one row, read every hashtagListingData value, and
 * delete all rows.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.HashtagListingEntity;

import java.util.List;

@Dao
public interface HashtagListingDao {
    @Insert
    void insertHashtags(HashtagListingEntity hashtagListing);

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT hashtagListingData from hashtagsTable")
    List<String> getHashtags();

    @Query("DELETE FROM hashtagsTable")
    void deleteHashtags();
}
