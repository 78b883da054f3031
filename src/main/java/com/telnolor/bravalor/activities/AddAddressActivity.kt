/*
 * Shows a form for creating or editing the user's saved address, keeps it filled from a locally
 * stored copy, and sends changes to the server. On creation it loads the country list from the
 * asset country.json into a spinner, fills the fields from the address stored in the Room
 * database, then fetches the addresses from the server behind a loading overlay. A successful
 * server response clears the stored rows and inserts each returned address, and every insert
 * refills the form through mapData. Saving builds a JSON address and calls setAddress when
 * address_id is empty, otherwise updateAddress. A 401 from any request opens at most one logout
 * dialog, using a flag shared on the SwordNScale instance.
 */
package com.telnolor.bravalor.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.AddressModel
import com.telnolor.bravalor.models.AddressModelObject
import com.telnolor.bravalor.retrofit.models.AddressResponse
import com.telnolor.bravalor.retrofit.models.BaseAddressResponse
import com.telnolor.bravalor.room.entity.UserAddressEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import java.io.IOException
import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the click, focus-change and spinner-selection listener for its own views,
 * and each callback branches on the view id.
 */
class AddAddressActivity : AppCompatActivity(),View.OnClickListener,View.OnFocusChangeListener,AdapterView.OnItemSelectedListener{

