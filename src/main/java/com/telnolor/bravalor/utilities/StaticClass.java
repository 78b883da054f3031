/*
 * Keeps process-wide shared state in static fields, and each field is reached through a public
 * static getter and setter that only read or replace it. Screen and fragment references,
 * notification objects, billing details, a JSON plan object, strings and int flags sit side by
 * side. One component can store a reference or value here, and another can read it later without
 * the two being passed to each other. No accessor validates, copies or clears anything, so a
 * getter returns whatever the latest setter call or direct field write left behind. Because the
 * fields are package-private, classes in the same package can also read and write them without
 * going through the accessors.
 */
package com.telnolor.bravalor.utilities;

import android.app.Activity;
import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.android.billingclient.api.SkuDetails;
import com.telnolor.bravalor.NotificationPackage.NotificationGenerator;
import com.telnolor.bravalor.NotificationPackage.NotificationService;
import com.telnolor.bravalor.activities.AddAddressActivity;
import com.telnolor.bravalor.activities.AddEmailActivity;
import com.telnolor.bravalor.activities.AddToPlaylistActivity;
import com.telnolor.bravalor.activities.ChangeEmailActivity;
import com.telnolor.bravalor.activities.ChangeEmailFromProfileActivity;
import com.telnolor.bravalor.activities.ChangePasswordActivity;
import com.telnolor.bravalor.activities.CommentsActivity;
import com.telnolor.bravalor.activities.ConfirmEmailActivity;
import com.telnolor.bravalor.activities.FilterActivity;
import com.telnolor.bravalor.activities.ForgotPasswordActivity;
import com.telnolor.bravalor.activities.GiftPlanDetailActivity;
import com.telnolor.bravalor.activities.GiftPlansListingActivity;
import com.telnolor.bravalor.activities.GiftinventoryActivity;
import com.telnolor.bravalor.activities.HomeActivity;
import com.telnolor.bravalor.activities.LoginSignUpActivity;
import com.telnolor.bravalor.activities.MaintenanceActivity;
import com.telnolor.bravalor.activities.PodcastInfoActivity;
import com.telnolor.bravalor.activities.ProfileActivity;
import com.telnolor.bravalor.activities.SendGiftActivity;
import com.telnolor.bravalor.activities.SignUpActivity;
import com.telnolor.bravalor.activities.SleepTimerActivity;
import com.telnolor.bravalor.activities.SplashActivity;
import com.telnolor.bravalor.activities.SubscriptionPlanDetailActivity;
import com.telnolor.bravalor.activities.SubscriptionPlansActivity;
import com.telnolor.bravalor.activities.UseAlternateProfileName;
import com.telnolor.bravalor.activities.VerifyEmailActivity;
import com.telnolor.bravalor.activities.VerifyEmailFromProfileActivity;
import com.telnolor.bravalor.fragment.AddToPlaylistFragment;
import com.telnolor.bravalor.fragment.AudioListingFragment;
import com.telnolor.bravalor.fragment.BonusListingFragment;
import com.telnolor.bravalor.fragment.DownloadedPodcastListingFragment;
import com.telnolor.bravalor.fragment.ErrorScreen;
import com.telnolor.bravalor.fragment.InstantAccessFragment;
import com.telnolor.bravalor.fragment.PerksFragment;
import com.telnolor.bravalor.fragment.PlaylistContentFragment;
import com.telnolor.bravalor.fragment.PlaylistFragment;
import com.telnolor.bravalor.fragment.PlusListingFragment;
import com.telnolor.bravalor.fragment.SNSListingFragment;
import com.telnolor.bravalor.models.AudioModel;

import org.json.JSONObject;

/**
 * Has no instance fields and only static methods, so every caller works on one shared set of
 * values for the whole process, and creating an instance would add nothing.
 */
public class StaticClass {

