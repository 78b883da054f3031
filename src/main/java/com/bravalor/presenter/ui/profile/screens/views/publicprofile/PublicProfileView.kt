/*
 * Renders a user's profile page in its variants: a minimal view, a join prompt, a not-found
 * screen, the full profile with stat counters and activity previews, and a static footer.
 * ShowProfileView reads one UserProfile and two paging streams handed in by the caller. It draws
 * the header and three counters, then shows each activity section only while its feature flag is
 * on and its stream has items or is still in its first load. Comment taps go through
 * ShowProfileViewModel.doesCommentExist, section headers navigate through the optional
 * DestinationsNavigator, and episode taps go through a Context extension. The plain helper
 * functions map a member rating or a tier number to the icon, tint or brush these views draw.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.destinations.ProfileCommentsListDestination
import com.bravalor.presenter.ui.destinations.ProfileLikedEpisodesDestination
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.goldGradient
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.theme.gradientTransparentToBlack
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.ui.theme.silverGradient
import com.bravalor.presenter.ui.theme.white
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.PublicProfileAvatar
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.formatDate
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.utilities.UserUIState

/**
 * Fallback profile with a generic placeholder icon instead of an avatar, the username and two
 * subscription date lines. It takes no callbacks, so nothing on it reacts to taps.
 */
@Composable
fun MinimumProfileView(userProfile: UserProfile) {
    Column(
        modifier = Modifier
            .padding(horizontal = 22.dp, vertical = 0.dp)
            .background(background)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(85.dp))
        Icon(
            ImageVector.vectorResource(R.drawable.user_circle),
            contentDescription = "profile_picture",
            modifier = Modifier.size(110.dp),
            tint = lightGray
        )

        Spacer(modifier = Modifier.height(55.dp))

        Text(
            userProfile.username,
            style = BravaLorTypography.header2
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            buildAnnotatedString {
                append("+PLUS member since: ")
                withStyle(style = SpanStyle(color = Color.Gray)) {
                    // formatDate runs only when paidSubscriptionSince is set, and the grey
                    // SpanStyle covers just this date portion, leaving the label in the base
                    // bodySmall style.
                    append(userProfile.paidSubscriptionSince?.let { formatDate(date = it) })
                }
            },
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
            style = BravaLorTypography.bodySmall
        )

        // Drawn for every profile whatever subscriptionExpiresOn holds; the label is fixed text
        // and is not chosen from the date's value.
        Text(
            buildAnnotatedString {
                append("Membership expired on: ")
                withStyle(style = SpanStyle(color = Color.Gray)) {
                    append(userProfile.subscriptionExpiresOn?.let { formatDate(date = it) })
                }
            },
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
            style = BravaLorTypography.bodySmall
        )

        Spacer(modifier = Modifier.height(115.dp))
    }
}

/**
 * Join prompt shown in place of a profile. onJoinPlus defaults to null; the button still renders
 * then, but a tap does nothing because the callback is invoked through a null-checked call.
 */
@Composable
fun JoinPlusProfileView(onJoinPlus: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .background(background)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(100.dp))
        Image(
            painter = painterResource(id = R.drawable.sword_logo_plus),
            contentDescription = "logo"
        )

        Spacer(modifier = Modifier.height(2.dp))

        Text(
            "Join Sword and Scale +PLUS\nto access your public profile",
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
            style = BravaLorTypography.body.copy(fontSize = 16.getNonScaledSp())
        )

        Spacer(modifier = Modifier.height(20.dp))
        // The 40dp horizontal padding on this Box makes the button narrower than the 22dp margins
        // used by the text above.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(horizontal = 40.dp)
        ) {
            ReusableButton(text = "JOIN +PLUS NOW >", onClick = { onJoinPlus?.invoke() })
        }
        Spacer(modifier = Modifier.height(115.dp))
    }
}

/**
 * Error screen with no parameters and no retry action. fillMaxSize together with
 * Arrangement.Center and CenterHorizontally centres the 404 label and both messages in both
 * directions within the space the parent gives.
 */
@Composable
fun NotAccessProfileView() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            "404",
            modifier = Modifier,
            style = TextStyle(
                color = lightGray, fontSize = 120.getNonScaledSp(), fontFamily = raleway,lineHeight=25.sp
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            "Sorry, we couldn't load this page",
            modifier = Modifier,
            color = lightGray,
            style = BravaLorTypography.header4.copy(fontSize = 20.getNonScaledSp())
        )

        Spacer(modifier = Modifier.height(10.dp))
        Text(
            "Try again later",
            modifier = Modifier,
            color = lightGray,
            style = BravaLorTypography.body.copy(fontSize = 16.getNonScaledSp())
        )
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * Full profile screen. All data arrives as parameters and the only state created here is the
 * remembered scroll position, so a new UserProfile redraws everything from that object. When
 * navigator is null, both section-header taps do nothing because navigate is called through ?.
 */
