/*
 * Draws the home screen's top bar with an empty title slot and a row of actions on the right: an
 * optional search button, a cast button and the user's avatar. The bar holds no state of its own.
 * It passes the cast state and user state down to the child widgets and forwards taps only through
 * the two callbacks.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.ui.theme.white
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.utilities.UserUIState
import com.google.android.gms.cast.framework.CastState

/**
 * Every parameter has a default, so the bar can be called with no arguments. In that case a null
 * user state and the not-connected cast state are passed down, and taps do nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeListTopAppBar(
    state: UserUIState? = null,
    castState: Int = CastState.NOT_CONNECTED,
    onSearchClicked: () -> Unit = { },
    onProfileClicked: () -> Unit = { },
) {
    TopAppBar(
        title = {

        },
        modifier = Modifier.height(52.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = background
        ),
        actions = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The search button appears only when this flag is set, while the cast and avatar
                // buttons are always shown.
                if (FlagsUtils.homeSearch) {
                    IconButton(
                        onClick = onSearchClicked
                    ) {
                        // Placeholder art: the tree holds no search icon.
                        Text(
                            text = "Search",
                            color = white,
                            fontSize = 9.sp,
                            modifier = Modifier.background(mediumGray, CircleShape).padding(4.dp)
                        )
                    }
                }
                VideoCastButton(castState, false)
                IconButton(
                    onClick = onProfileClicked,
                    modifier = Modifier
                        .height(70.dp)
                        .width(60.dp)
                ) {
                    // The avatar is given its own click handler, which also calls
                    // onProfileClicked. A tap on the avatar and a tap elsewhere on the 60 by 70 dp
                    // button therefore lead to the same callback.
                    UserAvatar(
                        userUIState = state,
                        iconPadding = 10.dp,
                        borderWidth = 2.dp,
                        size = 40.dp,
                        iconSize = 1.19.dp
                    ) {
                        onProfileClicked()
                    }
                }
            }
        }
    )
}
