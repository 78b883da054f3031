/*
 * Renders the bottom bar of a subscription detail screen: a magenta divider, then either a notice
 * that the active subscription was bought through another payment processor, or a button chosen by
 * subscriptionStatus. SubscriptionDetailBottomBar picks the branch and builds the label text and
 * click lambdas. SubscribeButton draws one outlined button whose look comes from one of three
 * style functions, each returning colors, border and text style together. Purchases leave this
 * code only through the onBuyProduct and onBuyLegacyProduct callbacks, and no state is kept beyond
 * remembered lambdas.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.profile.screens.views.WarningChangeTier
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionStatus
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.isStaging

@Composable
fun SubscriptionDetailBottomBar(
    model: UserSubscriptionModel?,
    onBuyProduct: (isMonthly: Boolean) -> Unit,
    onBuyLegacyProduct: (() -> Unit)? = null,
    isMonthly: Boolean = false,
    monthlySubscription: String = "$9.99",
    yearlySubscription: String = "$99.99",
    subscriptionStatus: SubscriptionStatus? = null,
) {
    val context = LocalContext.current
    // Only RENEW selects the renew wording; every other status, including null, uses the get
    // wording, which is then inserted into the monthly or yearly label.
    val renewOrGet = stringResource(if (subscriptionStatus == SubscriptionStatus.RENEW) R.string.renew_label else R.string.get_label)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        HorizontalDivider(color = magenta)
        // The notice branch needs all three: a known processor, one other than "play_store", and
        // no cancellation time. For example, "stripe" with subscriptionCanceledAt null shows the
        // Stripe notice and no buy button. A "play_store" or canceled subscription falls through
        // to the status buttons.
        if (model?.paymentProcessor != null && model.paymentProcessor != "play_store" && model.subscriptionCanceledAt == null) {
            Column(modifier = Modifier.padding(horizontal = 25.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Spacer(modifier = Modifier.height(16.dp))
                // A processor string other than the three listed matches nothing here, so only the
                // top spacer is drawn and no button appears.
                when (model.paymentProcessor) {
                    "app_store" -> {
                        WarningChangeTier(stringResource(R.string.subscription_purchased_from_ios))
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    "stripe" -> {
                        WarningChangeTier(stringResource(R.string.subscription_purchased_from_stripe))
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    "paypal" -> {
                        WarningChangeTier(stringResource(R.string.subscription_purchased_from_paypal))
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        } else {
            when (subscriptionStatus) {
                SubscriptionStatus.UNSUBSCRIBED, SubscriptionStatus.RENEW -> {
                    // When isStaging() returns true, an extra full-width button above the normal
                    // one starts the legacy purchase.
                    if(context.isStaging()) {
                        // Keyed on the callback so a new lambda is created only when it changes;
                        // if onBuyLegacyProduct is null, the click does nothing.
                        val onLegacyProduct: () -> Unit = remember(onBuyLegacyProduct) { { onBuyLegacyProduct?.invoke() } }
                        Button(
                            onClick = onLegacyProduct,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                            content = ComposableSingletonsSubscriptionDetailBottomBarKt.buyLegacyProductLabel
                        )
                    }
                    // For example, RENEW with isMonthly true formats get_monthly_label with the
                    // renew label and "$9.99" by default; false uses the yearly label and
                    // "$99.99".
                    val text = if (isMonthly) stringResource(R.string.get_monthly_label, renewOrGet, monthlySubscription)
                    else stringResource(R.string.get_yearly_label, renewOrGet, yearlySubscription)
                    // Keyed on both inputs so the lambda passes the current isMonthly to
                    // onBuyProduct after the plan choice changes.
                    val onProduct = remember(onBuyProduct, isMonthly) { { onBuyProduct(isMonthly) } }
                    SubscribeButton(
                        text = text,
                        isMonthly = isMonthly,
                        subscriptionType = subscriptionStatus,
                        onBuyProduct = onProduct
                    )
                }

                // The free trial label takes no price or renew wording, but the click still buys
                // the product for the current isMonthly choice.
                SubscriptionStatus.FREE_TRIAL -> {
                    val text = stringResource(R.string.free_trial_label)
                    val onProduct = remember(onBuyProduct, isMonthly) { { onBuyProduct(isMonthly) } }
                    SubscribeButton(
                        text = text,
                        isMonthly = isMonthly,
                        subscriptionType = SubscriptionStatus.FREE_TRIAL,
                        onBuyProduct = onProduct
                    )
                }

                // Already subscribed, so the click is a no-op and the button gets the muted
                // subscribed style.
                SubscriptionStatus.SUBSCRIBED -> {
                    SubscribeButton(
                        text = stringResource(R.string.current_tier_label),
                        subscriptionType = SubscriptionStatus.SUBSCRIBED,
                        onBuyProduct = {}
                    )
                }

                else -> {
                    // Reached for a null status or any status not handled above, showing a spinner
                    // instead of a button.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = magenta)
                    }
                }
            }
        }
    }
}

@Composable
fun SubscribeButton(
    text: String? = "",
    isMonthly: Boolean? = true,
    subscriptionType: SubscriptionStatus? = null,
    onBuyProduct: () -> Unit,
) {
    // Destructures the Triple from the chosen style function into colors, border and text style.
    val (buttonColors, buttonBorder, textStyle) = when (subscriptionType) {
        // Purchase states use the monthly or yearly style, and only isMonthly == true picks
        // monthly, so null falls to yearly. Every other status, including null, gets the
        // subscribed style.
        SubscriptionStatus.UNSUBSCRIBED, SubscriptionStatus.RENEW, SubscriptionStatus.FREE_TRIAL -> if (isMonthly == true) monthlyStyle() else yearlyStyle()
        else -> subscribedStyle()
    }

    OutlinedButton(onClick = onBuyProduct,
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .fillMaxWidth(),
        colors = buttonColors,
        border = buttonBorder
    ) {
        // A null text shows as an empty label.
        Text(text = text ?: "", style = textStyle)
    }
}


/**
 * A filled magenta button with white text, used for the monthly plan.
 */
@Composable
fun monthlyStyle(): Triple<ButtonColors, BorderStroke, TextStyle> = Triple(
    ButtonDefaults.outlinedButtonColors(containerColor = magenta),
    BorderStroke(1.dp, magenta),
    BravaLorTypography.subheadline.copy(color = Color.White)
)

/**
 * A dark gray button with a magenta border and magenta text, used for the yearly plan.
 */
@Composable
fun yearlyStyle(): Triple<ButtonColors, BorderStroke, TextStyle> = Triple(
    ButtonDefaults.outlinedButtonColors(containerColor = darkGray),
    BorderStroke(1.dp, magenta),
    BravaLorTypography.subheadline.copy(color = magenta)
)

/**
 * Border and fill are both dark gray with light gray text, so the button reads as inactive.
 */
@Composable
fun subscribedStyle(): Triple<ButtonColors, BorderStroke, TextStyle> = Triple(
    ButtonDefaults.outlinedButtonColors(containerColor = darkGray),
    BorderStroke(1.dp, darkGray),
    BravaLorTypography.subheadline.copy(color = lightGray)
)
