package com.nj.wellsign.core.utils

import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.core.network.error.ApiException
import com.nj.wellsign.core.network.error.ERROR

/**
 * Ends the session from anywhere, any thread: posts an invalid-token ApiException on the "logout"
 * channel, which LogoutUtil.init observes on the main thread and answers with LogoutUtil.logout()
 * (the same channel ExceptionHandler uses).
 */
fun logout() {
    LiveDataBus.with("logout", ApiException::class.java).postValue(ApiException(ERROR.INVALID_TOKEN))
}
