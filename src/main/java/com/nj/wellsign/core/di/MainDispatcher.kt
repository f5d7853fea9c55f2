/*
 * Qualifier that selects the immediate main dispatcher binding for injection.
 */
package com.nj.wellsign.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
