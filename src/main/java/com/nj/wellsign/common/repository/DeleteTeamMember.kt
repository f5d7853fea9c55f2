/*
 * Removes a user from a team; it returns true on code zero and otherwise throws, so it never
 * returns false.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun deleteTeamMember(teamId:String,userId:String):Boolean{
    val response=ApiManger.teamApiService.deleteTeamMemberUser(teamId, userId)
    if(response.code==0){
        return true
    }else{
        throw Throwable(response.msg)
    }
}
