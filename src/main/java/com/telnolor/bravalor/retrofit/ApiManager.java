/*
 * Builds Retrofit clients for the app's REST API, and wraps each Api endpoint in a method that
 * creates the Call and enqueues it with the caller's Callback. getInstance targets the api host
 * with no auth headers. getInstanceWithHeaders targets the same host with User-id and Token
 * headers taken from the stored user record, and getNodeInstance targets a second host with those
 * same headers. The headers are read once, when the manager is built. A manager made before the
 * record is saved, or before it changes, keeps sending the old values, so a new manager is needed
 * to pick up a new record.
 */
package com.telnolor.bravalor.retrofit;

import com.telnolor.bravalor.SwordNScale;
import com.telnolor.bravalor.models.AddressModelObject;
import com.telnolor.bravalor.models.DeleteCommentOrReply;
import com.telnolor.bravalor.models.PodcastProgressModel;
import com.telnolor.bravalor.retrofit.models.BaseAddCommentOrReplyResponse;
import com.telnolor.bravalor.retrofit.models.BaseAddressResponse;
import com.telnolor.bravalor.retrofit.models.BaseCanSubscribeInAppResponse;
import com.telnolor.bravalor.retrofit.models.BaseChangePasswordResponse;
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse;
import com.telnolor.bravalor.retrofit.models.BaseCommentsResponse;
import com.telnolor.bravalor.retrofit.models.BaseCreateGoogleSubscriptionResponse;
import com.telnolor.bravalor.retrofit.models.BaseDeactivatedResponse;
import com.telnolor.bravalor.retrofit.models.BaseDeleteCommentOrReplyResponse;
import com.telnolor.bravalor.retrofit.models.BaseEmailChangeResponse;
import com.telnolor.bravalor.retrofit.models.BaseForgotPasswordResponse;
import com.telnolor.bravalor.retrofit.models.BaseGiftsResponse;
import com.telnolor.bravalor.retrofit.models.BaseHashtagListingResponse;
import com.telnolor.bravalor.retrofit.models.BaseHomeListingResponse;
import com.telnolor.bravalor.retrofit.models.BaseInAppGiftPurchaseResponse;
import com.telnolor.bravalor.retrofit.models.BaseLikeCommentOrReplyResponse;
import com.telnolor.bravalor.retrofit.models.BaseLikePostResponse;
import com.telnolor.bravalor.retrofit.models.BaseLoginResponse;
import com.telnolor.bravalor.retrofit.models.BaseLogoutResponse;
import com.telnolor.bravalor.retrofit.models.BaseNickNameResponse;
import com.telnolor.bravalor.retrofit.models.BaseOneSignalResponse;
import com.telnolor.bravalor.retrofit.models.BasePerksResponse;
import com.telnolor.bravalor.retrofit.models.BasePictureUploadedResponse;
import com.telnolor.bravalor.retrofit.models.BasePodcastDetailsResponse;
import com.telnolor.bravalor.retrofit.models.BasePodcastPlayingProgressResponse;
import com.telnolor.bravalor.retrofit.models.BaseRedeemGiftResponse;
import com.telnolor.bravalor.retrofit.models.BaseResendVerificationEmailResponse;
import com.telnolor.bravalor.retrofit.models.BaseSeasonListingResponse;
import com.telnolor.bravalor.retrofit.models.BaseSendGiftResponse;
import com.telnolor.bravalor.retrofit.models.BaseSignUpResponse;
import com.telnolor.bravalor.retrofit.models.BaseSocialTokenResponse;
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse;
import com.telnolor.bravalor.retrofit.models.BaseSubscriptionResponse;
import com.telnolor.bravalor.retrofit.models.BaseSubscriptionStateResponse;
import com.telnolor.bravalor.retrofit.models.BaseUserProfileResponse;
import com.telnolor.bravalor.retrofit.models.SubscriptionHoldStatusResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service. Every factory call creates a new client for the instance it
 * returns, and each ApiManager object keeps its own host and headers. getApiService returns the
 * service of whichever factory ran last.
 */
public class ApiManager {

