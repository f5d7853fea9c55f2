/*
 * Accepts or rejects a team join application according to agree, returning only when the response
 * code is zero.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun consentTeamJoinApply(applyId:String,agree:Boolean){
    val response = ApiManger.teamApiService.consentTeamJoinApply(applyId, agree)
    if (response.code == 0) {
        return
    } else {
        throw Throwable(response.msg)
    }
}
