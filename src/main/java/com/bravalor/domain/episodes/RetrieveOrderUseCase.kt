package com.bravalor.domain.episodes

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

/**
 * Custom [RetrieveOrderUseCase] used for use case
 * to retrieve the saved order flag.
 */
class RetrieveOrderUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {

    /**
     * Reads back the order flag that SaveOrderUseCase stores on the same LocalDataSource.
     */
    suspend operator fun invoke() = localDataSource.retrieveOrder()

}