    /**
     * Each factory overwrites this with the instance it is about to return. Earlier managers stay
     * usable for as long as their callers hold them.
     */
    static ApiManager apiManager;
    /**
     * Written only by the two header-reading constructors. It stays null on the plain constructor,
     * and also when reading the stored user fails; while it is null, the interceptor leaves a
     * request's headers as they are.
     */
    private Headers headers = null;

    /**
     * Belongs to this instance. The wrapper methods below always call through this field, so each
     * object uses the host and headers it was built with.
     */
    Api service;

    /**
     * Service built by the most recent factory call, returned by getApiService.
     */
    static Api lastService;

    /**
     * Used by getInstance. The client it builds sends neither a User-id nor a Token header.
     */
    private ApiManager() {

        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC keeps tokens and passwords out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees each request after the header step.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(logging)
                .build();


        // Retrofit needs the base URL to end with "/", because the relative paths in Api are
        // resolved against it. Gson maps response JSON onto the Base*Response types.
        service = new Retrofit.Builder().baseUrl("https://api.showhost.example/")
                .addConverterFactory(GsonConverterFactory.create()).client(client)
                .build().create(Api.class);
        // From here getApiService returns this service, until a later factory call replaces it.
        lastService = service;
    }

    /**
     * Returns a fresh unauthenticated manager on every call. Older instances keep their own
     * client.
     */
    public static ApiManager getInstance() {
        apiManager = null;
        apiManager = new ApiManager();
        return apiManager;
    }

