/*
 * Collects an email address to finish a sign-up whose other user details arrive as a JSON string
 * in the "userObject" intent extra, then registers the user and stores the result in the Room
 * database. Button taps, the keyboard's Done/Go action and field taps all go through onClick. A
 * valid-looking address with a network present shows the loading overlay and calls signUpUser. On
 * a successful sign-up the chain runs in a fixed order: deleteUserData clears the local tables,
 * saveUserData inserts the new user, and checkIfSubscribed stores subscription data, then hands
 * control to whichever gift or subscription screen StaticClass holds, or opens the plans screen.
 * Failure paths end in handleFailedResponse, which hides the overlay, and a 401 raises a logout
 * dialog guarded by a flag shared through SwordNScale.getInstance().
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.net.HttpURLConnection

/**
 * The activity is its own click and focus listener, so onCreate registers "this" on several views
 * and both callbacks dispatch on the view id.
 */
class AddEmailActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Full-screen overlay shown while a request runs. onCreate gives it a click listener, which
     * makes it clickable, but onClick has no branch for its id, so a tap on it does nothing
     * further.
     */
    private lateinit var tempLayout : RelativeLayout
    private lateinit var closeActivity: ImageView
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var addEmail: Button
    private lateinit var emailEditText: EditText
    private lateinit var userEntity: UserEntity
    private lateinit var customToast: Toast
    private lateinit var subscriptionEntity: SubscriptionEntity
    /**
     * Holds the server message from the latest failed response, after any surrounding paragraph
     * tags are stripped, for the toast.
     */
    private var currentMessage = ""
    /**
     * Starts at 1 and drops to 0 on the first focus event for the email field. That first event
     * hides the cursor and every later one shows it.
     */
    private var firstInstance = 1


    /**
     * hasFocus is never read, so gaining and losing focus are treated alike.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // A null view throws here; the framework passes the view whose focus changed.
        when (v!!.id) {
            R.id.emailEditText -> {
                if (firstInstance == 1){
                    firstInstance = 0
                    emailEditText.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
        }
    }

    /**
     * The keyboard is hidden before any branch runs, so a validation toast is not covered by it.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.addEmail -> {
                hideKeyboard()
                val emailText = emailEditText.text
                // Checks run in order: empty text, then a missing "@", then no network. For
                // example, "abc" gets the valid-email toast, while "a@b" passes on to the network
                // check.
                if (emailText.isEmpty()) {
                    val msg = resources.getString(R.string.please_enter_an_email)
                    showToast(msg)
                } else {
                    if (!emailText.contains("@")) {
                        val msg = resources.getString(R.string.please_enter_valid_email)
                        showToast(msg)
                    } else {
                        if (!isNetworkAvailable()) {
                            SwordNScale().showOfflineToast()
                        } else {
                            // The overlay goes up before any parsing or request. From here on,
                            // only handleFailedResponse or finishing the screen clears it.
                            disableLayout()
                            // The extra must be present, or !! throws. Each key read below must
                            // also exist, because JSONObject.getString throws JSONException on a
                            // missing key.
                            val userData  = JSONObject(intent.getStringExtra("userObject")!!)
                            // The email comes from the text field, while every other sign-up value
                            // comes from the extra.
                            val email = emailEditText.text.toString()
                            val password = userData.getString("password")
                            val first_name = userData.getString("firstName")
                            val last_name = userData.getString("lastName")
                            val referral_id = userData.getString("referralId")
                            val photoUrl = userData.getString("photoUrl")
                            val phone = userData.getString("phone")
                            val socialId = userData.getString("socialId")
                            val social = userData.getString("social")
                            val provider = userData.getString("provider")
                            val provider_uui = userData.getString("providerUUI")
                            val secret = userData.getString("secret")
                            val socialProfileUrl = userData.getString("socialProfileUrl")
                            val followersCount = userData.getString("followersCount")
                            val displayName = userData.getString("displayName")
                            val websiteUrl = userData.getString("websiteUrl")
                            val verified = userData.getString("verified")
                            val socialUsername = userData.getString("socialUsername")
                            val recapcha = userData.getString("recapcha")
                            val userType = userData.getString("userType")
                            val url = userData.getString("url")
                            val key = userData.getString("key")

                            // The 22 values are passed by position, so this order must match the
                            // parameter list of signUpUser.
                            signUpUser(email, password, first_name, last_name, referral_id, photoUrl, phone, socialId, social, provider, provider_uui, secret, socialProfileUrl, followersCount, displayName, websiteUrl, verified, socialUsername, recapcha, userType, url, key)
                        }
                    }
                }
            }
            // Closing simply finishes the screen, with nothing saved.
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            // A tap on the field shows the cursor again after the first focus event hid it.
            R.id.emailEditText -> {
                showCursor()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_email)
        // Keeps the soft keyboard hidden when the screen first opens, until the user taps the
        // field.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)

        emailEditText = findViewById(R.id.emailEditText)
        addEmail = findViewById(R.id.addEmail)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        addEmail.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        emailEditText.onFocusChangeListener = this

        // Done and Go run the same validation path as the button through performClick. The lambda
        // returns true for every action id, so the field never passes an editor action on.
        emailEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {
                    addEmail.performClick()

                }
            }
            true
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Spaces are removed as they are typed or pasted, e.g. "a b@c" becomes "ab@c" with the
            // cursor at 4. setText fires this watcher again, but the new text has no space, so the
            // second pass stops.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    val withOutSpace = emailEditText.text.toString().replace(" ", "")
                    emailEditText.setText(withOutSpace)
                    // setText puts the cursor at the start, so this moves it back to the end of
                    // the cleaned text.
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    /**
     * Sets the default status bar color on each resume, in case another screen changed it.
     */
    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // Registers this instance with StaticClass every time it comes to the foreground, so other
        // code can reach the current screen.
        StaticClass.setAddEmailActivity(this)
        resetStatusBarColor()
    }

    private fun showCursor() {
        emailEditText.isCursorVisible = true
    }

    /**
     * Uses the email field's window token. Any exception is printed and ignored, so the caller
     * always continues.
     */
    private fun hideKeyboard() {
        try {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(emailEditText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards every value to the API manager from getApiManagerInstance(0), adding two fixed
     * string arguments after key. The callback runs the success chain or the failure handling.
     */
    private fun signUpUser(email: String, password: String, first_name: String, last_name: String, referral_id: String, photoUrl: String, phone: String, socialId: String, social: String, provider: String, provider_uui: String, secret: String, socialProfileUrl: String, followersCount: String, displayName: String, websiteUrl: String, verified: String, socialUsername: String, recapcha: String, userType: String, url: String, key: String) {
        SwordNScale.getApiManagerInstance(0).signUpUser(email,
            password,
            first_name,
            last_name,
            referral_id,
            photoUrl,
            phone,
            socialId,
            social,
            provider,
            provider_uui,
            secret,
            socialProfileUrl,
            followersCount,
            displayName,
            websiteUrl,
            verified,
            socialUsername,
            recapcha,
            userType,
            url,
            key,
            "1234567890",
            "1234567890",
            object : Callback<BaseSignUpResponse> {
            override fun onResponse(
                call: Call<BaseSignUpResponse>,
                response: Response<BaseSignUpResponse>
            ) {
                try {
                    // Success needs both HTTP 200 and the body's success flag. A null body throws
                    // at !!, and the outer catch then calls handleFailedResponse.
                    if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful) {
                        if (response.body()!!.success) {
                            // Copies the response's user fields into a JSONObject under these
                            // keys. Its string form is what UserEntity is built from in
                            // saveUserData.
                            val userData = JSONObject()
                            // If a put throws partway through, the keys added so far are kept, and
                            // that partial object is still saved below.
                            try {
                                userData.put("userId", response.body()!!.data.userId)
                                userData.put("username", response.body()!!.data.username)
                                userData.put("category_name", response.body()!!.data.category_name)
                                userData.put("category_id", response.body()!!.data.category_id)
                                userData.put("thumb_url", response.body()!!.data.thumb_url)
                                userData.put("user_main_id", response.body()!!.data.user_main_id)
                                userData.put("first_name", response.body()!!.data.first_name)
                                userData.put("last_name", response.body()!!.data.last_name)
                                userData.put("email", response.body()!!.data.email)
                                userData.put("blog_urls", response.body()!!.data.blog_urls)
                                userData.put("podcast_urls", response.body()!!.data.podcast_urls)
                                userData.put("user_description", response.body()!!.data.user_description)
                                userData.put("user_nick_name", response.body()!!.data.user_nick_name)
                                userData.put("user_replace_nick_name", response.body()!!.data.user_replace_nick_name)
                                userData.put("cover_photo", response.body()!!.data.cover_photo)
                                userData.put("profile_photo_thumb", response.body()!!.data.profile_photo_thumb)
                                userData.put("profile_photo", response.body()!!.data.profile_photo)
                                userData.put("user_url", response.body()!!.data.user_url)
                                userData.put("optional_url", response.body()!!.data.optional_url)
                                userData.put("users_location_visible", response.body()!!.data.users_location_visible)
                                userData.put("onesignal_player_id", response.body()!!.data.onesignal_player_id)
                                userData.put("canGoLive", response.body()!!.data.canGoLive)
                                userData.put("auth_code", response.body()!!.data.auth_code)
                                userData.put("cdn_num", response.body()!!.data.cdn_num)
                                userData.put("user_follow_count", response.body()!!.data.user_follow_count)
                                userData.put("user_following_count", response.body()!!.data.user_following_count)
                                userData.put("user_influencerscore_count", response.body()!!.data.user_influencerscore_count)
                                userData.put("blog_video", response.body()!!.data.blog_video)
                                userData.put("blog_video_thumb", response.body()!!.data.blog_video_thumb)
                                userData.put("blog_description", response.body()!!.data.blog_description)
                                userData.put("blog_title", response.body()!!.data.blog_title)
                                userData.put("is_blog_video_uploaded", response.body()!!.data.is_blog_video_uploaded)
                                userData.put("show_blog", response.body()!!.data.show_blog)
                                userData.put("verified", response.body()!!.data.verified)
                                userData.put("token", response.body()!!.data.token)
                                userData.put("is_private", response.body()!!.data.is_private)
                                userData.put("is_featured_profile", response.body()!!.data.is_featured_profile)
                                userData.put("collection_id", response.body()!!.data.collection_id)
                                userData.put("user_type", response.body()!!.data.user_type)
                                userData.put("is_published", response.body()!!.data.is_published)
                                userData.put("shopify_customer_id", response.body()!!.data.shopify_customer_id)
                                userData.put("login_provider", response.body()!!.data.login_provider)
                                userData.put("charity_id", response.body()!!.data.charity_id)
                                userData.put("charity_name", response.body()!!.data.charity_name)
                                userData.put("app_use_preference_ids", response.body()!!.data.app_use_preference_ids)
                                userData.put("creator_type_id", response.body()!!.data.creator_type_id)
                                userData.put("creator_type", response.body()!!.data.creator_type)
                                userData.put("bonus", response.body()!!.data.bonus)
                                userData.put("uuid", response.body()!!.data.uuid)
                                userData.put("is_first_login", response.body()!!.data.is_first_login)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The early return skips handleFailedResponse, so the overlay stays up
                            // while deleteUserData, saveUserData and checkIfSubscribed run.
                            deleteUserData(userData.toString())
                            return
                        }
                    }

                    // A 401 shows the logout dialog only when the shared flag is 0, so repeated
                    // 401s raise one dialog until its OK button resets the flag.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    } else {
                        // body() is read even on non-2xx codes. For those, Retrofit's body is
                        // null, so !! throws and the catch handles it without a toast.
                        val msg = response.body()!!.msg
                        if (msg != null) {
                            currentMessage = msg
                            // Strips a wrapping paragraph tag, e.g. "<p>Email taken</p>" gives
                            // substring(3, 14), which is "Email taken". The case-insensitive
                            // contains still expects "<p>" to be the first three characters.
                            if (currentMessage.contains("<p>", true)) {
                                currentMessage = msg.substring(3, msg.indexOf("</p>"))
                            }
                        } else {
                            // A missing message is turned into an exception so that the catch
                            // below re-enables the layout without showing an empty toast.
                            throw NullPointerException()
                        }
                        showToast(currentMessage)
                    }
                    // Reached on every non-success outcome that did not throw, including the 401
                    // case, so the overlay is always lifted.
                    handleFailedResponse()
                } catch (e: Exception) {
                    e.printStackTrace()
                    handleFailedResponse()
                }
            }

            // A no-internet toast appears only when connectivity is absent. Other transport
            // failures only re-enable the layout.
            override fun onFailure(call: Call<BaseSignUpResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Only lifts the overlay. It is public and is also used at the end of checkIfSubscribed.
     */
    fun handleFailedResponse() {
        enableLayout()
    }

    /**
     * Each call builds a new Toast rather than reusing customToast.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }


    /**
     * Clears the user, address and subscription tables, then chains straight into saveUserData
     * with the JSON string from the sign-up response.
     */
    fun deleteUserData(userObject: String) {
        // Clear the stored user, address and subscription data before saving the new user.
        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()!!
        bravaLorRoomDatabase.userDao.deleteUserData()
        bravaLorRoomDatabase.userAddressDao.deleteUserAddress()
        bravaLorRoomDatabase.userSubscriptionDao.deleteSubscriptionData()
        saveUserData(userObject)
    }

    /**
     * The new entity is kept in userEntity and inserted before getSubscriptionState and
     * checkIfSubscribed are called.
     */
    private fun saveUserData(userData: String) {
        userEntity = UserEntity(userData)
        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()!!
        val userDao = bravaLorRoomDatabase.userDao

        userDao.insertUserData(userEntity)
        SwordNScale.getInstance().getSubscriptionState()
        checkIfSubscribed()
    }

    private fun checkIfSubscribed() {
        // This request goes through getApiManagerInstance(1), while sign-up used instance 0.
        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object : Callback<BaseSubscribedResponse> {
            override fun onResponse(
                call: Call<BaseSubscribedResponse>,
                response: Response<BaseSubscribedResponse>
            ) {
                try {
                    // All three conditions must hold. A null body throws at !!, which is caught,
                    // and handleFailedResponse still runs below.
                    if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful && response.body()!!.success) {

                        // These seven subscription fields become the JSON string that
                        // SubscriptionEntity is built from.
                        val data = JSONObject()
                        data.put("is_subscribed", response.body()!!.data.is_subscribed)
                        data.put("renewal_date", response.body()!!.data.renewal_date)
                        data.put("set_to_cancel_at_month_end", response.body()!!.data.set_to_cancel_at_month_end)
                        data.put("is_one_month_trial", response.body()!!.data.is_one_month_trial)
                        data.put("tier", response.body()!!.data.tier)
                        data.put("is_on_grace_period", response.body()!!.data.is_on_grace_period)
                        data.put("payment_type", response.body()!!.data.payment_type)

                        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()!!
                        // Existing subscription data is deleted before the new entity is inserted,
                        // so the newly fetched values replace those stored before.
                        bravaLorRoomDatabase.userSubscriptionDao.deleteSubscriptionData()
                        subscriptionEntity = SubscriptionEntity(data.toString())
                        bravaLorRoomDatabase.userSubscriptionDao.insertSubscriptionData(subscriptionEntity)

                        // Runs on every successful subscription check, before any routing below.
                        SwordNScale().updateOneSignalId()

                        // Defaults to "0" and changes only if a stored subscription-state string
                        // is non-null and non-empty. If that JSON lacks the key, getString throws
                        // and the catch skips the routing and finish.
                        var is_subscribed_to_platform = "0"
                        val subscriptionStateDao = bravaLorRoomDatabase.subscriptionStateDao

                        if(subscriptionStateDao.subscriptionStateData!=null) {
                            if(subscriptionStateDao.subscriptionStateData != "") {
                                val subscriptionStateDataFromRoom = subscriptionStateDao.subscriptionStateData
                                val subscriptionState = JSONObject(subscriptionStateDataFromRoom)
                                is_subscribed_to_platform = subscriptionState.getString("turn_on_app_subscription_android")
                            }
                        }


                        // The gift inventory screen's handleClick runs whenever that screen is
                        // registered, whatever routing follows.
                        if(StaticClass.getGiftinventoryActivity()!=null) {
                            StaticClass.getGiftinventoryActivity().handleClick()
                        }

                        // A registered gift plan detail screen takes precedence and gets onLogin
                        // only. Otherwise routing happens only when the platform flag is "1", with
                        // priority to gift inventory, then plan detail, then plans list, then
                        // opening the plans screen. For example, with the flag "1" and only the
                        // plans list registered, fetchSubscriptions runs.
                        if(StaticClass.getGiftPlanDetailActivity()!=null) {
                            StaticClass.getGiftPlanDetailActivity().onLogin()
                        } else {
                            if (is_subscribed_to_platform == "1") {
                                val is_subscribed = response.body()!!.data.is_subscribed
                                if (StaticClass.getGiftinventoryActivity() != null) {
                                    // With the gift inventory screen registered, a redeem resumes
                                    // only when redeemInProgress is 1, and the other branches are
                                    // skipped either way.
                                    if (StaticClass.getGiftinventoryActivity().redeemInProgress == 1) {
                                        StaticClass.getGiftinventoryActivity().performRedeem()
                                    }
                                } else if (StaticClass.getSubscriptionPlanDetailActivity() != null) {
                                    StaticClass.getSubscriptionPlanDetailActivity()
                                        .performPayNow()
                                } else if (StaticClass.getSubscriptionPlansActivity() != null) {
                                    StaticClass.getSubscriptionPlansActivity()
                                        .fetchSubscriptions()
                                } else {
                                    openSubscriptionPlansActivity()
                                }
                            }
                        }
                        // The screen closes after any routing branch, including a flag of "0"
                        // where nothing was routed.
                        finish()
                    } else {
                        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {

                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            // The body is cast to a nullable type, so a null body throws at !! and
                            // is caught without a toast.
                            val msg = (response.body() as BaseSubscribedResponse?)!!.msg
                            if (msg != null) {
                                currentMessage = msg
                                if (currentMessage.contains("<p>", true)) {
                                    currentMessage = msg.substring(3, msg.indexOf("</p>"))
                                }
                            } else {
                                throw NullPointerException()
                            }
                            showToast(currentMessage)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after every onResponse outcome, success included, so the overlay is hidden
                // even on the path that has just called finish.
                handleFailedResponse()
            }

            // As with sign-up, only a lost connection produces a toast here.
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Finishes this screen first, then starts the plans screen with action "1" only if none is
     * registered. Its only caller has already checked that no plans screen is registered.
     */
    private fun openSubscriptionPlansActivity() {
        finish()
        if (StaticClass.getSubscriptionPlansActivity() == null) {
            val intent = Intent(
                this@AddEmailActivity,
                SubscriptionPlansActivity::class.java
            )
            intent.putExtra("action", "1")
            startActivity(intent)
        }
    }

    /**
     * Shows both the blocking overlay and the spinner. It is public, and the logout dialog uses it
     * as well.
     */
    fun disableLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }

    private fun enableLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    fun isNetworkAvailable(): Boolean {
        // A missing connectivity service throws NullPointerException instead of returning false.
        val connectivityManager =
            getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: throw NullPointerException()
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * The dialog cannot be dismissed without pressing OK. OK resets the shared flag, shows the
     * overlay and calls logoutUser on a new SwordNScale instance.
     */
    fun unauthorizedPopUp() {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(resources.getString(R.string.logged_out))
            .setCancelable(false)
            .setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
                    di.cancel()
                    disableLayout()
                    SwordNScale().logoutUser()
                }
            })

        val alert: AlertDialog = dialogBuilder.create()
        // Button styling is done in OnShowListener because AlertDialog buttons exist only once the
        // dialog is shown. The color comes from SwordNScale.getCurrentContext().
        alert.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(di: DialogInterface) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false)
            }
        })
        alert.show()
    }

}
