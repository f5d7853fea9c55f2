/*
 * One-off main-screen effects: selecting a tab, or importing a WeChat file through a mini-program
 * launch request.
 */
package com.nj.wellsign.features.main

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

sealed interface MainEffect {
    data class SelectTab(val tab: MainTab) : MainEffect

    data class ImportWechatFile(val req: WXLaunchMiniProgram.Req) : MainEffect
}
