/*
 * Hilt module that binds FilesRepositoryImpl to FilesRepository as a singleton-scoped binding, so
 * injected users share one instance.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class FilesModule {
    @Singleton
    @Binds
    abstract fun bindFilesRepository(filesRepositoryImpl: FilesRepositoryImpl): FilesRepository
}
