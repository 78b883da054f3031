/*
 * Shows a RecyclerView list that mixes gift-plan rows and an inventory row, picking the layout
 * from each model's viewType: 0 for a plan row with prices, 1 for an inventory row with a
 * purchased-gift count. getItemViewType passes the viewType to onCreateViewHolder, which inflates
 * the matching layout, and MyViewHolder looks up only that layout's views. onBindViewHolder fills
 * those views from the model at the position. Clicks go to the activity returned by
 * StaticClass.getGiftPlansListingActivity(), but only when that is non-null.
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
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.GiftPlanAdapterModel
import com.telnolor.bravalor.utilities.StaticClass

class GiftsPlanAdapter(
    private val context: Activity,
    list: ArrayList<GiftPlanAdapterModel>
) : RecyclerView.Adapter<GiftsPlanAdapter.MyViewHolder>() {

    /**
     * The init block stores the caller's list itself, so later changes the caller makes to it show
     * up here without a copy being taken.
     */
    private var listingModel: ArrayList<GiftPlanAdapterModel> = ArrayList()

    init {
        listingModel = list
    }

    fun setListing(
        list: ArrayList<GiftPlanAdapterModel>
    ) {
        // setListing copies into a fresh list, which cuts the link to the caller's list.
        // notifyDataSetChanged then rebinds every row, because no finer change is worked out.
        this.listingModel = ArrayList()
        this.listingModel.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only 0 and 1 have layouts and view lookups.
     */
    override fun getItemViewType(position: Int) = listingModel[position].viewType

    /**
     * Each view type fills only its own group of fields and leaves the others null. Reading
     * another type's field with !! throws.
     */
    inner class MyViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        var planTitle: TextView? = null
        var monthlyPlanPricing: TextView? = null
        var yearlyPlanPricing: TextView? = null
        var mainLayout: RelativeLayout? = null
        var sampleView: View? = null
        var monthlyPlanSuffix: TextView? = null
        var yearlyPlanSuffix: TextView? = null

        var viewInventoryText: TextView? = null
        var giftInventoryLayoutButton: RelativeLayout? = null
        var viewInventoryNext: ImageView? = null
        var giftsCount: TextView? = null

        init {
            if (viewType == 0) {
                planTitle = itemView.findViewById(R.id.planTitle)
                monthlyPlanPricing = itemView.findViewById(R.id.monthlyPlanPricing)
                yearlyPlanPricing = itemView.findViewById(R.id.yearlyPlanPricing)
                mainLayout = itemView.findViewById(R.id.mainLayout)
                sampleView = itemView.findViewById(R.id.sampleView)
                monthlyPlanSuffix = itemView.findViewById(R.id.monthlyPlanSuffix)
                yearlyPlanSuffix = itemView.findViewById(R.id.yearlyPlanSuffix)
            } else if (viewType == 1) {
                viewInventoryText = itemView.findViewById(R.id.viewInventoryText)
                giftInventoryLayoutButton = itemView.findViewById(R.id.giftInventoryLayoutButton)
                viewInventoryNext = itemView.findViewById(R.id.viewInventoryNext)
                giftsCount = itemView.findViewById(R.id.giftsCount)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Unknown view types leave itemView uninitialized and fail on access
        lateinit var itemView: View
        when (viewType) {
            0 -> itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_gifts_plan, parent, false
            )
            1 -> itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.gift_inventory_option, parent, false
            )
        }
        return MyViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // onBindViewHolder is already called on the main thread, so runOnUiThread runs the block
        // at once rather than posting it.
        context.runOnUiThread() {

            if (listingModel[position].viewType == 0) {
                // The plan title is shown with a leading "+".
                holder.planTitle!!.text = "+" + listingModel[position].title
                holder.monthlyPlanPricing!!.text = listingModel[position].monthly_price
                // Product ids containing "vip" or "elite" hide the yearly price, its suffix and
                // sampleView. The else branch sets them visible again because recycled holders
                // keep the visibility from their last bind.
                if (listingModel[position].monthly_product_id!!.contains("vip") || listingModel[position].monthly_product_id!!.contains(
                        "elite"
                    )
                ) {
                    holder.sampleView!!.visibility = View.GONE
                    holder.yearlyPlanPricing!!.visibility = View.GONE
                    holder.yearlyPlanSuffix!!.visibility = View.GONE
                } else {
                    holder.yearlyPlanPricing!!.visibility = View.VISIBLE
                    holder.sampleView!!.visibility = View.VISIBLE
                    holder.yearlyPlanPricing!!.text = listingModel[position].yearly_price
                    holder.yearlyPlanSuffix!!.visibility = View.VISIBLE
                }
                // Every field passed on click is unwrapped with !!, so a null in any of them
                // throws when the row is tapped, not when it is bound.
                holder.mainLayout!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (StaticClass.getGiftPlansListingActivity() != null) {
                            StaticClass.getGiftPlansListingActivity().openGiftDetailActivity(
                                listingModel[position].title!!,
                                listingModel[position].pricing_range!!,
                                listingModel[position].description!!,
                                listingModel[position].monthly_product_id!!,
                                listingModel[position].monthly_price!!,
                                listingModel[position].yearly_price!!,
                                listingModel[position].monthly_price_usd!!,
                                listingModel[position].yearly_price_usd!!,
                                listingModel[position].currency_code!!
                            )
                        }
                    }

                })
            } else if (listingModel[position].viewType == 1) {

                // Mode 0 opens the "SNS" preferences privately. A missing "purchasedGiftCount"
                // reads as 0, and counts below 1000 are shown as they are.
                val sharedPreferences =
                    SwordNScale.getCurrentContext().getSharedPreferences("SNS", 0)
                val giftsValue: Int = sharedPreferences.getInt("purchasedGiftCount", 0);
                holder.giftsCount!!.text = giftsValue.toString()
                // Abbreviate large counts, dropping a trailing ".0"
                if (giftsValue >= 999950) {
                    // This rounds to one decimal in millions. For example, 1,250,000 gives 12.5,
                    // which rounds to 13 and then becomes 1.3, shown as "1.3M". The 999950
                    // threshold catches values that would round to "1000.0K": 999,950 gives
                    // 9999.5, which rounds to 10000, so the M branch shows "1M" instead.
                    var giftsValueM: Double =
                        Math.round(giftsValue / 1000000.00 * 10.00) / 10.00;
                    holder.giftsCount!!.text = giftsValueM.toString() + "M"
                    val valueAfterDecimal: String =
                        giftsValueM.toString()
                            .substring(0, giftsValueM.toString().indexOf("."))
                    val decimalValue: String =
                        giftsValueM.toString()
                            .substring(giftsValueM.toString().indexOf(".") + 1)
                    if (decimalValue.equals("0")) {
                        holder.giftsCount!!.text = valueAfterDecimal + "M"
                    }
                } else if (giftsValue >= 1000) {
                    // The K branch uses the same rounding in thousands. 1,540 gives 15.4, which
                    // rounds to 15 and shows "1.5K". 3,000 gives 3.0 and shows "3K". 999,949 gives
                    // 9999.49, which rounds to 9999 and shows "999.9K".
                    var giftsValueK: Double = Math.round(giftsValue / 1000.00 * 10.00) / 10.00;
                    holder.giftsCount!!.text = giftsValueK.toString() + "K"
                    val valueAfterDecimal: String =
                        giftsValueK.toString()
                            .substring(0, giftsValueK.toString().indexOf("."))
                    val decimalValue: String =
                        giftsValueK.toString()
                            .substring(giftsValueK.toString().indexOf(".") + 1)
                    if (decimalValue.equals("0")) {
                        holder.giftsCount!!.text = valueAfterDecimal + "K"
                    }
                }
                // A zero count hides the badge. The else branch makes it visible again for
                // recycled holders.
                if (giftsValue == 0) {
                    holder.giftsCount!!.visibility = View.GONE
                } else {
                    holder.giftsCount!!.visibility = View.VISIBLE
                }

                // The label comes from the resources of SwordNScale.getCurrentContext(), not from
                // the adapter's own context.
                holder.viewInventoryText!!.text =
                    SwordNScale.getCurrentContext()
                        .resources.getString(R.string.view_gift_inventory)

                holder.giftInventoryLayoutButton!!.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A tap on the row is passed on as a click on the arrow, so both taps
                            // run one navigation path.
                            holder.viewInventoryNext!!.performClick()
                        }
                    })

                holder.viewInventoryNext!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // When no listing activity is available, the tap does nothing.
                        if (StaticClass.getGiftPlansListingActivity() != null) {
                            StaticClass.getGiftPlansListingActivity().openGiftInventoryActivity()
                        }
                    }

                })

            }
        }

    }

    /**
     * The count covers every model, so plan rows and inventory rows are both included.
     */
    override fun getItemCount(): Int {
        return listingModel.size
    }


}