    /**
     * The int parameter only tells this overload apart from the other constructors; its value is
     * never read.
     */
    private ApiManager(int i) {

        Interceptor headerInterceptor = null;

        try {
            String userId = "";
            String token = "";

            // With no stored record, both values become null. Headers.Builder.add throws on a null
            // value; the catch prints the error and headers stays null, so this manager then sends
            // requests with no auth headers.
            if(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == null || SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == "") {
                userId = null;
                token = null;
            } else {
                // The record must hold the keys userId and token. If either is missing, getString
                // throws JSONException, with the same outcome as having no record. For example,
                // {"userId":"42","token":"abc"} yields the headers User-id: 42 and Token: abc.
                JSONObject userObject = new JSONObject(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData());
                userId = userObject.getString("userId");
                token = userObject.getString("token");
            }
            // The two header values are fixed for the life of this manager, because nothing else
            // writes this field.
            headers = new Headers.Builder().
                    add("User-id", userId).
                    add("Token", token).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The interceptor reads the headers field each time a request goes out. Since the
            // field only changes here in the constructor, every request carries the values read at
            // construction.
            headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    // Request.Builder.headers replaces the request's whole header set. Any header
                    // added earlier for the request is therefore dropped in favour of User-id and
                    // Token.
                    if (headers != null) requestBuilder.headers(headers);
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(logging)
                .build();


        // Same host as the plain constructor, so this manager differs from getInstance only in the
        // headers it sends.
        service = new Retrofit.Builder().baseUrl("https://api.showhost.example/")
                .addConverterFactory(GsonConverterFactory.create()).client(client)
                .build().create(Api.class);
        lastService = service;
    }

    /**
     * Reads the stored user at call time, so it should be called after the user record is saved if
     * the token is to be included.
     */
    public static ApiManager getInstanceWithHeaders() {
        apiManager = null;
        apiManager = new ApiManager(1);
        return apiManager;
    }

    /**
     * The String parameter only separates this overload from the others; "node" is passed but
     * never read.
     */
    private ApiManager(String i) {

        Interceptor headerInterceptor = null;

        try {
            String userId = "";
            String token = "";

            // Header reading follows the same rules as the int overload: a missing record or
            // missing key leaves headers null.
            if(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == null || SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == "") {
                userId = null;
                token = null;
            } else {
                JSONObject userObject = new JSONObject(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData());
                userId = userObject.getString("userId");
                token = userObject.getString("token");
            }
            headers = new Headers.Builder().
                    add("User-id", userId).
                    add("Token", token).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    if (headers != null) requestBuilder.headers(headers);
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(logging)
                .build();


        // Every Api call made through this instance goes to this host.
        service = new Retrofit.Builder().baseUrl("https://node.showhost.example/")
                .addConverterFactory(GsonConverterFactory.create()).client(client)
                .build().create(Api.class);
        lastService = service;
    }

    /**
     * Returns a manager whose wrapper methods all send to the node host, with the stored user's
     * headers when reading the record succeeded.
     */
    public static ApiManager getNodeInstance() {
        apiManager = null;
        apiManager = new ApiManager("node");
        return apiManager;
    }

    /**
     * Null until a factory has run. Any later factory call swaps in its own service, which may use
     * a different host or header set from the one a caller got earlier.
     */
    public static Api getApiService() {
        return lastService;
    }

    /**
     * Arguments pass through in the order the Api method declares them. enqueue sends the request
     * on OkHttp's thread pool and returns at once; on Android, Retrofit delivers the success or
     * failure callback on the main thread.
     */
    public void fetchHomeListing(String tagId, String tagName, String offset, String limit, String shouldSubset, String topicId,
                                 String topicName, String topicDetails, String comic, String performer, Callback<BaseHomeListingResponse> callback) {
        Call<BaseHomeListingResponse> call = service.fetchHomeListing(tagId, tagName, offset, limit, shouldSubset, topicId, topicName,
                topicDetails, comic, performer);
        call.enqueue(callback);
    }

    public void fetchSeasonsListing(Callback<BaseSeasonListingResponse> callback) {
        Call<BaseSeasonListingResponse> call = service.fetchSeasonsListing();
        call.enqueue(callback);
    }

    public void loginUser(String email, String password, String deviceId, Callback<BaseLoginResponse> callback) {
        Call<BaseLoginResponse> call = service.loginUser(email, password, deviceId);
        call.enqueue(callback);
    }

    public void signUpUser(String fname, String lname, String email, String password, String phoneNumber, String isGift, String isOptOnly,
                           String isOptIn, String devDetail, String messagingId, String city, String dob,
                           String gender, String countryId, String countryCode, String stateCode, String addressLine1, String addressLine2, String zipCode,
                           String couponCode, String nickName, String lastFour, String last6Digits, String deviceId, Callback<BaseSignUpResponse> callback) {

        // Passes 24 String values by position. Swapping two of them still compiles, so the order
        // must be kept matching the Api declaration by hand.
        Call<BaseSignUpResponse> call = service.signUpUser(fname, lname, email, password, phoneNumber, isGift, isOptOnly, isOptIn, devDetail, messagingId, city, dob, gender,
                countryId, countryCode, stateCode, addressLine1, addressLine2, zipCode, couponCode, nickName, lastFour, last6Digits, deviceId);
        call.enqueue(callback);
    }

    public void fetchHashtags(String hashtagId, Callback<BaseHashtagListingResponse> callback) {
        // The Api method has a different name, fetchHashtagsListing.
        Call<BaseHashtagListingResponse> call = service.fetchHashtagsListing(hashtagId);
        call.enqueue(callback);
    }

    public void forgotPassword(String email, Callback<BaseForgotPasswordResponse> callback) {
        Call<BaseForgotPasswordResponse> call = service.forgotPassword(email);
        call.enqueue(callback);
    }

    public void changePassword(String old_password, String new_password, Callback<BaseChangePasswordResponse> callback) {
        // Whether the server can tell which user is calling depends on the factory used: a
        // getInstance manager sends no User-id or Token.
        Call<BaseChangePasswordResponse> call = service.changePassword(old_password, new_password);
        call.enqueue(callback);
    }

    public void setAddress(AddressModelObject addressModelObject, Callback<BaseAddressResponse> callback) {
        // setAddress and updateAddress send the same model type but call separate Api methods.
        Call<BaseAddressResponse> call = service.setAddress(addressModelObject);
        call.enqueue(callback);
    }

    public void updateAddress(AddressModelObject addressModelObject, Callback<BaseAddressResponse> callback) {
        Call<BaseAddressResponse> call = service.updateAddress(addressModelObject);
        call.enqueue(callback);
    }

    public void getAddress(Callback<BaseAddressResponse> callback) {
        Call<BaseAddressResponse> call = service.getAddress();
        call.enqueue(callback);
    }

    public void updateProfilePicture(String profilePic, String imageData, Callback<BasePictureUploadedResponse> callback) {
        // Calls the Api method getProfilePicUpdatedResponse, which has a different name from this
        // wrapper.
        Call<BasePictureUploadedResponse> call = service.getProfilePicUpdatedResponse(profilePic, imageData);
        call.enqueue(callback);
    }

    public void getUserInfo(Callback<BaseUserProfileResponse> callback) {
        Call<BaseUserProfileResponse> call = service.getUserInfo();
        call.enqueue(callback);
    }

    public void getSocialToken(Callback<BaseSocialTokenResponse> callback) {
        Call<BaseSocialTokenResponse> call = service.getSocialToken();
        call.enqueue(callback);
    }

    public void logoutUser(String deviceId, Callback<BaseLogoutResponse> callback) {
        // Only makes the request. The stored user record and managers already built are not
        // changed here, so they keep the old headers.
        Call<BaseLogoutResponse> call = service.logoutUser(deviceId);
        call.enqueue(callback);
    }

    public void likePatronPost(String postId, Callback<BaseLikePostResponse> callback) {
        Call<BaseLikePostResponse> call = service.likePatronPost(postId);
        call.enqueue(callback);
    }

    public void fetchComments(String postId, String commentId, String limit, String offset, Callback<BaseCommentsResponse> callback) {
        Call<BaseCommentsResponse> call = service.fetchComments(postId, commentId, limit, offset);
        call.enqueue(callback);
    }

    public void addCommentOrReply(String postId, String commentId, String commentText, Callback<BaseAddCommentOrReplyResponse> callback) {
        Call<BaseAddCommentOrReplyResponse> call = service.addCommentOrReply(postId, commentId, commentText);
        call.enqueue(callback);
    }

    public void likeCommentOrReply(String commentId, String replyId, Callback<BaseLikeCommentOrReplyResponse> callback) {
        Call<BaseLikeCommentOrReplyResponse> call = service.likeCommentOrReply(commentId, replyId);
        call.enqueue(callback);
    }

    public void deleteCommentOrReply(DeleteCommentOrReply deleteCommentOrReply, Callback<BaseDeleteCommentOrReplyResponse> callback) {
        // Hands the model object to the Api method unchanged.
        Call<BaseDeleteCommentOrReplyResponse> call = service.deleteCommentOrReply(deleteCommentOrReply);
        call.enqueue(callback);
    }

    public void getPerksData(String performerId, Callback<BasePerksResponse> callback) {
        Call<BasePerksResponse> call = service.getPerksData(performerId);
        call.enqueue(callback);
    }

    public void checkIfSubscribed(Callback<BaseSubscribedResponse> callback) {
        Call<BaseSubscribedResponse> call = service.checkIfSubscribed();
        call.enqueue(callback);
    }

    public void updateNickname(String user_nickname, String email, Callback<BaseNickNameResponse> callback) {
        Call<BaseNickNameResponse> call = service.updateNickName(user_nickname, email);
        call.enqueue(callback);
    }

    public void updateOneSignalId(String onesignalId, Callback<BaseOneSignalResponse> callback) {
        Call<BaseOneSignalResponse> call = service.updateOneSignalId(onesignalId);
        call.enqueue(callback);
    }

    public void getSubscriptions(String occurenceId, Callback<BaseSubscriptionResponse> callback) {
        // Calls the Api method getSubscriptionPlans, which has a different name from this wrapper.
        Call<BaseSubscriptionResponse> call = service.getSubscriptionPlans(occurenceId);
        call.enqueue(callback);
    }

    public void getGiftPlans(String type, String occurenceId, Callback<BaseGiftsResponse> callback) {
        // getGiftingPlans takes type before occurenceId, the same order as this wrapper's
        // parameters.
        Call<BaseGiftsResponse> call = service.getGiftingPlans(type, occurenceId);
        call.enqueue(callback);
    }

    public void changeEmail(String email, Callback<BaseEmailChangeResponse> callback){
        Call<BaseEmailChangeResponse> call = service.changeEmail(email);
        call.enqueue(callback);
    }

    public void resendVerificationEmail(Callback<BaseResendVerificationEmailResponse> callback){
        Call<BaseResendVerificationEmailResponse> call = service.resendVerificationEmail();
        call.enqueue(callback);
    }

    public void checkIfEmailVerified(String email, Callback<BaseCheckIfEmailVerifiedResponse> callback) {
        // Overload that passes an email. The overload further down sends no arguments but uses the
        // same response type.
        Call<BaseCheckIfEmailVerifiedResponse> call = service.checkIfEmailVerified(email);
        call.enqueue(callback);
    }

    public void getSubscriptionState(Callback<BaseSubscriptionStateResponse> callback) {
        Call<BaseSubscriptionStateResponse> call = service.getSubscriptionState();
        call.enqueue(callback);
    }

    public void getPodcastDetails(String offset, String limit, Callback<BasePodcastDetailsResponse> callback) {
        Call<BasePodcastDetailsResponse> call = service.getPodcastDetails(offset, limit);
        call.enqueue(callback);
    }

    public void deactivateProfile(Callback<BaseDeactivatedResponse> callback){
        Call<BaseDeactivatedResponse> call = service.deactivateProfile();
        call.enqueue(callback);
    }

    public void checkIfInAppSubscriptionAllowed(String googlePurchaseToken, String googleProductId, Callback<BaseCanSubscribeInAppResponse> callback){
        // Passes the purchase token and product id in that order.
        Call<BaseCanSubscribeInAppResponse> call = service.checkIfInAppSubscriptionAllowed(googlePurchaseToken, googleProductId);
        call.enqueue(callback);
    }

    public void checkIfEmailVerified(Callback<BaseCheckIfEmailVerifiedResponse> callback){
        // Overload with no arguments. Java chooses between the two overloads by argument count.
        Call<BaseCheckIfEmailVerifiedResponse> call = service.checkIfEmailVerified();
        call.enqueue(callback);
    }

    public void createGoogleSubscription(String occurrenceId, String googlePurchaseToken, String googleProductId, Callback<BaseCreateGoogleSubscriptionResponse> callback){
        // occurrenceId comes first, followed by the purchase token and product id, matching the
        // Api method.
        Call<BaseCreateGoogleSubscriptionResponse> call = service.createGoogleSubscription(occurrenceId, googlePurchaseToken, googleProductId);
        call.enqueue(callback);
    }

    public void updatePodcastPlayingProgress(ArrayList<PodcastProgressModel> list, Callback<BasePodcastPlayingProgressResponse> callback){
        // Sends the whole progress list in one request rather than one call per item.
        Call<BasePodcastPlayingProgressResponse> call = service.updatePodcastPlayingProgress(list);
        call.enqueue(callback);
    }

    public void checkSubscriptionStatus(Callback<SubscriptionHoldStatusResponse> callback){
        // Calls the Api method checkSubscriptionHoldStatus, which has a different name from this
        // wrapper.
        Call<SubscriptionHoldStatusResponse> call = service.checkSubscriptionHoldStatus();
        call.enqueue(callback);
    }

    public void redeemGiftCode(String giftCode, Callback<BaseRedeemGiftResponse> callback){
        // Calls the Api method redeemGift, which has a different name from this wrapper.
        Call<BaseRedeemGiftResponse> call = service.redeemGift(giftCode);
        call.enqueue(callback);
    }

    public void purchaseGift(String purchaseToken, String productId, String occurrenceId, String subscriptionType, Callback<BaseInAppGiftPurchaseResponse> callback){
        // Arguments go in the order purchase token, product id, occurrence id, subscription type.
        Call<BaseInAppGiftPurchaseResponse> call = service.purchaseGift(purchaseToken, productId, occurrenceId, subscriptionType);
        call.enqueue(callback);
    }

    public void sendGift(String orderId, String subscriptionType, String numberOfCodes, Callback<BaseSendGiftResponse> callback){
        // numberOfCodes is passed as a String; no numeric check is done here.
        Call<BaseSendGiftResponse> call = service.sendGift(orderId, subscriptionType, numberOfCodes);
        call.enqueue(callback);
    }
}
