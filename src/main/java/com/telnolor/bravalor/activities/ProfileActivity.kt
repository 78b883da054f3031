/*
 * Shows the signed-in user's profile and settings screen and handles every action started from it.
 * Stored JSON strings for the user, subscription, address and subscription state are read from the
 * Room database reached through SwordNScale and mapped onto views in onResume and mapData. A
 * single onClick dispatcher routes taps to other activities, custom tabs, an email chooser,
 * dialogs and the photo flow: permission check, chooser, camera or gallery, square crop, base64
 * encoding, upload, then a user-info refetch that replaces the stored user row. Shared state
 * includes the disableBackButton and unauthorizedPopUpDisplayed flags on the SwordNScale instance
 * and the tempLayout overlay, which disableLayout shows and enableLayout or handleFailedResponse
 * hides.
 */
package com.telnolor.bravalor.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseDeactivatedResponse
import com.telnolor.bravalor.retrofit.models.BaseLogoutResponse
import com.telnolor.bravalor.retrofit.models.BasePictureUploadedResponse
import com.telnolor.bravalor.retrofit.models.BaseSubscribedResponse
import com.telnolor.bravalor.retrofit.models.BaseUserProfileResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.room.entity.UserEntity
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Callback
import com.theartofdev.edmodo.cropper.CropImage

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreate reports
 * to the one onClick below.
 */
class ProfileActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var closeActivity: ImageView
    private lateinit var takePhoto: Button
    private lateinit var chooseFromGallery: Button
    private lateinit var cancelOption: Button
    private lateinit var editUserImage: ImageView
    private lateinit var userImage: CircleImageView
    private lateinit var previewImage: ImageView
    private lateinit var imageOk: CircleImageView
    private lateinit var imageCancel: CircleImageView
    private lateinit var contactLayout: RelativeLayout
    private lateinit var faqsLayout: RelativeLayout
    private lateinit var privacyPolicyLayout: RelativeLayout
    private lateinit var termsLayout: RelativeLayout
    private lateinit var actionsLayout: RelativeLayout
    private lateinit var cancelButtonLayout: RelativeLayout
    private lateinit var previewLayout: RelativeLayout
    private lateinit var tempLayout: RelativeLayout
    private lateinit var chooseLayout: RelativeLayout
    private lateinit var loaderProgress: ProgressBar
    lateinit var progressDialog: ProgressDialog
    /**
     * Base64 text of the scaled profile picture; previewImage sets it and the imageOk branch reads
     * it, so that branch must not run before previewImage has run at least once or the lateinit
     * read throws.
     */
    private lateinit var encoded: String
    /**
     * Full-size cropped bitmap kept so the upload callback can show it locally and hand it to the
     * home activity without reloading from the server.
     */
    var resultBitmap : Bitmap? = null
    private lateinit var userEntity: UserEntity
    private lateinit var subscriptionEntity: SubscriptionEntity
    private lateinit var deleteText: TextView
    private lateinit var logoutText: TextView
    private lateinit var userName: TextView
    private lateinit var emailStatus: TextView
    private lateinit var alternateName: TextView


    /**
     * Request code for the gallery pick; onActivityResult matches on it.
     */
    private val selectFile = 1
    /**
     * Request code for the camera capture; onActivityResult matches on it.
     */
    private val clickImage = 2
    private lateinit var cameraFilePath: String
    /**
     * Request code passed to every permission request here and checked in
     * onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_CODE = 200
    /**
     * Set to 1 by cropImage while a new picture is being cropped or uploaded; mapData loads the
     * stored remote photo only when it is 0, so the local image is not replaced mid-upload. The
     * upload callbacks set it back to 0.
     */
    var imageUpload = 0
    private var userChoosenTask = ""
    private lateinit var subscriptionLayout: RelativeLayout
    private lateinit var subscriptionTier: TextView
    private lateinit var subscriptionNext: ImageView
    private lateinit var subscription: TextView
    private lateinit var addressLayout: RelativeLayout
    private lateinit var addressNext: ImageView
    private lateinit var address: TextView
    private lateinit var alternateNameLayout: RelativeLayout
    private lateinit var alternateNext: ImageView
    private lateinit var changeEmailLayout: RelativeLayout
    private lateinit var changeEmailNext: ImageView
    private lateinit var activityHeader: TextView
    private lateinit var changeEmailText: TextView
    private lateinit var changePasswordLayout: RelativeLayout
    private lateinit var changePasswordNext: ImageView
    private lateinit var appVersion: TextView
    private lateinit var giftSubscriptionLayout: RelativeLayout
    private lateinit var giftSubscriptionNext: ImageView
    private lateinit var picassoLoader: ProgressBar
    private lateinit var uploadProgress: ProgressBar

    val actionIndex: Int = 3

    /**
     * Dispatches by view id; several rows only forward to the matching arrow view via performClick
     * so each action lives in a single branch.
     */
    override fun onClick(v: View?) {

        // The non-null assertion throws if a null view is passed.
        when(v!!.id)
        {

            R.id.closeActivity ->
            {
                finish()
            }
            R.id.cancelOption ->
            {
                chooseLayout.visibility = View.GONE
            }
            R.id.editUserImage ->
            {
                // All three permissions granted opens the picture chooser straight away.
                if (checkPermission()) {

                    selectImage()

                } else {

                    // When no rationale is due for any permission, this is either the first
                    // request or a permanent denial; the "value" flag in MySharedPref separates
                    // them. Example: first tap gives no rationale and flag "0", so request. After
                    // one denial a rationale is due, so the else branch stores "1" and requests
                    // again. After "don't ask again" no rationale is due and the flag is "1", so
                    // the settings pop-up is shown.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        val sharedPreference =  getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
                        val pemRequest = sharedPreference.getString("value", "0")

                        if (pemRequest == "1") {
                            displayPremissionsDeniedPopUp()
                        } else {
                            requestPermission()
                        }
                    } else {

                        // Remembers that the user has denied at least once, so a later
                        // rationale-free state is read as a permanent denial.
                        val editor: SharedPreferences.Editor = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
                        editor.putString("value", "1")
                        editor.apply()

                        requestPermission()
                    }
                }

            }
            R.id.takePhoto ->
            {
                // Launches the camera and then closes the chooser through the cancel handler.
                clickPicture()
                cancelOption.performClick()
            }
            R.id.chooseFromGallery ->
            {
                // Opens the gallery and then closes the chooser the same way.
                pickFromGallery()
                cancelOption.performClick()
            }
            R.id.imageCancel ->
            {
                // Dropping the preview only hides it; encoded and resultBitmap keep their last
                // values.
                previewImage.invalidate()
                previewLayout.visibility = View.GONE
            }
            R.id.imageOk ->
            {

                // Uploads only when a network is reported; the upload spinner stays visible until
                // the request callback hides it.
                if(isNetworkAvailable()) {

                    uploadProgress.visibility = View.VISIBLE

                    // Wraps the base64 text in a data URI string; the "1" passed next is sent as
                    // the is_base64 argument of the upload call.
                    val profileImage = "data:image/jpeg;base64,$encoded"

                    updateProfilePhoto(profileImage, "1")
                } else {
                    val error = resources.getString(R.string.no_internet)
                    showToast(error)
                }

            }

            R.id.contactLayout ->
            {
                // Opens the email chooser set up in openEmailClient.
                openEmailClient()
            }
            R.id.faqsLayout ->
            {
                // The help rows each open a fixed page in a custom tab through displayWebview.
                displayWebview("https://www.publisher.example/frequently-asked-questions/", "2")
            }
            R.id.privacyPolicyLayout ->
            {
                displayWebview("https://www.publisher.example/privacy-policy/", "1")
            }
            R.id.termsLayout ->
            {
                displayWebview("https://www.publisher.example/terms-and-conditions/", "3")
            }

            R.id.deleteText ->
            {
                val title = resources.getString(R.string.app_name)
                val content = resources.getString(R.string.confirm_deactivate)
                // Action code 2 makes the confirmation dialog deactivate the account.
                displayConfirmationDialog(title, content, 2)
            }

            R.id.logoutText -> {
                val title = resources.getString(R.string.app_name)
                val content = resources.getString(R.string.confirm_logout)
                // Action code 1 makes the confirmation dialog log the user out.
                displayConfirmationDialog(title, content, 1)
            }

            R.id.subscriptionLayout -> {
                subscriptionNext.performClick()
            }

            R.id.subscriptionNext -> {

                // The home activity reference may be null; when present, auto-play on subscription
                // is set to 0 before leaving for the plans.
                if (StaticClass.getHomeActivityContext() != null) {
                    StaticClass.getHomeActivityContext().setAutoPlayOnSubscription(0)
                }

                // Reads the stored subscription JSON; with no stored data the defaults below leave
                // isSubscribed at "0", which leads to the plans screen.
                val subscriptionData = SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData()

                var isSubscribed = "0"
                var paymentType = ""

                if (subscriptionData != null && subscriptionData != "" ) {
                    // payment_type is read only for subscribed users; getString throws
                    // JSONException if a key is missing.
                    isSubscribed = JSONObject(subscriptionData).getString("is_subscribed")
                    if (isSubscribed == "1") {
                        paymentType = JSONObject(subscriptionData).getString("payment_type")
                    }

                }

                // Unsubscribed users and subscribers whose payment_type is one of the two values
                // listed here go to SubscriptionPlansActivity with action "0". Example:
                // {"is_subscribed":"1","payment_type":"gift"} opens the plans screen.
                if (isSubscribed == "0" || paymentType == "google" || paymentType == "gift") {
                    val intent = Intent(this, SubscriptionPlansActivity::class.java)
                    intent.putExtra("action", "0")
                    startActivity(intent)
                } else {

                    // Other subscribers get a manage dialog instead; the title, message and manage
                    // link depend on whether payment_type equals the value checked here.
                    if (paymentType == "apple") {

                        val title = resources.getString(R.string.subscribed_on_ios)
                        val content = resources.getString(R.string.subscribed_on_ios_message)
                        manageLayout(title, content, "https://apps.apple.com/account/subscriptions")

                    } else {

                        val title = resources.getString(R.string.subscribed_on_web)
                        val content = resources.getString(R.string.subscribed_on_web_message)
                        manageLayout(title, content, "https://www.publisher.example/subscribe")
                    }
                }


            }

            R.id.addressLayout -> {
                addressNext.performClick()
            }

            // Opens the address screen; onResume refreshes the address label on return.
            R.id.addressNext -> {
                val intent = Intent(this, AddAddressActivity::class.java)
                startActivity(intent)
            }

            R.id.alternateNameLayout -> {
                alternateNext.performClick()
            }

            R.id.alternateNext -> {
                // Opens the alternate profile name screen; mapData in onResume refreshes the
                // nickname on return.
                val intent = Intent(this, UseAlternateProfileName::class.java)
                startActivity(intent)
            }

            R.id.changeEmailLayout -> {
                changeEmailNext.performClick()
            }

            R.id.changeEmailNext -> {
                // Opens the email change screen.
                val intent = Intent(this, ChangeEmailFromProfileActivity::class.java)
                startActivity(intent)
            }

            R.id.changePasswordLayout -> {
                changePasswordNext.performClick()
            }

            R.id.changePasswordNext -> {
                // Opens the password change screen.
                val intent = Intent(this, ChangePasswordActivity::class.java)
                startActivity(intent)
            }

            R.id.giftSubscriptionLayout -> {
                giftSubscriptionNext.performClick()
            }

            R.id.giftSubscriptionNext ->
            {
                // Opens the gift plans list; its row is shown only when the subscription state
                // allows it, as decided in onResume.
                val intent = Intent(this, GiftPlansListingActivity::class.java)
                startActivity(intent)
            }

            // A tap on the chooser backdrop closes the chooser just like the cancel button.
            R.id.chooseLayout -> {
                cancelOption.performClick()
            }
        }

    }

    /**
     * Binds views, registers listeners and fills the profile once; onResume repeats most of the
     * data mapping.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Restores the pending camera file path so a camera result that arrives after recreation
        // can still be parsed.
        savedInstanceState?.getString("cameraFilePath")?.let { cameraFilePath = it }

        // Registers this instance with StaticClass; onResume repeats the call.
        StaticClass.setProfileActivity(this)

        // Keeps the soft keyboard hidden when the screen opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        userImage = findViewById(R.id.userImage)
        closeActivity = findViewById(R.id.closeActivity)
        userName = findViewById(R.id.userName)
        alternateName = findViewById(R.id.alternateName)
        address = findViewById(R.id.address)
        subscription = findViewById(R.id.subscription)
        logoutText = findViewById(R.id.logoutText)
        deleteText = findViewById(R.id.deleteText)
        activityHeader = findViewById(R.id.activityHeader)
        alternateNext = findViewById(R.id.alternateNext)
        addressNext = findViewById(R.id.addressNext)
        changePasswordNext = findViewById(R.id.changePasswordNext)
        subscriptionNext = findViewById(R.id.subscriptionNext)
        editUserImage = findViewById(R.id.editUserImage)
        previewImage = findViewById(R.id.previewImage)
        imageCancel = findViewById(R.id.imageCancel)
        imageOk = findViewById(R.id.imageOk)
        previewLayout = findViewById(R.id.previewLayout)
        tempLayout = findViewById(R.id.tempLayout)
        loaderProgress = findViewById(R.id.loaderProgress)
        picassoLoader = findViewById(R.id.picassoLoader)
        privacyPolicyLayout = findViewById(R.id.privacyPolicyLayout)
        faqsLayout = findViewById(R.id.faqsLayout)
        appVersion = findViewById(R.id.appVersion)
        // subscriptionTier and subscription are bound to the same TextView id, so both fields
        // refer to one view.
        subscriptionTier = findViewById(R.id.subscription)
        alternateNameLayout = findViewById(R.id.alternateNameLayout)
        addressLayout = findViewById(R.id.addressLayout)
        changePasswordLayout = findViewById(R.id.changePasswordLayout)
        subscriptionLayout = findViewById(R.id.subscriptionLayout)
        contactLayout = findViewById(R.id.contactLayout)
        termsLayout = findViewById(R.id.termsLayout)
        chooseLayout = findViewById(R.id.chooseLayout)
        cancelOption = findViewById(R.id.cancelOption)
        takePhoto = findViewById(R.id.takePhoto)
        chooseFromGallery = findViewById(R.id.chooseFromGallery)
        cancelButtonLayout = findViewById(R.id.cancelButtonLayout)
        actionsLayout = findViewById(R.id.actionsLayout)
        uploadProgress = findViewById(R.id.uploadProgress)
        changeEmailNext = findViewById(R.id.changeEmailNext)
        changeEmailText = findViewById(R.id.changeEmailText)
        emailStatus = findViewById(R.id.emailStatus)
        changeEmailLayout = findViewById(R.id.changeEmailLayout)
        giftSubscriptionLayout = findViewById(R.id.giftSubscriptionLayout)
        giftSubscriptionNext = findViewById(R.id.giftSubscriptionNext)

        // Lets these views clip their children to their outline shape.
        cancelButtonLayout.clipToOutline = true
        actionsLayout.clipToOutline = true
        editUserImage.clipToOutline = true

        userImage.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        logoutText.setOnClickListener(this)
        deleteText.setOnClickListener(this)
        alternateNext.setOnClickListener(this)
        addressNext.setOnClickListener(this)
        changePasswordNext.setOnClickListener(this)
        subscriptionNext.setOnClickListener(this)
        editUserImage.setOnClickListener(this)
        imageCancel.setOnClickListener(this)
        imageOk.setOnClickListener(this)
        // tempLayout has no branch in onClick; being clickable, it absorbs taps while the overlay
        // is visible so the views beneath cannot be used.
        tempLayout.setOnClickListener(this)
        privacyPolicyLayout.setOnClickListener(this)
        faqsLayout.setOnClickListener(this)
        alternateNameLayout.setOnClickListener(this)
        addressLayout.setOnClickListener(this)
        changePasswordLayout.setOnClickListener(this)
        subscriptionLayout.setOnClickListener(this)
        contactLayout.setOnClickListener(this)
        termsLayout.setOnClickListener(this)
        takePhoto.setOnClickListener(this)
        chooseFromGallery.setOnClickListener(this)
        chooseLayout.setOnClickListener(this)
        cancelOption.setOnClickListener(this)
        changeEmailLayout.setOnClickListener(this)
        changeEmailNext.setOnClickListener(this)
        giftSubscriptionLayout.setOnClickListener(this)
        giftSubscriptionNext.setOnClickListener(this)

        // Fills name, nickname and photo from the stored user JSON.
        mapData()
    }

    /**
     * Back is ignored while disableBackButton is 1, which logout and deactivation set; otherwise
     * it closes the chooser if open, or finishes through the close button.
     */
    override fun onBackPressed() {

        if (SwordNScale.getInstance().disableBackButton != 1) {
            if (chooseLayout.visibility == View.VISIBLE) {

                chooseLayout.performClick()

            } else {
                closeActivity.performClick()
            }
        }

    }

    /**
     * Saves the camera path only when it has been set, since reading an unset lateinit property
     * throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::cameraFilePath.isInitialized) {
            outState.putString("cameraFilePath", cameraFilePath)
        }
    }

    /**
     * Resets the status bar to the default color; Context.getColor needs API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun resetStatusBarColor() {
        val window = this.window
        window.statusBarColor = this.getColor(R.color.status_bar_default)
    }

    /**
     * Re-reads every stored value on each resume, so the screen shows what is in the database
     * whenever it returns to the front.
     */
    override fun onResume() {
        super.onResume()

        StaticClass.setProfileActivity(this)
        resetStatusBarColor()

        // The verification label follows the emailVerified flag on the SwordNScale instance.
        if (SwordNScale.getInstance().emailVerified == 1) {
            emailStatus.text = "Verified"
        } else {
            emailStatus.text = "Not Verified"
        }

        val userData = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()

        // With stored user data, the account email is read to decide whether the subscription row
        // may be used.
        if (userData != null && userData != "") {
            val user_email = JSONObject(userData).getString("email")
            Log.v( " test ", " user email is " + user_email)

            // The demo account cannot manage a subscription
            if (user_email == "appdemo@publisher.example") {

                // Hides and disables both the arrow and the row, so neither tap path reaches the
                // subscription branch.
                subscriptionNext.visibility = View.INVISIBLE
                subscriptionNext.isEnabled = false
                subscriptionLayout.isEnabled = false
            }
        }

        // With no stored user, the screen closes.
        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() == null) {
            finish()
        } else {

            // Maps the stored numeric tier to a label; 0 clears it, 1 to 6 set a name and any
            // other value leaves the previous text. Example: tier "3" shows "Advanced". toInt
            // throws NumberFormatException for non-numeric text.
            if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != null) {
                val subscription = SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData()
                val tier = JSONObject(subscription).getString("tier").toInt()

                when(tier)
                {
                    0 ->
                    {
                        subscriptionTier.text = ""
                    }

                    1 ->
                    {
                        subscriptionTier.text = "Base"
                    }

                    2 ->
                    {
                        subscriptionTier.text = "Bonus"
                    }

                    3 ->
                    {
                        subscriptionTier.text = "Advanced"
                    }

                    4 ->
                    {
                        subscriptionTier.text = "Hardcore"
                    }

                    5 ->
                    {
                        subscriptionTier.text = "Vip"
                    }

                    6 ->
                    {
                        subscriptionTier.text = "Elite"
                    }
                }
            }

            // Refreshes the name, nickname and photo from the stored user row.
            mapData()

        }

        try {
            // Builds the version label as "v" + versionName + "-" + versionCode, for example
            // "v2.1-45".
            val versionInfo = this.packageManager.getPackageInfo(packageName, 0)
            appVersion.text = "v" + versionInfo.versionName + "-" + versionInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The address label only says whether an address row is stored.
        if (SwordNScale.getBravaLorRoomDatabase().getUserAddressDao().getUserAddress() != null) {
            address.text = "Added"
        } else {
            address.text = "Not added"
        }

        // The overlay is cleared on resume unless a logout or deactivation is in progress;
        // onActivityResult runs before onResume, so this also clears the overlay left by cropImage
        // when the crop is cancelled.
        if (SwordNScale.getInstance().disableBackButton != 1) {
            enableLayout()
        }

        // When the overlay is hidden the back-button lock is released; when it is still visible
        // the flag keeps its current value.
        if (tempLayout.visibility == View.VISIBLE) {
        } else {
            SwordNScale.getInstance().disableBackButton = 0
        }

        // The gift row shows only when turn_on_app_gift_purchase_android is "1"; it is hidden for
        // "0" or when no state is stored, and any other value leaves the visibility unchanged.
        var isApp = "0"
        if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != null) {
            if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != "") {
                val userData = SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData()
                isApp = JSONObject(userData).getString("turn_on_app_gift_purchase_android")
            }
        }

        if (isApp == "0") {
            giftSubscriptionLayout.visibility = View.GONE
        } else if (isApp == "1") {
            giftSubscriptionLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Builds a send intent addressed to the support address, restricted to one mail app package,
     * and wraps it in a chooser.
     */
    private fun openEmailClient() {

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@publisher.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        intent.type = "message/rfc822"
        intent.setPackage("com.google.android.gm")
        try {
            startActivity(Intent.createChooser(intent, "Select Email Sending App :"))
        } catch (e: ActivityNotFoundException) {
            // Raised when no activity can handle the intent; the user gets a short notice instead
            // of a crash.
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Fills the header, name, nickname and photo from the stored user JSON; returns early with no
     * changes when nothing is stored.
     */
    private fun mapData() {

        var profileData = ""
        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null) {
            profileData = SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData()
        }

        if (profileData.isEmpty()) return
        val profileObject = JSONObject(profileData)

        if (profileData.isNotEmpty()) {

            // The remote photo is loaded only when no local crop or upload is pending; the small
            // spinner is hidden whether the load succeeds or fails, and the avatar drawable is
            // shown as placeholder and on error.
            if (imageUpload == 0) {
                picassoLoader.visibility = View.VISIBLE
                PicassoTrust.getInstance(this).load(profileObject.getString("profile_photo"))
                    .placeholder(R.drawable.user_avatar)
                    .error(R.drawable.user_avatar)
                    .into(
                        userImage,
                        object : Callback {

                            override fun onSuccess() {
                                picassoLoader.visibility = View.GONE
                            }

                            override fun onError() {
                                picassoLoader.visibility = View.GONE
                            }

                        }
                    )
            }


        }



        // getString throws JSONException if username, user_nick_name or user_replace_nick_name is
        // missing from the stored object.
        userName.text = profileObject.getString("username")
        alternateName.text = profileObject.getString("user_nick_name")
        activityHeader.text = resources.getString(R.string.profile_settings)

        // The nickname shows only when user_replace_nick_name is "1"; INVISIBLE keeps its space in
        // the layout.
        if (profileObject.getString("user_replace_nick_name") != "1") {
            alternateName.visibility = View.INVISIBLE
        } else {
            alternateName.visibility = View.VISIBLE
        }

    }

    /**
     * Shows the camera or gallery chooser overlay.
     */
    private fun selectImage() {
        chooseLayout.visibility = View.VISIBLE
    }

    /**
     * Opens a picker for images; EXTRA_MIME_TYPES narrows the generic image type to JPEG and PNG,
     * and the result arrives under selectFile.
     */
    private fun pickFromGallery() {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, selectFile)


    }

    /**
     * createImageFile both creates the target file and sets cameraFilePath before the camera
     * starts, so onActivityResult can find the picture. The provider authority must match the
     * FileProvider declared for the app; if the file cannot be created, the error is logged and no
     * camera opens.
     */
    private fun clickPicture() {

        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.telnolor.bravalor.provider",
                    createImageFile()
                )
            )
            startActivityForResult(intent, clickImage)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    /**
     * Gallery and camera results feed cropImage; the crop result is then shown and encoded. Any
     * non-OK result is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == selectFile) {

                // The gallery returns the chosen image URI in the result data; the assertions
                // throw if either the intent or its URI is missing.
                val contentURI = data!!.data!!
                cropImage(contentURI)

            } else if (requestCode == clickImage) {

                // The camera wrote to the EXTRA_OUTPUT file, so its URI is rebuilt from the saved
                // path instead of being read from the result intent.
                val contentURI = Uri.parse(cameraFilePath)
                cropImage(contentURI)

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // The cropper returns its result under its own request code.
                val result = CropImage.getActivityResult(data)

                if (resultCode == Activity.RESULT_OK) {
                    enableLayout()
                    // Shows the cropped file in the preview view, then encodes it from that view's
                    // drawable.
                    val resultUri = result.uri
                    previewImage.setImageURI(resultUri)
                    previewImage()

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
                    enableLayout()
                }
            }

        }
        else
        {

            Log.v( " test ", " it goes over here ")
        }

    }


    /**
     * Marks an image change as pending, shows the overlay, and opens the cropper with a 1:1 aspect
     * ratio and rotation turned off; its result comes back to onActivityResult.
     */
    private fun cropImage(uri: Uri) {

        imageUpload = 1
        disableLayout()

        CropImage.activity(uri)
            .setAspectRatio(1, 1)
            .setAllowRotation(false)
            .start(this)
    }

    /**
     * The preview drawable must be a BitmapDrawable, as set by setImageURI, or the cast throws.
     * The full bitmap is kept for display, while a 256x256 copy without filtering is compressed to
     * PNG (lossless, so the quality value has no effect) and Base64-encoded; DEFAULT flags insert
     * line breaks. Clicking imageOk then starts the upload with no extra tap.
     */
    private fun previewImage() {

        val drawable = previewImage.drawable as BitmapDrawable
        val bitmap = drawable.bitmap
        resultBitmap = bitmap
        val imageConvertedObject = Bitmap.createScaledBitmap(bitmap, 256, 256, false)
        val byteArrayOutputStream = ByteArrayOutputStream()
        imageConvertedObject.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val bytes = byteArrayOutputStream.toByteArray()
        // Frees the scaled copy once its bytes are captured.
        imageConvertedObject.recycle()
        val encoded: String = Base64.encodeToString(bytes, Base64.DEFAULT)
        this.encoded = encoded
        imageOk.performClick()

    }

    /**
     * Creates a new JPEG file in the public DCIM/Camera folder, named JPEG_ plus a yyyyMMdd_HHmmss
     * timestamp plus digits added by createTempFile so names do not clash. The result of mkdirs is
     * not checked; a failure shows up as an IOException from createTempFile.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ),
            "Camera"
        )
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val imagefile: File = File.createTempFile(imageFileName, ".jpg", storageDir)
        cameraFilePath = "file://" + imagefile.absolutePath
        return imagefile
    }

    /**
     * Sends the photo and its base64 flag to the API. On success it shows the new picture, pushes
     * it to the home activity when that is alive, and refetches the user so the stored photo URL
     * updates. Exceptions in the handler are caught and logged, and the spinner and imageUpload
     * are reset either way.
     */
    private fun updateProfilePhoto(profile_photo: String, is_base64: String) {

        val apiService = SwordNScale.getApiManagerInstance(1)

        apiService.updateProfilePicture(profile_photo, is_base64, object : retrofit2.Callback<BasePictureUploadedResponse>{

            override fun onResponse(call: Call<BasePictureUploadedResponse>, response: Response<BasePictureUploadedResponse>) {

                try {

                    // The success test needs HTTP 200 and a body whose success flag is true; a
                    // null body throws and is caught below.
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        previewLayout.visibility = View.GONE

                        getLoggedInUserOnProfileUpload()
                        if (StaticClass.getHomeActivityContext() != null) {
                            StaticClass.getHomeActivityContext().setNewProfileImage(resultBitmap!!)
                        }

                        userImage.setImageBitmap(resultBitmap!!)

                    } else {

                        if (response.code() == 401) {

                            // The shared flag lets only one unauthorized dialog show at a time;
                            // unauthorizedPopUp clears it when dismissed.
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }

                        } else {
                            // Uses the server message if present, else the HTTP status text. A
                            // message holding "<p>" is cut between index 3 and "</p>": "<p>Too
                            // large</p>" becomes "Too large".
                            var responseText: String = response.body()?.msg ?: response.message()

                            if (responseText.contains("<p>", true)) {
                                responseText = responseText.substring(3, responseText.indexOf("</p>"))
                            }

                            showToast(responseText)
                        }

                        // Clears the overlay, upload spinner and back-button lock after any failed
                        // response.
                        handleFailedResponse()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                uploadProgress.visibility = View.GONE
                imageUpload = 0

            }

            // A no-internet notice is shown only when the device reports no network; other
            // transport failures pass silently.
            override fun onFailure(call: Call<BasePictureUploadedResponse>, t: Throwable) {

                if (!isNetworkAvailable()) {
                    val error = resources.getString(R.string.no_internet)
                    showToast(error)
                }


                handleFailedResponse()
                imageUpload = 0

            }

        })

    }

    /**
     * Locks the back button and shows the overlay, then asks the server to deactivate the account.
     * Errors are reported and the lock is released through handleFailedResponse.
     */
    private fun deactivateProfile() {

        SwordNScale.getInstance().disableBackButton = 1

        disableLayout()
        val apiService = SwordNScale.getApiManagerInstance(1)

        apiService.deactivateProfile(object : retrofit2.Callback<BaseDeactivatedResponse> {

            override fun onResponse(
                call: Call<BaseDeactivatedResponse>,
                response: Response<BaseDeactivatedResponse>
            ) {

                try {
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        // Nothing more to do; the redirect happens when the action is confirmed

                    } else {

                        if (response.code() == 401) {

                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }

                        } else {
                            // Falls back to a generic text when the body has no message, and
                            // strips a "<p>" wrapper the same way as the upload handler.
                            var responseText: String = response.body()?.msg ?: "Something went wrong"
                            if (responseText.contains("<p>", true)) {
                                responseText = responseText.substring(3, responseText.indexOf("</p>"))
                            }
                            Toast.makeText(applicationContext, responseText, Toast.LENGTH_LONG).show()
                        }

                        handleFailedResponse()

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<BaseDeactivatedResponse>, t: Throwable) {

                if (!isNetworkAvailable()) {
                    val error = resources.getString(R.string.no_internet)
                    showToast(error)
                }

                handleFailedResponse()
            }

        })

    }

    /**
     * Fetches the current subscription, updates the tier label, and replaces the stored
     * subscription row; handleFailedResponse runs after both success and error paths.
     */
    private fun checkIfSubscribed() {

        val apiService = SwordNScale.getApiManagerInstance(1)

        apiService.checkIfSubscribed(object : retrofit2.Callback<BaseSubscribedResponse> {

            override fun onResponse(
                call: Call<BaseSubscribedResponse>,
                response: Response<BaseSubscribedResponse>
            ) {

                try {
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                        // Copies seven fields into a JSON object stored as the single subscription
                        // row that onResume and the subscription branch of onClick read.
                        val subscriptionObject = JSONObject()
                        subscriptionObject.put("is_subscribed", response.body()!!.data.is_subscribed)
                        subscriptionObject.put("renewal_date", response.body()!!.data.renewal_date)
                        subscriptionObject.put("set_to_cancel_at_month_end", response.body()!!.data.set_to_cancel_at_month_end)
                        subscriptionObject.put("is_one_month_trial", response.body()!!.data.is_one_month_trial)
                        subscriptionObject.put("tier", response.body()!!.data.tier)
                        subscriptionObject.put("is_on_grace_period", response.body()!!.data.is_on_grace_period)
                        subscriptionObject.put("payment_type", response.body()!!.data.payment_type)

                        // Same tier-to-label mapping as onResume. A non-numeric tier throws here,
                        // before the delete, so the old stored row stays and the exception is
                        // logged.
                        when(response.body()!!.data.tier.toInt())
                        {
                            0 ->
                            {
                                subscriptionTier.text = ""
                            }

                            1 ->
                            {
                                subscriptionTier.text = "Base"
                            }

                            2 ->
                            {
                                subscriptionTier.text = "Bonus"
                            }

                            3 ->
                            {
                                subscriptionTier.text = "Advanced"
                            }

                            4 ->
                            {
                                subscriptionTier.text = "Hardcore"
                            }

                            5 ->
                            {
                                subscriptionTier.text = "Vip"
                            }

                            6 ->
                            {
                                subscriptionTier.text = "Elite"
                            }
                        }

                        // Deleting before inserting keeps at most one subscription row.
                        SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData()
                        val subscriptionEntity = SubscriptionEntity(subscriptionObject.toString())
                        SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().insertSubscriptionData(subscriptionEntity)

                    } else {

                        if (response.code() == 401) {

                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }

                        } else {
                            var responseText: String = response.body()?.msg ?: response.message()
                            if (responseText.contains("<p>", true)) {
                                responseText = responseText.substring(3, responseText.indexOf("</p>"))
                            }
                            showToast(responseText)
                        }

                    }


                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // Runs after success too, so the overlay and back-button lock are cleared once the
                // check finishes.
                handleFailedResponse()

            }

            override fun onFailure(call: Call<BaseSubscribedResponse>, t: Throwable) {

                if (!isNetworkAvailable()) {
                    val error = resources.getString(R.string.no_internet)
                    showToast(error)
                }

                handleFailedResponse()
            }

        })

    }

    /**
     * Refetches the user after a photo upload and stores the returned record, which carries the
     * new photo URL; with no network it only shows a notice.
     */
    fun getLoggedInUserOnProfileUpload() {

        if(isNetworkAvailable())
        {

            val apiService = SwordNScale.getApiManagerInstance(1)

            apiService.getUserInfo(object : retrofit2.Callback<BaseUserProfileResponse> {
                override fun onResponse(
                    call: Call<BaseUserProfileResponse>,
                    response: Response<BaseUserProfileResponse>
                ) {

                    try {

                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {

                            // Each returned entry replaces the stored user row, so with several
                            // entries the last one is what stays. A put that throws leaves the
                            // keys added so far, and that partial object is still stored.
                            for (i in 0 until response.body()!!.data.size) {

                                val userObject = JSONObject()

                                try {
                                    userObject.put("userId", response.body()!!.data[i].userId)
                                    userObject.put("username", response.body()!!.data[i].username)
                                    userObject.put("category_name", response.body()!!.data[i].category_name)
                                    userObject.put("category_id", response.body()!!.data[i].category_id)
                                    userObject.put("thumb_url", response.body()!!.data[i].thumb_url)
                                    userObject.put("first_name", response.body()!!.data[i].first_name)
                                    userObject.put("last_name", response.body()!!.data[i].last_name)
                                    userObject.put("email", response.body()!!.data[i].email)
                                    userObject.put("blog_urls", response.body()!!.data[i].blog_urls)
                                    userObject.put("podcast_urls", response.body()!!.data[i].podcast_urls)
                                    userObject.put("user_description", response.body()!!.data[i].user_description)
                                    userObject.put("user_nick_name", response.body()!!.data[i].user_nick_name)
                                    userObject.put("user_replace_nick_name", response.body()!!.data[i].user_replace_nick_name)
                                    userObject.put("cover_photo", response.body()!!.data[i].cover_photo)
                                    userObject.put("profile_photo_thumb", response.body()!!.data[i].profile_photo_thumb)
                                    userObject.put("profile_photo", response.body()!!.data[i].profile_photo)
                                    userObject.put("user_url", response.body()!!.data[i].user_url)
                                    userObject.put("optional_url", response.body()!!.data[i].optional_url)
                                    userObject.put("users_location_visible", response.body()!!.data[i].users_location_visible)
                                    userObject.put("onesignal_player_id", response.body()!!.data[i].onesignal_player_id)
                                    userObject.put("canGoLive", response.body()!!.data[i].canGoLive)
                                    userObject.put("auth_code", response.body()!!.data[i].auth_code)
                                    userObject.put("cdn_num", response.body()!!.data[i].cdn_num)
                                    userObject.put("user_follow_count", response.body()!!.data[i].user_follow_count)
                                    userObject.put("user_following_count", response.body()!!.data[i].user_following_count)
                                    userObject.put("user_influencerscore_count", response.body()!!.data[i].user_influencerscore_count)
                                    userObject.put("blog_video", response.body()!!.data[i].blog_video)
                                    userObject.put("blog_video_thumb", response.body()!!.data[i].blog_video_thumb)
                                    userObject.put("blog_description", response.body()!!.data[i].blog_description)
                                    userObject.put("blog_title", response.body()!!.data[i].blog_title)
                                    userObject.put("is_blog_video_uploaded", response.body()!!.data[i].is_blog_video_uploaded)
                                    userObject.put("show_blog", response.body()!!.data[i].show_blog)
                                    userObject.put("verified", response.body()!!.data[i].verified)
                                    userObject.put("token", response.body()!!.data[i].token)
                                    userObject.put("is_private", response.body()!!.data[i].is_private)
                                    userObject.put("is_featured_profile", response.body()!!.data[i].is_featured_profile)
                                    userObject.put("collection_id", response.body()!!.data[i].collection_id)
                                    userObject.put("user_type", response.body()!!.data[i].user_type)
                                    userObject.put("is_published", response.body()!!.data[i].is_published)
                                    userObject.put("shopify_customer_id", response.body()!!.data[i].shopify_customer_id)
                                    userObject.put("login_provider", response.body()!!.data[i].login_provider)
                                    userObject.put("charity_id", response.body()!!.data[i].charity_id)
                                    userObject.put("charity_name", response.body()!!.data[i].charity_name)
                                    userObject.put("app_use_preference_ids", response.body()!!.data[i].app_use_preference_ids)
                                    userObject.put("creator_type_id", response.body()!!.data[i].creator_type_id)
                                    userObject.put("creator_type", response.body()!!.data[i].creator_type)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                                val profileOutObj = userObject.toString()
                                deleteUserDataOnLogout(profileOutObj)

                            }

                            // The success path returns here and so does not call
                            // handleFailedResponse.
                            return

                        } else {

                            if (response.code() == 401) {

                                if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                    SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                    unauthorizedPopUp()
                                }

                            } else {
                                var responseText: String = response.body()?.msg ?: response.message()
                                if (responseText.contains("<p>", true)) {
                                    responseText = responseText.substring(3, responseText.indexOf("</p>"))
                                }
                                showToast(responseText)
                            }

                        }
                        // Reached only on non-success responses.
                        handleFailedResponse()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<BaseUserProfileResponse>, t: Throwable) {

                    if (!isNetworkAvailable()) {
                        val error = resources.getString(R.string.no_internet)
                        showToast(error)
                    }

                    handleFailedResponse()

                }

            })
        }
        else
        {
            val error = resources.getString(R.string.no_internet)
            showToast(error)

        }
    }


    /**
     * Replaces the stored user row without refreshing the screen.
     */
    fun deleteUserDataOnLogout(userObject: String)
    {
        SwordNScale.getBravaLorRoomDatabase().getUserDao().deleteUserData()
        saveUserDataOnLogout(userObject)
    }

    /**
     * Replaces the stored user row, then refreshes the screen and rechecks the subscription
     * through saveUserData.
     */
    fun deleteUserData(userObject: String)
    {
        SwordNScale.getBravaLorRoomDatabase().getUserDao().deleteUserData()
        saveUserData(userObject)
    }

    /**
     * Keeps the new entity in userEntity and inserts it.
     */
    private fun saveUserDataOnLogout(string: String) {

        userEntity = UserEntity(string)
        SwordNScale.getBravaLorRoomDatabase().getUserDao().insertUserData(userEntity)


    }

    /**
     * After inserting, mapData redraws the profile and checkIfSubscribed refreshes the tier and
     * subscription row.
     */
    private fun saveUserData(string: String) {

        userEntity = UserEntity(string)
        SwordNScale.getBravaLorRoomDatabase().getUserDao().insertUserData(userEntity)

        mapData()
        checkIfSubscribed()

    }

    /**
     * Shows a non-cancelable yes/no dialog; action 1 logs out and action 2 deactivates, each only
     * with a network. The request is sent and the redirect to the home activity follows at once,
     * without waiting for the server reply. "No" closes the dialog with no action.
     */
    private fun displayConfirmationDialog(title: String, content: String, action: Int) {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        builder.setMessage(content)
            .setCancelable(false)
            .setPositiveButton("Yes"
            ) { dialog, id ->

                if (action == 1) {
                    if (isNetworkAvailable()) {
                        // The stored push player id is sent with the logout request.
                        val oneSignalPlayerId = SwordNScale.oneSignalPlayerId
                        logoutUser(oneSignalPlayerId)
                        SwordNScale().redirectToHomeActivity()
                    } else {
                        val error = resources.getString(R.string.no_internet)
                        showToast(error)
                    }
                } else if (action == 2) {

                    if(isNetworkAvailable()) {
                        deactivateProfile()

                        SwordNScale().redirectToHomeActivity()
                    } else {
                        val error = resources.getString(R.string.no_internet)
                        showToast(error)
                    }

                }

            }.setNegativeButton("No") { _, _ -> }

        // 3. Get the AlertDialog from create()
        val alert: AlertDialog = builder.create()

        // Buttons are styled in the show listener because they are only available once the dialog
        // is shown.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.RED)
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(resources.getColor(R.color.buttonOptionsColor))

            alert.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).isAllCaps = false

        }

        alert.show()

    }

    /**
     * Shows the custom non-cancelable dialog with the given title and message; the manage button
     * opens manageLink in a custom tab and closes the dialog, and OK only closes it.
     */
    private fun manageLayout(title: String, content: String, manageLink: String) {

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_manage_layout_custom)
        dialog.setTitle(null)
        dialog.setCancelable(false)

        val tagline = dialog.findViewById<View>(R.id.taglineText) as TextView
        val feature = dialog.findViewById<View>(R.id.featureText) as TextView


        val manageButton = dialog.findViewById<View>(R.id.manageLayout) as Button
        val okButton = dialog.findViewById<View>(R.id.okLayout) as Button

        tagline.text = title
        feature.text = content


        manageButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                displayWebview(manageLink, "")
                dialog.dismiss()

            }
        })


        okButton.setOnClickListener { dialog.dismiss() }


        dialog.show()

    }

    /**
     * Requests camera, read and write storage together; the order here fixes the grantResults
     * indexes read in onRequestPermissionsResult.
     */
    private fun requestPermission() {

        // this method is used to request the
        // permission for camera and storage.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), PERMISSION_REQUEST_CODE
        )

    }

    /**
     * Shows the full-screen touch-blocking overlay and its spinner; enableLayout and
     * handleFailedResponse hide them.
     */
    private fun disableLayout() {
        tempLayout.visibility = View.VISIBLE
        loaderProgress.visibility = View.VISIBLE
    }

    private fun enableLayout() {
        tempLayout.visibility = View.GONE
        loaderProgress.visibility = View.GONE
    }

    /**
     * Locks back navigation and shows the overlay, then tells the server to log out with the
     * player id. Only a transport failure releases the lock, through handleFailedResponse.
     */
    private fun logoutUser(onesignal_player_id: String) {

        SwordNScale.getInstance().disableBackButton = 1

        disableLayout()
        val apiService = SwordNScale.getApiManagerInstance(1)

        apiService.logoutUser(onesignal_player_id, object : retrofit2.Callback<BaseLogoutResponse> {

            override fun onResponse(
                call: Call<BaseLogoutResponse>,
                response: Response<BaseLogoutResponse>
            ) {
                // The response is not used
            }

            override fun onFailure(call: Call<BaseLogoutResponse>, t: Throwable) {

                if (!isNetworkAvailable()) {
                    val error = resources.getString(R.string.no_internet)
                    showToast(error)
                }

                handleFailedResponse()

            }

        })

    }

    /**
     * Clears the stored user, address and subscription rows, then closes the screen.
     */
    fun deleteUserData()
    {
        SwordNScale.getBravaLorRoomDatabase().getUserDao().deleteUserData()
        SwordNScale.getBravaLorRoomDatabase().getUserAddressDao().deleteUserAddress()
        SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().deleteSubscriptionData()
        finish()
    }

    /**
     * Returns true only when camera, read storage and write storage are all granted.
     */
    private fun checkPermission(): Boolean {

        // this method is used to check permission
        val CameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        val StoragePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val storagePermission1 = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )


        return (CameraPermission == PackageManager.PERMISSION_GRANTED
                && StoragePermission == PackageManager.PERMISSION_GRANTED
                && storagePermission1 == PackageManager.PERMISSION_GRANTED)

    }

    /**
     * Handles the reply to requestPermission. All three granted opens the chooser. If any
     * permission still has a rationale, a dialog explains and its Ok repeats the request.
     * Otherwise nothing is shown here; the next tap on the edit icon reaches the settings pop-up
     * through the stored flag.
     */
    @SuppressLint("Override")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {

                // Indexes 0, 1 and 2 follow the order camera, read storage, write storage used in
                // the request.
                val cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
                val storagePermission1 = grantResults[2] == PackageManager.PERMISSION_GRANTED

                if (cameraPermission && storagePermission && storagePermission1) {

                    selectImage()

                } else {

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(
                                "You need to allow access to both the permissions",
                                DialogInterface.OnClickListener { _, _ ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(
                                            arrayOf(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            ), PERMISSION_REQUEST_CODE
                                        )
                                    }
                                }
                            )
                            return
                        }
                    }

                }
            }
        }
    }

    /**
     * Opens the page in a custom tab through redirectUsingCustomTab.
     */
    private fun displayWebview(url: String, action: String) {

        redirectUsingCustomTab(url)


    }

    /** Displays message in alert dialog with ok and cancel buttons  */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        // Cancel has a null listener, so it only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("Ok", okListener)
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }

    /**
     * Opens the URL in a custom tab with a title, a colored toolbar and a hiding URL bar. The
     * intent is pinned to one browser package, so if that package cannot open it the launch throws
     * and a short notice is shown instead.
     */
    private fun redirectUsingCustomTab(webUrl: String) {

        try {

            var url = webUrl

            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)

            builder.setToolbarColor(resources.getColor(R.color.comment_background))
            builder.enableUrlBarHiding()
            val customTabsIntent = builder.build()
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (exception : java.lang.Exception)
        {
            Toast.makeText(this@ProfileActivity, "Cant open url", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Returns false when there is no active network or it is not connected; the non-null assertion
     * throws if the connectivity service is unavailable.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Short toast used for the no-internet notices and server messages.
     */
    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown after a permanent denial; the settings button opens this app's details page so the
     * user can grant the permissions there, and cancel does nothing.
     */
    private fun displayPremissionsDeniedPopUp() {

// 1. Instantiate an AlertDialog.Builder with its constructor
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        builder.setTitle("")
        builder.setMessage(resources.getString(R.string.permissions_denied))
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.settings)
            ) { dialog, _ ->
                dialog.cancel()

                // this will open app detail configuration page
                // so that use can provide permissions from there
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.telnolor.bravalor")
                )
                startActivity(intent)
            }.setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }


        // 3. Get the AlertDialog from create()
        val alert: AlertDialog = builder.create()

        alert.setOnShowListener(object :DialogInterface.OnShowListener{

            override fun onShow(dialog: DialogInterface?) {

                alert.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(resources.getColor(R.color.buttonOptionsColor))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(resources.getColor(R.color.buttonOptionsColor))

                alert.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTypeface(null, Typeface.BOLD)


                alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false


            }

        })

        alert.show()

    }

    /**
     * Non-cancelable notice for a 401 reply. Ok clears the shared flag so a later 401 can show it
     * again, shows the overlay, and starts the logout through a new SwordNScale instance.
     */
    fun unauthorizedPopUp() {

// 1. Instantiate an AlertDialog.Builder with its constructor
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        builder.setMessage(resources.getString(R.string.logged_out))
            .setCancelable(false)
            .setPositiveButton("Ok"
            ) { dialog, id ->
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
                dialog.cancel()
                disableLayout()
                SwordNScale().logoutUser()
            }


        // 3. Get the AlertDialog from create()
        val dialog: AlertDialog = builder.create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        }
        dialog.show()

    }

    /**
     * Shared reset after a failed or finished request: hides the overlay and upload spinner and
     * releases the back-button lock.
     */
    private fun handleFailedResponse() {
        enableLayout()
        uploadProgress.visibility = View.GONE
        SwordNScale.getInstance().disableBackButton = 0
    }


}
