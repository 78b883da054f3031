/*
 * Sets up process-wide services when the app launches and keeps them in static fields that
 * activities and the playback service read: the API client, the Room database, the image loader,
 * the media session, the player and the current podcast model. It counts started activities to
 * tell foreground from background. On each return to the foreground with a network, it refreshes
 * the remote app configuration and, for a logged-in user, the stored subscription record; that can
 * lead into Google Play billing queries that upload unacknowledged purchases. A 3-second poll
 * compares connectivity with the previous reading, and on reconnecting it resumes pending
 * downloads and syncs playback progress, which a separate 60-second loop also syncs. Logout paths
 * finish tracked activities and clear the user, subscription, address and listing tables.
 */
package com.telnolor.bravalor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.buglife.sdk.Buglife;
import com.buglife.sdk.InvocationMethod;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnolor.bravalor.NotificationPackage.NotificationGenerator;
import com.telnolor.bravalor.NotificationPackage.NotificationService;
import com.telnolor.bravalor.activities.MaintenanceActivity;
import com.telnolor.bravalor.models.AudioListingModel;
import com.telnolor.bravalor.models.CurrentPodcastModel;
import com.telnolor.bravalor.models.PodcastProgressModel;
import com.telnolor.bravalor.retrofit.ApiManager;
import com.telnolor.bravalor.retrofit.models.AddressResponse;
import com.telnolor.bravalor.retrofit.models.BaseAddressResponse;
import com.telnolor.bravalor.retrofit.models.BaseCanSubscribeInAppResponse;
import com.telnolor.bravalor.retrofit.models.BaseCreateGoogleSubscriptionResponse;
import com.telnolor.bravalor.retrofit.models.BaseInAppGiftPurchaseResponse;
import com.telnolor.bravalor.retrofit.models.BaseOneSignalResponse;
import com.telnolor.bravalor.retrofit.models.BasePodcastPlayingProgressResponse;
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse;
import com.telnolor.bravalor.retrofit.models.BaseSubscriptionStateResponse;
import com.telnolor.bravalor.room.BravaLorRoomDatabase;
import com.telnolor.bravalor.room.entity.SubscriptionEntity;
import com.telnolor.bravalor.room.entity.SubscriptionStateEntity;
import com.telnolor.bravalor.room.entity.UserAddressEntity;
import com.telnolor.bravalor.utilities.DownloadClass;
import com.telnolor.bravalor.utilities.PicassoTrust;
import com.telnolor.bravalor.utilities.StaticClass;
import com.onesignal.OneSignal;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as the activity lifecycle callback, the connectivity listener and the billing
 * purchase listener, so all three kinds of event arrive here and share the instance fields below.
 */
public class SwordNScale extends Application implements Application.ActivityLifecycleCallbacks, InternetConnectivityListener ,PurchasesUpdatedListener{

    /**
     * Built once in onCreate; uploadGoogleSubscriptionData and uploadPurchases each call
     * startConnection on it before querying purchases.
     */
    private  BillingClient billingClient;
    /**
     * Reassigned on every getApiManagerInstance call, so it holds whichever client variant was
     * asked for last.
     */
    static ApiManager api;
    /**
     * Application context set in onCreate; the static helpers isNetworkConnected,
     * displayNotification and isMyServiceRunning dereference it, so they can only run after
     * onCreate.
     */
    static Context currentContext;
    /**
     * Replaced by reinitiateSession; each new session is also published through StaticClass so
     * other code works on the same one.
     */
    public MediaSessionCompat mediaSessionCompat;
    static PicassoTrust picassoInstance;
    static BravaLorRoomDatabase bravaLorRoomDatabase;
    /**
     * Not created here; the playback service hands it over through
     * setMediaPlayerInstanceFromService, so it stays null until then and resetParams checks for
     * that.
     */
    static SimpleExoPlayer mediaPlayer;
    /**
     * Starts as an empty model so callers never get null before a podcast is set; resetParams
     * overwrites its data.
     */
    static CurrentPodcastModel currentPodcastModel = new CurrentPodcastModel();
    static AudioListingModel currentlyLoadedPodcast = new AudioListingModel();
    /**
     * Kept so each new progress upload can cancel the one before it; onCreate creates it without
     * enqueueing so the first cancel has a non-null target.
     */
    private Call<BasePodcastPlayingProgressResponse> updatePlayHistoryCall;
    AudioManager am=null;
    static int isServiceStarted=0;
    /**
     * Replaced as a whole by setFetchedPodcasts; the getter returns the live list, not a copy.
     */
    static ArrayList<AudioListingModel> fetchedPodcasts = new ArrayList<AudioListingModel>();
    /**
     * Number of activities started and not yet stopped; a value of 0 means no activity is visible.
     */
    private int activityReferences = 0;
    /**
     * Set on every stop, so a stop and start caused by a configuration change such as rotation is
     * not counted as leaving and re-entering the app.
     */
    private boolean isActivityChangingConfigurations = false;
    public int isPaused = 0;
    public int isPausedOnCall = 0;
    /**
     * Set to 1 by internetStatus when the connection drops and cleared when it returns.
     */
    public int isPausedOffline = 0;
    /**
     * Set to 1 only when a reconnect ends an offline pause, which lets other code see that
     * playback was interrupted by lost connectivity.
     */
    public int offlineToOnline = 0;
    CountDownTimer counter;
    /**
     * Seconds left on the 60-second offline countdown; internetStatus treats a value above zero as
     * a countdown that is still running when the connection comes back.
     */
    int secondsRemaining = 0;
    public int unauthorizedPopUpDisplayed = 0;
    public int disableBackButton = 0;
    /**
     * Default used until getSubscriptionState parses episode_download_limit from the server
     * configuration.
     */
    public static int downloadLimit = 1;
    public int usableHeight = 0;
    /**
     * 1 while no activity is started, 0 otherwise; kept in step with appState.
     */
    public int appInBackground = 0;
    public static int billingPopUpShown = 0;
    public static int exclusivePopUpShown = 0;
    /**
     * Becomes 1 after the first successful getSubscriptionState; later foreground entries then
     * call displayExclusiveScreen at once instead of waiting for the response.
     */
    public int responseReceived = 0;
    int firstTime = 1;
    /**
     * JSON of the last server configuration, read by isSubscriptionAllowed; it stays empty until a
     * fetch succeeds without the maintenance flag.
     */
    public static String subscriptionStateString = "";
    public static String currentPodcastId = "";
    public static int freeTrialPopUpShown = 0;
    public static int focusLost = 0;
    public static String playingPodcastDeletedId = "";
    /**
     * Shared between the billing query callbacks and checkIfInAppSubscriptionAllowed; as a field,
     * the nested callback reads whatever value was written last, from either uploadPurchases or
     * uploadGoogleSubscriptionData.
     */
    public String productId = "";
    public String purchaseToken = "";
    public int emailVerified = 0;

