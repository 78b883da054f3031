/*
 * Immutable screen state for an episode's bonus contents, replaced as a whole through copy by the
 * view model.
 */
package com.bravalor.presenter.ui.episodes.viewmodels

import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.episodes.composables.tagselector.SelectableBonusContentTag

/**
 * A null nextPage blocks fetching, and a tag change resets it to 1.
 */
data class BonusContentState(
  val isLoading: Boolean = false,
  val nextPage: Int? = null,
  val isFetching: Boolean? = false,
  val bonusContents: List<BonusContentModel> = emptyList(),
  val episode: EpisodeModel? = null,
  val bonusContentTags: List<String>? = null,
  val selectedBonusTags: List<SelectableBonusContentTag>? = emptyList(),
  val userProfile: UserProfile? = null,
)