@Composable
fun ShowProfileView(
    userProfile: UserProfile,
    navigator: DestinationsNavigator?,
    audioServiceHandler: AudioServiceHandler,
    comments: LazyPagingItems<EpisodeComment>,
    likedEpisodes: LazyPagingItems<EpisodeModel>,
    showProfileViewModel: ShowProfileViewModel
) {
    // Read once during composition and captured by the click lambdas below, which run later
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The outer Column owns the scroll for the whole screen. Only the inner header Column gets the
    // background colour, so the activity sections sit on whatever the parent draws.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .background(background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(40.dp))

            // publicProfile is a nullable Boolean compared with == true, so false and null both
            // take the private branch. The same test also decides the spacer height, the
            // PublicProfileAvatar and the member-since line, so all four agree.
            if (userProfile.publicProfile == true) {
                UserAvatar(
                    userUIState = UserUIState.from(userProfile)
                )
            } else {
                PrivateUserAvatar(modifier = Modifier.size(118.dp))
            }

            // A public profile gets 20dp after UserAvatar; the fixed 118dp private avatar is
            // followed by a larger 60dp gap.
            Spacer(modifier = Modifier.height(if (userProfile.publicProfile == true) 20.dp else 60.dp))

            Text(
                text = userProfile.username,
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
                style = BravaLorTypography.header2.copy(fontSize = 32.getNonScaledSp())
            )

            Spacer(modifier = Modifier.height(10.dp))

            if (userProfile.publicProfile == true) {
                // Receives the whole profile object, not selected fields.
                PublicProfileAvatar(userProfile)
            }
            // This spacer sits outside the if. A private profile therefore gets 10dp + 10dp = 20dp
            // between the username and the stats row, with no badge or date line between them.
            Spacer(modifier = Modifier.height(10.dp))

            if (userProfile.publicProfile == true) {
                Text(
                    buildAnnotatedString {
                        append("+PLUS member since: ")
                        withStyle(style = SpanStyle(color = Color.Gray)) {
                            // Same date formatting as in MinimumProfileView. Only the public
                            // branch shows it, and there is no expiry line here.
                            append(userProfile.paidSubscriptionSince?.let { formatDate(date = it) })
                        }
                    },
                    style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp())
                )

                Spacer(modifier = Modifier.height(20.dp))
            }

            // Three stat columns, each an icon and a count above a grey caption, spaced 20dp apart
            // and centred as a group. Only the middle column changes its icon and tint with the
            // data.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(
                    20.dp, alignment = Alignment.CenterHorizontally
                )
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.heart),
                            contentDescription = "",
                            modifier = Modifier.size(28.dp),
                            tint = white
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        // likesCount is shown through toString, so the raw number appears with no
                        // grouping or abbreviation.
                        Text(
                            text = userProfile.likesCount.toString(),
                            style = BravaLorTypography.footnote.copy(
                                fontSize = 13.getNonScaledSp(), fontWeight = FontWeight(700)
                            )
                        )
                    }

                    Text(
                        "Likes",
                        color = lightGray,
                        style = BravaLorTypography.caption1.copy(fontSize = 12.getNonScaledSp())
                    )
                }

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon and tint both come from helpers that branch on memberRating. A
                        // rating of -2 gives the dislike drawable in red, 0 gives the like
                        // drawable in white, and 5 gives the like drawable in green.
                        Icon(
                            ImageVector.vectorResource(getLikeIcon(userProfile)),
                            contentDescription = "",
                            modifier = Modifier.size(28.dp),
                            tint = getLikeIconColor(userProfile)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // The raw rating is printed, sign included, so -2 shows as "-2" next to
                        // the red dislike icon.
                        Text(
                            text = userProfile.memberRating.toString(),
                            style = BravaLorTypography.footnote.copy(
                                fontSize = 13.getNonScaledSp(), fontWeight = FontWeight(700)
                            )
                        )
                    }
                    Text(
                        "SAS Score",
                        color = lightGray,
                        style = BravaLorTypography.caption1.copy(fontSize = 12.getNonScaledSp())
                    )
                }

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.comment),
                            contentDescription = "",
                            modifier = Modifier.size(28.dp),
                            tint = white
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = userProfile.commentsCount.toString(),
                            style = BravaLorTypography.footnote.copy(
                                fontSize = 13.getNonScaledSp(), fontWeight = FontWeight(700 + 99)
                            )
                        )
                    }

                    Text(
                        "Comments",
                        color = lightGray,
                        style = BravaLorTypography.caption1.copy(fontSize = 12.getNonScaledSp())
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(45.dp))

        // A section appears only when its FlagsUtils flag is on and the paging stream either has
        // loaded items or is in its initial refresh. While the first page loads, itemCount is 0
        // but refresh is Loading, so the header shows. If that load ends with no items, or in
        // LoadState.Error with none, the whole section, header and trailing spacer included,
        // disappears on the next recomposition.
        if (FlagsUtils.myProfileShowComments && (comments.itemCount > 0 || comments.loadState.refresh is LoadState.Loading)) {
            // Opens the full comments list for this username and url; a null url is replaced by an
            // empty string before it is passed.
            UserInteractionSectionHeader(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = stringResource(R.string.comments),
                onClick = {
                    navigator?.navigate(
                        ProfileCommentsListDestination(
                            userProfile.username, userProfile.url ?: ""
                        )
                    )
                })

            // A tapped comment does not navigate directly. When comment.id is non-null, it is
            // turned into a String and given to ShowProfileViewModel.doesCommentExist along with a
            // CommentLookupResultHandler, which holds the navigator, the comment and the captured
            // context and receives the lookup result. A comment with a null id ignores the tap.
            Preview10Comments(comments, { comment ->
                comment.id?.let {
                    showProfileViewModel.doesCommentExist(
                        it.toString(), CommentLookupResultHandler(navigator, comment, context)
                    )
                }
            })

            Spacer(modifier = Modifier.height(33.dp))
        }

        // Same visibility rule as the comments section, applied to the liked-episodes stream and
        // its own flag.
        if (FlagsUtils.myProfileLikedEpisode && (likedEpisodes.itemCount > 0 || likedEpisodes.loadState.refresh is LoadState.Loading)) {
            UserInteractionSectionHeader(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = stringResource(R.string.liked_episodes),
                onClick = {
                    navigator?.navigate(
                        ProfileLikedEpisodesDestination(
                            userProfile.username, userProfile.url ?: ""
                        )
                    )
                })
            Spacer(modifier = Modifier.height(20.dp))
            // isLoggedInUser comes from the viewed profile's id: -1 yields false and any other id
            // yields true. hasPremiumAccess is also taken from the viewed profile. Episode taps
            // open the detail screen through the Context extension goToEpisodeDetail, not the
            // navigator, so they still work when navigator is null.
            Preview10LikedEpisodes(
                likedEpisodes,
                audioServiceHandler,
                isLoggedInUser = userProfile.id != -1,
                hasPremiumAccess = userProfile.hasPremiumAccess(),
                onNavigateToDetail = { context.goToEpisodeDetail(it) }
            )

            Spacer(modifier = Modifier.height(33.dp))
        }
    }
}

