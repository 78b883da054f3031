/*
 * Screen that takes an email address, runs light client-side checks and asks the API manager to
 * send a password recovery link. onCreate routes the send button, close icon, overlay, both parent
 * layouts and the email field to onClick and onFocusChange, strips spaces as the user types, and
 * maps the keyboard Done or Go key to a click on the send button. forgotPassword shows an overlay
 * with a loader, then the Retrofit callback shows the server message and finishes on success,
 * raises a single logout dialog on 401, or shows an error. Every callback path ends by hiding the
 * overlay, and closing or going back finishes the screen and starts the login screen.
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseForgotPasswordResponse
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private var currentMessage: String? = ""
    /**
     * Set by the keyboard toggle listener and read in onResume to bring the keyboard back to the
     * state it was in before the pause.
     */
    private var keyboardVisible = false
    /**
     * Stays 1 until the email field's first focus change, which hides the cursor; every later
     * focus change shows it.
     */
    private var firstInstance = 1
    private lateinit var sendRecoveryLink: Button
    private lateinit var customToast: Toast
    private lateinit var emailEditText: EditText
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var closeActivity: ImageView
    private lateinit var tempLayout: RelativeLayout
    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)


        // The keyboard starts hidden so the email field does not open it as soon as the screen
        // appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        sendRecoveryLink = findViewById(R.id.sendRecoveryLink)
        emailEditText = findViewById(R.id.emailEditText)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo = findViewById(R.id.parentLayoutTwo)
        sendRecoveryLink.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        // The overlay has no branch in onClick, so while the loader is shown its clicks are taken
        // and do nothing.
        tempLayout.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        emailEditText.onFocusChangeListener = this
        // Returning true for every action consumes it, so Done and Go go through the same checks
        // as tapping the button.
        emailEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                sendRecoveryLink.performClick()
            }
            true
        })
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // setText fires onTextChanged again, but that pass finds no space, so it stops; "a
                // b@c" becomes "ab@c" with the cursor moved to the end.
                if (s.contains(" ")) {
                    val valueNoSpace = emailEditText.text.toString().replace(" ", "")
                    emailEditText.setText(valueNoSpace)
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Repeated reports of the same state are ignored, so only a real change updates
                // the flag.
                if ((keyboardVisible && isVisible) || !keyboardVisible && !isVisible) {
                    return
                }
                keyboardVisible = isVisible
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.closeActivity -> {
                hideKeyboard()
                openLogin()
            }
            R.id.sendRecoveryLink -> {
                // Empty input is checked first, then only for an "@": "user.example" gets the
                // valid-email message, while "a@" passes.
                if (emailEditText.text.toString() == "") {
                    showToast(resources.getString(R.string.please_enter_an_email))
                    return
                } else if (!emailEditText.text.toString().contains("@")) {
                    showToast(resources.getString(R.string.please_enter_valid_email))
                    return
                }
                // Without a network no request is made, and the overlay is never shown.
                if (isNetworkAvailable()) {
                    hideKeyboard()
                    forgotPassword(emailEditText.text.toString())
                } else {
                    showToast(resources.getString(R.string.no_internet))
                }
            }
            R.id.emailEditText -> showCursor()
            R.id.parentLayoutOne -> hideKeyboard()
            R.id.parentLayoutTwo -> hideKeyboard()
        }
    }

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

    private fun forgotPassword(email_id: String) {
        showTempLayout()
        SwordNScale.getApiManagerInstance(0)!!.forgotPassword(email_id, object : Callback<BaseForgotPasswordResponse> {
            override fun onResponse(call: Call<BaseForgotPasswordResponse>, response: Response<BaseForgotPasswordResponse>) {
                try {
                    // Success needs HTTP 200 and a body whose success flag is true; a null body
                    // falls through to the error branch.
                    if (response.code() == 200 && response.isSuccessful && response.body()?.success == true) {
                        var message = response.body()?.msg ?: ""
                        if (message.contains("<p>", true)) {
                            // Drops the first three characters and cuts at the closing tag:
                            // "<p>Link sent</p>" has "</p>" at index 12, so substring(3, 12) gives
                            // "Link sent". With no closing tag the index is -1, which fails
                            // takeIf, so the cut runs to the end.
                            message = message.substring(3, message.indexOf("</p>", ignoreCase = true).takeIf { it >= 3 } ?: message.length)
                        }
                        showToast(message)
                        // handleFailedResponse still runs after this finish, because it follows
                        // the try block.
                        finish()
                    } else if (response.code() == 401) {

                        // The flag lives on the shared application instance, so only one logout
                        // dialog appears; the dialog's OK button sets it back to 0.
                        if (SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    } else {
                        // Falls back to the HTTP reason phrase when there is no body or no
                        // message.
                        var message = response.body()?.msg ?: response.message()
                        if (message.contains("<p>", true)) {
                            message = message.substring(3, message.indexOf("</p>", ignoreCase = true).takeIf { it >= 3 } ?: message.length)
                        }
                        showToast(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached on every response path, including after an exception, so the overlay
                // never stays up after a reply.
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BaseForgotPasswordResponse>, t: Throwable) {
                // A failure while a network is still present hides the overlay without any
                // message.
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    fun handleFailedResponse() {
        hideTempLayout()
    }

    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // Registers this instance again on each resume.
        StaticClass.setForgotPasswordActivity(this@ForgotPasswordActivity)
        resetStatusBarColor()
        if (keyboardVisible) {
            showKeyboard()
        } else {
            hideKeyboardFull()
        }
    }

    private fun showKeyboard() {
        if (window != null) {
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    private fun hideKeyboardFull() {
        if (window != null) {
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    private fun hideKeyboard() {
        try {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the email field's window token; any error is printed and ignored.
            inputManager.hideSoftInputFromWindow(emailEditText.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showCursor() {
        emailEditText.isCursorVisible = true
    }

    private fun showTempLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }

    private fun hideTempLayout() {
        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun unauthorizedPopUp() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(resources.getString(R.string.logged_out))
        // The dialog cannot be dismissed by back or an outside tap, so OK is the only way out.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton("Ok") { dialog, id ->
            SwordNScale.getInstance()!!.unauthorizedPopUpDisplayed = 0
            dialog.cancel()
            // The overlay is shown again before logoutUser and is not hidden here.
            showTempLayout()
            SwordNScale().logoutUser()
        }
        val alertDialog = alertDialogBuilder.create()
        // Styling is done on show because the dialog's buttons exist only once it is displayed.
        alertDialog.setOnShowListener { dialog ->
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
            val positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positive.isAllCaps = false
        }
        alertDialog.show()
    }

    private fun showToast(newMessage: String) {
        // Each call builds a new Toast, so quick messages can queue one after another.
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * super is not called, so back always leads to the login screen instead of the previous one.
     */
    override fun onBackPressed() {
        openLogin()
    }

    private fun openLogin() {
        // This screen finishes before login starts, so going back from login will not return here.
        finish()
        val intent = Intent(this@ForgotPasswordActivity, LoginSignUpActivity::class.java)
        startActivity(intent)
    }
}
