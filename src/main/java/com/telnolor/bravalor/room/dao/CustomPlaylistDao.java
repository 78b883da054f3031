/*
 * Declares Room operations on customPlayListTable keyed by customPlaylistId: insert a playlist,
 * rename it, replace its listing data, read its title or listing, list all ids and titles, and
 * delete it.
 */
package com.telnolor.bravalor.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.CustomPlaylistEntity;

@Dao
public interface CustomPlaylistDao {
    @Insert
    void insertCustomPlaylist(CustomPlaylistEntity customPlaylistEntity);

    @Query("UPDATE customPlayListTable SET customPlaylistTitle = :customPlaylistTitle WHERE customPlaylistId = :customPlaylistId")
    void updatePlaylistTitle(String customPlaylistTitle,String customPlaylistId);

    /**
     * Returns a raw Cursor with customPlaylistId in column 0 and customPlaylistTitle in column 1,
     * sorted by title. The caller owns the cursor and must close it.
     */
    @Query("SELECT customPlaylistId,customPlaylistTitle from customPlayListTable order by customPlaylistTitle")
    Cursor getPlayListNameAndId();

    @Query("UPDATE customPlayListTable SET customPlayListListingData = :customPlayListListingData WHERE customPlaylistId = :customPlaylistId")
    void updatePlayListListing(String customPlayListListingData,String customPlaylistId);

    /**
     * Yields null when no row has this id or when its listing data is an empty string. If several
     * rows match, Room returns the first.
     */
    @Query("SELECT customPlayListListingData from customPlayListTable where customPlaylistId= :customPlaylistId and customPlayListListingData!= ''")
    String getCustomListingFromPlaylistId(String customPlaylistId);

    @Query("SELECT customPlaylistTitle from customPlayListTable where customPlaylistId= :customPlaylistId")
    String getPlayListTitle(String customPlaylistId);

    @Query("delete from customPlayListTable where customPlaylistId= :customPlaylistId")
    void deleteCustomPlaylist(String customPlaylistId);
}
