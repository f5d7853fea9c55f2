/*
 * The two states passed to IAppStatusService when the app's visibility changes.
 */
package com.jallavio.framework.model

enum class AppStatus {
    /**
     * 后台
     */
    Background,

    /**
     * 前台
     */
    Foreground
}