    /**
     * Only logs the focus change together with the pause flags; it changes no playback state.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.v(" test "," focus change "+focusChange+" "+isPaused+" "+isPausedOnCall);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Started first, but its first run is 3 seconds later, by which time currentContext, which
        // internetStatus needs, is assigned below.
        startTimer();
        // From here getInstance returns this object; before onCreate it returns null.
        mInstance = this;
        api = ApiManager.getInstance();
        currentContext= getApplicationContext();
        bravaLorRoomDatabase = BravaLorRoomDatabase.getInstance(currentContext);
        picassoInstance = new PicassoTrust(currentContext);
        // Created but never enqueued, so that updatePodcastPlayingProgress always has a call to
        // cancel.
        updatePlayHistoryCall = ApiManager.getApiService().updatePodcastPlayingProgress(podcastList);
        // Purchase updates go to onPurchasesUpdated; pending purchases must be enabled before the
        // billing client can be built.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "sns");
        StaticClass.setCurrentMediaSession(mediaSessionCompat);
        // Registers this object for every activity's lifecycle, which feeds the activityReferences
        // count.
        registerActivityLifecycleCallbacks(this);
        // This reads the Room database, so it must come after bravaLorRoomDatabase is
        // assigned above.
        initialiseFabric();
        // The checker must be initialised before getInstance is called on it, and this object is
        // then added as a listener, so onInternetConnectivityChanged starts receiving events.
        InternetAvailabilityChecker.init(this);
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);

        // Notifications that arrive while the app is open are still shown as system notifications,
        // and the player is unsubscribed when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();

        // Forwards each call state to the home activity with event code 56, only when the home
        // activity is registered in StaticClass.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Log.v(" test "," call state changed is "+state);
                if(StaticClass.getHomeActivityContext() != null) {
                    StaticClass.getHomeActivityContext().sendCallLogEvent(state, 56);
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };


        // Listening needs the telephony service; when it is unavailable, call-state events are
        // never received.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // create notification channel
        createNotificationChannel("bravaLorChannel",
                "bravaLorChannel");

        // Created on the thread running onCreate, the main thread, so the periodic sync below and
        // its Room reads run there.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reschedules itself before syncing, so the next run is queued 60 seconds after
                // this one starts.
                handler.postDelayed(this, 60000);
                // Progress is uploaded only when user data is stored, that is, for a logged-in
                // user.
                if(SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != null &&  SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != "") {
                    syncPodcastProgress();
                }
            }
        }, 60000);

        // Checks one-time purchases at every launch; subscription purchases are checked later
        // through checkIfSubscribed.
        uploadPurchases();

    }

    /**
     * Delegates to the notification service registered in StaticClass, so it needs that service to
     * have registered itself first.
     */
    public static void pausePlayer(){
        StaticClass.getNotificationService().pausePlayer();
    }

