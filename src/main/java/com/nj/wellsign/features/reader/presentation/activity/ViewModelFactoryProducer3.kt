/*
 * Supplies the ViewModelProvider.Factory for view model creation by reading the activity's default
 * factory on every invocation.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer3(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
 override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
