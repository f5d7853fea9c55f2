/*
 * Wraps a single UserCoinDetail, which defaults to a newly built one when none is given.
 */
package com.nj.wellsign.features.consume

data class DataPackageDetail(
    var userCoinDetail: UserCoinDetail = UserCoinDetail(),
)
