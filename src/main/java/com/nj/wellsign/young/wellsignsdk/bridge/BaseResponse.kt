/*
 * Generic response wrapper holding a nullable payload, a code and a message.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

data class BaseResponse<T>(val data: T?, val code: Int = 0, val msg: String = "")
