@file:JvmName("ParseModuleKt")

package com.nj.wellsign.thirdparty.parse

import com.jallavio.framework.global.AppHelper
import dagger.hilt.android.EntryPointAccessors

/**
 * Resolved on first use, not at load, so the application must already be available. Later calls
 * reuse the same instance.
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
    @JvmName("parseRepository") get() = getParseRepository()
