/*
 * Runs a combined search through the user service, returning the payload only when the code is
 * zero and data is present.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.contact.SearchResult

suspend fun unitedSearch(query: String): SearchResult {
    val response = ApiManger.userApiService.unitedSearch(query)
    if (response.code == 0 && response.data != null) {
        return response.data
    } else {
        // Throws Exception rather than Throwable, so a missing payload with code zero also fails
        // here.
        throw Exception(response.msg)
    }
}
