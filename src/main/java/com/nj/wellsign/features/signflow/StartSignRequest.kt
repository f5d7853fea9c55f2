/*
 * Holds the settings for starting a signing request in one mutable data class, where every
 * property has a default so a caller can set only the ones it needs, and renders them as
 * multi-line text through an overridden toString.
 */
package com.nj.wellsign.features.signflow

/**
 * Each property left out of the constructor takes its default: senderType 4, closeType 1, version
 * 2, joinSign, signDL, sendUserPay and writeSign true, and the rest false or null. Every property
 * is var except timingSendTime, so that one can only be set at construction or through the
 * generated copy.
 */
data class StartSignRequest(
    var name: String? = null,
    var wxUserCount: Int? = null,
    var ccUserStr: String? = null,
    var ccEmailStr: String? = null,
    var fileStr: String? = null,
    var senderType: Int = 4,
    var raSign: Boolean = false,
    var joinSign: Boolean = true,
    var sendUserSignedNumber: Int = 0,
    var signDL: Boolean = true,
    var sendUserPay: Boolean = true,
    var teamId: String? = null,
    var copyFile: Boolean = false,
    var comment: String? = null,
    var saveTemplate: Boolean = false,
    var templateId: String? = null,
    var closeType: Int = 1,
    var smsId: String? = null,
    var userCount: Int? = null,
    var receivePhoneStr: String? = null,
    var receiveEmailStr: String? = null,
    var expireDate: String? = null,
    var writeSign: Boolean = true,
    var version: Int = 2,
    var signLinkUserStr: String? = null,
    var attachmentFileStr: String? = null,
    val timingSendTime: Long? = null,
) {
    // One field per line; writeSign is listed after attachmentFileStr.
    override fun toString(): String {
        // Null properties print as the text null through the string templates, and the closing
        // parenthesis follows timingSendTime directly, with no trailing newline.
        return "StartSignRequest(\n" +
            "name = $name,\n" +
            "wxUserCount = $wxUserCount,\n" +
            "ccUserStr = $ccUserStr,\n" +
            "ccEmailStr = $ccEmailStr,\n" +
            "fileStr = $fileStr,\n" +
            "senderType = $senderType,\n" +
            "raSign = $raSign,\n" +
            "joinSign = $joinSign,\n" +
            "sendUserSignedNumber = $sendUserSignedNumber,\n" +
            "signDL = $signDL,\n" +
            "sendUserPay = $sendUserPay,\n" +
            "teamId = $teamId,\n" +
            "copyFile = $copyFile,\n" +
            "comment = $comment,\n" +
            "saveTemplate = $saveTemplate,\n" +
            "templateId = $templateId,\n" +
            "closeType = $closeType,\n" +
            "smsId = $smsId,\n" +
            "userCount = $userCount,\n" +
            "receivePhoneStr = $receivePhoneStr,\n" +
            "receiveEmailStr = $receiveEmailStr,\n" +
            "expireDate = $expireDate,\n" +
            "version = $version,\n" +
            "signLinkUserStr = $signLinkUserStr,\n" +
            "attachmentFileStr = $attachmentFileStr,\n" +
            "writeSign = $writeSign,\n" +
            "timingSendTime = $timingSendTime" +
            ")"
    }
}
