/*
 * Renders a row of hashtag chips in a RecyclerView and lets the user pick one, which is reported
 * to the owning BonusListingFragment. Selection lives in each model's selected field, where "1"
 * marks the highlighted chip. A tap on a chip that is not the fragment's current hashtag clears
 * every flag but its own, rebuilds the list through setListing so all rows redraw, and then hands
 * the chosen name to the fragment.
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
import com.telnolor.bravalor.fragment.BonusListingFragment
import com.telnolor.bravalor.models.HashtagListingModel

class HashtagListingAdapter(private val context: Activity, list: ArrayList<HashtagListingModel>, internal var fragment: BonusListingFragment) : RecyclerView.Adapter<HashtagListingAdapter.MyViewHolder>() {

    private var listingModel = ArrayList<HashtagListingModel>()

    inner class MyViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var hashtagName : TextView = (itemView.findViewById(R.id.hashtagName))
        var mainLayout : RelativeLayout = (itemView.findViewById(R.id.mainLayout))

    }

    init {
        // Until setListing runs, the adapter shares the caller's ArrayList, so structural changes
        // the caller makes to it show up here without a notify call.
        listingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hashtag_listing, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        context.runOnUiThread(object : Runnable {
            override fun run() {

                // Row 0 is always labelled "All", but the click handler still compares and sends
                // that row's own sub_category_name.
                if(position == 0) {
                    holder.hashtagName.text = "All"
                }
                else {
                    holder.hashtagName.text = listingModel[position].sub_category_name
                }

                // Only the exact string "1" highlights; any other value, including the empty
                // string written on deselect, gets the white stroke.
                if(listingModel[position].selected == "1") {
                    holder.mainLayout.setBackgroundResource(R.drawable.rounded_highlight_stroke_season)
                } else {
                    holder.mainLayout.setBackgroundResource(R.drawable.rounded_white_stroke_season)
                }

                holder.mainLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Tapping the hashtag that is already current does nothing, so there is no
                        // redundant redraw or fragment call.
                        if(fragment.currentHashtag() != listingModel[position].sub_category_name.toString()) {
                            // This leaves exactly one row flagged; with three rows and a tap on
                            // position 1 the flags become "", "1", "".
                            for (i in 0..listingModel.size - 1) {
                                if (i == position) {
                                    listingModel[i].selected = "1"
                                } else {
                                    listingModel[i].selected = ""
                                }
                            }
                            // Redraws every row so the old chip loses its highlight and the new
                            // one gains it.
                            setListing(listingModel)

                            // The new list holds the same model objects, so this position still
                            // yields the tapped chip's name.
                            fragment.setChosenHashtag(listingModel[position].sub_category_name.toString())
                        }
                    }

                })
            }
        })



    }

    override fun getItemCount(): Int {

        return listingModel.size

    }

    /**
     * Swaps in a fresh ArrayList holding the same model objects, which detaches the adapter from
     * the caller's list, then rebinds every row.
     */
    fun setListing(list: ArrayList<HashtagListingModel>) {

        listingModel = ArrayList<HashtagListingModel>()

        listingModel.addAll(list)

        notifyDataSetChanged()
    }
}
