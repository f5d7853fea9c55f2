/*
 * Performs one-off main-screen effects collected from a flow: it either animates the pager to a
 * tab or sends a WeChat file-import request. emit forwards to handleEffect.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.pager.PagerState
import com.jallavio.framework.toast.TipsToast
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.flow.FlowCollector

/**
 * 主页瞬时副作用的收集器。
 */
class MainEffectCollector(
    private val pagerState: PagerState,
    private val wxApi: IWXAPI,
) : FlowCollector<MainEffect> {
    override suspend fun emit(value: MainEffect) {
        handleEffect(value)
    }

    suspend fun handleEffect(effect: MainEffect) {
        when (effect) {
            is MainEffect.SelectTab -> pagerState.animateScrollToPage(effect.tab.index)
            is MainEffect.ImportWechatFile -> {
                // The request is sent only when WeChat is installed; otherwise an error toast is
                // shown.
                if (!wxApi.isWXAppInstalled) {
                    TipsToast.errors.show("未检测到已安装的微信客户端")
                } else {
                    wxApi.sendReq(effect.req)
                }
            }

        }
    }
}
