/*
 * Shows a retry screen. When the device reports a connected network, it restores the home
 * activity's profile image if needed and re-adds the listing fragment whose index StaticClass
 * holds as the previous one. The instance is cached in StaticClass by newInstance. The home
 * activity, reached through StaticClass, owns the loader, temp layout and fragment stack this code
 * drives. The retry view can be clicked by the user or triggered from outside via performClick,
 * and either path needs onCreateView to have run first.
 */
package com.telnolor.bravalor.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.NoConnectivityPopUpHandler
import com.telnolor.bravalor.utilities.StaticClass

/*
* Error screen with a retry action; on retry it re-adds the previously shown listing fragment
* when the network is available, otherwise it shows the no connectivity pop-up.
* */
class ErrorScreen : Fragment(), View.OnClickListener {
    private lateinit var clickToRetry: TextView
    /**
     * Holds the instance created by newInstance, but callers receive the one stored in
     * StaticClass, not this field directly.
     */
    var fragment: ErrorScreen? = null


    override fun onClick(v: View?) {
        // Only the retry view has this listener, so any other id falls through with no effect.
        if (v!!.id == R.id.clickToRetry) {
            if (!isNetworkAvailable()) {
                NoConnectivityPopUpHandler().noConnectivityPopUp(1).show()
            } else {
                // A value of 0 counts as the profile image not yet set, so a retry also loads it.
                if (StaticClass.getHomeActivityContext().getProfileImageSet() == 0) {
                    StaticClass.getHomeActivityContext().setProfileImage()
                }
                val lastAddedFragment = StaticClass.getPreviousFragmentIndex()
                // The loader and temp layout are shown before the fragment is added, and this
                // screen's onResume turns the loader off and hides the temp layout again.
                StaticClass.getHomeActivityContext().manageLoader(1)
                StaticClass.getHomeActivityContext().displayTempLayout()
                // Indices 0 and 6 both map to the SNS listing, and an index other than 0, 6, 7, 8
                // or 10 adds no fragment. Each branch builds a fresh instance only to read its
                // index and title.
                when (lastAddedFragment) {
                    0, 6 -> {
                        StaticClass.getHomeActivityContext().addFragment(SNSListingFragment().fragmentIndex, SNSListingFragment().getFragmentTitle())
                    }
                    7 -> {
                        StaticClass.getHomeActivityContext().addFragment(PlusListingFragment().fragmentIndex, PlusListingFragment().getFragmentTitle())
                        // After being added, Plus and Perks also start a data load on the instance
                        // held in StaticClass.
                        StaticClass.getPlusListingFragment().fetchLiveListing()
                    }
                    8 -> StaticClass.getHomeActivityContext().addFragment(BonusListingFragment().fragmentIndex, BonusListingFragment().getFragmentTitle())
                    10 -> {
                        StaticClass.getHomeActivityContext().addFragment(PerksFragment().fragmentIndex, PerksFragment().getFragmentTitle())
                        StaticClass.getPerksFragment().fetchData()
                    }
                }
            }
        }
    }

    //======================================================//
    fun newInstance(): ErrorScreen {
        if (StaticClass.getErrorScreen() == null) {
            fragment = ErrorScreen()
            StaticClass.setErrorScreen(fragment)
        }
        return StaticClass.getErrorScreen()
    }

    //======================================================//
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.error_screen, container, false)
        clickToRetry = view.findViewById(R.id.clickToRetry)
        clickToRetry.setOnClickListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Shows the app bar with argument 1, then clears the loader, temp layout and other layouts
        // so that only this screen is visible.
        StaticClass.getHomeActivityContext().showHideAppBar(1)
        StaticClass.getHomeActivityContext().manageLoader(0)
        StaticClass.getHomeActivityContext().hideTempLayout()
        StaticClass.getHomeActivityContext().hideLayouts()
    }

    //======================================================//
    val fragmentIndex: Int
        get() = 12

    //======================================================//
    fun performClick() {
        // The view must already exist, because clickToRetry is lateinit and is assigned in
        // onCreateView.
        clickToRetry.performClick()
    }

    //===================== isNetworkAvailable ====================//
    fun isNetworkAvailable(): Boolean {
        var cm = SwordNScale.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var activeNetwork = cm!!.getActiveNetworkInfo()
        // True only when an active network exists and reports it is connected. With no active
        // network the result is false.
        return activeNetwork != null && activeNetwork.isConnected
    }

}
