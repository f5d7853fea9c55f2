/*
 * Converts any Throwable raised around a network call into an ApiException, choosing a code and
 * message by the exception's type. The if/else chain is checked top to bottom, and the first
 * matching type wins, so the order of branches is part of the behaviour. The two token-expiry
 * paths, an ApiException with INVALID_TOKEN or a Parse invalid-session error, also show a toast
 * and post the result to the "logout" LiveDataBus channel before returning. The object holds no
 * state, so it can be called from any request path.
 */
package com.nj.wellsign.core.network.handler

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.error.ApiException
import com.nj.wellsign.core.network.error.ERROR
import com.nj.wellsign.core.network.error.NoNetWorkException
import com.parse.ParseException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/**
 * <p>
 *     异常处理帮助类
 */
object ExceptionHandler {

    private const val LARGE_OBJECT_OOM_MESSAGE = "try enabling LargeObject feature instead"
    private const val SIGN_STROKE_DATA_TOO_LARGE_MESSAGE = "当前提交的笔迹数据太大，请分批多次保存提交。"

    fun handleException(e: Throwable): ApiException {
        var ex: ApiException
        if (e is ApiException) {
            // A new ApiException is built from only the code and message, so the returned value
            // carries no cause.
            ex = ApiException(e.errCode, e.errMsg)
            // The toast and logout post are side effects only; the same ApiException is returned
            // whether or not this matches.
            if (ex.errCode == ERROR.INVALID_TOKEN.code) {
                TipsToast.infos.show("登录状态失效，请重新登录")
                LiveDataBus.with("logout", ApiException::class.java)
                    .postValue(ex)
            }

            return ex
        } else if (e is ParseException) {
            // Parse's numeric code is kept as is, and a null message falls back to the class name
            // string.
            ex = ApiException(e.code, e.message ?: "com.parse.ParseException")
            if (e.code == ParseException.INVALID_SESSION_TOKEN) {//Invalid session token
                TipsToast.infos.show("登录状态失效，请重新登录")
                LiveDataBus.with("logout", ApiException::class.java)
                    .postValue(ex)
            }
            return ex
        } else if (e is NoNetWorkException) {
            // NoNetWorkException is what HttpManager's connectivity interceptor throws before any
            // request is sent.
            ex = ApiException(ERROR.NETWORD_ERROR, e)
            return ex
        } else if (e is HttpException) {             //HTTP错误
            val httpException: HttpException = e
            // A status equal to one of the eight listed ERROR codes maps to that entry. Any other
            // status keeps its own numeric code and the reason phrase from message().
            return if (httpException.code() == ERROR.UNAUTHORIZED.code) {
                ApiException(ERROR.UNAUTHORIZED, e)
            } else if (httpException.code() == ERROR.FORBIDDEN.code) {
                ApiException(ERROR.FORBIDDEN, e)
            } else if (httpException.code() == ERROR.NOT_FOUND.code) {
                ApiException(ERROR.NOT_FOUND, e)
            } else if (httpException.code() == ERROR.REQUEST_TIMEOUT.code) {
                ApiException(ERROR.REQUEST_TIMEOUT, e)
            } else if (httpException.code() == ERROR.GATEWAY_TIMEOUT.code) {
                ApiException(ERROR.GATEWAY_TIMEOUT, e)
            } else if (httpException.code() == ERROR.INTERNAL_SERVER_ERROR.code) {
                ApiException(ERROR.INTERNAL_SERVER_ERROR, e)
            } else if (httpException.code() == ERROR.BAD_GATEWAY.code) {
                ApiException(ERROR.BAD_GATEWAY, e)
            } else if (httpException.code() == ERROR.SERVICE_UNAVAILABLE.code) {
                ApiException(ERROR.SERVICE_UNAVAILABLE, e)
            } else {
                ex = ApiException(httpException.code(), httpException.message(), e)
                ex
            }
        } else if (e is JsonParseException
            || e is JSONException
            || e is android.net.ParseException
            || e is MalformedJsonException
        ) { //转换异常
            // Gson, org.json, Android and malformed-JSON failures all collapse to the single
            // PARSE_ERROR.
            ex = ApiException(ERROR.PARSE_ERROR, e)
            return ex
        } else if (e is ConnectException) {      //连接错误
            ex = ApiException(ERROR.NETWORD_ERROR, e)
            return ex
        } else if (e is SSLException) {           //证书错误
            ex = ApiException(ERROR.SSL_ERROR, e)
            return ex
        } else if (e is SocketException) {        //连接超时
            ex = ApiException(ERROR.TIMEOUT_ERROR, e)
            return ex
        } else if (e is SocketTimeoutException) { //连接超时
            ex = ApiException(ERROR.TIMEOUT_ERROR, e)
            return ex
        } else if (e is UnknownHostException) {   //未知主机
            ex = ApiException(ERROR.UNKNOW_HOST, e)
            return ex
        } else if (e is OutOfMemoryError) {
            // The match is case-insensitive because the second argument is ignoreCase = true. Only
            // an out-of-memory error whose message has this hint gets the user-facing text about
            // stroke data being too large, still under UNKNOWN's code.
            if (e.message?.contains(LARGE_OBJECT_OOM_MESSAGE, true) == true) {
                return ApiException(ERROR.UNKNOWN.code, SIGN_STROKE_DATA_TOO_LARGE_MESSAGE, e)
            }
            ex = ApiException(ERROR.UNKNOWN, e)
            return ex
        } else if (e.message.isNullOrEmpty()) {
            ex = ApiException(ERROR.UNKNOWN, e)
            return ex
        } else {//未知错误
            // Any other throwable with a message is reported as code UNKNOWN with its own message.
            ex = ApiException(ERROR.UNKNOWN.code, e.message!!, e)
            return ex
        }
    }
}
