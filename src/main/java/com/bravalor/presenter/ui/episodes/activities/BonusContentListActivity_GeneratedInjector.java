/*
 * Declares a single injection entry point that takes a BonusContentListActivity instance.
 */
package com.bravalor.presenter.ui.episodes.activities;

public interface BonusContentListActivity_GeneratedInjector {
  void injectBonusContentListActivity(BonusContentListActivity bonusContentListActivity);
}
