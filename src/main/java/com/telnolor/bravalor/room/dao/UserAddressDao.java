/*
 * Room access interface for userAddressTable's one userAddress text column: insert a row, read the
 * column, or delete every row.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.UserAddressEntity;

@Dao
public interface UserAddressDao {
    @Insert
    void insertUserAddress(UserAddressEntity userAddress);

    @Query("SELECT userAddress from userAddressTable")
    String getUserAddress();

    @Query("DELETE FROM userAddressTable")
    void deleteUserAddress();
}
