/*
 * Hosts the QR-code share screen. start puts a QrcodeScenario into an intent extra, and initData
 * reads it back and hands it to the view model. Content then draws the screen from the ui state.
 * When the view model emits ShareToWechat, onNavigation sends the ready-built request through the
 * WeChat API object, which is created lazily on first use.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Build
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class QrcodeShareActivity : Hilt_QrcodeShareActivity<QrcodeShareUiState, QrcodeShareEvent, QrcodeShareViewModel>() {
    override val viewModel: QrcodeShareViewModel by viewModels()

    private val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID"
        )
    }

    @Composable
    override fun Content(uiState: QrcodeShareUiState) {
        QrcodeShareScreen(
            uiState,
            viewModel,
            { finish() }
        )
    }

    override fun initData() {
        // Parcelable extras are read through the typed API from Android 13 (API 33) on
        val scenario = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches read the same key that start writes. A missing extra gives null, which
            // goes to the view model unchanged.
            intent.getParcelableExtra("com.nj.wellsign.extra.QRCODE_SHARE_SCENARIO", QrcodeScenario::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("com.nj.wellsign.extra.QRCODE_SHARE_SCENARIO")
        }) as QrcodeScenario?
        viewModel.initQrcodeShareUiState(scenario)
    }

    override fun onNavigation(event: QrcodeShareEvent) {
        when (event) {
            is QrcodeShareEvent.ShareToWechat -> {
                // If WeChat is not installed, an error toast is shown and the request is dropped
                // instead of sent.
                if (!wxapi.isWXAppInstalled) {
                    TipsToast.errors.show("微信未安装或微信版本过低")
                    return
                }
                wxapi.sendReq(event.req)
            }
        }
    }


    companion object {
        fun start(scenario: QrcodeScenario?) {
            // scenario may be null, and initData then passes null on.
            startActivityCompat(QrcodeShareActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra.QRCODE_SHARE_SCENARIO", scenario)
            }
        }
    }


}
