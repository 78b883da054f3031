/*
 * Declares a single injection entry point that takes an EpisodeDetailActivity instance.
 */
package com.bravalor.presenter.ui.episodes.activities;

public interface EpisodeDetailActivity_GeneratedInjector {
  void injectEpisodeDetailActivity(EpisodeDetailActivity episodeDetailActivity);
}
