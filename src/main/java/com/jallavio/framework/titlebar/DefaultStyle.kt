package com.jallavio.framework.titlebar

/**
 * 默认的TitleBar样式
 */
object DefaultStyle : StyleLight()
