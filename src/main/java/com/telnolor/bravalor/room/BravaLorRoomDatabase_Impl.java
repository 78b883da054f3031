/*
 * Backs the abstract BravaLorRoomDatabase with a Room schema of sixteen tables and one DAO for
 * each. In every table, entryId is an autoincrementing primary key and every other column is
 * nullable TEXT. createOpenHelper wraps a RoomOpenHelper delegate for schema version 1 whose hooks
 * create, drop and check those tables, and the configuration's open helper factory builds the real
 * SQLite helper around that delegate. createInvalidationTracker registers the same tables for
 * change notification, and clearAllTables empties them in one transaction. Because the table list
 * repeats in each of these places, adding or renaming a table means editing all of them together,
 * along with the two hash strings RoomOpenHelper compares.
 */
package com.telnolor.bravalor.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telnolor.bravalor.room.dao.BonusListingDao;
import com.telnolor.bravalor.room.dao.BonusListingDao_Impl;
import com.telnolor.bravalor.room.dao.CustomPlaylistDao;
import com.telnolor.bravalor.room.dao.CustomPlaylistDao_Impl;
import com.telnolor.bravalor.room.dao.DownloadedPodcastDao;
import com.telnolor.bravalor.room.dao.DownloadedPodcastDao_Impl;
import com.telnolor.bravalor.room.dao.DownloadsProgressDao;
import com.telnolor.bravalor.room.dao.DownloadsProgressDao_Impl;
import com.telnolor.bravalor.room.dao.GoogleSubscriptionDao;
import com.telnolor.bravalor.room.dao.GoogleSubscriptionDao_Impl;
import com.telnolor.bravalor.room.dao.HashtagListingDao;
import com.telnolor.bravalor.room.dao.HashtagListingDao_Impl;
import com.telnolor.bravalor.room.dao.HomeListingDao;
import com.telnolor.bravalor.room.dao.HomeListingDao_Impl;
import com.telnolor.bravalor.room.dao.PlusListingDao;
import com.telnolor.bravalor.room.dao.PlusListingDao_Impl;
import com.telnolor.bravalor.room.dao.PodcastPlayingHistoryDao;
import com.telnolor.bravalor.room.dao.PodcastPlayingHistoryDao_Impl;
import com.telnolor.bravalor.room.dao.PodcastProgressDao;
import com.telnolor.bravalor.room.dao.PodcastProgressDao_Impl;
import com.telnolor.bravalor.room.dao.SNSListingDao;
import com.telnolor.bravalor.room.dao.SNSListingDao_Impl;
import com.telnolor.bravalor.room.dao.SeasonListingDao;
import com.telnolor.bravalor.room.dao.SeasonListingDao_Impl;
import com.telnolor.bravalor.room.dao.SubscriptionStateDao;
import com.telnolor.bravalor.room.dao.SubscriptionStateDao_Impl;
import com.telnolor.bravalor.room.dao.UserAddressDao;
import com.telnolor.bravalor.room.dao.UserAddressDao_Impl;
import com.telnolor.bravalor.room.dao.UserDao;
import com.telnolor.bravalor.room.dao.UserDao_Impl;
import com.telnolor.bravalor.room.dao.UserSubscriptionDao;
import com.telnolor.bravalor.room.dao.UserSubscriptionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the schema hooks and the DAO getters that BravaLorRoomDatabase declares abstract. The
 * inherited fields mCallbacks and mDatabase are read and set from inside the open helper delegate.
 */
