/*
 * Asks the local data source to save device data; the use case takes no input and returns nothing.
 */
package com.bravalor.domain.users

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

class SaveDeviceDataUseCase @Inject constructor(private val localDataSource: LocalDataSource) {

    suspend operator fun invoke() {
        localDataSource.saveDeviceData()
    }
}
