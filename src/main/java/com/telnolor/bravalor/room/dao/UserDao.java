/*
 * Room access interface for the userData table's userDataObject text column: insert a row, read
 * it, or delete all rows.
 */
package com.telnolor.bravalor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telnolor.bravalor.room.entity.UserEntity;

@Dao
public interface UserDao {
    @Insert
    void insertUserData(UserEntity userData);

    @Query("SELECT userDataObject from userData")
    String getUserData();

    @Query("DELETE FROM userData")
    void deleteUserData();
}
