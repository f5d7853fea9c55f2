/*
 * Click callbacks for a TitleBar. Each has an empty default, so an implementer overrides only the
 * ones it needs.
 */
package com.jallavio.framework.titlebar

interface ITitleBarClickListener {
    fun onTitleClick(titleBar: TitleBar) {}
    fun onLeftClick(titleBar: TitleBar) {}
    fun onRightClick(titleBar: TitleBar) {}
}
