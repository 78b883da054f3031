/*
 * Lets the user edit an alternate profile name and choose whether it replaces the regular name,
 * then saves both to a server. On create it reads the stored user JSON from the Room database,
 * fills the text field and switch, and keeps the save text dimmed and disabled until the name or
 * switch changes. Saving checks for an empty name when replacement is on, then for a network, then
 * calls the API. A successful reply rewrites the stored user record from the returned data. A
 * progress bar and overlay layout cover the screen during the request, and handleFailedResponse
 * hides them on every outcome path.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseNickNameResponse
import com.telnolor.bravalor.room.BravaLorRoomDatabase
import com.telnolor.bravalor.room.dao.UserDao
import com.telnolor.bravalor.room.entity.UserEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click and focus listener, so onClick and onFocusChange tell views apart
 * by id.
 */
class UseAlternateProfileName : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {
    val actionIndex = 16
    private lateinit var activityHeader: TextView
    private lateinit var alternateName: EditText
    private lateinit var useAlternateNameSwitch: SwitchCompat
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var customToast: Toast
    /**
     * Name last known to be stored. The text watcher compares the field against it, and it is
     * updated after a successful save.
     */
    private var fetchedNickName = ""
    /**
     * Holds "1" or "0" in the same string form as the stored JSON, and is sent unchanged with the
     * update request.
     */
    private var replaceNickName = "0"
    private var originalReplace = "0"
    private lateinit var closeActivity: ImageView
    private lateinit var tempLayout: RelativeLayout
    /**
     * Starts at 1 so that only the first focus change hides the cursor; later focus changes show
     * it.
     */
    private var firstInstanceCursor = 1
    private lateinit var saveText: TextView;
    private var firstInstance = 0;
    private var currentMessage = ""
    /**
     * Kept current by the KeyboardUtils listener so onResume can restore the keyboard to the state
     * it was in.
     */
    private var keyboardVisible = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_alternate_name)
        // The screen opens with the keyboard hidden, even though the name field can take focus.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        alternateName = findViewById(R.id.alternateName);
        useAlternateNameSwitch = findViewById(R.id.useAlternateNameSwitch)
        loaderProgressBar = findViewById(R.id.loaderProgress);
        activityHeader = findViewById(R.id.activityHeader);
        closeActivity = findViewById(R.id.closeActivity);
        tempLayout = findViewById(R.id.tempLayout)
        saveText = findViewById(R.id.saveText);
        saveText.visibility = View.VISIBLE;
        closeActivity.setOnClickListener(this);
        tempLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        alternateName.setOnClickListener(this);
        alternateName.onFocusChangeListener = this;
        // Any toggle enables save, even one back to the stored value. With "1" stored, switching
        // off and on again leaves replaceNickName at "1" but save stays enabled.
        useAlternateNameSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    replaceNickName = "1";
                } else {
                    replaceNickName = "0";
                }
                saveText.isEnabled = true;
                saveText.alpha = 1F;
                hideKeyboard();
            }
        })
        alternateName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Names are compared trimmed, so with "Kai" stored, typing "Kai " keeps save
                // disabled. The setText calls in onCreate and after a save also run through here,
                // and both disable save because the text then equals fetchedNickName.
                if (s.toString().trim() != fetchedNickName.trim()) {
                    saveText.isEnabled = true;
                    saveText.alpha = 1f;
                } else {
                    saveText.isEnabled = false;
                    saveText.alpha = 0.5f;
                }
                // A change that replaces the whole text, such as setText, moves the caret to the
                // end; edits in the middle of the name keep the caret where it is.
                if (start == 0 && count == s.length) {
                    alternateName.setSelection(alternateName.text.length);
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        // Returns true for every action, so the editor consumes them all; only Done and Go go
        // through the same checks as tapping save.
        alternateName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    saveText.performClick();
                }
                return true;
            }
        });
        // The stored record must be a JSON object holding both user_nick_name and
        // user_replace_nick_name; org.json's getString throws JSONException for a missing key, and
        // nothing here catches it.
        val bravaLorRoomDatabase: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase();
        val userDao: UserDao = bravaLorRoomDatabase.userDao;
        val userData = userDao.userData
        val userObject = JSONObject(userData);
        fetchedNickName = userObject.getString("user_nick_name");
        replaceNickName = userObject.getString("user_replace_nick_name");
        originalReplace = userObject.getString("user_replace_nick_name");
        // An empty stored name leaves the field blank and its hint visible.
        if (fetchedNickName.isNotEmpty()) {
            alternateName.setText(fetchedNickName);
        }
        // Only the exact string "1" turns the switch on. Any other value, including "true", leaves
        // it off.
        if (replaceNickName == "1") {
            firstInstance = 1;
            useAlternateNameSwitch.isChecked = true;
        }
        // Remember whether the soft keyboard is currently shown
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (keyboardVisible && !isVisible || !keyboardVisible && isVisible) {
                    keyboardVisible = isVisible
                }
            }

        })
        // This has to run after setText and setting isChecked above, because both fire listeners
        // that enable save.
        saveText.isEnabled = false;
        saveText.alpha = 0.5f;
    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            R.id.saveText -> {
                // The empty check applies only while replacement is on. With the switch off, a
                // blank name is still sent. With the switch on, "   " shows the toast and sends
                // nothing.
                if (replaceNickName == "1") {
                    val newNick = alternateName.text.toString();
                    if (newNick.trim().isEmpty()) {
                        showToast(resources.getString(R.string.please_enter_alternate_profile_name))
                        return;
                    }
                }
                if (isNetworkAvailable()) {
                    hideKeyboard();
                    // The untrimmed text is sent, so surrounding spaces reach the server.
                    updateNickName(alternateName.text.toString(), replaceNickName)
                } else {
                    showToast(resources.getString(R.string.no_internet))
                }
            }
            // tempLayout also routes here but has no branch, so taps on the overlay are swallowed
            // while a request runs.
            R.id.alternateName -> showCursor();
        }
    }

    /**
     * The first focus event, gained or lost, hides the cursor so the caret does not flash on open.
     * Every later focus event shows it, as does tapping the field.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
            R.id.alternateName -> {
                if (firstInstanceCursor == 1) {
                    firstInstanceCursor = 0;
                    alternateName.isCursorVisible = false;
                } else {
                    showCursor();
                }
            }
        }
    }

    /**
     * Shows the loader and the clickable overlay, then sends the name and flag. The outcome is
     * handled asynchronously in the callback below.
     */
    private fun updateNickName(newName: String, replace: String) {
        loaderProgressBar.visibility = View.VISIBLE;
        tempLayout.visibility = View.VISIBLE;
        SwordNScale.getApiManagerInstance(1).updateNickname(newName, replace, object : Callback<BaseNickNameResponse> {
            override fun onResponse(call: Call<BaseNickNameResponse>, response: Response<BaseNickNameResponse>) {
                try {
                    // Success needs HTTP 200 and the body's success flag. A 200 reply with success
                    // false falls through to the error toast with the body's msg.
                    if (response.code() == 200 && response.isSuccessful) {
                        if (response.body()!!.success) {
                            fetchedNickName = newName;
                            // Builds a record with the same keys onCreate reads. Each pass deletes
                            // and re-inserts, so the store ends up holding only the last entry.
                            // With an empty list the store is left unchanged, but fetchedNickName
                            // is still updated.
                            for (userDetails in 0 until response.body()!!.data.size) {
                                val user = JSONObject()
                                // If a put throws, the fields added so far are still written below
                                // as a partial record.
                                try {
                                    user.put("userId", response.body()!!.data[userDetails].userId)
                                    user.put("username", response.body()!!.data[userDetails].username)
                                    user.put("category_name", response.body()!!.data[userDetails].category_name)
                                    user.put("category_id", response.body()!!.data[userDetails].category_id)
                                    user.put("thumb_url", response.body()!!.data[userDetails].thumb_url)
                                    user.put("first_name", response.body()!!.data[userDetails].first_name)
                                    user.put("last_name", response.body()!!.data[userDetails].last_name)
                                    user.put("email", response.body()!!.data[userDetails].email)
                                    user.put("blog_urls", response.body()!!.data[userDetails].blog_urls)
                                    user.put("podcast_urls", response.body()!!.data[userDetails].podcast_urls)
                                    user.put("user_description", response.body()!!.data[userDetails].user_description)
                                    user.put("user_nick_name", response.body()!!.data[userDetails].user_nick_name)
                                    user.put("user_replace_nick_name", response.body()!!.data[userDetails].user_replace_nick_name)
                                    user.put("cover_photo", response.body()!!.data[userDetails].cover_photo)
                                    user.put("profile_photo_thumb", response.body()!!.data[userDetails].profile_photo_thumb)
                                    user.put("profile_photo", response.body()!!.data[userDetails].profile_photo)
                                    user.put("user_url", response.body()!!.data[userDetails].user_url)
                                    user.put("optional_url", response.body()!!.data[userDetails].optional_url)
                                    user.put("users_location_visible", response.body()!!.data[userDetails].users_location_visible)
                                    user.put("onesignal_player_id", response.body()!!.data[userDetails].onesignal_player_id)
                                    user.put("canGoLive", response.body()!!.data[userDetails].canGoLive)
                                    user.put("auth_code", response.body()!!.data[userDetails].auth_code)
                                    user.put("cdn_num", response.body()!!.data[userDetails].cdn_num)
                                    user.put("user_follow_count", response.body()!!.data[userDetails].user_follow_count)
                                    user.put("user_following_count", response.body()!!.data[userDetails].user_following_count)
                                    user.put("user_influencerscore_count", response.body()!!.data[userDetails].user_influencerscore_count)
                                    user.put("blog_video", response.body()!!.data[userDetails].blog_video)
                                    user.put("blog_video_thumb", response.body()!!.data[userDetails].blog_video_thumb)
                                    user.put("blog_description", response.body()!!.data[userDetails].blog_description)
                                    user.put("blog_title", response.body()!!.data[userDetails].blog_title)
                                    user.put("is_blog_video_uploaded", response.body()!!.data[userDetails].is_blog_video_uploaded)
                                    user.put("show_blog", response.body()!!.data[userDetails].show_blog)
                                    user.put("verified", response.body()!!.data[userDetails].verified)
                                    user.put("token", response.body()!!.data[userDetails].token)
                                    user.put("is_private", response.body()!!.data[userDetails].is_private)
                                    user.put("is_featured_profile", response.body()!!.data[userDetails].is_featured_profile)
                                    user.put("collection_id", response.body()!!.data[userDetails].collection_id)
                                    user.put("user_type", response.body()!!.data[userDetails].user_type)
                                    user.put("is_published", response.body()!!.data[userDetails].is_published)
                                    user.put("shopify_customer_id", response.body()!!.data[userDetails].shopify_customer_id)
                                    user.put("login_provider", response.body()!!.data[userDetails].login_provider)
                                    user.put("charity_id", response.body()!!.data[userDetails].charity_id)
                                    user.put("charity_name", response.body()!!.data[userDetails].charity_name)
                                    user.put("app_use_preference_ids", response.body()!!.data[userDetails].app_use_preference_ids)
                                    user.put("creator_type_id", response.body()!!.data[userDetails].creator_type_id)
                                    user.put("creator_type", response.body()!!.data[userDetails].creator_type)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The delete must come before the insert so that a single user row
                                // remains.
                                val bravaLorRoomDatabase: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase();
                                bravaLorRoomDatabase.userDao.deleteUserData();
                                val bravaLorRoomDatabaseForUserInsert: BravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase();
                                bravaLorRoomDatabaseForUserInsert.userDao.insertUserData(UserEntity(user.toString()))
                            }
                            showToast(resources.getString(R.string.updated_alternate_profile_name))
                            // Since fetchedNickName already equals newName, the text watcher
                            // disables save again and moves the caret to the end.
                            alternateName.setText(newName)
                            // Hides the loader on success too; the return skips the second call at
                            // the end of onResponse.
                            handleFailedResponse();
                            return;
                        }
                    }
                    // The flag on the application instance limits this to one logout dialog at a
                    // time; it is cleared when that dialog's button is tapped.
                    if (response.code() == 401) {
                        if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1;
                            unauthorizedPopUp();
                        }
                    } else {
                        // With no body, the status message is shown.
                        var msg = response.body()?.msg ?: response.message()
                        // Strips a wrapping paragraph tag: "<p>Name taken</p>" becomes
                        // substring(3, 13), "Name taken". The contains check ignores case but
                        // indexOf does not, so with no exact "</p>" substring throws, the catch
                        // below takes it, and no toast is shown.
                        if (msg.contains("<p>", true)) {
                            msg = msg.substring(3, msg.indexOf("</p>"))
                        }
                        showToast(msg)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                handleFailedResponse();
            }

            // Only a missing network produces a message. Other transport failures just hide the
            // loader.
            override fun onFailure(call: Call<BaseNickNameResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse();
            }
        })
    }
    /**
     * Despite its name, this is also called after a successful save. It only hides the loader and
     * overlay.
     */
    fun handleFailedResponse() {
        loaderProgressBar.visibility = View.GONE;
        tempLayout.visibility = View.GONE;
    }
    /**
     * Uses the name field's window token, which exists only while the view is attached. Any
     * exception is printed and ignored.
     */
    fun hideKeyboard() {
        try {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(alternateName.windowToken, 0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    private fun showCursor() {
        alternateName.isCursorVisible = true;
    }

    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default);
    }

    /**
     * Registers this instance with StaticClass on each resume and restores the keyboard mode from
     * keyboardVisible. The mode only sets how the window treats the keyboard and does not show or
     * hide it at once.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setUseAlternateProfileName(this);
        resetStatusBarColor();
        activityHeader.text = resources.getString(R.string.alternate_name);
        if (keyboardVisible) {
            showKeyboard()
        } else {
            hideKeyboardFull()
        }
    }
    private fun showKeyboard() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Creates a new toast for each message, so quick messages can queue up instead of replacing
     * each other.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no active network or when it is present but not connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * The dialog cannot be dismissed without tapping the button. Tapping it clears the
     * application-level flag, covers the screen with the loader, and calls logoutUser on a newly
     * constructed SwordNScale.
     */
    fun unauthorizedPopUp() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialogInterface, i ->
            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 0
            dialogInterface.cancel()
            loaderProgressBar.visibility = View.VISIBLE
            tempLayout.visibility = View.VISIBLE
            val swordNScale: SwordNScale = SwordNScale()
            swordNScale.logoutUser()
        })
        val dialog = builder.create()
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface?) {
                // The button colour and case are applied in onShow because dialog buttons do not
                // exist until the dialog is shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext()!!.getColor(R.color.buttonOptionsColor))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false)
            }
        })
        dialog.show()
    }
}
