/*
 * Shows a modal upgrade prompt while showDialog is true, made of a logo, a title, a message chosen
 * by the viewer's premium status, a join button and a close icon. The caller owns visibility: it
 * passes showDialog and has to clear it from onDismiss, because the dialog never hides itself.
 * Premium status is read from the profile on each composition, and a null profile counts as not
 * premium. Both callbacks go straight to their buttons without extra handling.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.utils.nonScaledSp

/**
 * A null profile with a default EpisodeModel renders the not-premium message, so this preview
 * never shows the tier-description text.
 */
@Preview
@Composable
fun UpgradeToPlusDialogPreview(){
    UpgradeToPlusDialog(null, EpisodeModel())
}

@Composable
fun UpgradeToPlusDialog(profile: UserProfile?,
                        episode: EpisodeModel,
                        title:String? = stringResource(R.string.need_more_label),
                        showDialog: Boolean = true,
                        onDismiss: () -> Unit = {},
                        onJoinClick: () -> Unit = {}){
    // When this is false, nothing is composed, so the Dialog leaves composition and disappears on
    // the next recomposition.
    if (showDialog) {
        // A null profile short-circuits to false, so guests get the same text as signed-in users
        // without premium access.
        val isPremium = profile?.hasPremiumAccess() ?: false
        // Both dismissal routes are shut: the back press is disabled and outside taps reach an
        // empty onDismissRequest. So the close button is the only way out, and the caller must
        // clear showDialog in onDismiss.
        Dialog(
            onDismissRequest = {

            },
            properties = DialogProperties(dismissOnBackPress = false)
        ){
            // Background and border use the same 8dp rounded shape, so the outline follows the
            // filled corners. Padding comes after both in the chain, so the 16dp inset applies to
            // the content inside the border rather than pushing the border inward.
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(background, shape = RoundedCornerShape(8.dp))
                .border(1.dp, magenta, shape = RoundedCornerShape(8.dp))
                .padding(16.dp)
            ){
                Column (horizontalAlignment = Alignment.CenterHorizontally){
                    Image(painter = painterResource(R.drawable.sword_logo_plus),
                        contentDescription = "logo")

                    Spacer(modifier = Modifier.height(10.dp))


                    // Passing null for title explicitly, instead of relying on the default, shows
                    // an empty header rather than the default label.
                    Text(text = title ?: "",
                        style = BravaLorTypography.header3.copy(color = magenta2,
                            fontSize = 28.nonScaledSp
                        ))

                    // Premium users see episode_requires_this_tier with the episode's tier options
                    // description filled into it. Everyone else sees the generic choose-tier
                    // message, which takes no arguments.
                    val label = if (isPremium){
                        stringResource(R.string.episode_requires_this_tier,
                            episode.tierOptionsDescription())
                    } else {
                        stringResource(R.string.choose_membership_tier_label)
                    }
                    Text(text = label,
                        style = BravaLorTypography.bodySmall.copy(color = Color.White,
                            fontSize = 14.nonScaledSp
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(vertical = 10.dp)
                        )

                    // Tapping join only calls onJoinClick and does not close the dialog, so the
                    // caller decides whether to hide it as well.
                    ReusableButton(text = stringResource(R.string.join_plus_now_label),
                        onClick = onJoinClick)
                }

            }
            // This Row is emitted after the Box inside the Dialog content, so it draws above it
            // where they overlap. The End arrangement with Top alignment puts the close icon in
            // the top-right corner.
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top){
                IconButton(onClick = onDismiss,
                    content = {
                        Image(painter = painterResource(R.drawable.icon_exit_close),
                            contentDescription = "close",
                            modifier = Modifier
                                .width(40.dp)
                                .height(40.dp)
                        )
                    })
            }
        }
    }
}
