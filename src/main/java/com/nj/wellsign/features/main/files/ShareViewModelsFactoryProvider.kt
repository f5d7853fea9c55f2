/*
 * Supplies a ViewModel factory on demand. When none was given, it falls back to
 * NewInstanceFactory, which builds view models through no-argument constructors.
 */
package com.nj.wellsign.features.main.files

import androidx.lifecycle.ViewModelProvider

class ShareViewModelsFactoryProvider(private val factory: ViewModelProvider.Factory?) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return factory ?: ViewModelProvider.NewInstanceFactory()
    }
}
