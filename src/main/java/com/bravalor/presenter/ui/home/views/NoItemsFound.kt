package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.lightGray

/**
 * Empty state of the episode lists, shown once loading ends with no episodes.
 */
@Composable
fun NoItemsFound() {
    Text(
        text = stringResource(R.string.episode_empty_state_text),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        color = lightGray,
        textAlign = TextAlign.Center
    )
}
