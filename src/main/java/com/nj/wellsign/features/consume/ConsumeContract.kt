package com.nj.wellsign.features.consume

/**
 *  消费提示信息相关
 */
const val NOT_SHOW_CONSUME_WINDOW_AGAIN_KEY = "not_show_consume_window_again"
