/*
 * Returns the activity's default ViewModelProvider.Factory, reading the property at each call
 * instead of storing it here.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
 override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
