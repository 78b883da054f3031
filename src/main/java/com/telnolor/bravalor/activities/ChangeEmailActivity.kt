/*
 * Lets the user replace the account email, starting from the email stored as JSON in the local
 * Room user table. Tapping the submit button or pressing done/go on the keyboard checks the input
 * and connectivity, shows a loading overlay and calls the change-email API. On success it fetches
 * the user profile again, rebuilds the stored user JSON, replaces the stored row and closes the
 * activity. Any failure goes through handleFailedResponse to hide the overlay, and a 401 shows a
 * logout dialog at most once, guarded by a flag on the SwordNScale instance. Soft keyboard
 * visibility is tracked by a toggle listener and re-applied in onResume.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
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
import com.telnolor.bravalor.retrofit.models.BaseEmailChangeResponse
import com.telnolor.bravalor.retrofit.models.BaseUserProfileResponse
import com.telnolor.bravalor.room.entity.UserEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One instance is the click listener for every tappable view and the focus listener of the email
 * field, and it dispatches on the view id.
 */
class ChangeEmailActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Starts at 1. The first focus change of the email field hides its cursor and sets this to 0,
     * and every later focus change shows the cursor.
     */
    private  var firstInstance = 1
    private var currentMessage = ""
    private lateinit var customToast: Toast
    private lateinit var closeActivity: ImageView
    private lateinit var emailEditText: EditText
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout
    /**
     * Holds the last keyboard state reported by KeyboardUtils. onResume reads it to choose between
     * the visible and hidden soft input modes.
     */
    private var keyboardVisible = false
    private lateinit var changeEmail: Button
    /**
     * Overlay shown together with the loader while a request runs. It is registered with this
     * listener, but onClick has no branch for its id, so a click on it does nothing there.
     */
    private lateinit var tempLayout: RelativeLayout

    /**
     * Runs both when the field gains focus and when it loses focus, since hasFocus is never read.
     * The non-null assertion on view throws if the framework passes null.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(view!!.id){
            R.id.emailEditText -> {
                if(firstInstance == 1) {
                    firstInstance = 0
                    emailEditText.isCursorVisible  = false
                } else {
                    showCursor()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.emailEditText -> {
                showCursor()
            }
            R.id.parentLayoutOne -> {
                hideKeyboard()
            }
            R.id.parentLayoutTwo -> {
                hideKeyboard()
            }
            // Checks run in order: empty text, then a missing "@", then connectivity. Only the
            // presence of "@" is tested, so "abc" gets the valid-email toast while "a@" passes on
            // to the request.
            R.id.changeEmail -> {
                var message: String
                if(emailEditText.text.isEmpty()){
                    message = resources.getString(R.string.please_enter_an_email)
                    showToast(message)
                } else {
                    if(!emailEditText.text.toString().contains("@")) {
                        message = resources.getString(R.string.please_enter_valid_email)
                        showToast(message)
                    } else {
                        if(emailEditText.text.isNotEmpty()) {
                            if(isNetworkAvailable()) {
                                // The overlay is shown before the request so it covers the screen
                                // until handleFailedResponse hides it or saveUserData finishes the
                                // activity.
                                showTempLayout()
                                hideKeyboard()
                                changeEmail()
                            } else {
                                message = resources.getString(R.string.no_internet)
                                showToast(message)
                            }
                        }
                    }
                }
            }
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)

        // Keeps the keyboard closed when the screen first opens. onResume later re-applies a mode
        // based on keyboardVisible.
        window?.setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)

        emailEditText = findViewById(R.id.emailEditText)
        changeEmail = findViewById(R.id.changeEmail)
        loaderProgressBar = findViewById(R.id.loaderProgress)

        closeActivity = findViewById(R.id.closeActivity)

        tempLayout = findViewById(R.id.tempLayout)

        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo = findViewById(R.id.parentLayoutTwo)

        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        changeEmail.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        emailEditText.onFocusChangeListener = this

        // the action is always consumed; only done/go trigger the submit
        emailEditText.setOnEditorActionListener { view, id, event ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                // Sends the keyboard action through the same validation path as a tap on the
                // button.
                changeEmail.performClick()
            }
            true
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            // Strips every space and rewrites the field. The rewrite calls this method again with
            // text that has no spaces, so it stops after one pass, for example "a b@c" becomes
            // "ab@c" with the cursor at the end.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.contains(" ")) {
                    var strTemp = emailEditText.getText().toString()
                    strTemp = strTemp.replace(" ","")
                    emailEditText.setText(strTemp)
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // populate existing email on edit text
        val userDatabase = SwordNScale.getBravaLorRoomDatabase()
        // Reads the stored user synchronously. JSONObject throws if the string is not valid JSON,
        // and getString throws if "email" is absent, and either would stop onCreate.
        val userDao = userDatabase.userDao
        val userString  = userDao.getUserData()
        val userData = JSONObject(userString)
        val existingEmail: String =  userData.getString("email")
        // Setting the text also runs the space-stripping watcher above, so any space in the stored
        // email is removed from the field.
        emailEditText.setText(existingEmail)

        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Updates keyboardVisible only when the reported state differs from the stored
                // one. A repeated report of the same state changes nothing.
                if(keyboardVisible && isVisible || !keyboardVisible && !isVisible) {

                } else {
                    keyboardVisible = isVisible
                }
            }


        })
    }
    private fun resetStatusBarColor(){
        val statusBarColor = this.getColor(R.color.status_bar_default)
        window.statusBarColor = statusBarColor
    }

    /**
     * The StaticClass registration happens on every resume, so it always points at this activity
     * while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setChangeEmailActivity(this)
        resetStatusBarColor()

        if(keyboardVisible){
            showKeyboard()
        } else {
            hideKeyboardFull()
        }
    }

    private fun showCursor(){
        emailEditText.isCursorVisible  = true
    }

    /**
     * A success response does not hide the overlay. Control passes to getLoggedInUser, which ends
     * either in saveUserData finishing the activity or in handleFailedResponse.
     */
    private fun changeEmail(){
        val apiInterface = SwordNScale.getApiManagerInstance(1)
        apiInterface.changeEmail(emailEditText.text.toString(), object : Callback<BaseEmailChangeResponse> {
            override fun onResponse(call: Call<BaseEmailChangeResponse>, response: Response<BaseEmailChangeResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        // If the body is null, the assertion throws. The catch below then logs it
                        // and hides the overlay.
                        if (response.body()!!.success) {
                            getLoggedInUser()

                        } else {
                            displayErrorMessage(response.body()!!.msg)
                            handleFailedResponse()
                        }
                    } else {
                        // The shared flag ensures only one logout dialog appears across screens
                        // until its Ok button resets the flag. For other non-2xx codes Retrofit's
                        // body() is null, so only a 2xx code other than 200 shows a server message
                        // here.
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            response.body()?.let { displayErrorMessage(it.msg) }
                        }
                        handleFailedResponse()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    handleFailedResponse()
                }
            }

            // A transport failure shows the no-internet toast only when the device is actually
            // offline. The overlay is hidden in either case.
            override fun onFailure(call: Call<BaseEmailChangeResponse>, t: Throwable) {
                if(!isNetworkAvailable()){
                    val message = resources.getString(R.string.no_internet)
                    showToast(message)
                }
                handleFailedResponse()
            }
        })
    }

    private fun displayErrorMessage(message: String) {
        val validationText: String
        // Expects the message to hold "<p>" and a later "</p>", in any case: the text between
        // them is shown, so "<p>Email taken</p>" becomes "Email taken".
        // Without "</p>", the text after "<p>" is shown.
        validationText = if (message.contains("<p>", true)) {
            // The +3 skips the three characters of "<p>". For "Error: <p>Email taken</p>", the tag
            // sits at index 7, so openPTag is 10, "</p>" is found at 21 and substring(10, 21)
            // gives "Email taken".
            val openPTag = message.indexOf("<p>", 0, true) + 3
            // The search for the closing tag starts after the opening one. A result of -1 is
            // mapped to the message length so the substring runs to the end.
            val closePTag = message.indexOf("</p>", openPTag, true).let { if (it < 0) message.length else it }
            message.substring(openPTag, closePTag)
        } else {
            message
        }
        showToast(validationText)
    }

    /**
     * Uses the email field's window token, so it can close the keyboard whichever view triggered
     * it. Exceptions are only logged.
     */
    private fun hideKeyboard(){
        try {
            val imm: InputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(emailEditText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openVerifyEmailActivity(){
        val intent = Intent(this, VerifyEmailActivity::class.java)
        startActivity(intent)
    }

    /**
     * Fetches the profile again after a successful email change so the stored copy holds the
     * server's current fields, the new email among them. It uses the same 401 and failure handling
     * as changeEmail.
     */
    private fun getLoggedInUser() {
        val apiInterface = SwordNScale.getApiManagerInstance(1)
        apiInterface.getUserInfo(object : Callback<BaseUserProfileResponse> {
            override fun onResponse(call: Call<BaseUserProfileResponse>, response: Response<BaseUserProfileResponse>) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            val userDataResponseSize = response.body()!!.data.size
                            // Each entry calls deleteUserData and then saveUserData, which
                            // finishes the activity. With several entries, each one replaces the
                            // row written by the previous one.
                            for (i in 0 until userDataResponseSize) {
                                // save user data
                                val jsonObject = JSONObject()
                                // Every field is copied under a fixed key. If a put throws, the
                                // error is logged and the object built up to that point is still
                                // stored.
                                try {
                                    jsonObject.put("userId", response.body()!!.data[i]!!.userId)
                                    jsonObject.put("username", response.body()!!.data[i]!!.username)
                                    jsonObject.put("category_name", response.body()!!.data[i]!!.category_name)
                                    jsonObject.put("category_id", response.body()!!.data[i]!!.category_id)
                                    jsonObject.put("thumb_url", response.body()!!.data[i]!!.thumb_url)
                                    jsonObject.put("first_name", response.body()!!.data[i]!!.first_name)
                                    jsonObject.put("last_name", response.body()!!.data[i]!!.last_name)
                                    jsonObject.put("email", response.body()!!.data[i]!!.email)
                                    jsonObject.put("blog_urls", response.body()!!.data[i]!!.blog_urls)
                                    jsonObject.put("podcast_urls", response.body()!!.data[i]!!.podcast_urls)
                                    jsonObject.put("user_description", response.body()!!.data[i]!!.user_description)
                                    jsonObject.put("user_nick_name", response.body()!!.data[i]!!.user_nick_name)
                                    jsonObject.put("user_replace_nick_name", response.body()!!.data[i]!!.user_replace_nick_name)
                                    jsonObject.put("cover_photo", response.body()!!.data[i]!!.cover_photo)
                                    jsonObject.put("profile_photo_thumb", response.body()!!.data[i]!!.profile_photo_thumb)
                                    jsonObject.put("profile_photo", response.body()!!.data[i]!!.profile_photo)
                                    jsonObject.put("user_url", response.body()!!.data[i]!!.user_url)
                                    jsonObject.put("optional_url", response.body()!!.data[i]!!.optional_url)
                                    jsonObject.put("users_location_visible", response.body()!!.data[i]!!.users_location_visible)
                                    jsonObject.put("onesignal_player_id", response.body()!!.data[i]!!.onesignal_player_id)
                                    jsonObject.put("canGoLive", response.body()!!.data[i]!!.canGoLive)
                                    jsonObject.put("auth_code", response.body()!!.data[i]!!.auth_code)
                                    jsonObject.put("cdn_num", response.body()!!.data[i]!!.cdn_num)
                                    jsonObject.put("user_follow_count", response.body()!!.data[i]!!.user_follow_count)
                                    jsonObject.put("user_following_count", response.body()!!.data[i]!!.user_following_count)
                                    jsonObject.put("user_influencerscore_count", response.body()!!.data[i]!!.user_influencerscore_count)
                                    jsonObject.put("blog_video", response.body()!!.data[i]!!.blog_video)
                                    jsonObject.put("blog_video_thumb", response.body()!!.data[i]!!.blog_video_thumb)
                                    jsonObject.put("blog_description", response.body()!!.data[i]!!.blog_description)
                                    jsonObject.put("blog_title", response.body()!!.data[i]!!.blog_title)
                                    jsonObject.put("is_blog_video_uploaded", response.body()!!.data[i]!!.is_blog_video_uploaded)
                                    jsonObject.put("show_blog", response.body()!!.data[i]!!.show_blog)
                                    jsonObject.put("verified", response.body()!!.data[i]!!.verified)
                                    jsonObject.put("token", response.body()!!.data[i]!!.token)
                                    jsonObject.put("is_private", response.body()!!.data[i]!!.is_private)
                                    jsonObject.put("is_featured_profile", response.body()!!.data[i]!!.is_featured_profile)
                                    jsonObject.put("collection_id", response.body()!!.data[i]!!.collection_id)
                                    jsonObject.put("user_type", response.body()!!.data[i]!!.user_type)
                                    jsonObject.put("is_published", response.body()!!.data[i]!!.is_published)
                                    jsonObject.put("shopify_customer_id", response.body()!!.data[i]!!.shopify_customer_id)
                                    jsonObject.put("login_provider", response.body()!!.data[i]!!.login_provider)
                                    jsonObject.put("charity_id", response.body()!!.data[i]!!.charity_id)
                                    jsonObject.put("charity_name", response.body()!!.data[i]!!.charity_name)
                                    jsonObject.put("app_use_preference_ids", response.body()!!.data[i]!!.app_use_preference_ids)
                                    jsonObject.put("creator_type_id", response.body()!!.data[i]!!.creator_type_id)
                                    jsonObject.put("creator_type", response.body()!!.data[i]!!.creator_type)

                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                // Runs outside the inner try, so it stores the JSON string even
                                // when copying stopped partway.
                                deleteUserData(jsonObject.toString())
                            }
                        } else {
                            displayErrorMessage(response.body()!!.msg)
                            handleFailedResponse()
                        }
                    } else {
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            response.body()?.let { displayErrorMessage(it.msg) }
                        }
                        handleFailedResponse()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    handleFailedResponse()
                }
            }

            override fun onFailure(call: Call<BaseUserProfileResponse>, t: Throwable) {
                if(!isNetworkAvailable()){
                    val message = resources.getString(R.string.no_internet)
                    showToast(message)
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * The delete must come before the insert so the new row takes the place of the old one rather
     * than adding to it.
     */
    fun deleteUserData(userObject: String) {
        val userDatabase = SwordNScale.getBravaLorRoomDatabase()
        val userDao = userDatabase.userDao
        userDao.deleteUserData()
        saveUserData(userObject)
    }

    /**
     * Wraps the raw JSON string in a UserEntity and inserts it on the calling thread. finish then
     * closes the screen, which ends the success path without hiding the overlay.
     */
    private fun saveUserData(userObject: String) {
        val userDatabase = SwordNScale.getBravaLorRoomDatabase()
        val userDao = userDatabase.userDao
        val user = UserEntity(userObject)
        userDao.insertUserData(user)
        finish()
    }

    /**
     * Only sets the window's soft input mode, which the framework applies when the window next
     * gains focus. It does not open the keyboard directly.
     */
    private fun showKeyboard(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Builds a new Toast on every call rather than reusing customToast.
     */
    private fun showToast(newMessage: String){
       Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns false when there is no active network or when the active one is not connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The dialog cannot be cancelled, so only Ok closes it. Ok resets the shared flag so a later
     * 401 can show a dialog again, shows the overlay, and then calls logoutUser on a newly
     * constructed SwordNScale.
     */
    fun unauthorizedPopUp(){
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton("Ok"
        ) { dialog, id ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            dialog.cancel()

            showTempLayout()

            val logoutUser: SwordNScale = SwordNScale()
            logoutUser.logoutUser()
        }
        val alert = builder.create()
        // The button is styled in the show listener because AlertDialog buttons are available only
        // once the dialog is being shown.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
            val positive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
            positive.isAllCaps = false
        }
        alert.show()
    }


    /**
     * Hides both the overlay and the loader. handleFailedResponse calls it after every failed or
     * rejected request.
     */
    fun hideTempLayout(){
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    private fun showTempLayout(){
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }

    /**
     * Single cleanup point that every failure branch of both API callbacks calls.
     */
    private fun handleFailedResponse(){
        hideTempLayout()
    }
}
