/*
 * Fills the available space with a centred column holding a 200dp looping animation above a
 * headline-styled line of text.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography

/**
 * Placeholder for sections not built yet: the looping "working on it" animation and a line of
 * text.
 */
@Composable
fun WorkingOnIt() {
    // The composition loads asynchronously, so its value is null at first and nothing is drawn;
    // the fixed 200dp size still reserves the space, so the text does not move once the animation
    // appears.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.working_on_in))
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // IterateForever restarts the animation each time it ends for as long as the placeholder
        // stays in composition.
        LottieAnimation(
            composition = composition.value,
            iterations = LottieConstants.IterateForever,
            modifier = Modifier.size(200.dp)
        )
        Text(text = "We are working on it", style = BravaLorTypography.headline)
    }
}
