/*
 * Names three login types, email, Google and Facebook, which HomeActivityUiState holds as
 * homeProviderType.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

enum class LoginType {
    EMAIL,
    GOOGLE,
    FACEBOOK
}
