/*
 * Runs the sign-in screen. Two entry points feed the same pipeline: the email form calls
 * loginUser, and the Facebook button reaches signUpUser through getFacebookUser. A successful
 * response becomes a user JSON string. deleteUserData stores it in place of the local user,
 * address and subscription rows, and saveUserData then starts checkIfSubscribed. That check stores
 * the subscription row and then either shows the welcome panel or calls signUpSuccessful, which
 * refreshes or closes other registered screens before this one finishes. While a request is in
 * flight, disableButtons and disableLayout lock the form and the shared disableBackButton flag is
 * 1; handleFailedResponse and enableButtons undo both, so every ending of a request must reach one
 * of them.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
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

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseLoginResponse
import com.telnolor.bravalor.retrofit.models.BaseSignUpResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.room.entity.UserEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import java.util.Arrays
import java.util.Random

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles every click and the focus changes of both text fields itself through the two listener
 * interfaces, so onClick and onFocusChange dispatch on the view id.
 */
class LoginSignUpActivity: AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {

    private lateinit var continueWithFacebook: Button
    private lateinit var loginWithEmailText: Button
    private lateinit var createNewAccount: TextView
    private lateinit var emailEditText : EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var forgotPassword: TextView
    private lateinit var closeActivity: ImageView

    private lateinit var loginButton: LoginButton
    private lateinit var customToast: Toast
    /**
     * Sent unchanged as the account type in both loginUser and signUpUser; nothing in this class
     * changes it.
     */
    private var userType = "fan"
    private lateinit var tempLayout: RelativeLayout
    private lateinit var mainRelativeLayout: RelativeLayout
    private lateinit var parentLayout: RelativeLayout
    private lateinit var userEntity: UserEntity
    private lateinit var subscriptionEntity: SubscriptionEntity
    /**
     * Tracks whether the soft keyboard is open, as reported by KeyboardUtils, so onResume can
     * restore the same keyboard state after the activity comes back.
     */
    private var keyboardVisible = false
    /**
     * The only read permission requested from the Facebook LoginButton. Without it the Graph
     * response has no email field and getFacebookUser sends an empty email.
     */
    private val EMAIL= "email"
    private lateinit var callbackManager: CallbackManager
    /**
     * Starts at 1 so the first focus event on either field hides its cursor, which keeps a
     * blinking cursor off the screen when a field takes focus on launch. Once cleared it stays 0,
     * and later focus changes show both cursors.
     */
    private var firstInstance = 1

    // Welcome message UI
    private lateinit var welcomeLayout: RelativeLayout
    /**
     * The welcome panel and its inner layout are registered as click targets only so they absorb
     * taps; onClick has no branch for them.
     */
    private lateinit var mainWelcomeLayout: RelativeLayout
    private lateinit var continueWelcome: Button

    /**
     * Reset to empty in onResume. No other code in this class reads it.
     */
    private var lastMessageDisplayed = ""
    private var currentMessage = ""

    /**
     * Set only from the sign-up response, as "1" or "0". checkIfSubscribed reads it to decide
     * between the welcome panel and signUpSuccessful, so an email login keeps whatever value it
     * already held.
     */
    var isFirstLogin : String = "0"
    /**
     * Copied from the subscription check so the continueWelcome click can pass the same value to
     * signUpSuccessful after the welcome panel is dismissed.
     */
    var isSubscribedOnSignUp : String = "0"
    /**
     * Stays empty unless the subscription response carries a payment type. An empty value makes
     * signUpSuccessful take its generic branch, not "gift" or "google".
     */
    var paymentType: String = ""



