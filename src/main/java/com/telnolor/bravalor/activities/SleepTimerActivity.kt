/*
 * Shows the sleep timer choices as a list and lets the user clear the active timer. onCreate wires
 * the views and attaches an adapter to a still-empty list. onResume rebuilds that list each time
 * the screen comes back, marking the timer row that matches the active timer id, which it reads
 * from the home activity through StaticClass. When the home activity is available, onCreate also
 * tells it to enable its sleep layout. Clearing asks the home activity to reset the timer, then
 * closes this screen.
 */
package com.telnolor.bravalor.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.adapter.SleepTimerActivityAdapter
import com.telnolor.bravalor.models.SleepTimerModel
import com.telnolor.bravalor.utilities.StaticClass

class SleepTimerActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var sleepTimerModelList: ArrayList<SleepTimerModel>
    private var sleepTimerAdapter: SleepTimerActivityAdapter? = null

    private lateinit var clearText: TextView
    private lateinit var closeActivity: ImageView
    lateinit var sleepTimerList: RecyclerView

    /**
     * Both buttons share this listener, so the branch is picked by view id; any other id does
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.closeActivity ->{
                finish()
            }
            R.id.clear -> {
                StaticClass.getHomeActivityContext().resetSleepTimer()
                // Going through the close button's click makes the clear path end in the same
                // finish() as tapping close.
                closeActivity.performClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The home activity is fetched from StaticClass on each use and is only told to enable its
        // sleep layout when one is present.
        if(StaticClass.getHomeActivityContext() != null){
            StaticClass.getHomeActivityContext().enableSleepLayout()
        }

        setContentView(R.layout.activity_sleep_timer)
        StaticClass.setSleepTimerActivity(this)

        sleepTimerList = findViewById<View>(R.id.sleepTimerList) as RecyclerView
        clearText = findViewById<View>(R.id.clear) as TextView

        closeActivity = findViewById<View>(R.id.closeActivity) as ImageView

        clearText.setOnClickListener(this)
        closeActivity.setOnClickListener(this)

        // The adapter starts with an empty list; setList fills it from onResume, which runs after
        // onCreate.
        sleepTimerModelList = ArrayList()
        sleepTimerAdapter = SleepTimerActivityAdapter(sleepTimerModelList)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        sleepTimerList.layoutManager = mLayoutManager
        sleepTimerList.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        sleepTimerList.itemAnimator = DefaultItemAnimator()
        sleepTimerList.adapter = sleepTimerAdapter

    }

    /**
     * Rebuilds nine rows from scratch: a stop row, six timer rows with ids "0" through "5", a fade
     * row and a final row. Clearing first stops repeated onResume calls from stacking duplicate
     * rows. The third setData argument is 0, 1, 2 or 3 by row group. The fourth is 1 for the final
     * row and for the timer row whose id equals the active id, and 0 elsewhere.
     */
    private fun setList() {
        sleepTimerModelList.clear()
        var sleepTimerModel = SleepTimerModel()
        sleepTimerModel.setData(
            "", resources.getString(R.string.stop_playback),
            0, 0
        )
        sleepTimerModelList.add(sleepTimerModel)
        // This stays empty when there is no home activity or no active timer, so no timer row gets
        // marked.
        var sleepTimerId = ""
        if (StaticClass.getHomeActivityContext() != null) {
            if (StaticClass.getHomeActivityContext().getSleepTimerIdActive() != "") {
                sleepTimerId = StaticClass.getHomeActivityContext().getSleepTimerIdActive()
            }
        }
        // The loop index doubles as the row id. With an active id of "2", only the thirty-minute
        // row gets 1 as its last argument.
        for (i in 0..5) {
            sleepTimerModel = SleepTimerModel()
            when (i) {
                0 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.when_current_episode_ends),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )

                1 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.fifteen_minutes),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )

                2 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.thirty_minutes),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )

                3 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.forty_five),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )

                4 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.sixty_minutes),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )

                5 -> sleepTimerModel.setData(
                    "" + i,
                    resources.getString(R.string.one_twenty_minutes),
                    1, if (sleepTimerId == "" + i) 1 else 0
                )
            }
            sleepTimerModelList.add(sleepTimerModel)
        }

        sleepTimerModel = SleepTimerModel()
        sleepTimerModel.setData(
            "", resources.getString(R.string.fade_audio),
            2, 0
        )
        sleepTimerModelList.add(sleepTimerModel)

        sleepTimerModel = SleepTimerModel()
        sleepTimerModel.setData("", "", 3, 1)
        sleepTimerModelList.add(sleepTimerModel)

        // Hands the refilled list to the adapter, the same list object it was given when it was
        // built.
        sleepTimerAdapter!!.setListing(sleepTimerModelList)
    }

    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    /**
     * Runs after onCreate and on every return to the screen, so the marks follow the home
     * activity's current timer.
     */
    override fun onResume() {

        super.onResume()
        resetStatusBarColor()
        setList()
    }
}
