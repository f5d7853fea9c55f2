/*
 * Hilt module that binds KycRepositoryImpl to KycRepository as a singleton-scoped binding shared
 * by all injection points.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class KycModule {

    @Singleton
    @Binds
    abstract fun bindKycRepository(kycRepositoryImpl: KycRepositoryImpl): KycRepository
}
