/*
 * Runs the screen where a user types a four-digit email verification code into four one-character
 * fields, sends it to the server, and can ask for a new email or go change the address. Text
 * watchers rebuild the shared `code` field after every edit and move focus forward. The verify
 * button, or Done/Go on the keyboard, checks the length and the connection before calling
 * checkIfEmailVerified. Both network calls show an overlay loader first, and every callback path
 * hides it again through handleFailedResponse. On success the app-wide emailVerified flag is set,
 * any plan screen waiting in StaticClass is told, and this screen finishes.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import com.telnolor.bravalor.retrofit.models.BaseResendVerificationEmailResponse
import com.telnolor.bravalor.room.dao.UserDao
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click and focus listener for every view wired in onCreate, so onClick
 * and onFocusChange dispatch on the view id alone.
 */
class VerifyEmailActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Holds the four fields' text joined in order. computeCode rebuilds it after each edit and
     * clearFields resets it, so it is empty until the first keystroke.
     */
    private var code = ""
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var verifyEmail: Button
    private lateinit var resendLink: Button
    private lateinit var customToast: Toast
    private lateinit var tempLayout: RelativeLayout
    private lateinit var closeActivity: ImageView
    private lateinit var clickHere: TextView
    private lateinit var ensureTextview: TextView
    private lateinit var inputOne: EditText
    private lateinit var inputTwo: EditText
    private lateinit var inputThree: EditText
    private lateinit var inputFour: EditText
    private lateinit var parentLayoutOne: RelativeLayout
    private lateinit var parentLayoutTwo: RelativeLayout
    /**
     * Changed only by the KeyboardUtils toggle listener and read in onResume, so the keyboard
     * comes back in the state it had when the user left.
     */
    private var keyboardVisible = false
    private var currentMessage = ""

    /**
     * Gaining or losing focus in any of the four fields makes the cursor visible in all of them,
     * because hasFocus is never checked.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.inputOne -> showCursor()
            R.id.inputTwo -> showCursor()
            R.id.inputThree -> showCursor()
            R.id.inputFour -> showCursor()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            R.id.verifiedEmail -> {
                Log.v(" test ", " code is $code")
                // Only a code of exactly four characters is sent. For example, fields "1", "2", ""
                // and "4" give "124", length 3, so a toast is shown and no request is made.
                if (code.isNotEmpty() && code.length==4) {
                    // Connectivity is checked first so an offline user gets an immediate toast
                    // instead of a failed request.
                    if (isNetworkAvailable) {
                        hideKeyboard()
                        checkIfEmailVerified(code)
                    } else {
                        showToast(this.resources.getString(R.string.no_internet))
                    }
                } else
                    showToast(this.resources.getString(R.string.enter_valid_verification_code))
            }
            // This screen is not finished here, so coming back from ChangeEmailActivity runs
            // onResume, which reads the stored email again and shows it.
            R.id.clickHere -> {
                hideKeyboard()
                val changeEmailIntent = Intent(this, ChangeEmailActivity::class.java)
                startActivity(changeEmailIntent)
            }
            R.id.resendEmail-> {
                hideKeyboard()
                resendVerificationEmail()
            }
            // Tapping either background layout only dismisses the keyboard.
            R.id.parentLayoutOne->{
                hideKeyboard()
            }
            R.id.parentLayoutTwo->{
                hideKeyboard()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)
        // Keeps the keyboard from opening by itself when the screen appears.
        window?.setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_STATE_HIDDEN)
        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        verifyEmail = findViewById(R.id.verifiedEmail)
        resendLink = findViewById(R.id.resendEmail)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        clickHere = findViewById(R.id.clickHere)
        inputOne = findViewById(R.id.inputOne)
        inputTwo = findViewById(R.id.inputTwo)
        inputThree = findViewById(R.id.inputThree)
        inputFour = findViewById(R.id.inputFour)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        parentLayoutTwo =  findViewById(R.id.parentLayoutTwo)
        ensureTextview =  findViewById(R.id.ensureTextview)

        closeActivity.setOnClickListener(this)
        // onClick has no branch for these ids, but setting a listener makes each view clickable.
        // The visible tempLayout overlay therefore takes touches meant for the views under it
        // while the loader shows.
        tempLayout.setOnClickListener(this)
        verifyEmail.setOnClickListener(this)
        resendLink.setOnClickListener(this)
        clickHere.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        parentLayoutTwo.setOnClickListener(this)
        inputOne.setOnClickListener(this)
        inputTwo.setOnClickListener(this)
        inputThree.setOnClickListener(this)
        inputFour.setOnClickListener(this)
        inputOne.setOnFocusChangeListener(this)
        inputTwo.setOnFocusChangeListener(this)
        inputThree.setOnFocusChangeListener(this)
        inputFour.setOnFocusChangeListener(this)

        // Each digit field moves focus to the next one once filled
        inputOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // This fires on deletions too. Focus moves on only when the field is non-empty, while
            // computeCode runs either way, so `code` also tracks removed digits. Typing "7" here
            // moves focus to inputTwo and sets code to "7".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputOne.text.toString().isNotEmpty()){
                    inputTwo.requestFocus()
                }
                computeCode()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        inputTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputTwo.text.toString().isNotEmpty()){
                    inputThree.requestFocus()
                }
                computeCode()
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        inputThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (inputThree.text.toString().isNotEmpty()){
                    inputFour.requestFocus()
                }
                computeCode()
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        inputFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The last field has no next field to focus. Here the code is rebuilt on every change,
            // including deletions.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                computeCode()
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        // Done or Go on any field takes the same validation path as tapping verify, and Next moves
        // focus on and shows its cursor. Returning true consumes every action id, so the
        // keyboard's default handling never runs.
        inputOne.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()

                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputTwo.requestFocus()
                    inputTwo.isCursorVisible=true
                }

                return true
            }

        })
        inputTwo.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputThree.requestFocus()
                    inputThree.isCursorVisible=true
                }

                return true
            }

        })
        inputThree.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputFour.requestFocus()
                    inputFour.isCursorVisible=true
                }
                return true
            }

        })

        inputFour.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyEmail.performClick()
                }
                return true
            }

        })

        // keyboardVisible is written only when the reported state differs from the stored one;
        // repeated reports of the same state fall into the empty branch.
        KeyboardUtils.addKeyboardToggleListener(this,
            KeyboardUtils.SoftKeyboardToggleListener { isVisible ->
                if (keyboardVisible && isVisible || !keyboardVisible && !isVisible) {
                } else {
                    keyboardVisible = isVisible
                }
            })
    }

    /**
     * The progress bar and the tempLayout overlay are always shown and hidden together.
     */
    private fun showLoader() {
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
    }

    fun hideLoader() {
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }

    private fun checkIfEmailVerified(code: String) {
        showLoader()
        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views and finish the activity directly.
        SwordNScale.getApiManagerInstance(1).checkIfEmailVerified(code, object : Callback<BaseCheckIfEmailVerifiedResponse> {
                override fun onResponse(call: Call<BaseCheckIfEmailVerifiedResponse>, response: Response<BaseCheckIfEmailVerifiedResponse>) {
                    try {
                        // body() is dereferenced only after the status checks pass. A 200 response
                        // with no body throws here, the catch below logs it, and the loader is
                        // still hidden.
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            SwordNScale.getInstance().emailVerified=1
                            // The subscription flag wins: if both flags are 1, only the
                            // subscription plan screen is told and the gift flag stays set. Each
                            // flag is reset to 0 so a later verification does not notify the same
                            // screen again.
                            if (StaticClass.getFromSubscriptionPlanDetail()==1){
                                StaticClass.setFromSubscriptionPlanDetail(0)
                                if (StaticClass.getSubscriptionPlanDetailActivity()!=null){
                                    StaticClass.getSubscriptionPlanDetailActivity().onEmailVerified()
                                }
                            }else if (StaticClass.getFromGiftPlanDetail()==1){
                                StaticClass.setFromGiftPlanDetail(0)
                                if (StaticClass.getGiftPlanDetailActivity()!=null){
                                    StaticClass.getGiftPlanDetailActivity().onEmailVerified()
                                }
                            }
                            finish()
                        } else {
                            // Any response other than a successful 200 marks the email as not
                            // verified.
                            SwordNScale.getInstance().emailVerified=0
                            if (response.code() == 401) {
                                // unauthorizedPopUpDisplayed is an app-wide guard, so only one
                                // logout dialog appears even if both requests here return 401. The
                                // dialog's Ok handler resets it to 0.
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                // Retrofit gives a null body for non-2xx responses, so in that
                                // case the HTTP reason phrase from message() is shown instead.
                                var message = response.body()?.msg ?: response.message()
                                // Strip the leading <p> wrapper from the server message
                                if (message.contains("<p>", ignoreCase = true)) {
                                    // This drops the first three characters and everything from
                                    // "</p>" on. "<p>Invalid code</p>" has "</p>" at index 15, so
                                    // substring(3, 15) gives "Invalid code". With no "</p>",
                                    // indexOf returns -1, substring throws, the catch logs it and
                                    // no toast appears.
                                    message = message.substring(3, message.indexOf("</p>"))
                                }
                                showToast(message)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This runs on every path, success included; it only hides the loader.
                    handleFailedResponse()
                }

                override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {
                    // A toast appears only when the device is offline. Other failures, such as
                    // timeouts or parse errors, just hide the loader.
                    if (!isNetworkAvailable) {
                        showToast(this@VerifyEmailActivity.resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
    }

    /**
     * Resets the entry to a blank state with focus on the first field. Each setText also triggers
     * that field's watcher, which rebuilds `code` as empty before the explicit reset.
     */
    private fun clearFields() {
        inputOne.setText("")
        inputTwo.setText("")
        inputThree.setText("")
        inputFour.setText("")
        code=""
        inputOne.requestFocus()
    }

    private fun resendVerificationEmail() {
        showLoader()
        SwordNScale.getApiManagerInstance(1).resendVerificationEmail(object : Callback<BaseResendVerificationEmailResponse> {
                override fun onResponse(call: Call<BaseResendVerificationEmailResponse>, response: Response<BaseResendVerificationEmailResponse>) {
                    try {
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            // Only the server message is shown on success. A missing msg throws,
                            // the exception is caught, and no toast appears.
                            var message = response.body()?.msg ?: throw NullPointerException()
                            if (message.contains("<p>", ignoreCase = true)) {
                                message = message.substring(3, message.indexOf("</p>"))
                            }
                            showToast(message)
                        } else {
                            if (response.code() == 401) {
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            } else {
                                // For non-2xx responses Retrofit's body() is null, so this throws.
                                // The catch logs it and the only visible effect is the loader
                                // hiding.
                                var message = (response.body()?.msg?: throw NullPointerException())
                                if (message.contains("<p>", ignoreCase = true)) {
                                    message = message.substring(3, message.indexOf("</p>"))
                                }
                                showToast(message)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    handleFailedResponse()
                }

                override fun onFailure(call: Call<BaseResendVerificationEmailResponse>, t: Throwable) {
                    if (!isNetworkAvailable) {
                        showToast(this@VerifyEmailActivity.resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                }
            })
    }

    private fun resetStatusBarColor() {
        val window = window
        // Runs on every resume, so the default status bar color comes back after any screen that
        // changed it.
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // Registers this instance in StaticClass on every resume so other code can reach the
        // current verify screen.
        StaticClass.setVerifyEmailActivity(this@VerifyEmailActivity)
        resetStatusBarColor()
        var userData=""
        val userDao: UserDao = SwordNScale.getBravaLorRoomDatabase().userDao
        // With no stored user data the screen finishes, and the return prevents parsing a null
        // record.
        if (userDao.userData != null) {
            userData = SwordNScale.getBravaLorRoomDatabase().userDao.userData
        } else {
            finish()
            return
        }
        // The stored user record is a JSON string. getString throws JSONException if it has no
        // "email" key, and nothing here catches that.
        val userDataJsonObject= JSONObject(userData)
        ensureTextview.text=resources.getString(R.string.account_verification_code) + "\n" + userDataJsonObject.getString("email")
        if (SwordNScale.getBravaLorRoomDatabase().userDao.userData == null) finish()
        // Restores the keyboard state captured by the toggle listener before the screen was left.
        if (keyboardVisible){
            showKeyboard()
        }else{
            hideKeyboardFull()
        }
    }

    private fun showKeyboard() {
        this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull() {
        this.window?.setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_STATE_HIDDEN)
    }

    private fun showCursor(){
        inputOne.isCursorVisible=true
        inputTwo.isCursorVisible=true
        inputThree.isCursorVisible=true
        inputFour.isCursorVisible=true
    }

    /**
     * Joins the fields in order, skipping empty ones. Fields "4", "", "9" and "1" give "491",
     * which fails the length check in onClick.
     */
    private fun computeCode(){
            code = ""
            code += inputOne.text.toString()
            code += inputTwo.text.toString()
            code += inputThree.text.toString()
            code += inputFour.text.toString()
    }

    /**
     * Hides the keyboard using each field's window token in turn. Any exception is printed rather
     * than rethrown.
     */
    private fun hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(inputOne.windowToken, 0)
            imm.hideSoftInputFromWindow(inputTwo.windowToken, 0)
            imm.hideSoftInputFromWindow(inputThree.windowToken, 0)
            imm.hideSoftInputFromWindow(inputFour.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * activeNetworkInfo is null when there is no default network, which gives false.
     */
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    /**
     * A new Toast is built for every message, so messages shown close together queue instead of
     * replacing one another.
     */
    private fun showToast(newMessage: String) {
        val toast: Toast = Toast.makeText(this, newMessage, Toast.LENGTH_SHORT)
        toast.show()
    }


    /**
     * The dialog cannot be cancelled, so the user must press Ok. That clears the app-wide guard,
     * shows the loader and calls logoutUser on a newly created SwordNScale.
     */
    fun unauthorizedPopUp() {
        val builder1 = AlertDialog.Builder(this)
        builder1.setMessage(this.resources.getString(R.string.logged_out))
        builder1.setCancelable(false)
        builder1.setPositiveButton("Ok") { di, i ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            di.cancel()
            showLoader()
            (SwordNScale()).logoutUser()
        }
        val alert = builder1.create()

        // The positive button exists only once the dialog is shown, so its color and caps are set
        // in the show listener.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
            val button = alert.getButton(DialogInterface.BUTTON_POSITIVE)
            button .setAllCaps(false)
        }
        alert.show()
    }

    /**
     * The only step is hiding the loader; both callbacks of both requests route through here.
     */
    private fun handleFailedResponse() {
        hideLoader()
    }

}
