/*
 * Qualifier that tags the app-wide coroutine scope in the Hilt graph.
 */
package com.nj.wellsign.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
