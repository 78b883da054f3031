package com.bravalor.presenter.ui.episodes.screens

object Destinations {
  // Route prefix for the sheet; the bonus content URL is appended as the query value.
  const val SHEET_WITH_URL = "sheet?bonusContentUrl="
  /**
   * Plain route name that, unlike SHEET_WITH_URL, takes no query value.
   */
  const val HOME = "HOME"
}
