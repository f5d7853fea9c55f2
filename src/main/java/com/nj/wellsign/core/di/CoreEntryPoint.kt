/*
 * Hilt entry point that lets code outside injection use any Context to get the application scope
 * and the three qualified dispatchers from the singleton component.
 */
package com.nj.wellsign.core.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CoreEntryPoint {

    @ApplicationScope
    fun applicationScope(): CoroutineScope

    @DefaultDispatcher
    fun defaultDispatcher(): CoroutineDispatcher

    @IoDispatcher
    fun ioDispatcher(): CoroutineDispatcher

    @MainDispatcher
    fun mainDispatcher(): CoroutineDispatcher

}

/**
 * Looks the entry point up through the application, so each call reaches the same singleton
 * bindings whatever Context is passed.
 */
fun Context.coreEntryPoint(): CoreEntryPoint {
    return EntryPointAccessors.fromApplication(this, CoreEntryPoint::class.java)
}
