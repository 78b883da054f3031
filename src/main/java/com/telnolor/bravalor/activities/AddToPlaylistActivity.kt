/*
 * Shows the user's custom playlists from the Room database and adds one podcast, given as a JSON
 * string in the "podcastData" intent extra, to the playlist they choose. On start,
 * fetchListingFromNative reads every playlist's id and title, counts the entries already stored in
 * each one, and passes the rows to the adapter. The public setPlaylistId, displayDone and hideDone
 * let other code record the chosen playlist and swap the add icon for the Done control. Done runs
 * savePlaylist, which skips podcasts whose "id" is already stored and otherwise appends the
 * podcast to the playlist's JSON array and closes. A small in-page dialog creates new empty
 * playlists, and a keyboard listener resizes the root layout.
 */
package com.telnolor.bravalor.activities

import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.adapter.AddToPlaylistAdapterActivity
import com.telnolor.bravalor.models.AudioListingModel
import com.telnolor.bravalor.models.PlaylistListingModel
import com.telnolor.bravalor.room.entity.CustomPlaylistEntity
import com.telnolor.bravalor.utilities.KeyboardUtils
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONArray
import org.json.JSONObject

class AddToPlaylistActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var audioRecyclerView: RecyclerView
    private var addToPlaylistAdapter: AddToPlaylistAdapterActivity? = null
    /**
     * Rows handed to the adapter; fetchListingFromNative replaces this with a new list instead of
     * clearing it.
     */
    private var playlistListingModel: ArrayList<PlaylistListingModel> = ArrayList()
    var fragment: AddToPlaylistActivity? = null
    /**
     * An empty string means no playlist is selected; savePlaylist(String) then just closes the
     * screen.
     */
    var chosenPlaylistId = ""
    lateinit var createCustomPlaylistText: TextView
    private lateinit var addIcon: ImageView
    private lateinit var closeActivity: ImageView
    private lateinit var activityHeader: TextView
    private lateinit var doneText: TextView
    lateinit var saveButton: Button
    lateinit var cancelButton: Button
    lateinit var playlistName: EditText
    lateinit var dialogLayout: RelativeLayout
    /**
     * Set to 1 when the create-playlist dialog opens.
     */
    var dialogVisible = 0
    /**
     * Last keyboard state reported by KeyboardUtils; onResume reads it to restore that state
     * through the soft input mode.
     */
    private var keyboardVisible = false
    private var podcastData = ""
    private var playlistTitle: String? = null
    private var playlistId: String? = null
    private var customPlaylistEntity: CustomPlaylistEntity? = null
    private lateinit var parentLayout : RelativeLayout
    /**
     * Display height in pixels, filled by setBottomMarginForlayout and reused by keyboardShown
     * when the keyboard appears.
     */
    var maxHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_to_playlist_listing)
        // toString on a missing extra yields the text "null" rather than a null value.
        podcastData = intent.getStringExtra("podcastData").toString()
        // Registers this instance in StaticClass so code outside the activity can reach it.
        StaticClass.setAddToPlaylistActivity(this)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        audioRecyclerView = findViewById(R.id.audioRecyclerView)
        createCustomPlaylistText = findViewById(R.id.createCustomPlaylistText)
        addIcon = findViewById(R.id.addIcon)
        closeActivity = findViewById(R.id.closeActivity)
        activityHeader = findViewById(R.id.activityHeader)
        doneText = findViewById(R.id.doneText)
        saveButton = findViewById(R.id.saveButton)
        cancelButton = findViewById(R.id.cancelButton)
        playlistName = findViewById(R.id.playlistName)
        dialogLayout = findViewById(R.id.dialogLayout)
        parentLayout = findViewById(R.id.parentLayout)
        dialogLayout.clipToOutline = true
        // Must run after dialogLayout is looked up, because it edits that view's margin.
        setBottomMarginForlayout()
        saveButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        addIcon.setOnClickListener(this)
        closeActivity.setOnClickListener(this)
        doneText.setOnClickListener(this)

        dialogLayout.setOnClickListener(this)
        // The adapter starts with an empty list; fetchListingFromNative fills it through
        // setListing.
        addToPlaylistAdapter = AddToPlaylistAdapterActivity(this, playlistListingModel)
        val mLayoutManager = LinearLayoutManager(applicationContext)
        audioRecyclerView.layoutManager = mLayoutManager
        audioRecyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        audioRecyclerView.itemAnimator = DefaultItemAnimator()
        audioRecyclerView.adapter = addToPlaylistAdapter
        // Called after the adapter is attached, since the safe call
        // addToPlaylistAdapter?.setListing would otherwise do nothing.
        fetchListingFromNative()
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // The flag is updated only when the reported state differs from the stored one,
                // which gives the same result as assigning it directly.
                if (keyboardVisible && isVisible || !keyboardVisible && !isVisible) {
                } else {
                    keyboardVisible = isVisible
                }
                // Hidden keyboard restores the full-screen size; a visible one pins the height to
                // maxHeight.
                if (!isVisible) {
                    parentLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    parentLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    parentLayout.requestLayout()
                }
                else{
                    keyboardShown()
                }
            }
        })
        playlistName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only non-whitespace text enables Save, so a name of "   " leaves the button
                // disabled and grey.
                if (s.trim().isNotEmpty()) {
                    saveButton.isEnabled = true
                    saveButton.setTextColor(resources.getColor(R.color.buttonOptionsColor))
                } else {
                    saveButton.isEnabled = false
                    saveButton.setTextColor(resources.getColor(R.color.tabTextColor))
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Every editor action, whatever its actionId, is routed to the save button when the name has text.
        playlistName.setOnEditorActionListener(object:TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (playlistName.text.trim().isNotEmpty()) saveButton.performClick()
                return true
            }
        })
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.addIcon -> displayDialog()
            R.id.closeActivity -> {
                closeDialog()
                finish()
            }

            R.id.saveButton -> {
                // The new id is the current time in milliseconds, so two saves in the same
                // millisecond would get the same id.
                playlistTitle = playlistName.text.toString()
                playlistId = System.currentTimeMillis().toString()
                // A new playlist starts with an empty listing string, which fetchListingFromNative
                // and savePlaylist both treat as zero entries.
                savePlayListData(playlistId!!.trim(), playlistTitle!!.trim(), "")
                closeDialog()
            }

            R.id.cancelButton -> closeDialog()
            // Done adds the podcast to whichever playlist was last passed to setPlaylistId.
            R.id.doneText -> savePlaylist(chosenPlaylistId)
            else -> {}
        }
    }

    private fun resetStatusBarColor() {
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        // The header and status bar colour are reset on every resume, not only on creation.
        activityHeader.text = resources.getString(R.string.add_to_playlist)
        resetStatusBarColor()
        Log.v(" test "," show keyboard add to playlist ${keyboardVisible}")
        // Keyboard visibility is restored through window soft-input flags rather than the
        // InputMethodManager.
        if (keyboardVisible) {
            showSoftKeyboard()
        }
        else{
            hideKeyboardFull()
        }
    }

    /**
     * Builds each row as JSON with title, id, stored entry count, an empty "selected" value and
     * viewType "0", then hands the whole list to the adapter.
     */
    fun fetchListingFromNative() {
        playlistListingModel = ArrayList()
        val records = listingFromNative
        Log.v(" test "," number of playlists are ${records.count}")
        // An empty cursor shows the hint text that invites the user to create a playlist.
        if (records.count == 0) createCustomPlaylistText.visibility = View.VISIBLE else {
            createCustomPlaylistText.visibility = View.GONE
            // Column 0 holds the playlist id and column 1 holds its title.
            while (records.moveToNext()) {
                val jsonObject = JSONObject()
                jsonObject.put("playListTitle", records.getString(1))
                jsonObject.put("playListId", records.getString(0))
                val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
                val mainDao = bravaLorRoomDatabase.customPlaylistDao
                // Runs one extra query per row; null or "" counts as 0, otherwise the count is the
                // length of the stored JSON array.
                val playlistData = mainDao.getCustomListingFromPlaylistId(records.getString(0))
                val customPlaylistCount = if (playlistData != null && playlistData != "") JSONArray(playlistData).length() else 0
                jsonObject.put("playListCount", "" + customPlaylistCount)
                jsonObject.put("selected", "")
                jsonObject.put("viewType", "0")
                val audioListingModel = PlaylistListingModel()
                audioListingModel.setData(jsonObject.toString())
                playlistListingModel.add(audioListingModel)
            }
        }
        // The cursor is closed on both the empty and non-empty paths.
        records.close()
        addToPlaylistAdapter?.setListing(playlistListingModel)
    }

    /**
     * Each read opens a new cursor, and the caller is responsible for closing it.
     */
    private val listingFromNative: Cursor
        get() {
            val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
            val mainDao = bravaLorRoomDatabase.customPlaylistDao
            return mainDao.playListNameAndId
        }

    private fun displayDialog() {
        dialogVisible = 1
        dialogLayout.visibility = View.VISIBLE
        playlistName.requestFocus()
        showKeyboard()
    }

    private fun closeDialog() {
        dialogLayout.visibility = View.GONE
        playlistName.setText("")
        // Hiding the keyboard is wrapped in try/catch so a failure is only printed and the dialog
        // still closes.
        try { val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(playlistName.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(playlistName, 0)
    }

    private fun showSoftKeyboard(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun hideKeyboardFull(){
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun savePlayListData(playlistId: String, playListTitle: String, listingData: String) {
        customPlaylistEntity = CustomPlaylistEntity(playlistId, playListTitle, listingData)
        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
        val mainDao = bravaLorRoomDatabase.customPlaylistDao
        mainDao.insertCustomPlaylist(customPlaylistEntity!!)
        fetchListingFromNative()
    }

    fun hideDone() {
        addIcon.visibility = View.VISIBLE
        doneText.visibility = View.INVISIBLE
    }

    fun setPlaylistId(playlistId: String) {
        Log.v(" test "," playlist chosen is $playlistId")
        chosenPlaylistId = playlistId
    }

    fun displayDone() {
        addIcon.visibility = View.INVISIBLE
        doneText.visibility = View.VISIBLE
    }

    private fun savePlaylist(playlistId: String) {
        // With no selection, Done behaves like the close button.
        if (playlistId != "") {
            savePlaylist(playlistId, podcastData)
        } else {
            closeActivity.performClick()
        }
    }

    /**
     * Duplicates are found by the "id" field. For example, with stored [{"id":"a"},{"id":"b"}],
     * podcast "b" shows a toast and writes nothing, while podcast "c" is appended and the
     * three-item array is written back.
     */
    private fun savePlaylist(playlistId: String, podcastData: String) {
        var alreadyAdded = false
        val cursor = SwordNScale.getBravaLorRoomDatabase().customPlaylistDao.getCustomListingFromPlaylistId(playlistId)
        Log.v(" test "," fetched is $cursor")
        val podcastObject = JSONObject(podcastData)
        var tempArray = JSONArray()
        // A null or empty listing starts from an empty array, so the podcast becomes the first
        // entry.
        if (cursor != null && cursor != "") {
            var tempListingData = cursor
            tempArray = JSONArray(tempListingData)
            val tempArrayLength = tempArray.length()
            for (jh in 0 until tempArrayLength) {
                Log.v(" test "," at index $jh ${tempArray.get(jh).toString()}")
                val podcastInsideObject = JSONObject(tempArray.get(jh).toString())
                if (podcastInsideObject.getString("id") == podcastObject.getString("id")) {
                    Log.v(" test "," podcast log 3 $jh")
                    Toast.makeText(this, resources.getString(R.string.already_added_in_playlist), Toast.LENGTH_SHORT).show()
                    alreadyAdded = true
                    break
                }
            }
        }
        if (!alreadyAdded) {
            tempArray.put(podcastObject)
            // Concatenating with "" turns the JSONArray into its JSON text before storing it.
            SwordNScale.getBravaLorRoomDatabase().customPlaylistDao.updatePlayListListing("" + tempArray, playlistId)
            val podcastObjectTemp = JSONObject(podcastData)
            val audioListingModel = AudioListingModel()
            audioListingModel.setData(podcastObjectTemp.toString(), "", "", "1", 1, "9", "0")
            // The new entry is pushed into the playlist content fragment's temporary listing only
            // while the home activity's currentFragmentIndex is 9 and that fragment exists.
            if (StaticClass.getHomeActivityContext().currentFragmentIndex == 9) {
                if (StaticClass.getPlaylistContentFragment() != null) {
                    StaticClass.getPlaylistContentFragment().addToTempListing(audioListingModel)
                }
            }
            // Clears the podcast data held in StaticClass after a successful add.
            StaticClass.setPodcastDataSet("")
            fetchListingFromNative()
            // Routes through the close button so the dialog is dismissed before finish.
            closeActivity.performClick()
        } else {
            // On a duplicate, the selection is cleared, Done turns back into the add icon, and the
            // adapter is asked to refresh that playlist's row.
            chosenPlaylistId = ""
            hideDone()
            addToPlaylistAdapter!!.refreshListing(playlistId)
        }
    }

    /**
     * Sets the dialog's bottom margin to half the screen height plus the bufferHeight dimension.
     * For example, a height of 2000 px and a buffer of 48 px give 1048 px.
     */
    private fun setBottomMarginForlayout(){
        val windowManager = SwordNScale.getCurrentContext().getSystemService(WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val maxWidth = outMetrics.widthPixels
        maxHeight = outMetrics.heightPixels
        val params = dialogLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is set directly on the params object without requestLayout; the view picks it
        // up in its first layout pass because this runs from onCreate.
        params.bottomMargin = (maxHeight / 2) + StaticClass.getHomeActivityContext().resources.getDimension(R.dimen.bufferHeight).toInt()
    }

    override fun onBackPressed() {
        // Back first dismisses an open create-playlist dialog, and only otherwise leaves the
        // screen through the close button.
        if (dialogLayout.visibility == View.VISIBLE) closeDialog() else closeActivity.performClick()
    }

    /**
     * Gives outside code the raw podcast JSON passed to this screen.
     */
    fun currentPodcastData():String{
        return podcastData
    }

    private fun keyboardShown(){
        // While the keyboard is up, the root is given a fixed height of maxHeight instead of
        // MATCH_PARENT.
        parentLayout.layoutParams.height = maxHeight
        parentLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        parentLayout.requestLayout()
    }
}
