/*
 * Gson-parsed page of system messages, read from messageRecordVOList, with a total count.
 */
package com.nj.wellsign.features.settings

import com.google.gson.annotations.SerializedName

data class SystemMessageList(
    @SerializedName("messageRecordVOList")
    val messageList: List<SystemMessage> = listOf(),
    val totalSize: Int = 0,
)
