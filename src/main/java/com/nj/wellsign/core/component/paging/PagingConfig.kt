package com.nj.wellsign.core.component.paging

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * 全局的列表加载配置
 * @property  enablePullToRefresh 启用下拉刷新 默认 开启
 * @property  enableLoadMore      启用加载更多 默认 开启
 * @property  loadMoreThreshold   加载更多 真实数据，距离底部 倒数 第 n 个item，触发加载更多 值建议在 2 到 5之间
 * @property  debounceTimeMillis  加载更多 防抖，默认 300 毫秒
 * @property  emptyText           空数据默认文字提示
 * @property  loadingText         加载中...
 * @property  noMoreText          没有更多数据了
 *
 */
data class PagingConfig(
    val loadMoreThreshold: Int,
    val enablePullToRefresh: Boolean,
    val enableLoadMore: Boolean,
    val emptyText: String,
    val loadingText: String,
    val noMoreText: String,
    val refreshIndicatorColor: Color,
    val loadingIndicatorColor: Color,
    val debounceTimeMillis: Long = 300L,
    val footerTextStyle: TextStyle,
)
