/*
 * Requests joining a team; any nonzero response code throws with the server's message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun applyJoinTeam(teanId:String){
    val response = ApiManger.teamApiService.applyJoinTeam(teanId)
    if (response.code!=0){
        throw Throwable(response.msg)
    }
}
