package com.nj.wellsign.features.signflow

// 流程链接实体类
data class SignLink(val sendObjectId: String? = null)
