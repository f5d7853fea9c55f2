/*
 * Hilt module that binds FileTemplateRepositoryImpl as FileTemplateRepository in the singleton
 * component, so every injection point shares one scoped instance.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class FileTemplateRepositoryModule {

    @Singleton
    @Binds
    abstract fun bindFileTemplateRepository(fileTemplateRepositoryImpl: FileTemplateRepositoryImpl): FileTemplateRepository
}