    /**
     * Reference fields without an initializer, such as this one, read as null until their setter
     * runs. Callers of the matching getter must therefore handle null until that component has
     * stored itself.
     */
    static Activity activityContext;
    static HomeActivity homeActivityContext;
    /**
     * There is a public getter but no public setter, so code outside this package can only read
     * this field. It stays null unless code in the same package assigns it directly.
     */
    static AudioModel audioModel;
    static AudioListingFragment audioListingFragment;
    static DownloadedPodcastListingFragment downloadedPodcastListingFragment;
    static SNSListingFragment snsListingFragment;
    static PlusListingFragment plusListingFragment;
    static BonusListingFragment bonusListingFragment;
    static PlaylistFragment playlistFragment;
    /**
     * Stored as a plain string with no parsing or checking here, so readers get back exactly the
     * text the last writer supplied, or null if nothing has been set yet.
     */
    static String podcastDataSet;
    static AddToPlaylistFragment addToPlaylistFragment;
    static PlaylistContentFragment playlistContentFragment;
    /**
     * Starts as an empty string rather than null, so String methods can be called on it before any
     * playlist is chosen. The setter still accepts null, and after a null is set that guarantee is
     * gone.
     */
    static String chosenPlaylistId = "";
    /**
     * Initialised the same way as chosenPlaylistId and set independently of it. Updating one does
     * not change the other, so callers that need both to match must set both.
     */
    static String chosenPlaylistTitle = "";
    static CommentsActivity commentsActivity;
    static PerksFragment perksFragment;
    static InstantAccessFragment instantAccessFragment;
    static SplashActivity splashActivity;
    static ChangePasswordActivity changePasswordActivity;
    static AddAddressActivity addAddressActivity;
    static UseAlternateProfileName useAlternateProfileName;
    static SubscriptionPlansActivity subscriptionPlansActivity;
    static SubscriptionPlanDetailActivity subscriptionPlanDetailActivity;
    /**
     * Starts as an empty string, not null. A reader that runs before any setter call gets that
     * empty value back, not an exception.
     */
    static String planHtmlData = "";
    /**
     * Starts as an empty JSONObject, so the getter returns a non-null object until a setter call
     * replaces it. The same instance goes to every caller, so a key added with put through one
     * reference is visible to all the others.
     */
    static JSONObject subscriptionPlanJSON = new JSONObject();
    /**
     * Explicitly null until setSkuDetails runs. Readers must check for null before calling any
     * method on the billing library's SkuDetails object.
     */
    static SkuDetails skuDetails = null;
    static ProfileActivity profileActivity;
    static SignUpActivity signUpActivity;
    static ChangeEmailActivity changeEmailActivity;
    static ConfirmEmailActivity confirmEmailActivity;
    static LoginSignUpActivity loginSignUpActivity;
    static VerifyEmailActivity verifyEmailActivity;
    static ForgotPasswordActivity forgotPasswordActivity;
    static AddEmailActivity addEmailActivity;
    static ErrorScreen errorScreen;
    /**
     * Int flags and counters like this one start at 0. They are plain ints with no range checks,
     * so negative or very large values are stored unchanged.
     */
    static int previousFragmentIndex = 0;
    static int notificationClicked = 0;
    static NotificationGenerator notificationGenerator;
    static PodcastInfoActivity podcastInfoActivity;
    static int expandPlayer = 0;
    static int subscriptionSuccessful = 0;
    /**
     * Has no initializer, but as a static int it still starts at 0, exactly like the explicitly
     * zeroed flags. The same holds for fromSubscriptionPlanDetail, fromGiftPlanDetail and
     * fromGiftInventory.
     */
    static int fromExclusiveScreen ;
    /**
     * Whichever NotificationManagerCompat was last passed to the setter is returned to every
     * caller. The field is null before the first call.
     */
    static NotificationManagerCompat notificationManager;
    static int currentPosition = 0;
    static int notificationActive = 0;
    static AddToPlaylistActivity addToPlaylistActivity;
    /**
     * The Notification is only stored and returned here. Nothing in this class builds, posts or
     * cancels it.
     */
    static Notification notification;
    static FilterActivity filterActivity;
    static int downloadsActive = 0;
    static int fromSubscriptionPlanDetail;
    static int premiumAudioSwitched = 0;
    static MaintenanceActivity maintenanceActivity;
    static SleepTimerActivity sleepTimerActivity;
    static GiftinventoryActivity giftinventoryActivity;
    static int playlistContentActive = 0;
    static int performClick =0;
    /**
     * None of these fields is volatile or guarded by a lock. If two threads use the accessors,
     * such as a service thread and the main thread, a write is only guaranteed to be seen by the
     * other thread through ordering the callers set up themselves.
     */
    static NotificationService notificationService = null;
    /**
     * Has neither a getter nor a setter, so only code in this package can read or write it, by
     * direct field access.
     */
    static RemoteViews remoteView;
    static int performSubscriptionClick =0;
    static ChangeEmailFromProfileActivity changeEmailFromProfileActivity;
    static VerifyEmailFromProfileActivity verifyEmailFromProfileActivity;
    /**
     * Holds one MediaSessionCompat reference. The setter only overwrites the field and calls
     * nothing on the session it replaces, so that old session stays in whatever state its owner
     * left it.
     */
    static MediaSessionCompat currentMediaSession;
    static int oneSignalNotificationClicked = 0;
    static int deepLinkUrl = 0;
    static GiftPlansListingActivity giftPlansListingActivity;
    static GiftPlanDetailActivity giftPlanDetailActivity;
    static SendGiftActivity sendGiftActivity;

