/*
 * Runs a change-password screen: three password fields are checked on the device and then sent
 * through the API manager's changePassword call, and the result comes back in a Retrofit callback.
 * While a request is in flight, the SwordNScale instance's disableBackButton flag is set to 1 and
 * the loader overlay is shown. A failed response clears the flag and hides the overlay, and
 * onResume also clears the flag. Keyboard Done/Go on any field runs the same path as tapping the
 * button. Next moves focus from the old field to the new one and then to the confirm field, and
 * text watchers remove spaces as they are typed. On success the server message is shown without
 * its paragraph tag and the home screen is opened; a 401 response shows a logged-out dialog, at
 * most once while unauthorizedPopUpDisplayed is set.
 */
package com.telnolor.bravalor.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.telnolor.bravalor.retrofit.models.BaseChangePasswordResponse
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Covers deprecated platform calls used below, such as NetworkInfo, activeNetworkInfo and
 * onBackPressed.
 */
@Suppress("DEPRECATION")
class ChangePasswordActivity : AppCompatActivity(), View.OnClickListener,
    View.OnFocusChangeListener {

    /* Declaration of various objects */

    private lateinit var tempLayout : RelativeLayout

    /**
     * The three fields share the same space stripping, focus handling and cursor rules; their text
     * is read only when the changePassword button is handled.
     */
    private lateinit var confirmNewPassword : EditText
    private lateinit var newPassword : EditText
    private lateinit var oldPassword : EditText

    private lateinit var changePassword : Button

    /**
     * Shown and hidden together with tempLayout by showLoader and hideLoader.
     */
    private lateinit var loaderProgressBar : ProgressBar

    private lateinit var activityHeader : TextView

    private lateinit var closeActivity : ImageView

    /* Declaration of various variables */

    val actionIndex = 4

    /**
     * Last keyboard visibility reported by KeyboardUtils; onResume uses it to choose whether the
     * window asks for the keyboard or hides it.
     */
    private var keyboardVisible = false
    private var customToast: Toast? = null
    private var currentMessage = ""
    /**
     * Starts at 1 and is shared by all three fields, so only the first focus event of the activity
     * hides the cursor; after that it stays 0 and every focus change shows the cursors.
     */
    private var firstInstance = 1

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

        // Keeps the keyboard closed when the screen opens, even though a field may receive focus.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        customToast = Toast.makeText(this@ChangePasswordActivity, "", Toast.LENGTH_SHORT)

        oldPassword = findViewById(R.id.oldPassword)
        newPassword = findViewById(R.id.newPassword)
        confirmNewPassword = findViewById(R.id.confirmNewPassword)

        changePassword = findViewById(R.id.changePassword)

        loaderProgressBar = findViewById(R.id.loaderProgress)

        activityHeader = findViewById(R.id.activityHeader)

        closeActivity = findViewById(R.id.closeActivity)

        tempLayout = findViewById(R.id.tempLayout)

        /* Set Our onClick Listener */

        changePassword.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        // Setting a listener makes the overlay clickable, so taps on it are handled by the empty
        // tempLayout branch in onClick.
        tempLayout.setOnClickListener(this)

        // Tapping a field shows the cursors again, which undoes the cursor hidden by the first
        // focus event.
        oldPassword.setOnClickListener(this)
        newPassword.setOnClickListener(this)
        confirmNewPassword.setOnClickListener(this)

        oldPassword.onFocusChangeListener = this
        newPassword.onFocusChangeListener = this
        confirmNewPassword.onFocusChangeListener = this

        /* The state of editText in response to IME_OPTIONS */

        oldPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every action, so the keyboard's default handling never runs for
            // this field, even for actions not matched here.
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO){
                    // Done or Go reuses the button click, so the same checks and network test
                    // apply.
                    changePassword.performClick()
                } else if(actionId == EditorInfo.IME_ACTION_NEXT){
                    // Next moves focus along the chain from old to new to confirm, and the cursor
                    // is turned on explicitly.
                    newPassword.requestFocus()
                    newPassword.isCursorVisible = true
                }
                return true
            }
        })

        newPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO){
                    changePassword.performClick()
                } else if(actionId == EditorInfo.IME_ACTION_NEXT){
                    confirmNewPassword.requestFocus()
                    confirmNewPassword.isCursorVisible = true
                }
                return true
            }
        })

        // The last field handles only Done and Go; Next is still consumed and does nothing.
        confirmNewPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO){
                    changePassword.performClick()
                }
                return true
            }
        })

        newPassword.addTextChangedListener(object : TextWatcher {
            // Typing "ab c" makes the field "abc". The setText call fires this watcher again, but
            // the new text has no space, so it stops after one extra pass.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { //check if newPassword contains space
                if (s.contains(" ") == true) {
                    val result = newPassword.text.toString().replace(" ", "")
                    newPassword.setText(result)
                    // setText replaces the whole content, so the caret is put back at the end; a
                    // space typed mid-text therefore also moves the caret to the end.
                    newPassword.setSelection(newPassword.text.length)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable) {

            }
        })

        confirmNewPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { //check if confirmNewPassword contains space
                if (s.contains(" ") == true) {
                    val result = confirmNewPassword.text.toString().replace(" ", "")
                    confirmNewPassword.setText(result)
                    confirmNewPassword.setSelection(confirmNewPassword.text.length)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable) {

            }
        })

        oldPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { //check if oldPassword contains space
                if (s.contains(" ") == true) {
                    val result = oldPassword.text.toString().replace(" ", "")
                    oldPassword.setText(result)
                    oldPassword.setSelection(oldPassword.text.length)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable) {

            }
        })

        KeyboardUtils.addKeyboardToggleListener(this@ChangePasswordActivity, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Only changes the flag when the reported state differs from the stored one, so in
                // effect it records the latest visibility.
                if (keyboardVisible && isVisible || !keyboardVisible && !isVisible) { //do nothing
                } else { //reset variable
                    keyboardVisible = isVisible
                }
            }
        })
    }

    override fun onBackPressed() {
        // While a request is in flight the flag is 1 and back is ignored; otherwise back goes
        // through the close handler, which hides the keyboard before finishing.
        if (SwordNScale.getInstance().disableBackButton != 1) closeActivity.performClick()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // A null view would throw here; the ids below are the only ones handled.
        when (v!!.id) {
            R.id.oldPassword -> {
                // The first field to get focus hides its cursor and spends the shared flag, so
                // later focus changes on any field go to showCursor.
                if (firstInstance == 1) {
                    firstInstance = 0
                    oldPassword.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
            R.id.newPassword -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    newPassword.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
            R.id.confirmNewPassword -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    confirmNewPassword.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

            // Absorbs taps on the loader overlay.
            R.id.tempLayout -> { //do nothing
            }

            R.id.closeActivity -> { //close activity
                hideKeyboard()

                finish()
            }

            R.id.oldPassword -> { //show cursor
                showCursor()
            }
            R.id.newPassword -> { //show cursor
                showCursor()
            }
            R.id.confirmNewPassword -> { //show cursor
                showCursor()
            }

            // The checks run in order. With any field empty, the user sees the enter-all-fields
            // toast. With "abc" in the new and confirm fields, the user sees the too-short toast,
            // because at least 6 characters are needed. With "abcdef" and "abcdeg", the user sees
            // the mismatch toast. Only matching passwords of at least 6 characters reach the
            // network check.
            R.id.changePassword -> { //change password

                val oldPassword = oldPassword.getText().toString()
                val newPassword = newPassword.getText().toString()
                val confirmNewPassword = confirmNewPassword.getText().toString()

                when {
                    oldPassword.isNotEmpty() && newPassword.isNotEmpty()
                            && confirmNewPassword.isNotEmpty() -> {
                        if (newPassword.length < 6) { //less than 6 characters
                            showToast(resources.getString(R.string.password_must_be_more_than_five))
                        } else if (newPassword != confirmNewPassword) { //password not matching
                            showToast(resources.getString(R.string.passwords_not_matching))
                        } else if (newPassword == confirmNewPassword) { //passwords match
                            // Connectivity is checked before anything is sent, and the keyboard is
                            // closed so that it does not cover the loader.
                            if (isNetworkAvailable()) {
                                hideKeyboard()
                                changePassword(oldPassword, newPassword)
                            } else { //no internet
                                showToast(resources.getString(R.string.no_internet))
                            }
                        }
                    }
                    else -> { //not all fields entered
                        showToast(resources.getString(R.string.enter_all_fields))
                    }
                }
            }
        }
    }

    private fun hideKeyboard() {
        // Hides the keyboard against each field's window token; any exception is printed and
        // ignored.
        try {
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                oldPassword.windowToken,
                0
            )
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                newPassword.windowToken,
                0
            )
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                confirmNewPassword.windowToken,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun changePassword(oldPassword: String, newPassword: String) {

        // Locks back before the loader appears. Only the failure paths and onResume release it;
        // the success path leaves it set while moving to the home screen.
        SwordNScale.getInstance().disableBackButton = 1

        showLoader()

        val data = SwordNScale.getApiManagerInstance(1)
        data.changePassword(
            oldPassword,
            newPassword,
            object : Callback<BaseChangePasswordResponse?> {
                override fun onResponse(
                    call: Call<BaseChangePasswordResponse?>,
                    response: Response<BaseChangePasswordResponse?>
                ) {
                    try {

                        // Success needs code 200, isSuccessful and a true success field. A missing
                        // body or message raises an exception that is caught below, so neither the
                        // toast nor the redirect happens.
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            val message : String? = response.body()?.msg
                            if (message == null) throw NullPointerException()
                            showToast(stripParagraph(message))

                            SwordNScale().redirectToHomeActivity()
                        } else {
                            // A 401 shows the logged-out dialog only if no such dialog is already
                            // flagged as shown. For other codes, Retrofit gives a null body on
                            // non-2xx responses, so a message is shown only for a 2xx reply whose
                            // success is false.
                            if(response.code() == 401) {
                                if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                val message : String? = response.body()?.msg
                                if (message != null) showToast(stripParagraph(message))
                            }

                            // Every non-success response, 401 included, hides the loader and
                            // re-enables back.
                            handleFailedResponse()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<BaseChangePasswordResponse?>, t: Throwable) {
                    // The no-internet toast appears only when the device is offline; other
                    // transport failures just restore the screen.
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }

                    handleFailedResponse()
                }
            })
    }

    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * On each return to the screen, this registers the activity with StaticClass, restores the
     * status bar colour and the header, reapplies the last keyboard state and clears the
     * back-button lock.
     */
    override fun onResume() {

        super.onResume()

        StaticClass.setChangePasswordActivity(this)

        resetStatusBarColor()

        activityHeader.text = resources.getString(R.string.change_password)

        if (keyboardVisible) showKeyboard()
        else hideKeyboardFull()

        // Clears the lock even if a request started before the pause is still pending.
        SwordNScale.getInstance().disableBackButton = 0
    }

    private fun showCursor() { //control cursor visibility
        newPassword.isCursorVisible = true
        oldPassword.isCursorVisible = true
        confirmNewPassword.isCursorVisible = true
    }

    /**
     * Shows the logged-out toast through a new SwordNScale object, then closes this screen.
     */
    fun onLogout() {
        SwordNScale().displayLoggedOutToast()

        finish()
    }

    /**
     * Builds a new short toast each time, so messages shown in quick succession queue one after
     * another.
     */
    private fun showToast(newMessage: String) { //show short toast
            Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the text inside the first paragraph tag. For "<p>Saved</p>", start is 3 and "</p>" is
     * found at 8, so substring(3, 8) gives "Saved". Without "</p>", the rest is kept.
     */
    private fun stripParagraph(message: String): String {
        // The match ignores case, so "<P>Saved</P>" also gives "Saved"; text without the tag comes
        // back unchanged.
        if (!message.contains("<p>", true)) return message
        val startSignIndex = message.indexOf("<p>", 0, true) + "<p>".length
        var endSignIndex = message.indexOf("</p>", startSignIndex, true)
        if (endSignIndex < 0) endSignIndex = message.length
        return message.substring(startSignIndex, endSignIndex)
    }

    /**
     * Only sets the window's soft-input mode; the keyboard opens when the window next applies that
     * mode.
     */
    private fun showKeyboard() { //set window softInputModes to SOFT_INPUT_STATE_VISIBLE
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull() { //set window softInputModes to SOFT_INPUT_STATE_HIDDEN
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Returns false when there is no active network and true only when the active network reports
     * that it is connected.
     */
    fun isNetworkAvailable(): Boolean { //check network connectivity
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The dialog cannot be dismissed by back or by an outside tap. Ok clears the popup flag,
     * closes the dialog, shows the loader and starts the logout.
     */
    fun unauthorizedPopUp() { //show logged out message
        val myBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        myBuilder.setMessage(resources.getString(R.string.logged_out))
        myBuilder.setCancelable(false)
        myBuilder.setPositiveButton("Ok",
            DialogInterface.OnClickListener { dialog, which ->
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0

                dialog.cancel()

                showLoader()
                SwordNScale().logoutUser()
            })

        val alertDialog: AlertDialog = myBuilder.create()
        // The positive button exists only once the dialog is shown, so its colour and casing are
        // set in the show listener.
        alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface) {
                val okButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                okButton.setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
                okButton.setAllCaps(false)
            }
        })
        alertDialog.show()
    }

    /**
     * Shared clean-up for failed responses: hides the overlay and lets back close the screen
     * again.
     */
    private fun handleFailedResponse() {
        hideLoader()

        SwordNScale.getInstance().disableBackButton = 0
    }

    /**
     * The overlay is made visible along with the spinner, and its empty click handler absorbs taps
     * while the request runs.
     */
    private fun showLoader() {
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }
}
