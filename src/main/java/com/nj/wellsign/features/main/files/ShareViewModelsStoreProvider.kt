/*
 * A function object that returns the view model store held by the given VMStore, reading it again
 * on each call.
 */
package com.nj.wellsign.features.main.files

import androidx.lifecycle.ViewModelStore
import com.jallavio.framework.ktx.VMStore

class ShareViewModelsStoreProvider(private val store: VMStore) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return store.viewModelStore
    }
}
