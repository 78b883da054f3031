/*
 * Builds a filter screen of three single-choice groups (sort, release date, access) and sends the
 * chosen values back to the fragment held by StaticClass. Each row is a JSON string stored in a
 * FilterListingModel and shown through FilterListingAdapterActivity. On create, setFilters reads
 * the fragment's current sort, created and tiers, or falls back to "0", "0" and "11". It marks the
 * matching row in each group and copies the three values into this activity's fields, which
 * setFilterParams then changes one group at a time. Apply hands the fields to the fragment and
 * closes the screen, and Reset rebuilds the rows with the defaults.
 */
package com.telnolor.bravalor.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnolor.bravalor.R
import com.telnolor.bravalor.adapter.FilterListingAdapterActivity
import com.telnolor.bravalor.models.FilterListingModel
import com.telnolor.bravalor.utilities.StaticClass
import org.json.JSONObject

/**
 * Handles clicks for the close icon, the reset text and the apply button.
 */
class FilterActivity : AppCompatActivity(), View.OnClickListener {

    private var filterAdapter: FilterListingAdapterActivity? = null

    /**
     * These hold the chosen filterId for each group. The defaults match one row each: sort "0" is
     * the most-recent row, created "0" is all-time and tiers "11" is all-levels.
     */
    var sort: String = "0"
    var created: String = "0"
    var tiers: String = "11"

    /**
     * One-shot flag: 1 makes the next setFilters use the defaults instead of the fragment's
     * values, and setFilters sets it back to 0.
     */
    private var resetClicked = 0

    private lateinit var filterListingModel: ArrayList<FilterListingModel>

    lateinit var filterList: RecyclerView
    private lateinit var resetText: TextView
    private lateinit var applyFiltersButton: Button
    private lateinit var closeFilterScreen: ImageView

