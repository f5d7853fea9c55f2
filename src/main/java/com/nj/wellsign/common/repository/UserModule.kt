package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 用户仓库Hilt模块
 * 
 * 这个类负责告诉Hilt如何提供用户仓库对象
 */
@Module  // 告诉Hilt这是一个模块
@InstallIn(SingletonComponent::class)  // 安装到应用级别的组件中
abstract class UserModule {
    
    /**
     * 提供用户仓库实现类
     * 
     * 这个方法告诉程序："当需要用户仓库时，用这个类"
     * 
     * @param userRepositoryImpl 用户仓库实现类
     * @return 返回用户仓库接口类型，但实际是具体的实现
     */
    @Singleton  // 告诉Hilt这个实例是单例的，全程序只有一个
    @Binds // 告诉Hilt这是绑定关系，把"接口"和"实现"连接起来
    abstract fun provideUserRepository(
        userRepositoryImpl: UserRepositoryImpl
    ): UserRepository  // 返回接口类型，但实际是具体的实现
}
