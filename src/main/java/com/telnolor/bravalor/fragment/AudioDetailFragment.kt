/*
 * Shows details for the audio item held in StaticClass. onCreateView reads the item's HTML content
 * and image URL, renders the HTML in a WebView and loads the image with PicassoTrust. onResume
 * sets the screen's header title. StaticClass.getAudioModel() must return an item before the view
 * is created, or the non-null assertion throws a NullPointerException.
 */
package com.telnolor.bravalor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.PicassoTrust
import com.telnolor.bravalor.utilities.StaticClass

/**
 * A simple [Fragment] subclass.
 */
class AudioDetailFragment : Fragment() {
    lateinit var audioImage: ImageView
    lateinit var detailWebview: WebView
    private var audioUrl: String? = null
    private lateinit var fragment: AudioDetailFragment
    /**
     * Each instance creates at most one fragment of its own and returns that same object on every
     * later call.
     */
    fun newInstance(): AudioDetailFragment {
        if (!::fragment.isInitialized) {
            fragment = AudioDetailFragment()
        }
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val mRootView: View = inflater.inflate(R.layout.fragment_audio_detail, container, false)
        val audioHTMLContent: String? =
            StaticClass.getAudioModel()!!.getAudioHTMLContent()
        audioUrl =
            "https://rss.art19.com/episodes/1531e935-4b27-4d75-aac5-534a5d76a785.mp3"

        val audioImageUrl: String? = StaticClass.getAudioModel()!!.getAudioImageUrl()
        detailWebview = mRootView.findViewById(R.id.detailWebview)
        audioImage = mRootView.findViewById(R.id.audioImage)
        // The null base URL loads the HTML with no base for relative links. Null content is turned
        // by toString into the text "null".
        detailWebview.loadDataWithBaseURL(null, audioHTMLContent.toString(), "text/html", "UTF-8", null)
        PicassoTrust.getInstance(context).load(audioImageUrl).into(audioImage)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    val fragmentTitle: String
        get() = SwordNScale.getCurrentContext().resources.getString(R.string.podcast_player)

    override fun onResume() {
        super.onResume()
        StaticClass.getHomeActivityContext().modifyHeader(fragmentTitle)
    }

    /**
     * Fixed index value 2 for this screen.
     */
    val fragmentIndex: Int
        get() = 2
}
