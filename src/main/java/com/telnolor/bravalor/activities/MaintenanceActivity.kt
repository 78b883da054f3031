/*
 * Full-screen holding screen whose only action is a retry button that asks the SwordNScale
 * singleton for the subscription state again. A retry click shows an overlay and a progress bar,
 * which stay up until hideLoader hides them both. Each onResume registers the instance with
 * StaticClass and resets the status bar colour. Back presses are swallowed, so the screen cannot
 * be left with the back button.
 */
package com.telnolor.bravalor.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

class MaintenanceActivity : AppCompatActivity() {

    private lateinit var retry: Button
    private lateinit var loaderProgress: ProgressBar
    private lateinit var tempLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintainence)
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        retry = findViewById(R.id.retry)
        loaderProgress = findViewById(R.id.loaderProgress)
        tempLayout = findViewById(R.id.tempLayout)
        retry.setOnClickListener{
            tempLayout.visibility = View.VISIBLE
            loaderProgress.visibility = View.VISIBLE
            SwordNScale.getInstance().getSubscriptionState()
        }

        // The empty listener makes the overlay consume taps, so views beneath it can't be clicked
        // while it is shown.
        tempLayout.setOnClickListener{
            //DO NOTHING HERE
        }
    }

    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        StaticClass.setMaintenanceActivity(this)
        resetStatusBarColor()
    }

    override fun onBackPressed() {
        //Do Nothing
    }

    public fun hideLoader(){
        loaderProgress.visibility = View.GONE
        tempLayout.visibility = View.GONE
    }
}
