/*
 * Renders the detail page for one subscription plan. The page shows tier tags, the plan name, the
 * price for the plan's interval, an optional savings badge, access tags, a description and a
 * checked list of details, with a bottom bar for buying. On first composition it asks the view
 * model to fetch the subscription, passing a callback that processes the user's model, and then
 * records the tier-description visit. Prices, status and the purchase result come from the view
 * model's state flow. A purchase success either finishes the activity or returns to settings, and
 * local state toggles a legacy-purchase dialog.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.AuthenticationNavGraph
import com.bravalor.presenter.ui.destinations.SettingsScreenDestination
import com.bravalor.presenter.ui.subscriptions.composables.AccessTag
import com.bravalor.presenter.ui.subscriptions.composables.SubscriptionDetailBottomBar
import com.bravalor.presenter.ui.subscriptions.composables.SupporterTag
import com.bravalor.presenter.ui.subscriptions.composables.TierTag
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionStatus
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.ui.widget.OptionsSelectionDialog
import com.bravalor.presenter.ui.widget.fetchLegacySubscription
import com.bravalor.presenter.utils.findActivity
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.nonScaledSp

/**
 * The finish flag picks the exit path after a purchase, and isMonthly goes both to the visit
 * record and to the bottom bar; savedYearly only feeds the savings badge.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@SubscriptionNavGraph()
@AuthenticationNavGraph()
@Composable
fun SubscriptionDetailScreen(
  navigator: DestinationsNavigator? = null,
  userSubscriptionModel: UserSubscriptionModel?,
  subscription: SubscriptionModel,
  savedYearly: String?,
  isMonthly: Boolean,
  finish: Boolean = true,
  viewModel: SubscriptionsViewModel
) {
  // The flow is collected only while the lifecycle is at least STARTED, so state changes while the
  // screen is stopped are picked up when it resumes.
  val state = viewModel.state.collectAsStateWithLifecycle()
  // This may be null when the context does not lead to an activity, and every activity-dependent
  // call below is skipped in that case.
  val activity = LocalContext.current.findActivity()
  // A null price becomes an empty string, so a missing monthly price renders as just "/Monthly"
  // rather than failing.
  val monthlySubscription = state.value.monthlyPrice ?: ""
  val yearlySubscription = state.value.yearlyPrice ?: ""
  // A null status falls back to SUBSCRIBED before it reaches the bottom bar, so the bar treats an
  // unknown status as subscribed.
  val status = state.value.isSubscriptionActive ?: SubscriptionStatus.SUBSCRIBED
  // The dialog flag survives recomposition but, being plain remember, is lost on configuration
  // change, so the dialog closes on rotation.
  val showOptionsDialog = remember {
    mutableStateOf(false)
  }

  // The constant key runs this block once when the screen enters composition, not on each
  // recomposition; processModel is handed to fetchSubscription as a callback instead of being
  // called directly here.
  LaunchedEffect(true) {
    viewModel.fetchSubscription(subscription) {
      viewModel.processModel(userSubscriptionModel, subscription)
    }
    viewModel.onTiersDescriptionVisited(isMonthly, subscription)
  }

  // Both save and dismiss clear the flag, so the dialog disappears on either path.
  if (showOptionsDialog.value) {
    OptionsSelectionDialog(
      title = "Select a Subscription",
      options = fetchLegacySubscription(LocalContext.current),
      initialSelectedOption = "Option B",
      onSave = { subscriptionId ->
        if (activity != null) {
          // With no activity the purchase is not started, yet the dialog still closes below.
          viewModel.buyLegacyProduct(activity, subscriptionId)
        }
        showOptionsDialog.value = false
      },
      onDismiss = { showOptionsDialog.value = false },
      saveButtonText = "Accept"
    )
  }

  // Leave the subscription flow once a purchase has completed
  LaunchedEffect(state.value.purchaseSuccess) {
    // The effect restarts whenever purchaseSuccess changes; null and false do nothing, so only a
    // transition to true leaves the flow.
    if (state.value.purchaseSuccess == true) {
      if (finish) {
        activity?.finish()
      } else {
        // Popping with inclusive false removes everything above the settings destination and
        // leaves settings itself on top.
        navigator?.popBackStack(SettingsScreenDestination, inclusive = false)
      }
    }
  }

  // This pops a single back-stack entry; with a null navigator it does nothing.
  val onSkip: () -> Unit =  {
    navigator?.popBackStack()
  }

  // System back is intercepted and routed to onSkip, so when navigator is null the back press is
  // swallowed instead of reaching the default handler.
  BackHandler(onBack = onSkip)

  Scaffold(
    topBar = {
      CenterAlignedTopAppBar(
        title = {
          SubscriptionNameText(subscription = subscription)
        },
        navigationIcon = {
         NavigateBackButton(navigator = navigator)
        },
        colors = TopAppBarDefaults.topAppBarColors(
          containerColor = Color.Transparent
        )
      )
    },
    bottomBar = {
      SubscriptionDetailBottomBar(
        model = state.value.subscription,
        onBuyProduct =  PurchaseClickHandler(state = state, navigator = navigator, activity = activity, viewModel = viewModel),
        onBuyLegacyProduct =  {
          showOptionsDialog.value = true
        },
        isMonthly = isMonthly,
        monthlySubscription = monthlySubscription,
        yearlySubscription = yearlySubscription,
        subscriptionStatus = status
      )
    },
    containerColor = background
  ) { safeArea ->
    Column(
      modifier = Modifier
        .padding(safeArea)
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.Start
    ) {
      Row(
        modifier = Modifier.fillMaxWidth()
      ) {
        SupporterTag(tier = subscription.tier)
        Spacer(modifier = Modifier.width(6.dp))
        TierTag(tier = subscription.tier)
      }
      Text(
        text = subscription.name,
        style = BravaLorTypography.header2.copy(
          brush = subscription.tier.getBrush,
          fontSize = 32.nonScaledSp
        )
      )
      // The interval string picks which state price to show; any value other than "monthly" or
      // "yearly" shows no price row at all.
      when (subscription.interval) {
        "monthly" -> {
          Row(verticalAlignment = Alignment.CenterVertically) {
            // Two spans share colour and size but differ in weight. For example, a monthlyPrice of
            // "$4.99" becomes "$4.99/Monthly", with the price at weight 800 and the suffix at 400.
            Text(buildAnnotatedString {
              withStyle(
                style = SpanStyle(color = Color(0xFFF9F9F9), fontSize = 20.nonScaledSp, fontWeight = FontWeight(800), fontFamily = raleway)
              ) { append(monthlySubscription) }
              withStyle(
                style = SpanStyle(color = Color(0xFFF9F9F9), fontSize =  20.nonScaledSp, fontWeight = FontWeight(400), fontFamily = raleway)
              ) { append("/Monthly") }
            }, textAlign = TextAlign.Center)
          }
        }

        "yearly" -> {
          Row(verticalAlignment = Alignment.CenterVertically) {
            // This matches the monthly row but uses yearlySubscription and the "/Yearly" suffix.
            Text(buildAnnotatedString {
              withStyle(
                style = SpanStyle(color = Color(0xFFF9F9F9), fontSize = 20.nonScaledSp, fontWeight = FontWeight(800), fontFamily = raleway)
              ) { append(yearlySubscription) }
              withStyle(
                style = SpanStyle(color = Color(0xFFF9F9F9), fontSize = 20.nonScaledSp, fontWeight = FontWeight(400), fontFamily = raleway)
              ) { append("/Yearly") }
            }, textAlign = TextAlign.Center)
          }
        }

        else -> {}
      }
      // Null and empty strings both hide the badge; a value of "20%" renders "Save 20%".
      if (!savedYearly.isNullOrEmpty()) {
        // The 999.dp corner radius exceeds half the row height, which rounds the ends fully into a
        // pill; the inner padding is applied after the background so it sits inside the pill.
        Row(
          modifier = Modifier
            .padding(top = 4.dp)
            .background(
              color = Color.White,
              shape = RoundedCornerShape(999.dp)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          Icon(
            imageVector = ImageVector.vectorResource(R.drawable.money),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = background
          )
          Spacer(modifier = Modifier.width(2.dp))
          Text(
            text = "Save $savedYearly",
            style = BravaLorTypography.caption2.copy(
              color = background,
              fontSize = 11.nonScaledSp
            )
          )
        }
      }
      // Items wrap to a new line after three per row, with 6.dp between rows.
      FlowRow(
        modifier = Modifier.padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        maxItemsInEachRow = 3
      ) {
        // Tags not in the four listed strings render nothing, so unknown tags are silently
        // dropped; "Podcasts" relies on AccessTag's default icon and label.
        subscription.tags.forEach {
          when (it) {
            "Podcasts" ->  {
              AccessTag()
            }
            "Videos" ->  {
              AccessTag(
                icon = R.drawable.video,
                "Videos"
              )
            }
            "Live-Stream" ->  {
              AccessTag(
                icon = R.drawable.microphone_stage,
                "Live-Stream"
              )
            }
            "Status Tag" -> {
              AccessTag(
                icon = R.drawable.flag,
                "Status Tag"
              )
            }
          }
        }
      }
      // An empty description takes no space, because the Text is not composed at all.
      if (subscription.description.isNotEmpty()) {
        Text(
          text = subscription.description,
          style = BravaLorTypography.subheadline.copy(
            fontSize = 14.nonScaledSp,
            fontWeight = FontWeight.Bold
          )
        )
      }
      Column(horizontalAlignment = Alignment.Start) {
        // Each detail string becomes one row with a magenta check icon; an empty list leaves this
        // column empty.
        subscription.details.forEach {
          Row(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
          ) {
            Icon(
              imageVector = ImageVector.vectorResource(R.drawable.check_circle),
              tint = magenta,
              contentDescription = null
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
              text = it,
              style = BravaLorTypography.subheadline.copy(
                fontSize = 14.nonScaledSp,
                fontWeight = FontWeight.Bold
              )
            )
          }
        }
      }
    }
  }
}
