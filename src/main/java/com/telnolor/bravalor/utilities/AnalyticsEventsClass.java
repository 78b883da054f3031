/*
 * Turns integer event codes into Firebase Analytics events, tagging the user first. Each public
 * method reads the stored user JSON from the room database and continues only when a Firebase
 * instance was passed and that JSON is non-null and non-empty. It sets the user id, email,
 * platform and server as user properties, then picks the event name with a switch on the code. A
 * small set of codes attach parameters taken from the current podcast model, the home activity or
 * the clock. Any exception, such as a missing JSON key or a null activity, is caught and printed,
 * and no event is logged from that point on.
 */
package com.telnolor.bravalor.utilities;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolor.bravalor.SwordNScale;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class AnalyticsEventsClass {

    /**
     * Overwritten by every call with the instance the caller passes, so the two methods share
     * whatever instance came last.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Codes 1–43 are handled by the first switch and 54–55 by the second. Any other code still
     * sets the user properties but logs no event.
     */
    public void handleAnalyticEvent(int eventCode, Context context,FirebaseAnalytics firebaseAnalytics,MixpanelAPI mixpan){
        mFirebaseAnalytics = firebaseAnalytics;
        String userId="";
        String userEmail="";
        // The stored user data is re-read from the DAO for each null check and empty check, and
        // once more on the next line.
        if (mFirebaseAnalytics != null && SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null && !SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData().equals("")) {
            String realm_res = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData();
            try {
                // getString throws when "userId" or "email" is absent. The catch below then skips
                // every property and event, so an incomplete user record suppresses all analytics
                // for the call.
                JSONObject user = new JSONObject(realm_res);
                userId = user.getString("userId");
                userEmail = user.getString("email");

                // Properties are set before logEvent so the event that follows is recorded against
                // this user.
                mFirebaseAnalytics.setUserProperty("userID", userId);
                mFirebaseAnalytics.setUserProperty("email", userEmail);
                mFirebaseAnalytics.setUserProperty("platform", "Android");
                mFirebaseAnalytics.setUserProperty("server", "Live");

                // Only codes 23 to 26 put anything into params; every other case passes null as
                // the event parameters.
                Bundle params = new Bundle();
                JSONObject props = new JSONObject();
                // Each case maps one code to one fixed event name. An unknown code matches no case
                // and logs nothing.
                switch (eventCode) {

                    case 1:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Tap_Next_Episode", null);
                        break;
                    case 2:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Tap_Previous_Episode", null);
                        break;
                    case 3:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_PlayPause", null);
                        break;
                    case 4:
                        mFirebaseAnalytics.logEvent("PodPlayer_Swipe_Next_Episode", null);
                        break;
                    case 5:
                        mFirebaseAnalytics.logEvent("PodPlayer_Swipe_Previous_Episode", null);
                        break;
                    case 6:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_Like_Episode", null);
                        break;
                    case 7:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_Comment_Episode", null);
                        break;
                    case 8:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Tap_Sleep_Episode", null);
                        break;
                    case 9:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_Forward_Episode", null);
                        break;
                    case 10:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_Rewind_Episode", null);
                        break;
                    case 11:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_PodInfo", null);
                        break;
                    case 12:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_Dismiss", null);
                        break;
                    case 13:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_MoreOption", null);
                        break;
                    case 14:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_DownloadEpisode", null);
                        break;
                    case 15:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_AddEpisodeToPlaylist", null);
                        break;
                    case 16:
                        mFirebaseAnalytics.logEvent("PodPlayer_Tap_ShareEpisode", null);
                        break;
                    case 17:
                        mFirebaseAnalytics.logEvent("PodPlayer_Seek_Duration", null);
                        break;
                    case 18:
                    	mFirebaseAnalytics.logEvent("PodPlayer_RouteChanged_BLE", null);
                        break;
                    case 19:
                    	mFirebaseAnalytics.logEvent("PodPlayer_RouteChanged_Cast", null);
                        break;
                    case 20:
                    	mFirebaseAnalytics.logEvent("PodPlayer_RouteChanged_Headphone", null);
                        break;
                    case 21:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Buffering_Started", null);
                        break;
                    case 22:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Buffering_Complete", null);
                        break;
                    case 23:
                    	// Code 23 records the playing episode's URL, id and total duration. If the
                    	// home activity is null, the call at the totalDuration line throws before
                    	// logEvent, so the event is not sent.
                    	params.putString("url", SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingUrl());
                        params.putString("id", SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingPodcastId());
                        params.putString("totalDuration", ""+StaticClass.getHomeActivityContext().returnDuration());
                        
                        // The Firebase event is logged before props is filled. A failure while
                        // filling props therefore does not stop the Firebase event from being
                        // sent.
                        mFirebaseAnalytics.logEvent("PodPlayer_Episode", params);
                        props.put("url", SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingUrl());
                        props.put("id", SwordNScale.getCurrentPodcastModel().getCurrentlyPlayingPodcastId());
                        props.put("totalDuration", ""+StaticClass.getHomeActivityContext().returnDuration());
                        break;
                    case 24:
                    	// The timestamp is epoch milliseconds as a string. params and props each
                    	// call currentTimeMillis separately, so their values can differ by a
                    	// millisecond.
                    	params.putString("timestamp", ""+System.currentTimeMillis());
                        props.put("timestamp", ""+System.currentTimeMillis());
                        mFirebaseAnalytics.logEvent("PodPlayer_mediaPlayerCompletion", params);
                        break;
                    case 25:
                    	params.putString("timestamp", ""+System.currentTimeMillis());
                        props.put("timestamp", ""+System.currentTimeMillis());
                        mFirebaseAnalytics.logEvent("PodPlayer_mediaPlayerPrepare", params);
                        break;
                    case 26:
                    	params.putString("timestamp", ""+System.currentTimeMillis());
                        props.put("timestamp", ""+System.currentTimeMillis());
                        mFirebaseAnalytics.logEvent("PodPlayer_mediaPlayerError", params);
                        break;
                    case 27:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Remote_Tap_PlayPause", null);
                        break;
                    case 28:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Remote_Tap_Next_Episode", null);
                        break;
                    case 29:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Remote_Tap_Previous_Episode", null);
                        break;
                        
                    case 30:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Remote_Tap_Forward_Episode", null);
                        break;
                        
                    case 31:
                    	mFirebaseAnalytics.logEvent("PodPlayer_Remote_Tap_Rewind_Episode", null);
                        break;

                    case 32:
                        mFirebaseAnalytics.logEvent("MiniPlayer_Tap_PlayPause", null);
                        break;

                    case 33:
                        mFirebaseAnalytics.logEvent("MiniPlayer_Tap_Next_Episode", null);
                        break;
                        
                    case 34:
                    	mFirebaseAnalytics.logEvent("App_State_Foreground", null);
                        break;
                        
                    case 35:
                    	mFirebaseAnalytics.logEvent("App_State_Background", null);
                        break;
                        
                    case 36:
                    	mFirebaseAnalytics.logEvent("App_Internet_State_Online", null);
                        break;
                        
                    case 37:
                    	mFirebaseAnalytics.logEvent("App_Internet_State_Offline", null);
                        break;
                        
                    case 38:
                    	mFirebaseAnalytics.logEvent("App_Internet_Type", null);
                        break;
                        
                    case 39:
                    	mFirebaseAnalytics.logEvent("App_Tabbar_Selected_SNS", null);
                        break;
                        
                    case 40:
                    	mFirebaseAnalytics.logEvent("App_Tabbar_Selected_Plus", null);
                        break;
                        
                    case 41:
                    	mFirebaseAnalytics.logEvent("App_Tabbar_Selected_Bonus", null);
                        break;
                        
                    case 42:
                    	mFirebaseAnalytics.logEvent("App_Tabbar_Selected_Perks", null);
                        break;
                    case 43:
                    	mFirebaseAnalytics.logEvent("App_Tabbar_Selected_Library", null);
                        break;

                }

                // This second switch runs right after the first. Its codes, 54 and 55, do not
                // overlap the first switch's 1–43, so any code logs at most one event.
                switch (eventCode) {

                    case 54:
                        mFirebaseAnalytics.logEvent("App_launch", null);
                        break;
                    case 55:
                        mFirebaseAnalytics.logEvent("App_serviceDestroyed", null);
                        break;

                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so callers never see an exception from
                // analytics.
                e.printStackTrace();
            }
        }
    }
    public void handleTempAnalyticEvent(int eventCode, Context context, FirebaseAnalytics firebaseAnalytics, MixpanelAPI mixpan, String fileName, String reason, String errString){

    }
    /**
     * Follows the same user-data guard and property setup as handleAnalyticEvent, but only code 56
     * logs anything. That event records the call state and the player's total duration.
     */
    public void sendingCallLogEvents(int  callState, int  eventCode, FirebaseAnalytics firebaseAnalytics, MixpanelAPI mixpan){
        String userId="";
        String userEmail="";

        mFirebaseAnalytics = firebaseAnalytics;

        if (mFirebaseAnalytics != null && SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null && !SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData().equals("")) {
            String realm_res = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData();

            try {
                JSONObject user = new JSONObject(realm_res);
                userId = user.getString("userId");
                userEmail = user.getString("email");
                mFirebaseAnalytics.setUserProperty("userID", userId);
                mFirebaseAnalytics.setUserProperty("email", userEmail);
                mFirebaseAnalytics.setUserProperty("platform", "Android");
                mFirebaseAnalytics.setUserProperty("server", "Live");
                Bundle params = new Bundle();
                JSONObject props = new JSONObject();
                switch (eventCode) {

                    case 56:
                        // callState is stored as its decimal string; for example, 1 becomes "1".
                        params.putString("state", ""+callState);
                        // A null home activity throws here before logEvent, so no call-state event
                        // is sent in that case.
                        params.putString("totalDuration", ""+StaticClass.getHomeActivityContext().returnDuration());
                        mFirebaseAnalytics.logEvent("App_callStateChanged", params);
                        props.put("state", ""+callState);
                        props.put("totalDuration", ""+StaticClass.getHomeActivityContext().returnDuration());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
