/*
 * Holds the settings for one signing flow as a single mutable value: signer groups, the raw and
 * flow attachments, carbon-copy contacts, the receive, sign and close modes, and the permission
 * and template flags. It also holds the index of the signer now signing.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * signerList defaults to one empty inner group, not to an empty outer list. Because this is a data
 * class, copy() copies only the top-level fields, so a copy shares the same list objects as the
 * original.
 */
data class SignFlowConfig(
        var signerList: List<List<Contact>> = listOf(listOf()),

        /*
            说明：原始的附件列表
            */
        var attachmentList: @JvmSuppressWildcards List<Attachment?> = listOf(),
        var flowAttachmentList: @JvmSuppressWildcards List<SignFlowAttachment> = listOf(),

        var carbonCopyList: @JvmSuppressWildcards List<Contact?> = listOf(),

        var receiveType: FlowReceiveType = FlowReceiveType.ALL,
        var signMode: SignMode = SignMode.JOINT,
        var closeType: CloseType = CloseType.AUTO,

        var comment: String? = null,
        var theme: String? = null,

        var keepCopy: Boolean = false,
        var downloadPermit: Boolean = true,
        var sendUserPay: Boolean = true,
        var realNameFlag: Boolean = false,
        var handwriteForbidden: Boolean = false,

        var saveAsTemplate: Boolean = false,

        var sendObjectId: String? = null,

        /*
            说明：正在签署流程的签署人索引
             */
        var currentSignerLevel: Int = 0,
        var maxBoxNumber: Int? = null,

        /*
            说明：发起流程的时候是否用于使用在发起流程模版
             */
        var isForFlowTemplate: Boolean = false

)
