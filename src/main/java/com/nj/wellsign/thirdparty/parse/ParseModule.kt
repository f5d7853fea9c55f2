package com.nj.wellsign.thirdparty.parse

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ParseModule {

    /**
     * Every ParseRepository injection gets one shared ParseRepositoryImpl for the whole app
     * lifetime.
     */
    @Binds
    @Singleton
    abstract fun bindParseRepository(
        parseRepositoryImpl: ParseRepositoryImpl,
    ): ParseRepository
}
