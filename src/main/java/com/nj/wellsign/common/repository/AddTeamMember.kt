/*
 * Adds a user to a team, throwing the server message whenever the response code is nonzero.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun addTeamMember(teamId:String, userId:String){
    val response=ApiManger.teamApiService.addTeamMember(teamId, userId)
    if(response.code!=0){
        throw Throwable(response.msg)
    }
}
