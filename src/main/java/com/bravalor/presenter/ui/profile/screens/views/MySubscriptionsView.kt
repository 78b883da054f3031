/*
 * Renders the profile screen that shows the user's current subscription. MySubscriptionsView asks
 * its view model to load the subscription once. It then reacts to the model's UI state: a loaded
 * subscription shows SubscriptionDetails, and the error flag shows FreeUserSubscription, with both
 * routing their join or change action to onGoToJoin. SubscriptionDetails lists the tier, name,
 * price, renewal date, description and detail bullets. It then uses the payment processor to
 * choose between a change-tier button and a WarningChangeTier notice. While the subscription is
 * not cancelled, it also offers a cancel button that hands the processor and the current
 * UriHandler to onCancelSubscription.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel
import com.bravalor.presenter.ui.subscriptions.composables.SupporterTag
import com.bravalor.presenter.ui.subscriptions.composables.TierTag
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.longFormatDate
import java.util.Locale

/**
 * The view model defaults to a Hilt-scoped instance, so callers normally pass only onGoToJoin; a
 * test or preview can supply its own model.
 */
@Composable
fun MySubscriptionsView(
    model: MySubscriptionsViewModel = hiltViewModel(),
    onGoToJoin: () -> Unit,
) {
    // collectAsState turns the model's state stream into Compose State, and every read of
    // uiState.value below makes that part of the screen recompose when the model emits a new
    // state.
    val uiState = model.uiState.collectAsState()

    // A Unit key runs the load once when this composable enters composition, not on each
    // recomposition. Leaving the screen and coming back starts a fresh load.
    LaunchedEffect(Unit) {
        model.getSubscription()
    }

    // The column scrolls vertically because a subscription with many detail lines can be taller
    // than the screen.
    Column(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 20.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "My Subscription",
            style = BravaLorTypography.header4.copy(
                fontSize = 20.nonScaledSp
            )
        )

        Spacer(Modifier.height(40.dp))

        // The two AnimatedVisibility blocks read separate fields, subscription and error, so each
        // is shown independently. A state with no subscription and no error shows only the header.
        AnimatedVisibility(
            visible = uiState.value.subscription != null,
            enter = fadeIn(),
        ) {
            // The non-null assertion depends on the visible condition above, which requires a
            // subscription before this content is composed.
            SubscriptionDetails(
                subscription = uiState.value.subscription!!,
                navigateToSelectSubscription = onGoToJoin,
            )
        }

        AnimatedVisibility(
            visible = uiState.value.error,
            enter = fadeIn(),
        ) {
            FreeUserSubscription(
                navigateToSelectSubscription = onGoToJoin,
            )
        }
    }
}

/**
 * This is the fallback for users without a paid subscription: a centred illustration, a status
 * line and a single button that leads to the subscription picker.
 */
@Composable
fun FreeUserSubscription(
    navigateToSelectSubscription: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_coffee_cup),
            contentDescription = "Coffee cup"
        )

        Spacer(Modifier.height(20.dp))

        Text(
            text = "You are a Free User",
            style = BravaLorTypography.header1.copy(
                color = lightGray,
                fontSize = 14.nonScaledSp
            )
        )

        Spacer(Modifier.height(20.dp))

        // Upper-casing with Locale.ROOT keeps the label the same on every device, because
        // locale-specific casing rules (for example, Turkish dotted i) are not applied.
        ButtonWithIcon(
            text = "Join +PLUS Now".uppercase(Locale.ROOT),
            onClick = {
                navigateToSelectSubscription.invoke()
            }
        )
    }
}

// Opens the page where a subscription bought through the given payment processor can be cancelled.
val onCancelSubscription: (String?, UriHandler) -> Unit = cancel@{ paymentProcessor, handler ->
    if (paymentProcessor == null) return@cancel
    // The when has no else branch, so a processor string other than the four listed opens nothing,
    // just like the early null return.
    when (paymentProcessor) {
        "play_store" -> {
            handler.openUri("https://play.google.com/store/account/subscriptions")
        }

        "app_store" -> {
            handler.openUri("https://support.apple.com/en-us/HT202039")
        }

        "stripe", "paypal" -> {
            handler.openUri("https://podcast.example")
        }
    }
}

