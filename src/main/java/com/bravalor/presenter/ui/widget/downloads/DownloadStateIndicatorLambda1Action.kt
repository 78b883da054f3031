package com.bravalor.presenter.ui.widget.downloads

// No-op click handler for the idle download indicator
internal val DownloadStateIndicatorLambda1Action: () -> Unit = object: () -> Unit {
  // Empty body, so tapping the idle indicator does nothing.
  public override fun invoke() {
  }
}
