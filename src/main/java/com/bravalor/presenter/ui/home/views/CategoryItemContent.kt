/*
 * Draws one entry of the category row inside a lazy list. It first records whether the item scope
 * and index changed, and skips the body when nothing did and the composer allows it. Otherwise it
 * draws a PodcastSelector for items[index], marked as selected when its id matches the selected
 * category. Taps on it go to a CategoryClick.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.ui.home.components.PodcastSelector
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel

class CategoryItemContent(
    private val items: List<CategoryModel>,
    private val categorySelected: CategoryModel?,
    private val listenListViewModel: ListenListViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed

        // Record which parameters changed so the item can be skipped when nothing did
        if (changed and 14 == 0) {
            // The bits under mask 14 record the scope: 4 if the composer saw it change, 2 if not.
            // The index bits under mask 112 use 32 and 16 the same way.
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 112 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (dirty and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            // The index runs from 0 until items.size, the count CategoryRowScope passes for this
            // same list, so the lookup stays in bounds.
            val item = items[index]
            // Selection compares ids, not instances, so an equal-id copy still shows as selected.
            // A new CategoryClick is built on every pass.
            PodcastSelector(
                item,
                PaddingValues(end = 10.dp),
                categorySelected?.id == item.id,
                CategoryClick(
                    categorySelected,
                    listenListViewModel
                ),
                composer,
                56,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
