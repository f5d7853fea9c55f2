package com.nj.wellsign.features.export.ov

/**
 * Each constant needs a matching message branch in getConsumeMessage.
 */
enum class ConsumeWant {
    // 签名
    START_SIGN,

    // 导出签署文件
    EXPORT_FILE,

    // 分享签署文件
    SHARE_FILE,

    // 移动文件
    MOVE_FILE,

    // 导出存证报告
    CERTIFICATE_REPORT,

    // 提交签署
    COMMIT_SIGN_LINK
}
