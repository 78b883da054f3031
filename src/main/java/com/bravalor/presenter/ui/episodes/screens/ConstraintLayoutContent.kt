/*
 * Builds the children of a ConstraintLayout for one bonus-content page as a reusable composable
 * lambda. From the top down it stacks a swipe controller, the title and description, the tag chips
 * and a fixed bottom spacer. It links the swipe actions to the shared position and view models,
 * and derives visibility flags from the swipe and full-screen states. The scope, tracker and
 * helpers callback must come from the same ConstraintLayout, because this content resets that
 * scope and reports helper changes back.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.ui.episodes.activities.BonusContentDescription
import com.bravalor.presenter.ui.episodes.composables.BonusContentTags
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val bonusContent: BonusContentModel,
    private val descriptionTextScrollState: ScrollState,
    private val showOrHideSwipeController: MutableState<Boolean>,
    private val currentPosition: MutableIntState,
    private val watchUIState: State<BonusContentState>,
    private val videoViewModel: VideoViewModel,
    private val bonusContentViewModel: BonusContentViewModel,
    private val isFullScreen: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(scope) {
            // Writing the tracker on every composition lets any reader of contentTracker be
            // invalidated whenever this content recomposes.
            contentTracker.value = Unit
            // The hash is captured before the reset so it can be compared with the value after
            // every constraint below is rebuilt.
            val helpersHashCode = scope.helpersHashCode
            scope.reset()
            val (content, sheetContent, bottomSheet, tagChips) = createRefs()

            val contentModifier = Modifier.constrainAs(content) {
                top.linkTo(parent.top)
            }

            // Swiping forward is allowed only below the last index. With totalBonusContent 5,
            // position 3 gives 3 < 4, which is true, and position 4 gives false; a total of 0
            // always blocks it. Swiping back is allowed from position 1 up, and the whole
            // controller is disabled while showOrHideSwipeController is true.
            SwipePageController(
                swipeBackAction = SwipeBackAction(
                    videoViewModel = videoViewModel,
                    currentPosition = currentPosition,
                    bonusContentViewModel = bonusContentViewModel
                ),
                swipeNextAction = SwipeNextAction(
                    videoViewModel = videoViewModel,
                    currentPosition = currentPosition,
                    watchUIState = watchUIState,
                    bonusContentViewModel = bonusContentViewModel
                ),
                canSwipeNext = currentPosition.intValue < watchUIState.value.totalBonusContent - 1,
                canSwipeBack = currentPosition.intValue > 0,
                disabled = showOrHideSwipeController.value,
                modifier = contentModifier
            )

            // A null title or description becomes an empty string. Controllers hide only when
            // showOrHideSwipeController is true and the screen is not full screen.
            BonusContentDescription(
                title = bonusContent.title ?: "",
                description = bonusContent.description?.trim()?.toString() ?: "",
                scrollState = descriptionTextScrollState,
                hideControllers = showOrHideSwipeController.value && !isFullScreen.value,
                modifier = Modifier.constrainAs(sheetContent) {
                    // Linking both edges places this block between the swipe controller and the
                    // tags.
                    top.linkTo(content.bottom)
                    bottom.linkTo(bottomSheet.top)
                })

            BonusContentTags(
                modifier = Modifier
                    .constrainAs(bottomSheet) {
                        bottom.linkTo(tagChips.top)
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                hideControllers = showOrHideSwipeController.value && !isFullScreen.value,
                tags = bonusContent.tags
            )

            // The height is 125 + 16 = 141 dp, and the spacer is anchored to the parent bottom, so
            // the tags linked above it sit at least that far from the bottom.
            val bottomSpacerModifier = Modifier
                .constrainAs(tagChips) {
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .height(125.dp + 16.dp)

            Spacer(modifier = bottomSpacerModifier)

            // SideEffect delays onHelpersChanged until this composition is applied, and the
            // callback runs only when rebuilding the constraints changed the helpers hash.
            if (scope.helpersHashCode != helpersHashCode) {
                SideEffect(onHelpersChanged)
            }
        }
    }
}
