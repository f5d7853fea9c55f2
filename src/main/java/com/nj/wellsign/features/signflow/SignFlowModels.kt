/*
 * Derives signer counts and request parameters for a sign flow from FlowSettingsUiState, and turns
 * request objects into parameter maps. signerList is a list of signer groups, and most helpers
 * flatten it. Each Contact is classified by flowSignerType, and a WeChat friend stands for
 * wechatSignerCount signers rather than one. A positive maxBoxNumber overrides the derived counts.
 * The build*Str functions serialize parts of the state to JSON with toJson, and
 * getNeedPayFileCount suspends and does its per-file SDK and repository lookups on the IO
 * dispatcher.
 */
package com.nj.wellsign.features.signflow

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps signers in group order, and duplicates across groups are kept.
 */
private fun FlowSettingsUiState.getFlattenedSignerList(): List<Contact> =
    signerList.flatten()

/**
 * toSet keeps the first occurrence order and drops Contacts that are equal by equals.
 */
fun FlowSettingsUiState.getFlattenedSignerSet(): Set<Contact> =
    signerList.flatten().toSet()

// ==========================================
// 🌟 UI 侧拓展方法
// ==========================================

// 过滤出纯联系人签署人
fun FlowSettingsUiState.getContactSigner(): List<Contact> {
    // In WECHAT receive mode, plain contacts are ignored entirely, so the result is empty even if
    // signerList holds them.
    if (receiveType == FlowReceiveType.WECHAT) return emptyList()
    return getFlattenedSignerList().filter { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }
}

