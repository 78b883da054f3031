/*
 * Collects a new account's first name, last name, email and password, checks them on the device,
 * and hands them to ConfirmEmailActivity as intent extras, one of them a JSON user object.
 * onCreate binds the views and sends every click to onClick and every field focus change to
 * onFocusChange. It also makes the keyboard's Next key step through the fields in order and its
 * Done or Go key press the create-account button. Spaces are stripped from the email and both
 * password fields as they are typed, and the last keyboard visibility is recorded in
 * keyboardVisible, which onResume uses to choose the soft input state. The close icon, the back
 * key and the sign-in link all finish this screen and start LoginSignUpActivity.
 */
package com.telnolor.bravalor.activities

import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.telnolor.bravalor.R
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import java.util.Random

import org.json.JSONObject

/**
 * The activity is its own click and focus listener, so onClick and onFocusChange each pick their
 * action by the id of the view passed in.
 */
class SignUpActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Sent as userType in the JSON user object; no code here changes it.
     */
    private var userType = "fan"
    /**
     * Starts at 1, and the first focus event on any of the five fields sets it to 0 and hides only
     * that field's cursor; every later focus event shows all cursors.
     */
    private var firstInstance = 1
    private lateinit var createAccountButton: Button
    private lateinit var signInWithExisting: TextView
    private lateinit var firstNameEdittext: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEdittext: EditText
    private lateinit var lastNameEdittext: EditText
    private var loaderProgressBar: ProgressBar? = null
    private lateinit var tempLayout: RelativeLayout
    private lateinit var closeActivity: ImageView
    private var customToast: Toast? = null
    private var currentMessage = ""
    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout
    /**
     * Last visibility reported by the KeyboardUtils listener; onResume reads it to request either
     * the visible or the hidden soft input state.
     */
    private var keyboardVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        // ADJUST_RESIZE lets the layout shrink when the keyboard opens, and STATE_ALWAYS_HIDDEN
        // keeps the keyboard from opening when the window first gains focus.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        createAccountButton = findViewById(R.id.createAccountButton)
        signInWithExisting = findViewById(R.id.signInWithExisting)
        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEdittext)
        confirmPasswordEdittext = findViewById(R.id.confirmPasswordEdittext)
        firstNameEdittext = findViewById(R.id.firstNameEdittext)
        lastNameEdittext = findViewById(R.id.lastNameEdittext)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        tempLayout = findViewById(R.id.tempLayout)
        closeActivity = findViewById(R.id.closeActivity)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo = findViewById(R.id.parentLayoutTwo)
        // The five edit texts are registered too, so tapping a field reaches onClick, which shows
        // the cursors.
        createAccountButton.setOnClickListener(this)
        signInWithExisting.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        firstNameEdittext.setOnClickListener(this)
        lastNameEdittext.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        passwordEditText.setOnClickListener(this)
        confirmPasswordEdittext.setOnClickListener(this)

        firstNameEdittext.onFocusChangeListener = this
        lastNameEdittext.onFocusChangeListener = this
        emailEditText.onFocusChangeListener = this
        passwordEditText.onFocusChangeListener = this
        confirmPasswordEdittext.onFocusChangeListener = this

        // Next on each field moves focus to the following one (first name, last name, email,
        // password, confirm), and Done or Go runs the same validation as tapping the button.
        // Returning true for every action id consumes it, so the keyboard's default handling never
        // runs.
        firstNameEdittext.setOnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                createAccountButton.performClick()
            } else if (id == EditorInfo.IME_ACTION_NEXT) {
                lastNameEdittext.requestFocus()
                lastNameEdittext.isCursorVisible = true
            }
            true
        }

        lastNameEdittext.setOnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                createAccountButton.performClick()
            } else if (id == EditorInfo.IME_ACTION_NEXT) {
                emailEditText.requestFocus()
                emailEditText.isCursorVisible = true
            }
            true
        }

        emailEditText.setOnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                createAccountButton.performClick()
            } else if (id == EditorInfo.IME_ACTION_NEXT) {
                passwordEditText.requestFocus()
                passwordEditText.isCursorVisible = true
            }
            true
        }

        passwordEditText.setOnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                createAccountButton.performClick()
            } else if (id == EditorInfo.IME_ACTION_NEXT) {
                confirmPasswordEdittext.requestFocus()
                confirmPasswordEdittext.isCursorVisible = true
            }
            true
        }

        // The last field has no Next target, so only Done or Go does anything here.
        confirmPasswordEdittext.setOnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                createAccountButton.performClick()
            }
            true
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    emailEditText.setText(emailEditText.text.toString().replace(" ", ""))
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Same stripping as the email field, so a password can never contain a space.
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    passwordEditText.setText(passwordEditText.text.toString().replace(" ", ""))
                    passwordEditText.setSelection(passwordEditText.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Stripped the same way as the password, so both texts compare equal after the same edits.
        confirmPasswordEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.contains(" ")) {
                    confirmPasswordEdittext.setText(confirmPasswordEdittext.text.toString().replace(" ", ""))
                    confirmPasswordEdittext.setSelection(confirmPasswordEdittext.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The check passes exactly when the report differs from the stored flag, so the flag
        // always ends equal to the latest report.
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if ((!keyboardVisible && isVisible) || (keyboardVisible && !isVisible)) {
                    keyboardVisible = isVisible
                }
            }
        })
    }

    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * Each resume registers this instance with StaticClass, resets the status bar color, and asks
     * for the keyboard to be visible or hidden according to the last recorded state.
     */
    override fun onResume() {
        super.onResume()
        StaticClass.setSignUpActivity(this)
        resetStatusBarColor()
        if (keyboardVisible) {
            showKeyboard()
        } else {
            hideKeyboardFull()
        }
    }

    /**
     * Undoes the hidden cursor that the first focus event sets, on all five fields at once.
     */
    private fun showCursor() {
        firstNameEdittext.isCursorVisible = true
        lastNameEdittext.isCursorVisible = true
        emailEditText.isCursorVisible = true
        passwordEditText.isCursorVisible = true
        confirmPasswordEdittext.isCursorVisible = true
    }

    /**
     * Back leaves for the login screen through openLogin rather than only finishing this one.
     */
    override fun onBackPressed() {
        openLogin()
    }

    override fun onClick(v: View?) {
        // The !! throws on a null view; every registered listener passes its own view.
        when (v!!.id) {
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
                // Finishing first removes this screen from the back stack, so back from the login
                // screen does not come here.
                val intent = Intent(this@SignUpActivity, LoginSignUpActivity::class.java)
                startActivity(intent)
            }

            R.id.parentLayoutOne -> {
                hideKeyboard()
            }

            R.id.parentLayoutTwo -> {
                hideKeyboard()
            }

            R.id.createAccountButton -> {
                // Checks run in order and the first failure shows its message and stops: any empty
                // field, an email without "@", a password under 6 characters, a mismatched
                // confirmation, then no network. For example, a filled form with a valid email and
                // password "abc12" fails on length (5 < 6) even when the confirmation matches.
                // Name fields are not stripped, so a name of only spaces passes the empty check.
                if (emailEditText.text.toString() == "" || passwordEditText.text.toString() == "" || confirmPasswordEdittext.text.toString() == "" ||
                    firstNameEdittext.text.toString() == "" || lastNameEdittext.text.toString() == ""
                ) {
                    val errorMsg = resources.getString(R.string.enter_all_fields)
                    showToast(errorMsg)
                } else if (!emailEditText.text.toString().contains("@")) {
                    val errorMsg = resources.getString(R.string.please_enter_valid_email)
                    showToast(errorMsg)
                } else if (passwordEditText.text.toString().length < 6) {
                    val errorMsg = resources.getString(R.string.password_must_be_more_than_five)
                    showToast(errorMsg)
                } else if (passwordEditText.text.toString() != confirmPasswordEdittext.text.toString()) {
                    val errorMsg = resources.getString(R.string.passwords_not_matching)
                    showToast(errorMsg)
                } else if (!isNetworkAvailable()) {
                    val errorMsg = resources.getString(R.string.no_internet)
                    showToast(errorMsg)
                } else {
                    hideKeyboard()
                    // nextInt(10000) gives 0 to 9999 and %04d pads it to four digits, so Ann, Lee
                    // and a draw of 42 give url "AnnLee0042"; the names are joined as typed, with
                    // no separator.
                    val random = Random()
                    // Only password, first and last name, userType, url and key get entered
                    // values; social is the string "false", provider is "email" and the other keys
                    // are empty strings. The email is not in this object.
                    val jsonObject = JSONObject()
                    jsonObject.put("password", passwordEditText.text.toString())
                    jsonObject.put("firstName", firstNameEdittext.text.toString())
                    jsonObject.put("lastName", lastNameEdittext.text.toString())
                    jsonObject.put("referralId", "")
                    jsonObject.put("photoUrl", "")
                    jsonObject.put("phone", "")
                    jsonObject.put("socialId", "")
                    jsonObject.put("social", "false")
                    jsonObject.put("provider", "email")
                    jsonObject.put("providerUUI", "")
                    jsonObject.put("secret", "")
                    jsonObject.put("socialProfileUrl", "")
                    jsonObject.put("followersCount", "")
                    jsonObject.put("displayName", "")
                    jsonObject.put("websiteUrl", "")
                    jsonObject.put("verified", "")
                    jsonObject.put("socialUsername", "")
                    jsonObject.put("recapcha", "")
                    jsonObject.put("userType", userType)
                    // First name, last name and a random four-digit suffix
                    jsonObject.put(
                        "url",
                        firstNameEdittext.text.toString() + lastNameEdittext.text.toString() + String.format(
                            "%04d",
                            random.nextInt(10000)
                        )
                    )
                    // The same fixed key value is sent on every sign-up.
                    jsonObject.put("key", "app")

                    // Unlike the close and sign-in paths, this one does not call finish, so this
                    // screen stays beneath ConfirmEmailActivity with its fields filled.
                    val intent = Intent(this@SignUpActivity, ConfirmEmailActivity::class.java)
                    intent.putExtra("email", emailEditText.text.toString())
                    // The user object travels as serialized JSON text, and the email travels as
                    // its own extra.
                    intent.putExtra("userObject", jsonObject.toString())
                    startActivity(intent)
                }
            }
            R.id.firstNameEdittext -> {
                showCursor()
            }
            R.id.lastNameEdittext -> {
                showCursor()
            }
            R.id.emailEditText -> {
                showCursor()
            }
            R.id.passwordEdittext -> {
                showCursor()
            }
            R.id.confirmPasswordEdittext -> {
                showCursor()
            }
            // Hides the keyboard before leaving, then follows the same path as the back key.
            R.id.signInWithExisting -> {
                hideKeyboard()
                openLogin()
            }
        }
    }

    private fun openLogin() {
        finish()
        val intent = Intent(this@SignUpActivity, LoginSignUpActivity::class.java)
        startActivity(intent)
    }

    /**
     * Asks the input method service to hide the keyboard for each field's window token in turn.
     * Any exception is printed and swallowed, so callers such as the close branch still go on to
     * finish.
     */
    private fun hideKeyboard() {
        try {
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(emailEditText.windowToken, 0)
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(passwordEditText.windowToken, 0)
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(confirmPasswordEdittext.windowToken, 0)
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(firstNameEdittext.windowToken, 0)
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(lastNameEdittext.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * hasFocus is ignored, so both gaining and losing focus count. The first event of either kind
     * on any field hides only that field's cursor and clears firstInstance, and every later event
     * shows the cursors on all five fields.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
            R.id.firstNameEdittext -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    firstNameEdittext.isCursorVisible = false
                } else {
                    showCursor()
                }
            }

            R.id.lastNameEdittext -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    lastNameEdittext.isCursorVisible = false
                } else {
                    showCursor()
                }
            }

            R.id.emailEditText -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    emailEditText.isCursorVisible = false
                } else {
                    showCursor()
                }
            }

            R.id.passwordEdittext -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    passwordEditText.isCursorVisible = false
                } else {
                    showCursor()
                }
            }

            R.id.confirmPasswordEdittext -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    confirmPasswordEdittext.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
        }
    }

    /**
     * Builds a new short Toast for every message and does not use customToast.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(this@SignUpActivity, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * True only when there is an active network and it reports connected; a null active network
     * gives false, and the !! throws if the service lookup returns null.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun showKeyboard() {
        // Keeps ADJUST_RESIZE from onCreate and only changes the state flag, asking for the
        // keyboard to be shown.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * Uses STATE_HIDDEN here rather than the STATE_ALWAYS_HIDDEN set in onCreate, and keeps
     * ADJUST_RESIZE the same.
     */
    private fun hideKeyboardFull() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
