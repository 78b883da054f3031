/*
 * Shows the notification settings section of the profile screen: a scrollable page with one panel
 * for e-mail settings and one for push settings, both built from the current user's profile in the
 * view model's UI state. Every checkbox change becomes a map from attribute name to the new
 * Boolean, which is handed to the view model's changeNotificationSettings. The whole section
 * renders only when the account notification flag is on, and it reloads the user whenever the
 * screen resumes. On Android 13 and later, the push panel also checks the notification permission
 * and offers a link to the app's system settings when the permission is not granted.
 */
package com.bravalor.presenter.ui.profile.screens.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.profile.composables.CheckBoxWithText
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.ui.widget.ComposeLifeCycle
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun NotificationsView(viewModel: ProfileViewModel) {
  // When the flag is off, this composable draws nothing at all, not even the loading indicator.
  if (FlagsUtils.accountNotification) {
    ComposeLifeCycle(onEvent = { _, event ->
      when (event) {
        Lifecycle.Event.ON_RESUME -> {
          // This reloads the profile on every resume, including when the user comes back from the
          // app settings page that openAppSettings launches.
          viewModel.fetchCurrentUser()
        }

        else -> Unit
      }
    })
    // This collects the UI state only while the lifecycle is at least STARTED, so a recomposition
    // reads the latest profile and loading flag.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    Column(
      modifier = Modifier
        .padding(vertical = 20.dp)
        .fillMaxSize()
        .background(background)
        .verticalScroll(rememberScrollState())
    ) {
      Text("Notifications", style = BravaLorTypography.header4.copy(fontSize = 20.getNonScaledSp()))
      Spacer(modifier = Modifier.height(20.dp))
      // Both panels share the same callback, so a single settings call can carry either one key or
      // every key of a panel.
      EmailSettings(
        state.value.userProfile,
        onChangeNotification = {
          viewModel.changeNotificationSettings(it)
        }
      )
      Spacer(modifier = Modifier.height(20.dp))
      PushSettings(
        state.value.userProfile,
        onChangeNotification = {
          viewModel.changeNotificationSettings(it)
        }
      )
    }
    // This sits outside the scrolling column, so it does not scroll with the settings.
    LoadingIndicator(isLoading = state.value.isLoading)
  }
}

@Composable
fun EmailSettings(profile: UserProfile?, onChangeNotification: (HashMap<String, Boolean>) -> Unit) {
  Column(modifier = Modifier
    .fillMaxWidth()
    .clip(RoundedCornerShape(8.dp))
    .background(black.copy(alpha = 0.6f))
    .padding(horizontal = 16.dp, vertical = 16.dp)) {
    Text("E-mail", style = BravaLorTypography.header4.copy(fontSize = 20.getNonScaledSp()))
    Spacer(modifier = Modifier.height(20.dp))
    // The master box is checked only when every setting is true; a null profile or null list gives
    // false, while an empty list gives true. For example, settings [a=true, b=false] leave it
    // unchecked, and tapping it sends {a=true, b=true}.
    CheckBoxWithText(
      checked = profile?.emailNotificationSettings?.all { it.value } ?: false,
      content = { Text("All notifications", style = BravaLorTypography.caption1.copy(fontSize = 14.sp)) },
      onCheckedChange = { checked ->
        // Apply the new value to every e-mail setting at once
        val newEmailNotifications = profile?.emailNotificationSettings?.let { settings ->
          HashMap(settings.associate { it.attributeName to checked })
        }
        if (newEmailNotifications != null) {
          onChangeNotification(newEmailNotifications)
        }
      })
    HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = mediumGray)
    // Each setting gets one row, and a null profile or list draws no rows. A row's value comes
    // only from the profile, so the box changes only after the updated profile arrives in the
    // state.
    profile?.emailNotificationSettings?.forEach { notificationSettings ->
      Column {
        // A row change sends a one-entry map that holds only its own attributeName, and it leaves
        // the other settings out.
        CheckBoxWithText(
          checked = notificationSettings.value,
          content = {
            Column(modifier = Modifier.fillMaxWidth(0.8f)) {
              Text(notificationSettings.label, style = BravaLorTypography.caption1.copy(fontSize = 14.sp))
              Spacer(modifier = Modifier.height(4.dp))
              Text(
                notificationSettings.description,
                color = lightGray,
                style = BravaLorTypography.footnote
              )
            }
          },
          onCheckedChange = {
            onChangeNotification(hashMapOf(Pair(notificationSettings.attributeName, it)))
          })
        Spacer(modifier = Modifier.height(20.dp))
      }
    }
  }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PushSettings(profile: UserProfile?, onChangeNotification: (HashMap<String, Boolean>) -> Unit) {
  val context = LocalContext.current
  // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices get
  // null here and never see the warning below.
  val notificationPermission =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS) else null
  Column(modifier = Modifier
    .fillMaxWidth()
    .clip(RoundedCornerShape(8.dp))
    .background(black.copy(alpha = 0.6f))
    .padding(horizontal = 16.dp, vertical = 16.dp)) {
    Text("Push", style = BravaLorTypography.header4.copy(fontSize = 20.getNonScaledSp()))
    Spacer(modifier = Modifier.height(20.dp))

    // Comparing with false skips the warning both when the permission is granted and when the
    // state is null on older devices.
    if (notificationPermission?.status?.isGranted == false) {
      val annotatedText = buildAnnotatedString {
        append("WARNING: Push notifications are currently disabled. To enable them, ")
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
          append("tap here.")
        }
      }
      Text(
        text = annotatedText,
        modifier = Modifier.clickable {
          // Tapping the warning opens the system settings page instead of requesting the
          // permission in place.
          openAppSettings(context)
        },
        color = alert,
        style = BravaLorTypography.footnote
      )
      Spacer(modifier = Modifier.height(20.dp))
    }

    // This follows the same all-or-nothing logic as the e-mail master box: every push attribute is
    // set to the tapped value in a single map.
    CheckBoxWithText(
      checked = profile?.pushNotificationSettings?.all { it.value } ?: false,
      content = { Text("All notifications", style = BravaLorTypography.caption1.copy(fontSize = 14.sp)) },
      onCheckedChange = { checked ->
        // Apply the new value to every push setting at once
        val newPushNotifications = profile?.pushNotificationSettings?.let { settings ->
          HashMap(settings.associate { it.attributeName to checked })
        }
        if (newPushNotifications != null) {
          onChangeNotification(newPushNotifications)
        }
      })
    HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = mediumGray)
    // Push rows behave the same as e-mail rows, and each toggle reports only its own attribute.
    profile?.pushNotificationSettings?.forEach { notificationSettings ->
      Column {
        CheckBoxWithText(
          checked = notificationSettings.value,
          content = {
            Column(modifier = Modifier.fillMaxWidth(0.8f)) {
              Text(notificationSettings.label, style = BravaLorTypography.caption1.copy(fontSize = 14.sp))
              Spacer(modifier = Modifier.height(4.dp))
              Text(
                notificationSettings.description,
                color = lightGray,
                style = BravaLorTypography.footnote
              )
            }
          },
          onCheckedChange = {
            onChangeNotification(hashMapOf(Pair(notificationSettings.attributeName, it)))
          })
        Spacer(modifier = Modifier.height(20.dp))
      }
    }
  }
}

private fun openAppSettings(context: Context) {
  // The "package" URI built from this app's package name makes the details settings action open
  // this app's own page.
  val intent = Intent(
    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
    Uri.fromParts("package", context.packageName, null)
  )
  context.startActivity(intent)
}
