/*
 * Builds the default PagingConfig from the current Theme during composition, so both indicator
 * colors and the footer text style follow the active theme. The getter reads Theme, so it must be
 * @Composable and is only callable from composition. Each read creates a new PagingConfig.
 * getConfig() returns the same value as the property.
 */
package com.nj.wellsign.core.component.paging

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.ui.text.font.FontWeight

/**
 * 获取分页请求配置默认值
 */
object PagingDefaults {

    val config: PagingConfig
        /**
         * The JVM getter is renamed to configValue so that it does not clash with the getConfig()
         * function declared below.
         */
        @Composable @JvmName("configValue") get() {
            // debounceTimeMillis is not passed, so it takes the 300 ms default declared in
            // PagingConfig.
            val pagingConfig = PagingConfig(
                loadMoreThreshold = 3,
                enablePullToRefresh = true,
                enableLoadMore = true,
                refreshIndicatorColor = Theme.color.primary,
                loadingIndicatorColor = Theme.color.primary,
                emptyText = "暂无数据",
                loadingText = "加载中...",
                noMoreText = "没有更多数据了",
                footerTextStyle = Theme.typography.fontSize14.copy(
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Normal
                )
            )
            return pagingConfig
        }

    /** The getter form that Kotlin callers also use. */
    @Composable
    fun getConfig(): PagingConfig = config
}
