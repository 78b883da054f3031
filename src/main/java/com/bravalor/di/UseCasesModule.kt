/*
 * Provides GetSupportedVideoResolutionsUseCase as a singleton built on EpisodesRepository, so
 * ServiceModule's cast manager provider and any other consumer share one instance.
 */
package com.bravalor.di

import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object UseCasesModule {

    @Provides
    @Singleton
    fun provideGetSupportedVideoResolutionsUseCase(
        episodesRepository: EpisodesRepository
    ) = GetSupportedVideoResolutionsUseCase(episodesRepository)
}
