package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.presenter.ui.destinations.SubscriptionDetailScreenDestination
import com.bravalor.presenter.ui.subscriptions.composables.PeriodSelector
import com.bravalor.presenter.ui.subscriptions.composables.SubscriptionTierItem
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionState
import com.bravalor.presenter.ui.theme.BravaLorTypography

/**
 * Lists the title item, then the interval toggle, then one row per tier of the chosen interval.
 */
fun LazyListScope.subscriptionItems(
    currentItem: Int,
    isMonthly: Boolean,
    onIntervalChange: (Boolean) -> Unit,
    state: SubscriptionState,
    navigator: DestinationsNavigator?,
    finish: Boolean
) {
    item {
        SubscriptionCurrentItem(currentItem = currentItem)
    }

    item {
        PeriodSelector(onChanged = onIntervalChange, monthlyEnable = isMonthly)
    }

    if (isMonthly) {
        val models = state.monthlySubscriptions
        items(
            count = models.size,
            itemContent = monthlyItemContent(
                models = models,
                state = state,
                navigator = navigator,
                finish = finish
            )
        )
    } else {
        val models = state.yearlySubscriptions
        items(count = models.size) { index ->
            val model = models[index]
            // Price is fetched with isMonthly = false to match the yearly list it sits in.
            SubscriptionTierItem(
                info = model,
                price = state.getLocalizedPrice(isMonthly = false, subscription = model),
                bestDeal = state.getBestDealLocalized(model),
                onItemClick = tierClickAction(
                    navigator = navigator,
                    model = model,
                    finish = finish,
                    state = state
                )
            )
        }
    }
}

/**
 * The large title heading the list. It fades out once the list scrolls past its first item, when
 * the top bar shows the title instead.
 */
@Composable
fun SubscriptionCurrentItem(currentItem: Int) {
    AnimatedVisibility(currentItem == 0, enter = fadeIn(), exit = fadeOut()) {
        Text("Subscriptions", style = BravaLorTypography.header1)
    }
}

/**
 * Row content of the monthly list: the tier at the given index with its monthly price.
 */
fun monthlyItemContent(
    models: List<SubscriptionModel>,
    state: SubscriptionState,
    navigator: DestinationsNavigator?,
    finish: Boolean
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val model = models[index]
    SubscriptionTierItem(
        info = model,
        price = state.getLocalizedPrice(isMonthly = true, subscription = model),
        onItemClick = tierClickAction(
            navigator = navigator,
            model = model,
            finish = finish,
            state = state
        )
    )
}

/**
 * Opens the detail screen of the tapped tier. A yearly tier carries its savings over twelve
 * monthly payments; a monthly one carries none.
 */
fun tierClickAction(
    navigator: DestinationsNavigator?,
    model: SubscriptionModel,
    finish: Boolean,
    state: SubscriptionState
): () -> Unit = {
    val isMonthly = model in state.monthlySubscriptions
    navigator?.navigate(
        SubscriptionDetailScreenDestination(
            userSubscriptionModel = state.subscription,
            subscription = model,
            savedYearly = if (isMonthly) null else state.getBestDealLocalized(model),
            isMonthly = isMonthly,
            finish = finish
        )
    )
}
