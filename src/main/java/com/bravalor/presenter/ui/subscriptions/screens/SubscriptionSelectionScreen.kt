/*
 * Compose screen that shows the subscription tiers from SubscriptionsViewModel. It collects the
 * view model's state, calls getSubscription once on entry, and reports the monthly/yearly toggle
 * to onTiersVisited each time it changes. When purchaseSuccess turns true it pops the back stack.
 * The list's scroll position decides whether the title shows. The list rows come from
 * subscriptionItems, which receives the toggle, its setter, the state, the navigator and the
 * finish flag.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.widget.LoadingIndicator

/**
 * When finish is true, the close button ends the host Activity; otherwise it pops the navigator.
 * With a null navigator every navigation call here does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SubscriptionNavGraph(start = true)
@Composable
fun SubscriptionSelectionScreen(
  finish: Boolean = true,
  navigator: DestinationsNavigator? = null,
  viewModel: SubscriptionsViewModel
) {
  // The cast throws if the screen is not hosted directly in an Activity; the Activity is needed
  // for finish().
  val context = LocalContext.current as Activity
  val state by viewModel.state.collectAsStateWithLifecycle()
  // The toggle starts as monthly and survives configuration changes through the saved state.
  var isMonthly by rememberSaveable { mutableStateOf(true) }

  LaunchedEffect(state.purchaseSuccess) {
    // Only true triggers the pop; null and false are ignored.
    if (state.purchaseSuccess == true) navigator?.popBackStack()
  }

  // The constant key runs this once per entry into composition, not on each recomposition.
  LaunchedEffect(true) { viewModel.getSubscription() }

  // This runs on entry with true, then again on each flip; switching to yearly calls
  // onTiersVisited(false).
  LaunchedEffect(isMonthly) {
    viewModel.onTiersVisited(isMonthly)
  }

  val listState = rememberLazyListState()
  // derivedStateOf recomposes readers only when the index changes, not on every scroll offset.
  val currentItem by remember {
    derivedStateOf { listState.firstVisibleItemIndex }
  }

  LoadingIndicator(state.isLoading)

  Scaffold(
    topBar = {
      CenterAlignedTopAppBar(
        title = {
          // The title only shows once the list has scrolled past its first item
          AnimatedVisibility(currentItem != 0, enter = fadeIn(), exit = fadeOut()) {
            Text("Subscriptions")
          }
        },
        navigationIcon = {
          IconButton(onClick = {
            if (finish) context.finish() else navigator?.popBackStack()
          }) {
            Icon(Icons.Default.Close, contentDescription = null)
          }
        },
        colors = TopAppBarDefaults.topAppBarColors(
          containerColor = Color.Transparent,
        )
      )
    },
    containerColor = background,
  ) { safeArea ->
    LazyColumn(
      modifier = Modifier
        .padding(safeArea)
        .padding(horizontal = 20.dp)
        .fillMaxWidth(),
      state = listState,
      horizontalAlignment = Alignment.CenterHorizontally,
      content = {
        subscriptionItems(currentItem, isMonthly, { isMonthly = it }, state, navigator, finish)
      }
    )
  }
}
