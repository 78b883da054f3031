/*
 * Shows a modal dialog that asks the user to verify their email and lets them request another
 * email only after a countdown ends. A CountDownTimer writes the remaining seconds into Compose
 * state each second, which recomposes the countdown text, and its finish enables the resend
 * button. A LaunchedEffect starts the timer when the dialog enters composition and cancels it when
 * the dialog leaves. Pressing resend runs the caller's callback, disables the button and restarts
 * the same timer. Only the close icon hides the dialog, after which the caller's close callback
 * runs.
 */
package com.bravalor.presenter.ui.authentication.components

import android.os.CountDownTimer
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.awaitCancellation
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta

@Composable
fun VerifyEmailDialog(
    email: String = "jane.doe@mail.example",
    timeInSeconds: Long = 60,
    onClick: () -> Unit,
    onClose: () -> Unit
) {
    // Starts false so the resend button stays disabled until the first countdown finishes;
    // saveable state survives configuration changes.
    var isButtonEnable by rememberSaveable { mutableStateOf(false) }
    // Holds whole seconds remaining and starts at the full duration before the first tick arrives.
    val time = rememberSaveable { mutableLongStateOf(timeInSeconds) }
    // One timer object is kept across recompositions, and each tick causes one.
    // That instance keeps counting and updating the shared time state.
    val countDownTimer =
        remember { object : CountDownTimer((timeInSeconds) * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 42,500 ms left shows as 42.
                time.longValue = millisUntilFinished / 1000
            }

            override fun onFinish() {
                // Enabling the button here is what ends the wait; nothing else sets it true.
                isButtonEnable = true
            }
        } }
    // Plain remember, not saveable, so visibility resets to shown if the composable is recreated.
    var isVisible by remember {
        mutableStateOf(true)
    }
    if (isVisible) {
        // The dismiss request does nothing and back press is turned off, so taps outside or back
        // do not hide the dialog.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background, RoundedCornerShape(8.dp))
                    .border(1.dp, magenta, RoundedCornerShape(8.dp))
                    .padding(30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.horizontal_logo),
                        contentDescription = "logo"
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(
                        text = "Verify your email address",
                        style = BravaLorTypography.header4.copy(Color.White)
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(
                        text = "We’ve sent you an email to $email\nPlease, verify your email to complete your sign up.",
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.body.copy(
                            color = Color.White,
                            lineHeight = 24.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(
                        text = "Can’t find your confirmation email? Click on the button below",
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.caption1.copy(Color.White)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Reading the state value here is what makes each tick recompose this text.
                    CountDownText(timeInSeconds = time.longValue)
                    Spacer(modifier = Modifier.height(30.dp))
                    // The click first runs the caller's action, then locks the button and restarts
                    // the countdown from the full duration.
                    ReusableButton(
                        text = "Resend Email",
                        onClick = {
                            onClick()
                            isButtonEnable = false
                            countDownTimer.start()
                        },
                        isEnabled = isButtonEnable
                    )
                }
            }
            // Placed after the Box in the dialog content, so it is drawn over the card and puts
            // the close icon at its top end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Hiding the dialog removes the LaunchedEffect below from composition, which
                // cancels the timer before the caller is told.
                IconButton(onClick = {
                    isVisible = false
                    onClose()
                }, content = {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "close",
                        tint = Color.White
                    )
                })
            }
        }

        // A constant key runs this once each time the dialog enters composition, not on each
        // recomposition.
        LaunchedEffect(true) {
            countDownTimer.start()
            try {
                // Suspends until the effect is cancelled, so the finally block runs exactly when
                // the dialog leaves composition and no ticks outlive it.
                awaitCancellation()
            } finally {
                countDownTimer.cancel()
            }
        }
    }
}
