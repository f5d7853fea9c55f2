package com.nj.wellsign.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.common.REFRESH_PAY_RESULT_KEY
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands its payment answers to the app here (the OpenSDK starts `<package>.wxapi.WXPayEntryActivity`):
 * the pay screens get 0 (paid), 1 (failed) or 2 (cancelled).
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp) {
        val result = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> 0
            BaseResp.ErrCode.ERR_USER_CANCEL -> 2
            else -> 1
        }
        LiveDataBus.with(REFRESH_PAY_RESULT_KEY, Int::class.java).value = result
        // The older pay screens wait on this broadcast.
        sendBroadcast(Intent("payresult").setPackage(packageName).putExtra("resultCode", result))
    }
}
