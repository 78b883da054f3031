/*
 * Lists filter headers and selectable filter entries in a RecyclerView, with each entry's isHeader
 * value converted to an Int to choose the row layout: 0 for an item with a title and a check icon,
 * 1 for a header. Binding sets the title text and shows or hides the check icon and highlight from
 * the entry's selected string. A tap on a row with a non-empty filterId reports its type and id to
 * setFilterParams on StaticClass.getFilterActivity(). It then leaves the tapped entry as the only
 * "1" among entries of the same filterType and rebinds all rows via setListing.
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

class FilterListingAdapterActivity(private val context: Activity, list: java.util.ArrayList<FilterListingModel>) : RecyclerView.Adapter<FilterListingAdapterActivity.MyViewHolder>() {


    private var listingModel = ArrayList<FilterListingModel>()

    init {
        // Keeps a reference to the given list, not a copy, until setListing runs.
        listingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListingAdapterActivity.MyViewHolder {
        // itemView is only set for view types 0 and 1, which are the only values getItemViewType
        // can usefully return.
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
     * Views missing from the chosen layout remain null; bind code checks each one before touching
     * it.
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
            // Fetched for both row types, so a header layout lacking these ids simply yields null
            // here.
            mainLayout = itemView.findViewById(R.id.mainLayout)
            highlightView = itemView.findViewById(R.id.highlightView)

        }
    }

    override fun onBindViewHolder(holder: FilterListingAdapterActivity.MyViewHolder, position: Int) {
        // Converting isHeader with toString().toInt() requires a numeric text of 0 or 1; anything
        // else throws NumberFormatException.
        if (listingModel!![position].isHeader.toString().toInt() == 0) {

            if (holder.filterTitle != null) {
                holder.filterTitle!!.text = listingModel!![position].filterTitle
            }

            // A selected value other than "" or "1" changes neither view, so a recycled holder
            // keeps its previous state.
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
            // position is fixed when this listener is created; the full rebind after each accepted
            // tap replaces the listener on every row.
            holder.mainLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val type = listingModel!![position].filterType
                    val id = listingModel!![position].filterId
                    // Taps on entries with an empty filterId, including id-less headers, do
                    // nothing.
                    if (id != "") {

                        StaticClass.getFilterActivity().setFilterParams(type.toString(), id.toString())

                        // Select the clicked entry and clear the others of the same filter type
                        for (i in 0 until listingModel.size) {


                            // Example: entries A and B of type "price" and C of type "brand";
                            // tapping A makes A "1" and B "", and C is untouched.
                            if (listingModel!![i].filterType == type) {
                                if (i == position) {
                                    listingModel!![i].selected = "1"
                                } else {
                                    listingModel!![i].selected = ""
                                }
                            }
                        }

                        // Passing the same list in still triggers notifyDataSetChanged, so every
                        // row refreshes its icon and highlight.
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
        // A fresh ArrayList decouples the rows from the passed list, but the FilterListingModel
        // objects are shared with the caller.
        this.listingModel = java.util.ArrayList()
        this.listingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Item ids equal positions, so an id identifies a slot rather than a particular entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
