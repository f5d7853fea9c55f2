/*
 * Exposes one accessor that returns the ParseRepository instance to callers.
 */
package com.nj.wellsign.thirdparty.parse

interface ParseRepositoryEntryPoint {
    fun parseRepository(): ParseRepository
}
