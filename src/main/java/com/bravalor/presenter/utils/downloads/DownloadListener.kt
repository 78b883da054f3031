/*
 * Single-method callback that receives an updated EpisodeModel; implementers decide how to react.
 */
package com.bravalor.presenter.utils.downloads

import com.bravalor.data.datasource.episodes.models.EpisodeModel

interface DownloadListener
{
    fun onUpdateEpisode(episode: EpisodeModel)
}
