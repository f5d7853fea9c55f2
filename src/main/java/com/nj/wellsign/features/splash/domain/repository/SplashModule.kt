/*
 * Hilt module in the singleton component that binds SplashRepository to SplashRepositoryImpl, so
 * every injection of the interface gets one shared instance.
 */
package com.nj.wellsign.features.splash.domain.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SplashModule {
    @Singleton
    @Binds
    abstract fun bindSplashRepository(
        splashRepository: SplashRepositoryImpl
    ): SplashRepository
}
