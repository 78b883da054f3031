/*
 * Shares a bonus-content image through the view model, in the given scope and context, and then
 * closes the bottom sheet.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import androidx.navigation.NavHostController

import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel

import kotlinx.coroutines.CoroutineScope

internal class ShareImageAction(
    private val bonusContentViewModel: BonusContentViewModel,
    private val bonusContentUrl: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        bonusContentViewModel.shareImage(
            bonusContentImage = bonusContentUrl,
            scope = scope, context = context
        )
        // This runs as soon as shareImage returns, so the sheet closes without waiting for any
        // work shareImage started in scope.
        closeBottomSheet(navController)
    }
}
