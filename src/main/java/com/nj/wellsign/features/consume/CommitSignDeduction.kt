package com.nj.wellsign.features.consume

/**提交签到消耗点数*/
data class CommitSignDeduction(var consumeCoins:Int = 0)
