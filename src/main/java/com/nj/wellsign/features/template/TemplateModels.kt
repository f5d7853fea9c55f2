/*
 * Turns a FlowTemplateDetail into Contact lists for display, and checks whether an edited template
 * detail differs from its origin. Signer steps keep their nesting. Carbon copies combine invited
 * users and email-only recipients into one flat list. All functions here are pure and read only
 * their receiver.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.features.main.directory.Contact

/**
 * 流程模板的纯转换函数放在这里。
 */
fun FlowTemplateDetail.buildFlowSignerList(): List<List<Contact>> {
    // Each step stays its own inner list, in order. A null status becomes 0, only status 4 sets
    // realname, and only type 2 sets isOperator.
    return userStepList.map { group ->
        group.map { signer ->
            Contact(
                headImageUrl = signer.headImageUrl,
                nickName = signer.nickName.orEmpty(),
                teamId = signer.teamId,
                teamName = signer.teamName.orEmpty(),
                realNameStatus = signer.realNameStatus ?: 0,
                realname = signer.realNameStatus == 4,
                userId = signer.userId.orEmpty(),
                pe = signer.pe,
                isOperator = signer.type == 2,
            )
        }
    }
}

/**
 * The result lists invited users first and email-only recipients after them, each group in source
 * order.
 */
fun FlowTemplateDetail.buildFlowCarbonCopyList(): List<Contact> {
    // Status mapping matches buildFlowSignerList: a null status becomes 0, and only status 4 sets
    // realname.
    val inviteCopyList = ccUserList.map { copyUser ->
        Contact(
            headImageUrl = copyUser.headImageUrl,
            nickName = copyUser.nickName.orEmpty(),
            teamId = copyUser.teamId,
            teamName = copyUser.teamName.orEmpty(),
            realNameStatus = copyUser.realNameStatus ?: 0,
            realname = copyUser.realNameStatus == 4,
            userId = copyUser.userId.orEmpty(),
            // 优先手机号，其次邮箱，最后 pe
            pe = copyUser.phone ?: copyUser.email ?: copyUser.pe,
        )
    }.toMutableList()
    // Email recipients carry only a name and an address, so userId is empty, there is no avatar,
    // and the other Contact fields keep their defaults.
    val emailCopyList = ccEmailDTOList.map { emailCopy ->
        Contact(
            headImageUrl = null,
            nickName = emailCopy.name,
            userId = "",
            pe = emailCopy.email,
        )
    }

    return inviteCopyList + emailCopyList
}

/**
 * Returns false when either detail is null. Signers are compared as one comma-joined userId
 * string, so order matters but step boundaries do not: [[A],[B]] and [[A,B]] both give "A,B" and
 * count as unchanged. Null userIds become empty strings, so two entries with null userIds compare
 * equal.
 */
fun FlowTemplateDetailState.isChanged(): Boolean {
    // The two ?: false fallbacks cover a null origin and a null edited detail.
    return originFlowTemplateDetail?.let { origin ->
        flowTemplateDetail?.let { detail ->
            origin.name != detail.name ||
                origin.joinSign != detail.joinSign ||
                origin.raSign != detail.raSign ||
                origin.sendUserPay != detail.sendUserPay ||
                origin.copyFile != detail.copyFile ||
                origin.writeSign != detail.writeSign ||
                origin.userStepList.flatten().joinToString(",") { it.userId.orEmpty() } !=
                detail.userStepList.flatten().joinToString(",") { it.userId.orEmpty() } ||
                origin.ccUserList.joinToString(",") { it.userId.orEmpty() } !=
                detail.ccUserList.joinToString(",") { it.userId.orEmpty() } ||
                origin.ccEmailDTOList.joinToString(",") { it.email } !=
                detail.ccEmailDTOList.joinToString(",") { it.email }
        } ?: false
    } ?: false
}
