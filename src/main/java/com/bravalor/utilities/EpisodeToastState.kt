/*
 * Describes a toast about one episode, made of its name and an outcome, built through named
 * factory functions.
 */
package com.bravalor.utilities

data class EpisodeToastState(
	val episodeName: String,
	val result: Result?
) {
	companion object {
		/**
		 * Each factory pairs the given name with one fixed Result, so none of them gives a null
		 * result.
		 */
		fun downloading(name: String) = EpisodeToastState(
			episodeName = name,
			result = EpisodeToastState.Result.DOWNLOADING
		)

		fun success(name: String) = EpisodeToastState(
			episodeName = name,
			result = EpisodeToastState.Result.SUCCESS
		)

		fun cancel(name: String) = EpisodeToastState(
			episodeName = name,
			result = EpisodeToastState.Result.CANCELED
		)

		fun maxDownloadsReached(name: String) = EpisodeToastState(
			episodeName = name,
			result = EpisodeToastState.Result.MAX_DOWNLOADS_REACHED
		)

		fun noFreeSpace(name: String) = EpisodeToastState(
			episodeName = name,
			result = EpisodeToastState.Result.NO_FREE_SPACE
		)
	}

	/**
	 * These are the outcomes a toast can report; result can also be null when the constructor is
	 * called directly.
	 */
	enum class Result {
		SUCCESS,
		DOWNLOADING,
		MAX_DOWNLOADS_REACHED,
		NO_FREE_SPACE,
		CANCELED
	}
}
