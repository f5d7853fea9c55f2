package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 印章仓库Hilt模块
 * 
 * 这个类是Hilt依赖注入的配置文件，负责：
 * - 告诉Hilt如何提供印章仓库对象
 * - 将印章仓库的实现绑定到接口上
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class SignSealModule {
    
    /**
     * 绑定印章仓库实现
     * 
     * 这个方法告诉Hilt：
     * - 当有人需要印章仓库时，给他们一个SignSealRepositoryImpl的实例
     * - 这个实例是单例的，整个应用中只有一个
     * 
     * @param signSealRepository 印章仓库的实现类
     * @return 返回印章仓库接口，但实际上是实现类的实例
     */
    @Binds
    @Singleton
    abstract fun bindSignSealRepository(
        signSealRepository: SignSealRepositoryImpl
    ): SignSealRepository
}
