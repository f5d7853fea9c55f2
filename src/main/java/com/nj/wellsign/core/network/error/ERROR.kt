package com.nj.wellsign.core.network.error

/**
 * Error codes that ExceptionHandler gives to failures: HTTP statuses keep their numbers, the
 * app's own codes start at 1000. INVALID_TOKEN is the code the server's JSON carries when the
 * login token is no longer valid.
 */
enum class ERROR(val code: Int, val errMsg: String) {
    UNAUTHORIZED(401, "当前请求需要用户验证"),
    FORBIDDEN(403, "资源不可用，服务器理解客户的请求，但拒绝处理它"),
    NOT_FOUND(404, "无法找到指定位置的资源"),
    REQUEST_TIMEOUT(408, "请求超时"),
    INTERNAL_SERVER_ERROR(500, "服务器遇到了意外的情况，无法完成请求"),
    BAD_GATEWAY(502, "网关错误"),
    SERVICE_UNAVAILABLE(503, "服务器暂时不可用"),
    GATEWAY_TIMEOUT(504, "网关超时"),
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "解析错误"),
    NETWORD_ERROR(1002, "网络异常，请检查网络连接"),
    SSL_ERROR(1003, "证书验证失败"),
    TIMEOUT_ERROR(1004, "连接超时"),
    UNKNOW_HOST(1005, "无法解析主机，请检查网络连接"),
    INVALID_TOKEN(1006, "登录状态失效，请重新登录"),
}
