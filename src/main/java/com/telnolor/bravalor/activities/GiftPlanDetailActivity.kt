/*
 * Shows one gift subscription plan, priced from values passed in its launch Intent, and starts the
 * gift purchase through the gift plans listing screen that StaticClass holds. onCreate reads the
 * extras and binds the views. It then either hides the yearly option for product ids containing
 * "vip" or "elite", or computes the yearly savings line, before mapData renders the HTML
 * description and the button labels. A gift button runs giftPlan, which leads to the login screen,
 * an offline toast, or onLogin. onLogin covers the screen with the overlay and asks the server
 * whether email verification is needed before handing productId and action to the listing screen's
 * launchFlow. errorOccured is the only place here that re-enables both gift buttons, and onResume
 * and onDestroy register and clear this instance in StaticClass so other screens can call back
 * into it.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.retrofit.models.BaseCheckIfEmailVerifiedResponse
import com.telnolor.bravalor.room.entity.SubscriptionEntity
import com.telnolor.bravalor.utilities.StaticClass

import java.text.NumberFormat
import java.util.Currency

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the close icon, the overlay, the terms and privacy links and
 * both gift buttons.
 */
class GiftPlanDetailActivity : AppCompatActivity() , View.OnClickListener{

    private lateinit var loaderProgressBar : ProgressBar
    private lateinit var activityHeader: TextView
    private lateinit var closeActivity : ImageView
    private lateinit var tempLayout: RelativeLayout
    private lateinit var detailWebview: WebView
    private lateinit var planTitle: TextView
    private lateinit var monthlyPlanPricing: TextView
    private lateinit var yearlyPlanPricing: TextView
    private lateinit var sampleView: View
    private lateinit var termsText: TextView
    private lateinit var privacyText: TextView
    private lateinit var giftMonthlyPlan: Button
    private lateinit var giftYearlyPlan: Button
    private lateinit var savingsText : TextView
    private lateinit var yearlyPlanSuffix : TextView

    private var subscriptionEntity : SubscriptionEntity? = null

    /**
     * The MIME type and encoding are passed to loadDataWithBaseURL in mapData.
     */
    private val mimeType = "text/html"

    val encoding = "UTF-8"

    private lateinit var customToast: Toast

    private var planTitleString = ""

    private var planPricingString = ""

    private var  planDescription = ""

    private var  monthlyPrice = ""

    private var  yearlyPrice = ""

    /**
     * The USD prices feed only the savings arithmetic in onCreate, while currencyCode picks the
     * currency used to format the per-month figure.
     */
    private var  monthlyPriceUSD = ""

    private var  yearlyPriceUSD = ""

    private var  currencyCode = ""

    val actionIndex = 2

    /**
     * Holds 1 for the monthly gift or 2 for the yearly gift; giftPlan sets it and launchFlow later
     * receives it.
     */
    private var action = 0

    private var currentMessage = ""

    private val poiId = "10056"

    /**
     * Decides in onCreate whether the yearly option is shown, and is passed to launchFlow when the
     * purchase starts.
     */
    private var productId : String = ""

    private var purchaseToken = ""

    var apiCallMade : Int = 0

