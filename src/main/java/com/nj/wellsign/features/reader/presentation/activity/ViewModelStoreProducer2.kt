/*
 * Returns the activity's viewModelStore whenever invoked, so view models live in that activity's
 * store.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer2(private val activity: ComponentActivity) : () -> ViewModelStore {
 override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
