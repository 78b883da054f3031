/*
 * Lets a user who arrives with social-media sign-up details confirm or edit an email, then
 * registers them with the server and sets up their local session. Pressing verify checks the
 * email, reads the JSON "userObject" extra and calls signUpUser. On success, deleteUserData clears
 * the local Room tables, saveUserData stores the returned user and calls checkIfSubscribed. That
 * call stores the subscription, then either shows the welcome layout on a first login or goes
 * straight to signUpSuccessful and finishes. The callbacks share isFirstLogin, the
 * tempLayout/progress overlay and SwordNScale's disableBackButton flag: the flag is 1 while a
 * request runs and handleFailedResponse sets it back to 0.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseSignUpResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.room.entity.UserEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both listener interfaces so that a single onClick and a single onFocusChange serve
 * every view registered in onCreate.
 */
class ConfirmEmailActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var emailEditText: EditText
    private lateinit var closeActivity: ImageView
    /**
     * Starts at 1 and drops to 0 on the first focus change of the email field, so only that first
     * focus event hides the cursor.
     */
    var firstInstance = 1
    private lateinit var verifyEmail: Button
    private lateinit var customToast: Toast
    private lateinit var tempLayout: RelativeLayout
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout
    private var currentMessage = ""
    /**
     * Holds the is_first_login value copied from the sign-up response; checkIfSubscribed compares
     * it with "1" to decide whether to show the welcome layout.
     */
    var isFirstLogin = "0"
    /**
     * Set from the subscription response's is_subscribed and passed to signUpSuccessful, either at
     * once or when the welcome screen's continue button is pressed.
     */
    var isSubscribedOnSignUp = "0"
    private lateinit var welcomeLayout: RelativeLayout
    private lateinit var mainWelcomeLayout: RelativeLayout
    private lateinit var continueWelcome: Button
    /**
     * Last keyboard visibility reported by the toggle listener; onResume reads it to restore the
     * matching soft input mode.
     */
    private var keyboardVisible = false
    private lateinit var userEntity: UserEntity
    private lateinit var subscriptionEntity: SubscriptionEntity

    /**
     * hasFocus is not checked, so after the first event every later focus change, gained or lost,
     * makes the cursor visible.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v!!.id == R.id.emailEditText) {
            if (firstInstance == 1) {
                firstInstance = 0
                emailEditText.isCursorVisible = false
            } else {
                showCursor()
            }
        }
    }

    /**
     * Routes clicks by view id. tempLayout, welcomeLayout and mainWelcomeLayout are registered in
     * onCreate but have no branch here, so taps on them are taken by those views and do nothing
     * else.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            R.id.parentLayoutOne -> {
                hideKeyboard()
            }
            R.id.parentLayoutTwo -> {
                hideKeyboard()
            }
            R.id.emailEditText -> {
                showCursor()
            }
            // Hides the welcome screen, runs the post-sign-up routing with the stored subscription
            // value, then closes this screen.
            R.id.continueWelcome -> {
                welcomeLayout.visibility = View.GONE
                signUpSuccessful(isSubscribedOnSignUp)
                finish()
            }
            R.id.verifyEmail -> {
                // Validation only checks for an empty field and an "@" anywhere in it, so an entry
                // such as "a@" passes and the server decides whether it is valid.
                if (emailEditText.text.isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_an_email))
                    return
                } else if (!emailEditText.text.contains("@")) {
                    showToast(resources.getString(R.string.please_enter_valid_email))
                    return
                }
                if (emailEditText.text.isNotEmpty()) {
                    // Connectivity is checked before the overlay is shown; without a network only
                    // the no-internet toast appears and nothing is sent.
                    if (isNetworkAvailable()) {
                        hideKeyboard()
                        loaderProgressBar.visibility = View.VISIBLE
                        tempLayout.visibility = View.VISIBLE

                        // Every key read below must be in the extra, because JSONObject.getString
                        // throws JSONException when a key is missing.
                        val jsonUserDetailsFromSocialMedia =
                            JSONObject(intent.getStringExtra("userObject"))

                        // The email comes from the field, which the user may have edited, while
                        // every other value comes unchanged from the social-media details.
                        val email = emailEditText.text.toString()
                        val password = jsonUserDetailsFromSocialMedia.getString("password")
                        val firstName = jsonUserDetailsFromSocialMedia.getString("firstName")
                        val lastName = jsonUserDetailsFromSocialMedia.getString("lastName")
                        val referralId = jsonUserDetailsFromSocialMedia.getString("referralId")
                        val photoUrl = jsonUserDetailsFromSocialMedia.getString("photoUrl")
                        val phone = jsonUserDetailsFromSocialMedia.getString("phone")
                        val socialId = jsonUserDetailsFromSocialMedia.getString("socialId")
                        val social = jsonUserDetailsFromSocialMedia.getString("social")
                        val provider = jsonUserDetailsFromSocialMedia.getString("provider")
                        val providerUui = jsonUserDetailsFromSocialMedia.getString("providerUUI")
                        val secret = jsonUserDetailsFromSocialMedia.getString("secret")
                        val socialProfileUrl =
                            jsonUserDetailsFromSocialMedia.getString("socialProfileUrl")
                        val followersCount =
                            jsonUserDetailsFromSocialMedia.getString("followersCount")
                        val displayName = jsonUserDetailsFromSocialMedia.getString("displayName")
                        val websiteUrl = jsonUserDetailsFromSocialMedia.getString("websiteUrl")
                        val verified = jsonUserDetailsFromSocialMedia.getString("verified")
                        val socialUsername =
                            jsonUserDetailsFromSocialMedia.getString("socialUsername")
                        val recapcha = jsonUserDetailsFromSocialMedia.getString("recapcha")
                        val userType = jsonUserDetailsFromSocialMedia.getString("userType")
                        val url = jsonUserDetailsFromSocialMedia.getString("url")
                        val key = jsonUserDetailsFromSocialMedia.getString("key")

                        // Arguments are passed by position, in the same order as signUpUser's
                        // parameters.
                        signUpUser(
                            email, password, firstName, lastName, referralId, photoUrl, phone,
                            socialId, social, provider, providerUui, secret, socialProfileUrl,
                            followersCount, displayName, websiteUrl, verified, socialUsername,
                            recapcha, userType, url, key
                        )
                    } else {
                        showToast(resources.getString(R.string.no_internet))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_email)
        val window = window
        // Keeps the soft keyboard closed when the screen first opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        emailEditText = findViewById(R.id.emailEditText)
        verifyEmail = findViewById(R.id.verifyEmail)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo = findViewById(R.id.parentLayoutTwo)
        welcomeLayout = findViewById(R.id.welcomeLayout)
        mainWelcomeLayout = findViewById(R.id.mainWelcomeLayout)
        continueWelcome = findViewById(R.id.continueWelcome)

        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        verifyEmail.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        welcomeLayout.setOnClickListener(this)
        mainWelcomeLayout.setOnClickListener(this)
        continueWelcome.setOnClickListener(this)
        emailEditText.onFocusChangeListener = this
        // Prefills the field with the email passed in; TextView treats a null extra as empty text.
        emailEditText.setText(intent.getStringExtra("email"))
        // Done and Go on the keyboard run the same path as tapping verify. Returning true marks
        // every editor action as handled.
        emailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                verifyEmail.performClick()
            }
            true
        }

        // Strip spaces typed or pasted into the email field
        emailEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    val oldValue = emailEditText.text.toString()
                    val newValue = oldValue.replace(" ", "")
                    emailEditText.setText(newValue)
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }

        })

        // The nested branches only write keyboardVisible when the reported state differs from the
        // stored one, so in effect it always follows isVisible; the empty branches are the cases
        // where nothing changed.
        KeyboardUtils.addKeyboardToggleListener(this,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    if (keyboardVisible) {
                        if (isVisible) {

                        } else {
                            keyboardVisible = isVisible
                        }
                    } else if (!keyboardVisible) {
                        if (isVisible) {
                            keyboardVisible = isVisible
                        } else {

                        }
                    }
                }
            })
    }

    private fun resetStatusBarColor() {
        val window = window
        // Runs on every resume, so a status bar colour changed by another screen is put back to
        // the default here.
        window.statusBarColor = (getColor(R.color.status_bar_default))
    }

    override fun onResume() {
        super.onResume()
        StaticClass.setConfirmEmailActivity(this@ConfirmEmailActivity)
        resetStatusBarColor()
        // Restores the keyboard state that was recorded before the screen was paused, by setting
        // the window's soft input mode.
        if (keyboardVisible)
            showKeyboard()
        else
            hideKeyboardFull()
    }

    private fun showCursor() {
        emailEditText.isCursorVisible = true
    }

    /**
     * Sends the sign-up request and chains the local setup on success. From here until
     * handleFailedResponse runs, the overlay is visible and the back button is blocked.
     */
    private fun signUpUser(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        referral_id: String,
        photoUrl: String,
        phone: String,
        socialId: String,
        social: String,
        provider: String,
        provider_uui: String,
        secret: String,
        socialProfileUrl: String,
        followersCount: String,
        displayName: String,
        websiteUrl: String,
        verified: String,
        socialUsername: String,
        recapcha: String,
        userType: String,
        url: String,
        key: String
    ) {
        // While this is 1, onBackPressed ignores back presses. Every completion path of this
        // request, or of the subscription check that follows it, calls handleFailedResponse, which
        // sets it back to 0.
        SwordNScale.getInstance().disableBackButton = 1
        SwordNScale.getApiManagerInstance(
            0
        ).signUpUser(
            email, password, firstName, lastName, referral_id, photoUrl, phone, socialId, social,
            provider, provider_uui, secret, socialProfileUrl, followersCount, displayName, websiteUrl,
            verified, socialUsername, recapcha, userType, url, key, "", "",
            object : Callback<BaseSignUpResponse> {
            override fun onResponse(
                call: Call<BaseSignUpResponse>,
                response: Response<BaseSignUpResponse>
            ) {
                try {
                    // Requires both HTTP 200 and isSuccessful, so any other 2xx status is handled
                    // by the else branch below as an error.
                    if (response.code() == 200 && response.isSuccessful) {
                        // The body's success flag tells a server-side rejection apart from an
                        // accepted sign-up, even though both arrive as HTTP 200.
                        if (response.body()!!.success) {
                            // Copies the returned user fields into a JSON object under the keys
                            // stored in UserEntity. If any put throws, the exception is printed
                            // and the object built so far is still saved below.
                            val jsonUserDetails = JSONObject()
                            try {
                                jsonUserDetails.put("userId", response.body()!!.data.userId)
                                jsonUserDetails.put("username", response.body()!!.data.username)
                                jsonUserDetails.put(
                                    "category_name",
                                    response.body()!!.data.category_name
                                )
                                jsonUserDetails.put("category_id", response.body()!!.data.category_id)
                                jsonUserDetails.put("thumb_url", response.body()!!.data.thumb_url)
                                jsonUserDetails.put(
                                    "user_main_id",
                                    response.body()!!.data.user_main_id
                                )
                                jsonUserDetails.put(
                                    "first_name",
                                    response.body()!!.data.first_name
                                )
                                jsonUserDetails.put("last_name", response.body()!!.data.last_name)
                                jsonUserDetails.put("email", response.body()!!.data.email)
                                jsonUserDetails.put(
                                    "blog_urls",
                                    response.body()!!.data.blog_urls
                                )
                                jsonUserDetails.put(
                                    "podcast_urls",
                                    response.body()!!.data.podcast_urls
                                )
                                jsonUserDetails.put(
                                    "user_description",
                                    response.body()!!.data.user_description
                                )
                                jsonUserDetails.put(
                                    "user_nick_name",
                                    response.body()!!.data.user_nick_name
                                )
                                jsonUserDetails.put(
                                    "user_replace_nick_name",
                                    response.body()!!.data.user_replace_nick_name
                                )
                                jsonUserDetails.put("cover_photo", response.body()!!.data.cover_photo)
                                jsonUserDetails.put(
                                    "profile_photo_thumb",
                                    response.body()!!.data.profile_photo_thumb
                                )
                                jsonUserDetails.put(
                                    "profile_photo",
                                    response.body()!!.data.profile_photo
                                )
                                jsonUserDetails.put("user_url", response.body()!!.data.user_url)
                                jsonUserDetails.put(
                                    "optional_url",
                                    response.body()!!.data.optional_url
                                )
                                jsonUserDetails.put(
                                    "users_location_visible",
                                    response.body()!!.data.users_location_visible
                                )
                                jsonUserDetails.put(
                                    "onesignal_player_id",
                                    response.body()!!.data.onesignal_player_id
                                )
                                jsonUserDetails.put("canGoLive", response.body()!!.data.canGoLive)
                                jsonUserDetails.put("auth_code", response.body()!!.data.auth_code)
                                jsonUserDetails.put(
                                    "cdn_num",
                                    response.body()!!.data.cdn_num
                                )
                                jsonUserDetails.put(
                                    "user_follow_count",
                                    response.body()!!.data.user_follow_count
                                )
                                jsonUserDetails.put(
                                    "user_following_count",
                                    response.body()!!.data.user_following_count
                                )
                                jsonUserDetails.put(
                                    "user_influencerscore_count",
                                    response.body()!!.data.user_influencerscore_count
                                )
                                jsonUserDetails.put(
                                    "blog_video",
                                    response.body()!!.data.blog_video
                                )
                                jsonUserDetails.put(
                                    "blog_video_thumb",
                                    response.body()!!.data.blog_video_thumb
                                )
                                jsonUserDetails.put(
                                    "blog_description",
                                    response.body()!!.data.blog_description
                                )
                                jsonUserDetails.put("blog_title", response.body()!!.data.blog_title)
                                jsonUserDetails.put(
                                    "is_blog_video_uploaded",
                                    response.body()!!.data.is_blog_video_uploaded
                                )
                                jsonUserDetails.put("show_blog", response.body()!!.data.show_blog)
                                jsonUserDetails.put("verified", response.body()!!.data.verified)
                                jsonUserDetails.put("token", response.body()!!.data.token)
                                jsonUserDetails.put(
                                    "is_private",
                                    response.body()!!.data.is_private
                                )
                                jsonUserDetails.put(
                                    "is_featured_profile",
                                    response.body()!!.data.is_featured_profile
                                )
                                jsonUserDetails.put(
                                    "collection_id",
                                    response.body()!!.data.collection_id
                                )
                                jsonUserDetails.put("user_type", response.body()!!.data.user_type)
                                jsonUserDetails.put(
                                    "is_published",
                                    response.body()!!.data.is_published
                                )
                                jsonUserDetails.put(
                                    "shopify_customer_id",
                                    response.body()!!.data.shopify_customer_id
                                )
                                jsonUserDetails.put(
                                    "login_provider",
                                    response.body()!!.data.login_provider
                                )
                                jsonUserDetails.put("charity_id", response.body()!!.data.charity_id)
                                jsonUserDetails.put(
                                    "charity_name",
                                    response.body()!!.data.charity_name
                                )
                                jsonUserDetails.put(
                                    "app_use_preference_ids",
                                    response.body()!!.data.app_use_preference_ids
                                )
                                jsonUserDetails.put(
                                    "creator_type_id",
                                    response.body()!!.data.creator_type_id
                                )
                                jsonUserDetails.put(
                                    "creator_type",
                                    response.body()!!.data.creator_type
                                )
                                jsonUserDetails.put("bonus", response.body()!!.data.bonus)
                                jsonUserDetails.put("uuid", response.body()!!.data.uuid)
                                jsonUserDetails.put(
                                    "is_first_login",
                                    response.body()!!.data.is_first_login
                                )
                                // Stored so that checkIfSubscribed, which runs later in its own
                                // callback, can choose between the welcome screen and finishing
                                // directly.
                                isFirstLogin = response.body()!!.data.is_first_login
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Starts the chain of clearing old data, saving this user and checking
                            // the subscription. The overlay stays visible until that check
                            // completes.
                            deleteUserData(jsonUserDetails.toString())

                        } else {
                            val message = response.body()!!.msg
                            // Keeps the text from index 3 up to the first "</p>". Example:
                            // "<p>Email taken</p>" gives "Email taken". Any exception here goes to
                            // the outer catch, which still hides the overlay.
                            val newMessage: String = if (message.contains("<p>", true)) {
                                val end = message.indexOf("</p>")
                                message.substring(3, end)
                            } else {
                                message
                            }
                            showToast(newMessage)
                            handleFailedResponse()
                        }
                    } else {
                        // Retrofit gives no parsed body for unsuccessful responses, so the HTTP
                        // reason phrase from response.message() is usually what is shown.
                        val message = response.body()?.msg ?: response.message()
                        val newMessage: String = if (message.contains("<p>", true)) {
                            val end = message.indexOf("</p>")
                            message.substring(3, end)
                        } else {
                            message
                        }
                        showToast(newMessage)
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    // Any exception while reading the response, including one thrown further down
                    // the save chain, ends here and releases the overlay and the back button.
                    e.printStackTrace()
                    handleFailedResponse()
                }
            }

            // The no-internet toast is shown only when the device is offline; other transport
            // failures just hide the overlay without a message.
            override fun onFailure(call: Call<BaseSignUpResponse>, t: Throwable) {
                if (!isNetworkAvailable())
                    showToast(resources.getString(R.string.no_internet))
                handleFailedResponse()
            }

        })
    }

    /**
     * Deletes the user, address and subscription rows before inserting the new user, so no data
     * from an earlier account remains stored with it.
     */
    fun deleteUserData(userObject: String) {
        SwordNScale.getBravaLorRoomDatabase().userDao.deleteUserData()
        SwordNScale.getBravaLorRoomDatabase().userAddressDao.deleteUserAddress()
        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.deleteSubscriptionData()
        saveUserData(userObject)
    }

    /**
     * Builds the UserEntity from the JSON string, inserts it, asks SwordNScale's instance for the
     * subscription state, then starts the subscription check, in that order.
     */
    private fun saveUserData(jsonUserDetails: String) {
        userEntity = UserEntity(jsonUserDetails)
        SwordNScale.getBravaLorRoomDatabase().userDao.insertUserData(userEntity)
        SwordNScale.getInstance().getSubscriptionState()
        checkIfSubscribed()
    }

    /**
     * Fetches the new user's subscription status, stores it and decides where the user goes next.
     * handleFailedResponse runs after every response, whatever branch it took.
     */
    private fun checkIfSubscribed() {
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(
                call: Call<BaseSubscribedResponse>,
                response: Response<BaseSubscribedResponse>
            ) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            // Copies the subscription fields into a JSON string that
                            // SubscriptionEntity is built from.
                            val jsonUserDetails = JSONObject()
                            jsonUserDetails.put(
                                "is_subscribed",
                                response.body()!!.data.is_subscribed
                            )
                            jsonUserDetails.put(
                                "renewal_date",
                                response.body()!!.data.renewal_date
                            )
                            jsonUserDetails.put(
                                "set_to_cancel_at_month_end",
                                response.body()!!.data.set_to_cancel_at_month_end
                            )
                            jsonUserDetails.put(
                                "is_one_month_trial",
                                response.body()!!.data.is_one_month_trial
                            )
                            jsonUserDetails.put("tier", response.body()!!.data.tier)
                            jsonUserDetails.put(
                                "is_on_grace_period",
                                response.body()!!.data.is_on_grace_period
                            )
                            jsonUserDetails.put(
                                "payment_type",
                                response.body()!!.data.payment_type
                            )

                            // Deletes the stored subscription row before inserting the new one, so
                            // only one subscription row is stored.
                            SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                                .deleteSubscriptionData()
                            subscriptionEntity = SubscriptionEntity(jsonUserDetails.toString())
                            SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao
                                .insertSubscriptionData(subscriptionEntity)
                            // The sign-up screen held by StaticClass is finished here, before this
                            // screen either shows the welcome layout or closes itself.
                            StaticClass.getSignUpActivity().finish()
                            SwordNScale().updateOneSignalId()
                            isSubscribedOnSignUp = response.body()!!.data.is_subscribed
                            // Example: when the sign-up response gave is_first_login "1", the
                            // welcome layout stays up and the routing waits for continueWelcome.
                            // Any other value routes at once and closes this screen.
                            if (isFirstLogin == "1") {
                                welcomeLayout.visibility = View.VISIBLE
                            } else {
                                signUpSuccessful(isSubscribedOnSignUp)
                                finish()
                            }

                        } else {
                            val message = response.body()!!.msg
                            val newMessage: String = if (message.contains("<p>", true)) {
                                val end = message.indexOf("</p>")
                                message.substring(3, end)
                            } else {
                                message
                            }
                            showToast(newMessage)
                        }
                    } else {
                        // A 401 shows the logged-out dialog only while SwordNScale's
                        // unauthorizedPopUpDisplayed is 0. Setting it to 1 keeps a second dialog
                        // from stacking, and the dialog's OK button sets it back to 0.
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            val message = response.body()?.msg ?: response.message()
                            val newMessage: String = if (message.contains("<p>", true)) {
                                val end = message.indexOf("</p>")
                                message.substring(3, end)
                            } else {
                                message
                            }
                            showToast(newMessage)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Outside the try, so it runs after success, error and exception alike. It hides
                // the overlay, which leaves the welcome layout visible on a first login, and
                // re-enables back.
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable())
                    showToast(resources.getString(R.string.no_internet))
                handleFailedResponse()
            }

        })
    }

    /**
     * Routes the user after sign-up. A stored subscription-state string that is not valid JSON, or
     * that lacks the key, throws JSONException to the caller; from checkIfSubscribed that lands in
     * its catch block.
     */
    @Throws(JSONException::class)
    fun signUpSuccessful(subscribedValue: String) {
        // Defaults to "0", so when no subscription state is stored, or it is an empty string, only
        // the gift-screen branches below can run.
        var turnOnAppSubscriptionAndroidSettings = "0"
        if (SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                .getSubscriptionStateData() != null
        )
            if (SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                    .getSubscriptionStateData() != ""
            )
                turnOnAppSubscriptionAndroidSettings = JSONObject(
                    SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao
                        .getSubscriptionStateData()
                ).getString(
                    "turn_on_app_subscription_android"
                )
        // When a gift inventory screen is held in StaticClass, its handleClick runs first,
        // whatever else happens after.
        if (StaticClass.getGiftinventoryActivity() != null) {
            StaticClass.getGiftinventoryActivity().handleClick()
        }
        // A held gift plan detail screen takes priority over the subscription setting. Only when
        // there is none, and the setting is "1", does the subscription routing below run.
        if (StaticClass.getGiftPlanDetailActivity() != null) {
            StaticClass.getGiftPlanDetailActivity().onLogin()
        } else if (turnOnAppSubscriptionAndroidSettings == "1") {
            // With a gift inventory screen open, only a redeem in progress (redeemInProgress 1) is
            // resumed. Otherwise it tries the plan detail payment, then refreshing the plans list,
            // then opening the plans screen, in that order.
            if (StaticClass.getGiftinventoryActivity() != null) {
                if (StaticClass.getGiftinventoryActivity().redeemInProgress == 1) {
                    StaticClass.getGiftinventoryActivity().performRedeem()
                }
            } else {
                if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                    StaticClass.getSubscriptionPlanDetailActivity().performPayNow()
                } else if (StaticClass.getSubscriptionPlansActivity() != null) {
                    StaticClass.getSubscriptionPlansActivity().fetchSubscriptions()
                } else {
                    openSubscriptionPlansActivity()
                }
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Its OK button clears the shared popup flag, covers
     * the screen with the overlay and calls logoutUser on a new SwordNScale object.
     */
    fun unauthorizedPopUp() {
        val builder = AlertDialog.Builder(this@ConfirmEmailActivity)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok"
        ) { di, _ ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            di.cancel()
            showTempLayout()
            SwordNScale().logoutUser()
        }

        val alert = builder.create()
        alert.setOnShowListener(UnauthorizedPopUpShowListener(alert))
        alert.show()
    }

    /**
     * finish only marks this screen to close, so the code after it still runs. The plans screen is
     * started with "action" set to "1" only when StaticClass holds no plans screen.
     */
    private fun openSubscriptionPlansActivity() {
        finish()
        if (StaticClass.getSubscriptionPlansActivity() == null) {
            val intent = Intent(
                this@ConfirmEmailActivity,
                SubscriptionPlansActivity::class.java
            )
            intent.putExtra("action", "1")
            startActivity(intent)
        }
    }

    /**
     * Uses the email field's window token to close the keyboard from any click branch. Exceptions
     * are printed, not rethrown.
     */
    private fun hideKeyboard() {
        try {
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                emailEditText.windowToken,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Changes the window's soft input mode instead of calling InputMethodManager, so it affects
     * how the keyboard behaves when the window gets focus, as happens on resume.
     */
    private fun showKeyboard() {
        val window = window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull() {
        val window = window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Returns true only when there is an active network and it reports being connected. The
     * service cast is forced non-null with !!.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Hides the overlay and progress bar together. showTempLayout below shows them together.
     */
    fun hideTempLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    private fun showTempLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }

    /**
     * Called on every completion path, successful ones included: it removes the loading overlay
     * and sets disableBackButton back to 0 so back presses work again.
     */
    private fun handleFailedResponse() {
        hideTempLayout()
        SwordNScale.getInstance().disableBackButton = 0
    }

    /**
     * Does nothing while a request is running. Otherwise it reuses the click handlers: on the
     * welcome screen the continue path routes and finishes, and elsewhere the close path hides the
     * keyboard and finishes. super is never called.
     */
    override fun onBackPressed() {
        if (SwordNScale.getInstance().disableBackButton !=1){
            if (welcomeLayout.visibility == View.VISIBLE)
                continueWelcome.performClick()
            else
                closeActivity.performClick()
        }
    }
}