    override fun onClick(v: View?) {
        // The !! throws if onClick is called with a null view.
        when (v!!.id) {
            R.id.closeFilterScreen -> finish()
            R.id.resetText -> {
                resetClicked = 1
                setFilters()
            }
            R.id.applyFiltersButton -> {
                if (StaticClass.getBonusListingFragment() != null) {
                    // Only these three fields are passed on. setFilters seeds them from the
                    // marked rows, and each tap updates its group.
                    StaticClass.getBonusListingFragment().setFilterParams(sort, created, tiers)
                }
                // Closing goes through performClick, so it reaches finish via the close branch of
                // this same onClick.
                closeFilterScreen.performClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_listing)
        // The activity registers itself with StaticClass before the list is built.
        StaticClass.setFilterActivity(this)
        filterList = findViewById(R.id.filterRecyclerView)
        resetText = findViewById(R.id.resetText)
        applyFiltersButton = findViewById(R.id.applyFiltersButton)
        closeFilterScreen = findViewById(R.id.closeFilterScreen)
        resetText.setOnClickListener(this)
        applyFiltersButton.setOnClickListener(this)
        closeFilterScreen.setOnClickListener(this)
        // The adapter gets this same list object, and setFilters later refills it in place.
        filterListingModel = ArrayList()
        filterAdapter = FilterListingAdapterActivity(this, filterListingModel)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        filterList.layoutManager = mLayoutManager
        filterList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        filterList.itemAnimator = DefaultItemAnimator()
        filterList.adapter = filterAdapter
        // This must run after filterListingModel is initialised, because setFilters clears it
        // first and a lateinit property read before assignment throws.
        setFilters()
    }

    private fun resetStatusBarColor() {
        val window = this.window
        window.statusBarColor = this.getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        resetStatusBarColor()
    }

    private fun setFilters() {
        // Clearing first keeps a Reset rebuild from appending a second copy of all 18 rows (3
        // headers plus 3, 4 and 8 options).
        filterListingModel.clear()

        var currentSort = "0"
        var currentCreated = "0"
        var currentTiers = "11"

        // With no fragment registered, the defaults above stay in effect.
        if (StaticClass.getBonusListingFragment() != null) {
            currentSort = StaticClass.getBonusListingFragment().sort
            currentCreated = StaticClass.getBonusListingFragment().created
            currentTiers = StaticClass.getBonusListingFragment().tiers
        }

        // Reset changes which rows are marked, and the fields sent on Apply follow the marked rows.
        if (resetClicked == 1) {
            resetClicked = 0
            currentSort = "0"
            currentCreated = "0"
            currentTiers = "11"
        }
        // These copies mean Apply with no taps sends back exactly the values the screen opened
        // with.
        sort = currentSort
        created = currentCreated
        tiers = currentTiers

        // A header row has an empty filterId and empty selected, with isHeader "1"; its filterType
        // ties it to the option rows of group 1 below.
        val filterListingModelArray = FilterListingModel()
        val objMain = JSONObject()
        objMain.put("filterId", "")
        objMain.put("filterTitle", resources.getString(R.string.sort_by))
        objMain.put("isHeader", "1")
        objMain.put("selected", "")
        objMain.put("filterType", "1")
        val obj = objMain.toString()
        filterListingModelArray.data = obj
        filterListingModel.add(filterListingModelArray)

        // The ids do not follow display order: the rows get ids 0, 2 and 1. For example,
        // currentSort "2" marks the second row (likes).
        for (i in 0..2) {
            val filterListingModelObject = FilterListingModel()
            val objItem = JSONObject()
            var title = ""
            var filterId = ""
            if (i == 0) {
                title = resources.getString(R.string.most_recent)
                filterId = "0"
            } else if (i == 1) {
                title = resources.getString(R.string.likes)
                filterId = "2"
            } else if (i == 2) {
                title = resources.getString(R.string.views)
                filterId = "1"
            }
            // The match is plain string equality, so a value that matches none of the ids, such as
            // "7", leaves no row in the group marked.
            val selected = if (currentSort == filterId) "1" else ""
            objItem.put("filterId", filterId)
            objItem.put("filterTitle", title)
            objItem.put("isHeader", "0")
            objItem.put("selected", selected)
            objItem.put("filterType", "1")
            val str = objItem.toString()
            filterListingModelObject.data = str
            filterListingModel.add(filterListingModelObject)
        }

        val filterListingModelArray1 = FilterListingModel()
        val objMain1 = JSONObject()
        objMain1.put("filterId", "")
        objMain1.put("filterTitle", resources.getString(R.string.release_date))
        objMain1.put("isHeader", "1")
        objMain1.put("selected", "")
        objMain1.put("filterType", "2")
        val obj1 = objMain1.toString()
        filterListingModelArray1.data = obj1
        filterListingModel.add(filterListingModelArray1)

        // Release-date options get ids 1, 2, 3 and then 0 for all-time, so created "0" marks the
        // last row.
        for (i in 0..3) {
            val filterListingModelObject = FilterListingModel()
            val objItem = JSONObject()
            var title = ""
            var filterId = ""
            if (i == 0) {
                title = resources.getString(R.string.today)
                filterId = "1"
            } else if (i == 1) {
                title = resources.getString(R.string.week)
                filterId = "2"
            } else if (i == 2) {
                title = resources.getString(R.string.month)
                filterId = "3"
            } else if (i == 3) {
                title = resources.getString(R.string.all_time)
                filterId = "0"
            }
            val selected = if (currentCreated == filterId) "1" else ""
            objItem.put("filterId", filterId)
            objItem.put("filterTitle", title)
            objItem.put("isHeader", "0")
            objItem.put("selected", selected)
            objItem.put("filterType", "2")
            val str = objItem.toString()
            filterListingModelObject.data = str
            filterListingModel.add(filterListingModelObject)
        }

        val filterListingModelArray2 = FilterListingModel()
        val objMain2 = JSONObject()
        objMain2.put("filterId", "")
        objMain2.put("filterTitle", resources.getString(R.string.access))
        objMain2.put("isHeader", "1")
        objMain2.put("selected", "")
        objMain2.put("filterType", "3")
        val obj2 = objMain2.toString()
        filterListingModelArray2.data = obj2
        filterListingModel.add(filterListingModelArray2)

        // The access group has eight options: "11" for all levels, "1" to "6" for the tiers and
        // "0" for the public row.
        for (i in 0..7) {
            val filterListingModelObject = FilterListingModel()
            val objItem = JSONObject()
            var title = ""
            var filterId = ""
            if (i == 0) {
                title = resources.getString(R.string.all_levels)
                filterId = "11"
            } else if (i == 1) {
                title = resources.getString(R.string.tier_1)
                filterId = "1"
            } else if (i == 2) {
                title = resources.getString(R.string.tier_2)
                filterId = "2"
            } else if (i == 3) {
                title = resources.getString(R.string.tier_3)
                filterId = "3"
            } else if (i == 4) {
                title = resources.getString(R.string.tier_4)
                filterId = "4"
            } else if (i == 5) {
                title = resources.getString(R.string.tier_5)
                filterId = "5"
            } else if (i == 6) {
                title = resources.getString(R.string.tier_6)
                filterId = "6"
            } else if (i == 7) {
                title = resources.getString(R.string.tier_public)
                filterId = "0"
            }
            // For example, currentTiers "3" marks only the tier_3 row, and the default "11" marks
            // only all-levels.
            val selected = if (currentTiers == filterId) "1" else ""
            objItem.put("filterId", filterId)
            objItem.put("filterTitle", title)
            objItem.put("isHeader", "0")
            objItem.put("selected", selected)
            objItem.put("filterType", "3")
            val str = objItem.toString()
            filterListingModelObject.data = str
            filterListingModel.add(filterListingModelObject)
        }
        // The rebuilt list is handed to the adapter through its listing property, and the safe
        // call skips this if the adapter is null.
        filterAdapter?.listing = filterListingModel
    }

    /**
     * The group number picks the field: "1" sets sort, "2" sets created and "3" sets tiers. Any
     * other filterType changes nothing, and filterId is stored without being checked against the
     * row ids.
     */
    fun setFilterParams(filterType: String, filterId: String) {
        if (filterType == "1") {
            sort = filterId
        } else if (filterType == "2") {
            created = filterId
        } else if (filterType == "3") {
            tiers = filterId
        }
    }
}
