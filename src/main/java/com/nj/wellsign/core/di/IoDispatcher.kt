/*
 * Qualifier that selects the Dispatchers.IO binding for injection.
 */
package com.nj.wellsign.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
