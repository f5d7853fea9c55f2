/*
 * A Hilt module that binds AliyunOssRepositoryImpl as the single app-wide AliyunOssRepository
 * implementation for injection.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AliyunOssModule {
    @Singleton
    @Binds
    abstract fun bindAliyunOssRepository(aliyunOssRepositoryImpl: AliyunOssRepositoryImpl): AliyunOssRepository
}
