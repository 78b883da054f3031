/*
 * Builds the rows of a subscription screen as a LazyListScope callback, meant to be passed as the
 * content of a lazy column. It adds a row for the current item, then a period selector, then one
 * row per subscription of the chosen period. The selector writes the shared isMonthly state, and
 * that same state picks whether monthly or yearly subscriptions from SubscriptionState are listed.
 * Monthly rows are built by monthlyItemContent, while yearly rows use SubscriptionTierItem with
 * yearly prices.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.subscriptions.composables.PeriodSelector
import com.bravalor.presenter.ui.subscriptions.composables.SubscriptionTierItem
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionState

private class SubscriptionLazyContent(
    private val currentItem: State<Int>,
    private val isMonthly: MutableState<Boolean>,
    private val state: State<SubscriptionState>,
    private val navigator: DestinationsNavigator,
    private val finish: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            SubscriptionCurrentItem(currentItem = currentItem.value)
        }

        lazyColumn.item {
            PeriodSelector(onChanged = { isMonthly.value = it }, monthlyEnable = isMonthly.value)
        }

        // The branch follows isMonthly as read when this list content is built.
        if (isMonthly.value) {
            val models = state.value.monthlySubscriptions
            lazyColumn.items(
                count = models.size,
                key = null,
                contentType = { models[it]; null },
                itemContent = monthlyItemContent(
                    models = models,
                    state = state.value,
                    navigator = navigator,
                    finish = finish
                )
            )
        } else {
            val models = state.value.yearlySubscriptions
            // With a null key, Compose identifies rows by their position.
            lazyColumn.items(
                count = models.size,
                key = null,
                contentType = { models[it]; null }
            ) { index ->
                val model = models[index]
                SubscriptionTierItem(
                    info = model,
                    price = state.value.getLocalizedPrice(isMonthly = false, subscription = model),
                    bestDeal = state.value.getBestDealLocalized(model),
                    onItemClick = tierClickAction(
                        navigator = navigator,
                        model = model,
                        finish = finish,
                        state = state.value
                    )
                )
            }
        }
    }
}
