/*
 * Fetches the relationship profile between userId and otherUserId from the user service, returning
 * the data on code 0.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getUserRelationshipProfile(userId: String, otherUserId: String) =
    with(ApiManger.userApiService) {
        val response =
            getUserRelationshipProfile(userId, otherUserId)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            // Unlike the department calls, no fallback text is used here, so an empty msg stays
            // empty.
            throw Throwable(response.msg)
        }
    }
