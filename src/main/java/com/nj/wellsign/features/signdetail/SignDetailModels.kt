/*
 * Derives display data from a sign detail and its signatories. Each signatory is sorted into a
 * FlowSignerType, and that type picks its avatar. The detail's signatoryJson list holds groups of
 * signatories, so most properties here flatten it first. unsignUserList keeps each group's index
 * as the signatory's level.
 */
package com.nj.wellsign.features.signdetail

import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.signflow.FlowSignerType

/**
 * Checks run in order and the first match wins. For example, a signatory with both a valid phone
 * and a valid email counts as PHONE, and anything left over falls to WECHAT_FRIEND.
 */
val SignLinkSignatoryJson.flowSignerType: FlowSignerType
    get() = when {
        type == 2 -> FlowSignerType.OPERATOR
        !userId.isNullOrEmpty() -> FlowSignerType.CONTACT
        phone?.isValidPhoneNumber() == true -> FlowSignerType.PHONE
        email?.isValidEmail() == true -> FlowSignerType.EMAIL
        else -> FlowSignerType.WECHAT_FRIEND
    }

/**
 * Contacts and the operator show their own head image, or the default avatar when it is null.
 */
val SignLinkSignatoryJson.avatar: Any
    get() = when (flowSignerType) {
        FlowSignerType.OPERATOR, FlowSignerType.CONTACT -> headImageUrl ?: R.mipmap.img_avatar_default
        FlowSignerType.PHONE -> R.drawable.ic_sign_flow_phone_avatar_v1
        FlowSignerType.EMAIL -> R.drawable.ic_sign_flow_email_avatar_v1
        FlowSignerType.WECHAT_FRIEND -> R.drawable.ic_sign_flow_wechat_avatar
        else -> R.mipmap.img_avatar_default
    }

/**
 * True only for a group of exactly one member, who is the operator. An empty or larger group gives
 * false.
 */
val List<SignLinkSignatoryJson>.isOperatorLevel: Boolean
    get() = this.size == 1 && any { it.flowSignerType == FlowSignerType.OPERATOR }

/**
 * If the current user sent the document, comments from all signatories are shown. Otherwise only
 * those by the current user or the sender are shown. An entry is dropped unless it has a non-empty
 * comment, an avatar and a nickname. A missing update time becomes an empty string.
 */
val SignDetail.commentList: List<CommentData>
    get() = if (sendUser.userId == UserInfoManager.getUserId())

        signLinkSignatoryJsonList.flatten()
            .mapNotNull {
                if (it.comment.isNullOrEmpty() || it.headImageUrl == null || it.nickName == null) null
                else CommentData(
                    avatar = it.headImageUrl!!,
                    nickName = it.nickName!!,
                    createTime = it.updateDateTime.orEmpty(),
                    comment = it.comment ?: return@mapNotNull null
                )
            }
    else
        signLinkSignatoryJsonList.flatten()
            .filter { it.userId == UserInfoManager.getUserId() || it.userId == sendUser.userId }
            .mapNotNull {
                if (it.comment.isNullOrEmpty() || it.headImageUrl == null || it.nickName == null) null
                else CommentData(
                    avatar = it.headImageUrl!!,
                    nickName = it.nickName!!,
                    createTime = it.updateDateTime.orEmpty(),
                    comment = it.comment ?: return@mapNotNull null
                )
            }

/**
 * Counts groups, not signatories, so two signatories in one group still give false.
 */
val SignDetail.isSupportReturn: Boolean
    get() = signLinkSignatoryJsonList.size > 1 && signedStep > 1 && firstStep != 1

/**
 * Statuses 3 and 4 both count as signed. unsignUserList uses the opposite test, so each signatory
 * lands in exactly one of the two lists.
 */
val SignDetail.signedUserList: List<SignLinkSignatoryJson>
    get() = signLinkSignatoryJsonList.flatten().filter { it.status == 4 || it.status == 3 }

val SignDetail.unsignUserList: List<SignLinkSignatoryJson>
    get() = signLinkSignatoryJsonList
        .flatMapIndexed { outIndex, group ->
            group.mapNotNull {
                // A pending signatory in the second group gets level 1. Sorting by wxUserCount,
                // highest first, is stable, so group order survives only among equal counts.
                if (it.status == 4 || it.status == 3) null else it.copy(level = outIndex)
            }
        }
        .sortedByDescending { it.wxUserCount }