    static int fromGiftPlanDetail;
    static int fromGiftInventory;

    /**
     * Returns the Activity most recently passed to setActivityContext. That can be any Activity
     * subclass, so callers needing a specific type must cast it or use a typed getter such as
     * getHomeActivityContext.
     */
    public static Activity getActivityContext() {
        return activityContext;
    }

    /**
     * Overwrites the field unconditionally, so the last caller wins. If Activity A sets itself and
     * then Activity B does, every later get returns B. Passing null clears the stored reference.
     */
    public static void setActivityContext(Activity activityContext) {
        StaticClass.activityContext = activityContext;
    }

    /**
     * Returns the field already typed as HomeActivity, so callers can use its members without the
     * cast getActivityContext would need. It is separate from activityContext, and setting one
     * leaves the other unchanged.
     */
    public static HomeActivity getHomeActivityContext() {
        return homeActivityContext;
    }

    public static void setHomeActivityContext(HomeActivity homeActivityContext) {
        StaticClass.homeActivityContext = homeActivityContext;
    }

    /**
     * Reads the field directly. Because no setter is public, outside callers see null until
     * package code has assigned a model.
     */
    public static AudioModel getAudioModel() {
        return audioModel;
    }

    /**
     * The fragment getters and setters that follow all share one pattern: each returns the single
     * instance last stored, or null, and nothing checks whether that fragment is still attached.
     */
    public static AudioListingFragment getAudioListingFragment() {
        return audioListingFragment;
    }

    /**
     * Replaces any fragment stored earlier. A second instance registering itself makes the first
     * unreachable through this class.
     */
    public static void setAudioListingFragment(AudioListingFragment audioListingFragment) {
        StaticClass.audioListingFragment = audioListingFragment;
    }

    public static DownloadedPodcastListingFragment getDownloadedPodcastListingFragment() {
        return downloadedPodcastListingFragment;
    }

    public static void setDownloadedPodcastListingFragment( DownloadedPodcastListingFragment downloadedPodcastListingFragment) {
        StaticClass.downloadedPodcastListingFragment = downloadedPodcastListingFragment;
    }

    public static SNSListingFragment getSnsListingFragment() {
        return snsListingFragment;
    }

    public static void setSnsListingFragment(SNSListingFragment snsListingFragment) {
        StaticClass.snsListingFragment = snsListingFragment;
    }



    public static PlusListingFragment getPlusListingFragment() {
        return plusListingFragment;
    }

    public static void setPlusListingFragment(PlusListingFragment plusListingFragment) {
        StaticClass.plusListingFragment = plusListingFragment;
    }

    public static BonusListingFragment getBonusListingFragment() {
        return bonusListingFragment;
    }

    public static void setBonusListingFragment(BonusListingFragment bonusListingFragment) {
        StaticClass.bonusListingFragment = bonusListingFragment;
    }

    public static NotificationGenerator getNotificationGenerator() {
        return notificationGenerator;
    }

    public static void setNotificationGenerator(NotificationGenerator notificationGenerator) {
        StaticClass.notificationGenerator = notificationGenerator;
    }

    public static PlaylistFragment getPlaylistFragment() {
        return playlistFragment;
    }

