/*
 * Sends a shield request for a suggested friend to the user service; nonzero codes throw the
 * server's message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun shieldSuggestedFriend(userId:String){
    val response = ApiManger.userApiService.shieldSuggestedFriend(userId)
    if(response.code == 0){
        return
    }else{
        throw Throwable(response.msg)
    }
}
