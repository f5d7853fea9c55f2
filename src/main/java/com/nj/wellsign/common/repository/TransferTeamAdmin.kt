/*
 * Transfers team admin to the given user via the team service; nonzero codes throw the server
 * message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun transferTeamAdmin(teamId: String,userId:String){
    val response = ApiManger.teamApiService.transferTeamAdmin(teamId, userId)
    if (response.code==0){
        return
    }else{
        throw Throwable(response.msg)
    }
}
