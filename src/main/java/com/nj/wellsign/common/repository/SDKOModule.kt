/*
 * Hilt module that binds SDKORepositoryImpl to SDKORepository as a singleton-scoped binding, so
 * one instance is shared.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SDKOModule {

    @Singleton
    @Binds
    abstract fun bindSDKORepository(sdkORepositoryImpl: SDKORepositoryImpl): SDKORepository
}