    override fun onClick(v: View?) {
        // The view is force-unwrapped, so a call with a null view throws; the overlay has no
        // branch here, so a click on it matches nothing and does nothing.
        when (v!!.id) {
            R.id.closeActivity -> {
                finish()
            }

            R.id.termsText ->{
                displayWebview("https://www.podcast-app.example/terms-and-conditions/", "3")
            }

            R.id.privacyText ->{
                displayWebview("https://www.podcast-app.example/privacy-policy/", "1")
            }

            // The number passed here becomes action, so the listing screen knows which of the two
            // plans to buy.
            R.id.giftMonthlyPlan ->{
                giftPlan(1)
            }

            R.id.giftYearlyPlan ->{
                giftPlan(2)
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_plan_detail)

        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null" rather than an empty string.
        planTitleString = this.intent.getStringExtra("planTitle").toString()
        planPricingString = this.intent.getStringExtra("planPricing").toString()
        planDescription = this.intent.getStringExtra("description").toString()
        productId = this.intent.getStringExtra("productId").toString()
        monthlyPrice = this.intent.getStringExtra("monthlyPrice").toString()
        yearlyPrice = this.intent.getStringExtra("yearlyPrice").toString()
        monthlyPriceUSD = this.intent.getStringExtra("monthlyPriceUSD").toString()
        yearlyPriceUSD = this.intent.getStringExtra("yearlyPriceUSD").toString()
        currencyCode = this.intent.getStringExtra("currencyCode").toString()

        customToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)

        loaderProgressBar = findViewById(R.id.loaderProgress)

        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        detailWebview = findViewById(R.id.detailWebview)
        planTitle = findViewById(R.id.planTitle)
        monthlyPlanPricing = findViewById(R.id.monthlyPlanPricing)
        yearlyPlanPricing = findViewById(R.id.yearlyPlanPricing)
        sampleView = findViewById(R.id.sampleView)
        termsText = findViewById(R.id.termsText)
        privacyText = findViewById(R.id.privacyText)
        giftMonthlyPlan = findViewById(R.id.giftMonthlyPlan)
        giftYearlyPlan = findViewById(R.id.giftYearlyPlan)
        savingsText = findViewById(R.id.savingsText)
        yearlyPlanSuffix = findViewById(R.id.yearlyPlanSuffix)

        closeActivity.setOnClickListener(this)

        // Giving the overlay a click listener makes it clickable, so while it is visible it takes
        // taps that would otherwise reach the views under it.
        tempLayout.setOnClickListener(this)

        termsText.setOnClickListener(this)

        privacyText.setOnClickListener(this)

        giftMonthlyPlan.setOnClickListener(this)

        giftYearlyPlan.setOnClickListener(this)

        detailWebview.settings.setPluginState(WebSettings.PluginState.ON)

        // JavaScript is enabled for the description HTML, and the transparent background lets the
        // screen show behind the light text styled in mapData.
        detailWebview.settings.javaScriptEnabled = true
        detailWebview.setBackgroundColor(Color.TRANSPARENT)

        // Any product id containing either substring offers only the monthly gift, so the five
        // yearly views are hidden and the savings arithmetic is skipped.
        if(productId.contains("vip") || productId.contains("elite")) {
            giftYearlyPlan.visibility = View.GONE
            savingsText.visibility = View.GONE
            yearlyPlanPricing.visibility = View.GONE
            sampleView.visibility = View.GONE
            yearlyPlanSuffix.visibility = View.GONE
        }
        else{
            giftYearlyPlan.visibility = View.VISIBLE
            savingsText.visibility = View.VISIBLE
            yearlyPlanPricing.visibility = View.VISIBLE
            sampleView.visibility = View.VISIBLE
            yearlyPlanSuffix.visibility = View.VISIBLE

            // This is the percentage saved by the yearly price against twelve monthly payments.
            // With monthlyPriceUSD "5000000" and yearlyPriceUSD "48000000", it is (60000000 -
            // 48000000) * 100 / 60000000 = 20.0.
            var discount = ((monthlyPriceUSD.toFloat() * 12) - yearlyPriceUSD.toFloat())
            discount *= 100
            discount /= (monthlyPriceUSD.toFloat() * 12)
            // Multiplying by the monthly price and then dividing by twelve times it leaves yearly
            // / 12 / 1000000. With the same inputs, 5000000 * 48000000 / 60000000 = 4000000, which
            // becomes 4.0 after the division.
            var yearlyPricePerMonth = monthlyPriceUSD.toFloat() * yearlyPriceUSD.toFloat()
            yearlyPricePerMonth /= (monthlyPriceUSD.toFloat() * 12)
            yearlyPricePerMonth /= 1000000

            var discountSting = discount.toString()

            // Cuts the text to five characters rather than rounding it, so 16.666666 becomes
            // "16.66" and 20.0 stays "20.0".
            if(discountSting.length > 5) discountSting = discountSting.substring(0,5)

            var yearlyPricePerMonthString = yearlyPricePerMonth.toString()

            if(yearlyPricePerMonthString.length > 5) yearlyPricePerMonthString = yearlyPricePerMonthString.substring(0,5)

            // Currency.getInstance throws IllegalArgumentException for a code that is not a known
            // ISO 4217 code, and nothing here catches it.
            val format1 = NumberFormat.getCurrencyInstance()
            format1.maximumFractionDigits = 2
            format1.currency = Currency.getInstance(currencyCode)
            // The truncated text is parsed back to a float, so the formatter sees the cut value;
            // at most two fraction digits turn 4.0 into the currency's form of 4.00.
            val formattedYearlyPrice =  format1.format(yearlyPricePerMonthString.toFloat())
            savingsText.text = "12 months at $formattedYearlyPrice /mo. Save $discountSting%"
        }


        mapData(planDescription)


    }

