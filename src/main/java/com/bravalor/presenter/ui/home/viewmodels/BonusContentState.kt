/*
 * Holds one immutable snapshot of bonus content data: loading flag, share and saved-image URIs,
 * error text, an episode and its bonus items.
 */
package com.bravalor.presenter.ui.home.viewmodels

import android.net.Uri
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel

/**
 * With every default applied this is an idle, empty state; the generated copy() changes single
 * fields.
 */
data class BonusContentState(
    val isLoading: Boolean = false,
    val shareUri: Uri? = null,
    val imageSavedUri: Uri? = null,
    val errorMessage: String? = null,
    val episode: EpisodeModel? = null,
    val bonusContent: BonusContentModel? = null,
    val allBonusContent: List<BonusContentModel>? = null,
    val totalBonusContent: Int = 0,
)