/**
 * Maps the sign of memberRating to a tint: red below zero, white at exactly zero, green above.
 * getLikeIcon splits only at zero, so zero and positive ratings share the like icon and differ
 * only in colour.
 */
fun getLikeIconColor(userProfile: UserProfile): Color {
    return if (userProfile.memberRating < 0) {
        Color.Red
    } else if (userProfile.memberRating == 0) {
        Color.White
    } else {
        Color.Green
    }
}

/**
 * Returns a drawable resource id: ic_dislike for negative ratings, ic_like for zero and above. The
 * caller loads it with ImageVector.vectorResource, so both resources must be vector drawables.
 */
fun getLikeIcon(userProfile: UserProfile): Int {
    return if (userProfile.memberRating < 0) {
        R.drawable.ic_dislike
    } else {
        R.drawable.ic_like
    }
}

/**
 * enablePublicMode is checked first, and only an explicit false overrides the tier with
 * gradientTransparentToBlack; null and true both fall through to the tier mapping. Tiers 1, 2 and
 * 3 map to silverGradient, gradient and goldGradient, while null or any other value such as 0 or 4
 * falls back to silverGradient, like tier 1. Example: tier 3 with enablePublicMode false yields
 * gradientTransparentToBlack.
 */
fun getUserTierBrush(tier: Int?, enablePublicMode: Boolean? = true): Brush {
    if (enablePublicMode == false) {
        return gradientTransparentToBlack;
    }
    return when (tier) {
        1 -> silverGradient
        2 -> gradient
        3 -> goldGradient
        else -> silverGradient
    }
}

