package com.nj.wellsign.features.reader.presentation.activity

/**
 * 与导航事件相关的操作。
 * 使 ReaderActivity 能够响应 ViewModel 发出的导航事件。
 */
class NavigationEventsCollectionAction(private val activity: ReaderActivity<*, *, *>) {

    /**
     * 从 ReaderViewModel 执行事件收集。
     */
    suspend fun execute() {
        // Suspends until the flow completes or the coroutine is cancelled.
        activity.viewModel.navigationEvent.collect(NavigationEventCollector(activity))
    }
}
