package com.bravalor.domain.episodes

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

/**
 * Custom [SaveOrderUseCase] used for use case
 * to save the order flag.
 */
class SaveOrderUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {

    suspend operator fun invoke(
        order: Boolean
    ) {
        // Stored only locally. RetrieveOrderUseCase reads the same flag back through
        // retrieveOrder.
        return localDataSource.saveOrder(order)
    }

}
