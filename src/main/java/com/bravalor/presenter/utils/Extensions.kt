/*
 * Maps a tier's priority and a payment method name to drawables and gradient brushes, adds
 * end-of-scroll loading hooks for lazy lists and grids, and supplies null-checking helpers and
 * text sizes that ignore the user's font scale. The end-of-scroll hooks derive a boolean from the
 * current layout and call the callback each time it turns true. Any value that is not matched
 * falls back to a default resource.
 */
package com.bravalor.presenter.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.bravalor.network.entities.Tier
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.goldGradient
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.theme.silverGradient

val Tier.getIcon: Int
    get() {
        // A priority outside 1 to 3 gets the same icon as priority 1.
        return when (priority) {
            1 -> R.drawable.plus_1
            2 -> R.drawable.plus_2
            3 -> R.drawable.plus_3
            else -> R.drawable.plus_1
        }
    }

val Tier.getLeadingIcon: Int
    get() {
        return when (priority) {
            1 -> R.drawable.trophy
            2 -> R.drawable.star_four
            3 -> R.drawable.crown_simple
            else -> R.drawable.trophy
        }
    }

val Tier.getBrush: Brush
    get() {
        return when (priority) {
            1 -> silverGradient
            2 -> gradient
            3 -> goldGradient
            else -> silverGradient
        }
    }

val String.paymentIcon: Int
    get() {
        // Matching is exact and case-sensitive, so any other name gets the "play_store" icon.
        return when (this) {
            "paypal" -> R.drawable.ic_paypal
            "stripe" -> R.drawable.ic_stripe
            "app_store" -> R.drawable.ic_apple_pay_logo
            "play_store" -> R.drawable.ic_google_pay
            else -> R.drawable.ic_google_pay
        }
    }

@Composable
fun LazyListState.OnEndReached(
    loadMore: () -> Unit
) {

    // derivedStateOf recomputes only when the layout info it reads changes. An empty list counts
    // as the end, so loadMore runs when nothing is visible.
    val shouldLoadMore = remember {
        derivedStateOf {
            val lastVisibleItem =
                layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf true

            // With 20 items, a last visible index of 19 gives true.
            lastVisibleItem.index ==
                    layoutInfo.totalItemsCount - 1
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow emits only distinct values, so loadMore runs once per change to true, not
        // on every scroll frame at the end.
        snapshotFlow { shouldLoadMore.value }
            .collect { if (it) loadMore() }
    }
}

@Composable
fun LazyGridState.OnEndReached(
    loadMore: () -> Unit,
) {

    val shouldLoadMore = remember {
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // An empty grid or one whose last visible item is the first never triggers loading
            if (lastVisibleItem != null && lastVisibleItem.index != 0) {
                lastVisibleItem.index == layoutInfo.totalItemsCount - 1
            } else false
        }
    }

    LaunchedEffect(shouldLoadMore) {
        snapshotFlow { shouldLoadMore.value }
            .collect { if (it) loadMore() }
    }
}

/**
 * Returns the non-null elements in their order. The closure must throw or return from an outer
 * scope because its type is Nothing.
 */
fun <T : Any> guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
    return if (elements.all { it != null }) {
        elements.filterNotNull()
    } else {
        closure()
    }
}


/**
 * If any element is null, the closure is skipped.
 */
fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}

/**
 * Dividing by fontScale cancels the user's setting. For example, 14f at a font scale of 1.5
 * becomes about 9.33sp, which renders like 14sp.
 */
val Float.nonScaledSp: TextUnit
    @Composable
    get() = (this / LocalDensity.current.fontScale).sp

val Int.nonScaledSp: TextUnit
    @Composable
    get() = (this.toFloat() / LocalDensity.current.fontScale).sp

val Double.nonScaledSp: TextUnit
    @Composable
    get() = (this / LocalDensity.current.fontScale).sp

/**
 * The call forms getNonScaledSp(14) and 14.getNonScaledSp() of nonScaledSp.
 */
@Composable
fun getNonScaledSp(value: Number): TextUnit = value.toDouble().nonScaledSp

@Composable
@JvmName("getNonScaledSpOf")
fun Number.getNonScaledSp(): TextUnit = toDouble().nonScaledSp
