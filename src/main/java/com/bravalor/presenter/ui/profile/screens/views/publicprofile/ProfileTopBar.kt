/*
 * Draws a centered top app bar with a transparent background for another user's profile. Its title
 * row holds an avatar and "<name>'s Profile" in white, and its back arrow pops the navigator's
 * back stack. The avatar depends on the nullable UI state: only a state whose public flag is true
 * shows UserAvatar with that state, while a null state or a non-public one falls back to a generic
 * private avatar.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.utilities.UserUIState

/**
 * The opt-in is needed because CenterAlignedTopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileTopBar(
    userName: String,
    state: UserUIState?,
    navigator: DestinationsNavigator,
) {
    CenterAlignedTopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Comparing with == true treats a null state and a false public flag alike, so
                // both reach the else branch.
                if (state?.public == true) {
                    UserAvatar(
                        state,
                        11.87.dp,
                        size = 32.dp,
                        iconPadding = 2.dp,
                        borderWidth = 1.dp,
                    )
                } else {
                    // This avatar uses the same 32 dp size as the public one, so the title row
                    // keeps its height in either case.
                    PrivateUserAvatar(Modifier.size(32.dp))
                }
                // The name is used as given, and the "'s" suffix is always appended, for example
                // "Sam" becomes "Sam's Profile".
                Text(
                    text = "$userName's Profile",
                    style = BravaLorTypography.headline.copy(
                        color = Color.White,
                    ),
                )
            }
        },
        navigationIcon = {
            SingleClickIconButton(
                onClick = { navigator.popBackStack() },
            ) {
                // The "Back" content description gives screen readers a label for this icon-only
                // button.
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White,
                )
            }
        },
        colors =
            TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent,
            ),
    )
}
