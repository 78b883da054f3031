/*
 * Holds a single composable lambda, built when the object is first initialized, that draws the
 * search screen's back caret icon; callers use it through the Function2<Composer, Int, Unit> type
 * it is cast to.
 */
package com.bravalor.presenter.ui.home.search

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R

/**
 * Opting in is required because composableLambdaInstance is marked with the ComposeCompilerApi
 * annotation.
 */
@OptIn(ComposeCompilerApi::class)
object `ComposableSingletons$SearchScreenKt` {
    // White 16dp back caret shown on the search screen
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(116104461, false, @Composable {
            // The contentDescription lets accessibility services announce the icon as back;
            // passing null would hide it from them.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.caret_left),
                contentDescription = "back",
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
        }) as Function2<Composer, Int, Unit>
}
