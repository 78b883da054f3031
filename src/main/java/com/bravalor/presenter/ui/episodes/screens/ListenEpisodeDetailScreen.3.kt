package com.bravalor.presenter.ui.episodes.screens

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity
import com.bravalor.presenter.ui.episodes.composables.BonusContentGrid
import com.bravalor.presenter.ui.episodes.composables.LikeButton
import com.bravalor.presenter.ui.home.components.MediaReferenceHtmlText
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.DarkGray
import com.bravalor.presenter.ui.theme.FacebookBlue
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.formatThousands
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.presenter.utils.nonScaledSp

// Lays out the listen-episode details: the upgrade dialog, the listener and comment counts,
// the like and share controls, the description, bonus content and the media reference text.
@Composable
fun EpisodeContent(
    userProfile: UserProfile?,
    episodeModel: EpisodeModel = EpisodeModel(),
    commentCount: Int? = 0,
    connectionStatus: ConnectivityObserver.NetworkStatus?,
    onLiked: () -> Unit,
    onOpenLink: (link: String) -> Unit,
) {
    // This is captured here because the dialog and bonus callbacks run outside composition and
    // need it to start activities.
    val context = LocalContext.current
    // Saved with rememberSaveable so an open upgrade dialog stays open after the activity is
    // recreated; it starts closed.
    var upgradePlusDialog by rememberSaveable { mutableStateOf(false) }
    val needMoreLabel = stringResource(R.string.need_more_label)
    // The dialog is always composed, and upgradePlusDialog decides whether it shows. Its negative
    // action closes the dialog first and then opens the subscription screen.
    UpgradeToPlusDialog(
        userProfile,
        episodeModel,
        needMoreLabel,
        upgradePlusDialog,
        onDismiss = { upgradePlusDialog = false },
        onNegativeAction = {
            upgradePlusDialog = false
            val intent = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(intent)
        }
    )
    // SpaceBetween spreads the three groups across the row: listeners on the left, comments in the
    // middle and the like button on the right.
    Row(
        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ear),
                contentDescription = "listen",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = stringResource(
                    R.string.listeners_label,
                    formatThousands(episodeModel.viewCount)
                ),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }
        Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.comment),
                contentDescription = "listen",
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = stringResource(
                    R.string.comment_count_label,
                    commentCount.toString()
                ),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }

        LikeButton(
            likesCount = episodeModel.likesCount,
            liked = episodeModel.liked,
            onClick = {
                if (connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
                    // Without premium access the tap opens the upgrade dialog instead of calling
                    // onLiked, so the like count is left unchanged.
                    if (episodeModel.hasPremiumAccess)
                        onLiked()
                    else
                        upgradePlusDialog = true
                }
            }
        )
    }
    Spacer(modifier = Modifier.height(20.dp))
    Row(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each share element has its own flag, so the label can show without buttons, or buttons
        // without the label.
        if (FlagsUtils.socialShare) {
            Text(
                text = stringResource(R.string.share_with_label),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }
        if (FlagsUtils.socialShareFacebook) {
            IconButton(
                onClick = { },
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(32.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = FacebookBlue
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.facebook),
                    contentDescription = "like",
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
        if (FlagsUtils.socialShareX) {
            IconButton(
                onClick = { },
                modifier = Modifier.size(32.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = DarkGray
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.x),
                    contentDescription = "like",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(20.dp))

    // Trailing whitespace is trimmed so the gap before the bonus content stays the fixed 10dp.
    Text(
        text = episodeModel.description.trimEnd(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        style = BravaLorTypography.bodySmall.copy(fontSize = 14.nonScaledSp),
    )

    Spacer(modifier = Modifier.height(10.dp))

    // A null or empty bonus list skips the whole block, including the trailing 10dp spacer, so the
    // description is followed directly by the media reference text.
    episodeModel.bonusContents?.let {
        if (it.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp)
            ) {
                // A tap on an item opens the bonus list for the whole episode, whatever index was
                // tapped. Only onDetail passes the chosen item on, with an empty list and the
                // listen origin.
                BonusContentGrid(
                    list = episodeModel.bonusContents ?: emptyList(),
                    bonusContentsCount = episodeModel.bonusContentsCount,
                    hasPremiumAccess = episodeModel.hasPremiumAccess,
                    onItemClick = { index ->
                        BonusContentListActivity.navigate(episodeModel.id, context)
                    },
                    onLocked = { upgradePlusDialog = true },
                    onDetail = {
                        BonusContentDetailScreenActivity.navigate(
                            context,
                            episodeModel.id,
                            it,
                            listOf(),
                            BonusContentDetailScreenActivity.ORIGIN.ORIGIN_LISTEN
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    // The 94dp bottom padding plus the 125dp spacer below leave 219dp of empty space after this
    // text.
    MediaReferenceHtmlText(
        htmlText = episodeModel.htmlExtras,
        onOpenLink = onOpenLink,
        modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 94.dp),
    )

    Spacer(modifier = Modifier.height(125.dp))
}
