/*
 * Supplies a ViewModelStore as a lambda, reading it from the VMStore on each call.
 */
package com.nj.wellsign.features.main.files

import androidx.lifecycle.ViewModelStore
import com.jallavio.framework.ktx.VMStore

internal class ViewModelStoreLambda(private val store: VMStore) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = store.viewModelStore
}
