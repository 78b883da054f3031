/*
 * Shows an HTML fragment in an Android WebView hosted inside Compose, and sends link taps to the
 * caller instead of navigating. The factory builds the WebView once, hidden and with zooming and
 * wide viewport turned off. Each time the update block runs, it installs a fresh client and
 * reloads the fragment, wrapped in a page that declares a bundled font and base body text sizes.
 * When loading ends, the client shows the view, strips inline styles from spans and appends a
 * stylesheet that colours text, links and list markers.
 */
package com.bravalor.presenter.ui.home.components

import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravalor.presenter.R

@Composable
fun MediaReferenceHtmlText(
    html: String,
    modifier: Modifier = Modifier,
    onOpenLink: (String) -> Unit
) {
    // With an empty string nothing is emitted at all, not even the Box, so the modifier takes no
    // space.
    if (html.isNotEmpty()) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // The factory runs once per view, but update runs again on recomposition, so the
            // client and the page load are redone each time.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The view stays gone until onPageFinished, so the unstyled page never
                        // shows before the injected CSS.
                        this.visibility = View.GONE
                        // The stylesheet is added through evaluateJavascript after load, which
                        // needs JavaScript turned on.
                        settings.javaScriptEnabled = true;
                        setBackgroundColor(context.getColor(R.color.transparent))
                        // With overview mode and wide viewport off, the page is laid out at the
                        // view's own width rather than zoomed out.
                        settings.loadWithOverviewMode = false
                        settings.useWideViewPort = false
                        settings.defaultTextEncodingName = "utf-8"
                        settings.setSupportZoom(false)
                    }
                },
                update = { webView ->
                    val defaultFont = webView.settings.fixedFontFamily

                    webView.webViewClient = object : android.webkit.WebViewClient() {
                        // Returning true for every URL stops the WebView from leaving the
                        // fragment; a null URL is dropped without calling onOpenLink.
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            url: String?
                        ): Boolean {
                            if (url != null) {
                                onOpenLink(url)
                            }
                            return true
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            // The view stays hidden until the page has loaded.
                            view?.visibility = View.VISIBLE

                            // toArgb packs alpha first, so for opaque Magenta the hex string is
                            // "ffff00ff", and substring(2) drops the alpha pair to leave "ff00ff"
                            // for CSS.
                            val primary = Integer.toHexString(Color.Magenta.toArgb()).substring(2)

                            // Kept on a single line, as it is embedded in a JavaScript string literal.
                            var style = "a{color: #${primary} !important;}" +
                                    "em {color: white !important;}" +
                                    "h1 {color: white;}" +
                                    "h3 {color: white;}" +
                                    "p,h1,h2,h3,h4,h5,h6 {margin : 0;}" +
                                    "li {color: white; margin-bottom: 8px}" +
                                    "body {color: white; padding: 0; margin: 0}" +
                                    "a:link { text-decoration: none; user-select: none;}" +
                                    "a:active { text-decoration: none;  user-select: none;}" +
                                    "a:hover { text-decoration: none;  user-select: none;}" +
                                    "a:active { text-decoration: none;  user-select: none;}" +
                                    "li a ::marker{color: white;}" +
                                    "li span {color: #${primary} !important;}" +
                                    " li::marker{color: #${primary} !important;}"

                            // Removing each span's inline style lets the injected rules decide its
                            // colour. The style text sits inside a single-quoted JavaScript
                            // literal, so it must have no single quotes or line breaks.
                            webView?.evaluateJavascript(
                                "document.querySelectorAll('span').forEach(el => { " +
                                        "el.removeAttribute('style') });" +
                                        "var style = document.createElement('style'); " +
                                        "style.innerHTML = '$style'; " +
                                        "document.head.appendChild(style);",
                                null
                            )

                            // The base client's handling still runs, after the view is shown and
                            // the script is queued.
                            super.onPageFinished(view, url)
                        }
                    }

                    // Each time data is changed.
                    webView.loadDataWithBaseURL(
                        "file:///android_asset",
                        """ <html>
                                <style type='text/css'>
                                    @font-face { 
                                        font-family: 'raleway'; src: url('file:///android_asset/fonts/raleway_600.ttf'); 
                                    }
                                    body {
                                        font-family: 'raleway';
                                        font-size: 14px;
                                        line-height: 25px;
                                    }
                                </style>
                                $html
                            </html>
                        """,
                        "text/html",
                        "utf-8",
                        null
                    )

                },
                modifier = Modifier.padding(0.dp)
            )
        }
    }
}
