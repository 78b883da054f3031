/*
 * Shows a gift code and lets the user copy it, share it through the system share sheet, or email
 * it with an optional message through the API. onCreate reads the launching extras, wires every
 * view to this activity as its single click and focus listener, and onClick dispatches on the view
 * id. Sending sets apiCallMade and the shared disableBackButton flag, which block repeat sends and
 * back presses until the Retrofit callback clears them. The loader overlay is shown before a send
 * or share; the send callback hides it, and onResume hides it after a share. The last known
 * keyboard state is tracked by a toggle listener and restored in onResume.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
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
import com.telnolor.bravalor.retrofit.models.BaseSendGiftResponse
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both listener interfaces itself, so all click and focus handling goes through onClick
 * and onFocusChange, which switch on the view id.
 */
class SendGiftActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var emailField: EditText
    private lateinit var messageField: EditText
    private lateinit var sendGiftViaEmail: Button
    private lateinit var loaderProgressBar: ProgressBar
    private lateinit var tempLayout: RelativeLayout
    private lateinit var codeText: TextView
    private lateinit var activityHeader: TextView
    private lateinit var copyText: TextView
    private lateinit var shareText: TextView
    private lateinit var copyImage: ImageView
    private lateinit var shareImage: ImageView
    private lateinit var headerText: TextView
    private lateinit var closeActivity: ImageView
    private lateinit var parentLayoutOne: RelativeLayout
    /**
     * Last keyboard state reported by the KeyboardUtils toggle listener; onResume uses it to
     * choose the soft input state.
     */
    private var keyboardVisible: Boolean = false
    /**
     * Stays 1 until the first focus change on either field. Both fields share it, so only one
     * field ever gets its cursor hidden this way.
     */
    private var firstInstance = 1
    private var currentMessage = ""
    private var code = ""
    private var giftType = ""
    private var activityHeaderText = ""
    /**
     * Set to 1 when the share chooser is launched; onResume sees it on return, hides the loader
     * and sets it back to 0.
     */
    private var shareChoosen = 0
    /**
     * 1 while a send request is in flight; onClick ignores send taps until a callback sets it back
     * to 0.
     */
    private var apiCallMade = 0
    private lateinit var customToast: Toast

    // Getter and setter for shareChoosen
    fun getShareChoosen(): Int {
        return shareChoosen
    }
    fun setShareChoosen(value: Int) {
        shareChoosen = value
    }

    // Getter and setter for giftType
    fun getGiftType(): String {
        return giftType
    }
    fun setGiftType(value: String) {
        giftType = value
    }

    // Getter and setter for apiCallMade
    fun getApiCallMade(): Int {
        return apiCallMade
    }
    /**
     * The Retrofit callbacks use this to clear the in-flight flag once a request ends.
     */
    fun setApiCallMade(value: Int) {
        apiCallMade = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_gift)

        // The keyboard starts hidden, even if a field takes focus when the layout loads.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The code is shown, copied and shared; giftType picks the duration wording; the header
        // text is applied later in onResume.
        code = intent.getStringExtra("code").toString()
        giftType = intent.getStringExtra("giftType").toString()
        activityHeaderText = intent.getStringExtra("headerText").toString()

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        emailField = findViewById(R.id.emailField)
        messageField = findViewById(R.id.messageField)
        sendGiftViaEmail = findViewById(R.id.sendGiftViaEmail)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        codeText = findViewById(R.id.codeText)
        copyImage = findViewById(R.id.copyImage)
        shareImage = findViewById(R.id.shareImage)
        copyText = findViewById(R.id.copyText)
        shareText = findViewById(R.id.shareText)
        headerText = findViewById(R.id.headerText)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)

        messageField.setOnTouchListener { v, event ->
            if (messageField.hasFocus()) {
                // While the message field has focus, the parent is asked not to intercept the
                // touch, so drags scroll the multi-line field instead of the surrounding layout.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false leaves the touch to the EditText, so cursor placement and its own
            // scrolling still work.
            false
        }

        codeText.text = code
        // For giftType "0" the header reads the send-to-a-friend string, " 1 Month of Sword and
        // Scale +Plus. ", then the we-hope string. Any other non-empty value except "1" leaves the
        // middle part empty.
        if(giftType.isNotEmpty()){
            var currentGiftType = ""
            if(giftType == "0"){
                currentGiftType = " 1 Month of Sword and Scale +Plus. "
            }
            else if (giftType == "1") {
                currentGiftType = " 1 Year of Sword and Scale +Plus. "
            }
            headerText.text = resources.getString(R.string.send_this_gift_to_a_friend) +
                    currentGiftType + resources.getString(R.string.we_hope_they_enjoy)
        }

        // tempLayout has no branch in onClick, so a tap on it does nothing further.
        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        emailField.setOnClickListener(this)
        messageField.setOnClickListener(this)
        sendGiftViaEmail.setOnClickListener(this)
        copyText.setOnClickListener(this)
        shareText.setOnClickListener(this)
        copyImage.setOnClickListener(this)
        shareImage.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)

        emailField.onFocusChangeListener = this
        messageField.onFocusChangeListener = this

        emailField.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId){
                    EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO ->{
                        // Done or Go on the keyboard goes through the send button's click, so it
                        // gets the same empty-email, network and in-flight checks.
                        sendGiftViaEmail.performClick()
                    }
                    EditorInfo.IME_ACTION_NEXT ->{
                        messageField.requestFocus()
                        messageField.isCursorVisible = true
                    }
                }
                // Returning true consumes every editor action, including ones not matched above.
                return true
            }
        })

        messageField.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId){
                    EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO ->{
                        sendGiftViaEmail.performClick()
                    }
                }
                return true
            }
        })

        emailField.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // E-mail addresses can't contain spaces, so strip them as they are typed
                if (s.contains(" ")) {
                    emailField.setText(emailField.text.toString().replace(" ", ""))
                    // setText resets the selection, so the cursor is moved back to the end of the
                    // cleaned text.
                    emailField.setSelection(emailField.text.length)
                }
            }
            override fun afterTextChanged(s: Editable) {
            }
        })

        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Reports that match the stored state are ignored; only a real change updates
                // keyboardVisible.
                if (keyboardVisible && isVisible || !keyboardVisible && !isVisible) {
                    return
                } else {
                    keyboardVisible = isVisible
                }
            }
        })
    }

    private fun hideKeyboard() {
        try {
            // Hides the soft keyboard for both fields' windows, whichever field holds focus. Any
            // exception is printed and ignored.
            val inputManager = this@SendGiftActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(emailField.windowToken, 0)
            val inputManager1 = this@SendGiftActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager1.hideSoftInputFromWindow(messageField.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun sendGift(email: String, code: String, message: String) {
        // Set before the request so that onClick blocks a second send and onBackPressed ignores
        // back until a callback resets both flags.
        apiCallMade = 1
        SwordNScale.getInstance().disableBackButton = 1
        val api = SwordNScale.getApiManagerInstance(1)

        api.sendGift(
            code,
            email,
            message,
            object : Callback<BaseSendGiftResponse> {
                override fun onResponse(call: Call<BaseSendGiftResponse>, response: Response<BaseSendGiftResponse>) {
                    try {
                        // Success needs HTTP 200, a successful response and success set in the
                        // body.
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            showToast("Gift code sent successfully")
                            emailField.setText("")
                            messageField.setText("")
                            emailField.isCursorVisible = false
                            messageField.isCursorVisible = false
                            hideLoader()
                            SwordNScale.getInstance().disableBackButton = 0
                            // The fields are cleared and the loader hidden before the screen
                            // closes.
                            this@SendGiftActivity.finish()
                        } else {
                            if (response.code() == 401) {
                                // The flag on the shared SwordNScale instance keeps repeated 401s
                                // from opening more popups; the popup's OK button resets it.
                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }
                            }
                            else {
                                // The body's msg is preferred, and the HTTP status message is used
                                // when there is no body or msg.
                                var errorString = response.body()?.msg ?: response.message()
                                if (errorString != null) {
                                    // Strip the surrounding <p> tags of an HTML message
                                    if (errorString.contains("<p>", true)){
                                        // For "<p>Code already used</p>" the text from index 3 up
                                        // to the start of "</p>" gives "Code already used".
                                        errorString = errorString.substring(3, errorString.indexOf("</p>"))
                                    }
                                    showToast(errorString)
                                }
                            }

                            // Every non-success path, a 401 included, hides the loader and
                            // re-enables back.
                            handleFailedResponse()
                        }
                        // Cleared after either branch, so the user can try again.
                        setApiCallMade(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onFailure(call: Call<BaseSendGiftResponse>, t: Throwable) {
                    // A toast is shown only when there is no network; other failures just reset
                    // the loader, back flag and in-flight flag.
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()
                    setApiCallMade(0)
                }
            }
        )
    }

    // - start - region for All over the methods
    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // Hands this activity to StaticClass each time it comes to the front.
        StaticClass.setSendGiftActivity(this)
        resetStatusBarColor()
        activityHeader.text = activityHeaderText
        // Reapplies the keyboard state recorded before the screen lost focus, for example while
        // the share chooser was open.
        if (keyboardVisible) {
            showKeyboard()
        } else {
            hideKeyboardFull()
        }
        // Back is re-enabled on every resume, even if a send callback has not yet run.
        SwordNScale.getInstance().disableBackButton = 0
        // Returning from the share chooser: the loader shown when sharing started is hidden only
        // here.
        if (shareChoosen == 1){
            shareChoosen = 0
            hideLoader()
        }
    }

    private fun showCursor(){
        emailField.isCursorVisible = true
        messageField.isCursorVisible = true
    }

    fun onLogout() {
        // Shows the logged-out toast through a new SwordNScale object, then closes this screen.
        SwordNScale().displayLoggedOutToast()
        finish()
    }

    private fun showToast(newMessage: String) {
        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()
    }

    private fun showKeyboard() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
    private fun hideKeyboardFull() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The first focus comes from opening the screen, so the cursor stays hidden until then
        when (v!!.id) {
            R.id.emailField -> {
                // Whichever field gains focus first uses up the flag. After that, every focus
                // change, gained or lost, shows the cursor in both fields.
                if (firstInstance == 1) {
                    firstInstance = 0
                    emailField.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
            R.id.messageField -> {
                if (firstInstance == 1) {
                    firstInstance = 0
                    messageField.isCursorVisible = false
                } else {
                    showCursor()
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.sendGiftViaEmail -> {
                // Send Gift
                if(apiCallMade == 0) {
                    val email = emailField.text.toString()
                    val giftMessage = messageField.text.toString()
                    // Only an empty address is rejected here; any other text is left to the
                    // server.
                    if (email.isEmpty()) {
                        showToast(resources.getString(R.string.enter_valid_email))
                    } else if (isNetworkAvailable()) {
                        // The keyboard is hidden and the loader shown before the request, and the
                        // callback hides the loader again.
                        hideKeyboard()
                        showLoader()
                        sendGift(email, code, giftMessage)
                    } else {
                        showToast(resources.getString(R.string.no_internet))
                    }
                }
            }
            R.id.closeActivity -> {
                // Close Activity
                hideKeyboard()
                finish()
            }
            R.id.parentLayoutOne -> {
                // Hide keyboard on outside tap
                hideKeyboard()
            }
            R.id.emailField -> {
                // Show cursor on edittext
                showCursor()
            }
            R.id.messageField -> {
                // Show cursor on edittext
                showCursor()
            }
            R.id.copyText -> {
                // The label delegates to the icon, so both behave the same.
                copyImage.performClick()
            }
            R.id.copyImage -> {
                // Copy the gift code
                val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts the gift code on the clipboard as plain text labelled "copied".
                var clip: ClipData = ClipData.newPlainText("copied", code)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(SwordNScale.getCurrentContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show()
            }
            R.id.shareText -> {
                shareImage.performClick()
            }
            R.id.shareImage -> {
                // Share the gift code
                shareChoosen = 1
                showLoader()
                var currentGiftType = ""
                var userName = ""
                var nickName = ""
                // Gives the duration phrase for the share text. Any value other than "0" or "1"
                // leaves it empty.
                if(giftType == "0"){
                    currentGiftType = "1 Month"
                }
                else if (giftType == "1") {
                    currentGiftType = "1 Year"
                }
                // Retrieve User name and nick name
                if(SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != null &&
                    SwordNScale.getBravaLorRoomDatabase().userDao.getUserData() != ""){
                    try {
                        nickName =  JSONObject(SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()!!).getString("user_nick_name")
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    userName = JSONObject(SwordNScale.getBravaLorRoomDatabase().userDao.getUserData()!!).getString("username")
                }
                var linkText = code
                // The nick name is preferred. For giftType "1" and a nick name N, the text reads
                // "N has gifted you Sword And Scale +Plus for 1 Year. We hope you enjoy! Your Gift
                // code is: " followed by the code.
                var giftLetter = if (nickName != ""){
                    "$nickName has gifted you Sword And Scale +Plus for $currentGiftType. We hope you enjoy! Your Gift code is: $code"
                } else
                    "$userName has gifted you Sword And Scale +Plus for $currentGiftType. We hope you enjoy! Your Gift code is: $code"

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    resources.getString(R.string.app_name)
                )
                shareIntent.putExtra(Intent.EXTRA_TEXT, giftLetter)
                // Opens the system chooser, so the user picks the app that receives the subject
                // and text.
                startActivity(Intent.createChooser(shareIntent, "Share link!"))
            }
        }
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            this@SendGiftActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Connected only when there is an active network and it reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun unauthorizedPopUp() {
        val builder =
            AlertDialog.Builder(this@SendGiftActivity)
        builder.setMessage(getResources().getString(R.string.logged_out))
        // The dialog cannot be cancelled, so only OK dismisses it.
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok"
        ) { di, i ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            di.cancel()
            showLoader()
            SwordNScale().logoutUser()
        }
        val dialog = builder.create()
        // The dialog's buttons exist only once it is shown, so the positive button's color and
        // capitalisation are set in the show listener.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(arg0: DialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(
                        SwordNScale.getCurrentContext()
                            .getColor(R.color.buttonOptionsColor)
                    )
                val buttonPositive: Button =
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                buttonPositive.isAllCaps = false
            }
        })
        dialog.show()
    }

    private fun handleFailedResponse() {
        // Shared by the send error paths: hides the loader and re-enables back.
        hideLoader()
        SwordNScale.getInstance().disableBackButton = 0
    }
    private fun showLoader() {
        loaderProgressBar.visibility = View.VISIBLE
        // tempLayout is shown together with the progress bar as part of the loader overlay.
        tempLayout.visibility = View.VISIBLE
    }
    private fun hideLoader() {
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }
    // - end - region for All over the methods

    override fun onBackPressed() {
        // While a send is in flight, back does nothing. Otherwise it acts like the close button,
        // which hides the keyboard and finishes the activity.
        if (SwordNScale.getInstance().disableBackButton != 1){
            closeActivity.performClick()
        }
    }
}
