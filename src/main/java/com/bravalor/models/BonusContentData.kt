/*
 * One page of bonus content; the defaults give no next page, no items and a zero total.
 */
package com.bravalor.models

import com.bravalor.data.datasource.episodes.models.BonusContentModel

data class BonusContentData(
    val nextPage: Int? = null,
    val bonusContents: List<BonusContentModel> = listOf(),
    val totalCount: Int = 0
)
