/*
 * Collects a verification code through four input fields and sends it to the API to confirm the
 * user's email, or asks the API to resend the verification email. Each field's text watcher moves
 * focus to the next field and rebuilds code from all four. The verify button calls
 * checkIfEmailVerified only when code has exactly four characters and a network is connected. Both
 * API calls show the loader first and then reach handleFailedResponse to hide it on every outcome.
 * A 401 opens a logout dialog, guarded by a flag on the SwordNScale singleton so that only one is
 * shown at a time.
 */
package com.telnolor.bravalor.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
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
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import com.telnolor.bravalor.retrofit.models.BaseResendVerificationEmailResponse
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyEmailFromProfileActivity : AppCompatActivity(), View.OnClickListener,
    View.OnFocusChangeListener {

    private lateinit var verifyEmail: Button
    private lateinit var resendLink: Button
    /**
     * Last soft-keyboard visibility reported by the KeyboardUtils listener; onResume reads it to
     * show or hide the keyboard again.
     */
    private var keyboardVisible = false
    private lateinit var customToast: Toast
    private var currentMessage: String = ""
    /**
     * The four inputs joined in order and rebuilt by computeCode after every text change. For
     * example, the fields "4", "7", "" and "" give "47", which the verify click rejects because
     * its length is not 4.
     */
    private var code: String = ""

    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var closeActivity: ImageView

    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout
    private lateinit var tempLayout: RelativeLayout

    private lateinit var inputFour: EditText
    private lateinit var inputOne: EditText
    private lateinit var inputTwo: EditText
    private lateinit var inputThree: EditText

    private lateinit var ensureTextview: TextView

    /**
     * Runs when any of the four inputs gains or loses focus. In every case it turns the cursor on
     * in all four fields, not only in v.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
            R.id.inputFour -> {
                showCursor()
            }
            R.id.inputOne -> {
                showCursor()
            }
            R.id.inputThree -> {
                showCursor()
            }
            R.id.inputTwo -> {
                showCursor()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email_from_profile)
        // The activity opens with the keyboard hidden; onResume then switches to the state last
        // recorded in keyboardVisible.
        this.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        customToast = Toast.makeText(this@VerifyEmailFromProfileActivity, "", Toast.LENGTH_SHORT)

        verifyEmail = findViewById(R.id.verifiedEmail)
        resendLink = findViewById(R.id.resendEmail)

        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)

        tempLayout = findViewById(R.id.tempLayout)

        inputOne = findViewById(R.id.inputOne)
        inputTwo = findViewById(R.id.inputTwo)
        inputThree = findViewById(R.id.inputThree)
        inputFour = findViewById(R.id.inputFour)

        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo = findViewById(R.id.parentLayoutTwo)

        ensureTextview = findViewById(R.id.ensureTextview)

        closeActivity.setOnClickListener(this)
        // onClick has no branch for tempLayout, so taps on it do nothing while the loader is
        // shown.
        tempLayout.setOnClickListener(this)
        verifyEmail.setOnClickListener(this)
        resendLink.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        inputOne.setOnClickListener(this)
        inputTwo.setOnClickListener(this)
        inputThree.setOnClickListener(this)
        inputFour.setOnClickListener(this)
        inputOne.onFocusChangeListener = this
        inputTwo.onFocusChangeListener = this
        inputThree.onFocusChangeListener = this
        inputFour.onFocusChangeListener = this

        // Once the first field holds text, focus moves to the second field. computeCode then runs
        // on every change, deletions included, so code always matches the fields.
        inputOne.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputOne.text.toString().isNotEmpty()) {
                    inputTwo.requestFocus()
                }
                computeCode()
            }

        })


        inputTwo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputTwo.text.toString().isNotEmpty()) {
                    inputThree.requestFocus()
                }
                computeCode()
            }

        })


        inputThree.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputThree.text.toString().isNotEmpty()) {
                    inputFour.requestFocus()
                }
                computeCode()
            }

        })

        // The last field has no next field to move to, so it only rebuilds code.
        inputFour.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                computeCode()
            }

        })

        // DONE or GO submits through the same path as tapping verify, and NEXT moves focus and
        // cursor to the following field. Returning true marks every action as handled, so any
        // other action does nothing.
        inputOne.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputTwo.requestFocus()
                    inputTwo.isCursorVisible = true
                }
                return true
            }
        })

        inputTwo.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputThree.requestFocus()
                    inputThree.isCursorVisible = true
                }
                return true
            }
        })

        inputThree.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputFour.requestFocus()
                    inputFour.isCursorVisible = true
                }
                return true
            }
        })

        // Only DONE and GO act here; NEXT is consumed with no effect because no field follows this
        // one.
        inputFour.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                }
                return true
            }
        })

        KeyboardUtils.addKeyboardToggleListener(
            this@VerifyEmailFromProfileActivity,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    // Updates keyboardVisible only when the reported state differs from the stored
                    // one; a repeated report leaves it unchanged.
                    if ((keyboardVisible && isVisible) || (!keyboardVisible && !isVisible)) {
                    } else {
                        keyboardVisible = isVisible
                    }
                }
            })
    }

    /**
     * Shows the progress bar together with tempLayout. The two API calls undo this through
     * handleFailedResponse, but the logout dialog calls it without a matching hide.
     */
    private fun showLoader() {
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.parentLayoutOne -> {
                hideKeyboard()
            }

            R.id.parentLayoutTwo -> {
                hideKeyboard()
            }

            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }

            R.id.resendEmail -> {
                hideKeyboard()
                resendVerificationEmail()
            }

            R.id.verifiedEmail -> {
                Log.v(" test ", " code is $code")
                // Both checks must pass. An empty or partly filled code, such as three characters,
                // gets the invalid-code toast and no request is sent.
                if (code.isNotEmpty() && code.length == 4) {
                    if (isNetworkAvailable()) {
                        hideKeyboard()
                        checkIfEmailVerified(code)
                    } else {
                        showToast(
                            resources.getString(R.string.no_internet)
                        )
                    }
                } else {
                    showToast(
                        resources.getString(R.string.enter_valid_verification_code)
                    )
                }
            }

        }
    }

    private fun checkIfEmailVerified(code: String) {
        showLoader()

        SwordNScale.getApiManagerInstance(1).checkIfEmailVerified(
            code, object : Callback<BaseCheckIfEmailVerifiedResponse> {
                override fun onResponse(
                    call: Call<BaseCheckIfEmailVerifiedResponse>,
                    response: Response<BaseCheckIfEmailVerifiedResponse>
                ) {

                    try {
                        // Success needs HTTP 200 and a body whose success flag is true. The result
                        // is written to the shared emailVerified value: 1 here before the activity
                        // closes, or 0 in the else branch.
                        if (response.code() == 200 && response.isSuccessful &&
                            response.body()!!.success
                        ) {
                            SwordNScale.getInstance().emailVerified = 1
                            finish()
                        } else {
                            SwordNScale.getInstance().emailVerified = 0
                            // A 401 shows the logout dialog only if the shared flag says none is
                            // open. The flag is set before the dialog is shown, so a second 401
                            // does not stack a second dialog.
                            if (response.code() == 401) {
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                // A null body or msg throws into the catch below, so no toast
                                // appears. A message such as "<p>Code sent</p>" is cut from index
                                // 3 to the index of "</p>" (12), giving "Code sent". The cut
                                // assumes the tag starts the string.
                                val message = response.body()?.msg ?: throw NullPointerException()

                                showToast(
                                    if (message.contains("<p>", true))
                                        message.substring(
                                            3, message.indexOf("</p>")
                                        ) else message
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the branches above is only printed, and the loader is
                        // still hidden below.
                        e.printStackTrace()
                    }

                    // Runs after every outcome, including after finish(), so the loader never
                    // stays visible.
                    handleFailedResponse()
                }

                override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
                    // A toast appears only when no network is connected; other failures just hide
                    // the loader.
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
    }

    /**
     * Only hides the loader. It is called after successful responses as well as failed ones.
     */
    private fun handleFailedResponse() {
        hideLoader()
    }

    private fun clearFields() {
        inputOne.setText("")
        inputTwo.setText("")
        inputThree.setText("")
        inputFour.setText("")
        code = ""
        inputOne.requestFocus()
    }

    private fun resendVerificationEmail() {
        showLoader()

        SwordNScale.getApiManagerInstance(1).resendVerificationEmail(object :
            Callback<BaseResendVerificationEmailResponse> {
            override fun onResponse(
                call: Call<BaseResendVerificationEmailResponse>,
                response: Response<BaseResendVerificationEmailResponse>
            ) {

                try {
                    // Unlike the verify call, success here keeps the activity open and shows the
                    // server's message, with a leading <p> tag stripped the same way.
                    if (response.code() == 200 && response.isSuccessful &&
                        response.body()!!.success
                    ) {
                        val message = response.body()?.msg ?: throw NullPointerException()

                        showToast(
                            if (message.contains("<p>", true))
                                message.substring(
                                    3, message.indexOf("</p>")
                                )
                            else message
                        )
                    } else if (response.code() == 401) {
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    } else {
                        val message = response.body()?.msg ?: throw NullPointerException()

                        showToast(
                            if (message.contains("<p>", true))
                                message.substring(
                                    3, message.indexOf("</p>")
                                )
                            else message
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BaseResendVerificationEmailResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })
    }

    private fun resetStatusBarColor() {
        // Sets the status bar to the default color on each resume.
        this.window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity with StaticClass every time it resumes.
        StaticClass.setVerifyEmailFromProfileActivity(this)
        resetStatusBarColor()

        // getUserData is read again for each check. A null result becomes an empty string, so the
        // JSON parse below is skipped.
        val data = (
                if (SwordNScale.getBravaLorRoomDatabase()
                        .userDao.getUserData() != null
                ) SwordNScale.getBravaLorRoomDatabase()
                    .userDao.getUserData() else "")

        // Without stored user data there is no email to show
        if (data.isNotEmpty()) {
            // The stored user JSON must contain an email key, because getString throws when the
            // key is missing.
            val dataObject = JSONObject(data)

            ensureTextview.text =
                resources.getString(R.string.account_verification_code) + "\n" + dataObject.getString("email")
        }

        if (SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() == null
        ) {
            // With no stored user the activity closes. The keyboard lines below still run before
            // finish takes effect.
            finish()
        }

        // Re-applies the last keyboard state seen by the toggle listener, so returning to the
        // activity shows or hides the keyboard as it was before.
        if (keyboardVisible) {
            showKeyboard()
        } else {
            hideKeyboardFull()
        }

    }

    /**
     * Only sets the window's soft input mode; it does not focus any field.
     */
    private fun showKeyboard() {
        this.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    private fun hideKeyboardFull() {
        this.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun showCursor() {
        inputOne.isCursorVisible = true
        inputTwo.isCursorVisible = true
        inputThree.isCursorVisible = true
        inputFour.isCursorVisible = true
    }

    /**
     * Joins the fields in order from one to four. Nothing here limits a field to one character, so
     * the length check in onClick is what requires four characters in total.
     */
    private fun computeCode() {
        code = inputOne.text.toString() + inputTwo.text.toString() +
                inputThree.text.toString() + inputFour.text.toString()
    }

    /**
     * Asks the input method manager to hide the keyboard once for each field's window token. Any
     * exception is printed and not thrown.
     */
    private fun hideKeyboard() {
        try {
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                inputOne.windowToken, 0
            )
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                inputTwo.windowToken, 0
            )
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                inputThree.windowToken, 0
            )
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                inputFour.windowToken, 0
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, the safe call yields null and the result is false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }

    /**
     * Creates and shows a new short Toast on each call.
     */
    private fun showToast(newMessage: String) {
        Toast.makeText(
            this@VerifyEmailFromProfileActivity,
            newMessage,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shows a dialog that cannot be dismissed with back and has a single OK button. Both callers
     * set unauthorizedPopUpDisplayed to 1 before calling it.
     */
    fun unauthorizedPopUp() {
        val dialogBuilder = AlertDialog.Builder(this@VerifyEmailFromProfileActivity)
        dialogBuilder.setMessage(resources.getString(R.string.logged_out))
            .setCancelable(false)
            .setPositiveButton(
                "Ok"
            ) { dialog, id ->
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
                // OK clears the shared flag so a later 401 can show the dialog again. It then
                // shows the loader and starts logout through a new SwordNScale instance.
                dialog.cancel()
                showLoader()
                SwordNScale().logoutUser()
            }

        val alert = dialogBuilder.create()
        // The button is styled inside the show listener, where getButton returns it; the color
        // comes from SwordNScale's current context and all-caps is turned off.
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
            val btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE)

            btnPositive.isAllCaps = false
        }
        alert.show()
    }
}
