/*
 * Binds ParseRepositoryImpl as the singleton ParseRepository in Hilt. Code that is not injected
 * gets that same instance through an entry point on the application.
 */
package com.nj.wellsign.thirdparty.parse

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.jallavio.framework.global.AppHelper
import dagger.hilt.android.EntryPointAccessors

@Module
@InstallIn(SingletonComponent::class)
abstract class ParseModule {

    @Binds
    @Singleton
    abstract fun bindParseRepository(
        parseRepositoryImpl: ParseRepositoryImpl,
    ): ParseRepository
}

/**
 * The entry point is resolved on first use, so AppHelper.application must be set by then. Later
 * calls return the cached instance.
 */
private val parseRepositoryDelegate = lazy {
    EntryPointAccessors.fromApplication<ParseRepositoryEntryPoint>(
        AppHelper.application,
    ).parseRepository()
}

fun getParseRepository(): ParseRepository {
    return parseRepositoryDelegate.value
}

// The same shared instance, under the name the repositories and documents read.
val parseRepository: ParseRepository
    /**
     * The default getter name would clash on the JVM with getParseRepository() above.
     */
    @JvmName("parseRepository") get() = getParseRepository()