    public static void setPlaylistFragment(PlaylistFragment playlistFragment) {
        StaticClass.playlistFragment = playlistFragment;
    }

    /**
     * Returns the same string reference that was stored. Java strings are immutable, so no caller
     * can change the shared value through the returned object, only by calling the setter.
     */
    public static String getPodcastDataSet() {
        return podcastDataSet;
    }

    public static void setPodcastDataSet(String podcastDataSet) {
        StaticClass.podcastDataSet = podcastDataSet;
    }

    public static AddToPlaylistFragment getAddToPlaylistFragment() {
        return addToPlaylistFragment;
    }

    public static void setAddToPlaylistFragment(AddToPlaylistFragment addToPlaylistFragment) {
        StaticClass.addToPlaylistFragment = addToPlaylistFragment;
    }

    public static PlaylistContentFragment getPlaylistContentFragment() {
        return playlistContentFragment;
    }

    public static void setPlaylistContentFragment(PlaylistContentFragment playlistContentFragment) {
        StaticClass.playlistContentFragment = playlistContentFragment;
    }

    public static String getChosenPlaylistId() {
        return chosenPlaylistId;
    }

    /**
     * Accepts any string, including null, and does not trim or validate it. For example,
     * setChosenPlaylistId("7") followed by getChosenPlaylistId() returns "7" until the next set.
     */
    public static void setChosenPlaylistId(String chosenPlaylistId) {
        StaticClass.chosenPlaylistId = chosenPlaylistId;
    }

    public static String getChosenPlaylistTitle() {
        return chosenPlaylistTitle;
    }

    public static void setChosenPlaylistTitle(String chosenPlaylistTitle) {
        StaticClass.chosenPlaylistTitle = chosenPlaylistTitle;
    }

    public static CommentsActivity getCommentsActivity() {
        return commentsActivity;
    }

    public static void setCommentsActivity(CommentsActivity commentsActivity) {
        StaticClass.commentsActivity = commentsActivity;
    }

    public static PerksFragment getPerksFragment() {
        return perksFragment;
    }

    public static void setPerksFragment(PerksFragment perksFragment) {
        StaticClass.perksFragment = perksFragment;
    }

    public static InstantAccessFragment getInstantAccessFragment() {
        return instantAccessFragment;
    }

    public static void setInstantAccessFragment(InstantAccessFragment instantAccessFragment) {
        StaticClass.instantAccessFragment = instantAccessFragment;
    }

    public static SplashActivity getSplashActivity() {
        return splashActivity;
    }

    public static void setSplashActivity(SplashActivity splashActivity) {
        StaticClass.splashActivity = splashActivity;
    }

    public static ChangePasswordActivity getChangePasswordActivity() {
        return changePasswordActivity;
    }

