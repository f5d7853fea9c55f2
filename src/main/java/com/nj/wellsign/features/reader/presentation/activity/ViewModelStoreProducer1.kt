/*
 * Hands back the activity's ViewModelStore on each call, tying created view models to that
 * activity.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer1(private val activity: ComponentActivity) : () -> ViewModelStore {
 override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
