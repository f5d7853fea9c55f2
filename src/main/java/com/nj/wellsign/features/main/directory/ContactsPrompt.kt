/*
 * Sealed set of directory prompts, each carrying fixed display text; only the team join request
 * case builds its text from a count.
 */
package com.nj.wellsign.features.main.directory

sealed class ContactsPrompt(val prompt: String) {
    data class TeamJoinRequestPending(val count: Int) : ContactsPrompt("$count 人申请加入团队")
    data object SuggestedFriends : ContactsPrompt("可能认识的好友")
    data object RealNameAuthRequired : ContactsPrompt("已购买团队实名会员,请完成团队实名认证")
    data object RealNameAuthApproved : ContactsPrompt("实名审核已通过，请先设置用印人员")
    data object RealNameAuthRejected : ContactsPrompt("实名认证未通过，请重新认证")
}
