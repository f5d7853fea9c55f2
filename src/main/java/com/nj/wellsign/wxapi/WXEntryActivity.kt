package com.nj.wellsign.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.R
import com.nj.wellsign.common.PROCESS_XCX_FILE_OBJECT_IDS_KEY
import com.nj.wellsign.common.WECHAT_ATTACHMENT_RESULT_KEY
import com.nj.wellsign.common.WECHAT_AUTHENTICATION_RESPONSE_KEY
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands its answers to the app here (the OpenSDK starts `<package>.wxapi.WXEntryActivity`): a login
 * answer goes to the login and WeChat-linking screens, a mini program answer to the screen that launched it.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp) {
        when (resp) {
            is SendAuth.Resp -> {
                LiveDataBus.with(WECHAT_AUTHENTICATION_RESPONSE_KEY, BaseResp::class.java).value = resp
                // The older login and binding screens wait on local broadcasts.
                for (action in intArrayOf(R.string.wx_auth_action, R.string.action_wechat_auth)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                        Intent(getString(action)).putExtra("resp_code", resp.errCode).putExtra("access_code", resp.code)
                    )
                }
            }
            is WXLaunchMiniProgram.Resp -> {
                // The mini program answers with a JSON array: the draft import with object ids, the
                // sign-flow attachment pick with objects (name, ossPath, size).
                val items = runCatching { JSON.parseArray(resp.extMsg) }.getOrNull()
                if (items.isNullOrEmpty()) return
                val key = if (items[0] is JSONObject) WECHAT_ATTACHMENT_RESULT_KEY else PROCESS_XCX_FILE_OBJECT_IDS_KEY
                LiveDataBus.with(key, JSONArray::class.java).value = items
            }
        }
    }
}
