/*
 * Supplies the activity's default ViewModelProvider factory through a function that reads it each
 * time it is invoked.
 */
package com.bravalor.presenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
