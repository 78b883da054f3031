/*
 * Shows a podcast's title, date, image and HTML description, all passed in as intent extras, with
 * a close image that finishes the activity. onCreate binds the views, reads the extras into fields
 * and calls mapData. mapData formats the date, wraps the description in a styled HTML page for a
 * WebView with JavaScript off, and loads the image through Picasso from either a file or a URL.
 * Each onResume hands the instance to StaticClass and resets the status bar colour.
 */
package com.telnolor.bravalor.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telnolor.bravalor.DateConversionClass
import com.telnolor.bravalor.R
import com.telnolor.bravalor.utilities.StaticClass
import com.squareup.picasso.Picasso
import java.io.File

class PodcastInfoActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var descriptionCloseImage: ImageView
    private lateinit var podcastDescriptionImage: ImageView
    private lateinit var podcastDescriptionTitle: TextView
    private lateinit var podcastDescriptionDate: TextView
    private lateinit var podcastDescriptionWebview: WebView
    private lateinit var descriptionLayout: RelativeLayout
    private val mimeType = "text/html"
    val encoding = "UTF-8"
    private var appendedHTML: String = ""
    private var imageUrl: String = ""
    private var podcastTitle: String = ""
    private var podcastDate: String = ""
    private var isUrl: Int = 0


    /**
     * A null view throws at once; clicks on any view other than the close image are ignored.
     */
    override fun onClick(v: View?) {
        if (v == null){
            throw NullPointerException()
        }else if (v.id == R.id.descriptionCloseImage){
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_info)
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        descriptionCloseImage = findViewById(R.id.descriptionCloseImage)
        podcastDescriptionImage = findViewById(R.id.podcastDescriptionImage)
        podcastDescriptionTitle = findViewById(R.id.podcastDescriptionTitle)
        podcastDescriptionDate = findViewById(R.id.podcastDescriptionDate)
        podcastDescriptionWebview = findViewById(R.id.podcastDescriptionWebview)
        descriptionLayout = findViewById(R.id.descriptionLayout)
        descriptionLayout.visibility = View.VISIBLE
        podcastDescriptionImage.clipToOutline = true
        descriptionCloseImage.setOnClickListener(this)

        // getStringExtra returns null for a missing extra, and Kotlin's nullable toString turns
        // that into the text "null", so a missing title is shown as "null" rather than left blank.
        appendedHTML = intent.getStringExtra("podcastInfo").toString()
        // A missing isUrl extra defaults to 0, which mapData treats as a local file path.
        isUrl = intent.getIntExtra("isUrl", 0)
        imageUrl = intent.getStringExtra("imageUrl").toString()
        podcastTitle = intent.getStringExtra("podcastTitle").toString()
        podcastDate = intent.getStringExtra("podcastDate").toString()
        mapData(isUrl)

    }

    private fun resetStatusBarColor() {
        val window = window
        window.statusBarColor = getColor(R.color.status_bar_default)
    }

    override fun onResume() {
        super.onResume()
        StaticClass.setPodcastInfoActivity(this)
        resetStatusBarColor()
    }

    private fun mapData(isUrl: Int) {

        podcastDescriptionTitle.text = this.podcastTitle
        val dcc = DateConversionClass()
        podcastDescriptionDate.text = dcc.getDateString(this.podcastDate)
        this.appendedHTML=appendedHTML.replace("http:","https:",false)
        // Fixed page head holding the description styles; the body is left open so the description
        // can be appended after it.
        val finalHtml0 = """<!DOCTYPE html>
<html lang="en">
    <head>
        <meta charset="UTF-8">
        <meta name="viewport" content="width=device-width, initial-scale=1.0">
        <title>Document</title>
        <style>
                        body{
                            color: #F6F6F6;
                            font-size: 15px;
                            font-family: 'Lato', sans-serif;
                        }
                        p{
                         color: #fff!important;
                         line-height: 1.5!important;
                         font-size: 16px!important;
                         letter-spacing: 0.5px!important;
                        }
a,a:focus{color:#ECECEC;font-size: 15px;font-weight: 200px;}                        ul {
                         list-style: none;
                         position: relative;
                        }
                        ul li {
                         margin-bottom: 6px;
                        }
                       ul li:before {
                        content: "";
                        display: block;
                        background: #d653c5;
                        position: absolute;
                        left: 5px;
                        width: 5px;
                        height: 5px;
                        border-radius: 50%;
                        margin-top: 8px;
                       }
                    </style>
        <link href="https://fonts.googleapis.com/css?family=Lato&display=swap" rel="stylesheet">
    </head>
    <body>
        """
        // Appends the description and then closes body and html to complete the document.
        val finalHtml= finalHtml0 + appendedHTML + "\n    </body>\n</html>\n"
        podcastDescriptionWebview.clearView()
        // Transparent so the layout behind the WebView shows through around the page's text.
        podcastDescriptionWebview.setBackgroundColor(Color.TRANSPARENT)
        val webSettings = podcastDescriptionWebview.settings
        webSettings.javaScriptEnabled = false
        webSettings.allowFileAccess = false
        // With this base URL, relative references in the description resolve against the app's
        // asset folder.
        podcastDescriptionWebview.loadDataWithBaseURL("file:///android_asset/", finalHtml, mimeType, encoding, null)
        // isUrl 0 loads imageUrl as a file path, 1 loads it as a URL string, and any other value
        // leaves the image view untouched.
        if (isUrl == 0) {
            Picasso.with(this)
                .load(File(imageUrl))
                .into(podcastDescriptionImage)
        } else if (isUrl == 1) {
            Picasso.with(this)
                .load(imageUrl)
                .into(podcastDescriptionImage)
        }
    }

}
