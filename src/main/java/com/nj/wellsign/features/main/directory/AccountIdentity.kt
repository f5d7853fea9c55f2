package com.nj.wellsign.features.main.directory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 身份信息
 */
@Parcelize
data class AccountIdentity(
    /** 身份名称 */
    var identityName: String = "",
    /** 用户是否已经实名认证 */
    var realNameFlag: Boolean = false,
    /** 三角形标识认证标识  ture 表示显示ui 认证标识 ,false 不显示认证标识 */
    var showBadge: Boolean = false,
    /** 身份ID */
    var identityId: String = "",
    /** 头像token */
    var fileToken: String? = null,
    /** 个人/团队号 好签号 */
    var personTeamHaoqianNo: String? = null,

    /** 是否是个人身份，true表示个人身份  false表示团队身份 */
    var isPersonIdentity: Boolean = false,
    var isSelected: Boolean = false
) : Parcelable