    /**
     * Holds the entity most recently inserted by saveUserAddress.
     */
    private var userAddressEntity : UserAddressEntity? = null
    private lateinit var streetOne: EditText
    private lateinit var streetTwo: EditText
    private lateinit var city: EditText
    private lateinit var postcode:EditText
    private lateinit var state:EditText
    /**
     * Index 0 of countryList is the "Country" placeholder, and countryCodeList has no placeholder,
     * so countryList[i] pairs with countryCodeList[i - 1].
     */
    private lateinit var countryList:ArrayList<String>
    private lateinit var countryCodeList:ArrayList<String>
    private lateinit var countrySpinner:Spinner
    private lateinit var firstName:EditText
    private lateinit var lastName:EditText
    private lateinit var saveAddress:Button
    private lateinit var loaderProgressBar:ProgressBar
    private lateinit var activityHeader:TextView
    private lateinit var closeActivity:ImageView
    private lateinit var parentLayoutOne:RelativeLayout
    private lateinit var tempLayout:RelativeLayout
    private lateinit var credentialsLayout:LinearLayout
    private lateinit var phoneNumber:EditText
    /**
     * Empty means save creates a new address; mapData sets it from the stored "id", after which
     * save sends an update instead.
     */
    private var address_id = ""
    private lateinit var customToast: Toast
    /**
     * Set only by the KeyboardUtils listener registered in onCreate, and read in onResume to
     * restore the keyboard state.
     */
    private var keyboardVisible = false
    /**
     * Falls back to the placeholder name, which the save check in onClick rejects.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        countryName  = "Country"
    }
    val actionIndex : Int = 5
    /**
     * Starts at 1 and is set to 0 by the first focus event on any text field; that first event
     * hides the focused field's cursor, and every later event shows all cursors again.
     */
    private var firstInstance = 1
    private var countryName = ""
    private var currentMessage = ""
    /**
     * Left unchanged when the placeholder is picked, so it keeps the last real country's code, or
     * stays empty if none was picked.
     */
    private var countryCode = ""
    /**
     * Example: position 3 sets countryName to countryList[3] and countryCode to
     * countryCodeList[2], which both come from the same entry of country.json. Position 0 is the
     * placeholder, so it only greys the text.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        countryName = countryList[position]
        if(position == 0){
            // The adapter built in parseCountryJSON uses R.layout.country_name with no text-view
            // id, and ArrayAdapter then needs that layout's root to be a TextView, so this cast
            // matches it.
            val textView: TextView = countrySpinner!!.getSelectedView() as TextView
            textView.setTextColor(resources.getColor(R.color.textGrayColor))
        }else{
            val textView: TextView = countrySpinner!!.getSelectedView() as TextView
            textView.setTextColor(Color.WHITE)
            countryCode = countryCodeList[position-1]
        }

    }

    /**
     * The handler runs both when a field gains focus and when it loses it, because hasFocus is
     * never checked. Only the first event overall hides a cursor.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view!!.id) {
            R.id.firstName -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    firstName.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.lastName -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    lastName.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.streetOne -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    streetOne.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.streetTwo -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    streetTwo.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.city -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    city.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.state -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    state.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            // Focusing the spinner only hides the keyboard and leaves firstInstance unchanged.
            R.id.countrySpinner -> {
                hideKeyboard()
            }
            R.id.postcode -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    postcode.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
            R.id.phoneNumber -> {
                if(firstInstance == 1){
                    firstInstance = 0
                    phoneNumber.isCursorVisible = false
                }else{
                    showCursor()
                }
            }
        }
    }

    /**
     * A tap on any text field shows the cursor on every field, which undoes the hide done by the
     * first focus event.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.firstName -> {
                showCursor()
            }
            R.id.lastName -> {
                showCursor()
            }
            R.id.streetOne -> {
                showCursor()
            }
            R.id.streetTwo -> {
                showCursor()
            }
            R.id.city -> {
                showCursor()
            }
            R.id.state -> {
                showCursor()
            }
            R.id.postcode -> {
                showCursor()
            }
            // The keyboard is hidden before finish so it does not stay open over the previous
            // screen.
            R.id.closeActivity -> {
                hideKeyboard()
                finish()
            }
            R.id.parentLayoutOne -> {
                hideKeyboard()
            }
            // The network check comes first, so an offline tap only shows a toast and no request
            // is built. The name field is not typed in the form; it comes from the current user
            // object's "username".
            R.id.saveAddress -> {
                if(isNetworkAvailable()){
                    val userDetails = StaticClass.getHomeActivityContext().currentUserObject()
                    val address1 = streetOne.text.toString()
                    val address2 = streetTwo.text.toString()
                    val city = city.text.toString()
                    val postcode = postcode.text.toString()
                    val state = state.text.toString()
                    val firstName = firstName.text.toString()
                    val lastName = lastName.text.toString()
                    val name = userDetails.getString("username")
                    val phone = phoneNumber.text.toString()

                    // address2 is the only optional field, and a country counts only if it is not
                    // the placeholder.
                    if(address1.isNotEmpty() && city.isNotEmpty() && postcode.isNotEmpty() && state.isNotEmpty() && countryName.isNotEmpty() && firstName.isNotEmpty() && lastName.isNotEmpty() && phone.isNotEmpty() && countryName != "Country"){
                        // company and province_code are always sent as empty strings, and id is
                        // empty for a new address.
                        val addressObject = JSONObject()
                        addressObject.put("address1", address1)
                        addressObject.put("address2", address2)
                        addressObject.put("city", city)
                        addressObject.put("zip", postcode)
                        addressObject.put("province", state)
                        addressObject.put("country", countryName)
                        addressObject.put("first_name", firstName)
                        addressObject.put("last_name", lastName)
                        addressObject.put("name", name)
                        addressObject.put("company", "")
                        addressObject.put("phone", phone)
                        addressObject.put("province_code", "")
                        addressObject.put("country_code", countryCode)
                        addressObject.put("country_name", countryName)
                        addressObject.put("id", address_id)

                        // The JSON is serialized to a string, set on an AddressModel, and wrapped
                        // in an AddressModelObject, which is what the two API calls take.
                        val addressModel = AddressModel()
                        val addressString = addressObject.toString()
                        addressModel.setData(addressString)

                        val addressModelObject = AddressModelObject()
                        addressModelObject.setData(addressModel)
                        hideKeyboard()
                        // Example: with an empty local table and no stored id, address_id is ""
                        // and setAddress runs; once a fetched address with id "42" has been
                        // stored, mapData sets address_id to "42" and updateAddress runs.
                        if(address_id.isEmpty()){
                            setAddress(addressModelObject)
                        }else{
                            updateAddress(addressModelObject)
                        }

                    }else{
                        Toast.makeText(this@AddAddressActivity,resources.getString(R.string.enter_all_fields),Toast.LENGTH_SHORT).show()
                    }
                }else{
                    showToast(resources.getString(R.string.no_internet))
                }
            }
            R.id.credentialsLayouts -> {
                hideKeyboard()
            }
            R.id.phoneNumber -> {
                showCursor()
            }
        }
    }

    /**
     * The order matters: views must be bound before listeners are set, and parseCountryJSON must
     * run before mapData, which searches countryList, a lateinit that would throw if read before
     * it is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        // Keeps the keyboard hidden when the screen first opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN

        )

        customToast = Toast.makeText(this,"",Toast.LENGTH_SHORT)

        streetOne = findViewById(R.id.streetOne)
        streetTwo = findViewById(R.id.streetTwo)
        city = findViewById(R.id.city)
        postcode = findViewById(R.id.postcode)
        state = findViewById(R.id.state)
        firstName = findViewById(R.id.firstName)
        lastName = findViewById(R.id.lastName)
        saveAddress = findViewById(R.id.saveAddress)
        loaderProgressBar = findViewById(R.id.loaderProgress)
        activityHeader = findViewById(R.id.activityHeader)
        closeActivity = findViewById(R.id.closeActivity)
        tempLayout = findViewById(R.id.tempLayout)
        parentLayoutOne = findViewById(R.id.parentLayoutOne)
        credentialsLayout = findViewById(R.id.credentialsLayouts)
        phoneNumber = findViewById(R.id.phoneNumber)
        countrySpinner = findViewById(R.id.countrySpinner)
        countrySpinner.onItemSelectedListener = this

        //OnClickListeners

        saveAddress.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        tempLayout.setOnClickListener(this)
        parentLayoutOne.setOnClickListener(this)
        credentialsLayout.setOnClickListener(this)
        streetOne.setOnClickListener(this)
        streetTwo.setOnClickListener(this)
        city.setOnClickListener(this)
        postcode.setOnClickListener(this)
        state.setOnClickListener(this)
        firstName.setOnClickListener(this)
        lastName.setOnClickListener(this)
        phoneNumber.setOnClickListener(this)

        //OnFocusChangeListener
        firstName.onFocusChangeListener = this
        lastName.onFocusChangeListener = this
        streetOne.onFocusChangeListener = this
        streetTwo.onFocusChangeListener = this
        city.onFocusChangeListener = this
        state.onFocusChangeListener = this
        countrySpinner.onFocusChangeListener = this
        postcode.onFocusChangeListener = this
        phoneNumber.onFocusChangeListener = this

        //NextOnKeyBoard
        firstName.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                // Done or Go from any field takes the same path as tapping save, because
                // performClick dispatches to onClick with saveAddress's id.
                saveAddress.performClick()
            }else if(i == EditorInfo.IME_ACTION_NEXT){
                // Next moves focus along firstName, lastName, streetOne, streetTwo, city, state,
                // postcode, phoneNumber and turns on the new field's cursor, which the first-focus
                // rule may have hidden.
                lastName.requestFocus()
                lastName.isCursorVisible = true
            }
            // Returning true consumes every editor action, including ones not handled here, so the
            // keyboard's default handling does not run.
            return@setOnEditorActionListener true
        }

       lastName.setOnEditorActionListener { textView, i, keyEvent ->
           if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
               saveAddress.performClick()

           }else if(i == EditorInfo.IME_ACTION_NEXT){
               streetOne.requestFocus()
               streetOne.isCursorVisible = true
           }
           return@setOnEditorActionListener true
       }

       streetOne.setOnEditorActionListener { textView, i, keyEvent ->
           if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
               saveAddress.performClick()
           }else if(i == EditorInfo.IME_ACTION_NEXT){
               streetTwo.requestFocus()
               streetTwo.isCursorVisible = true
           }
           return@setOnEditorActionListener true
       }

         streetTwo.setOnEditorActionListener { textView, i, keyEvent ->
             if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                 saveAddress.performClick()
             }else if(i == EditorInfo.IME_ACTION_NEXT){
                 city.requestFocus()
                 city.isCursorVisible = true
             }
             return@setOnEditorActionListener true
         }

        city.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                saveAddress.performClick()
            }else if(i == EditorInfo.IME_ACTION_NEXT){
                state.requestFocus()
                state.isCursorVisible = true
            }
            return@setOnEditorActionListener true
        }

        state.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                saveAddress.performClick()
            }else if(i == EditorInfo.IME_ACTION_NEXT){
                postcode.requestFocus()
                postcode.isCursorVisible = true
            }
            return@setOnEditorActionListener true
        }

        postcode.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                saveAddress.performClick()
            }else if(i == EditorInfo.IME_ACTION_NEXT){
                phoneNumber.requestFocus()
                phoneNumber.isCursorVisible = true
            }
            return@setOnEditorActionListener true
        }

        phoneNumber.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO){
                // phoneNumber is the last field, so only Done or Go does anything here and Next is
                // consumed with no effect.
                saveAddress.performClick()
            }
            return@setOnEditorActionListener true
        }

        // Returning false lets the spinner still handle the touch and open its dropdown after the
        // keyboard is hidden.
        countrySpinner.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            hideKeyboard()
            return@OnTouchListener false
        })
        parseCountryJSON()
        mapData()
        showLoader()
        // getAddress does not show the loader itself, so it relies on the showLoader call just
        // before it; its callbacks hide the loader again.
        getAddress()
        // Both branches leave keyboardVisible equal to visible; the first branch only skips
        // assigning a value that is already the same.
        KeyboardUtils.addKeyboardToggleListener(this) { visible ->
            if (keyboardVisible && visible || !keyboardVisible && !visible) { //state unchanged
            } else {
                keyboardVisible = visible
            }
        }

    }

    //SHOW LOADER
    private fun showLoader(){
        // tempLayout is shown together with the progress bar for as long as a request is running.
        loaderProgressBar.visibility = View.VISIBLE
        tempLayout.visibility = View.VISIBLE
    }

    //HIDE LOADER
    private fun hideLoader(){
        loaderProgressBar.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }
    //SETADDRESS
    private fun setAddress(addressModel: AddressModelObject){
        // The loader is shown here because save reaches this method directly from onClick.
        showLoader()
        SwordNScale.getApiManagerInstance(1).setAddress(addressModel, object : Callback<BaseAddressResponse> {
            override fun onResponse(call: Call<BaseAddressResponse>, response: Response<BaseAddressResponse>) {
                try{
                    // The status code is checked first, so body()!! is reached only for a 200
                    // response. A null body throws there and is caught below, which skips the
                    // toast but still hides the loader.
                    if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                        val loginModel: BaseAddressResponse = response.body()!!
                        // Clearing first and then inserting every returned address makes the
                        // stored rows match the server's list. Each insert calls mapData, so two
                        // returned addresses refill the form twice, the second time after both
                        // rows are stored.
                        deleteUserAddress()
                        for (i in 0 until loginModel.data.size) {
                            parseResponse(loginModel.data[i])
                        }
                        showToast(resources.getString(R.string.address_successfully_added))
                    } else if (response.code() == 401) {
                        if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                            unauthorizedPopUp()
                        }
                    } else {
                        showToast(resources.getString(R.string.address_is_invalid))
                    }
                }catch(e:Exception){
                    e.printStackTrace()
                }
                // This runs on every path, including success and the catch, so the loader is
                // always hidden once a response arrives.
                handleFailedResponse()
            }

            // A toast appears only when the device is offline; any other failure only hides the
            // loader.
            override fun onFailure(call: Call<BaseAddressResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })

    }
    //HANDLE FAILED RESPONSE
    private fun handleFailedResponse(){
        // Called after every response or failure of the three requests, success included, and it
        // only hides the loader.
        hideLoader()
    }
    //UPDATE ADDRESS
    private fun updateAddress(addressModel: AddressModelObject){
        // Follows the same steps as setAddress but calls the update endpoint and shows a different
        // success message.
        showLoader()
        SwordNScale.getApiManagerInstance(1)
            .updateAddress(addressModel, object : Callback<BaseAddressResponse> {
                override fun onResponse(call: Call<BaseAddressResponse>, response: Response<BaseAddressResponse>) {
                    try{
                        if (response.code() == 200 && response.isSuccessful && response.body()!!.success) {
                            val loginModel: BaseAddressResponse = response.body()!!
                            deleteUserAddress()
                            for (i in 0 until loginModel.data.size) {
                                parseResponse(loginModel.data[i])
                            }
                            showToast(resources.getString(R.string.address_successfully_changed))
                        } else if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        } else {
                            showToast(resources.getString(R.string.address_is_invalid))
                        }
                    }catch(e:Exception){
                        e.printStackTrace()
                    }
                    handleFailedResponse()

                }

                override fun onFailure(call: Call<BaseAddressResponse>, t: Throwable) {
                    if (!isNetworkAvailable()) {
                        showToast(resources.getString(R.string.no_internet))
                    }
                    handleFailedResponse()

                }
            })

    }
    //GET ADDRESS
    private fun getAddress(){
        // Unlike the save calls, a non-200, non-401 response shows nothing here, and a body whose
        // success is false leaves the stored address and the form unchanged.
        SwordNScale.getApiManagerInstance(1).getAddress(object : Callback<BaseAddressResponse> {
            override fun onResponse(call: Call<BaseAddressResponse>, response: Response<BaseAddressResponse>) {
                try{
                    if (response.code() == 200 && response.isSuccessful) {
                        val loginModel: BaseAddressResponse? = response.body()
                        if (loginModel!!.success) {
                            deleteUserAddress()
                            for (i in 0 until loginModel.data.size) {
                                parseResponse(loginModel.data[i])
                            }
                        }
                    }else{
                        if (response.code() == 401) {
                            if (SwordNScale.getInstance().unauthorizedPopUpDisplayed == 0) {
                                SwordNScale.getInstance().unauthorizedPopUpDisplayed = 1
                                unauthorizedPopUp()
                            }
                        }
                    }
                }catch(e:Exception){
                    e.printStackTrace()
                }
                handleFailedResponse()
            }

            override fun onFailure(call: Call<BaseAddressResponse>, t: Throwable) {
                if (!isNetworkAvailable()) {
                    showToast(resources.getString(R.string.no_internet))
                }
                handleFailedResponse()
            }
        })

    }
    //PARSE RESPONSE
    private fun parseResponse(response: AddressResponse){
        // Writes the same keys that mapData reads, plus customer_id, company and the code fields,
        // and stores the result as one JSON string.
        val addressObject = JSONObject()
        addressObject.put("id", response.id)
        addressObject.put("customer_id", response.customer_id)
        addressObject.put("first_name", response.first_name)
        addressObject.put("last_name", response.last_name)
        addressObject.put("company", response.company)
        addressObject.put("address1", response.address1)
        addressObject.put("address2", response.address2)
        addressObject.put("city", response.city)
        addressObject.put("province", response.province)
        addressObject.put("country", response.country)
        addressObject.put("zip", response.zip)
        addressObject.put("phone", response.phone)
        addressObject.put("name", response.name)
        addressObject.put("province_code", response.province_code)
        addressObject.put("country_code", response.country_code)
        addressObject.put("country_name", response.country_name)

        saveUserAddress(addressObject.toString())

    }
    //RESET STATUS BAR COLOR
    private fun resetStatusBarColor(){
        // Resets the status bar colour each time the screen resumes.
        val window = this.window
        window.statusBarColor = this.getColor(R.color.status_bar_default)
    }


    //ONRESUME
    override fun onResume() {
        super.onResume()
        // Registers this activity with StaticClass on every resume.
        StaticClass.setAddAddressActivity(this)
        resetStatusBarColor()
        activityHeader.text = resources.getString(R.string.address)
        // Restores the keyboard state seen last by the toggle listener. Both branches only change
        // the window's soft-input mode.
        if(keyboardVisible){
            showKeyboard()
        }else{
            hideKeyboardFull()
        }
    }

    /**
     * Turns on the cursor for all eight text fields, not just the one that was touched.
     */
    private fun showCursor(){
        streetOne.isCursorVisible = true
        streetTwo.isCursorVisible = true
        city.isCursorVisible = true
        postcode.isCursorVisible = true
        state.isCursorVisible = true
        firstName.isCursorVisible = true
        lastName.isCursorVisible = true
        phoneNumber.isCursorVisible = true
    }

