/*
 * Exposes the white Clear icon and the row-scoped confirmation text as two properties whose
 * getters return the same top-level lambdas on every read.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object `ComposableSingletons$RemoveFromDownloadsDialogKt` {
  internal val `lambda-1`: @Composable () -> Unit
    get() {
      return RemoveFromDownloadsDialogLambda1
    }


  internal val `lambda-2`: @Composable RowScope.() -> Unit
    get() {
      return RemoveFromDownloadsDialogLambda2
    }

}
