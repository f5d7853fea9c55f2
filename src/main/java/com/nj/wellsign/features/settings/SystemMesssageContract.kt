/*
 * Helpers that build a message request's query parameters and decide which messages show details.
 */
package com.nj.wellsign.features.settings

import java.util.HashMap

fun GetSystemMessageRequest.asHashMap(): HashMap<String, Any?> = hashMapOf<String, Any?>(
    "page" to page,
    "pageSize" to pageSize,
    "status" to status,
).also { params ->
    lastMsgId
        ?.takeIf(String::isNotEmpty)
        ?.let { params["lastMsgId"] = it }
}

fun SystemMessage.isDetailVisible(): Boolean {
    val messageType = linkParamsMap.messageType
    // Only these type codes show details; any other type returns false.
    return messageType in listOf(
        "A3001",
        "A3002",
        "A3003",
        "A3004",
        "A3005",
        "A3101",
        "A3007",
        "A3008",
        "A3102",
        "A1325",
        "A3009",
        "A3010",
    )
}
