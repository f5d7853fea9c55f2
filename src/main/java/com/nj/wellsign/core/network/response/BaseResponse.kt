/*
 * Holds one server reply: an optional payload with a status code and a message.
 */
package com.nj.wellsign.core.network.response

data class BaseResponse<out T>(
    val data: T?, val code: Int = 0, val msg: String = ""
)
