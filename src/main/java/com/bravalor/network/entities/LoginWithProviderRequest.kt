/*
 * Request body carrying only the provider chosen for login.
 */
package com.bravalor.network.entities

data class LoginWithProviderRequest(
    val provider: Provider
)
