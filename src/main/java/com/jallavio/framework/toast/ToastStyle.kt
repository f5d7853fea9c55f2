/*
 * Styles a tip toast can take; TipsToastImpl gives INFO no icon.
 */
package com.jallavio.framework.toast

/**
 * 轻提示样式
 */
enum class ToastStyle {

    SUCCESS,

    ERROR,

    WARNING,

    INFO

}
