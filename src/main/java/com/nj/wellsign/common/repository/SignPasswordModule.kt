/*
 * Hilt module that binds SignPasswordRepositoryImpl as the single app-wide SignPasswordRepository,
 * so injection sites receive the interface, not the implementation.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
abstract class SignPasswordModule {

    @Singleton
    @Binds
    abstract fun bindSignPasswordRepository(
        signPasswordRepositoryImpl: SignPasswordRepositoryImpl
    ): SignPasswordRepository
}
