/*
 * Opens a Compose screen listing bonus content for one episode, with the episode id passed in
 * through a nested bundle. navigate packs the id under the episode key inside a bundle stored as
 * the data extra, and onCreate unpacks both layers in the same order. While the activity is
 * resumed it also watches the token-expiry flow and finishes itself when that flow emits true.
 */
package com.bravalor.presenter.ui.episodes.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.ui.episodes.screens.BonusContentListScreen
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.background
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BonusContentListActivity : Hilt_BonusContentListActivity() {

    companion object {
        private const val DATA_KEY = "data"
        private const val EPISODE_KEY = "episode"
        /**
         * Callers pass only the id; the two keys must stay in step with the reads in onCreate, or
         * episodeId ends up null.
         */
        fun navigate(episodeId: String, context: Context) {
            val intent = Intent(context, BonusContentListActivity::class.java)
            val data = Bundle()
            data.putString(EPISODE_KEY, episodeId)
            intent.putExtra(DATA_KEY, data)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Close the screen as soon as the tokens are reported as expired
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed, is cancelled when it leaves that
            // state and starts again on each resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler.tokensAreExpired.collect {
                    if (it) finish()
                }
            }
        }
        val data = intent.getBundleExtra(DATA_KEY)
        val episodeId = data?.getString(EPISODE_KEY)

        setContent {
            BravaLorTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = background
                ) {
                    // If the data extra or the id is missing, the surface is drawn with nothing in
                    // it instead of failing.
                    episodeId?.let {
                        BonusContentListScreen(episodeId = it)
                    }
                }
            }
        }
    }

}
