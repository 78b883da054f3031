/*
 * Shows the user's purchase history as a scrolling list and asks for more entries when the list is
 * scrolled to its end. PurchaseHistoryView collects the view model's UI state, calls
 * getPurchaseHistory once on entry, and calls it again each time the last row comes into view. It
 * fades between PurchaseHistoryList, which puts a banner above one PurchaseHistoryItem row per
 * purchase, and EmptyState, and passes the same isLoading flag to a loading indicator. The
 * LazyListState is created here and handed down, so the view reads the layout of the very list it
 * shows.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.bravalor.data.datasource.purchasehistory.model.PurchaseModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryUiState
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel
import com.bravalor.presenter.ui.subscriptions.composables.SupporterTag
import com.bravalor.presenter.ui.subscriptions.composables.TierSquareTag
import com.bravalor.presenter.ui.subscriptions.composables.TierTag
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.utils.expiredOrExpiresLabelFromDate
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.paymentIcon
import com.bravalor.presenter.utils.toMonthDayYearFormat

private const val LOAD_BUFFER = 1

@Composable
fun PurchaseHistoryView(
    model: PurchaseHistoryViewModel = hiltViewModel(),
) {
    // Each new UiState emitted by the view model recomposes this view, so the list, the empty
    // state and the loader all follow the latest history and isLoading.
    val state by model.uiState.collectAsState()
    val listState = rememberLazyListState()

    // Derived state to detect when the last item of the list is visible
    val loadMore by remember {
        // derivedStateOf reads layoutInfo on every scroll but recomposes only when the boolean
        // result changes. With nothing laid out, lastVisibleItem is null: null != 0 is true, but
        // null == totalItemsCount - 1 is false, so the result is false. When only the banner
        // (index 0) is shown, the first check fails. The banner counts in totalItemsCount, so with
        // ten purchases there are 11 items and the result turns true when index 10 is visible.
        derivedStateOf {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            lastVisibleItem?.index != 0 &&
                    lastVisibleItem?.index == listState.layoutInfo.totalItemsCount - 1
        }
    }

    // Initial fetch
    LaunchedEffect(key1 = Unit) {
        model.getPurchaseHistory()
    }

    // Fetch more when the bottom is reached
    LaunchedEffect(key1 = loadMore) {
        // The effect restarts only when loadMore changes. A fetch happens on each switch to true.
        // Once new rows raise totalItemsCount, the value drops back to false until the new end is
        // reached.
        if (loadMore) {
            model.getPurchaseHistory()
        }
    }

    AnimatedVisibility(
        visible = state.history.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        PurchaseHistoryList(
            listState = listState,
            uiState = state,
        )
    }

    // isLoading is checked as well, so an empty list shows "No Purchases" only after loading has
    // finished. While the first fetch runs, neither the list nor the empty state is visible.
    AnimatedVisibility(
        visible = state.history.isEmpty() && !state.isLoading,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        EmptyState()
    }

    // It is emitted after both animated blocks and is driven only by isLoading, so it also appears
    // during later fetches while the list is shown.
    LoadingIndicator(state.isLoading)
}

@Composable
fun PurchaseHistoryList(
    listState: LazyListState,
    uiState: PurchaseHistoryUiState
) {
    LazyColumn(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxSize(),
        state = listState
    ) {
        // The banner is item index 0, so purchase rows start at index 1. This is why the load-more
        // check treats index 0 as "no purchases visible".
        item {

            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.supporter_banner),
                contentDescription = "Supporter Banner",
                contentScale = ContentScale.FillWidth,
            )
        }
        items(uiState.history) { purchase ->
            PurchaseHistoryItem(purchase)
        }
    }
}

@Composable
fun PurchaseHistoryItem(
    purchase: PurchaseModel,
) {
    val name = purchase.productName
    val tier = purchase.tier

    // A purchase with no product name or no tier emits nothing. It still takes a slot in the lazy
    // list, but with zero height.
    if (name.isNullOrEmpty() || tier == null) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
    ) {
        TierSquareTag(
            productName = name,
            background = darkGray10,
            tier = tier,
        )
        Spacer(modifier = Modifier.width(14.dp))
        Column() {
            Text(
                text = name,
                style = BravaLorTypography.body.copy(fontSize = 18.nonScaledSp)
            )
            Spacer(modifier = Modifier.height(3.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                SupporterTag(
                    tier = tier,
                )

                Spacer(modifier = Modifier.width(8.dp))

                TierTag(
                    tier = tier,
                    background = darkGray,
                )
            }

            Spacer(modifier = Modifier.height(3.dp))

            // When subscribedOn is null, the label stays as "Purchased on: " with no date.
            Text(
                text = "Purchased on: " + (purchase.subscribedOn?.toMonthDayYearFormat() ?: ""),
                style = BravaLorTypography.body.copy(fontSize = 11.nonScaledSp)
            )

            // Both parts depend on expiresOn. When it is null, the text is a single space, which
            // keeps the line's height.
            Text(
                text = (purchase.expiresOn?.expiredOrExpiresLabelFromDate() ?: "") + " " + (purchase.expiresOn?.toMonthDayYearFormat() ?: ""),
                style = BravaLorTypography.body.copy(fontSize = 11.nonScaledSp)
            )
            Spacer(modifier = Modifier.height(4.dp))

            // A purchase with a pending payment shows the red "Pending" label in place of the
            // payment processor's icon.
            if (purchase.pendingPayment) {
                Text(
                    text = "Pending",
                    color = alert,
                    style = BravaLorTypography.body.copy(fontSize = 14.nonScaledSp),
                )
            } else {
                Image(
                    painter = painterResource(purchase.paymentProcessor.paymentIcon),
                    contentDescription = "payment method",
                    modifier = Modifier.width(46.dp)
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = purchase.price,
                style = BravaLorTypography.body.copy(fontSize = 18.nonScaledSp)
            )
        }
    }
}

@Composable
fun EmptyState() {
    // It fills the available space and centers the icon and label both vertically and
    // horizontally.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Default.WorkOutline,
            contentDescription = "Empty",
            tint = Color.White
        )
        Text(
            text = "No Purchases",
            style = BravaLorTypography.body.copy(fontSize = 18.nonScaledSp)
        )
    }
}
