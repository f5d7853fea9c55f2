package com.nj.wellsign.features.signdetail

/**
 * 带头像的说明
 */
data class CommentData(
    val avatar: String,
    val nickName: String,
    val createTime: String,
    val comment: String
)
