/*
 * Feeds a RecyclerView with two kinds of perk rows, picked by each model's viewType. Type 0 shows
 * a code with a tap-to-copy area. Type 1 shows HTML in a screen-tall web view with a store link.
 * onCreateViewHolder inflates the layout for the type, and MyViewHolder looks up only that
 * layout's views, so onBindViewHolder must touch only the matching fields. For web rows, a scroll
 * callback and a touch listener share per-holder state to decide when a downward swipe at the page
 * top should make the perks fragment, reached through StaticClass, scroll to top.
 */
package com.telnolor.bravalor.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.telnolor.bravalor.ObservableWebView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.PerksListingModel
import com.telnolor.bravalor.utilities.StaticClass

class PerksListingAdapter(
    private val context: Activity,
    list: ArrayList<PerksListingModel>
) : RecyclerView.Adapter<PerksListingAdapter.MyViewHolder>() {

    /**
     * init stores the caller's list itself, so outside changes to it show here until setListing
     * swaps in a copy.
     */
    private var listingModel: ArrayList<PerksListingModel> = ArrayList()
    private val mimeType = "text/html"
    val encoding = "UTF-8"

    init {
        listingModel = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Only types 0 and 1 assign itemView. Any other type leaves it unset, and reading it
        // throws UninitializedPropertyAccessException.
        lateinit var itemView: View
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.perks_code_layout, parent, false)
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.perks_webview_section, parent, false)
        }

        return MyViewHolder(itemView, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // Throws on a null viewType. The value also decides which layout onCreateViewHolder
        // inflates.
        return listingModel[position].viewType!!
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // runOnUiThread runs the block at once when called from the UI thread, and posts it
        // otherwise.
        context.runOnUiThread {
            when {
                listingModel[position].viewType == 0 -> {
                    holder.codetext!!.text = listingModel[position].code.toString()
                    // The listener reads listingModel[position] at click time, so after setListing
                    // it copies whatever model now sits at that index.
                    holder.copyLayout!!.setOnClickListener {
                        val clipboard =
                            SwordNScale.getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("copied", listingModel[position].code)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(SwordNScale.getCurrentContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show()
                    }
                }
                listingModel[position].viewType == 1 -> {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = wm.defaultDisplay
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)
                    val width = outMetrics.widthPixels
                    val height = outMetrics.heightPixels

                    // The web view gets the full display height in pixels, so each HTML row is as
                    // tall as the screen.
                    holder.detailWebview!!.layoutParams.height = height
                    holder.detailWebview!!.layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                    holder.detailWebview!!.requestLayout()
                    // Colour 0 is fully transparent ARGB, which lets the row background show
                    // behind the page.
                    holder.detailWebview!!.setBackgroundColor(0)
                    // With the asset base URL, relative links and images in the HTML resolve
                    // against the app's bundled assets.
                    holder.detailWebview!!.loadDataWithBaseURL(
                        "file:///android_asset/",
                        listingModel[position].htmlData.toString(),
                        mimeType,
                        encoding,
                        null
                    )
                    holder.detailWebview!!.setOnScrollChangedCallback(object : ObservableWebView.OnScrollChangedCallback {
                        override fun onScroll(x: Int, y: Int, oldX: Int, oldY: Int) {
                            // Any vertical movement marks the holder as swiped. A move with y
                            // falling that ends at scrollY 0 instead clears the gesture state and
                            // scrolls the fragment to top, but only if the fragment exists.
                            if (y > oldY) {
                                //scroll up
                                holder.swiped = 1
                            } else if (y < oldY) {
                                holder.swiped = 1
                                //scroll down
                                if (holder.detailWebview!!.scrollY == 0) {
                                    if (StaticClass.getPerksFragment() != null) {
                                        holder.swiped = 0
                                        holder.startPointer = 0.0
                                        holder.endPointer = 0.0
                                        StaticClass.getPerksFragment().scrollToTop()
                                    }
                                }
                            }
                        }
                    })

                    holder.detailWebview!!.setOnTouchListener { v, event ->
                        if (StaticClass.getPerksFragment().disableWebView == 0) {
                            // For visibility states 1 or 2, the parent is asked not to intercept,
                            // so the web view, not the list, receives the gesture.
                            if (StaticClass.getPerksFragment().fullyVisible() == 2 || StaticClass.getPerksFragment().fullyVisible() == 1) {
                                holder.detailWebview!!.isEnabled = true
                                v.parent.requestDisallowInterceptTouchEvent(true)
                            }

                            // 0.0 marks "unset", so only the first event after a reset records the
                            // start. For example, a down at y=300 is kept and later moves are
                            // ignored.
                            if (holder.startPointer == 0.0) {
                                holder.startPointer = event.y.toDouble()

                            }

                            if (event.action == MotionEvent.ACTION_UP) {
                                holder.endPointer = event.y.toDouble()
                            }


                            if (event.action == MotionEvent.ACTION_UP) {
                                //next need to check the scroll of webview if up or down
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        if (holder.detailWebview!!.scrollY == 0 && holder.swiped == 0) {
                                            if (StaticClass.getPerksFragment() != null) {
                                                holder.swiped = 0
                                                // For example, start 300 and end 500 means the
                                                // finger moved down, so the fragment scrolls to top.
                                                // Either way, both pointers are then cleared.
                                                if (holder.startPointer < holder.endPointer) {         //to swipe down
                                                    StaticClass.getPerksFragment().scrollToTop()
                                                }
                                                holder.startPointer = 0.0
                                                holder.endPointer = 0.0
                                            }
                                        }
                                    }
                                }, 200)
                            }
                        }
                        // Returning false leaves the event unconsumed, so the web view still
                        // handles its own scrolling.
                        return@setOnTouchListener false
                    }

                    holder.gotToStore!!.setOnClickListener {
                        StaticClass.getHomeActivityContext().openPerksStore("http://store.example/")
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listingModel.size
    }

    /**
     * The incoming list is copied, then notifyDataSetChanged rebinds every row.
     */
    fun setListing(list: ArrayList<PerksListingModel>) {
        listingModel = ArrayList()
        listingModel.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they name slots, not particular models.
        return position.toLong()
    }

    /**
     * Only the fields for the holder's viewType are looked up. The other fields stay null, and the
     * !! uses in binding depend on the matching type.
     */
    inner class MyViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var codetext: TextView? = null
        var parentCodeLayout: RelativeLayout? = null
        var copyLayout: RelativeLayout? = null
        var detailWebview: ObservableWebView? = null
        var gotToStore: TextView? = null
        var parentLayout: RelativeLayout? = null

        var firstInstance = 0
        /**
         * Both pointers use 0.0 as "not yet recorded". swiped is 1 once the web view has scrolled
         * during the gesture.
         */
        var endPointer = 0.0
        var startPointer = 0.0
        var swiped = 0

        init {
            if (viewType == 0) {
                codetext = itemView.findViewById(R.id.codeText)
                parentCodeLayout = itemView.findViewById(R.id.parentCodeLayout)
                copyLayout = itemView.findViewById(R.id.copyLayout)
            } else if (viewType == 1) {
                detailWebview = itemView.findViewById(R.id.detailWebview)
                gotToStore = itemView.findViewById(R.id.goToStore)
                parentLayout = itemView.findViewById(R.id.parentLayout)
            }
        }
    }
}
