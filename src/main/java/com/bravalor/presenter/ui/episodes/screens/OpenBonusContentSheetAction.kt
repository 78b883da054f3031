/*
 * Navigates to the gallery bottom sheet and percent-encodes the model's media URL, so characters
 * such as & or ? cannot break the route's query string.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.net.Uri
import androidx.navigation.NavHostController
import com.bravalor.data.datasource.episodes.models.BonusContentModel

private class OpenBonusContentSheetAction(
    private val navController: NavHostController,
    private val bonusContentModel: BonusContentModel,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("sheet?bonusContentUrl=" + Uri.encode(bonusContentModel.mediaUrl))
    }
}
