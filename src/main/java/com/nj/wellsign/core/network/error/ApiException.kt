package com.nj.wellsign.core.network.error

/** A failed request as the app reports it: a code (see ERROR) and a message to show. */
open class ApiException(
    val errCode: Int,
    val errMsg: String,
    cause: Throwable? = null,
) : Exception(errMsg, cause) {
    constructor(error: ERROR, cause: Throwable? = null) : this(error.code, error.errMsg, cause)
}
