/*
 * Decides on every resume whether the user goes straight on to Plus, Bonus or Perks content or
 * sees either an instant-access offer or a subscribe message. checkAccess reads two JSON strings
 * from the Room database: a subscription-state record holding a switch for app subscriptions on
 * Android, and the user's subscription record holding is_subscribed. The two private display
 * methods toggle views that exclude each other. The button opens the subscription plans activity
 * through the home activity held in StaticClass, and newInstance caches the single instance there.
 */
package com.telnolor.bravalor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

import org.json.JSONObject

class InstantAccessFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the instance created by newInstance, but the value returned is the one stored in
     * StaticClass.
     */
    var fragment: InstantAccessFragment? = null
    private lateinit var instantAccessLayout: Button
    private lateinit var taglineText: TextView
    private lateinit var tagText: TextView
    private lateinit var instantLayout: RelativeLayout

    override fun onClick(v: View?) {
        if (v?.id == R.id.instantAccessLayout) {
            StaticClass.getHomeActivityContext().openSubscriptionsPlansActivity()
        }
    }

    //======================================================//
    fun newInstance(): InstantAccessFragment {
        if (StaticClass.getInstantAccessFragment() == null) {
            fragment = InstantAccessFragment()
            StaticClass.setInstantAccessFragment(fragment)
        }
        return StaticClass.getInstantAccessFragment()
    }

    //======================================================//
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_get_instant_access, container, false)
        instantAccessLayout = view.findViewById(R.id.instantAccessLayout)
        taglineText = view.findViewById(R.id.taglineText)
        tagText = view.findViewById(R.id.tagText)
        instantLayout = view.findViewById(R.id.instantLayout)

        instantAccessLayout.setOnClickListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()
        StaticClass.getHomeActivityContext().showHideAppBar(1)
        // fragmentTitle is always an empty string, so both the title and the header are set to "".
        StaticClass.getHomeActivityContext().setFragmentTitle(fragmentTitle)
        StaticClass.getHomeActivityContext().modifyHeader(fragmentTitle)
        StaticClass.getHomeActivityContext().manageLoader(0)
        // The check runs on each resume, so access is evaluated again whenever the fragment
        // returns to the foreground, such as after the subscription plans activity closes.
        checkAccess()
    }

    //======================================================//
    val fragmentIndex: Int
        get() = 11
    val fragmentTitle: String
        get() = ""

    //======================================================//
    private fun displaySubscribeLayout() {
        // Subscribe mode hides the offer block and its tagline and shows only tagText, and
        // displayInstantAccess sets the exact opposite.
        instantLayout.setVisibility(View.GONE)
        taglineText.setVisibility(View.GONE)
        tagText.setVisibility(View.VISIBLE)
    }

    //======================================================//
    private fun displayInstantAccess() {
        instantLayout.setVisibility(View.VISIBLE)
        taglineText.setVisibility(View.VISIBLE)
        tagText.setVisibility(View.GONE)
    }

    // Subscribed users go on to Plus/Bonus/Perks; others see instant access or the subscribe layout
    private fun checkAccess() {
        // Defaults to "0", so with no stored state or an empty string the subscribe layout is
        // chosen unless the user is subscribed.
        var checkAccess = "0"
        val userObjectSubscription: JSONObject
        if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != null) {
            if (SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData() != "") {
                val response = SwordNScale.getBravaLorRoomDatabase().getSubscriptionStateDao().getSubscriptionStateData()
                val obj = JSONObject(response)
                // getString throws JSONException if the key is missing. The value is compared as a
                // string, so only exactly "1" turns on instant access.
                checkAccess = obj.getString("turn_on_app_subscription_android")
            }
        }
        // With no user data the subscription record is never read, and only the switch decides the
        // layout.
        if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null) {

            if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != null) {
                val isSubscribed: Int
                isSubscribed = if (SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData() != null) {
                    userObjectSubscription = JSONObject(SwordNScale.getBravaLorRoomDatabase().getUserSubscriptionDao().getSubscriptionData())
                    // is_subscribed is parsed with toInt, so a non-numeric value throws
                    // NumberFormatException. For example, {"is_subscribed":"1"} forwards to
                    // openPlusBonusPerks, while "0" falls back to the switch check.
                    userObjectSubscription.getString("is_subscribed").toInt()
                } else {
                    0
                }
                if (isSubscribed == 1) {
                    StaticClass.getHomeActivityContext()
                            .openPlusBonusPerks(StaticClass.getHomeActivityContext().getIndexPriorToInstantAccess())
                } else {
                    if (checkAccess.equals("1")) {
                        displayInstantAccess()
                    } else {
                        displaySubscribeLayout()
                    }
                }
            } else {

                // This is the same switch test as the other branches: "1" shows instant access,
                // and anything else shows the subscribe layout.
                if (checkAccess.equals("1")) {
                    displayInstantAccess()
                } else {
                    displaySubscribeLayout()
                }
            }
        } else {
            if (checkAccess.equals("1")) {
                displayInstantAccess()
            } else {
                displaySubscribeLayout()
            }
        }

    }

}
