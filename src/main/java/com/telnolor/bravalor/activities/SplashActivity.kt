/*
 * Launch screen that forwards straight to HomeActivity. onCreate first drops a duplicate launcher
 * start. It then counts the stored podcast progress rows to set the podcastPlayerActive flag.
 * openHomeActivity passes that flag, together with the other field values, as string extras.
 */
package com.telnolor.bravalor.activities

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

class SplashActivity : AppCompatActivity() {

    private lateinit var splashLayout: RelativeLayout

    val actionIndex = 13
    /**
     * urlHandle, destination, action and lastSeekPosition keep these defaults in the code shown
     * and are passed on unchanged as extras.
     */
    var urlHandle = ""
    var destination = ""
    var action = "0"
    var podcastPlayerActive = "0"
    var lastSeekPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher start on top of an existing task just brings that task forward
        if (!isTaskRoot) {
            val intent = intent
            // This local shadows the field of the same name, so the field keeps its "0" default
            // for the extras.
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        StaticClass.setSplashActivity(this)
        setContentView(R.layout.activity_splash)

        splashLayout = findViewById<View>(R.id.splashLayout) as RelativeLayout

        val bravaLorRoomDatabase = SwordNScale.getBravaLorRoomDatabase()
        val podcastProgressDao = bravaLorRoomDatabase?.podcastProgressDao
        // Only the row count is needed, so the cursor is closed right after it is read.
        val cursor = podcastProgressDao?.podcastDataProgress
        val cursorCount = cursor?.count
        cursor?.close()
        // Any stored progress row, for example a count of 1, sets the flag to "1"; a count of zero
        // leaves it at "0".
        if (cursorCount!! > 0) {
            podcastPlayerActive = "1"
        }

        openHomeActivity()

    }

    private fun openHomeActivity() {
        val homeIntent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task, removing the
        // activities above it, instead of stacking a new one.
        homeIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        homeIntent.putExtra("urlHandle", urlHandle)
        homeIntent.putExtra("action", action)
        // Every extra is sent as a String, so the seek position is turned into text by
        // concatenation.
        homeIntent.putExtra("lastSeekPosition", "" + lastSeekPosition)
        homeIntent.putExtra("podcastPlayerActive", podcastPlayerActive)
        homeIntent.putExtra("destination", destination)
        startActivity(homeIntent)

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }
}
