package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toCategoryModel
import javax.inject.Inject

/**
 * GetCategoriesUseCase
 * A use case for getting the available categories for episodes or audiobooks.
 *
 * What it does:
 * - It takes two arguments, mediaType defining if we want categories for audio book content or episodes,
 * and a featured boolean flag that defines if we want to get categories that are featured or not.
 *
 * Returns:
 * - [OperationResult.Success] with the list of categories, or null if there was no data
 * - [OperationResult.Error] with the repository's exception otherwise
 */

class GetCategoriesUseCase @Inject constructor(private val repo: EpisodesRepository) {

    suspend operator fun invoke(mediaType: String?, featured: Boolean?): OperationResult<List<CategoryModel>?> {
        return when (val result = repo.getCategories(mediaType, featured)) {
            is OperationResult.Success -> {
                // A missing list stays null here instead of becoming empty, so callers must handle
                // null. mediaType and featured reach the repository unchanged, null included.
                OperationResult.Success(result.data?.map { it.toCategoryModel }?.toList())
            }
            is OperationResult.Error -> OperationResult.Error(result.exception)
        }
    }
}
