/*
 * Shows filter entries in a RecyclerView, mixing header rows with selectable item rows. Each
 * entry's isHeader, read as an Int, picks the row type: 0 inflates the item layout with a title
 * and a check icon, and 1 inflates the header layout. A tap on a row whose filterId is non-empty
 * sends its filterType and filterId to setFilterParams on StaticClass.getHomeActivityContext(). It
 * then marks that entry as the only selected one of its type and redraws every row through
 * setListing. Selection lives in each model's selected string, "1" for chosen and "" for not.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.R
import com.telnolor.bravalor.models.FilterListingModel
import com.telnolor.bravalor.utilities.StaticClass

class FilterListingAdapter(private val context: Activity, list: java.util.ArrayList<FilterListingModel>) : RecyclerView.Adapter<FilterListingAdapter.MyViewHolder>() {


    private var listingModel = ArrayList<FilterListingModel>()

    init {
        // The adapter holds the caller's list object itself until setListing replaces it with a
        // copy.
        listingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListingAdapter.MyViewHolder {
        // Only view types 0 and 1 assign itemView, so getItemViewType must never yield anything
        // else.
        lateinit var itemView: View
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_filter_item, parent, false)
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_filter_header, parent, false)
        }

        val vh = MyViewHolder(itemView, viewType)
        return vh
    }

    /**
     * Fields whose ids are not part of the inflated layout stay null, which is why every use in
     * onBindViewHolder is null-checked.
     */
    inner class MyViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        var filterTitle: TextView? = null
        var filterCheckIcon: ImageView? = null
        var filterHeader: TextView? = null
        var mainLayout: RelativeLayout? = null
        var highlightView: View? = null
        // init the item view's
        init {
            if (viewType == 0) {
                filterTitle = itemView.findViewById(R.id.filterTitle)
                filterCheckIcon = itemView.findViewById(R.id.filterCheckIcon)
            } else if (viewType == 1) {
                filterHeader = itemView.findViewById(R.id.filterHeader)

            }
            // Looked up for both row types; a layout without these ids leaves them null.
            mainLayout = itemView.findViewById(R.id.mainLayout)
            highlightView = itemView.findViewById(R.id.highlightView)

        }
    }

    override fun onBindViewHolder(holder: FilterListingAdapter.MyViewHolder, position: Int) {
        // isHeader goes through toString().toInt(), so it must hold "0" or "1" in text form; other
        // text throws NumberFormatException.
        if (listingModel!![position].isHeader.toString().toInt() == 0) {

            if (holder.filterTitle != null) {
                holder.filterTitle!!.text = listingModel!![position].filterTitle
            }

            // Only "" and "1" are handled; any other value leaves both views with whatever
            // visibility the recycled holder last had.
            if (listingModel!![position].selected == "") {
                if (holder.filterCheckIcon != null) {
                    holder.filterCheckIcon!!.visibility = View.INVISIBLE
                }
                if (holder.highlightView != null) {
                    holder.highlightView!!.visibility = View.INVISIBLE
                }

            } else if (listingModel!![position].selected == "1") {
                if (holder.filterCheckIcon != null) {
                    holder.filterCheckIcon!!.visibility = View.VISIBLE
                }
                if (holder.highlightView != null) {
                    holder.highlightView!!.visibility = View.VISIBLE
                }
            }


        } else if (listingModel!![position].isHeader.toString().toInt() == 1) {

            if (holder.filterHeader != null) {
                holder.filterHeader!!.text = listingModel!![position].filterTitle
            }
        }


        if (holder.mainLayout != null) {
            // The listener captures the position from this bind; setListing rebinds every row, so
            // each row gets a fresh listener.
            holder.mainLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val type = listingModel!![position].filterType
                    val id = listingModel!![position].filterId
                    // Entries with an empty filterId, such as headers without an id, ignore taps.
                    if (id != "") {

                        StaticClass.getHomeActivityContext().setFilterParams(type.toString(), id.toString())

                        // Select the clicked entry and clear the others of the same filter type
                        for (i in 0 until listingModel.size) {


                            // Example: entries A and B of type "color" and C of type "size";
                            // tapping B sets B to "1" and A to "", while C keeps its value.
                            if (listingModel!![i].filterType == type) {
                                if (i == position) {
                                    listingModel!![i].selected = "1"
                                } else {
                                    listingModel!![i].selected = ""
                                }
                            }
                        }

                        // Redraws all rows so that the check icons and highlights match the new
                        // selection.
                        setListing(listingModel!!)

                    }
                }
            })
        }


    }

    override fun getItemViewType(position: Int): Int {
        return listingModel!![position].isHeader.toString().toInt()
    }

    override fun getItemCount(): Int {
        return listingModel.size
    }

    fun setListing(list: List<FilterListingModel>) {
        // Copies into a new ArrayList, so the caller's list can change without affecting the rows;
        // the model objects are shared, so selected changes show through to the caller.
        this.listingModel = java.util.ArrayList()
        this.listingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Ids are just positions, so they follow the slot rather than the entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
