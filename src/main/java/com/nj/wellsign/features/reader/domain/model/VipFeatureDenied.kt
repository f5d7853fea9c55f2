/*
 * Names each VIP-gated feature that can be refused, pairing a display name with a demo video URL.
 */
package com.nj.wellsign.features.reader.domain.model

sealed class VipFeatureDenied private constructor(
    val featureName: String,
    val videoUrl: String
) {
    // 合并文件
    data object MergeFile : VipFeatureDenied(
        featureName = "文件合并",
        videoUrl = "https://my.wellsign.cn/wxopen/video/pdfWorkShop.mp4"
    )
}