public final class BravaLorRoomDatabase_Impl extends BravaLorRoomDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter. The field is volatile so
   * that a thread reading it outside the lock sees either null or a fully constructed DAO, never a
   * half-built one.
   */
  private volatile HomeListingDao _homeListingDao;

  private volatile CustomPlaylistDao _customPlaylistDao;

  private volatile DownloadedPodcastDao _downloadedPodcastDao;

  private volatile SNSListingDao _sNSListingDao;

  private volatile PlusListingDao _plusListingDao;

  private volatile BonusListingDao _bonusListingDao;

  private volatile UserDao _userDao;

  /**
   * Filled by getSeasonsListingDao, whose name differs from this field's.
   */
  private volatile SeasonListingDao _seasonListingDao;

  private volatile HashtagListingDao _hashtagListingDao;

  private volatile UserAddressDao _userAddressDao;

  private volatile UserSubscriptionDao _userSubscriptionDao;

  /**
   * Filled by getDownloadsDao, which is the only getter that returns a DownloadsProgressDao.
   */
  private volatile DownloadsProgressDao _downloadsProgressDao;

  private volatile PodcastProgressDao _podcastProgressDao;

  private volatile SubscriptionStateDao _subscriptionStateDao;

  private volatile PodcastPlayingHistoryDao _podcastPlayingHistoryDao;

  private volatile GoogleSubscriptionDao _googleSubscriptionDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection. Room's create, upgrade and
   * open steps reach this class only through the RoomOpenHelper callback built here. The helper
   * itself comes from whichever factory the DatabaseConfiguration carries.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with version 1. The two strings passed after it are the identity
    // hash and the legacy hash, which RoomOpenHelper checks against the value stored in
    // room_master_table when a database opens. The first of them must stay identical to the value
    // that createAllTables inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only on an empty database file, or after dropAllTables during destructive recreation.
      // The IF NOT EXISTS clauses let a rerun over tables that already exist pass without error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE statement declares entryId as INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
        // and leaves the other columns nullable. onValidateSchema encodes these same facts as
        // notNull true with primary-key position 1 for entryId, and false with position 0 for the
        // rest.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homeListingTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `homeListingData` TEXT, `homeListingDataId` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customPlayListTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customPlaylistId` TEXT, `customPlaylistTitle` TEXT, `customPlayListListingData` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadedItemsTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadedPodcastId` TEXT, `downloadedPodcastData` TEXT, `downloadedPodcastFileLocation` TEXT, `downloadedPodcastImageLocation` TEXT, `downloadedPodcastStatus` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snsListingTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snsListingData` TEXT, `snsListingDataId` TEXT, `snsListingSeasonId` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plusListingTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plusListingData` TEXT, `plusListingDataId` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bonusListingTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bonusListingData` TEXT, `bonusListingDataId` TEXT, `bonusListingHashtag` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userData` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userDataObject` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `seasonsTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seasonListingData` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hashtagsTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hashtagListingData` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userAddressTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userAddress` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptionDetailTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userSubscription` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadProgressTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadsPodcastId` TEXT, `downloadsPodcastProgress` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcastProgressTable` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `podcastId` TEXT, `podcastData` TEXT, `podcastProgress` TEXT, `podcastType` TEXT, `podcastPlaylistId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptionState` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStateData` TEXT)");
        // podcastPlayingHistory stores durations, the synced flag and the percentage as TEXT
        // rather than numbers, so any arithmetic or comparison on them depends on how the DAO and
        // entity convert the strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcastPlayingHistory` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `podcastId` TEXT, `totalDuration` TEXT, `viewedDuration` TEXT, `isSynced` TEXT, `viewedPercentage` TEXT, `loggedInUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `googleSubscription` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `googleSubscriptionData` TEXT)");
        // Room keeps its bookkeeping table alongside the app tables. It is not listed in
        // dropAllTables, the invalidation tracker or clearAllTables, so a rebuild or a clear never
        // touches it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating the schema
        // overwrites the stored hash instead of adding a second row. The quoted hash must equal
        // the first hash handed to RoomOpenHelper below, or the next open will treat the schema as
        // mismatched.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f84a83a4670292e689b53a8053fb644')");
      }

      // Room calls this when it rebuilds the database instead of migrating it, which throws away
      // all stored rows. It must name exactly the tables that createAllTables creates, or the
      // recreation step would meet leftover tables or leave stale ones behind.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `homeListingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `customPlayListTable`");
        _db.execSQL("DROP TABLE IF EXISTS `downloadedItemsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `snsListingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `plusListingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `bonusListingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `userData`");
        _db.execSQL("DROP TABLE IF EXISTS `seasonsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `hashtagsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `userAddressTable`");
        _db.execSQL("DROP TABLE IF EXISTS `subscriptionDetailTable`");
        _db.execSQL("DROP TABLE IF EXISTS `downloadProgressTable`");
        _db.execSQL("DROP TABLE IF EXISTS `podcastProgressTable`");
        _db.execSQL("DROP TABLE IF EXISTS `subscriptionState`");
        _db.execSQL("DROP TABLE IF EXISTS `podcastPlayingHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `googleSubscription`");
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added. Each callback is told about the destructive rebuild only after every
        // table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new database. It forwards the event to each registered
      // callback in registration order, so callbacks can seed rows into tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order of these steps matters. mDatabase is assigned first so the rest of the database
      // object works with this connection. The invalidation tracker then installs its change
      // tracking on it. Callbacks run last, after the database is usable and observed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. Room's utility removes its full-text-search sync triggers
      // here so that migrations can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each of the sixteen tables and reads the actual one with
      // TableInfo.read, in the same order as createAllTables. Checking stops at the first table
      // whose two descriptions are not equal. For that table it returns an invalid result whose
      // message names the table, its entity class, and both descriptions. A valid result comes
      // back only when all sixteen tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The TableInfo.Column arguments are the name, the declared type, notNull, the primary-key
        // position, the default value and where the column came from. The map's initial capacity
        // equals the column count, which is 4 here, matching the four columns in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsHomeListingTable = new HashMap<String, TableInfo.Column>(4);
        _columnsHomeListingTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeListingTable.put("homeListingData", new TableInfo.Column("homeListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeListingTable.put("homeListingDataId", new TableInfo.Column("homeListingDataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeListingTable.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Each table is expected to have no foreign keys and no indices, which is why both sets
        // are empty with capacity 0.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeListingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeListingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeListingTable = new TableInfo("homeListingTable", _columnsHomeListingTable, _foreignKeysHomeListingTable, _indicesHomeListingTable);
        final TableInfo _existingHomeListingTable = TableInfo.read(_db, "homeListingTable");
        // For example, if an installed homeListingTable lacked loggedInUserId, the found
        // description would list three columns against four expected, equals would fail, and this
        // branch would return false. RoomOpenHelper treats that false result as a failed open or
        // migration instead of running queries against the wrong shape.
        if (! _infoHomeListingTable.equals(_existingHomeListingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "homeListingTable(com.telnolor.bravalor.room.entity.HomeListingEntity).\n"
                  + " Expected:\n" + _infoHomeListingTable + "\n"
                  + " Found:\n" + _existingHomeListingTable);
        }
        // customPlayListTable is checked for four columns: entryId plus the playlist id, title and
        // listing data.
        final HashMap<String, TableInfo.Column> _columnsCustomPlayListTable = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomPlayListTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomPlayListTable.put("customPlaylistId", new TableInfo.Column("customPlaylistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomPlayListTable.put("customPlaylistTitle", new TableInfo.Column("customPlaylistTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomPlayListTable.put("customPlayListListingData", new TableInfo.Column("customPlayListListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomPlayListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomPlayListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomPlayListTable = new TableInfo("customPlayListTable", _columnsCustomPlayListTable, _foreignKeysCustomPlayListTable, _indicesCustomPlayListTable);
        final TableInfo _existingCustomPlayListTable = TableInfo.read(_db, "customPlayListTable");
        if (! _infoCustomPlayListTable.equals(_existingCustomPlayListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "customPlayListTable(com.telnolor.bravalor.room.entity.CustomPlaylistEntity).\n"
                  + " Expected:\n" + _infoCustomPlayListTable + "\n"
                  + " Found:\n" + _existingCustomPlayListTable);
        }
        // downloadedItemsTable has seven columns, the most of any table here alongside
        // podcastPlayingHistory. A column missing on disk, such as the image location, fails this
        // comparison.
        final HashMap<String, TableInfo.Column> _columnsDownloadedItemsTable = new HashMap<String, TableInfo.Column>(7);
        _columnsDownloadedItemsTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("downloadedPodcastId", new TableInfo.Column("downloadedPodcastId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("downloadedPodcastData", new TableInfo.Column("downloadedPodcastData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("downloadedPodcastFileLocation", new TableInfo.Column("downloadedPodcastFileLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("downloadedPodcastImageLocation", new TableInfo.Column("downloadedPodcastImageLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("downloadedPodcastStatus", new TableInfo.Column("downloadedPodcastStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItemsTable.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedItemsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedItemsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadedItemsTable = new TableInfo("downloadedItemsTable", _columnsDownloadedItemsTable, _foreignKeysDownloadedItemsTable, _indicesDownloadedItemsTable);
        final TableInfo _existingDownloadedItemsTable = TableInfo.read(_db, "downloadedItemsTable");
        if (! _infoDownloadedItemsTable.equals(_existingDownloadedItemsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadedItemsTable(com.telnolor.bravalor.room.entity.DownloadedPodcastEntity).\n"
                  + " Expected:\n" + _infoDownloadedItemsTable + "\n"
                  + " Found:\n" + _existingDownloadedItemsTable);
        }
        // snsListingTable has five columns. Alongside its data and data id, it carries a season id
        // and the logged-in user id.
        final HashMap<String, TableInfo.Column> _columnsSnsListingTable = new HashMap<String, TableInfo.Column>(5);
        _columnsSnsListingTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnsListingTable.put("snsListingData", new TableInfo.Column("snsListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnsListingTable.put("snsListingDataId", new TableInfo.Column("snsListingDataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnsListingTable.put("snsListingSeasonId", new TableInfo.Column("snsListingSeasonId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnsListingTable.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSnsListingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSnsListingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSnsListingTable = new TableInfo("snsListingTable", _columnsSnsListingTable, _foreignKeysSnsListingTable, _indicesSnsListingTable);
        final TableInfo _existingSnsListingTable = TableInfo.read(_db, "snsListingTable");
        if (! _infoSnsListingTable.equals(_existingSnsListingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "snsListingTable(com.telnolor.bravalor.room.entity.SNSListingEntity).\n"
                  + " Expected:\n" + _infoSnsListingTable + "\n"
                  + " Found:\n" + _existingSnsListingTable);
        }
        // plusListingTable repeats homeListingTable's four-column layout under its own column
        // names. Names count in the comparison, so the two cannot share a description.
        final HashMap<String, TableInfo.Column> _columnsPlusListingTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPlusListingTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlusListingTable.put("plusListingData", new TableInfo.Column("plusListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlusListingTable.put("plusListingDataId", new TableInfo.Column("plusListingDataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlusListingTable.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlusListingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlusListingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlusListingTable = new TableInfo("plusListingTable", _columnsPlusListingTable, _foreignKeysPlusListingTable, _indicesPlusListingTable);
        final TableInfo _existingPlusListingTable = TableInfo.read(_db, "plusListingTable");
        if (! _infoPlusListingTable.equals(_existingPlusListingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "plusListingTable(com.telnolor.bravalor.room.entity.PlusListingEntity).\n"
                  + " Expected:\n" + _infoPlusListingTable + "\n"
                  + " Found:\n" + _existingPlusListingTable);
        }
        // bonusListingTable has five columns, with a hashtag column in the place where
        // snsListingTable keeps its season id.
        final HashMap<String, TableInfo.Column> _columnsBonusListingTable = new HashMap<String, TableInfo.Column>(5);
        _columnsBonusListingTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonusListingTable.put("bonusListingData", new TableInfo.Column("bonusListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonusListingTable.put("bonusListingDataId", new TableInfo.Column("bonusListingDataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonusListingTable.put("bonusListingHashtag", new TableInfo.Column("bonusListingHashtag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonusListingTable.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonusListingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonusListingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonusListingTable = new TableInfo("bonusListingTable", _columnsBonusListingTable, _foreignKeysBonusListingTable, _indicesBonusListingTable);
        final TableInfo _existingBonusListingTable = TableInfo.read(_db, "bonusListingTable");
        if (! _infoBonusListingTable.equals(_existingBonusListingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "bonusListingTable(com.telnolor.bravalor.room.entity.BonusListingEntity).\n"
                  + " Expected:\n" + _infoBonusListingTable + "\n"
                  + " Found:\n" + _existingBonusListingTable);
        }
        // userData, like several tables below, holds a single TEXT payload next to entryId, so it
        // is checked for exactly two columns.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(2);
        _columnsUserData.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("userDataObject", new TableInfo.Column("userDataObject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("userData", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "userData");
        if (! _infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "userData(com.telnolor.bravalor.room.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        // seasonsTable holds a single TEXT payload next to entryId.
        final HashMap<String, TableInfo.Column> _columnsSeasonsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSeasonsTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeasonsTable.put("seasonListingData", new TableInfo.Column("seasonListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeasonsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeasonsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeasonsTable = new TableInfo("seasonsTable", _columnsSeasonsTable, _foreignKeysSeasonsTable, _indicesSeasonsTable);
        final TableInfo _existingSeasonsTable = TableInfo.read(_db, "seasonsTable");
        if (! _infoSeasonsTable.equals(_existingSeasonsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "seasonsTable(com.telnolor.bravalor.room.entity.SeasonListingEntity).\n"
                  + " Expected:\n" + _infoSeasonsTable + "\n"
                  + " Found:\n" + _existingSeasonsTable);
        }
        // hashtagsTable holds a single TEXT payload next to entryId.
        final HashMap<String, TableInfo.Column> _columnsHashtagsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsHashtagsTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagsTable.put("hashtagListingData", new TableInfo.Column("hashtagListingData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashtagsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashtagsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashtagsTable = new TableInfo("hashtagsTable", _columnsHashtagsTable, _foreignKeysHashtagsTable, _indicesHashtagsTable);
        final TableInfo _existingHashtagsTable = TableInfo.read(_db, "hashtagsTable");
        if (! _infoHashtagsTable.equals(_existingHashtagsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "hashtagsTable(com.telnolor.bravalor.room.entity.HashtagListingEntity).\n"
                  + " Expected:\n" + _infoHashtagsTable + "\n"
                  + " Found:\n" + _existingHashtagsTable);
        }
        // userAddressTable holds a single TEXT payload next to entryId.
        final HashMap<String, TableInfo.Column> _columnsUserAddressTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUserAddressTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddressTable.put("userAddress", new TableInfo.Column("userAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAddressTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAddressTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAddressTable = new TableInfo("userAddressTable", _columnsUserAddressTable, _foreignKeysUserAddressTable, _indicesUserAddressTable);
        final TableInfo _existingUserAddressTable = TableInfo.read(_db, "userAddressTable");
        if (! _infoUserAddressTable.equals(_existingUserAddressTable)) {
          return new RoomOpenHelper.ValidationResult(false, "userAddressTable(com.telnolor.bravalor.room.entity.UserAddressEntity).\n"
                  + " Expected:\n" + _infoUserAddressTable + "\n"
                  + " Found:\n" + _existingUserAddressTable);
        }
        // The error message ties subscriptionDetailTable to SubscriptionEntity, while its DAO
        // getter is getUserSubscriptionDao. The table name used here must match the one in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsSubscriptionDetailTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSubscriptionDetailTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptionDetailTable.put("userSubscription", new TableInfo.Column("userSubscription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptionDetailTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptionDetailTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptionDetailTable = new TableInfo("subscriptionDetailTable", _columnsSubscriptionDetailTable, _foreignKeysSubscriptionDetailTable, _indicesSubscriptionDetailTable);
        final TableInfo _existingSubscriptionDetailTable = TableInfo.read(_db, "subscriptionDetailTable");
        if (! _infoSubscriptionDetailTable.equals(_existingSubscriptionDetailTable)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptionDetailTable(com.telnolor.bravalor.room.entity.SubscriptionEntity).\n"
                  + " Expected:\n" + _infoSubscriptionDetailTable + "\n"
                  + " Found:\n" + _existingSubscriptionDetailTable);
        }
        // downloadProgressTable has three columns. Its id column is spelled downloadsPodcastId,
        // with an s, unlike downloadedPodcastId in downloadedItemsTable.
        final HashMap<String, TableInfo.Column> _columnsDownloadProgressTable = new HashMap<String, TableInfo.Column>(3);
        _columnsDownloadProgressTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadProgressTable.put("downloadsPodcastId", new TableInfo.Column("downloadsPodcastId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadProgressTable.put("downloadsPodcastProgress", new TableInfo.Column("downloadsPodcastProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadProgressTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadProgressTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadProgressTable = new TableInfo("downloadProgressTable", _columnsDownloadProgressTable, _foreignKeysDownloadProgressTable, _indicesDownloadProgressTable);
        final TableInfo _existingDownloadProgressTable = TableInfo.read(_db, "downloadProgressTable");
        if (! _infoDownloadProgressTable.equals(_existingDownloadProgressTable)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadProgressTable(com.telnolor.bravalor.room.entity.DownloadProgressEntity).\n"
                  + " Expected:\n" + _infoDownloadProgressTable + "\n"
                  + " Found:\n" + _existingDownloadProgressTable);
        }
        // podcastProgressTable has six columns. Its podcastId column name also appears in
        // podcastPlayingHistory; each table is compared on its own, so the shared name causes no
        // conflict.
        final HashMap<String, TableInfo.Column> _columnsPodcastProgressTable = new HashMap<String, TableInfo.Column>(6);
        _columnsPodcastProgressTable.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastProgressTable.put("podcastId", new TableInfo.Column("podcastId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastProgressTable.put("podcastData", new TableInfo.Column("podcastData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastProgressTable.put("podcastProgress", new TableInfo.Column("podcastProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastProgressTable.put("podcastType", new TableInfo.Column("podcastType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastProgressTable.put("podcastPlaylistId", new TableInfo.Column("podcastPlaylistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastProgressTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastProgressTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastProgressTable = new TableInfo("podcastProgressTable", _columnsPodcastProgressTable, _foreignKeysPodcastProgressTable, _indicesPodcastProgressTable);
        final TableInfo _existingPodcastProgressTable = TableInfo.read(_db, "podcastProgressTable");
        if (! _infoPodcastProgressTable.equals(_existingPodcastProgressTable)) {
          return new RoomOpenHelper.ValidationResult(false, "podcastProgressTable(com.telnolor.bravalor.room.entity.PodcastProgressEntity).\n"
                  + " Expected:\n" + _infoPodcastProgressTable + "\n"
                  + " Found:\n" + _existingPodcastProgressTable);
        }
        // subscriptionState holds a single TEXT payload next to entryId.
        final HashMap<String, TableInfo.Column> _columnsSubscriptionState = new HashMap<String, TableInfo.Column>(2);
        _columnsSubscriptionState.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptionState.put("subscriptionStateData", new TableInfo.Column("subscriptionStateData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptionState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptionState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptionState = new TableInfo("subscriptionState", _columnsSubscriptionState, _foreignKeysSubscriptionState, _indicesSubscriptionState);
        final TableInfo _existingSubscriptionState = TableInfo.read(_db, "subscriptionState");
        if (! _infoSubscriptionState.equals(_existingSubscriptionState)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptionState(com.telnolor.bravalor.room.entity.SubscriptionStateEntity).\n"
                  + " Expected:\n" + _infoSubscriptionState + "\n"
                  + " Found:\n" + _existingSubscriptionState);
        }
        // podcastPlayingHistory has seven columns, all nullable TEXT apart from entryId.
        final HashMap<String, TableInfo.Column> _columnsPodcastPlayingHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsPodcastPlayingHistory.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("podcastId", new TableInfo.Column("podcastId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("totalDuration", new TableInfo.Column("totalDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("viewedDuration", new TableInfo.Column("viewedDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("isSynced", new TableInfo.Column("isSynced", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("viewedPercentage", new TableInfo.Column("viewedPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayingHistory.put("loggedInUserId", new TableInfo.Column("loggedInUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastPlayingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastPlayingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastPlayingHistory = new TableInfo("podcastPlayingHistory", _columnsPodcastPlayingHistory, _foreignKeysPodcastPlayingHistory, _indicesPodcastPlayingHistory);
        final TableInfo _existingPodcastPlayingHistory = TableInfo.read(_db, "podcastPlayingHistory");
        if (! _infoPodcastPlayingHistory.equals(_existingPodcastPlayingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "podcastPlayingHistory(com.telnolor.bravalor.room.entity.PodcastPlayingHistoryEntity).\n"
                  + " Expected:\n" + _infoPodcastPlayingHistory + "\n"
                  + " Found:\n" + _existingPodcastPlayingHistory);
        }
        // googleSubscription is the last table checked. It holds a single TEXT payload next to
        // entryId.
        final HashMap<String, TableInfo.Column> _columnsGoogleSubscription = new HashMap<String, TableInfo.Column>(2);
        _columnsGoogleSubscription.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleSubscription.put("googleSubscriptionData", new TableInfo.Column("googleSubscriptionData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoogleSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoogleSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoogleSubscription = new TableInfo("googleSubscription", _columnsGoogleSubscription, _foreignKeysGoogleSubscription, _indicesGoogleSubscription);
        final TableInfo _existingGoogleSubscription = TableInfo.read(_db, "googleSubscription");
        if (! _infoGoogleSubscription.equals(_existingGoogleSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "googleSubscription(com.telnolor.bravalor.room.entity.GoogleSubscriptionEntity).\n"
                  + " Expected:\n" + _infoGoogleSubscription + "\n"
                  + " Found:\n" + _existingGoogleSubscription);
        }
        // This point is reached only if none of the sixteen comparisons returned early, so a null
        // message marks a fully matching schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs restoring after a migration, so this hook does no work.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "4f84a83a4670292e689b53a8053fb644", "e068cfaffb6aaf3d72ec1f47edbc9a7b");
    // The configuration carries the app context, the database name and the RoomOpenHelper
    // callback. For the underlying helper, a null name means an in-memory database rather than a
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whatever factory the configuration carries, the result calls back into the delegate above
    // for creation, upgrades and opens.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both maps are empty because the schema declares no full-text-search shadow tables and no
   * views. The varargs list names every table that observed queries can depend on. A table missing
   * from this list would change without notifying its observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homeListingTable","customPlayListTable","downloadedItemsTable","snsListingTable","plusListingTable","bonusListingTable","userData","seasonsTable","hashtagsTable","userAddressTable","subscriptionDetailTable","downloadProgressTable","podcastProgressTable","subscriptionState","podcastPlayingHistory","googleSubscription");
  }

  /**
   * Deletes every row from every app table but keeps the tables themselves and room_master_table.
   * assertNotMainThread rejects calls on the main thread unless the database was built to allow
   * main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen DELETE statements run in one transaction. If any of them throws,
      // setTransactionSuccessful is skipped, and endTransaction rolls back the deletes already
      // done.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `homeListingTable`");
      _db.execSQL("DELETE FROM `customPlayListTable`");
      _db.execSQL("DELETE FROM `downloadedItemsTable`");
      _db.execSQL("DELETE FROM `snsListingTable`");
      _db.execSQL("DELETE FROM `plusListingTable`");
      _db.execSQL("DELETE FROM `bonusListingTable`");
      _db.execSQL("DELETE FROM `userData`");
      _db.execSQL("DELETE FROM `seasonsTable`");
      _db.execSQL("DELETE FROM `hashtagsTable`");
      _db.execSQL("DELETE FROM `userAddressTable`");
      _db.execSQL("DELETE FROM `subscriptionDetailTable`");
      _db.execSQL("DELETE FROM `downloadProgressTable`");
      _db.execSQL("DELETE FROM `podcastProgressTable`");
      _db.execSQL("DELETE FROM `subscriptionState`");
      _db.execSQL("DELETE FROM `podcastPlayingHistory`");
      _db.execSQL("DELETE FROM `googleSubscription`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed, whether the deletes
      // commit or roll back.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages back into the main database file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, this call is still inside it after endTransaction, so the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Every getter follows the same double-checked pattern. An unlocked read of the volatile field
   * returns the cached DAO on later calls. The first caller takes the lock on this database
   * object, checks the field again in case another thread filled it meanwhile, and constructs the
   * DAO with this database. For example, two threads arriving together both see null, one builds
   * the DAO under the lock, and the other then finds it set and returns the same instance.
   */
  @Override
  public HomeListingDao getHomeListingDao() {
    if (_homeListingDao != null) {
      return _homeListingDao;
    } else {
      // All sixteen getters lock on this same object, so first-time creation of different DAOs is
      // serialized, and it also contends with any other code that synchronizes on the database
      // instance.
      synchronized(this) {
        if(_homeListingDao == null) {
          _homeListingDao = new HomeListingDao_Impl(this);
        }
        return _homeListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getHomeListingDao, for the custom playlist DAO.
   */
  @Override
  public CustomPlaylistDao getCustomPlaylistDao() {
    if (_customPlaylistDao != null) {
      return _customPlaylistDao;
    } else {
      synchronized(this) {
        if(_customPlaylistDao == null) {
          _customPlaylistDao = new CustomPlaylistDao_Impl(this);
        }
        return _customPlaylistDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the downloaded podcast DAO.
   */
  @Override
  public DownloadedPodcastDao getDownloadedPodcastDao() {
    if (_downloadedPodcastDao != null) {
      return _downloadedPodcastDao;
    } else {
      synchronized(this) {
        if(_downloadedPodcastDao == null) {
          _downloadedPodcastDao = new DownloadedPodcastDao_Impl(this);
        }
        return _downloadedPodcastDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, caching into the field spelled _sNSListingDao.
   */
  @Override
  public SNSListingDao getSNSListingDao() {
    if (_sNSListingDao != null) {
      return _sNSListingDao;
    } else {
      synchronized(this) {
        if(_sNSListingDao == null) {
          _sNSListingDao = new SNSListingDao_Impl(this);
        }
        return _sNSListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the plus listing DAO.
   */
  @Override
  public PlusListingDao getPlusListingDao() {
    if (_plusListingDao != null) {
      return _plusListingDao;
    } else {
      synchronized(this) {
        if(_plusListingDao == null) {
          _plusListingDao = new PlusListingDao_Impl(this);
        }
        return _plusListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the bonus listing DAO.
   */
  @Override
  public BonusListingDao getBonusListingDao() {
    if (_bonusListingDao != null) {
      return _bonusListingDao;
    } else {
      synchronized(this) {
        if(_bonusListingDao == null) {
          _bonusListingDao = new BonusListingDao_Impl(this);
        }
        return _bonusListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the user DAO.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * The method name differs from the field and DAO type, but it overrides the abstract method in
   * BravaLorRoomDatabase, so it has to keep that exact name.
   */
  @Override
  public SeasonListingDao getSeasonsListingDao() {
    // The fast path returns the cached DAO without locking once it has been built.
    if (_seasonListingDao != null) {
      return _seasonListingDao;
    } else {
      synchronized(this) {
        if(_seasonListingDao == null) {
          _seasonListingDao = new SeasonListingDao_Impl(this);
        }
        return _seasonListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the hashtag listing DAO.
   */
  @Override
  public HashtagListingDao getHashtagListingDao() {
    if (_hashtagListingDao != null) {
      return _hashtagListingDao;
    } else {
      synchronized(this) {
        if(_hashtagListingDao == null) {
          _hashtagListingDao = new HashtagListingDao_Impl(this);
        }
        return _hashtagListingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the user address DAO.
   */
  @Override
  public UserAddressDao getUserAddressDao() {
    if (_userAddressDao != null) {
      return _userAddressDao;
    } else {
      synchronized(this) {
        if(_userAddressDao == null) {
          _userAddressDao = new UserAddressDao_Impl(this);
        }
        return _userAddressDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the user subscription DAO.
   */
  @Override
  public UserSubscriptionDao getUserSubscriptionDao() {
    if (_userSubscriptionDao != null) {
      return _userSubscriptionDao;
    } else {
      synchronized(this) {
        if(_userSubscriptionDao == null) {
          _userSubscriptionDao = new UserSubscriptionDao_Impl(this);
        }
        return _userSubscriptionDao;
      }
    }
  }

  /**
   * Named getDownloadsDao but returns the DownloadsProgressDao. The name is fixed by the
   * overridden method in BravaLorRoomDatabase.
   */
  @Override
  public DownloadsProgressDao getDownloadsDao() {
    // The fast path returns the cached DownloadsProgressDao without locking once it has been
    // built.
    if (_downloadsProgressDao != null) {
      return _downloadsProgressDao;
    } else {
      synchronized(this) {
        if(_downloadsProgressDao == null) {
          _downloadsProgressDao = new DownloadsProgressDao_Impl(this);
        }
        return _downloadsProgressDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the podcast progress DAO.
   */
  @Override
  public PodcastProgressDao getPodcastProgressDao() {
    if (_podcastProgressDao != null) {
      return _podcastProgressDao;
    } else {
      synchronized(this) {
        if(_podcastProgressDao == null) {
          _podcastProgressDao = new PodcastProgressDao_Impl(this);
        }
        return _podcastProgressDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the subscription state DAO.
   */
  @Override
  public SubscriptionStateDao getSubscriptionStateDao() {
    if (_subscriptionStateDao != null) {
      return _subscriptionStateDao;
    } else {
      synchronized(this) {
        if(_subscriptionStateDao == null) {
          _subscriptionStateDao = new SubscriptionStateDao_Impl(this);
        }
        return _subscriptionStateDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the playing history DAO.
   */
  @Override
  public PodcastPlayingHistoryDao getPodcastPlayingHistoryDao() {
    if (_podcastPlayingHistoryDao != null) {
      return _podcastPlayingHistoryDao;
    } else {
      synchronized(this) {
        if(_podcastPlayingHistoryDao == null) {
          _podcastPlayingHistoryDao = new PodcastPlayingHistoryDao_Impl(this);
        }
        return _podcastPlayingHistoryDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as the getters above. The constructed DAO receives this database,
   * so its queries run through the same open helper and invalidation tracker.
   */
  @Override
  public GoogleSubscriptionDao getGoogleSubscriptionDao() {
    if (_googleSubscriptionDao != null) {
      return _googleSubscriptionDao;
    } else {
      synchronized(this) {
        if(_googleSubscriptionDao == null) {
          _googleSubscriptionDao = new GoogleSubscriptionDao_Impl(this);
        }
        return _googleSubscriptionDao;
      }
    }
  }
}
