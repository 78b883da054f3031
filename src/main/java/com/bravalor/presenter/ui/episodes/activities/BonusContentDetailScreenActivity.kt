/*
 * Opens a detail screen for an episode's bonus content and closes it when the session tokens
 * expire. `navigate` packs the episode id, position and tags into a `BonusContentParams`
 * parcelable, plus the origin's description string, and puts both in a nested bundle under "data".
 * `onCreate` reads them back with the same keys and turns the string back into an `ORIGIN` with
 * `getOriginBy`. It then renders `BonusContentDetailScreen`, whose callback finishes the activity.
 */
package com.bravalor.presenter.ui.episodes.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.ui.episodes.screens.BonusContentDetailScreen
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.background
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BonusContentDetailScreenActivity : Hilt_BonusContentDetailScreenActivity() {

    /**
     * Only `description` travels through the intent, and `getOriginBy` matches on it, so each
     * description must stay distinct.
     */
    enum class ORIGIN(val description: String) {
        ORIGIN_LISTEN("listen"),
        ORIGIN_WATCH("watch"),
        ORIGIN_GRID("grid")
    }

    companion object {
        fun navigate(
            context: Context,
            episodeId: String,
            position: Int,
            tags: List<String>,
            origin: ORIGIN
        ) {
            val intent = Intent(context, BonusContentDetailScreenActivity::class.java)
            val bundle = Bundle()

            // These keys must match the ones read in `onCreate`, or the screen gets null values.
            bundle.putParcelable("bonus.content", BonusContentParams(episodeId, position, tags))
            bundle.putString("bonus.content.origin", origin.description)

            // The extras are nested in one bundle under "data", which `onCreate` reads with
            // `getBundleExtra("data")`.
            intent.putExtra("data", bundle)
            context.startActivity(intent)
        }

        /**
         * Null or unknown strings give null. For example, "watch" gives `ORIGIN_WATCH`, while
         * "video" gives null.
         */
        fun getOriginBy(description: String?): ORIGIN? =
            when {
                description == ORIGIN.ORIGIN_LISTEN.description -> ORIGIN.ORIGIN_LISTEN
                description == ORIGIN.ORIGIN_WATCH.description -> ORIGIN.ORIGIN_WATCH
                description == ORIGIN.ORIGIN_GRID.description -> ORIGIN.ORIGIN_GRID
                else -> null
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Close the screen as soon as the session tokens expire while it is resumed
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler.tokensAreExpired.collect {
                    if (it) {
                        finish()
                    }
                }
            }
        }

        val data = intent.getBundleExtra("data")

        // With no "data" bundle or a missing key, both values are null.
        val bonusContentParams = data?.parcelable<BonusContentParams>("bonus.content")
        val origin = data?.getString("bonus.content.origin")

        setContent {
            BravaLorTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = background
                ) {
                    // If the params are null or the episode id is empty, nothing is drawn and the
                    // activity stays open.
                    if (!bonusContentParams?.episodeId.isNullOrEmpty()) {
                        BonusContentDetailScreen(
                            episodeId = bonusContentParams?.episodeId ?: "",
                            tags = bonusContentParams?.tags ?: emptyList(),
                            origin = getOriginBy(origin),
                            position = bonusContentParams?.position ?: 0
                        ) {
                            // The screen's trailing lambda is the close action, and it ends this
                            // activity.
                            finish()
                        }
                    }
                }
            }
        }
    }
}
