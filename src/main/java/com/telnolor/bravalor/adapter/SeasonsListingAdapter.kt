/*
 * Shows season choices as rounded rows. The first row is always labelled All, and each of the
 * others reads "Season" plus the model's title. The row whose selected field is "1" gets the
 * highlight background. Tapping a row whose seasonId differs from the fragment's current season
 * marks only that row selected, redraws the list through setListing, and then passes the fragment
 * the new season id, using an empty string for All.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.fragment.SNSListingFragment
import com.telnolor.bravalor.models.SeasonsListingModel

class SeasonsListingAdapter
    (
    private val context: Activity,
    list: ArrayList<SeasonsListingModel>,
    internal var fragment: SNSListingFragment
) :
    RecyclerView.Adapter<SeasonsListingAdapter.MyViewHolder>() {

    private var seasonsListingModel = ArrayList<SeasonsListingModel>()

    // Holds the constructor's list itself; setListing later replaces it with a new ArrayList that
    // still holds the same model objects.
    init {
        seasonsListingModel = list
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var seasonName: TextView
        var mainLayout: RelativeLayout

        init {
            seasonName = itemView.findViewById(R.id.seasonName)
            mainLayout = itemView.findViewById(R.id.mainLayout)
        }
    }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView: View
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_season_listing, parent, false)
            return MyViewHolder(itemView)
        }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // runOnUiThread runs the block at once when called on the UI thread, where
        // onBindViewHolder normally runs, and otherwise posts it there.
        context.runOnUiThread(object : Runnable {
            override fun run() {
                if(position==0){
                    holder.seasonName.setText("All")
                }else {
                    holder.seasonName.setText("Season " + seasonsListingModel.get(position).seasonTitle)
                }
                if (seasonsListingModel.get(position).selected.equals("1")) {
                    holder.mainLayout.setBackgroundResource(R.drawable.rounded_highlight_stroke_season)
                } else {
                    holder.mainLayout.setBackgroundResource(R.drawable.rounded_white_stroke_season)
                }

                // A tap on the season the fragment already holds does nothing; the listener uses
                // the position captured when this row was bound.
                holder.mainLayout.setOnClickListener {
                    if(seasonsListingModel.get(position).seasonId != fragment.getSeasonId()) {
                        // Afterwards exactly one row has selected "1". For example, tapping row 2
                        // of four leaves "", "", "1", "".
                        for (i in 0 until seasonsListingModel.size) {
                            if (i == position) {
                                seasonsListingModel.get(i).selected = "1"
                            } else {
                                seasonsListingModel.get(i).selected = ""
                            }
                        }
                        // Redraws with the new highlight before the fragment is told about the
                        // change.
                        setListing(seasonsListingModel)
                        // Row 0 stands for All, so the fragment gets an empty season id instead of
                        // row 0's seasonId.
                        if(position==0){
                            fragment.setSeasonId("")
                        } else{
                            fragment.setSeasonId(""+ seasonsListingModel.get(position).seasonId)
                        }

                    }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return seasonsListingModel.size
    }

    fun setListing(list: ArrayList<SeasonsListingModel>) {
        this.seasonsListingModel = ArrayList()
        this.seasonsListingModel.addAll(list)
        notifyDataSetChanged()
    }
}
