/*
 * Holds the coin, file and member counts for one deduction as a Parcelable value, and every field
 * defaults to zero or an empty list.
 */
package com.nj.wellsign.features.consume

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All fields are var with defaults, so DeductionDetail() builds an all-zero instance, which
 * DeductionSheetState uses as its default.
 */
@Parcelize
data class DeductionDetail(
    var consumeCoins: Int = 0,
    /* 这个是发起放消耗金额*/
    var sendUserConsumeCoins: Int = 0,
    var sendUserFileCount: Int = 0,
    /* 这个是签署方类型每次要消耗的服务费金额*/
    var consumeTypeCoins: Int = 0,
    /* 这个是签署方类型全部签完成后要消耗的服务费金额*/
    var recUserConsumeCoins: Int = 0,
    var recUserFileCount: Int = 0,
    var recUserCount: Int = 0,
    /*会员数量*/
    var userMemberCount: Int = 0,
    /* 实名认证步骤*/
    var authStepping: Int = 0,
    var personConsumeCoins: Int = 0,
    var teamCoinDataList: List<TeamCoinData> = emptyList(),
) : Parcelable
