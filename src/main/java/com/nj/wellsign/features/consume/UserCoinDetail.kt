/*
 * Groups a user's coin coupon list with total count and valid coins.
 */
package com.nj.wellsign.features.consume

data class UserCoinDetail(
    var coinCouponVOList: List<CoinCouponVO> = emptyList(),
    var totalCount: Int = 0,
    var validCoins: Int = 0
)