    private fun mapData(description: String){

        // An HTML head that loads the Lato web font and styles paragraphs in white, list items
        // with a small round pink marker in place of the default bullet, and the body text size.
        val upcommingDataSuffix = "<head>\n         <link href=\"https://fonts.googleapis.com/css?family=Lato&display=swap\" rel=\"stylesheet\">\n        <meta charset=\"UTF-8\">\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n                <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n                    <title>Document</title>\n                    <style>\n                        body{\n                            color: #F6F6F6;\n                            font-size: 15px;\n                            font-family: 'Lato', sans-serif;\n                        }\n                        p{\n                         color: #fff!important;\n                         line-height: 1.5!important;\n                         font-size: 16px!important;\n                         letter-spacing: 0.5px!important;\n                        }\n                        ul {\n                         list-style: none;\n                         position: relative;\n                        }\n                        ul li {\n                         margin-bottom: 6px;\n                        }\n                       ul li:before {\n                        content: \"\";\n                        display: block;\n                        background: #d653c5;\n                        position: absolute;\n                        left: 5px;\n                        width: 5px;\n                        height: 5px;\n                        border-radius: 50%;\n                        margin-top: 8px;\n                       }\n                    </style>\n<!--                    <link href=\"./Subscription.css\" rel=\"stylesheet\">-->\n                        </head>\n    <body>\n        "

        // The plan description is placed between the styled head and a closing body tag, so it is
        // expected to be HTML body content.
        val descriptionString = upcommingDataSuffix + description + "\n    </body>"

        // The asset base URL lets relative links in the HTML resolve against the app's assets
        // folder; the history URL is left null.
        detailWebview.loadDataWithBaseURL("file:///android_asset/", descriptionString, mimeType, encoding, null)


        planTitle.text = planTitleString

        monthlyPlanPricing.text = monthlyPrice
        yearlyPlanPricing.text = yearlyPrice

        // The price is appended to the button's current label, so running mapData a second time on
        // the same views would append the price again.
        giftMonthlyPlan.text = giftMonthlyPlan.text.toString() + " (" + monthlyPrice + ")"
        giftYearlyPlan.text = giftYearlyPlan.text.toString() + " (" + yearlyPrice + ")"


    }



