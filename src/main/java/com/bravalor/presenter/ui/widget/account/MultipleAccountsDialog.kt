/*
 * Shows a blocking dialog built around the profile's subscription holder. It displays that
 * holder's email and offers to log in with the holder's sign-in method or to buy a subscription.
 * MultipleAccountsDialog reads profile.subscriptionHolder and derives two flags, for the google
 * and facebook providers. Those flags choose the warning text, which login buttons appear and
 * whether the logout hint is shown. Every action goes back to the caller through the lambda
 * parameters, except the footer link. That link reads the shared top-level text annotation and
 * calls Context.sendMail directly.
 */
package com.bravalor.presenter.ui.widget.account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.SocialButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.ui.theme.textWhite
import com.bravalor.presenter.ui.theme.white
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Renders the dialog with a default UserProfile; it shows up in the preview only if that profile
 * has a subscription holder with an email, because the composable draws nothing otherwise.
 */
@Preview
@Composable
fun MultipleAccountsDialogPreview() {
    MultipleAccountsDialog(UserProfile())
}

/**
 * showDialog defaults to true, so a caller that passes only a profile gets the dialog whenever the
 * holder has an email; every callback defaults to a no-op.
 */
@Composable
fun MultipleAccountsDialog(
    profile: UserProfile?,
    showDialog: Boolean = true,
    onClose: () -> Unit = {},
    onLoginNowClick: () -> Unit = {},
    onBuySubscription: () -> Unit = {},
    onGoogleLoginClick: () -> Unit = {},
    onFacebookLoginClick: () -> Unit = {},
) {
    // Read here during composition because the footer's onClick runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    if (showDialog && profile != null) {
        // Without a holder email the function emits nothing, even when showDialog is true.
        if (profile.subscriptionHolder?.email != null) {
            val providers = profile.subscriptionHolder?.providerNames
            // contains is an exact element match, so only the names google and facebook, written
            // exactly so, set these flags; a null provider list leaves both false, and the dialog
            // takes the email path.
            val isGoogle = providers?.contains("google") ?: false
            val isFacebook = providers?.contains("facebook") ?: false

            // Dismiss requests are ignored and back press is disabled, so the dialog stays until
            // the caller recomposes with showDialog false or a null profile, for example in
            // response to onClose.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false
                )
            ) {
                // Box stacks its children: the Column holds the content, and the Row added after
                // it draws the close button on top, anchored to the top end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = background, shape = RoundedCornerShape(8.dp))
                        .border(width = 1.dp, color = magenta, shape = RoundedCornerShape(8.dp))
                        .padding(14.dp)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Spacer(modifier = Modifier.height(20.dp))
                        Icon(
                            painter = painterResource(R.drawable.error_outline),
                            contentDescription = "logo",
                            modifier = Modifier.Companion.size(32.dp),
                            tint = alert
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        Text(
                            text = stringResource(R.string.multiple_accounts_detected),
                            textAlign = TextAlign.Companion.Center,
                            style = BravaLorTypography.header3.copy(
                                color = white,
                                fontSize = getNonScaledSp(28),
                                lineHeight = getNonScaledSp(30)
                            ),
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // Social wording is used when either flag is set, but the brand string
                        // joins every provider name, not just the two social ones. Example:
                        // [google, password] gives Google/Password, and [facebook] gives Facebook.
                        val multipleAccountWarningText = if (isGoogle || isFacebook) {
                            // Provider names joined with "/", each with a capitalized first letter
                            val socialBrand = providers?.joinToString("/") { provider ->
                                provider.replaceFirstChar { it.uppercaseChar() }
                            } ?: ""
                            // The joined names fill the format argument of the social warning
                            // string.
                            stringResource(R.string.multiple_account_social_warning, socialBrand)
                        } else {
                            stringResource(R.string.multiple_account_email_warning)
                        }
                        Text(
                            text = multipleAccountWarningText,
                            style = BravaLorTypography.bodySmall.copy(
                                color = Color.Companion.White,
                                fontSize = getNonScaledSp(16)
                            )
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // Aligned to the start edge, unlike the centered items above it.
                        Text(
                            text = "${profile.subscriptionHolder?.email}",
                            modifier = Modifier.Companion.align(Alignment.Companion.Start),
                            style = BravaLorTypography.bodySmall.copy(
                                color = Color.Companion.Magenta,
                                fontSize = 18.sp
                            )
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // Uses the top-level text, where only the "contact support" span carries
                        // the contact tag. "or " takes offsets 0 to 2, so taps at offsets 3 to 17
                        // return that annotation and open the mail composer. Taps elsewhere get an
                        // empty list and do nothing.
                        ClickableText(
                            text = text,
                            modifier = Modifier.Companion.align(Alignment.Companion.Start),
                            style = BravaLorTypography.body.copy(fontSize = 18.sp),
                            onClick = { offset ->
                                text.getStringAnnotations("contact", offset, offset)
                                    .firstOrNull()?.apply {
                                        // apply runs only when an annotation was found; its
                                        // receiver, the annotation itself, is not read.
                                        context.sendMail(
                                            to = "support@mail.example",
                                            subject = "Support"
                                        )
                                    }
                            }
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // With no social provider the user is sent to the regular login. Otherwise
                        // one button appears per matched provider, so a holder with both gets
                        // both, each followed by a 12dp gap.
                        if (!isGoogle && !isFacebook) {
                            ReusableButton(
                                text = stringResource(R.string.log_in_now),
                                onClick = onLoginNowClick,
                            )
                            Spacer(modifier = Modifier.height(20.dp))
                        } else {
                            if (isGoogle) {
                                SocialButton(
                                    text = stringResource(R.string.sign_with_google),
                                    onClick = onGoogleLoginClick,
                                    backgroundColor = Color.Companion.White,
                                    fontColor = mediumGray.copy(alpha = 0.54f),
                                    icon = R.drawable.google_icon
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                            if (isFacebook) {
                                SocialButton(
                                    text = stringResource(R.string.continue_facebook),
                                    onClick = onFacebookLoginClick,
                                    backgroundColor = Color(0xFF1877F2),
                                    icon = R.drawable.facebook_logo
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                        }
                        // Shown in every branch, below whichever login buttons were chosen.
                        OutlinedButton(
                            onClick = onBuySubscription,
                            modifier = Modifier.Companion
                                .fillMaxWidth()
                                .height(38.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color.Companion.Black.copy(alpha = 0.7f)
                            ),
                            border = BorderStroke(
                                1.dp,
                                magenta,
                            ),
                            content = {
                                Row(
                                    verticalAlignment = Alignment.Companion.CenterVertically,
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.add_circle),
                                        contentDescription = "Buy subscription",
                                        tint = textWhite,
                                        modifier = Modifier.size(24.dp)
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = "Buy Subscription",
                                        style = BravaLorTypography.body.copy(fontSize = 18.sp),
                                    )
                                }
                            }
                        )
                        // The logout and reset-password hint goes only with the email path, using
                        // the same condition that chose the log-in-now button.
                        if (!isGoogle && !isFacebook) {
                            Spacer(modifier = Modifier.height(20.dp))
                            Text(
                                text = stringResource(R.string.logout_and_reset_password),
                                textAlign = TextAlign.Companion.Center,
                                style = BravaLorTypography.bodySmall.copy(
                                    color = lightGray,
                                    fontSize = getNonScaledSp(14),
                                    lineHeight = getNonScaledSp(20)
                                )
                            )
                        }
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                    Row(
                        modifier = Modifier.Companion.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Companion.Top
                    ) {
                        // Only reports the tap; whether the dialog closes is up to the caller,
                        // since this composable never hides itself.
                        IconButton(onClick = onClose, content = {
                            Icon(
                                painter = painterResource(id = R.drawable.close),
                                contentDescription = "logo",
                                tint = white
                            )
                        })
                    }
                }
            }
        }
    }
}

/**
 * Opens an email composer addressed to one recipient with the given subject. The message/rfc822
 * type limits matching activities to ones that declare that MIME type for ACTION_SEND. When none
 * is installed, startActivity throws ActivityNotFoundException, which is printed. Any other
 * Throwable is printed too, so a tap on the footer link never passes an exception up to the UI.
 */
fun Context.sendMail(to: String, subject: String) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        // EXTRA_EMAIL expects a String array, even for a single address.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_CC, "")
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}

// Footer text; the "contact support" span is tagged so taps on it can be detected
val text = buildAnnotatedString {
    // Built once as a top-level value, so every dialog instance shares this string. Color, size
    // and weight set in these spans override the ClickableText style for the covered characters.
    withStyle(style = SpanStyle(
        color = textWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.W600
    )) {
        append("or ")
    }
    // Everything appended between this push and the pop() below gets the contact tag. The tag must
    // match the one ClickableText queries, or taps on the link would find nothing.
    pushStringAnnotation(
        tag = "contact",
        annotation = "contact"
    )
    withStyle(style = SpanStyle(
        color = textWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.W400,
        textDecoration = TextDecoration.Underline
    )) {
        append("contact support")
    }
    // Closing the annotation here keeps the trailing sentence untagged, so taps on it do not open
    // mail.
    pop()
    withStyle(style = SpanStyle(
        color = textWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.W600
    )) {
        append(" if you think this was an error.")
    }
}
