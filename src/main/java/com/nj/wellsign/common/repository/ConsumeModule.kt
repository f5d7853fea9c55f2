/*
 * Hilt module that binds ConsumeRepositoryImpl as the one ConsumeRepository in the singleton
 * component, so every injection of the interface gets the same instance.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ConsumeModule {

    @Binds
    @Singleton
    abstract fun bindConsumeRepository(
        consumeRepositoryImpl: ConsumeRepositoryImpl
    ): ConsumeRepository
}
