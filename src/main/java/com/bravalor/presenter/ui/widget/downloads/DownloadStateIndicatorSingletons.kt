/*
 * Exposes the idle download indicator content as a property whose getter returns one shared
 * lambda.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.runtime.Composable

public object `ComposableSingletons$DownloadStateIndicatorKt` {
  internal val `lambda-1`: @Composable () -> Unit
    get() {
      return DownloadStateIndicatorLambda1
    }

}