    /**
     * Called from onResume, so the default status bar color is applied again every time the screen
     * comes back to the foreground.
     */
    private fun resetStatusBarColor(){
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onDestroy() {

        // Clears the shared reference before the listing screen is scrolled and before
        // super.onDestroy, so other screens stop calling back into this instance.
        StaticClass.setGiftPlanDetailActivity(null)

        if(StaticClass.getGiftPlansListingActivity() != null) {
            StaticClass.getGiftPlansListingActivity()!!.scrollToTop()
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Resets the flag that openVerifyEmailActivity sets to 1, so it stays 1 only while the
        // verify email screen is in front.
        StaticClass.setFromGiftPlanDetail(0)

        StaticClass.setGiftPlanDetailActivity(this)

        resetStatusBarColor()

        activityHeader.text = resources.getString(R.string.gift_a_subscription_plan)

    }

    /**
     * Back presses are ignored while the gift buttons are disabled, that is from showTempLayout
     * until errorOccured. Otherwise back goes through the close icon's finish call rather than
     * super.onBackPressed.
     */
    override fun onBackPressed() {

            if(giftMonthlyPlan.isEnabled) {
                closeActivity.performClick()
            }
    }

    fun isNetworkAvailable(): Boolean {
        // Reports true only when an active network exists and is connected.
        val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun displayWebview(url: String, action: String){
            redirectUsingCustomTab(url)
    }

    /**
     * Forces the tab into Chrome through setPackage; if launching fails, for example when no
     * activity matches that package, the exception is caught and a toast is shown instead.
     */
    private fun redirectUsingCustomTab(webUrl: String) {
        try {
            val builder = CustomTabsIntent.Builder()

            builder.setShowTitle(true)

            builder.setToolbarColor(this.resources.getColor(R.color.comment_background))

            builder.enableUrlBarHiding()

            val customTabsIntent = builder.build()

            customTabsIntent.intent.setPackage("com.android.chrome");

            customTabsIntent.launchUrl(this, Uri.parse(webUrl));
        } catch (ex: Exception) {
            showToast("Can't open URL")
        }
    }

    /**
     * Disables both gift buttons along with showing the loader and overlay; hideTempLayout only
     * hides the views, so the buttons are enabled again only through errorOccured.
     */
    private fun showTempLayout(){

        giftMonthlyPlan.isEnabled = false
        giftYearlyPlan.isEnabled = false

        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE

    }

    fun hideTempLayout(){

        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE

    }

    private fun showToast(newMessage : String){

        Toast.makeText(this, newMessage, Toast.LENGTH_SHORT).show()

    }

    /**
     * Shows a non-cancelable logged-out notice; any exception while building or showing it is
     * caught and its stack trace printed.
     */
    fun unauthorizedPopUp(){

        try {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.logged_out))
            builder.setCancelable(false)
            builder.setPositiveButton("Ok") { dialog, which ->
                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
                dialog.cancel()
                showTempLayout()
                SwordNScale().logoutUser()
            }
            val dialog = builder.create()
            // The dialog's buttons are styled in the show listener because AlertDialog creates
            // them only once the dialog is shown.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
                val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

                positiveButton.isAllCaps = false
            }
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun giftPlan(action:Int){

        this.action = action

        // With no stored user data, the login screen opens and the chosen action waits in the
        // action field.
        if (SwordNScale.getBravaLorRoomDatabase()!!.userDao.getUserData() == null || SwordNScale.getBravaLorRoomDatabase()!!.userDao.getUserData() == "") {
            openLoginActivity()
        }
        else {
            if(!isNetworkAvailable()) {
                showToast(resources.getString(R.string.no_internet))
            }
            else{

                // The purchase goes ahead only while the listing screen is registered; otherwise
                // the tap does nothing and the buttons stay enabled.
                if(StaticClass.getGiftPlansListingActivity() != null) {
                    onLogin()
                }

            }
        }

    }

    /**
     * Asks the listing screen to refresh its purchased gift count, blocks the screen, then starts
     * the email verification check, whose callback either launches the purchase or calls
     * errorOccured.
     */
    fun onLogin(){

        if(StaticClass.getGiftPlansListingActivity()!= null) {
            StaticClass.getGiftPlansListingActivity()!!.getPurchasedGiftCount()
        }

        showTempLayout()


        checkIfEmailVerified()


    }

    fun openLoginActivity(){
        startActivity(Intent(this, LoginSignUpActivity::class.java))
    }

    /**
     * Shows the overlay and hands productId and the stored action straight to the listing screen,
     * without the server check.
     */
    @Throws(JSONException::class)
    fun onEmailVerified(){
        showTempLayout()

        if(StaticClass.getGiftPlansListingActivity() != null) {
            StaticClass.getGiftPlansListingActivity()!!.launchFlow(productId,action)
        }
    }

    private fun checkIfEmailVerified(){

        // The request runs asynchronously, and every failing path in both callbacks ends in
        // errorOccured so the gift buttons come back.
        SwordNScale.getApiManagerInstance(1)!!.checkIfEmailVerified(object : Callback<BaseCheckIfEmailVerifiedResponse> {

            override fun onResponse(call: Call<BaseCheckIfEmailVerifiedResponse>, response: Response<BaseCheckIfEmailVerifiedResponse>) {


                try {

                    if (response.code() == 200 && response.isSuccessful) {

                        // A value of "1" means the user must verify first: the prompt is shown and
                        // the buttons are re-enabled at once.
                        if (response.body()!!.data.show_verify_email_popup == "1") {
                            displayVerifyEmailPopUp()
                            errorOccured()
                        } else {

                            Log.v(" test "," detail subscription status check 15 ")

                            // On this success path the overlay stays up and the buttons stay
                            // disabled after the purchase is handed to launchFlow.
                            if(StaticClass.getGiftPlansListingActivity() != null) {
                                StaticClass.getGiftPlansListingActivity()!!.launchFlow(productId,action)
                            }

                        }

                    } else {

                        Log.v(" test "," detail subscription status check 16 ")

                        if (response.code() == 401) {
                            // The shared flag makes sure only one logged-out notice is shown at a
                            // time; it goes back to 0 only when that notice's OK button is
                            // pressed.
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            var responseText = response.body()?.msg
                            if (responseText != null) {
                                // Message is expected to start with "<p>"; keep only the paragraph text
                                if (responseText.contains(ignoreCase = true, other = "<p>")) {
                                    responseText = responseText.substring(
                                            3,
                                            responseText.indexOf("</p>")
                                    )
                                }

                                showToast(responseText)
                            }

                        }

                        Log.v(" test "," handle failed response call 2 ")

                        errorOccured()

                    }
                } catch (e: Exception) {
                    // Any exception, such as a null body on a 200 reply or a failed substring, is
                    // printed and then errorOccured re-enables the buttons.
                    e.printStackTrace()
                    errorOccured()
                }
            }

            override fun onFailure(call: Call<BaseCheckIfEmailVerifiedResponse>, t: Throwable) {

                // The no-internet toast appears only when the device is offline; other failures
                // are silent apart from re-enabling the buttons.
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }

                errorOccured()

            }
        })

    }

    private fun openVerifyEmailActivity(){
        // Sets the flag before the verify screen starts; onResume of this screen sets it back to
        // 0.
        StaticClass.setFromGiftPlanDetail(1)
        startActivity(Intent(this, VerifyEmailActivity::class.java))
    }

    fun displayVerifyEmailPopUp() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Verify your Email")
        builder.setMessage(resources.getString(R.string.email_id_needs_to_be_verified))
        builder.setCancelable(false)
        // Verify opens the email verification screen; Not now only dismisses, since the buttons
        // were already re-enabled by errorOccured.
        builder.setPositiveButton(resources.getString(R.string.verify)) { dialog, which ->
            dialog.cancel()
            openVerifyEmailActivity()
        }
        builder.setNegativeButton(resources.getString(R.string.not_now)) { dialog, which ->
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(resources.getColor(R.color.buttonOptionsColor))
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(
                    null,
                    Typeface.BOLD
            )

            val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isAllCaps = false
            val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.isAllCaps = false
        }
        alert.show()


    }

    /**
     * Hides the loader and overlay and re-enables both gift buttons, which also lets the back
     * press close the screen again.
     */
    fun errorOccured(){
        hideTempLayout()
        giftYearlyPlan.isEnabled = true
        giftMonthlyPlan.isEnabled = true

    }



}
