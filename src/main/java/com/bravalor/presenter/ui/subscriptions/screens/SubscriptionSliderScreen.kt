/*
 * Draws a full-screen subscription offer in Jetpack Compose. A blurred artwork image fills the top
 * half, and a translucent overlay layer sits on top of it. That layer tints its own children with
 * the gradient and holds a close button plus a centred column of logo, headline, pitch text,
 * benefits pager and two action buttons. The join button opens SubscriptionNavActivity through the
 * Android context, while the close and log-in buttons go through the optional navigator. When no
 * navigator is passed, the close and log-in buttons do nothing.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.subscriptions.composables.BenefitsPager
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.utils.nonScaledSp

// Overlay drawn over the screen content with BlendMode.Screen
val gradient = Brush.verticalGradient(
    listOf(
        Color(0xFF2A1527),
        Color(0xFF4C1945),
        Color(0xFF280723),
        Color(0xFF0B0B0B)
    )
)

/**
 * Navigator defaults to null, and every use is a safe call, so the screen can be composed without
 * navigation wiring.
 */
@Composable
fun SubscriptionSliderScreen(navigator: DestinationsNavigator? = null) {
    // LocalContext.current can only be read during composition, so it is captured here for use
    // inside the join button's click lambda.
    val context = LocalContext.current
    Scaffold(
        containerColor = background
    ) { paddingValues ->


        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = paddingValues)
        ) {
            // The image fills the top half of the Box (fillMaxHeight(.5f)) and is scaled to its
            // width. It is blurred by 10dp and composed first, so it lies underneath the overlay
            // Box.
            Image(
                painterResource(id = R.drawable.subscription_slider_background),
                "Background Image",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .blur(10.dp)
                    .fillMaxHeight(.5f)
            )

            // An alpha below 1 makes graphicsLayer render this Box into its own offscreen layer.
            // The Screen blend below then mixes the gradient with this Box's children, and the
            // combined result shows over the blurred image at 90% opacity.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = 0.9f }
                    .drawWithContent {
                        // Children must be drawn first. If drawRect ran before drawContent, the
                        // gradient would lie under the buttons and text and would tint nothing.
                        drawContent()
                        // The rect covers the whole Box, including the buttons and text. Screen
                        // blending can only lighten, so the dark gradient stops raise dark pixels
                        // slightly and leave bright ones nearly unchanged.
                        drawRect(
                            brush = gradient,
                            blendMode = BlendMode.Screen
                        )
                    }
            ) {

                // With no alignment modifier, the close button sits at the Box's default top-start
                // corner, inset 10dp. Tapping it pops this screen off the back stack when a
                // navigator is present.
                SingleClickIconButton(
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                    onClick = { navigator?.popBackStack() },
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color(0xFF090909)
                    )
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_close_modal),
                        contentDescription = "",
                        modifier = Modifier.size(22.dp)
                    )
                }
                // This column is centred both ways in the overlay Box and is laid out
                // independently of the close button. A tall column can therefore extend under that
                // button.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(paddingValues)
                ) {
                    // No size modifier is set, so the logo takes its painter's intrinsic size.
                    Image(
                        painterResource(id = R.drawable.sword_logo_plus),
                        "Background Image",
                        contentScale = ContentScale.Crop,
                    )
                    // The header3 style is copied, keeping its other attributes and overriding
                    // only the colour and the 28 font size.
                    Text(
                        "Need More Sword & Scale?",
                        style = BravaLorTypography.header3.copy(
                            color = magenta2,
                            fontSize = 28.nonScaledSp
                        ),
                        textAlign = TextAlign.Center,
                    )

                    // Children are start-aligned with 20dp side padding. The pitch text below
                    // still centres its lines through textAlign.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.padding(horizontal = 20.dp)
                    ) {

                        // The two spans match in colour, size and font family and differ only in
                        // weight (W500 versus W700). The product name therefore reads as bold
                        // within the same sentence.
                        Text(
                            buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFF9F9F9),
                                        fontSize = 14.nonScaledSp,
                                        fontWeight = FontWeight.W500,
                                        fontFamily = raleway
                                    )
                                ) {
                                    // The trailing space is needed because the spans are joined
                                    // with no separator.
                                    append("Choose your membership tier, and get instant access to ")
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFF9F9F9),
                                        fontSize = 14.nonScaledSp,
                                        fontWeight = FontWeight.W700,
                                        fontFamily = raleway
                                    )
                                ) {
                                    append("Sword and Scale +PLUS")
                                }
                            },
                            modifier = Modifier.padding(17.dp),
                            textAlign = TextAlign.Center,
                        )

                        // The pager takes no parameters from this screen, so its content is
                        // defined entirely inside BenefitsPager.
                        BenefitsPager()

                        // A fixed 50dp gap separates the pager from the action buttons.
                        Spacer(modifier = Modifier.height(50.dp))

                        // An explicit Intent starts SubscriptionNavActivity from the captured
                        // context. This path does not use the navigator, so it works even when the
                        // navigator is null.
                        ButtonWithIcon(text = "JOIN +PLUS NOW", onClick = {
                            context.startActivity(
                                Intent(
                                    context,
                                    SubscriptionNavActivity::class.java
                                )
                            )
                        })
                        // Navigating to AuthenticationScreenDestination pushes it over this screen
                        // rather than replacing it. The button is full width with 20dp vertical
                        // padding and a 1dp magenta2 border.
                        OutlinedButton(
                            onClick = { navigator?.navigate(AuthenticationScreenDestination()) },
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color(0xFF121212),
                            ),
                            border = BorderStroke(1.dp, magenta2),
                            modifier = Modifier
                                .padding(vertical = 20.dp)
                                .fillMaxWidth(),
                            content = {
                                Text(
                                    "LOG IN TO YOUR +PLUS ACCOUNT",
                                    style = BravaLorTypography.button.copy(
                                        color = Color.White,
                                        fontSize = 16.nonScaledSp,
                                        fontWeight = FontWeight.W700
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
