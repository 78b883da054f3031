/*
 * Supplies the activity's ViewModelStore, which is read at invocation rather than at construction.
 */
package com.bravalor.presenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
