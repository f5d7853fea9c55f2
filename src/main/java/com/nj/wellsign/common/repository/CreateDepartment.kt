/*
 * Creates a named department under a team; a nonzero code throws, using a fixed fallback text when
 * the message is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun createDepartment(teamId:String,name:String){
    val response=ApiManger.teamApiService.createDepartment(teamId, name)
    if(response.code!=0){
        throw Throwable(response.msg.ifEmpty { "出错了，请检查网络或部门名称是否已存在" })
    }
}
