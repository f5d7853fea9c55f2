package com.nj.wellsign.features.template

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 抄送人员信息数据类
 */
@Parcelize
data class CcUser(
    var headImageUrl: String? = null,
    var nickName: String? = null,
    var pe: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var userId: String? = null,
    var teamId: String? = null,
    var teamName: String? = null,
    var realNameStatus: Int? = null
) : Parcelable