@Composable
fun SubscriptionDetails(
    subscription: UserSubscriptionModel,
    navigateToSelectSubscription: () -> Unit,
) {
    // The handler is read here during composition because a CompositionLocal cannot be read inside
    // the non-composable onClick lambda. The cancel button captures it instead.
    val handler = LocalUriHandler.current

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.padding(start = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "TIER ${subscription.tier?.priority}",
                style = BravaLorTypography.header4.copy(
                    fontSize = 20.nonScaledSp
                )
            )

            Spacer(Modifier.height(10.dp))

            // The supporter and tier tags are drawn only when the subscription has a tier. Without
            // one, the row is skipped and only the spacers remain.
            subscription.tier?.let { tier ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    SupporterTag(tier = tier)

                    Spacer(Modifier.width(8.dp))

                    TierTag(tier = tier)
                }
            }

            Spacer(Modifier.height(10.dp))

            // The name is painted with the tier's brush, so each tier gets its own text fill. A
            // missing name renders as an empty line that still takes up the 40sp height.
            Text(
                text = subscription.name ?: "",
                style = BravaLorTypography.header4.copy(
                    brush = subscription.tier?.let { it.getBrush },
                    fontSize = 40.nonScaledSp
                )
            )

            Spacer(Modifier.height(10.dp))

            // The price and the capitalised interval are joined with a slash. For example, price
            // "9.99" with interval "month" gives "9.99/Month", a null interval gives "9.99", and a
            // null price with "year" gives "/Year".
            val subscriptionPrice = subscription.price.orEmpty() + (subscription.interval?.let { interval ->
                "/" + interval.replaceFirstChar { it.uppercase() }
            } ?: "")

            Text(
                text = subscriptionPrice,
                style = BravaLorTypography.header4.copy(
                    fontSize = 20.nonScaledSp
                )
            )

            Spacer(Modifier.height(10.dp))

            // The expiry value goes through the project's longFormatDate helper and is then
            // upper-cased to match the all-caps sentence around it.
            Text(
                text = "YOUR SUBSCRIPTION WILL AUTO-RENEW ON ${subscription.subscriptionExpireOn?.longFormatDate()
                    ?.uppercase()}",
                style = BravaLorTypography.body.copy(
                    fontSize = 18.nonScaledSp
                )
            )

            Spacer(Modifier.height(40.dp))

            Text(
                text = subscription.description ?: "",
                style = BravaLorTypography.body.copy(
                    fontSize = 18.nonScaledSp
                )
            )

            Spacer(Modifier.height(40.dp))

            // Each detail string becomes a bullet row followed by a 4dp gap. A null details list
            // adds no rows, but the 20dp spacer after it is still drawn.
            subscription.details?.let {
                it.forEach { detail ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The narrow left column holds only the bullet. Its 8dp end padding
                        // separates the dot from the text, and wrapContentWidth keeps the column
                        // as wide as the dot.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .wrapContentWidth()
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 8.dp,
                                    bottom = 0.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The 12dp drop lines the 5dp dot up with the first line of the 18sp
                            // text beside it, rather than the top of the row, so wrapped details
                            // still read as one bullet.
                            Spacer(Modifier.height(12.dp))

                            Box(
                                Modifier
                                    .size(5.dp)
                                    .clip(CircleShape)
                                    .background(Color.White)
                            )
                        }

                        Text(
                            text = detail,
                            style = BravaLorTypography.body.copy(
                                fontSize = 18.nonScaledSp
                            ),
                            textAlign = TextAlign.Start,
                        )
                    }

                    Spacer(Modifier.height(4.dp))
                }
            }

            Spacer(Modifier.height(20.dp))
        }

        // Only Play Store purchases get a CHANGE TIER button that navigates to the picker. App
        // Store, Stripe and PayPal show a string-resource warning instead, and a null or
        // unrecognised processor shows neither.
        when (subscription.paymentProcessor) {
            "play_store" -> {
                OutlinedButton(
                    onClick = navigateToSelectSubscription,
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 10.dp)
                        .fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = darkGray
                    ),
                    border = BorderStroke(1.dp, Color.White)
                ) {
                    Text(
                        "CHANGE TIER",
                        style = BravaLorTypography.footnote.copy(
                            fontWeight = FontWeight.W700,
                            fontSize = 12.nonScaledSp
                        )
                    )
                }

                Spacer(Modifier.height(8.dp))
            }

            "app_store" -> {
                WarningChangeTier(stringResource(R.string.subscription_purchased_from_ios))

                Spacer(Modifier.height(16.dp))
            }

            "stripe" -> {
                WarningChangeTier(stringResource(R.string.subscription_purchased_from_stripe))

                Spacer(Modifier.height(16.dp))
            }

            "paypal" -> {
                WarningChangeTier(stringResource(R.string.subscription_purchased_from_paypal))

                Spacer(Modifier.height(16.dp))
            }
        }

        // A non-null cancellation timestamp hides the cancel button, so a subscription already
        // cancelled but still active cannot be cancelled again from here.
        if (subscription.subscriptionCanceledAt == null) {
            ReusableButton(
                text = "CANCEL MY SUBSCRIPTION",
                onClick = {
                    onCancelSubscription(subscription.paymentProcessor, handler)
                }
            )

            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * A full-width notice with a warning icon and message. It is used to explain why the tier cannot
 * be changed for purchases made outside the Play Store.
 */
@Composable
fun WarningChangeTier(
    warningMessage: String
) {
    // The background is applied before the padding so the rounded alert colour covers the 10dp
    // inner padding too.
    Row(
        modifier = Modifier
            .background(alert, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The Row's Top alignment keeps this 16dp icon beside the first line when a long warning
        // message wraps.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.warning_diamond),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )

        Spacer(Modifier.width(10.dp))

        Text(
            text = warningMessage,
            style = BravaLorTypography.footnote.copy(
                fontSize = 13.nonScaledSp
            )
        )
    }
}
