/*
 * Feeds a RecyclerView of gift codes from a list of GiftInventoryModel, where each model's view
 * type picks the row: 0 is a section for typing in a code to redeem, 1 a received or purchased
 * code, 2 a footer progress bar. onCreateViewHolder inflates the layout for the type, and
 * MyViewHolder looks up only that layout's views, so binding has to use the same type. Copying a
 * code to the clipboard happens here; redeeming, sharing and sending a gift are passed to the
 * activity from StaticClass.getGiftinventoryActivity(). setListing replaces the whole list and
 * redraws it.
 */
package com.telnolor.bravalor.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.GiftInventoryModel
import com.telnolor.bravalor.utilities.StaticClass

class GiftInventoryAdapter(list: ArrayList<GiftInventoryModel>) :
    RecyclerView.Adapter<GiftInventoryAdapter.MyViewHolder>() {

    /**
     * Holds the very list passed to the constructor, not a copy, until setListing swaps in a fresh
     * one.
     */
    private var listingModel: ArrayList<GiftInventoryModel> = list

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // Only view types 0, 1 and 2 assign itemView, matching the types that MyViewHolder knows
        // how to bind.
        lateinit var itemView: View

        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_gift_inventory_redeem_section,
                parent,
                false
            )
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_gift_inventory_received_code_section,
                parent,
                false
            )
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_footer_progress,
                parent,
                false
            )
        }

        // The type is passed on so that the holder runs findViewById only for the ids that exist
        // in this layout.
        return MyViewHolder(itemView,viewType)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // Type 2 rows fall through both branches, so the footer progress bar is never changed
        // here.
        if (listingModel[position].getViewType() == 0) {
            // The header is hidden when the stored user data is null or an empty string.
            if (SwordNScale.getBravaLorRoomDatabase().getUserDao()
                    .getUserData() == null || SwordNScale.getBravaLorRoomDatabase().getUserDao()
                    .getUserData() == ""
            ) {
                holder.sampleHeader!!.visibility = View.GONE
            } else {
                holder.sampleHeader!!.visibility = View.VISIBLE
            }

            // This size check runs after the user-data check and sets the same view, keeping the
            // header hidden when the user-data check hid it.
            if (listingModel.size == 1 || holder.sampleHeader!!.visibility == View.GONE) {
                holder.sampleHeader!!.visibility = View.GONE
            } else {
                holder.sampleHeader!!.visibility = View.VISIBLE
            }

            holder.redeemGiftCode!!.setOnClickListener {
                // Any non-empty text, even blank spaces, is sent to the activity as the code; only
                // empty text shows the toast.
                if (holder.codeEditText!!.text.toString().length > 0) {
                    if (StaticClass.getGiftinventoryActivity() != null) {
                        StaticClass.getGiftinventoryActivity()!!
                            .setRedeemCode(holder.codeEditText!!.text.toString())
                    }
                }
                else{
                    if (StaticClass.getGiftinventoryActivity() != null) {
                        Toast.makeText(
                            StaticClass.getGiftinventoryActivity(),
                            "Please enter a gift code",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

            // The cursor stays hidden after binding and shows only once the field is tapped.
            holder.codeEditText!!.setOnClickListener {
                holder.codeEditText!!.isCursorVisible=true
            }

            holder.codeEditText!!.isCursorVisible = false


        } else if (listingModel[position].getViewType() == 1) {
            // Redeemed codes and all itemType "1" rows get bottom_margin, and unredeemed ones get
            // bottom_margin_two. Any other is_redeemed value on a non-"1" row leaves the margin a
            // recycled holder already had.
            if (listingModel[position].is_redeemed().equals("1") || listingModel[position].itemType.equals(
                    "1"
                )
            ) {
                val marginParams: ViewGroup.MarginLayoutParams =
                    holder.redemptionCode!!.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.bottomMargin =
                    SwordNScale.getCurrentContext().resources.getDimension(R.dimen.bottom_margin)
                        .toInt()
            } else if (listingModel[position].is_redeemed().equals("0")) {
                val marginParams: ViewGroup.MarginLayoutParams =
                    holder.redemptionCode!!.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.bottomMargin =
                    SwordNScale.getCurrentContext().resources.getDimension(R.dimen.bottom_margin_two)
                        .toInt()
            }

            // A redeemed code loses its share and copy controls. Only a redeemed itemType "1" row
            // shows who redeemed it.
            if (listingModel[position].is_redeemed().equals("1")) {
                holder.shareImage!!.visibility = View.GONE
                holder.copyCodeImage!!.visibility = View.GONE
                holder.shareImageLayout!!.visibility = View.GONE
                holder.copyImageLayout!!.visibility = View.GONE
                if (listingModel[position].itemType.equals("1")) {
                    holder.redeemedByHeader!!.visibility = View.VISIBLE
                    holder.redeemedByUser!!.visibility = View.VISIBLE
                    holder.redeemedByUser!!.text = listingModel[position].redeemedByUserName
                } else {
                    holder.redeemedByHeader!!.visibility = View.GONE
                    holder.redeemedByUser!!.visibility = View.GONE
                }
            } else {
                // The layouts around the images are shown and hidden together with the images,
                // because the layouts are what forward taps to them.
                holder.shareImage!!.visibility = View.VISIBLE
                holder.copyCodeImage!!.visibility = View.VISIBLE
                holder.redeemedByHeader!!.visibility = View.GONE
                holder.redeemedByUser!!.visibility = View.GONE
                holder.shareImageLayout!!.visibility = View.VISIBLE
                holder.copyImageLayout!!.visibility = View.VISIBLE
            }

            // Text colour marks state: redeemed codes use tabTextColor and unredeemed ones use
            // highlightColor.
            if (listingModel[position].is_redeemed().equals("1")) {
                holder.redeemedHeader!!.visibility = View.VISIBLE
                holder.redeem!!.visibility = View.GONE
                holder.redemptionCode!!.setTextColor(
                    SwordNScale.getCurrentContext().resources.getColor(R.color.tabTextColor)
                )
            } else {
                holder.redeemedHeader!!.visibility = View.GONE
                // The redeem button appears only for an unredeemed itemType "2" code.
                if (listingModel[position].itemType.equals("2"))
                    holder.redeem!!.visibility = View.VISIBLE
                else
                    holder.redeem!!.visibility = View.GONE
                holder.redemptionCode!!.setTextColor(
                    SwordNScale.getCurrentContext().resources.getColor(R.color.highlightColor)
                )

            }
            // Any itemType other than "1" or "2" leaves whatever header text the recycled holder
            // held before.
            if (listingModel[position].itemType.equals("1"))
                holder.dateReceivedHeader!!.text = "Purchase date"
            else if (listingModel[position].itemType.equals("2"))
                holder.dateReceivedHeader!!.text = "Date Received"

            // Date part before the last space is year-month-day; shown as "day Mon year"
            val str = listingModel[position].purchased_date!!
            // The date is the text before the last space, so a value with no space gives -1 here
            // and substring throws.
            val index = str.lastIndexOf(" ")

            val dateString = str.substring(0, index)

            // For a value shaped like "YYYY-MM-DD hh:mm", the first hyphen splits off YYYY and the
            // second splits MM from DD, giving "DD Mon YYYY".
            val index1 = dateString.indexOf("-")
            val year = dateString.substring(0, index1)
            val dateString2 = dateString.substring(dateString.indexOf("-") + 1)

            val index2 = dateString2.indexOf("-")
            val monthString = dateString2.substring(0, index2)
            val dateString3 = dateString2.substring(dateString2.indexOf("-") + 1)

            var month = ""

            // A month part that is not a number makes parseInt throw. A number outside 1 to 12
            // leaves month empty, so the text shows two spaces between day and year.
            when (Integer.parseInt(monthString)) {
                1 -> month = "Jan"
                2 -> month = "Feb"
                3 -> month = "Mar"
                4 -> month = "Apr"
                5 -> month = "May"
                6 -> month = "Jun"
                7 -> month = "Jul"
                8 -> month = "Aug"
                9 -> month = "Sep"
                10 -> month = "Oct"
                11 -> month = "Nov"
                12 -> month = "Dec"
            }

            holder.receivedCodeDate!!.text = "$dateString3 $month $year"

            // Any plan other than "1 Month" or "1 Year" leaves planPeriod empty. An itemType "1" row
            // then shows its title followed by " ()".
            var planPeriod = ""
            if (listingModel[position].plan.equals("1 Month")) {
                planPeriod = "Month"
            } else if (listingModel[position].plan.equals("1 Year")) {
                planPeriod = "Year"
            }
            holder.redemptionCode!!.text = listingModel[position].code
            // An itemType "2" row shows only the plan period, such as "Month". An itemType "1" row
            // shows the amount after a dollar sign, such as "$" plus "9.99".
            if (listingModel[position].itemType.equals("2"))
                holder.receivedCodePrice!!.text = planPeriod
            else if (listingModel[position].itemType.equals("1"))
                holder.receivedCodePrice!!.text = "$" + listingModel[position].amount

            if (listingModel[position].itemType.equals("2"))
                holder.receivedCodeType!!.text = listingModel[position].title
            else if (listingModel[position].itemType.equals("1"))
                holder.receivedCodeType!!.text = listingModel[position].title + " (" + planPeriod + ")"


            // The lambda captures position at bind time and reads the code at that index when
            // tapped.
            holder.redeem!!.setOnClickListener {
                if (StaticClass.getGiftinventoryActivity() != null) {
                    StaticClass.getGiftinventoryActivity()!!
                        .setRedeemCode(listingModel[position].code!!)
                }
            }


            // Both outer layouts forward their taps through performClick, so tapping the larger
            // area runs the same handler as tapping the image.
            holder.copyImageLayout!!.setOnClickListener {
                holder.copyCodeImage!!.performClick()
            }

            holder.shareImageLayout!!.setOnClickListener {
                holder.shareImage!!.performClick()
            }

            holder.copyCodeImage!!.setOnClickListener {
                // The clipboard is taken from SwordNScale.getCurrentContext() rather than from the
                // row's view.
                val clipboard: ClipboardManager =
                    SwordNScale.getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData =
                    ClipData.newPlainText("copied", listingModel[position].code)
                clipboard.setPrimaryClip(clip)

                Toast.makeText(
                    SwordNScale.getCurrentContext(),
                    "Copied to Clipboard",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            // The code and plan must both be non-null here, since both are passed with !!.
            holder.shareImage!!.setOnClickListener {
                if (StaticClass.getGiftinventoryActivity() != null) {
                    StaticClass.getGiftinventoryActivity()!!
                        .shareCode(listingModel[position].code!!, listingModel[position].plan!!)
                }
            }

            holder.mainLayout!!.setOnClickListener {
                // Tapping the row opens the send-gift screen only for an unredeemed code whose
                // itemType is not "2".
                if (!listingModel[position].is_redeemed().equals("1") && (!listingModel[position].itemType.equals(
                        "2"
                    ))
                ) {
                    if (StaticClass.getGiftinventoryActivity() != null) {
                        // The plan is passed on as "0" for "1 Month" and "1" for "1 Year". Any
                        // other plan passes an empty string.
                        var str = ""
                        if (listingModel[position].plan.equals("1 Month")) {
                            str = "0"
                        } else if (listingModel[position].plan.equals("1 Year")) {
                            str = "1"
                        }
                        StaticClass.getGiftinventoryActivity()!!
                            .openSendGiftActivity(listingModel[position].code!!, str)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each model must carry a non-null view type. The value picks the layout in
        // onCreateViewHolder and the branch in onBindViewHolder.
        return listingModel[position].getViewType()!!
    }

    override fun getItemCount(): Int {
        return listingModel.size
    }

    fun setListing(list: List<GiftInventoryModel>) {
        // Copies the given items into a new ArrayList, so later changes to the caller's list do
        // not reach the adapter until setListing is called again.
        listingModel = ArrayList()
        listingModel.addAll(list)
        // A full refresh rebinds every visible row, which also resets listeners that captured old
        // positions.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so a row's id changes whenever items are inserted or
        // removed ahead of it.
        return position.toLong()
    }

    /**
     * Every view field is nullable because each holder fills only the fields for its own view type
     * and leaves the rest null. The binding code uses !! only on the fields for the type it
     * handles.
     */
    inner class MyViewHolder(
        view: View,
        viewType: Int
    ) : RecyclerView.ViewHolder(view) {

        var codeEditText: EditText? = null
        var redeemGiftCode: Button? = null
        var sampleHeader: TextView? = null

        var receivedCodeType: TextView? = null
        var redeemedHeader: TextView? = null
        var receivedCodePrice: TextView? = null
        var receivedCodeDate: TextView? = null
        var redemptionCode: TextView? = null
        var shareImage: ImageView? = null
        var copyCodeImage: ImageView? = null
        var redeem: TextView? = null
        var mainLayout: RelativeLayout? = null
        var redeemedByHeader: TextView? = null
        var redeemedByUser: TextView? = null
        var dateReceivedHeader: TextView? = null
        var shareImageLayout: RelativeLayout? = null
        var copyImageLayout: RelativeLayout? = null

        var scrollDownProgress: ProgressBar? = null

        /**
         * The id lookups run once per holder, and rebinding after recycling reuses the same views.
         */
        init {
            if (viewType == 0) {
                codeEditText = itemView.findViewById(R.id.codeEditText)
                redeemGiftCode = itemView.findViewById(R.id.redeemGiftCode)
                sampleHeader = itemView.findViewById(R.id.sampleHeader)
            }
            else if (viewType == 1) {
                receivedCodeType = itemView.findViewById(R.id.receivedCodeType)
                redeemedHeader = itemView.findViewById(R.id.redeemedHeader)
                receivedCodePrice = itemView.findViewById(R.id.receivedCodePrice)
                receivedCodeDate = itemView.findViewById(R.id.receivedCodeDate)
                redemptionCode = itemView.findViewById(R.id.redemptionCode)
                shareImage = itemView.findViewById(R.id.shareImage)
                copyCodeImage = itemView.findViewById(R.id.copyCodeImage)
                redeem = itemView.findViewById(R.id.redeem)
                mainLayout = itemView.findViewById(R.id.mainLayout)
                redeemedByHeader = itemView.findViewById(R.id.redeemedByHeader)
                redeemedByUser = itemView.findViewById(R.id.redeemedByUser)
                dateReceivedHeader = itemView.findViewById(R.id.dateReceivedHeader)
                shareImageLayout = itemView.findViewById(R.id.shareImageLayout)
                copyImageLayout = itemView.findViewById(R.id.copyImageLayout)
            }
        else if (viewType == 2) {
                scrollDownProgress = itemView.findViewById(R.id.scrollDownProgress)
            }
        }
    }
}