    //DB LOGIC
    private fun deleteUserAddress(){
        // Called before each batch of inserts from a successful response.
        SwordNScale.getBravaLorRoomDatabase().userAddressDao.deleteUserAddress()
    }

    private fun getUserAddressData():String{
        // A null or empty stored value becomes "", so mapData can test for an address with
        // isNotEmpty alone. The DAO property is read twice.
        return if(SwordNScale.getBravaLorRoomDatabase().userAddressDao.userAddress.isNullOrEmpty()){
            ""
        }else{
            SwordNScale.getBravaLorRoomDatabase().userAddressDao.userAddress
        }
    }
    /**
     * Each insert also refills the form, so the fields show stored data right after every row is
     * saved.
     */
    private fun saveUserAddress(userAddress:String){
        userAddressEntity = UserAddressEntity(userAddress)
        SwordNScale.getBravaLorRoomDatabase().userAddressDao.insertUserAddress(userAddressEntity!!)
        mapData()
    }


    /**
     * When nothing is stored the form and address_id are left as they are.
     */
    private fun mapData(){
        val userAddress = getUserAddressData()

        if(userAddress.isNotEmpty()){
            // A stored string that is not a JSON object makes this constructor throw a
            // JSONException.
            val addressObject = JSONObject(userAddress)
            // These keys match the ones written by parseResponse. A key missing from the stored
            // object reads as an empty string.
            streetOne.setText(addressObject.optString("address1").toString())
            streetTwo.setText(addressObject.optString("address2").toString())
            city.setText(addressObject.optString("city").toString())
            state.setText(addressObject.optString("province").toString())
            // The country is matched by its display name. If no name matches, the spinner keeps
            // its current selection; a match selects that index, and onItemSelected then updates
            // countryName and countryCode.
            for( i in countryList.indices){
                if(countryList[i] == addressObject.optString("country").toString()){
                    countrySpinner.setSelection(i)
                    break;
                }
            }
            firstName.setText(addressObject.optString("first_name").toString())
            lastName.setText(addressObject.optString("last_name").toString())
            postcode.setText(addressObject.optString("zip").toString())
            // If the stored object has no "id", optString gives "" and the next save creates an
            // address instead of updating one.
            address_id = addressObject.optString("id").toString()
            phoneNumber.setText(addressObject.optString("phone").toString())
        }
    }


