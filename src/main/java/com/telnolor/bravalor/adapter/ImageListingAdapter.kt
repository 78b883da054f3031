/*
 * Shows a grid or list of square thumbnail tiles, each with a title, an abbreviated view count and
 * a formatted date. The image comes from a URL through Picasso or from a local file path,
 * depending on the model's isUrl flag. The info icon opens a description in the home activity when
 * the item has an audioUrl, and otherwise opens the subscribe layout for the item's tier. All
 * binding runs inside one try block, so an exception stops that row's binding part way and is only
 * printed.
 */
package com.telnolor.bravalor.adapter

import android.app.Activity
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.DateConversionClass
import com.telnolor.bravalor.R
import com.telnolor.bravalor.models.ImageListingModel
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Picasso

import java.io.File

class ImageListingAdapter(val context: Activity, list: ArrayList<ImageListingModel>) : RecyclerView.Adapter<ImageListingAdapter.MyViewHolder>() {

    private var imageListingModel = ArrayList<ImageListingModel>()

    inner class MyViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var adapterImage : ImageView = (itemView.findViewById(R.id.adapterImage))
        var adapterTitle : TextView = (itemView.findViewById(R.id.adapterTitleData))
        var adapterDate : TextView = (itemView.findViewById(R.id.adapterTitleDate))
        var adapterInfoImage : ImageView = (itemView.findViewById(R.id.adapterInfoImage))
        var viewsCount : TextView = (itemView.findViewById(R.id.viewsCount))

    }

    init {
        imageListingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_image_listing, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        context.runOnUiThread(object : Runnable {
            override fun run() {

                try {

                    // The tile side comes from the home activity's display width, so on a 1080 px
                    // wide screen every thumbnail is 1080 by 1080.
                    var displayMetrics = DisplayMetrics()
                    var homeActivityClass = StaticClass.getHomeActivityContext()

                    homeActivityClass.windowManager.defaultDisplay.getMetrics(displayMetrics)

                    var physicalRatio = displayMetrics.widthPixels

                    holder.adapterImage.layoutParams.height = physicalRatio
                    holder.adapterImage.layoutParams.width = physicalRatio

                    holder.adapterImage.setClipToOutline(true)

                    // Only isUrl equal to 1 loads audioImageThumb remotely; any other value treats
                    // it as a file path on the device.
                    if(imageListingModel[position].isUrl == 1) {
                        Picasso.with(context).load(imageListingModel[position].audioImageThumb).into(holder.adapterImage)
                    }
                    else {
                        var file = File(imageListingModel[position].audioImageThumb)
                        holder.adapterImage.setImageURI(Uri.fromFile(file))
                    }

                    holder.adapterTitle.text = imageListingModel[position].audioTitle

                    // Shorten large view counts, e.g. 1500 -> 1.5K, 2000000 -> 2M
                    var tempViewCount = imageListingModel[position].audioViewsCount ?: ""
                    // Keeps the text before the first space, so "1500 views" becomes "1500"; a
                    // value with no space is used whole.
                    var spaceIndex = tempViewCount.indexOf(" ")
                    var overallViewCount = if (spaceIndex >= 0) tempViewCount.substring(0,spaceIndex) else tempViewCount
                    // An empty count skips shortening, leaving the label as " views".
                    if(tempViewCount != "") {
                        if(!overallViewCount.contains("M") && !overallViewCount.contains("K")) {
                            // Counts from 999950 round up to 1M, so they take the M form.
                            if(overallViewCount.toDouble() >= 999950.0) {
                                // Divides to millions and rounds to one decimal with Math.round,
                                // so 1250000 gives 1.25, then 12.5, which rounds to 13, and shows
                                // "1.3M".
                                var overall = overallViewCount.toDouble() / 1000000.0
                                var roundedOne = "" + (Math.round(overall * 10.0) / 10.0)
                                overallViewCount = "" + (Math.round(overall * 10.0) / 10.0) + "M"

                                // Drops a trailing ".0" from the rounded text, turning "3.0" into
                                // "3" so the label reads "3M".
                                var decimalLocation = roundedOne.indexOf(".")
                                var before = roundedOne.substring(0, decimalLocation)
                                var afterDecimalPosition = roundedOne.indexOf(".") + 1
                                var after = roundedOne.substring(afterDecimalPosition)
                                if(after == "0") {
                                    overallViewCount = before + "M"
                                }
                            } else {
                                // Counts under 1000 stay as given. At or above it, the same
                                // one-decimal rounding applies, so 999949 becomes 999.949, then
                                // 9999.49, which rounds to 9999, and shows "999.9K".
                                if (overallViewCount.toDouble() >= 1000.0) {

                                    var overall = overallViewCount.toDouble() / 1000.0
                                    var roundedOne = "" + (Math.round(overall * 10.0) / 10.0)
                                    overallViewCount = "" + (Math.round((overall) * 10.0) / 10.0) + "K"

                                    var decimalLocation = roundedOne.indexOf(".")
                                    var before = roundedOne.substring(0, decimalLocation)
                                    var afterDecimalPosition = roundedOne.indexOf(".") + 1
                                    var after = roundedOne.substring(afterDecimalPosition)
                                    if(after == "0") {
                                        overallViewCount = before + "K"
                                    }
                                }
                            }
                        }
                    }






                    // Only a count of exactly "1" gets the singular "view"; everything else,
                    // including "0", reads "views".
                    if(overallViewCount == "1") {
                        holder.viewsCount.text = "$overallViewCount view"
                    } else if(overallViewCount == "0") {
                        holder.viewsCount.text = "$overallViewCount views"
                    } else {
                        holder.viewsCount.text = "$overallViewCount views"
                    }
                    var dcc = DateConversionClass()

                    // DateConversionClass turns the model's audioDate into the displayed date
                    // text.
                    holder.adapterDate.text = dcc.getDateString(imageListingModel[position].audioDate)

                    holder.adapterInfoImage.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {

                            // The description path passes the HTML, the constant 1, thumbnail,
                            // title, date and URL, each asserted non-null with !!. This click runs
                            // later, outside the bind's try block.
                            if(imageListingModel[position].audioUrl != null && imageListingModel[position].audioUrl != "") {
                                StaticClass.getHomeActivityContext().displayDescription(imageListingModel[position].audioHTML!!,1,
                                    imageListingModel[position].audioImageThumb!!,imageListingModel[position].audioTitle!!,
                                    imageListingModel[position].audioDate!!,imageListingModel[position].audioUrl!!)
                            }
                            else {
                                StaticClass.getHomeActivityContext().displaySubscribeLayout(imageListingModel[position].tier!!)
                            }
                        }
                    })

                } catch (e: Exception) {
                    // Whatever was set before the failure stays on the row; later fields keep
                    // their previous contents.
                    e.printStackTrace()
                }
            }
        })

    }

    override fun getItemCount(): Int {

        return imageListingModel.size

    }

    override fun getItemId(position: Int): Long {
        // Each item's id is its current position, so ids shift when the list changes.
        return position.toLong()
    }

    /**
     * Replaces the backing list with a copy that holds the same model objects, then rebinds all
     * rows.
     */
    fun setListing(list: ArrayList<ImageListingModel>) {

        imageListingModel = ArrayList<ImageListingModel>()

        imageListingModel.addAll(list)

        notifyDataSetChanged()
    }
}
