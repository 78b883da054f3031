/*
 * Collects the string constants for the local database: its file name, the names of its tables,
 * and the names of the columns and keys stored in them. All values are compile-time constants, so
 * they can be used as annotation arguments and are copied into each class that refers to them when
 * that class is compiled. The class cannot be instantiated and cannot be subclassed.
 */
package com.telnolor.bravalor.room.util;

/**
 * Declared final, and combined with the private constructor below it can never be extended or
 * instantiated, so it serves only as a namespace for the constants.
 */
public final class  RoomConstants {

    /**
     * Table names. Because they are compile-time constants, changing a value only takes effect in
     * classes that refer to it after those classes are recompiled.
     */
    public static final String TABLE_NAME_USER_DATA = "userData";
    public static final String TABLE_NAME_USER_ADDRESS = "userAddressTable";
    public static final String TABLE_NAME_PODCAST_HISTORY = "podcastPlayingHistory";
    public static final String TABLE_NAME_HASHTAG = "hashtagsTable";
    public static final String TABLE_NAME_HOME_LISTING = "homeListingTable";
    public static final String TABLE_NAME_SNS_LISTING = "snsListingTable";
    public static final String TABLE_NAME_PLUS_LISTING = "plusListingTable";
    public static final String TABLE_NAME_BONUS_LISTING = "bonusListingTable";
    public static final String TABLE_NAME_CUSTOM_PLAYLIST_LISTING = "customPlayListTable";
    public static final String TABLE_NAME_SUBSCRIPTION_DETAILS = "subscriptionDetailTable";
    public static final String TABLE_NAME_GOOGLE_SUBSCRIPTION = "googleSubscription";
    public static final String TABLE_NAME_DOWNLOADED_ITEMS = "downloadedItemsTable";
    public static final String TABLE_NAME_DOWNLOAD_PROGRESS = "downloadProgressTable";
    public static final String TABLE_NAME_PODCAST_PROGRESS = "podcastProgressTable";
    public static final String TABLE_NAME_SUBSCRIPTION_STATE = "subscriptionState";

    /**
     * Kept apart from the listing tables above, but it is an ordinary table name like them.
     */
    public static final String TABLE_NAME_SEASON = "seasonsTable";

    /**
     * File name of the database as stored on the device.
     */
    public static final String DB_NAME = "swordNScale.db";

    /**
     * Column and key names start here; unlike the table names above, these values mostly repeat
     * the constant's name in camel case.
     */
    public static final String USER_DATA_COLUMN = "userDataObject";
    public static final String LOGGED_IN_USER_ID = "loggedInUserId";

    public static final String USER_ADDRESS = "userAddress";

    public static final String PODCAST_DATA = "podcastData";
    public static final String DOWNLOADED_PODCAST_DATA = "downloadedPodcastData";
    public static final String PODCAST_ID = "podcastId";
    public static final String PODCAST_TYPE = "podcastType";
    public static final String DOWNLOADS_PODCAST_PROGRESS = "downloadsPodcastProgress";
    public static final String PODCAST_PROGRESS = "podcastProgress";
    /**
     * Differs from DOWNLOADS_PODCAST_ID below by one letter and has a different value, so the two
     * names cannot be swapped for each other.
     */
    public static final String DOWNLOADED_PODCAST_ID = "downloadedPodcastId";
    public static final String DOWNLOAD_PODCAST_FILE_LOCATION = "downloadedPodcastFileLocation";
    public static final String DOWNLOAD_PODCAST_IMAGE_LOCATION = "downloadedPodcastImageLocation";
    public static final String DOWNLOAD_PODCAST_STATUS = "downloadedPodcastStatus";

    /**
     * Holds "downloadsPodcastId", which is a different string from DOWNLOADED_PODCAST_ID's
     * "downloadedPodcastId".
     */
    public static final String DOWNLOADS_PODCAST_ID = "downloadsPodcastId";


    /**
     * Listing data keys. Most of the listing tables have a paired ..._ID key for their row
     * identifier.
     */
    public static final String HASHTAG_LISTING_DATA = "hashtagListingData";
    public static final String SEASON_LISTING_DATA = "seasonListingData";
    public static final String HOME_LISTING_DATA = "homeListingData";
    public static final String HOME_LISTING_DATA_ID = "homeListingDataId";
    public static final String SNS_LISTING_DATA = "snsListingData";
    public static final String SNS_LISTING_DATA_ID = "snsListingDataId";
    public static final String PLUS_LISTING_DATA = "plusListingData";
    public static final String PLUS_LISTING_DATA_ID = "plusListingDataId";
    public static final String BONUS_LISTING_DATA = "bonusListingData";
    public static final String BONUS_LISTING_DATA_ID = "bonusListingDataId";
    public static final String BONUS_LISTING_HASHTAG = "bonusListingHashtag";
    public static final String CUSTOM_PLAYLIST_ID = "customPlaylistId";
    public static final String CUSTOM_PLAYLIST_TITLE = "customPlaylistTitle";
    public static final String CUSTOM_PLAYLIST_LISTING_DATA = "customPlayListListingData";
    public static final String GOOGLE_SUBSCRIPTION_DATA = "googleSubscriptionData";
    public static final String SNS_LISTING_SEASON_ID = "snsListingSeasonId";
    /**
     * Playback progress fields; VIEWED_DURATION further down belongs with these as well.
     */
    public static final String VIEWED_PERCENTAGE = "viewedPercentage";
    public static final String TOTAL_DURATION = "totalDuration";
    public static final String IS_SYNCED = "isSynced";

    public static final String SUBSCRIPTIONS_STATE_DATA = "subscriptionStateData";
    public static final String VIEWED_DURATION = "viewedDuration";
    public static final String PODCAST_PLAYLIST_ID = "podcastPlaylistId";
    public static final String USER_SUBSCRIPTION = "userSubscription";

    /**
     * Private so the constants holder is never instantiated.
     */
    private RoomConstants() {}

}
