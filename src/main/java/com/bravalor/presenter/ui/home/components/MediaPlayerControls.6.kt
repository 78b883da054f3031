package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

// A looping ten-second Lottie animation, laid out in two nested boxes and driven by a
// progress state.

@Composable
fun TenSecondsAnimation(raw: Int) {
    // Stays null until the raw resource is parsed; nothing draws meanwhile.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(raw))
    // Int.MAX_VALUE is the value Lottie treats as repeating forever, so the animation never stops
    // by itself.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE
    )
    Box(
        modifier = Modifier.height(30.dp)
    ) {
        Box(
            modifier = Modifier.height(30.dp)
                .align(Alignment.Center)
        ) {
            // Passing progress as a lambda defers the state read to drawing, so frames don't
            // recompose this function.
            LottieAnimation(
                composition = composition,
                progress = { progress }
            )
        }
    }
}