    public static void setChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
        StaticClass.changePasswordActivity = changePasswordActivity;
    }

    public static AddAddressActivity getAddAddressActivity() {
        return addAddressActivity;
    }

    public static void setAddAddressActivity(AddAddressActivity addAddressActivity) {
        StaticClass.addAddressActivity = addAddressActivity;
    }

    public static UseAlternateProfileName getUseAlternateProfileName() {
        return useAlternateProfileName;
    }

    public static void setUseAlternateProfileName(UseAlternateProfileName useAlternateProfileName) {
        StaticClass.useAlternateProfileName = useAlternateProfileName;
    }

    public static SubscriptionPlansActivity getSubscriptionPlansActivity() {
        return subscriptionPlansActivity;
    }

    public static void setSubscriptionPlansActivity(SubscriptionPlansActivity subscriptionPlansActivity) {
        StaticClass.subscriptionPlansActivity = subscriptionPlansActivity;
    }

    public static SubscriptionPlanDetailActivity getSubscriptionPlanDetailActivity() {
        return subscriptionPlanDetailActivity;
    }

    public static void setSubscriptionPlanDetailActivity(SubscriptionPlanDetailActivity subscriptionPlanDetailActivity) {
        StaticClass.subscriptionPlanDetailActivity = subscriptionPlanDetailActivity;
    }

    public static String getPlanHtmlData() {
        return planHtmlData;
    }

    public static void setPlanHtmlData(String planHtmlData) {
        StaticClass.planHtmlData = planHtmlData;
    }

    /**
     * Returns the shared mutable JSONObject itself, not a copy. Modifying the result changes what
     * every later caller sees.
     */
    public static JSONObject getSubscriptionPlanJSON() {
        return subscriptionPlanJSON;
    }

    /**
     * Swaps in a new object reference. Callers still holding the old object keep their own
     * reference, and their later edits no longer reach readers of this getter.
     */
    public static void setSubscriptionPlanJSON(JSONObject subscriptionPlanJSON) {
        StaticClass.subscriptionPlanJSON = subscriptionPlanJSON;
    }

    public static SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /**
     * Stores the billing object by reference and does not check it. Passing null resets the field
     * to its starting state.
     */
    public static void setSkuDetails(SkuDetails skuDetails) {
        StaticClass.skuDetails = skuDetails;
    }

    public static ProfileActivity getProfileActivity() {
        return profileActivity;
    }

    public static void setProfileActivity(ProfileActivity profileActivity) {
        StaticClass.profileActivity = profileActivity;
    }

    public static SignUpActivity getSignUpActivity() {
        return signUpActivity;
    }

    public static void setSignUpActivity(SignUpActivity signUpActivity) {
        StaticClass.signUpActivity = signUpActivity;
    }

    public static ChangeEmailActivity getChangeEmailActivity() {
        return changeEmailActivity;
    }

    public static void setChangeEmailActivity(ChangeEmailActivity changeEmailActivity) {
        StaticClass.changeEmailActivity = changeEmailActivity;
    }

    public static ConfirmEmailActivity getConfirmEmailActivity() {
        return confirmEmailActivity;
    }

    public static void setConfirmEmailActivity(ConfirmEmailActivity confirmEmailActivity) {
        StaticClass.confirmEmailActivity = confirmEmailActivity;
    }

    public static LoginSignUpActivity getLoginSignUpActivity() {
        return loginSignUpActivity;
    }

    public static void setLoginSignUpActivity(LoginSignUpActivity loginSignUpActivity) {
        StaticClass.loginSignUpActivity = loginSignUpActivity;
    }

    public static VerifyEmailActivity getVerifyEmailActivity() {
        return verifyEmailActivity;
    }

    public static void setVerifyEmailActivity(VerifyEmailActivity verifyEmailActivity) {
        StaticClass.verifyEmailActivity = verifyEmailActivity;
    }

    public static ForgotPasswordActivity getForgotPasswordActivity() {
        return forgotPasswordActivity;
    }

    public static void setForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity) {
        StaticClass.forgotPasswordActivity = forgotPasswordActivity;
    }

    public static AddEmailActivity getAddEmailActivity() {
        return addEmailActivity;
    }

    public static void setAddEmailActivity(AddEmailActivity addEmailActivity) {
        StaticClass.addEmailActivity = addEmailActivity;
    }

    public static ErrorScreen getErrorScreen() {
        return errorScreen;
    }

    public static void setErrorScreen(ErrorScreen errorScreen) {
        StaticClass.errorScreen = errorScreen;
    }


    /**
     * Returns the stored int as is. After setPreviousFragmentIndex(3), every call returns 3 until
     * another value is set.
     */
    public static int getPreviousFragmentIndex() {
        return previousFragmentIndex;
    }

    /**
     * Performs no bounds check, so an index outside whatever range the caller uses, such as -1, is
     * stored unchanged.
     */
    public static void setPreviousFragmentIndex(int previousFragmentIndex) {
        StaticClass.previousFragmentIndex = previousFragmentIndex;
    }

    /**
     * Reads a flag that nothing in this class resets. After setNotificationClicked(1), every later
     * read returns 1 until some caller explicitly stores 0 again.
     */
    public static int getNotificationClicked() {
        return notificationClicked;
    }

    public static void setNotificationClicked(int notificationClicked) {
        StaticClass.notificationClicked = notificationClicked;
    }

    public static PodcastInfoActivity getPodcastInfoActivity() {
        return podcastInfoActivity;
    }

    public static void setPodcastInfoActivity(PodcastInfoActivity podcastInfoActivity) {
        StaticClass.podcastInfoActivity = podcastInfoActivity;
    }

    public static int getExpandPlayer() {
        return expandPlayer;
    }

    public static void setExpandPlayer(int expandPlayer) {
        StaticClass.expandPlayer = expandPlayer;
    }

    public static int getSubscriptionSuccessful() {
        return subscriptionSuccessful;
    }

    public static void setSubscriptionSuccessful(int subscriptionSuccessful) {
        StaticClass.subscriptionSuccessful = subscriptionSuccessful;
    }

    /**
     * Returns 0 before any setter call even though the field has no initializer, because static
     * int fields start at 0.
     */
    public static int getFromExclusiveScreen() {
        return fromExclusiveScreen;
    }

    public static void setFromExclusiveScreen(int fromExclusiveScreen) {
        StaticClass.fromExclusiveScreen = fromExclusiveScreen;
    }

    public static NotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    public static void setNotificationManager(NotificationManagerCompat notificationManager) {
        StaticClass.notificationManager = notificationManager;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stores any int with no clamping. A value of 0 is indistinguishable from the starting
     * default.
     */
    public static void setCurrentPosition(int currentPosition) {
        StaticClass.currentPosition = currentPosition;
    }

    public static int getNotificationActive() {
        return notificationActive;
    }

    public static void setNotificationActive(int notificationActive) {
        StaticClass.notificationActive = notificationActive;
    }

    public static AddToPlaylistActivity getAddToPlaylistActivity() {
        return addToPlaylistActivity;
    }

    public static void setAddToPlaylistActivity(AddToPlaylistActivity addToPlaylistActivity) {
        StaticClass.addToPlaylistActivity = addToPlaylistActivity;
    }

    public static Notification getNotification() {
        return notification;
    }

    /**
     * Replaces the stored Notification and leaves the previous object untouched, including any
     * notification already shown with it.
     */
    public static void setNotification(Notification notification) {
        StaticClass.notification = notification;
    }

    public static FilterActivity getFilterActivity() {
        return filterActivity;
    }

    public static void setFilterActivity(FilterActivity filterActivity) {
        StaticClass.filterActivity = filterActivity;
    }

    public static int getDownloadsActive() {
        return downloadsActive;
    }

    public static void setDownloadsActive(int downloadsActive) {
        StaticClass.downloadsActive = downloadsActive;
    }

    public static int getFromSubscriptionPlanDetail() {
        return fromSubscriptionPlanDetail;
    }

    public static void setFromSubscriptionPlanDetail(int fromSubscriptionPlanDetail) {
        StaticClass.fromSubscriptionPlanDetail = fromSubscriptionPlanDetail;
    }

    /**
     * Like the other flag getters, returns the raw int. Readers comparing against 1 will treat any
     * other non-zero value differently from 1.
     */
    public static int getPremiumAudioSwitched() {
        return premiumAudioSwitched;
    }

    public static void setPremiumAudioSwitched(int premiumAudioSwitched) {
        StaticClass.premiumAudioSwitched = premiumAudioSwitched;
    }

    public static MaintenanceActivity getMaintenanceActivity() {
        return maintenanceActivity;
    }

    public static void setMaintenanceActivity(MaintenanceActivity maintenanceActivity) {
        StaticClass.maintenanceActivity = maintenanceActivity;
    }

    public static SleepTimerActivity getSleepTimerActivity() {
        return sleepTimerActivity;
    }

    public static void setSleepTimerActivity(SleepTimerActivity sleepTimerActivity) {
        StaticClass.sleepTimerActivity = sleepTimerActivity;
    }

    public static GiftinventoryActivity getGiftinventoryActivity() {
        return giftinventoryActivity;
    }

    public static void setGiftinventoryActivity(GiftinventoryActivity giftinventoryActivity) {
        StaticClass.giftinventoryActivity = giftinventoryActivity;
    }

    public static int getPlaylistContentActive() {
        return playlistContentActive;
    }

    public static void setPlaylistContentActive(int playlistContentActive) {
        StaticClass.playlistContentActive = playlistContentActive;
    }

    public static int getPerformClick() {
        return performClick;
    }

    /**
     * Overwrites the flag. Two writers setting different values leave only the later one visible,
     * with no record of the earlier value.
     */
    public static void setPerformClick(int performClick) {
        StaticClass.performClick = performClick;
    }

    /**
     * Returns null until setNotificationService runs, which matches the explicit null initializer
     * on the field.
     */
    public static NotificationService getNotificationService() {
        return notificationService;
    }

    public static void setNotificationService(NotificationService notificationService) {
        StaticClass.notificationService = notificationService;
    }



    public static int getPerformSubscriptionClick() {
        return performSubscriptionClick;
    }

    /**
     * Stores the int unchanged. Resetting it to 0 is the caller's responsibility, since no code
     * here clears it after a read.
     */
    public static void setPerformSubscriptionClick(int performSubscriptionClick) {
        StaticClass.performSubscriptionClick = performSubscriptionClick;
    }

    public static ChangeEmailFromProfileActivity getChangeEmailFromProfileActivity() {
        return changeEmailFromProfileActivity;
    }

    public static void setChangeEmailFromProfileActivity(ChangeEmailFromProfileActivity changeEmailFromProfileActivity) {
        StaticClass.changeEmailFromProfileActivity = changeEmailFromProfileActivity;
    }

    public static VerifyEmailFromProfileActivity getVerifyEmailFromProfileActivity() {
        return verifyEmailFromProfileActivity;
    }

    public static void setVerifyEmailFromProfileActivity(VerifyEmailFromProfileActivity verifyEmailFromProfileActivity) {
        StaticClass.verifyEmailFromProfileActivity = verifyEmailFromProfileActivity;
    }

    /**
     * Returns the session most recently stored, or null. The getter does not check whether that
     * session is still active.
     */
    public static MediaSessionCompat getCurrentMediaSession() {
        return currentMediaSession;
    }

    public static void setCurrentMediaSession(MediaSessionCompat currentMediaSession) {
        StaticClass.currentMediaSession = currentMediaSession;
    }

    public static int getOneSignalNotificationClicked() {
        return oneSignalNotificationClicked;
    }

    public static void setOneSignalNotificationClicked(int oneSignalNotificationClicked) {
        StaticClass.oneSignalNotificationClicked = oneSignalNotificationClicked;
    }

    public static int getDeepLinkUrl() {
        return deepLinkUrl;
    }

    /**
     * Stores an int. getDeepLinkUrl returns 0 until a different value is passed here.
     */
    public static void setDeepLinkUrl(int deepLinkUrl) {
        StaticClass.deepLinkUrl = deepLinkUrl;
    }


    public static GiftPlansListingActivity getGiftPlansListingActivity() {
        return giftPlansListingActivity;
    }

    public static void setGiftPlansListingActivity(GiftPlansListingActivity giftPlansListingActivity) {
        StaticClass.giftPlansListingActivity = giftPlansListingActivity;
    }

    public static GiftPlanDetailActivity getGiftPlanDetailActivity() {
        return giftPlanDetailActivity;
    }

    public static void setGiftPlanDetailActivity(GiftPlanDetailActivity giftPlanDetailActivity) {
        StaticClass.giftPlanDetailActivity = giftPlanDetailActivity;
    }

    public static SendGiftActivity getSendGiftActivity() {
        return sendGiftActivity;
    }

    public static void setSendGiftActivity(SendGiftActivity sendGiftActivity) {
        StaticClass.sendGiftActivity = sendGiftActivity;
    }

    public static int getFromGiftPlanDetail() {
        return fromGiftPlanDetail;
    }

    /**
     * Stores the int as given. Before any call, getFromGiftPlanDetail returns 0 because of the
     * default static int value.
     */
    public static void setFromGiftPlanDetail(int fromGiftPlanDetail) {
        StaticClass.fromGiftPlanDetail = fromGiftPlanDetail;
    }

    /**
     * Returns the last value stored through setFromGiftInventory, or 0 if that setter has never
     * run.
     */
    public static int getFromGiftInventory() {
        return fromGiftInventory;
    }

    /**
     * Overwrites the flag with any int, with no range check and no side effects.
     */
    public static void setFromGiftInventory(int fromGiftInventory) {
        StaticClass.fromGiftInventory = fromGiftInventory;
    }
}
