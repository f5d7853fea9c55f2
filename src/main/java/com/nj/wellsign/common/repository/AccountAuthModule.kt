/*
 * A Hilt module that binds AccountAuthRepositoryImpl as the single app-wide AccountAuthRepository,
 * so anything injecting the interface receives that implementation.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
abstract class AccountAuthModule {

    @Singleton
    @Binds
    abstract fun bindAccountAuthRepository(
        accountAuthRepository: AccountAuthRepositoryImpl
    ): AccountAuthRepository

}
