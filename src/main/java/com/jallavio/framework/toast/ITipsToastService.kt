/*
 * Toast contract: show a message in a style, or cancel it.
 */
package com.jallavio.framework.toast

/**
 * 提示框服务
 */
interface ITipsToastService {

    fun show(message: CharSequence?, style: ToastStyle?)

    fun cancel()

}