// 获取微信签署人
fun FlowSettingsUiState.getWechatSigner(): Contact? {
    // Returns the first WeChat friend found in the flattened signer list.
    return getFlattenedSignerList().firstOrNull { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
}

// 计算各个模块的数量
fun FlowSettingsUiState.getContactSignerCount(): Int {
    // For example, 3 contacts plus 1 WeChat friend give 3, and in WECHAT receive mode the result
    // is 0.
    return getContactSigner().size
}

fun FlowSettingsUiState.getWechatSignerCount(): Int {
    // Only the first WeChat friend's count is used; no friend or a null count gives 0.
    return getWechatSigner()?.wechatSignerCount ?: 0
}

fun FlowSettingsUiState.getSignerCount(): Int {
    // A positive maxBoxNumber takes precedence over every derived count.
    if (maxBoxNumber > 0) return maxBoxNumber
    // In WECHAT mode this reads the first flattened signer whatever its type, not the first WeChat
    // friend.
    if (receiveType == FlowReceiveType.WECHAT) return signerList.flatten().firstOrNull()?.wechatSignerCount ?: 0
    // 所有微信签署人的代签人数之和加上非微信签署人数
    val wechatTotal = signerList.flatten()
        .filter { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
        .sumOf { it.wechatSignerCount ?: 0 }
    // For example, WeChat friends with counts 3 and null plus 2 other signers give 3 + 0 + 2 = 5.
    return wechatTotal + signerList.flatten().filter { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }.size
}

/**
 * Unlike getSignerCount, this counts only the first WeChat friend: friends with 3 and 4 plus 2
 * contacts give 5 here but 9 there.
 */
fun FlowSettingsUiState.getAllSignerCount(): Int {
    return if (maxBoxNumber > 0) {
        // 🌟 如果指定了最大值，显示指定的最大值
        maxBoxNumber
    } else if (receiveType == FlowReceiveType.WECHAT) {
        // In WECHAT mode getContactSignerCount would already be 0, so only the WeChat part is
        // used.
        getWechatSignerCount()
    } else {
        getWechatSignerCount() + getContactSignerCount()
    }
}

// 状态判断规划
fun FlowSettingsUiState.isOnlyWechatSigner(): Boolean = getWechatSignerCount() > 0 && getContactSignerCount() == 0

/**
 * Because getContactSignerCount is 0 in WECHAT receive mode, this is always false in that mode.
 */
fun FlowSettingsUiState.isOnlyContactSigner(): Boolean = getWechatSignerCount() == 0 && getContactSignerCount() > 0

// 🌟 通过修改分组设置微信代签人数
fun FlowSettingsUiState.setWechatSignerCount(count: Int): FlowSettingsUiState {
    // The fallback Contact is only used in the branches that create a new group.
    val currentWechatSigner = getWechatSigner() ?: Contact(nickName = "微信好友")

    return if (signerList.isEmpty()) {
        // 没有签署人分组，创建新的微信签署人分组
        copy(
            signerList = listOf(listOf(currentWechatSigner.copy(wechatSignerCount = count)))
        )
    } else {
        // 有现有分组，更新第一个分组中的微信签署人数量
        val updatedSignerList = if (signerList.first().isNotEmpty()) {
            // Only WeChat friends in the first group are updated, so if that group has none, the
            // count is not stored anywhere.
            val firstGroup = signerList.first().map { signer ->
                if (signer.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
                    signer.copy(wechatSignerCount = count)
                } else {
                    signer
                }
            }
            // Groups after the first are kept unchanged and in order.
            listOf(firstGroup) + signerList.drop(1)
        } else {
            // 第一分组为空，签署人列表替换为仅含微信签署人的分组
            listOf(listOf(currentWechatSigner.copy(wechatSignerCount = count)))
        }
        // copy returns a new state, and the receiver is left unchanged.
        copy(signerList = updatedSignerList)
    }
}

// 解析 BackWorkflow 的签署人类型
val BackWorkflow.flowSignerType: FlowSignerType
    get() {
        // The checks run in precedence order, so a record with both a userId and a valid phone is
        // CONTACT; a record matching nothing is treated as a WeChat friend.
        if (type == 2) return FlowSignerType.OPERATOR
        if (!userId.isNullOrEmpty()) return FlowSignerType.CONTACT
        if (phone?.isValidPhoneNumber() == true) return FlowSignerType.PHONE
        if (email?.isValidEmail() == true) return FlowSignerType.EMAIL
        return FlowSignerType.WECHAT_FRIEND
    }

// 比较联系人是否相同
fun Contact.isSameContact(contact: Contact): Boolean {
    // Dispatch uses only the receiver's type, so for CONTACT, PHONE and EMAIL the argument's type
    // is not checked.
    return when (flowSignerType) {
        FlowSignerType.CONTACT -> {
            // When the argument has no team, the receiver must also have none; for example, same
            // userId with teams "" and "t1" does not match.
            if (contact.teamId.isNullOrEmpty()) {
                userId == contact.userId && (teamId.isNullOrEmpty())
            } else {
                userId == contact.userId && teamId == contact.teamId
            }
        }
        FlowSignerType.PHONE -> {
            phoneNumberCompat == contact.phoneNumberCompat
        }
        FlowSignerType.EMAIL -> {
            emailCompat == contact.emailCompat
        }
        FlowSignerType.WECHAT_FRIEND -> {
            // Any two WeChat friends compare as the same contact.
            contact.flowSignerType == FlowSignerType.WECHAT_FRIEND
        }
        else -> false
    }
}

/**
 * True only for a group of exactly one member whose type is OPERATOR.
 */
fun List<Contact>.isOperatorLevel(): Boolean {
    return size == 1 && first().flowSignerType == FlowSignerType.OPERATOR
}

// 统计需要付费的文件数量
suspend fun FlowSettingsUiState.getNeedPayFileCount(): Int {
    // The file list is read from the state before switching to the IO dispatcher.
    val flowFiles = flowFiles
    return withContext(Dispatchers.IO) {
        var count = 0
        for (attachment in flowFiles) {
            // Files with no local sign object are skipped and never counted.
            if (WellSign.checkHaveSignObject(AppHelper.application, attachment.sequenceId)) {
                // If the remote object cannot be fetched, the file is skipped rather than counted.
                val fileObject = parseRepository.getByIdWithSessionToken(
                    className = attachment.className,
                    objectId = attachment.objectId,
                ) ?: continue
                val fileStatus = fileObject.getNumber("payStatus")?.toInt()
                // Any status other than 3, including a missing payStatus, counts the file as
                // needing payment.
                if (fileStatus != 3) { //支付成功
                    count++
                }
            }
        }
        count
    }
}

// 构造合同文件参数
fun FlowSettingsUiState.buildFileStr(): String {
    val flowFiles = flowFiles
    val params = flowFiles.map { attachment ->
        HashMap<String, Any?>().apply {
            // Short keys are used, and null fields are left out rather than written as null.
            attachment.className?.let { put("cn", it) }
            attachment.objectId?.let { put("oi", it) }
            attachment.sequenceId?.let { put("si", it) }
        }
    }
    return params.toJson()
}

// 构造附件参数
fun FlowSettingsUiState.buildAttachmentFileStr(): String {
    val flowAttachments = flowAttachments
    val params = flowAttachments.map { attachment ->
        HashMap<String, Any?>().apply {
            attachment.ossUrl?.let { put("ossUrl", it) }
            // filename is always written, while ossUrl is added only when non-null.
            put("filename", attachment.name)
        }
    }
    return params.toJson()
}

// 构造邮件抄送人参数（仅没有 userId 的抄送人）
fun FlowSettingsUiState.buildCCEmailStr(): String {
    val ccList = carbonCopyList
    val params = ccList.mapNotNull { contact ->
        if (contact.userId.isNullOrEmpty()) {
            mapOf(
                "email" to contact.emailCompat,
                "name" to contact.nickNameCompat
            )
        } else {
            null
        }
    }
    return params.toJson()
}

// 构造用户抄送人参数
fun FlowSettingsUiState.buildCCUserStr(): String {
    val ccList = carbonCopyList
    val params = ccList.mapNotNull { contact ->
        if (contact.userId.isNotEmpty()) {
            if (contact.teamId.isNullOrEmpty()) {
                // toLong throws NumberFormatException if userId is not numeric.
                mapOf(
                    "userId" to contact.userId.toLong(),
                )
            } else {
                mapOf(
                    "userId" to contact.userId.toLong(),
                    "teamId" to contact.teamId,
                )
            }
        } else null
    }
    return params.toJson(false)
}

// 构造签署人参数
fun FlowSettingsUiState.buildSignLinkUserStr(): String {
    // Every WeChat friend entry gets this count. With maxBoxNumber 5 and 2 non-WeChat signers it
    // is 3; otherwise the first WeChat friend's count is used, or 0 if there is none.
    val averageWechatSignerCount: Int = if (maxBoxNumber <= 0) {
        signerList.flatten()
            .firstOrNull { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
            ?.wechatSignerCount ?: 0
    } else {
        val nonWechatTotal = signerList.flatten().filter { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }.size
        maxBoxNumber - nonWechatTotal
    }

    val signerList = signerList
    // The lambda parameter shadows signerList and is one group; empty groups map to null and are
    // dropped, so the JSON holds only non-empty groups.
    val params = signerList.mapNotNull { signerList ->
        val signers: List<Contact>? = signerList.takeIf { it.isNotEmpty() }
        val mapList: List<Any>? = signers?.map { signer ->
            val islocalFirst = signer.flowSignerType == FlowSignerType.WECHAT_FRIEND
            val isPhone = signer.flowSignerType == FlowSignerType.PHONE
            val isEmail = signer.flowSignerType == FlowSignerType.EMAIL
            // An empty userId becomes null, and a non-numeric one makes toLong throw.
            val userIdObj = signer.userId.takeIf { it.isNotEmpty() }?.toLong()
            val teamIdStr = signer.teamId.takeIf { !it.isNullOrEmpty() }
            val numberStr = when {
                isPhone -> signer.phoneNumberCompat
                isEmail -> signer.emailCompat
                else -> null
            }
            // WeChat friends get no name and no number, only a count.
            val nameStr = if (islocalFirst) null else signer.nickNameCompat
            val countObj = if (islocalFirst) averageWechatSignerCount else null
            // Sign type 3 marks a WeChat friend entry and 1 marks all others.
            val signTypeInt = if (islocalFirst) 3 else 1
            // 发起人本人标记为 2
            val operatorInt = if (signer.isOperator == true) 2 else 0

            // Each group becomes a JSON array of SignLinkUser entries in signer order.
            SignLinkUser(userIdObj, numberStr, nameStr, teamIdStr, countObj, signTypeInt, operatorInt)
        }

        mapList
    }
    return params.toJson(false)
}

// 发起签署消耗请求参数
fun StartSignConsumeRequest.asHashMap(): HashMap<String, Any> {
    // Non-null fields are always put, and nullable ones only when set, so a missing key means the
    // field is unset.
    val map = HashMap<String, Any>()
    map["raSign"] = raSign
    map["sendUserSignedNumber"] = sendUserSignedNumber
    map["fileCount"] = fileCount
    map["sendUserPay"] = sendUserPay
    map["version"] = version
    wxUserCount?.let { map["wxUserCount"] = it }
    userCount?.let { map["userCount"] = it }
    signLinkUserStr?.let { map["signLinkUserStr"] = it }
    teamId?.let { map["teamId"] = it }
    return map
}

// 发起签署请求参数
fun StartSignRequest.asHashMap(): HashMap<String, Any> {
    // Keys match the property names, and nullable fields are added only when non-null.
    val map = HashMap<String, Any>()
    name?.let { map["name"] = it }
    ccUserStr?.let { map["ccUserStr"] = it }
    ccEmailStr?.let { map["ccEmailStr"] = it }
    fileStr?.let { map["fileStr"] = it }
    map["senderType"] = senderType
    map["raSign"] = raSign
    map["joinSign"] = joinSign
    map["sendUserSignedNumber"] = sendUserSignedNumber
    map["signDL"] = signDL
    map["sendUserPay"] = sendUserPay
    teamId?.let { map["teamId"] = it }
    map["copyFile"] = copyFile
    comment?.let { map["comment"] = it }
    map["saveTemplate"] = saveTemplate
    templateId?.let { map["templateId"] = it }
    map["closeType"] = closeType
    smsId?.let { map["smsId"] = it }
    userCount?.let { map["userCount"] = it }
    receivePhoneStr?.let { map["receivePhoneStr"] = it }
    receiveEmailStr?.let { map["receiveEmailStr"] = it }
    expireDate?.let { map["expireDate"] = it }
    map["writeSign"] = writeSign
    map["version"] = version
    signLinkUserStr?.let { map["signLinkUserStr"] = it }
    attachmentFileStr?.let { map["attachmentFileStr"] = it }
    timingSendTime?.let { map["timingSendTime"] = it }
    return map
}

// 签署流程退回请求参数
fun SignFlowReturnRequest.asHashMap(): HashMap<String, Any> {
    // Every field is optional, so an all-null request gives an empty map.
    val map = HashMap<String, Any>()
    signLinkId?.let { map["signLinkId"] = it }
    linkKey?.let { map["linkKey"] = it }
    backStep?.let { map["backStep"] = it }
    userIdStr?.let { map["userIdStr"] = it }
    comment?.let { map["comment"] = it }
    return map
}
