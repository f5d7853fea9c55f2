/*
 * A Hilt module installed in the singleton component that binds SignFlowRepositoryImpl as the
 * single app-wide SignFlowRepository.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SignFlowModule {

    @Binds
    @Singleton
    abstract fun bindSignFlowRepository(signFlowRepositoryImpl: SignFlowRepositoryImpl
    ): SignFlowRepository
}