/**
 * Same tier numbering as getUserTierBrush but with no public-mode switch. Tier 1 gives trophy, 2
 * gives star_four and 3 gives crown_simple, while null or any other value also gives trophy, so an
 * unknown tier looks like tier 1.
 */
fun getUserTierIcon(tier: Int?): Int {
    return when (tier) {
        1 -> R.drawable.trophy
        2 -> R.drawable.star_four
        3 -> R.drawable.crown_simple
        else -> R.drawable.trophy
    }
}

/**
 * Footer made of a divider, logo, fixed description, social icons, store badges and magenta
 * labels. It takes no parameters and draws the same content every time. The Column has its own
 * verticalScroll, independent of any scroll in its parent.
 */
@Composable
fun FooterPublicProfile() {
    Column(
        modifier = Modifier
            .background(background)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Divider(
            thickness = 1.dp,
            color = magenta
        )

        Spacer(modifier = Modifier.height(40.dp))

        Image(
            painter = painterResource(id = R.drawable.ic_sword_logo),
            contentDescription = "",
            modifier = Modifier.size(52.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = "Sword and Scale, which debuted in 2013, covers the underworld of criminal activity and the demented minds that perform the most despicable and unthinkable actions.",
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
            style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Only the " About Us " span is magenta. The spaces around it sit inside the styled span,
        // so the plain text on either side needs no spacing of its own.
        Text(
            text = buildAnnotatedString {
                append("Get to know more about Sword and Scale at our")
                withStyle(style = SpanStyle(color = magenta)) {
                    append(" About Us ")
                }
                append("page")
            },
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
            style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The three 36dp social icons are spaced 35dp apart and centred as a group, all in the
        // same magenta tint.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(
                35.dp, alignment = Alignment.CenterHorizontally
            )
        ) {
            Icon(
                ImageVector.vectorResource(R.drawable.facebook_logo_icon),
                contentDescription = "",
                modifier = Modifier.size(36.dp),
                tint = magenta
            )
            Icon(
                ImageVector.vectorResource(R.drawable.instagram_logo_icon),
                contentDescription = "",
                modifier = Modifier.size(36.dp),
                tint = magenta
            )
            Icon(
                ImageVector.vectorResource(R.drawable.twitter_logo),
                contentDescription = "",
                modifier = Modifier.size(36.dp),
                tint = magenta
            )

        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            "Get Our App On",
            style = BravaLorTypography.headline.copy(fontSize = 16.getNonScaledSp())
        )

        Spacer(modifier = Modifier.height(11.dp))

        // Both store images get weight(1f), so after the 34dp side padding they split the row
        // width equally, whatever their intrinsic sizes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 34.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_app_store),
                contentDescription = "",
                modifier = Modifier.weight(1f)
            )
            Image(
                painter = painterResource(id = R.drawable.img_play_store),
                contentDescription = "",
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(modifier = Modifier.height(22.dp))

        // spacedBy(13.dp) puts the same gap between each of the five texts, so no separate Spacer
        // calls are needed.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(13.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Contact Us",
                color = magenta,
                style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
                textAlign = TextAlign.Center
            )

            Text(
                "Privacy Policy",
                color = magenta,
                style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
                textAlign = TextAlign.Center
            )

            Text(
                "Terms & Conditions",
                color = magenta,
                style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
                textAlign = TextAlign.Center
            )

            Text(
                "Support",
                color = magenta,
                style = BravaLorTypography.bodySmall.copy(fontSize = 14.getNonScaledSp()),
                textAlign = TextAlign.Center
            )

            Text(
                "Copyright © 2023 Example Studios. All rights reserved.",
                color = lightGray,
                style = BravaLorTypography.caption2.copy(fontSize = 11.getNonScaledSp()),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Title of a profile section with a caret; a tap anywhere on the row calls onClick.
 */
@Composable
fun UserInteractionSectionHeader(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // clickable comes after the caller's modifier and fillMaxWidth, so padding passed in by the
    // caller lies outside the tap area. Everything inside it, title and caret alike, responds to a
    // tap.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = BravaLorTypography.header4.copy(fontSize = 20.getNonScaledSp())
        )
        // contentDescription is null, so accessibility services skip the decorative caret and
        // announce only the title text.
        Icon(
            ImageVector.vectorResource(R.drawable.caret_right),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = white
        )
    }
}
