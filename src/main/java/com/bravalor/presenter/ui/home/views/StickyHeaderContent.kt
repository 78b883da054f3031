/*
 * Draws the sticky header of the listen list: a horizontal row holding the episode filter and a
 * sort toggle, followed by an 8 dp spacer. The row is built directly on the composer with paired
 * start and end calls for groups and the layout node, so any added call must keep that nesting
 * balanced. Filter changes go to the view model. The toggle only sets the shared dialog flag to
 * true, the same flag that SortOptionsDismiss and SortByConfirmHandler set to false.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.home.components.EpisodesFilterComponent
import com.bravalor.presenter.ui.home.components.SortByToggle
import com.bravalor.presenter.ui.home.viewmodels.HomeViewUiState
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.theme.background

internal class StickyHeaderContent(
    private val uiState: HomeViewUiState,
    private val showSortOptionsDialog: MutableState<Boolean>,
    private val listenListViewModel: ListenListViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(stickyHeaderScope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: reuse the previous output
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1973673870,
                    changed,
                    -1,
                    "com.bravalor.presenter.ui.home.views.ListenListView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ListenListView.kt:256)"
                )
            }
            // The row is painted with the theme background colour; without it, list items
            // scrolling under the pinned header would show through.
            val modifier = Modifier.background(background)
            val verticalAlignment = Alignment.CenterVertically
            val horizontalArrangement = Arrangement.spacedBy(4.dp)

            // Row layout: filter component followed by the sort toggle
            composer.startReplaceableGroup(693286680)
            sourceInformation(composer, "CC(Row)P(2,1,3)90@4553L58,91@4616L130:Row.kt#2w3rfo")
            // The measure policy is built from the 4 dp spacing and vertical centring above and is
            // then set on the node.
            val measurePolicy = rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            sourceInformation(composer, "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh")
            // The key hash, composition locals and modifier materializer are captured before the
            // node starts, because the node updates below apply them.
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Constructor
            val skippableUpdate = modifierMaterializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new ComposeUiNode is created; on recomposition the existing
            // node is reused. Either way, the updates that follow act on that node.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insert or when it differs from the remembered value, so
            // an unchanged hash causes no node update.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // Materializes the background modifier onto the node before the row's children are
            // composed.
            skippableUpdate(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            sourceInformationMarkerStart(composer, -326681643, "C92@4661L9:Row.kt#2w3rfo")
            val rowScope: RowScope = RowScopeInstance

            // Filter changes reach the view model through a fresh EpisodeFilterChanged built on
            // every recomposition of the header.
            EpisodesFilterComponent(
                uiState.episodesListFilter,
                EpisodeFilterChanged(listenListViewModel),
                composer,
                0
            )

            // The order and sort field are read from the UI state on each pass, so the toggle
            // shows the latest state.
            val episodesOrderBy = uiState.episodesOrderBy
            val episodesSortedBy = uiState.episodesSortedBy
            // Remembered click handler, recreated only when the dialog state changes
            composer.startReplaceableGroup(1146949037)
            val dialogStateChanged = composer.changed(showSortOptionsDialog)
            var openSortBy = composer.rememberedValue()
            // Composer.Empty marks a slot that has nothing remembered yet. For example, the first
            // composition stores a new SortOptionsOpen, and later passes with the same
            // MutableState reuse that instance, which keeps the toggle's callback argument stable.
            if (dialogStateChanged || openSortBy == Composer.Empty) {
                openSortBy = SortOptionsOpen(showSortOptionsDialog)
                composer.updateRememberedValue(openSortBy)
            }
            composer.endReplaceableGroup()

            // The toggle never sorts by itself here; its callback only sets the dialog flag to
            // true.
            SortByToggle(
                episodesOrderBy,
                episodesSortedBy,
                true,
                openSortBy as () -> Unit,
                composer,
                384
            )
            sourceInformationMarkerEnd(composer)
            // These end calls close, in reverse order, the row content group, the node, the Layout
            // group and the Row group opened above, and they must stay paired with those starts.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The spacer is a separate child placed below the row, adding 8 dp of space under it.
            Spacer(Modifier.height(8.dp), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