    /**
     * Both fields share the firstInstance switch, so only one of them ever gets the hidden cursor
     * on first focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        // The listener is attached only to the two EditTexts, so the view is never null here.
        when(v!!.id) {

            R.id.emailEditText -> {
                if(firstInstance == 1)
                {
                    firstInstance = 0
                    emailEditText.isCursorVisible = false
                }
                else
                {
                    // Shows the cursor on both fields, not only the one gaining focus, so moving
                    // between them never leaves one hidden.
                    showCursor()
                }

            }
            R.id.passwordEdittext -> {
                if(firstInstance == 1)
                {
                    firstInstance = 0
                    passwordEditText.isCursorVisible = false
                }
                else
                {
                    showCursor()
                }
            }

        }
    }

    //on click method
    override fun onClick(v: View?) {
        // Every view registered in onCreate routes here. The overlay and welcome layouts have no
        // branch, so their taps are swallowed and never reach the controls underneath.
        when(v!!.id){
            R.id.continueWithFacebook -> {
                // Connectivity is checked before locking the form, so an offline tap only shows a
                // toast and leaves the buttons usable.
                if(isNetworkAvailable())
                {

                    hideKeyboard()
                    disableLayout()
                    disableButtons()

                    // Asks the SDK for an existing login first. A stored token skips the login
                    // dialog; otherwise the hidden LoginButton starts a fresh login.
                    LoginManager.getInstance().retrieveLoginStatus(this, object : LoginStatusCallback {
                        override fun onCompleted(accessToken: AccessToken?) {
                            // User was previously logged in
                            getFacebookUser(accessToken!!)
                        }

                        override fun onFailure() {
                            // No access token could be retrieved for the user
                            LoginManager.getInstance().logOut()
                            // No previous login
                            loginButton.performClick()
                        }

                        override fun onError(exception: Exception?) {
                            // An error occurred
                            exception?.printStackTrace()
                            // Unlocks the form, since neither the token lookup nor the login
                            // dialog will run.
                            handleFailedResponse()
                        }
                    })

                }
                else
                {
                    showToast(resources.getString(R.string.no_internet))
                }
            }
            R.id.loginWithEmailText -> {

                // When both fields are empty this shows the same email prompt as the check after
                // it. Validation stops at the first failing rule, in field order.
                if(emailEditText.text.toString().isEmpty()){
                    if(passwordEditText.text.toString().isEmpty())
                    {
                        showToast(resources.getString(R.string.please_enter_an_email))
                        return
                    }
                }

                if(emailEditText.text.toString().isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_an_email))
                    return
                }

                // Only requires an "@" somewhere in the text. "a@b" with password "12345" passes
                // this check and then fails the length check below, because 5 < 6.
                if(!emailEditText.text.toString().contains("@")) {
                    showToast(resources.getString(R.string.please_enter_valid_email))
                    return
                }

                if(passwordEditText.text.toString().isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_a_password))
                    return
                }

                if(passwordEditText.text.toString().length < 6) {
                    showToast(resources.getString(R.string.password_must_be_more_than_five))
                    return
                }

                // The keyboard is hidden even when the network check below fails, so the
                // no-internet toast is not covered.
                hideKeyboard()

                if(isNetworkAvailable()) {
                    disableButtons()
                    disableLayout()

                    // The trimmed-of-spaces field contents go straight to the API; the text
                    // watchers below have already stripped every space.
                    loginUser(emailEditText.text.toString(), passwordEditText.text.toString(), userType)
                }
                else
                {
                    showToast(resources.getString(R.string.no_internet))
                }

            }
            // Finishing before starting the next screen means back from ForgotPasswordActivity
            // does not return here.
            R.id.forgotPassword -> {
                finish()
                hideKeyboard()
                startActivity(Intent(this, ForgotPasswordActivity::class.java))
            }
            // Same pattern as forgot password: this screen is removed from the back stack before
            // SignUpActivity opens.
            R.id.createAccountText -> {
                finish()
                hideKeyboard()
                startActivity(Intent(this, SignUpActivity::class.java))
            }
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            // Tapping a field also shows both cursors, which covers taps on a field that already
            // has focus, where onFocusChange does not fire.
            R.id.emailEditText -> showCursor()
            R.id.passwordEdittext -> showCursor()
            R.id.mainRelativeLayout -> hideKeyboard()
            R.id.parentLayout -> hideKeyboard()
            // Dismisses the welcome panel and completes the same routing checkIfSubscribed would
            // have done for a returning user, using the values saved there.
            R.id.continueWelcome -> {

                welcomeLayout.visibility = View.GONE

                signUpSuccessful(isSubscribedOnSignUp, paymentType)

                finish()
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_options)
        // Keeps the keyboard closed when the screen first opens; onResume later sets the mode
        // again from keyboardVisible.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // create custom toast
        customToast =Toast.makeText(this, "", Toast.LENGTH_SHORT)

        // The manager left in this field is the one registered with the LoginButton and fed in
        // onActivityResult, so both places must see the same instance.
        callbackManager = CallbackManager.Factory.create()
        callbackManager = CallbackManager.Factory.create()

        continueWithFacebook = findViewById(R.id.continueWithFacebook)
        loginWithEmailText = findViewById(R.id.loginWithEmailText)
        createNewAccount = findViewById(R.id.createAccountText)
        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEdittext)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        forgotPassword = findViewById(R.id.forgotPassword)
        loginButton = findViewById(R.id.login_button)
        // Has to be set before the button is clicked, since the SDK reads the permission list when
        // the login starts.
        loginButton.setReadPermissions(Arrays.asList(EMAIL))
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        mainRelativeLayout = findViewById(R.id.mainRelativeLayout)
        parentLayout = findViewById(R.id.parentLayout)
        welcomeLayout = findViewById(R.id.welcomeLayout)
        mainWelcomeLayout = findViewById(R.id.mainWelcomeLayout)
        continueWelcome = findViewById(R.id.continueWelcome)

        //add onclick listning to button
        continueWithFacebook.setOnClickListener(this)
        loginWithEmailText.setOnClickListener(this)
        createNewAccount.setOnClickListener(this)
        forgotPassword.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        // The overlay shown by disableLayout gets a click listener so it consumes taps while a
        // request runs, blocking the form underneath.
        tempLayout.setOnClickListener(this)
        mainRelativeLayout.setOnClickListener(this)
        parentLayout.setOnClickListener(this)
        emailEditText.setOnClickListener(this)
        passwordEditText.setOnClickListener(this)
        welcomeLayout.setOnClickListener(this)
        mainWelcomeLayout.setOnClickListener(this)
        continueWelcome.setOnClickListener(this)

        emailEditText.onFocusChangeListener = this
        passwordEditText.onFocusChangeListener = this


        // set custom behaviour on action
        emailEditText.setOnEditorActionListener { _, actionId, _ ->

            when(actionId)
            {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO->
                {
                    // Done or Go on the email field submits the form through the same validation
                    // path as the button.
                    loginWithEmailText.performClick()
                }
                EditorInfo.IME_ACTION_NEXT ->
                {
                    // Next moves focus by hand and forces the cursor on, because this listener
                    // returns true and the default focus move does not run.
                    passwordEditText.requestFocus()
                    passwordEditText.isCursorVisible = true
                }
            }

            // Returning true consumes every editor action, including ones not handled above, so
            // the keyboard never applies its default behavior.
            true
        }

        // set custom behaviour on action
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->

            when(actionId)
            {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO->
                {
                    loginWithEmailText.performClick()
                }

            }

            // Consumes every action, so Next on the password field does nothing.
            true
        }

        // set custom input restriction on email field
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {

                // if space will auto remove
                if (s.contains(" ")) {
                    // Uses the field's current text rather than s. Calling setText triggers this
                    // watcher again, but the new text has no spaces, so the second call does
                    // nothing and the loop ends.
                    val text: String = emailEditText.text.toString().replace(
                        " ",
                        ""
                    )
                    emailEditText.setText(text)
                    // setText moves the cursor to the start, so it is put back at the end. Typing
                    // "ab c" leaves "abc" with the cursor after "c".
                    emailEditText.setSelection(emailEditText.text.length)
                }
            }
        })

        // set custom input restriction on password field
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {

                // if space will auto remove
                if (s.contains(" ")) {
                    // Same space stripping as the email field. A pasted password "abc def" becomes
                    // "abcdef", six characters, which passes the length check.
                    val text: String = passwordEditText.text.toString().replace(
                        " ",
                        ""
                    )
                    passwordEditText.setText(text)
                    passwordEditText.setSelection(passwordEditText.text.length)
                }
            }
        })


        // Receives the outcome of the LoginButton click started in onClick. Success hands the
        // token to the Graph request; cancel and error unlock the form here because no request was
        // sent.
        loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                getFacebookUser(loginResult.accessToken)
            }

            override fun onCancel() {
                enableLayout()
                enableButtons()
                hideKeyboardFull()
                // Uses the application-level context from SwordNScale rather than this activity
                // for the toast.
                Toast.makeText(SwordNScale.getCurrentContext(), " Cancelled login ", Toast.LENGTH_SHORT).show()
            }

            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
                enableLayout()
                enableButtons()
                hideKeyboardFull()
                Toast.makeText(SwordNScale.getCurrentContext(), " Error login ", Toast.LENGTH_SHORT).show()
            }
        })

        // Only records the state. onResume uses it to reopen or keep closed the keyboard when the
        // user returns.
        KeyboardUtils.addKeyboardToggleListener(this) { isVisible ->

            // update the state
            keyboardVisible = isVisible
        }
    }

    override fun onResume() {
        super.onResume()

        // Publishes this instance through StaticClass so other screens can reach it while it is in
        // the foreground.
        StaticClass.setLoginSignUpActivity(this)

        resetStatusBarColor()

        // Re-enables only the email login button. The other buttons are left as they were when the
        // activity was paused.
        loginWithEmailText.isEnabled = true

        lastMessageDisplayed = ""

        if(keyboardVisible)
        {
            showKeyboard()
        }
        else{
            hideKeyboardFull()
        }



        // The subscription state is a JSON string stored in Room. A missing or empty string leaves
        // the flag at "0".
        val subscriptionStateDao = SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao


        var turnOnAppSubscription = "0"


        // Reads the stored state twice to test for null and for empty before parsing it.
        if (SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData() != null && SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData() != "") {

            val jsonObject = JSONObject(subscriptionStateDao.getSubscriptionStateData())
            turnOnAppSubscription = jsonObject.getString("turn_on_app_subscription_android")


        }


        // With the feature flag "0", account creation is hidden and only login remains. Any other
        // value, such as "1", shows the link.
        if(turnOnAppSubscription == "0")
        {
            createNewAccount.visibility = View.GONE
        }
        else{
            createNewAccount.visibility = View.VISIBLE
        }

        // Clears any lock left by a request that was running when the screen was last paused, so
        // back works again.
        SwordNScale.getInstance().disableBackButton = 0
    }


    private fun showCursor()
    {
        emailEditText.isCursorVisible = true
        passwordEditText.isCursorVisible = true
    }

    /**
     * Sets the back lock, sends the credentials, and on success saves the returned user and
     * continues to the subscription check. Any failure unlocks the form.
     */
    private fun loginUser(email_id: String, password: String, user_type: String)
    {

        // Blocks onBackPressed until enableButtons resets the flag, so the screen cannot close
        // while the call is pending.
        SwordNScale.getInstance().disableBackButton = 1


        SwordNScale.getApiManagerInstance(0).loginUser(email_id, password, user_type, object : Callback<BaseLoginResponse> {
            override fun onResponse(call: Call<BaseLoginResponse>, response: Response<BaseLoginResponse>) {
                try {

                    // All three checks must pass. A 200 whose body reports success false takes the
                    // error branch with the server's message.
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        // Copies the user fields into a flat JSON object. That string is the only
                        // form UserEntity receives, so the key names here must match what
                        // UserEntity and its readers expect.
                        val userJson = JSONObject()

                        // A put that throws stops the copying there, but the fields added so far
                        // are still saved by deleteUserData below.
                        try {

                            userJson.put("userId", response.body()!!.data.userId)
                            userJson.put("username", response.body()!!.data.username)
                            userJson.put("category_name", response.body()!!.data.category_name)
                            userJson.put("category_id", response.body()!!.data.category_id)
                            userJson.put("thumb_url", response.body()!!.data.thumb_url)
                            userJson.put("user_main_id", response.body()!!.data.user_main_id)
                            userJson.put("first_name", response.body()!!.data.first_name)
                            userJson.put("last_name", response.body()!!.data.last_name)
                            userJson.put("email", response.body()!!.data.email)
                            userJson.put("blog_urls", response.body()!!.data.blog_urls)
                            userJson.put("podcast_urls", response.body()!!.data.podcast_urls)
                            userJson.put("user_description", response.body()!!.data.user_description)
                            userJson.put("user_nick_name", response.body()!!.data.user_nick_name)
                            userJson.put("user_replace_nick_name", response.body()!!.data.user_replace_nick_name)
                            userJson.put("cover_photo", response.body()!!.data.cover_photo)
                            userJson.put("profile_photo_thumb", response.body()!!.data.profile_photo_thumb)
                            userJson.put("profile_photo", response.body()!!.data.profile_photo)
                            userJson.put("user_url", response.body()!!.data.user_url)
                            userJson.put("optional_url", response.body()!!.data.optional_url)
                            userJson.put("users_location_visible", response.body()!!.data.users_location_visible)
                            userJson.put("onesignal_player_id", response.body()!!.data.onesignal_player_id)
                            userJson.put("canGoLive", response.body()!!.data.canGoLive)
                            userJson.put("auth_code", response.body()!!.data.auth_code)
                            userJson.put("cdn_num", response.body()!!.data.cdn_num)
                            userJson.put("user_follow_count", response.body()!!.data.user_follow_count)
                            userJson.put("user_following_count", response.body()!!.data.user_following_count)
                            userJson.put("user_influencerscore_count", response.body()!!.data.user_influencerscore_count)
                            userJson.put("blog_video", response.body()!!.data.blog_video)
                            userJson.put("blog_video_thumb", response.body()!!.data.blog_video_thumb)
                            userJson.put("blog_description", response.body()!!.data.blog_description)
                            userJson.put("blog_title", response.body()!!.data.blog_title)
                            userJson.put("is_blog_video_uploaded", response.body()!!.data.is_blog_video_uploaded)
                            userJson.put("show_blog", response.body()!!.data.show_blog)
                            userJson.put("verified", response.body()!!.data.verified)
                            userJson.put("token", response.body()!!.data.token)
                            userJson.put("is_private", response.body()!!.data.is_private)
                            userJson.put("is_featured_profile", response.body()!!.data.is_featured_profile)
                            userJson.put("collection_id", response.body()!!.data.collection_id)
                            userJson.put("user_type", response.body()!!.data.user_type)
                            userJson.put("is_published", response.body()!!.data.is_published)
                            userJson.put("shopify_customer_id", response.body()!!.data.shopify_customer_id)
                            userJson.put("login_provider", response.body()!!.data.login_provider)
                            userJson.put("charity_id", response.body()!!.data.charity_id)
                            userJson.put("charity_name", response.body()!!.data.charity_name)
                            userJson.put("app_use_preference_ids", response.body()!!.data.app_use_preference_ids)
                            userJson.put("creator_type_id", response.body()!!.data.creator_type_id)
                            userJson.put("creator_type", response.body()!!.data.creator_type)
                            userJson.put("uuid", response.body()!!.data.uuid)
                            userJson.put("is_first_login", response.body()!!.data.is_first_login)


                        }
                        catch (e: Exception){
                            e.printStackTrace()
                        }


                        // Replaces all local user, address and subscription data with this user,
                        // then goes on to checkIfSubscribed.
                        deleteUserData(userJson.toString())

                    }
                    else
                    {
                        // An error response has no parsed body, so the HTTP status message is
                        // shown instead.
                        var errorMessage = response.body()?.msg ?: response.message()

                        // Strips a paragraph wrapper: characters from index 3 up to the first
                        // closing tag are kept, so "<p>Wrong password</p>" becomes "Wrong
                        // password".
                        if(errorMessage.contains("<p>",true))
                        {
                            val firstPost = 3
                            val lastPost = errorMessage.indexOf("</p>")

                            errorMessage = errorMessage.substring(firstPost, lastPost)
                        }

                        showToast(errorMessage)

                        // Hides the overlay and progress bar and enables the buttons, which also
                        // clears the back lock.
                        handleFailedResponse()
                        enableButtons()
                    }




                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Transport failure such as no connection or a timeout. The toast appears only when no
            // network is active; the form is unlocked in every case.
            override fun onFailure(call: Call<BaseLoginResponse>, t: Throwable) {
                if (!isNetworkAvailable()) showToast(resources.getString(R.string.no_internet))

                handleFailedResponse()
            }
        })
    }

    private fun handleFailedResponse()
    {
        enableLayout()
        enableButtons()
    }

    /**
     * Shared error display for sign-up. It strips a paragraph wrapper the same way loginUser does,
     * then picks a popup or a toast, and always unlocks the form.
     */
    private fun displayErrorToast(response: String)
    {
        var errorMessage = response

        if(errorMessage.contains("<p>",true))
        {
            val lastPost = errorMessage.indexOf("</p>")

            val firstPost = 3

            errorMessage = errorMessage.substring(firstPost, lastPost)
        }

        // A case-sensitive match on "contact" anywhere in the message swaps the toast for the
        // support dialog, so "Please contact support" opens the dialog and "Contact us" does not.
        if(errorMessage.contains("contact",false))
        {
            displayContactPopUp()
        }
        else
        {
            showToast(errorMessage)
        }

        handleFailedResponse()
    }


    /**
     * Builds a non-cancelable dialog whose buttons both dismiss it; the positive one also opens an
     * email app.
     */
    private fun displayContactPopUp()
    {
        // Declared before the builder so the button lambdas can refer to it. They only run after
        // the dialog exists, by which time it has been assigned.
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.contact_sns_support))
        // Back and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.contact_us), DialogInterface.OnClickListener { dialog, which ->
            alertDialog!!.dismiss()
            openEmailClient()
        })

        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->
            alertDialog!!.dismiss()
        })

        alertDialog = builder.create()

        // The dialog's buttons exist only once it is shown, so their color and casing are set in
        // the show listener.
        alertDialog!!.setOnShowListener(DialogInterface.OnShowListener {
            alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(resources.getColor(R.color.buttonOptionsColor))
            val bPosButton =
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
            bPosButton.isAllCaps = false
            val bNegButton =
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
            bNegButton.isAllCaps = false
        })

        alertDialog!!.show()

    }

    private fun openEmailClient()
    {
        // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that handle email.
        val emailIntent = Intent(Intent.ACTION_SEND)
        val receiverEmail = "support@contact.example"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receiverEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        emailIntent.type = "message/rfc822"

        // With no app able to take the intent, startActivity throws ActivityNotFoundException, and
        // a toast is shown instead of a crash.
        try {
            startActivity(Intent.createChooser(emailIntent, "Select Email Sending App :"))
        } catch (e: ActivityNotFoundException) {
            // cannot send email for some reason
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the profile gathered from Facebook. The response leads to one of three outcomes: a
     * stored user on success, AddEmailActivity when the server asks for an email, or an error
     * display. The arguments are positional, so their order must match the API manager's
     * signature.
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

        // Same back lock as loginUser, released by enableButtons.
        SwordNScale.getInstance().disableBackButton = 1

        SwordNScale.getApiManagerInstance(0).signUpUser(email, password, firstName, lastName, referral_id, photoUrl, phone, socialId, social, provider, provider_uui, secret, socialProfileUrl, followersCount, displayName, websiteUrl, verified,
            socialUsername, recapcha, userType, url, key, "1234567890", "1234567890", object : Callback<BaseSignUpResponse> {
            override fun onResponse(call: Call<BaseSignUpResponse>, response: Response<BaseSignUpResponse>) {
                try {

                    // Success is handled like loginUser, with an extra "bonus" field and the
                    // is_first_login value kept for checkIfSubscribed.
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        val userJson = JSONObject()

                        try {

                            userJson.put("userId", response.body()!!.data.userId)
                            userJson.put("username", response.body()!!.data.username)
                            userJson.put("category_name", response.body()!!.data.category_name)
                            userJson.put("category_id", response.body()!!.data.category_id)
                            userJson.put("thumb_url", response.body()!!.data.thumb_url)
                            userJson.put("user_main_id", response.body()!!.data.user_main_id)
                            userJson.put("first_name", response.body()!!.data.first_name)
                            userJson.put("last_name", response.body()!!.data.last_name)
                            userJson.put("email", response.body()!!.data.email)
                            userJson.put("blog_urls", response.body()!!.data.blog_urls)
                            userJson.put("podcast_urls", response.body()!!.data.podcast_urls)
                            userJson.put("user_description", response.body()!!.data.user_description)
                            userJson.put("user_nick_name", response.body()!!.data.user_nick_name)
                            userJson.put("user_replace_nick_name", response.body()!!.data.user_replace_nick_name)
                            userJson.put("cover_photo", response.body()!!.data.cover_photo)
                            userJson.put("profile_photo_thumb", response.body()!!.data.profile_photo_thumb)
                            userJson.put("profile_photo", response.body()!!.data.profile_photo)
                            userJson.put("user_url", response.body()!!.data.user_url)
                            userJson.put("optional_url", response.body()!!.data.optional_url)
                            userJson.put("users_location_visible", response.body()!!.data.users_location_visible)
                            userJson.put("onesignal_player_id", response.body()!!.data.onesignal_player_id)
                            userJson.put("canGoLive", response.body()!!.data.canGoLive)
                            userJson.put("auth_code", response.body()!!.data.auth_code)
                            userJson.put("cdn_num", response.body()!!.data.cdn_num)
                            userJson.put("user_follow_count", response.body()!!.data.user_follow_count)
                            userJson.put("user_following_count", response.body()!!.data.user_following_count)
                            userJson.put("user_influencerscore_count", response.body()!!.data.user_influencerscore_count)
                            userJson.put("blog_video", response.body()!!.data.blog_video)
                            userJson.put("blog_video_thumb", response.body()!!.data.blog_video_thumb)
                            userJson.put("blog_description", response.body()!!.data.blog_description)
                            userJson.put("blog_title", response.body()!!.data.blog_title)
                            userJson.put("is_blog_video_uploaded", response.body()!!.data.is_blog_video_uploaded)
                            userJson.put("show_blog", response.body()!!.data.show_blog)
                            userJson.put("verified", response.body()!!.data.verified)
                            userJson.put("token", response.body()!!.data.token)
                            userJson.put("is_private", response.body()!!.data.is_private)
                            userJson.put("is_featured_profile", response.body()!!.data.is_featured_profile)
                            userJson.put("collection_id", response.body()!!.data.collection_id)
                            userJson.put("user_type", response.body()!!.data.user_type)
                            userJson.put("is_published", response.body()!!.data.is_published)
                            userJson.put("shopify_customer_id", response.body()!!.data.shopify_customer_id)
                            userJson.put("login_provider", response.body()!!.data.login_provider)
                            userJson.put("charity_id", response.body()!!.data.charity_id)
                            userJson.put("charity_name", response.body()!!.data.charity_name)
                            userJson.put("app_use_preference_ids", response.body()!!.data.app_use_preference_ids)
                            userJson.put("creator_type_id", response.body()!!.data.creator_type_id)
                            userJson.put("creator_type", response.body()!!.data.creator_type)
                            userJson.put("bonus", response.body()!!.data.bonus)
                            userJson.put("uuid", response.body()!!.data.uuid)
                            userJson.put("is_first_login", response.body()!!.data.is_first_login)

                            // Kept in the field so checkIfSubscribed can later decide whether to
                            // show the welcome panel.
                            isFirstLogin = response.body()!!.data.is_first_login


                        }
                        catch (e: Exception){
                            e.printStackTrace()
                        }

                        deleteUserData(userJson.toString())

                    } else  if(response.body()?.data != null &&  response.body()!!.data!!.ask_for_email == "1") {

                        finish()
                        val userJson = JSONObject()
                        userJson.put("password", password)
                        userJson.put("firstName", firstName)
                        userJson.put("lastName", lastName)
                        userJson.put("referralId", referral_id)
                        userJson.put("photoUrl", photoUrl)
                        userJson.put("phone", phone)
                        userJson.put("socialId", socialId)
                        userJson.put("social", social)
                        userJson.put("provider", provider)
                        userJson.put("providerUUI", provider_uui)
                        userJson.put("secret", secret)
                        userJson.put("socialProfileUrl", socialProfileUrl)
                        userJson.put("followersCount", followersCount)
                        userJson.put("displayName", displayName)
                        userJson.put("websiteUrl", websiteUrl)
                        userJson.put("verified", verified)
                        userJson.put("socialUsername", socialUsername)
                        userJson.put("recapcha", recapcha)
                        userJson.put("userType", userType)
                        userJson.put("url", url)
                        // Set to "app" whatever key value was passed in.
                        userJson.put("key", "app")

                        addEmailActivity(userJson.toString())



                    }
                    else {

                        // An error response has no body, so the HTTP status message is shown
                        // instead of the text "null".
                        displayErrorToast(response.body()?.msg ?: response.message())

                        // Runs after displayErrorToast, which has already unlocked the form.
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Same transport-failure handling as loginUser: the toast only when offline, and the
            // form is always unlocked.
            override fun onFailure(call: Call<BaseSignUpResponse>, t: Throwable) {
                if (!isNetworkAvailable()) showToast(resources.getString(R.string.no_internet))

                handleFailedResponse()
            }
        })
    }

    /**
     * The user object travels as a JSON string extra under "userObject".
     */
    fun addEmailActivity(userObject: String)
    {
        val intent = Intent(this, AddEmailActivity::class.java)
        intent.putExtra("userObject", userObject)
        startActivity(intent)
    }

    /**
     * Clears the user, address and subscription tables before inserting, so only the newly
     * signed-in user's data remains. The whole chain runs on the thread that delivers the Retrofit
     * callback.
     */
    fun deleteUserData(userObject: String)
    {
        SwordNScale.getBravaLorRoomDatabase().userDao.deleteUserData()

        SwordNScale.getBravaLorRoomDatabase().userAddressDao.deleteUserAddress()


        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.deleteSubscriptionData()

        saveUserData(userObject)
    }



    /**
     * Stores the user row and then starts two subscription lookups: the app's shared state refresh
     * and this screen's own check, whose callback finishes the flow.
     */
    private fun saveUserData(string: String)
    {
        userEntity = UserEntity(string)
        SwordNScale.getBravaLorRoomDatabase().userDao.insertUserData(userEntity)

        // check if subscribed or not


        SwordNScale.getInstance().getSubscriptionState()

        checkIfSubscribed()

    }


    /**
     * Passes every result to callbackManager first, so a Facebook login result reaches the
     * LoginButton callback registered in onCreate.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Decides what the rest of the app does after login, based on the stored subscription feature
     * flag, the user's subscribed value and the payment type. It works only through screens
     * registered in StaticClass, and any screen not registered is skipped.
     */
    fun signUpSuccessful(subscribedValue: String, payment: String)
    {
        var turnOnAppSubscription = "0"

        if (SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData() != null && SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData() != "") {
            val jsonObject = JSONObject(SwordNScale.getBravaLorRoomDatabase().subscriptionStateDao.getSubscriptionStateData())
            turnOnAppSubscription = jsonObject.getString("turn_on_app_subscription_android")
        }

        // A gift plan detail screen in progress takes over the post-login handling completely, and
        // every subscription branch below is skipped.
        if(StaticClass.getGiftPlanDetailActivity() != null)
        {
            StaticClass.getGiftPlanDetailActivity().onLogin()
        }
        else
        {
            // The subscription branches run only with the feature flag at "1"; with "0", only the
            // home screen update at the end happens.
            if(turnOnAppSubscription == "1")
            {
                if(subscribedValue == "1")
                {

                    Log.v(" test "," payment type is $payment")
                    // Gift case: a pending code on the gift inventory screen is marked as being
                    // redeemed and resubmitted. While a redeem is in progress the alert is shown
                    // and the plan screens are kept open; otherwise they are closed.
                    if(payment == "gift")
                    {
                        if(StaticClass.getGiftinventoryActivity() != null)
                        {

                            if(StaticClass.getGiftinventoryActivity().getCodeToBeRedeemed() != "")
                            {
                                StaticClass.getGiftinventoryActivity().setRedeemInProgress(1)
                                StaticClass.getGiftinventoryActivity().handleClick()

                            }

                            if(StaticClass.getGiftinventoryActivity().getRedeemInProgress() == 1)
                            {
                                StaticClass.getGiftinventoryActivity().displayAlert(resources.getString(R.string.subscription_will_be_cancelled), 1)
                            }
                            else
                            {
                                if(StaticClass.getSubscriptionPlansActivity() != null)
                                {
                                    StaticClass.getSubscriptionPlansActivity().finish()
                                }

                                if(StaticClass.getSubscriptionPlanDetailActivity() != null)
                                {
                                    StaticClass.getSubscriptionPlanDetailActivity().finish()
                                }
                            }
                        }
                        else{
                            if(StaticClass.getSubscriptionPlansActivity() != null)
                            {
                                StaticClass.getSubscriptionPlansActivity().finish()
                            }

                            if(StaticClass.getSubscriptionPlanDetailActivity() != null)
                            {
                                StaticClass.getSubscriptionPlanDetailActivity().finish()
                            }

                        }
                    }
                    else if(payment == "google")
                    {
                        if(StaticClass.getSubscriptionPlanDetailActivity() != null)
                        {
                            StaticClass.getSubscriptionPlanDetailActivity().fetchSubscriptions()
                        }

                        else if(StaticClass.getSubscriptionPlansActivity() != null)
                        {
                            // Flags the success for the home screen only when its intent action is
                            // "1", before the plans list closes.
                            if(StaticClass.getHomeActivityContext().getIntentAction() == "1")
                            {
                                StaticClass.setSubscriptionSuccessful(1)
                            }

                            StaticClass.getSubscriptionPlansActivity().finish()
                        }

                        if(StaticClass.getGiftinventoryActivity() != null)
                        {
                            StaticClass.getGiftinventoryActivity().finish()
                        }

                        if(StaticClass.getGiftPlansListingActivity() != null)
                        {
                            StaticClass.getGiftPlansListingActivity().finish()
                        }


                    }
                    else{
                        if(StaticClass.getSubscriptionPlansActivity() != null)
                        {
                            StaticClass.getSubscriptionPlansActivity().finish()
                        }

                        if(StaticClass.getSubscriptionPlanDetailActivity() != null)
                        {
                            StaticClass.getSubscriptionPlanDetailActivity().finish()
                        }


                        if(StaticClass.getGiftinventoryActivity() != null)
                        {
                            StaticClass.getGiftinventoryActivity().finish()
                        }

                        if(StaticClass.getGiftPlansListingActivity() != null)
                        {
                            StaticClass.getGiftPlansListingActivity().finish()
                        }

                    }

                }
                else if(subscribedValue == "0")
                {

                    if(StaticClass.getSubscriptionPlanDetailActivity() != null)
                    {
                        StaticClass.getSubscriptionPlanDetailActivity().fetchSubscriptions()
                    }
                    else if(StaticClass.getSubscriptionPlansActivity() != null)
                    {
                        StaticClass.getSubscriptionPlansActivity().fetchSubscriptions()
                    }
                    else{
                        openSubscriptionPlansActivity()
                    }

                    if(StaticClass.getGiftinventoryActivity() != null)
                    {
                        Log.v(" test "," redeem in progress "+StaticClass.getGiftinventoryActivity().getRedeemInProgress())
                        // A gift redeem that was waiting for login continues now that the user is
                        // known to be unsubscribed.
                        if(StaticClass.getGiftinventoryActivity().getRedeemInProgress() == 1)
                        {
                            StaticClass.getGiftinventoryActivity().performRedeem()
                        }
                    }

                }
            }
        }

        // Runs on every path, including the gift-plan-detail one.
        if(StaticClass.getHomeActivityContext() != null)
        {
            StaticClass.getHomeActivityContext().closeExclusiveScreen()
        }
    }

    /**
     * Second step after saving the user. It stores the subscription row, updates player and live
     * listing state on the home screen, then chooses the welcome panel or signUpSuccessful. The
     * form is unlocked when the callback ends.
     */
    private fun checkIfSubscribed()
    {


        SwordNScale.getApiManagerInstance(1).checkIfSubscribed(object :
            Callback<BaseSubscribedResponse> {
            override fun onResponse(call: Call<BaseSubscribedResponse>, response: Response<BaseSubscribedResponse>) {
                try {

                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {



                        // The subscription row is replaced as a whole: the old row is deleted
                        // before the new JSON string is inserted.
                        val subscriptionJson = JSONObject()

                        subscriptionJson.put("is_subscribed", response.body()!!.data.is_subscribed)
                        subscriptionJson.put("renewal_date", response.body()!!.data.renewal_date)
                        subscriptionJson.put("set_to_cancel_at_month_end", response.body()!!.data.set_to_cancel_at_month_end)
                        subscriptionJson.put("is_one_month_trial", response.body()!!.data.is_one_month_trial)
                        subscriptionJson.put("tier", response.body()!!.data.tier)
                        subscriptionJson.put("is_on_grace_period", response.body()!!.data.is_on_grace_period)
                        subscriptionJson.put("payment_type", response.body()!!.data.payment_type)

                        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.deleteSubscriptionData()
                        subscriptionEntity = SubscriptionEntity(subscriptionJson.toString())
                        SwordNScale.getBravaLorRoomDatabase().userSubscriptionDao.insertSubscriptionData(subscriptionEntity)

                        // update one signal id


                        SwordNScale().updateOneSignalId()

                        // A subscribed user gets premium episodes unlocked in the home screen's
                        // player.
                        if(response.body()!!.data.is_subscribed == "1")
                        {
                            StaticClass.getHomeActivityContext().updatePremiumEpisodeInPlayer(1)
                        }

                        if(StaticClass.getHomeActivityContext() != null)
                        {
                            StaticClass.getHomeActivityContext().updateLiveListingOnLogin()
                        }

                        SwordNScale().getAddress()

                        // Saved in fields so the continueWelcome click can route the same way
                        // later.
                        isSubscribedOnSignUp = response.body()!!.data.is_subscribed

                        if(response.body()!!.data.payment_type != null)
                        {
                            paymentType = response.body()!!.data.payment_type
                        }

                        // With "1", the screen stays open showing the welcome panel until
                        // continueWelcome is clicked. Any other value routes immediately and
                        // closes this screen.
                        if(isFirstLogin == "1")
                        {
                            welcomeLayout.visibility = View.VISIBLE
                        }
                        else{
                            signUpSuccessful(isSubscribedOnSignUp, paymentType)

                            finish()
                        }


                    }
                    else if(response.code() == 401)
                    {


                        // The shared flag keeps only one logged-out dialog open at a time; the
                        // dialog's Ok button resets it to 0.
                        if(SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0)
                        {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }

                    }
                    else
                    {
                        var errorMessage = response.body()?.msg ?: response.message()

                        // Same paragraph-tag stripping as the other error paths before the toast.
                        if(errorMessage.contains("<p>",true))
                        {
                            val firstPost = 3
                            val lastPost = errorMessage.indexOf("</p>")

                            errorMessage = errorMessage.substring(firstPost, lastPost)
                        }

                        showToast(errorMessage)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs after every response, success included, so the overlay is removed and the
                // buttons re-enabled even when the welcome panel is shown.
                handleFailedResponse()
            }
            // Transport failure: the toast appears only when offline. The saved user stays in the
            // database without a subscription row.
            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {
                if (!isNetworkAvailable()) showToast(resources.getString(R.string.no_internet))

                handleFailedResponse()
            }
        })
    }

    /**
     * Closes this screen before opening the plans list, whose action extra is "1".
     */
    private fun openSubscriptionPlansActivity()
    {

        finish()
        val intent = Intent(this, SubscriptionPlansActivity::class.java)
        intent.putExtra("action", "1")
        startActivity(intent)

    }

    private fun hideKeyboard()
    {
        try {

            // Hides the keyboard for each field's window. Any failure is only logged, since this
            // runs inside click handling.
            var imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(emailEditText.windowToken, 0)

            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(passwordEditText.windowToken, 0)

        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns false when there is no active network or it is not connected. It is checked before
     * requests, and in failure callbacks to choose the toast.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // show a short toast
    private fun showToast(newMessage:String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Locks the four action buttons while a request runs, so a second login or sign-up cannot
     * start.
     */
    private fun disableButtons()
    {
        loginWithEmailText.isEnabled = false
        continueWithFacebook.isEnabled = false
        forgotPassword.isEnabled = false
        createNewAccount.isEnabled = false
    }

     /**
      * Also clears the shared back lock, which is why every request outcome that calls it lets
      * back work again.
      */
     fun enableButtons()
    {
        loginWithEmailText.isEnabled = true
        continueWithFacebook.isEnabled = true
        forgotPassword.isEnabled = true
        createNewAccount.isEnabled = true

        SwordNScale.getInstance().disableBackButton = 0
    }

    /**
     * Shows the overlay that swallows taps, together with the progress bar; enableLayout hides
     * both.
     */
    fun disableLayout()
    {
        tempLayout.visibility = View.VISIBLE
        loaderProgressBar.visibility = View.VISIBLE
    }



    fun enableLayout(){

        tempLayout.visibility = View.GONE
        loaderProgressBar.visibility = View.GONE
    }

    /**
     * Acts through the window's soft input mode rather than a specific view, so it affects the
     * keyboard state when the window next gets focus.
     */
    private fun showKeyboard()
    {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun hideKeyboardFull()
    {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Requests the Facebook profile with the given token and turns the reply into a signUpUser
     * call. Any missing field or parse error is caught and unlocks the form.
     */
    private fun getFacebookUser(accessToken: AccessToken)
    {
        val accesstoken = accessToken.token
        val request = GraphRequest.newMeRequest(
            accessToken, GraphRequest.GraphJSONObjectCallback { `object`, response ->
                val jsonObject = response.getJSONObject()

                try {

                    val r = Random()

                    var email = ""

                    // The email field appears only when the user granted the email permission;
                    // otherwise an empty email is sent, which can lead the server to ask for one.
                    if(jsonObject.has("email"))
                    {
                        email = jsonObject!!.getString("email")
                    }

                    val picture = "https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large&width=1028&height=1028&access_token=" + accesstoken


                    // Arguments map by position: email, empty password, first and last name, empty
                    // referral, picture URL, empty phone, the Facebook id as socialId, "true" as
                    // social, "facebook" as provider, the access token as provider_uui, and the
                    // display name as both displayName and socialUsername.
                    signUpUser(email,"",
                        jsonObject.getString("first_name"),
                        jsonObject.getString("last_name"), "", picture, "",
                        jsonObject.getString("id"),
                        "true", "facebook",
                        accessToken.token, "", "",
                        "", jsonObject.getString("name"),
                        "", "",
                        jsonObject.getString("name"), "", userType,
                        jsonObject.getString("first_name")+jsonObject.getString("last_name")+String.format("%04d", r.nextInt(10000)),
                        "app"
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                    handleFailedResponse()
                }
            })

        // The fields parameter lists every profile field the request asks for; the callback above
        // reads only id, name, first_name, last_name and email.
        val parameters = Bundle()
        parameters.putString(
            "fields",
            "id,name,link,email,first_name,last_name,middle_name,birthday,relationship_status,religion,picture.width(1028).height(1028)"
        )
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * Shown when the subscription check returns 401. It cannot be dismissed except by Ok, which
     * clears the shared flag, shows the loading overlay and logs the user out.
     */
    fun unauthorizedPopUp()
    {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            dialog.cancel()
            loaderProgressBar.visibility = View.VISIBLE
            tempLayout.visibility = View.VISIBLE


            SwordNScale().logoutUser()
        }

        val dialog = builder.create()
        // Styles the button in the show listener because getButton returns it only after the
        // dialog is shown.
        dialog!!.setOnShowListener(DialogInterface.OnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.buttonOptionsColor))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        })

        dialog!!.show()
    }


    /**
     * Restores the default status bar color each time the screen resumes, since other screens may
     * have changed it.
     */
    private fun resetStatusBarColor()
    {
        val window: Window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * Back does nothing while a request holds the lock. Otherwise it acts like continueWelcome
     * when the welcome panel is showing, or like the close button.
     */
    override fun onBackPressed() {

        if (SwordNScale.getInstance().disableBackButton != 1) {

            if(welcomeLayout.visibility == View.VISIBLE)
            {
                continueWelcome.performClick()
            }
            else
            {
                closeActivity.performClick()
            }



        }



    }



}
