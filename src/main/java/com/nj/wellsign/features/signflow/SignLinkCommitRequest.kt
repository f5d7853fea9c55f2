/*
 * Builds the parameter map for committing a signature on a sign link.
 */
package com.nj.wellsign.features.signflow

/**
 * 提交签署请求参数 (matrix/signLink/file)
 */
data class SignLinkCommitRequest(
    val signLinkId: String,
    val identityId: String? = null,
    val comment: String? = null,
    val signerId: String? = null,
    val tabType: String? = null,
    val fileInfo: String? = null,
) {
    /**
     * signLinkId is always put in the map. Each optional field is added only when it is non-null,
     * so an unset field is left out rather than sent empty.
     */
    fun asHashMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["signLinkId"] = signLinkId
        identityId?.let { map["identityId"] = it }
        comment?.let { map["comment"] = it }
        signerId?.let { map["signerId"] = it }
        tabType?.let { map["tabType"] = it }
        fileInfo?.let { map["fileInfo"] = it }
        return map
    }
}
