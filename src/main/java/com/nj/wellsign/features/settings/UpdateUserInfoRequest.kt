/*
 * Holds optional profile fields for a user-info update and turns them into the map sent as the
 * request.
 */
package com.nj.wellsign.features.settings

/**
 * Fields of PUT client/userInfo; only the fields that are set are sent.
 */
data class UpdateUserInfoRequest(
    var profileHead: String? = null,
    var profileNickName: String? = null,
    var userName: String? = null,
    var smsClauseType: Int? = null,
    var receiveFileIdentityId: String? = null,
) {
    /**
     * Builds a new map on each call. A null field adds no key, so an all-null request gives an
     * empty map and no field can be sent as an explicit null.
     */
    fun asHashMap(): HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
        profileHead?.let { put("profileHead", it) }
        profileNickName?.let { put("profileNickName", it) }
        userName?.let { put("userName", it) }
        smsClauseType?.let { put("smsClauseType", it) }
        receiveFileIdentityId?.let { put("receiveFileIdentityId", it) }
    }
}
