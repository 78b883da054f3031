/*
 * Shows the sleep timer screen as one RecyclerView list whose rows take one of four layouts,
 * chosen by each model's viewType: 0 and 2 are header titles, 1 is a selectable timer and 3 is the
 * fade-audio switch. onCreateViewHolder inflates the layout for the type, MyViewHolder finds only
 * that layout's views, and onBindViewHolder fills them from the same list entry. Tapping a new
 * timer rewrites every entry's selected flag, refreshes the list through setListing, then calls
 * into StaticClass.homeActivityContext and finishes StaticClass.sleepTimerActivity, so both must
 * be set before rows are bound or tapped.
 */
package com.telnolor.bravalor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.models.SleepTimerModel
import com.telnolor.bravalor.utilities.StaticClass

class SleepTimerActivityAdapter(private var listingModel: ArrayList<SleepTimerModel>) : RecyclerView.Adapter<SleepTimerActivityAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // A viewType outside 0 to 3 inflates nothing, so the return below throws because itemView
        // was never assigned.
        lateinit var itemView: View
        if (viewType == 0){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sleep_timer_header, parent, false)
        } else if (viewType == 1){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sleep_timer_item, parent, false)
        }
        else if (viewType == 2){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sleep_timer_header_two, parent, false)
        }
        else if (viewType == 3){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sleep_timer_fade_audio_item, parent, false)
        }

        return MyViewHolder(itemView, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // A null viewType throws here; the value picks both the inflated layout and the branch in
        // onBindViewHolder.
        return listingModel[position].viewType!!
    }

    override fun getItemId(position: Int): Long {
        // Ids follow the position, so a model moved to another position gets a different id.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (listingModel[position].viewType == 0){
            holder.headerTitle!!.text = listingModel[position].title
        }
        else if (listingModel[position].viewType == 1){
            holder.timerTitle!!.text = listingModel[position].title
            // A selected value other than 0 or 1 leaves the visibility from whatever row this
            // recycled holder last showed.
            if (listingModel[position].selected == 0){
                holder.checkIcon?.visibility = View.INVISIBLE
                holder.highlightView?.visibility = View.INVISIBLE
            }
            else if (listingModel[position].selected == 1){
                holder.checkIcon?.visibility = View.VISIBLE
                holder.highlightView?.visibility  = View.VISIBLE
            }

            // Selecting a different timer marks it as the only selected one, starts it and closes the screen
            holder.mainLayout?.setOnClickListener {

                val titleId =  listingModel[position].titleId

                // Tapping the timer that is already active changes nothing and keeps the screen
                // open.
                if(titleId != StaticClass.homeActivityContext.sleepTimerIdActive) {
                    // Every entry is rewritten, headers included; tapping position 2 sets entry 2
                    // to 1 and all others to 0.
                    for (i in 0 until listingModel.size){
                        if (i == position){
                            listingModel[i].selected = 1
                        }
                        else{
                            listingModel[i].selected = 0
                        }
                    }
                    // Rebinds all rows so the check icon and highlight move to the tapped row.
                    setListing(listingModel)

                    // Throws if the tapped entry has no titleId.
                    StaticClass.homeActivityContext.sleepTimerActive(1, titleId!!)
                    StaticClass.sleepTimerActivity.finish()
                }
            }

        }
        else if (listingModel[position].viewType == 2){
            holder.headerTitle!!.text = listingModel[position].title
        }
        else if (listingModel[position].viewType == 3){
            try {
                // The switch mirrors the home activity's fadeAudioActive flag, where 1 means on.
                holder.fadeAudioSwitch!!.isChecked = StaticClass.homeActivityContext.fadeAudioActive == 1

                holder.fadeAudioSwitch!!.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        StaticClass.homeActivityContext.fadeAudioActive()
                    }
                    else if (!isChecked) {
                        StaticClass.homeActivityContext.fadeAudioInActive()
                    }
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    fun setListing(list: List<SleepTimerModel>) {
        // The adapter keeps its own list container, but the SleepTimerModel objects inside are the
        // caller's instances, so selection changes show in both.
        listingModel = ArrayList()
        listingModel.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listingModel.size
    }

    /**
     * Only the fields for the holder's viewType are looked up; the rest stay null, which is why
     * binding uses the ones matching the row's type.
     */
    inner class MyViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var headerTitle: TextView? = null
        var timerTitle: TextView? = null
        var checkIcon: ImageView? = null
        var highlightView: View? = null
        var mainLayout: RelativeLayout? = null
        var fadeAudioSwitch: SwitchCompat? = null

        init{

            if (viewType == 0){
                headerTitle = itemView.findViewById(R.id.sleepTimerHeader)
            }
            else if (viewType == 1){
                timerTitle = itemView.findViewById(R.id.sleepTimerTitle)
                checkIcon = itemView.findViewById(R.id.filterCheckIcon)
                highlightView = itemView.findViewById(R.id.highlightView)
                mainLayout = itemView.findViewById(R.id.mainLayout)
            }
            else if (viewType == 2){
                headerTitle = itemView.findViewById(R.id.sleepTimerHeader)
            }
            else if (viewType == 3){
                fadeAudioSwitch = itemView.findViewById(R.id.fadeAudioSwitch)
            }
        }

    }
}
