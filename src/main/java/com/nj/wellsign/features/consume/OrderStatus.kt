/*
 * Holds an order's status code and several expiry times, each stored as a Long that defaults to
 * zero.
 */
package com.nj.wellsign.features.consume

data class OrderStatus(
    var orderTeamExpireDateTime: Long = 0,

    var personNameExpireTime: Long = 0,

    var personRealNameExpireTime: Long = 0,

    var realOrderTeamExpireDateTime: Long = 0,

    var status: Int = 0,

    var teamExpireTime: Long = 0,

    var teamRealNameExpireTime: Long = 0,
)