    /**
     * Shows the logged-out toast through a new SwordNScale object and closes this screen.
     */
    fun onLogout(){
        SwordNScale().displayLoggedOutToast()
        finish()
    }

    /**
     * Hides the soft keyboard using each field's window token in turn. Any exception is only
     * printed, so a failure here never reaches the caller.
     */
    private fun hideKeyboard() {
        try {
            val imm: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(streetOne.windowToken, 0)
            val imm1: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm1.hideSoftInputFromWindow(streetTwo.windowToken, 0)
            val imm2: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm2.hideSoftInputFromWindow(city.windowToken, 0)
            val imm3: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm3.hideSoftInputFromWindow(state.windowToken, 0)
            val imm4: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm4.hideSoftInputFromWindow(countrySpinner.windowToken, 0)
            val imm5: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm5.hideSoftInputFromWindow(firstName.windowToken, 0)
            val imm6: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm6.hideSoftInputFromWindow(lastName.windowToken, 0)
            val imm7: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm7.hideSoftInputFromWindow(postcode.windowToken, 0)
            val imm8: InputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm8.hideSoftInputFromWindow(phoneNumber.windowToken, 0)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The asset must be a JSON array of objects that each have "name" and "code"; getString throws
     * on a missing key. If the asset cannot be read, loadJSONFromAsset returns "", and
     * JSONArray("") throws a JSONException that is not caught here.
     */
    private fun parseCountryJSON(){
        val jsonObject = loadJSONFromAsset()
        val jsonArray = JSONArray(jsonObject)
        countryList = ArrayList()
        countryCodeList = ArrayList()
        // Adding the placeholder first is what shifts countryList one index ahead of
        // countryCodeList.
        countryList.add("Country")
        for(i in 0 until jsonArray.length()){
            val jsonArrayObject : JSONObject = jsonArray.getJSONObject(i)
            countryList.add(jsonArrayObject.getString("name"))
            countryCodeList.add(jsonArrayObject.getString("code"))
        }
        val adapter = ArrayAdapter(this,R.layout.country_name,countryList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countrySpinner.adapter = adapter
        // Selecting the placeholder at start makes onItemSelected grey the spinner text.
        countrySpinner.setSelection(0)
    }

    /**
     * The buffer size comes from available(), and the whole asset is read with a single read call.
     * The bytes are decoded as UTF-8, and an IOException yields "".
     */
    private fun loadJSONFromAsset(): String {
        try {
            val getDataInputStream: InputStream = this.assets.open("country.json")
            val size: Int = getDataInputStream.available()
            val buffer = ByteArray(size)
            getDataInputStream.read(buffer)
            getDataInputStream.close()
            return String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ""
        }
    }

    /**
     * Builds a new short toast for each message.
     */
    private fun showToast(message:String){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()

    }
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Only sets the window's soft-input state mode and does not call InputMethodManager directly.
     */
    private fun showKeyboard(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE

        )


    }

    private fun hideKeyboardFull(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN

        )


    }

    /**
     * True only when there is an active network that reports it is connected. Save checks it
     * first, and the onFailure callbacks use it to decide whether to show the no-internet toast.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }


    /**
     * The dialog cannot be cancelled, so Ok is the only way out. Ok clears the shared 401 flag,
     * shows the loader overlay and calls logoutUser on a new SwordNScale object.
     */
    fun unauthorizedPopUp(){
        // setup the alert builder
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.logged_out))
        builder.setCancelable(false)
        // add a button
        builder.setPositiveButton("Ok") { dialog, which ->
            SwordNScale.getInstance().unauthorizedPopUpDisplayed = 0
            dialog.cancel()
            loaderProgressBar.visibility = View.VISIBLE
            tempLayout.visibility = View.VISIBLE
            SwordNScale().logoutUser()
        }

        val dialog = builder.create()
        // The button is styled in the show listener because AlertDialog creates its buttons only
        // when the dialog is shown, and getButton returns null before that.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(SwordNScale.getCurrentContext().getColor(R.color.buttonOptionsColor))
            val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.isAllCaps = false
        })
        dialog.show()

    }

}
