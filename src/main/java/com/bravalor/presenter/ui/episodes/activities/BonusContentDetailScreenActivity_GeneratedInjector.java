/*
 * Declares a single injection entry point that takes a BonusContentDetailScreenActivity instance.
 */
package com.bravalor.presenter.ui.episodes.activities;

public interface BonusContentDetailScreenActivity_GeneratedInjector {
  void injectBonusContentDetailScreenActivity(
      BonusContentDetailScreenActivity bonusContentDetailScreenActivity);
}
