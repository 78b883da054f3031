/*
 * Draws a horizontally scrolling strip of pill-shaped tabs for the settings screen, one per
 * settings page. Only Account Settings is always shown; each other tab appears only while its
 * FlagsUtils flag is true. The caller owns the selection: it passes the current page in and gets
 * the tapped page back through onPageSelected. The highlight moves only when the caller recomposes
 * with the new currentPage. PageSelectorItem draws each single pill.
 */
package com.bravalor.presenter.ui.profile.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.utils.FlagsUtils

/**
 * A tab is highlighted when its page equals currentPage. If currentPage names a page whose tab is
 * hidden by a flag, no tab is highlighted. For example, with the default PROFILE_INFO and
 * accountProfileInformation false, the row shows no selected pill.
 */
@Composable
fun SettingsPageSelector(
    currentPage: SettingsView = SettingsView.PROFILE_INFO,
    onPageSelected: (SettingsView) -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(background),
    ) {
        LazyRow(
            modifier = Modifier
                .padding(vertical = 5.dp)
                .fillMaxWidth(),
        ) {
            // The flags are read during composition, and the order of the item calls fixes the
            // left-to-right order of the tabs. A hidden tab leaves no gap, because its item is
            // never added to the LazyRow.
            if (FlagsUtils.accountProfileInformation) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.PROFILE_INFO,
                        onClick = { onPageSelected(SettingsView.PROFILE_INFO) },
                        text = "Profile Information",
                    )
                }
            }

            // This tab has no flag check, so the row always holds at least one tab even when every
            // flag is false.
            item {
                PageSelectorItem(
                    isSelected = currentPage == SettingsView.ACCOUNT_SETTINGS,
                    onClick = { onPageSelected(SettingsView.ACCOUNT_SETTINGS) },
                    text = "Account Settings"
                )
            }

            if (FlagsUtils.accountNotification) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.NOTIFICATIONS,
                        onClick = { onPageSelected(SettingsView.NOTIFICATIONS) },
                        text = "Notifications"
                    )
                }
            }

            if (FlagsUtils.settingsPaymentsOptions) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.PAYMENT_OPTIONS,
                        onClick = { onPageSelected(SettingsView.PAYMENT_OPTIONS) },
                        text = "Payments Options"
                    )
                }
            }

            if (FlagsUtils.settingsMySubscriptions) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.MY_SUBSCRIPTIONS,
                        onClick = { onPageSelected(SettingsView.MY_SUBSCRIPTIONS) },
                        text = "My Subscriptions"
                    )
                }
            }

            if (FlagsUtils.settingsMyPreferences) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.MY_PREFERENCES,
                        onClick = { onPageSelected(SettingsView.MY_PREFERENCES) },
                        text = "My Preferences"
                    )
                }
            }

            if (FlagsUtils.settingsPurchaseHistory) {
                item {
                    PageSelectorItem(
                        isSelected = currentPage == SettingsView.PURCHASE_HISTORY,
                        onClick = { onPageSelected(SettingsView.PURCHASE_HISTORY) },
                        text = "Purchase History"
                    )
                }
            }
        }
    }
}

/**
 * The defaults (selected, no-op click, Profile Information label) let the item be called with no
 * arguments.
 */
@Composable
fun PageSelectorItem(isSelected: Boolean = true, onClick: () -> Unit = {}, text: String = "Profile Information") {
    // Modifier order matters here. The 2.5dp padding comes first, so the gap sits outside the
    // pill. The background, border and click area are applied after it, so they cover only the
    // rounded pill and not the gap between neighbouring pills. An unselected pill still gets a
    // border, drawn transparent instead of removed.
    Box(
        modifier = Modifier
            .padding(horizontal = 2.5.dp)
            .background(darkGray, RoundedCornerShape(20.dp))
            .border(
                1.dp,
                if (isSelected) Color.White else Color.Transparent,
                RoundedCornerShape(20.dp)
            )
            .clickable(onClick = onClick),
    ) {
        // Selected text is white and unselected text is lightGray. The weight is 700 in both
        // states, so only the colour and the border tell the states apart.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            style = BravaLorTypography.subheadline.copy(
                color = if (isSelected) Color.White else lightGray,
                fontWeight = FontWeight(700)
            ),
            textAlign = TextAlign.Center
        )
    }
}
