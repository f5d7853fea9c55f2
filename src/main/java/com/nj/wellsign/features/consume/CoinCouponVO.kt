package com.nj.wellsign.features.consume

/** 消耗金币*/
data class CoinCouponVO(
    var createDateTime:String = "", var expireDateTime:String = "", var source:Int = 0,
    var totalCoins:Int = 0, var validCoins:Int = 0, val isLegacy:Boolean = false,
)
