/*
 * Renders a SubscriptionModel's name as one Material 3 Text whose style is set explicitly rather
 * than inherited.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.presenter.ui.theme.BravaLorTypography

@Composable
fun SubscriptionNameText(subscription: SubscriptionModel) {
    // Shows the name in subheadline style.
    Text(
        subscription.name,
        style = BravaLorTypography.subheadline
    )
}
