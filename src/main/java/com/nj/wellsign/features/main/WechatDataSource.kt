/*
 * Enumerates two data sources, each paired with its lowercase type string.
 */
package com.nj.wellsign.features.main

/**
 * 微信数据源
 */
enum class WechatDataSource(val type: String) {
    FILE("file"),
    IMAGE("image")
}
