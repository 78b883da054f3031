/*
 * Builds the scrolling profile-information screen: a success popup, a profile-picture card and a
 * name/username card with a save button. The text fields are backed by TextFieldState objects
 * taken from the view model's formState. Typing writes back through change, and save validates the
 * whole form before sending the three values to changeName. Premium access on uiState.userProfile
 * decides the rest: whether the avatar is editable, whether the public-profile checkbox appears
 * and whether the username field is enabled. The popup's visibility is copied from
 * uiState.isInfoUpdated into saveable local state, and dismissing it resets the value through the
 * view model.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dsc.form_builder.TextFieldState
import com.bravalor.network.entities.User
import com.bravalor.network.entities.UserBody
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.textFieldCommonModifier
import com.bravalor.presenter.ui.profile.composables.CheckBoxWithText
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.utilities.UserUIState

/**
 * state goes only to UserAvatar, while every premium and visibility check reads uiState from the
 * view model, so the two sources can disagree.
 */
@Composable
fun ProfileInformationView(
    state: UserUIState?,
    viewModel: ProfileViewModel,
    onGoToJoin: () -> Unit
    ) {

    // remember has no key, so the form object from the first composition is kept even if a
    // different viewModel instance is passed later.
    val formState = remember {
        viewModel.formState
    }

    // Each lookup runs on every recomposition. first throws NoSuchElementException if no field has
    // that name, and the cast throws ClassCastException if the match is not a TextFieldState.
    val firstName =
        formState.fields.first { it.name == "first_name" } as TextFieldState
    val lastName = formState.fields.first { it.name == "last_name" } as TextFieldState
    val username = formState.fields.first { it.name == "username" } as TextFieldState

    // Recomposition happens on each new uiState value, and collection pauses while the lifecycle
    // is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Captured here because uploadProfilePicture is called from a lambda, where composition locals
    // cannot be read.
    val context = LocalContext.current

    // rememberSaveable keeps the flag across configuration changes.
    val infoUpdated = rememberSaveable { mutableStateOf(false) }

    // The effect restarts whenever isInfoUpdated changes, and a null value is treated as false.
    LaunchedEffect(uiState.isInfoUpdated) {
        infoUpdated.value = uiState.isInfoUpdated ?: false
    }

    // Padding comes before background, so the 20dp above and below is not painted with background.
    Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxSize()
            .background(background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Dismissing goes through the view model rather than clearing the local flag. The flag
        // changes only when uiState.isInfoUpdated changes and the effect above copies it.
        PopupWindowDialog(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            visible = infoUpdated.value,
            message = stringResource(R.string.your_information_updated_successfully),
            accentColor = success2,
            icon = R.drawable.check,
            onDismiss = {
                viewModel.resetInfoUpdated()
            }
        )

        Text(
            text = "Profile Information",
            style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20)),
        )

        Spacer(modifier = Modifier.height(20.dp))

        // clip comes before background so the translucent black fill takes the rounded shape.
        // padding comes after it so the 16dp inset is painted and the content sits inside it.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(black.copy(alpha = 0.6f)).padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Profile Picture",
                style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20)),
            )

            Text(
                text = "Your profile picture will appear in comments, lists and search",
                modifier = Modifier.padding(vertical = 10.dp),
                style =  BravaLorTypography.bodySmall.copy(fontSize = getNonScaledSp(14)),
            )
            Box(modifier = Modifier
                .padding(top = 28.dp)
                .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ){
                // Comparing with true makes a null userProfile count as no premium access, so
                // while the profile is absent the locked branch with the join button is shown.
                if (uiState.userProfile?.hasPremiumAccess() == true){
                    // The value UserAvatar hands to onUpdatePhoto is forwarded unchanged, together
                    // with the captured context.
                    UserAvatar(
                        userUIState = state,
                        editEnable = true,
                        onUpdatePhoto = {
                            viewModel.uploadProfilePicture(it, context)
                        }
                    )
                }else{
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ){
                        PrivateUserAvatar(modifier = Modifier.size(72.dp))
                        Spacer(modifier = Modifier.height(40.dp))
                        Text(
                            text = "Want to change your profile picture?",
                            style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(16)),
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // onGoToJoin is passed straight through, so the caller decides what
                        // joining does.
                        ButtonWithIcon(
                            text = "JOIN +PLUS NOW",
                            onClick = onGoToJoin
                        )
                    }
                }


            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(black.copy(alpha = 0.6f)).padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Profile Name",
                style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20)),
            )
            // Controlled field: the displayed text is read from the TextFieldState and every edit
            // goes back through change. The error text also comes from that state.
            CustomBasicTextField(
                modifier = textFieldCommonModifier,
                label = "First Name",
                errorMessage = firstName.errorMessage,
                placeholder = "Enter your first name",
                value = firstName.value,
                onValueChange = { firstName.change(it) }
            )

            CustomBasicTextField(
                modifier = textFieldCommonModifier,
                label = "Last Name",
                errorMessage = lastName.errorMessage,
                placeholder = "Enter your last name",
                value = lastName.value,
                onValueChange = { lastName.change(it) }
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "Username",
                style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20))
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "Create a Public Profile Name instead of the default above",
                style =  BravaLorTypography.header4.copy(fontSize = getNonScaledSp(14))
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Enabled only when publicProfile and premium access are both true, and a null profile
            // disables it. For example, a premium user with publicProfile false sees the field
            // disabled until the checkbox below is ticked and uiState reports true.
            CustomBasicTextField(
                modifier = textFieldCommonModifier,
                label = "Username",
                errorMessage = username.errorMessage,
                placeholder = "Enter a username",
                value = username.value,
                onValueChange = { username.change(it) },
                isEnabled = (uiState.userProfile?.publicProfile == true) && uiState.userProfile?.hasPremiumAccess() == true
            )

            // The whole public-profile section is omitted for non-premium users or a null profile,
            // so only premium users can change publicProfile from this screen.
            if (uiState.userProfile?.hasPremiumAccess() == true){
                Column(
                    modifier = Modifier
                        .padding(vertical = 20.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Public Profile",
                        style =  BravaLorTypography.header4
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    // checked comes from uiState rather than local state, so the box changes only
                    // after the view model publishes a new profile. onCheckedChange ignores its
                    // argument and sends the negation of the current value, so false sends true
                    // and null also sends true.
                    CheckBoxWithText(
                        checked = uiState.userProfile?.publicProfile ?: false,
                        content = {
                            Text(
                                text = "Allow other +PLUS members to see your username, profile photo and interactions",
                                modifier = Modifier
                                    .padding(end = 10.dp)
                                    .weight(1f),
                                style =  BravaLorTypography.footnote,
                            )
                        },
                        onCheckedChange = {
                            viewModel.changePublicProfile(!(uiState.userProfile?.publicProfile ?: false))
                        }
                    )
                }

            }
            Spacer(modifier = Modifier.height(40.dp))
            // If validate returns false, nothing is sent. Otherwise one User is built from the
            // current values of the three fields, including username even when that field is
            // disabled.
            ReusableButton(text = "SAVE CHANGES", onClick = {
                if (formState.validate()) viewModel.changeName(
                    UserBody(
                        User(
                            firstName = firstName.value,
                            lastName = lastName.value,
                            username = username.value
                        )
                    )
                )
            })
        }
        // Added as the last child of the outer scrolling Column, after the cards, and driven by
        // uiState.isLoading.
        LoadingIndicator(isLoading = uiState.isLoading)
    }
}
