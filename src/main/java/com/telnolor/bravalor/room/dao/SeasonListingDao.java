/*
 * Declares insert, clear-all and read queries for seasonsTable; getSeasons returns every stored
 * seasonListingData value.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.SeasonListingEntity;

import java.util.List;

@Dao
public interface SeasonListingDao {
    @Insert
    void insertSeasons(SeasonListingEntity seasonListingEntity);

    @Query("DELETE FROM seasonsTable")
    void deleteSeasons();

    @Query("SELECT seasonListingData from seasonsTable")
    List<String> getSeasons();
}
