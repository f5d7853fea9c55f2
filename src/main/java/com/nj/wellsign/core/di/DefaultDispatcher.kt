/*
 * Qualifier that selects the Dispatchers.Default binding for injection.
 */
package com.nj.wellsign.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher
