/*
 * Supplies a ViewModel factory as a lambda, falling back to NewInstanceFactory when none was
 * given.
 */
package com.nj.wellsign.features.main.files

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryLambda(private val factory: ViewModelProvider.Factory?) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = factory ?: ViewModelProvider.NewInstanceFactory()
}
