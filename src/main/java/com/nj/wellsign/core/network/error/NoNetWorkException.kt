package com.nj.wellsign.core.network.error

import java.io.IOException

/** Thrown by HttpManager's client before a request is sent while the device is offline. */
class NoNetWorkException(val error: ERROR) : IOException(error.errMsg)
