/*
 * Immutable data for one benefit page, holding a drawable icon, a title and a description, each
 * with a placeholder default.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.annotation.DrawableRes
import com.bravalor.presenter.R

data class ItemBenefitsPager(
    @DrawableRes val icon: Int = R.drawable.star,
    val title: String = "Lorem Ipsum",
    val description: String = "Lorem Ipsum"
)
