/*
 * Holds two composable lambdas that are each created once and shared through getters with backtick
 * names. The first is an empty content block. The second draws a 16 dp white left-caret icon with
 * the description "back". Because they live in an object, callers reuse the same lambda instances
 * instead of building new ones each time.
 */
package com.bravalor.presenter.ui.authentication

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R

internal object ComposableSingletons {
  internal object AuthenticationScreenKt {
    private val lambda1: @Composable () -> Unit = {}

    private val lambda2: @Composable () -> Unit = {
      Icon(
          imageVector = ImageVector.vectorResource(id = R.drawable.caret_left),
          contentDescription = "back",
          modifier = Modifier.size(size = 16.dp),
          tint = Color.White
      )
    }

    internal val `lambda-1`: @Composable () -> Unit
      get() = lambda1

    internal val `lambda-2`: @Composable () -> Unit
      get() = lambda2
  }
}
