/*
 * Defines the app's Room database: sixteen entity classes become tables in one SQLite file named
 * swordNScale.db, and each DAO is reached through an abstract getter that Room implements.
 * getInstance lazily builds a single shared instance and hands that same object to every later
 * caller until cleanUp clears the reference, after which the next call opens a new one. The
 * builder lets queries run on the main thread and rebuilds the schema destructively when no
 * migration path covers a version change, so such a change discards existing rows.
 */
package com.telnolor.bravalor.room;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telnolor.bravalor.room.dao.BonusListingDao;
import com.telnolor.bravalor.room.dao.CustomPlaylistDao;
import com.telnolor.bravalor.room.dao.DownloadedPodcastDao;
import com.telnolor.bravalor.room.dao.DownloadsProgressDao;
import com.telnolor.bravalor.room.dao.GoogleSubscriptionDao;
import com.telnolor.bravalor.room.dao.HashtagListingDao;
import com.telnolor.bravalor.room.dao.HomeListingDao;
import com.telnolor.bravalor.room.dao.PlusListingDao;
import com.telnolor.bravalor.room.dao.PodcastPlayingHistoryDao;
import com.telnolor.bravalor.room.dao.PodcastProgressDao;
import com.telnolor.bravalor.room.dao.SNSListingDao;
import com.telnolor.bravalor.room.dao.SeasonListingDao;
import com.telnolor.bravalor.room.dao.SubscriptionStateDao;
import com.telnolor.bravalor.room.dao.UserAddressDao;
import com.telnolor.bravalor.room.dao.UserDao;
import com.telnolor.bravalor.room.dao.UserSubscriptionDao;
import com.telnolor.bravalor.room.entity.BonusListingEntity;
import com.telnolor.bravalor.room.entity.CustomPlaylistEntity;
import com.telnolor.bravalor.room.entity.DownloadProgressEntity;
import com.telnolor.bravalor.room.entity.DownloadedPodcastEntity;
import com.telnolor.bravalor.room.entity.GoogleSubscriptionEntity;
import com.telnolor.bravalor.room.entity.HashtagListingEntity;
import com.telnolor.bravalor.room.entity.HomeListingEntity;
import com.telnolor.bravalor.room.entity.PlusListingEntity;
import com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity;
import com.telnolor.bravalor.room.entity.PodcastProgressEntity;
import com.telnolor.bravalor.room.entity.SNSListingEntity;
import com.telnolor.bravalor.room.entity.SeasonListingEntity;
import com.telnolor.bravalor.room.entity.SubscriptionEntity;
import com.telnolor.bravalor.room.entity.SubscriptionStateEntity;
import com.telnolor.bravalor.room.entity.UserAddressEntity;
import com.telnolor.bravalor.room.entity.UserEntity;

/**
 * Every entity listed here must match a table in the on-device file. Changing an entity without
 * raising version from 1 leaves Room's stored identity hash mismatched, and Room throws when it
 * opens the file. Raising the version triggers the destructive rebuild set up in the builder.
 * exportSchema = false stops Room from writing a schema JSON at build time.
 */
@Database(entities = {
        HomeListingEntity.class,
        CustomPlaylistEntity.class,
        DownloadedPodcastEntity.class,
        SNSListingEntity.class,
        PlusListingEntity.class,
        BonusListingEntity.class,
        UserEntity.class,
        SeasonListingEntity.class,
        HashtagListingEntity.class,
        UserAddressEntity.class,
        SubscriptionEntity.class,
        DownloadProgressEntity.class,
        PodcastProgressEntity.class,
        SubscriptionStateEntity.class,
        PodcastPlayingHistoryEntity.class,
        GoogleSubscriptionEntity.class},
        version = 1, exportSchema = false)
public abstract class BravaLorRoomDatabase extends RoomDatabase {

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.v(" test ", " on update database version ");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    // Synchronized on the class, so two threads calling at once cannot each build a database. Only
    // the first caller's Context is used; later contexts are ignored while the instance exists.
    public static synchronized BravaLorRoomDatabase getInstance(Context context) {

        if (null == bravaLorRoomDatabase) {
            bravaLorRoomDatabase = buildDatabaseInstance(context);

        }

        return bravaLorRoomDatabase;


    }

    private static BravaLorRoomDatabase buildDatabaseInstance(Context context) {
        // allowMainThreadQueries stops Room from throwing when a DAO runs on the UI thread.
        // fallbackToDestructiveMigration makes Room drop and recreate all tables instead of
        // failing when no Migration covers a version change.
        return Room.databaseBuilder(context,
                BravaLorRoomDatabase.class,
                "swordNScale.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

    }

    // Only clears the shared reference; the next getInstance call then opens a fresh instance over
    // the same file.
    public void cleanUp() {
        bravaLorRoomDatabase = null;
    }

    private static BravaLorRoomDatabase bravaLorRoomDatabase;


    // Room's implementation of this class returns, for each getter, a DAO bound to this database.
    public abstract HomeListingDao getHomeListingDao();

    public abstract CustomPlaylistDao getCustomPlaylistDao();

    public abstract DownloadedPodcastDao getDownloadedPodcastDao();

    public abstract SNSListingDao getSNSListingDao();

    public abstract PlusListingDao getPlusListingDao();

    public abstract SeasonListingDao getSeasonsListingDao();

    public abstract BonusListingDao getBonusListingDao();

    public abstract UserDao getUserDao();

    public abstract HashtagListingDao getHashtagListingDao();

    public abstract UserAddressDao getUserAddressDao();

    public abstract UserSubscriptionDao getUserSubscriptionDao();

    public abstract DownloadsProgressDao getDownloadsDao();

    public abstract PodcastProgressDao getPodcastProgressDao();

    public abstract SubscriptionStateDao getSubscriptionStateDao();

    public abstract GoogleSubscriptionDao getGoogleSubscriptionDao();

    public abstract PodcastPlayingHistoryDao getPodcastPlayingHistoryDao();
}
