/*
 * Lets the user replace the account email from the profile screen. On create it reads the stored
 * user record from the Room user DAO as a JSON string to get the current email. It prefills the
 * field and wires click, focus, editor-action and text listeners. Submitting a changed address
 * calls the change-email API; on success it sets the app-wide emailVerified flag to 0, fetches the
 * profile, replaces the stored user row with a JSON copy of it, finishes, and opens
 * VerifyEmailFromProfileActivity. Failure paths hide the overlay and loader shown while a request
 * runs, and 401 responses raise a logout dialog guarded by the shared unauthorizedPopUpDisplayed
 * flag.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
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
 * The activity is its own click and focus listener, so onClick and onFocusChange dispatch on the
 * view id with a when block, and unlisted ids fall through to the empty else branch.
 */
class ChangeEmailFromProfileActivity : AppCompatActivity(), View.OnClickListener,
    View.OnFocusChangeListener {
    /**
     * Holds the last soft keyboard state reported by KeyboardUtils; onResume reads it to put the
     * keyboard back the way it was.
     */
    private var keyboardVisible = false
    private lateinit var newEmailField: EditText
    private lateinit var changeEmail: Button

    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var closeActivity: ImageView
    private lateinit var tempLayout: RelativeLayout
    private lateinit var activityHeader: TextView
    /**
     * Starts at 1. The first focus event on the email field hides the cursor and sets this to 0,
     * and every later focus event shows the cursor again.
     */
    private var firstInstance = 1
    private var currentMessage = ""
    private lateinit var customToast: Toast
    /**
     * Filled in onCreate from the stored user record's "email" key. It is compared with the field
     * text to choose between verifying, submitting or disabling the button.
     */
    var currentEmail = ""
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
            R.id.newEmailField -> {
                // Only the first focus change hides the cursor; a tap on the field (onClick) or
                // any later focus change makes it visible.
                if (firstInstance == 1) {
                    firstInstance = 0
                    newEmailField.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
            else -> Unit
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.parentLayoutOne -> hideKeyboard()
            R.id.parentLayoutTwo -> hideKeyboard()
            R.id.newEmailField -> showCursor()
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            R.id.changeEmail -> {
                if (newEmailField.text.isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_an_email))
                } else {
                    // The only format check is that an "@" appears somewhere, so text such as "x@"
                    // passes.
                    if (!newEmailField.getText().toString().contains("@")) {
                        showToast(resources.getString(R.string.please_enter_valid_email))
                    } else {
                        if (newEmailField.text.isNotEmpty()) {
                            if (currentEmail == newEmailField.text.toString() && SwordNScale.getInstance().emailVerified == 0 ) {
                                openVerifyEmailActivity()

                            } else {
                                if (currentEmail != newEmailField.text.toString()) {
                                    if (isNetworkAvailable()) {
                                        // The overlay and loader stay visible until
                                        // handleFailedResponse hides them on a failure path; on
                                        // success the activity finishes instead.
                                        showTempLayout()
                                        hideKeyboard()
                                        changeEmail()
                                    } else{
                                        showToast(resources.getString(R.string.no_internet))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email_from_profile)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) //hide keyboard
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        // The user record is read as a JSON string. JSONObject.getString throws if the "email" key
        // is absent, so this screen needs a saved user record with an email.
        val userRequest = SwordNScale.getBravaLorRoomDatabase().userDao.userData
        val userObject = JSONObject(userRequest)
        currentEmail = userObject.getString("email")

        newEmailField = findViewById(R.id.newEmailField)
        changeEmail = findViewById(R.id.changeEmail)

        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        activityHeader = findViewById(R.id.activityHeader)


        closeActivity.setOnClickListener(this)
        // tempLayout has no branch in onClick, so taps on it reach the else branch and do nothing.
        // Because setting a click listener makes it clickable, the overlay takes those taps while
        // it is shown.
        tempLayout.setOnClickListener(this)
        changeEmail.setOnClickListener(this)
        newEmailField.setOnClickListener(this)
        newEmailField.onFocusChangeListener = this
        // The keyboard's Done or Go action calls performClick on the button, so it goes through
        // the same validation as a tap. The listener returns true for every action, so all editor
        // actions are consumed.
        newEmailField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO) {
                    changeEmail.performClick()
                }
                return true
            }
        })
        newEmailField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    var formattedText = newEmailField.text.toString().replace(" ", "")
                    newEmailField.setText(formattedText)
                    newEmailField.setSelection(newEmailField.text.length)
                }

                Log.v(" test "," the fields " + newEmailField.text.toString()
                        + " " + currentEmail)

                // The button is disabled only when the email is already verified and the field
                // still equals the stored email. An unverified user keeps the button enabled on
                // the same email, so pressing it opens the verify screen.
                if (SwordNScale.getInstance().emailVerified != 0 && newEmailField.text.toString() == currentEmail){
                    changeEmail.isEnabled = false
                    changeEmail.alpha = .5f
                } else{
                    changeEmail.isEnabled = true
                    changeEmail.alpha = 1.toFloat()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The field is prefilled after the watcher is attached, so the watcher runs once on the
        // prefill and sets the starting enabled state and alpha of the button.
        newEmailField.setText(currentEmail)


        KeyboardUtils.addKeyboardToggleListener(this,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    // The empty branch ignores reports that match the state already recorded, so
                    // keyboardVisible only changes on a real toggle.
                    if (keyboardVisible && isVisible || !keyboardVisible && !isVisible) {
                    } else {
                        keyboardVisible = isVisible
                    }
                }
            })
    }

    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // This instance is registered with StaticClass on every resume, not only on creation.
        StaticClass.setChangeEmailFromProfileActivity(this)
        resetStatusBarColor()
        activityHeader.text = resources.getString(R.string.change_email)

        // Restores the keyboard by setting the window's soft input mode from the last recorded
        // keyboard state.
        if (keyboardVisible) showKeyboard()
        else hideKeyboardFull()

    }


    private fun showCursor() {
        newEmailField.isCursorVisible = true
    }

    private fun changeEmail() {
        val apiInterface = SwordNScale.getApiManagerInstance(1)
        // The field text is sent as the new email; it already has no spaces because of the text
        // watcher.
        apiInterface.changeEmail(
            newEmailField.text.toString(),
            object : Callback<BaseEmailChangeResponse> {
                override fun onResponse(
                    call: Call<BaseEmailChangeResponse>,
                    response: Response<BaseEmailChangeResponse>
                ) {
                    try {
                        if (response.code() == 200 && response.isSuccessful) {
                            // A null body makes the !! throw; the catch below then treats it like
                            // any other failure and hides the overlay.
                            if (response.body()!!.success) {
                                // The flag is reset before the profile fetch, so the rest of the
                                // app sees the new address as unverified.
                                SwordNScale.getInstance().emailVerified = 0
                                getLoggedInUser()
                            } else {
                                if(response.code() == 401) {
                                    // The flag lives on the shared SwordNScale instance, so only
                                    // one logout dialog is raised until its OK button sets the
                                    // flag back to 0.
                                    if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                                        SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                        unauthorizedPopUp()
                                    }
                                } else {
                                    displayErrorMessage(response.body()!!.msg)
                                }
                                handleFailedResponse()
                            }
                        } else {
                            if(response.code() == 401) {
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else if (response.body()?.msg != null) {
                                displayErrorMessage(response.body()!!.msg)
                            }

                            handleFailedResponse()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleFailedResponse()
                    }
                }

                override fun onFailure(call: Call<BaseEmailChangeResponse>, t: Throwable) {
                    // The no-internet toast shows only if connectivity is gone at the time of
                    // failure; other failures just hide the overlay with no message.
                    if(!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
    }

    /**
     * Removes a paragraph wrapper by keeping the text between "<p>" and "</p>", in any case. For
     * example, "<p>Email taken</p>" becomes "Email taken". Without "</p>", the rest is kept.
     */
    private fun displayErrorMessage(errorMessage: String) {
        var errorMsg = errorMessage
        if (errorMessage.contains(
                "<p>",
                ignoreCase = true
            )
        ) { // Strip the surrounding paragraph tags
            // The search ignores case, so "<P>" matches too, and start points just past the
            // opening tag.
            val start = errorMsg.indexOf("<p>", 0, true) + 3
            // The closing tag is searched from start, so a "</p>" before the opening tag is
            // ignored. A result of -1 falls back to the end of the string.
            val index = errorMsg.indexOf("</p>", start, true).let { if (it < 0) errorMsg.length else it }
            errorMsg = errorMsg.substring(start, index)
        }
        showToast(errorMsg)
    }

    /**
     * Fetches the profile after a successful email change and rebuilds each user in data as a flat
     * JSON object. Each object is passed to deleteUserData, which replaces the stored row, so the
     * row that remains comes from the last element.
     */
    private fun getLoggedInUser() {
        val apiInterface =
            SwordNScale.getApiManagerInstance(1)
        apiInterface.getUserInfo(object : Callback<BaseUserProfileResponse> {
            override fun onResponse(
                call: Call<BaseUserProfileResponse>,
                response: Response<BaseUserProfileResponse>
            ) {
                try {
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            val dataArrayLength = response.body()!!.data.size
                            for (x in 0 until dataArrayLength) {
                                // The "email" key written here is the one onCreate reads back as
                                // currentEmail.
                                val jsonObject = JSONObject()
                                // If any put throws, the rest of the fields are skipped, but the
                                // partly filled object is still saved below.
                                try {
                                    jsonObject.put("userId", response.body()!!.data[x].userId)
                                    jsonObject.put("username", response.body()!!.data[x].username)
                                    jsonObject.put(
                                        "category_name",
                                        response.body()!!.data[x].category_name
                                    )
                                    jsonObject.put(
                                        "category_id",
                                        response.body()!!.data[x].category_id
                                    )
                                    jsonObject.put("thumb_url", response.body()!!.data[x].thumb_url)

                                    jsonObject.put(
                                        "first_name",
                                        response.body()!!.data[x].first_name
                                    )
                                    jsonObject.put(
                                        "last_name",
                                        response.body()!!.data[x].last_name
                                    )
                                    jsonObject.put("email", response.body()!!.data[x].email)
                                    jsonObject.put(
                                        "blog_urls",
                                        response.body()!!.data[x].blog_urls
                                    )
                                    jsonObject.put(
                                        "podcast_urls",
                                        response.body()!!.data[x].podcast_urls
                                    )
                                    jsonObject.put(
                                        "user_description",
                                        response.body()!!.data[x].user_description
                                    )
                                    jsonObject.put(
                                        "user_nick_name",
                                        response.body()!!.data[x].user_nick_name
                                    )
                                    jsonObject.put(
                                        "user_replace_nick_name",
                                        response.body()!!.data[x].user_replace_nick_name
                                    )

                                    jsonObject.put(
                                        "cover_photo",
                                        response.body()!!.data[x].cover_photo
                                    )
                                    jsonObject.put(
                                        "profile_photo_thumb",
                                        response.body()!!.data[x].profile_photo_thumb
                                    )
                                    jsonObject.put(
                                        "profile_photo",
                                        response.body()!!.data[x].profile_photo
                                    )


                                    jsonObject.put(
                                        "user_url",
                                        response.body()!!.data[x].user_url
                                    )
                                    jsonObject.put(
                                        "optional_url",
                                        response.body()!!.data[x].optional_url
                                    )
                                    jsonObject.put(
                                        "users_location_visible",
                                        response.body()!!.data[x].users_location_visible
                                    )
                                    jsonObject.put(
                                        "onesignal_player_id",
                                        response.body()!!.data[x].onesignal_player_id
                                    )


                                    jsonObject.put(
                                        "canGoLive",
                                        response.body()!!.data[x].canGoLive
                                    )
                                    jsonObject.put("auth_code",
                                        response.body()!!.data[x].auth_code)
                                    jsonObject.put("cdn_num",
                                        response.body()!!.data[x].cdn_num)
                                    jsonObject.put("user_follow_count",
                                        response.body()!!.data[x].user_follow_count)
                                    jsonObject.put("user_following_count",
                                        response.body()!!.data[x].user_following_count)
                                    jsonObject.put("user_influencerscore_count",
                                        response.body()!!.data[x].user_influencerscore_count)
                                    jsonObject.put("blog_video",
                                        response.body()!!.data[x].blog_video)
                                    jsonObject.put("blog_video_thumb",
                                        response.body()!!.data[x].blog_video_thumb)
                                    jsonObject.put("blog_description",
                                        response.body()!!.data[x].blog_description)
                                    jsonObject.put("blog_title",
                                        response.body()!!.data[x].blog_title)
                                    jsonObject.put("is_blog_video_uploaded",
                                        response.body()!!.data[x].is_blog_video_uploaded)
                                    jsonObject.put("show_blog",
                                        response.body()!!.data[x].show_blog)
                                    jsonObject.put("verified",
                                        response.body()!!.data[x].verified)
                                    jsonObject.put("token",
                                        response.body()!!.data[x].token)
                                    jsonObject.put("is_private",
                                        response.body()!!.data[x].is_private)
                                    jsonObject.put("is_featured_profile",
                                        response.body()!!.data[x].is_featured_profile)
                                    jsonObject.put("collection_id",
                                        response.body()!!.data[x].collection_id)
                                    jsonObject.put("user_type",
                                        response.body()!!.data[x].user_type)
                                    jsonObject.put("is_published",
                                        response.body()!!.data[x].is_published)
                                    jsonObject.put("shopify_customer_id",
                                        response.body()!!.data[x].shopify_customer_id)
                                    jsonObject.put("login_provider",
                                        response.body()!!.data[x].login_provider)
                                    jsonObject.put("charity_id",
                                        response.body()!!.data[x].charity_id)
                                    jsonObject.put("charity_name",
                                        response.body()!!.data[x].charity_name)
                                    jsonObject.put("app_use_preference_ids",
                                        response.body()!!.data[x].app_use_preference_ids)
                                    jsonObject.put("creator_type_id",
                                        response.body()!!.data[x].creator_type_id)
                                    jsonObject.put("creator_type",
                                        response.body()!!.data[x].creator_type)


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // This call runs for each element of data, and each run finishes
                                // the activity and starts the verify screen through saveUserData.
                                deleteUserData(jsonObject.toString())
                            }
                        } else {
                            // A 401 raises the logout dialog once; any other failure shows the
                            // server message with its paragraph tags removed.
                            if(response.code() == 401) {
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                displayErrorMessage(response.body()?.msg!!)
                            }
                            handleFailedResponse()
                        }
                    } else {
                        // For a response that is not 200, a message is shown only when a body with
                        // msg was parsed.
                        if(response.code() == 401) {
                            if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0){
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else if (response.body()?.msg != null) {
                            displayErrorMessage(response.body()?.msg!!)
                        }
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    // Any exception, including a null body hit by !!, ends in hiding the overlay.
                    e.printStackTrace()
                    handleFailedResponse()
                }
            }

            override fun onFailure(call: Call<BaseUserProfileResponse>, t: Throwable) {
                // As in the change request, the toast appears only when there is no connectivity
                // at the time of failure.
                if(!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    /**
     * Clears every user row before saving the new one, so the table is left holding a single user
     * record. Despite its name, this method also saves the record.
     */
    fun deleteUserData(
        userObject: String
    ) {

        SwordNScale.getBravaLorRoomDatabase().userDao.deleteUserData()
        saveUserData(userObject)
    }
    /**
     * Wraps the JSON string in a UserEntity and inserts it, then closes this screen and opens the
     * verify screen. finish only marks the activity to close, so startActivity still works from
     * this context.
     */
    private fun saveUserData(userObject: String) {
        val currentUser = UserEntity(userObject)
        SwordNScale.getBravaLorRoomDatabase().userDao.insertUserData(currentUser)
        finish()
        openVerifyEmailActivity()
    }

    /**
     * Hides the keyboard using the email field's window token. Any exception is printed and
     * ignored.
     */
    private fun hideKeyboard() {
        try {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(newEmailField.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opened in two cases: for an unchanged, unverified email, and after the updated profile has
     * been saved.
     */
    private fun openVerifyEmailActivity(){
        val intent = Intent(this, VerifyEmailFromProfileActivity::class.java)
        startActivity(intent)
    }



    /**
     * Changes the window's soft input mode instead of calling the input method manager, so it
     * takes effect when the window next gets focus or is resized.
     */
    private fun showKeyboard() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }


    /**
     * Creates a new Toast on each call, so a quick run of messages queues up rather than replacing
     * the one on screen.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }



    /**
     * Returns true only when there is an active network and it reports being connected. The !!
     * throws if the connectivity service is unavailable.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Shows a dialog that can't be cancelled and has only an OK button. OK clears the shared popup
     * flag, shows the overlay, and logs out through a new SwordNScale instance.
     */
    fun unauthorizedPopUp() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok"
        )
        { dialog, id ->

            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            dialog.cancel()
            showTempLayout()
            val swordNScaleClass = SwordNScale()
            swordNScaleClass.logoutUser()

        }
        val alert = builder.create()
        // The button is styled in the show listener because AlertDialog.getButton returns null
        // until the dialog has been shown.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor)
            )
            val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.isAllCaps = false
        }
        alert.show()
    }

    /**
     * Hides both the overlay and its loader; every failure path reaches it through
     * handleFailedResponse.
     */
    fun hideTempLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    /**
     * Shown before a request starts and when the logout dialog is confirmed; it blocks taps on the
     * screen while it is visible.
     */
    private fun showTempLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }


    /**
     * The common end of every failure path in both requests. Hiding the overlay makes the form
     * usable again for another try.
     */
    private fun handleFailedResponse() {
        hideTempLayout()
    }
}