    public static void resumePlayer(){
        StaticClass.getNotificationService().resumePlayer();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Chooses the client by number: 0 gives the plain instance, 2 the node instance, and any other
     * value the instance with headers when user data is stored, or the plain one otherwise. For
     * example, getApiManagerInstance(1) for a logged-in user returns getInstanceWithHeaders, and
     * for a guest returns getInstance.
     */
    public static ApiManager getApiManagerInstance(int whichInstance) {

        if(whichInstance == 0){
            api  = ApiManager.getInstance();
        }else if(whichInstance == 2){
            api  = ApiManager.getNodeInstance();
        }else if(getBravaLorRoomDatabase().getUserDao().getUserData() != null &&  getBravaLorRoomDatabase().getUserDao().getUserData() !="") {
            api = ApiManager.getInstanceWithHeaders();
        }else {
            api  = ApiManager.getInstance();
        }
        return api;
    }

    public static BravaLorRoomDatabase getBravaLorRoomDatabase(){
        return bravaLorRoomDatabase;
    }

    public static Context getCurrentContext() {
        return currentContext;
    }

    public static PicassoTrust getPiccasoInstance(){
        return picassoInstance;
    }

    public static SimpleExoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static CurrentPodcastModel getCurrentPodcastModel() {
        return currentPodcastModel;
    }

    public static void setCurrentPodcastModel(CurrentPodcastModel currentPodcastModel) {
        SwordNScale.currentPodcastModel = currentPodcastModel;
    }

    public static AudioListingModel getCurrentlyLoadedPodcast() {
        return currentlyLoadedPodcast;
    }

    public static void setCurrentlyLoadedPodcast(AudioListingModel currentlyLoadedPodcast) {
        SwordNScale.currentlyLoadedPodcast = currentlyLoadedPodcast;
    }

    static NotificationGenerator ng;
    /**
     * status 1 takes the service out of the foreground, and status 2 starts NotificationService
     * with the start-foreground action; any other status only redraws the notification.
     */
    public static void displayNotification(int status, int position, int time, String carTitle, String artistName, String carImage ){
        // Skipped only when all three hold: there is no network, status is 1 and no notification
        // service is registered; every other combination goes ahead.
        if(isNetworkConnected() || ( status != 1 || StaticClass.getNotificationService() != null)) {
            try{
                if (status == 1) {
                    if(StaticClass.getNotificationService() != null) {
                        StaticClass.getNotificationService().setForegroundFalse(1);
                    }
                } else if (status == 2) {
                    serviceIntent = new Intent(currentContext, NotificationService.class);
                    serviceIntent.setAction("com.telnolor.bravalor.startforeground");
                    // From Android O on, a service started from the background must use
                    // startForegroundService.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        currentContext.startForegroundService(serviceIntent);
                    }else{
                        currentContext.startService(serviceIntent);
                    }
                }

                // One generator is created lazily, shared through StaticClass and reused for all
                // later notifications.
                if(ng == null) {
                    ng = new NotificationGenerator();
                    StaticClass.setNotificationGenerator(ng);
                }
                // carImage must be a decimal integer string; if parseInt fails, the catch below
                // swallows the error and no notification is shown.
                ng.showBigContentMusicPlayer(currentContext, carTitle, artistName, Integer.parseInt(carImage), status, position, time);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback and writes blank podcast data into the shared model, with position "0" and
     * isUrl "0", so later code sees nothing loaded.
     */
    public static void resetParams()
    {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
        }

        JSONObject injectObj = new JSONObject();
        try {
            injectObj.put("currentlyPlayingPosition", "0");
            injectObj.put("currentlyPlayingUrl", "");
            injectObj.put("currentlyPlayingUrlImage", "");
            injectObj.put("currentlyPlayingUrlHTML", "");
            injectObj.put("currentlyPlayingUrlTitle", "");
            injectObj.put("currentlyPlayingUrlDate", "");
            injectObj.put("isUrl", "0");
            injectObj.put("currentlyPlayingPodcastLikes", "");
            injectObj.put("currentlyPlayingPodcastViews", "");
            injectObj.put("currentlyPlayingPodcastComments", "");
            injectObj.put("currentlyPlayingPodcastRegularUrl", "");
            injectObj.put("currentlyPlayingPodcastMediaUrl", "");
            injectObj.put("currentlyPlayingPodcastId", "");
            injectObj.put("isLiked", "");
            injectObj.put("urlHandle", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A JSONException from put is only logged, so setData still runs with whatever keys were
        // added before the failure.
        currentPodcastModel.setData(injectObj.toString(),"");
    }

    static  Intent serviceIntent ;

    public static ArrayList<AudioListingModel> getFetchedPodcasts() {
        return fetchedPodcasts;
    }

    public static void setFetchedPodcasts(ArrayList<AudioListingModel> fetchedPodcasts) {
        SwordNScale.fetchedPodcasts = fetchedPodcasts;
    }

    public void logoutUser(){
        // Logout finishes the tracked activities and clears stored user data.
        redirectToHomeActivity();
    }

    public void displayLoggedOutToast(){
        Toast.makeText(currentContext," You have been logged out as you logged in from a different device.",Toast.LENGTH_LONG).show();
    }

    //Firebase Crashlytics analytics
    public void initialiseFabric(){
        // userId and email stay empty for a guest, or when the stored JSON cannot be parsed; if
        // only email is missing, userId is kept because it is read first.
        String userId = "";
        String email = "";
        if (bravaLorRoomDatabase.getUserDao().getUserData() != null && bravaLorRoomDatabase.getUserDao().getUserData() != "") {
            try {
                userId = new  JSONObject(bravaLorRoomDatabase.getUserDao().getUserData()).getString("userId");
                email = new  JSONObject(bravaLorRoomDatabase.getUserDao().getUserData()).getString("email");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        FirebaseCrashlytics.getInstance().setCustomKey("email",email);
        // Collection is turned on in every case, so crashes are reported for guests too, with
        // empty identifiers.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    //update oneSignal id to the server
    public static String oneSignalPlayerId = "";
    public void updateOneSignalId(){

        // A null id, which occurs before OneSignal has registered the device, is sent as an empty
        // string.
        oneSignalPlayerId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        if(oneSignalPlayerId == null){
            oneSignalPlayerId = "";
        }

        // Fire-and-forget: both the response and any failure are ignored.
        getApiManagerInstance(1).updateOneSignalId(oneSignalPlayerId, new Callback<BaseOneSignalResponse>() {
            @Override
            public void onResponse(Call<BaseOneSignalResponse> call, Response<BaseOneSignalResponse> response) {}
            @Override
            public void onFailure(Call<BaseOneSignalResponse> call, Throwable t) {}
        });
    }

    //Show toast for no internet connection
    public void showOfflineToast(){
        Toast.makeText(currentContext,currentContext.getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a fixed text; the error argument does not appear in the message.
     */
    public void showFailureMessage(String error) {
        Toast.makeText(currentContext,"Network connection is lost",Toast.LENGTH_SHORT).show();
    }

    InternetAvailabilityChecker mInternetAvailabilityChecker;

    //check if the activity is in foreground or background
    @Override
    public void onActivityStarted(Activity activity) {
        // True only for the first start after no activity was visible. Example with rotation: the
        // stop sets isActivityChangingConfigurations to true and takes the count from 1 to 0
        // without entering background; the new start takes it back to 1 but is skipped because the
        // flag is still true.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            if(StaticClass.getHomeActivityContext() != null) {
                StaticClass.getHomeActivityContext().sendLogEvent(34);
            }
            Log.v(" test "," app enters foreground ");

            //clear oneSignal notifications on entering into the app
            OneSignal.clearOneSignalNotifications();

            //keep a count of the number of times the app is open;
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("appOpenCount", 0);
            int count = prefs.getInt("count",0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("count", count);
            editor.commit();
            // appState and appInBackground both go to the foreground value here and the background
            // value in onActivityStopped.
            appState = 0;

            appInBackground = 0;
            // Every server refresh on entering the foreground needs a network; when offline, only
            // the log event, the open count and the state flags are updated.
            if(isNetworkAvailable()) {
                if(responseReceived == 1) {
                    if (StaticClass.getHomeActivityContext() != null) {
                        StaticClass.getHomeActivityContext().displayExclusiveScreen();
                    }
                }

                getSubscriptionState();

                Log.v(" test "," the user is "+SwordNScale.bravaLorRoomDatabase.getUserDao());
                // Only a logged-in user has a subscription record to refresh.
                if(SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != null && !SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData().equals("")) {
                    checkIfSubscribed();
                }
            }

        }
    }

    //check if the activity is in foreground or background
    @Override
    public void onActivityStopped(Activity activity) {
        // Read before decrementing, so the next onActivityStarted knows whether this stop came
        // from a configuration change.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        // The count reaches zero when the last visible activity stops; a stop caused by a
        // configuration change is not treated as going to the background.
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            appState = 1;
            appInBackground = 1;
            if(StaticClass.getHomeActivityContext() != null) {
                StaticClass.getHomeActivityContext().sendLogEvent(35);
            }

        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    public void startResumingDownloads(){
        // Cancels everything first, so resumeDownloads starts each pending download once instead
        // of alongside an existing transfer.
        DownloadClass.cancelAllDownloads();
        resumeDownloads();
    }

    /**
     * Refreshes the stored subscription record and then decides whether Play Store purchases need
     * uploading; a network failure ends the flow without any upload.
     */
    public void checkIfSubscribed(){
        getApiManagerInstance(1).checkIfSubscribed(new Callback<BaseSubscribedResponse>() {
            @Override
            public void onResponse(Call<BaseSubscribedResponse> call, Response<BaseSubscribedResponse> response) {
                // These defaults apply when the response is not a success, so an HTTP error still
                // leads to uploadGoogleSubscriptionData.
                String isSubscribed = "0";
                String paymentType = "google";
                if(response.code() == 200 && response.isSuccessful() && response.body().success){
                    JSONObject subscriptionObj = new JSONObject();
                    try{
                        subscriptionObj.put("is_subscribed",response.body().data.is_subscribed);
                        isSubscribed = response.body().data.is_subscribed;
                        subscriptionObj.put("renewal_date",response.body().data.renewal_date);
                        subscriptionObj.put("set_to_cancel_at_month_end",response.body().data.set_to_cancel_at_month_end);
                        subscriptionObj.put("is_one_month_trial",response.body().data.is_one_month_trial);
                        subscriptionObj.put("tier",response.body().data.tier);
                        subscriptionObj.put("is_on_grace_period",response.body().data.is_on_grace_period);
                        subscriptionObj.put("payment_type",response.body().data.payment_type);
                        paymentType = response.body().data.payment_type;

                        // Delete then insert keeps at most one subscription row, which
                        // uploadGoogleSubscriptionData later reads.
                        getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData();
                        SubscriptionEntity subscriptionState = new SubscriptionEntity(subscriptionObj.toString());
                        getBravaLorRoomDatabase().getUserSubscriptionDao().insertSubscriptionData(subscriptionState);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Uploads when the user is not subscribed, or is subscribed through Google; a
                // subscription of any other payment type skips the billing check.
                if(isSubscribed.equals("0") || (isSubscribed.equals("1") && paymentType.equals("google"))){
                    uploadGoogleSubscriptionData();
                }
            }

            @Override
            public void onFailure(Call<BaseSubscribedResponse> call, Throwable t) {}
        });
    }

    /**
     * Asks the server whether an in-app subscription may be created for this order; only then is
     * the Play purchase registered, and the stored record is refreshed afterwards.
     */
    public void checkIfInAppSubscriptionAllowed(String payment_type,String orderId){
        getApiManagerInstance(1).checkIfInAppSubscriptionAllowed(payment_type,orderId,new Callback<BaseCanSubscribeInAppResponse>() {
            @Override
            public void onResponse(Call<BaseCanSubscribeInAppResponse> call, Response<BaseCanSubscribeInAppResponse> response) {
                if(response.code() == 200 && response.isSuccessful() && response.body().success){
                    String purchaseType = response.body().data.subscription_type;
                    // A null, empty, google, gift or android subscription type allows registering;
                    // any other existing type blocks it.
                    if(purchaseType == null || purchaseType.equals("google") || purchaseType.equals("gift") || purchaseType.equals("android") || purchaseType.equals("")) {
                        // productId and purchaseToken come from the purchase JSON read in
                        // uploadGoogleSubscriptionData; when either is still empty, nothing is
                        // sent.
                        if(!purchaseToken.equals("") && !productId.equals("")) {
                            try {
                                getApiManagerInstance(1).createGoogleSubscription("com.telnolor.bravalor", productId, purchaseToken, new Callback<BaseCreateGoogleSubscriptionResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseCreateGoogleSubscriptionResponse> call, Response<BaseCreateGoogleSubscriptionResponse> response) {
                                        // Refreshes the record after any response to the create
                                        // call, successful or not, but not after a network
                                        // failure.
                                        checkUpdatedIfSubscribed();
                                    }

                                    @Override
                                    public void onFailure(Call<BaseCreateGoogleSubscriptionResponse> call, Throwable t) {}
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseCanSubscribeInAppResponse> call, Throwable t) {}
        });
    }

    /**
     * Stores the same subscription fields as checkIfSubscribed but does not start the billing
     * upload, so registering a purchase cannot loop back into another upload.
     */
    public void checkUpdatedIfSubscribed(){
        getApiManagerInstance(1).checkIfSubscribed(new Callback<BaseSubscribedResponse>() {
            @Override
            public void onResponse(Call<BaseSubscribedResponse> call, Response<BaseSubscribedResponse> response) {
                if(response.code() == 200 && response.isSuccessful() && response.body().success){
                    JSONObject subscriptionObj = new JSONObject();
                    try{
                        subscriptionObj.put("is_subscribed",response.body().data.is_subscribed);
                        subscriptionObj.put("renewal_date",response.body().data.renewal_date);
                        subscriptionObj.put("set_to_cancel_at_month_end",response.body().data.set_to_cancel_at_month_end);
                        subscriptionObj.put("is_one_month_trial",response.body().data.is_one_month_trial);
                        subscriptionObj.put("tier",response.body().data.tier);
                        subscriptionObj.put("is_on_grace_period",response.body().data.is_on_grace_period);
                        subscriptionObj.put("payment_type",response.body().data.payment_type);

                        getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData();
                        SubscriptionEntity subscriptionState = new SubscriptionEntity(subscriptionObj.toString());
                        getBravaLorRoomDatabase().getUserSubscriptionDao().insertSubscriptionData(subscriptionState);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseSubscribedResponse> call, Throwable t) {}
        });
    }

    /**
     * Uses the plain client, since the app configuration is fetched whether or not a user is
     * logged in.
     */
    public void getSubscriptionState(){
        getApiManagerInstance(0).getSubscriptionState( new Callback<BaseSubscriptionStateResponse>() {
            @Override
            public void onResponse(Call<BaseSubscriptionStateResponse> call, Response<BaseSubscriptionStateResponse> response) {
                if(response.isSuccessful() && response.body().success) {
                    try {
                        // Set before parsing, so a later parse failure still marks the
                        // configuration as received.
                        responseReceived = 1;

                        PackageInfo packageInfo = currentContext.getPackageManager().getPackageInfo(getPackageName(), 0);
                        String appInfo = packageInfo.versionName+"-"+packageInfo.versionCode;
                        int versionCode = packageInfo.versionCode;
                        String latestVersionString = response.body().data.latest_version_android;
                        String minVersionString = response.body().data.min_version_android;
                        // The version number is the text after the first hyphen. For example,
                        // "2.3.1-45" gives 45, which is compared with the integer versionCode.
                        int latestVersion = Integer.parseInt(latestVersionString.substring(latestVersionString.indexOf("-")+1));
                        int minVersion = Integer.parseInt(minVersionString.substring(minVersionString.indexOf("-")+1));

                        JSONObject subscriptionObj = new JSONObject();
                        try{
                            subscriptionObj.put("turn_on_app_subscription_ios",response.body().data.turn_on_app_subscription_ios);
                            subscriptionObj.put("turn_on_app_subscription_android",response.body().data.turn_on_app_subscription_android);
                            subscriptionObj.put("turn_on_app_gift_redeem_ios",response.body().data.turn_on_app_gift_redeem_ios);
                            subscriptionObj.put("turn_on_app_gift_redeem_android",response.body().data.turn_on_app_gift_redeem_android);
                            subscriptionObj.put("turn_on_app_gift_purchase_ios",response.body().data.turn_on_app_gift_purchase_ios);
                            subscriptionObj.put("turn_on_app_gift_purchase_android",response.body().data.turn_on_app_gift_purchase_android);
                            subscriptionObj.put("turn_on_event_logging_ios",response.body().data.turn_on_event_logging_ios);
                            subscriptionObj.put("turn_on_event_logging_android",response.body().data.turn_on_event_logging_android);
                            subscriptionObj.put("enable_bug_report_shake_ios",response.body().data.enable_bug_report_shake_ios);
                            subscriptionObj.put("enable_bug_report_shake_android",response.body().data.enable_bug_report_shake_android);
                            subscriptionObj.put("min_version_android",response.body().data.min_version_android);
                            subscriptionObj.put("latest_version_android",response.body().data.latest_version_android);
                            subscriptionObj.put("maintenace_android",response.body().data.maintenace_android);
                            subscriptionObj.put("min_version_ios",response.body().data.min_version_ios);
                            subscriptionObj.put("latest_version_ios",response.body().data.latest_version_ios);
                            subscriptionObj.put("maintenace_ios",response.body().data.maintenace_ios);
                            subscriptionObj.put("episode_download_limit",response.body().data.episode_download_limit);
                            // A parse failure here is caught by the inner catch, so downloadLimit
                            // keeps its earlier value while the keys already added stay in
                            // subscriptionObj.
                            downloadLimit = Integer.parseInt(response.body().data.episode_download_limit);

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // With maintenance on, the maintenance screen is opened, or its loader
                        // hidden if it is already open, and neither the configuration is stored
                        // nor any version check is run.
                        if("1".equals(response.body().data.maintenace_android)){
                            if(StaticClass.getMaintenanceActivity() == null) {
                                Intent maintenanceIntent = new Intent(getApplicationContext(), MaintenanceActivity.class);
                                // Starting an activity from the application context needs the
                                // new-task flag.
                                maintenanceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(maintenanceIntent);
                            }else{
                                StaticClass.getMaintenanceActivity().hideLoader();
                            }
                        } else {
                            // Maintenance off: an open maintenance screen is closed before normal
                            // handling continues.
                            if(StaticClass.getMaintenanceActivity() != null) {
                                StaticClass.getMaintenanceActivity().finish();
                            }

                            //insert subscription status in room database
                            getBravaLorRoomDatabase().getSubscriptionStateDao().deleteSusbcriptionStateData();
                            SubscriptionStateEntity subscriptionState = new SubscriptionStateEntity(subscriptionObj.toString());
                            getBravaLorRoomDatabase().getSubscriptionStateDao().insertSubscriptionStateData(subscriptionState);

                            subscriptionStateString = subscriptionObj.toString();

                            if(StaticClass.getHomeActivityContext()!= null) {
                                // Guests get the exclusive screen each time the configuration is
                                // fetched while the home activity is registered.
                                if (SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() == null || SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData().equals("") ) {
                                    StaticClass.getHomeActivityContext().displayExclusiveScreen();
                                    Log.v(" test "," call 1 ");
                                }
                            }

                            //display forced update
                            if(versionCode < minVersion){
                                if(StaticClass.getHomeActivityContext() != null) {
                                    StaticClass.getHomeActivityContext().displayForcedUpdateDialog(latestVersionString);
                                }
                            }else if(versionCode < latestVersion){
                                if(StaticClass.getHomeActivityContext() != null) {
                                    StaticClass.getHomeActivityContext().displayNewerVersionDialog(""+latestVersionString);
                                }
                            }

                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseSubscriptionStateResponse> call, Throwable t) {}
        });
    }

    /**
     * Connects to Play billing and looks at subscription purchases; only the first one in the list
     * is considered, and an unacknowledged purchase, or one the server does not see as active, is
     * sent to checkIfInAppSubscriptionAllowed.
     */
    public void uploadGoogleSubscriptionData(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult googlePayResponse) {
                Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (queryPurchase != null && queryPurchase.getPurchasesList() != null && queryPurchase.getPurchasesList().size() > 0) {

                    Purchase purchase = queryPurchase.getPurchasesList().get(0);
                    String orderId = purchase.getOrderId();
                    // Defaults to "1" when no subscription row is stored, so an acknowledged
                    // purchase is then left alone.
                    String isSubscribed = "1";
                    if(BravaLorRoomDatabase.getInstance(currentContext).getUserSubscriptionDao().getSubscriptionData() != null && BravaLorRoomDatabase.getInstance(currentContext).getUserSubscriptionDao().getSubscriptionData() != "" ) {
                        try {
                        isSubscribed = new JSONObject(BravaLorRoomDatabase.getInstance(currentContext).getUserSubscriptionDao().getSubscriptionData()).getString("is_subscribed");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // For example, acknowledged with a stored is_subscribed of "1" does nothing,
                    // while acknowledged with "0", or any unacknowledged purchase, goes on to the
                    // server check.
                    if(!purchase.isAcknowledged() || (purchase.isAcknowledged() && isSubscribed.equals("0")) ) {

                        try {
                            // If parsing fails, productId and purchaseToken keep their earlier
                            // values, and checkIfInAppSubscriptionAllowed still runs with them.
                            JSONObject passedObj = new JSONObject(purchase.getOriginalJson());
                            productId = passedObj.getString("productId");
                            purchaseToken = passedObj.getString("purchaseToken");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        checkIfInAppSubscriptionAllowed("google",orderId);
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
               Log.v(" test "," billing failure complete");
            }
        });
    }

    /**
     * Same flow as uploadGoogleSubscriptionData, but for one-time purchases: the first
     * unacknowledged one is sent to purchaseGift for a logged-in user, and the response is
     * ignored.
     */
    public void uploadPurchases(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult googlePayResponse) {
                Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (queryPurchase != null && queryPurchase.getPurchasesList() != null && queryPurchase.getPurchasesList().size() > 0) {
                    Purchase purchase = queryPurchase.getPurchasesList().get(0);
                    purchase.getOrderId();
                    Log.v(" test "," current active purchase "+queryPurchase.getPurchasesList().get(0).getOriginalJson());
                    if(!purchase.isAcknowledged()) {

                        try {
                            JSONObject passedObj = new JSONObject(purchase.getOriginalJson());
                            // Writes the same shared productId and purchaseToken fields that the
                            // subscription flow reads.
                            productId = passedObj.getString("productId");
                            purchaseToken = passedObj.getString("purchaseToken");

                            if(  SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != null && !SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData().equals("")){
                                getApiManagerInstance(1).purchaseGift("google","com.telnolor.bravalor",productId,purchaseToken , new Callback<BaseInAppGiftPurchaseResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseInAppGiftPurchaseResponse> call, Response<BaseInAppGiftPurchaseResponse> response) {}
                                    @Override
                                    public void onFailure(Call<BaseInAppGiftPurchaseResponse> call, Throwable t) {}
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.v(" test "," billing failure complete");
            }
        });
    }

    /**
     * Returns 1 only when turn_on_app_subscription_android is "1"; before any configuration is
     * stored the string is empty, parsing throws, and the result is 0.
     */
    public int isSubscriptionAllowed(){
        int canSpendMoney = 0;
        JSONObject subscriptionObj = null;
        try {
            subscriptionObj = new JSONObject(subscriptionStateString);
            canSpendMoney =  subscriptionObj.getString("turn_on_app_subscription_android").equals("1") ? 1 : 0;

        }catch (Exception e){
            e.printStackTrace();
        }
        return canSpendMoney;
    }

    public void resumeDownloads(){
        // Cursor of downloads whose status is "0"; column 0 holds the podcast JSON, column 1 the
        // title and column 3 the thread name.
        Cursor downloadsList = bravaLorRoomDatabase.getDownloadedPodcastDao().getPendingDownloads("0");
        Log.v(" test "," incomplete downloads "+downloadsList.getCount());
        while(downloadsList.moveToNext()) {
            try {
                JSONObject obj = new JSONObject(downloadsList.getString(0));
                String url = "";
                // A non-empty media_url is used first and regular_link otherwise; a row whose JSON
                // lacks a read key throws and is skipped by the catch.
                if (obj.getString("media_url")!= null && !obj.getString("media_url").equals(""))  {
                    url = obj.getString("media_url");
                }else{
                    url = obj.getString("regular_link");
                }
                String threadName = downloadsList.getString(3);
                String headTitle = downloadsList.getString(1);
                String imageUrl = obj.getString("thumb_url");
                String content = downloadsList.getString(0);
                DownloadClass dm = new DownloadClass();
                dm.downloadFile(url,imageUrl,headTitle,content,threadName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Closed after the loop; an exception inside the loop is caught per row, so this line is
        // still reached.
        downloadsList.close();
    }

    /**
     * 0 while an activity is visible and 1 after the last one stops; set in the lifecycle
     * callbacks.
     */
    public static int appState = 0;

    public void redirectToHomeActivity()
    {
        // Activities are finished before the data is deleted.
        closeAllActivities();
        deleteUserData();
    }

    /**
     * Finishes every activity that StaticClass currently holds a reference to; the home activity
     * is not among them, so it stays as the remaining screen.
     */
    public void closeAllActivities(){
        if(StaticClass.getAddAddressActivity() != null) {
            StaticClass.getAddAddressActivity().finish();
        }
        if(StaticClass.getAddEmailActivity() != null) {
            StaticClass.getAddEmailActivity().finish();
        }
        if(StaticClass.getAddToPlaylistActivity() != null) {
            StaticClass.getAddToPlaylistActivity().finish();
        }
        if(StaticClass.getChangeEmailActivity() != null) {
            StaticClass.getChangeEmailActivity().finish();
        }
        if(StaticClass.getChangeEmailFromProfileActivity() != null) {
            StaticClass.getChangeEmailFromProfileActivity().finish();
        }
        if(StaticClass.getVerifyEmailFromProfileActivity() != null) {
            StaticClass.getVerifyEmailFromProfileActivity().finish();
        }
        if(StaticClass.getChangePasswordActivity() != null) {
            StaticClass.getChangePasswordActivity().finish();
        }
        if(StaticClass.getCommentsActivity() != null) {
            StaticClass.getCommentsActivity().finish();
        }
        if(StaticClass.getConfirmEmailActivity() != null) {
            StaticClass.getConfirmEmailActivity().finish();
        }
        if(StaticClass.getFilterActivity() != null) {
            StaticClass.getFilterActivity().finish();
        }
        if(StaticClass.getForgotPasswordActivity() != null) {
            StaticClass.getForgotPasswordActivity().finish();
        }
        if(StaticClass.getLoginSignUpActivity() != null) {
            StaticClass.getLoginSignUpActivity().finish();
        }
        if(StaticClass.getPodcastInfoActivity() != null) {
            StaticClass.getPodcastInfoActivity().finish();
        }
        if(StaticClass.getProfileActivity() != null) {
            StaticClass.getProfileActivity().finish();
        }
        if(StaticClass.getSignUpActivity() != null) {
            StaticClass.getSignUpActivity().finish();
        }
        if(StaticClass.getSubscriptionPlanDetailActivity() != null) {
            StaticClass.getSubscriptionPlanDetailActivity().finish();
        }
        if(StaticClass.getSubscriptionPlansActivity() != null) {
            StaticClass.getSubscriptionPlansActivity().finish();
        }
        if(StaticClass.getUseAlternateProfileName() != null) {
            StaticClass.getUseAlternateProfileName().finish();
        }
        if(StaticClass.getVerifyEmailActivity() != null) {
            StaticClass.getVerifyEmailActivity().finish();
        }
        if(StaticClass.getSleepTimerActivity() != null) {
            StaticClass.getSleepTimerActivity().finish();
        }
        if(StaticClass.getGiftinventoryActivity() != null) {
            StaticClass.getGiftinventoryActivity().finish();
        }
        if(StaticClass.getGiftPlansListingActivity() != null) {
            StaticClass.getGiftPlansListingActivity().finish();
        }
        if(StaticClass.getGiftPlanDetailActivity() != null) {
            StaticClass.getGiftPlanDetailActivity().finish();
        }
        if(StaticClass.getSendGiftActivity() != null) {
            StaticClass.getSendGiftActivity().finish();
        }
    }

    /**
     * Unlike redirectToHomeActivity, other activities are not finished, and the home activity must
     * be registered or openSNS throws.
     */
    public void redirectToSNSListing()
    {
        deleteUserData();
        StaticClass.getHomeActivityContext().openSNS();
    }

    private void deleteUserData() {
        try {
            // Wrapped in try because the home activity may not be registered; clearing the tables
            // below then still goes ahead.
            StaticClass.getHomeActivityContext().closeMediaPlayerOnLogout();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Removes the logged-in user, which turns every later getUserData check in this class into
        // the guest path.
        getBravaLorRoomDatabase().getUserDao().deleteUserData();
        getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData();
        getBravaLorRoomDatabase().getUserAddressDao().deleteUserAddress();
        getBravaLorRoomDatabase().getPlusListingDao().deletePlusListing();
        getBravaLorRoomDatabase().getBonusListingDao().deleteBonusListing();
        getBravaLorRoomDatabase().getHashtagListingDao().deleteHashtags();
        // Each listing fragment is reset and its StaticClass reference dropped, so a new fragment
        // is built after login.
        if(StaticClass.getPlusListingFragment() !=  null) {
            StaticClass.getPlusListingFragment().resetLists();
            StaticClass.setPlusListingFragment(null);
        }

        if(StaticClass.getBonusListingFragment() !=  null) {
            StaticClass.getBonusListingFragment().resetLists();
            StaticClass.setBonusListingFragment(null);
        }

        if(StaticClass.getHomeActivityContext() !=  null) {
            StaticClass.getHomeActivityContext().updateLiveListings();
        }

        // Gift counters in the "SNS" preferences are zeroed so a later user does not see the
        // earlier user's counts.
        SharedPreferences pref = getCurrentContext().getSharedPreferences("SNS", 0);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("receivedGiftCount",0);
        editor.putInt("purchasedGiftCount",0);
        editor.commit();
    }

    /**
     * Set in onCreate, so it is null before the application object is created.
     */
    private static SwordNScale mInstance;
    public static synchronized SwordNScale getInstance() {
        return mInstance;
    }

    public void getAddress(){

        getApiManagerInstance(1).getAddress(new Callback<BaseAddressResponse>() {
            @Override
            public void onResponse(Call<BaseAddressResponse> call, Response<BaseAddressResponse> response) {
                // On success the stored addresses are replaced: the old rows are deleted and one
                // row is inserted per returned address; an empty list leaves none.
                if (response.isSuccessful()) {
                    if(response.body().success) {
                        deleteUserAddress();
                        for (int i = 0; i < response.body().data.size(); i++) {
                            parseResponse(response.body().data.get(i));
                        }
                    }
                } else {
                    Log.v(" test "," subscription state 4 ");
                }
            }
            @Override
            public void onFailure(Call<BaseAddressResponse> call, Throwable t) {
                // Network failures show the fixed connection-lost toast.
                showFailureMessage(t.getLocalizedMessage());
            }
        });

    }

    private void deleteUserAddress() {
        getBravaLorRoomDatabase().getUserAddressDao().deleteUserAddress();
    }

    /**
     * Flattens one address into JSON; a failing put is logged and the keys added before it are
     * still saved.
     */
    private void parseResponse(AddressResponse addressResponse){
        JSONObject injectObject = new JSONObject();
        try{
            injectObject.put("id",addressResponse.id);
            injectObject.put("customer_id",addressResponse.customer_id);
            injectObject.put("first_name",addressResponse.first_name);
            injectObject.put("last_name",addressResponse.last_name);
            injectObject.put("company",addressResponse.company);
            injectObject.put("address1",addressResponse.address1);
            injectObject.put("address2",addressResponse.address2);
            injectObject.put("city",addressResponse.city);
            injectObject.put("province",addressResponse.province);
            injectObject.put("country",addressResponse.country);
            injectObject.put("zip",addressResponse.zip);
            injectObject.put("phone",addressResponse.phone);
            injectObject.put("name",addressResponse.name);
            injectObject.put("province_code",addressResponse.province_code);
            injectObject.put("country_code",addressResponse.country_code);
            injectObject.put("country_name",addressResponse.country_name);
        }catch (Exception e){
            e.printStackTrace();
        }
        saveUserAddress(injectObject.toString());
    }

    private void saveUserAddress(String userAddress){
        UserAddressEntity userAddressEntity = new UserAddressEntity(userAddress);
        getBravaLorRoomDatabase().getUserAddressDao().insertUserAddress(userAddressEntity);
    }

    //check network connection
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean result = networkInfo != null && networkInfo.isConnected();
        return result;
    }
    public boolean internetStatus = true;
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        Log.v(" test "," internet changed "+isConnected);
        if(isConnected == false) {
            internetStatus();
        }
    }

    public void syncPodcastProgress() {
        // Rows with sync flag "0" have not been uploaded yet; column 0 is the post id, and column
        // 2 is divided by 1000 before sending, so "90500" goes out as "90.5".
        Cursor resultCursor = bravaLorRoomDatabase.getPodcastPlayingHistoryDao().getPodcastsToSync("0");
        // The shared list is cleared on every run, so it only holds the rows read in this pass.
        podcastList.clear();
        if(resultCursor.getCount() > 0){
            while(resultCursor.moveToNext()) {
                PodcastProgressModel podcastProgressModel = new PodcastProgressModel();
                Log.v(" test " ," percentage duration being uploaded "+resultCursor.getString(1)+" "+Float.parseFloat(resultCursor.getString(2)) / 1000);
                podcastProgressModel.setData(resultCursor.getString(0), resultCursor.getString(1), "" + Float.parseFloat(resultCursor.getString(2)) / 1000);
                podcastList.add(podcastProgressModel);
            }
            // Nothing is sent when no rows are waiting.
            updatePodcastPlayingProgress(podcastList);
        }

        resultCursor.close();
    }

    /**
     * Shared by syncPodcastProgress and the upload callback; the success callback marks the rows
     * held in this field.
     */
    ArrayList<PodcastProgressModel> podcastList = new ArrayList<PodcastProgressModel>();

    public void updatePodcastPlayingProgress(final ArrayList<PodcastProgressModel> podcastList){
        Log.v(" test "," update play history called twice ");
        // Cancels the previous upload, so only the latest batch can reach onResponse.
        updatePlayHistoryCall.cancel();
        updatePlayHistoryCall = ApiManager.getNodeInstance().getApiService().updatePodcastPlayingProgress(podcastList);
        updatePlayHistoryCall.enqueue(new Callback<BasePodcastPlayingProgressResponse>() {
            @Override
            public void onResponse(Call<BasePodcastPlayingProgressResponse> call, Response<BasePodcastPlayingProgressResponse> response) {
                if(response.isSuccessful() && response.body().success) {
                    Log.v(" test "," play history updated ");
                    // Iterates the podcastList field, not the parameter; both are the same list
                    // when called from syncPodcastProgress. Each listed post is marked "1" so the
                    // next sync skips it.
                    for (int i = 0; i < SwordNScale.this.podcastList.size(); i++) {
                        SwordNScale.bravaLorRoomDatabase.getPodcastPlayingHistoryDao().updatePodcastSyncStatus(SwordNScale.this.podcastList.get(i).getPost_id(), "1");
                    }
                }
            }
            @Override
            public void onFailure(Call<BasePodcastPlayingProgressResponse> call, Throwable t) {
            }
        });
    }

    public void clearInstance(){
        // Detaches this listener from the checker it registered with in onCreate.
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    private  void createNotificationChannel(String channelId,
                                                   String channelName) {
        // Channels exist only from Android O; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // A silent, non-vibrating channel shown fully on the lock screen, with default
            // importance.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.enableVibration(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public int sendNotificationOnPaused = 0;
    public int sendNotificationOnPlaying = 0;
    public int notificationSwiped = 0;

    /**
     * Reports are started by taking a screenshot.
     */
    public void initialiseBugLife() {
        Buglife.initWithEmail(this, "bugreports@app.example");
        Buglife.setInvocationMethod(InvocationMethod.SCREENSHOT);
    }

    /**
     * Matches by fully qualified class name against every running service the system reports.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) currentContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void setMediaPlayerInstanceFromService(SimpleExoPlayer mediaPlayer) {
        // Stored statically so getMediaPlayer and resetParams reach the service's player.
        SwordNScale.mediaPlayer = mediaPlayer;
    }

    public void reinitiateSession(){
        // Replaces the session and republishes it through StaticClass so readers switch to the new
        // one.
        mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "sns");
        StaticClass.setCurrentMediaSession(mediaSessionCompat);
    }


    /**
     * Handler for the timer function of the internet connection
     */
    Handler handler = new Handler();
    PhoneStateListener phoneStateListener;

    /**
     * Polls connectivity every 3 seconds on the handler's thread; each run reschedules itself
     * after internetStatus returns.
     */
    public void startTimer(){
       handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                internetStatus();

                // Repeat this the same runnable code block again another 3 seconds
                handler.postDelayed(this, 3000);
            }
        }, 3000);
    }
    /**
     * Starts as online, so a first poll that is already offline runs the disconnect branch, while
     * a first poll that is online does nothing.
     */
    boolean previousValue = true;
    TelephonyManager telephonyManager;
    /**
     * Acts only on a change since the previous call. Going online clears or converts the offline
     * pause, refetches the configuration if the countdown is still running, restarts downloads and
     * syncs progress; going offline starts a 60-second countdown that cancels all downloads when
     * it ends.
     */
    public void internetStatus(){
        ConnectivityManager conMgr = (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A connecting network already counts as online here.
        boolean current = netInfo != null && netInfo.isConnectedOrConnecting();
        if(current == true && previousValue == false){
            if(StaticClass.getHomeActivityContext() != null) {
                StaticClass.getHomeActivityContext().sendLogEvent(36);
            }
            // Podcast playback (isUrl 0) drops any offline pause at once, so only URL content
            // reaches the offlineToOnline step below.
            if(currentPodcastModel.isUrl() == 0) {
                isPausedOffline = 0;
            }

            if(isPausedOffline == 1){
                //resume
                isPausedOffline = 0;
                offlineToOnline = 1;
            }

            // A reconnect within 60 seconds stops the countdown before it can cancel downloads and
            // fetches the configuration again.
            if(secondsRemaining > 0){
                secondsRemaining = 0;
                counter.cancel();
                getSubscriptionState();
            }

            if(StaticClass.getHomeActivityContext() != null) {
                // Downloads are cancelled and then restarted from the pending rows in Room.
                StaticClass.getHomeActivityContext().cancelDownloads();
            }
            startResumingDownloads();


            if(SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != null  &&  SwordNScale.bravaLorRoomDatabase.getUserDao().getUserData() != "") {
                syncPodcastProgress();
            }

        }else if(current == false && previousValue == true){
            if(StaticClass.getHomeActivityContext() != null) {
                StaticClass.getHomeActivityContext().sendLogEvent(37);
            }
            isPausedOffline = 1;
            // Ticks every second for 60 seconds. The cast happens before the division, so 59400 ms
            // gives 59 seconds.
            counter = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    secondsRemaining = (int) millisUntilFinished / 1000;
                }

                public void onFinish() {
                    DownloadClass.cancelAllDownloads();
                }
            }.start();

        }
        // Stored after every call, so the next comparison is always against this reading.
        previousValue = current;
    }

    /**
     * Left empty; purchases are found by the queryPurchases calls in uploadGoogleSubscriptionData
     * and uploadPurchases instead.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
    }

}
