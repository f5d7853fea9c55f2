/*
 * Holds one coin consumption record, pairing the coins consumed with the remaining balance, and
 * can be built with no arguments.
 */
package com.nj.wellsign.features.consume

/**
 * The two team fields default to null, unlike the other text fields, which default to empty
 * strings.
 */
data class CoinConsumeUser(
    var consumeCoin:Int = 0,
    var consumeTargetType:Int = 0,
    var createDateTime:CreateDateTime = CreateDateTime(),
    var createDateTimeStamp:Long = 0,
    var description:String = "",
    var number:String = "",
    var projectName:String = "",
    var remainCoin :Int = 0,
    var teamName:String? = null,
    var teamUserName:String? = null
)
