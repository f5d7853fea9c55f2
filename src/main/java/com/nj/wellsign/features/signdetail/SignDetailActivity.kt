/*
 * Hosts the sign-detail screens. Content keeps a back stack that starts at the detail screen;
 * showing progress pushes a second entry, and back on that entry pops it again. initData passes
 * the file state from start() to the view model. It then listens on two LiveDataBus channels that
 * replace the expiry time or the whole detail in the UI state while the activity is alive. Share
 * events are sent to WeChat only when it is installed.
 */
package com.nj.wellsign.features.signdetail

import android.annotation.SuppressLint
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SlideNavDisplay
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.getValue
import kotlin.lazy

class SignDetailActivity:
    Hilt_SignDetailActivity<SignDetailUiState, SignDetailEvent, SignDetailViewModel>() {

    override val viewModel: SignDetailViewModel by viewModels()

    private val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    @Composable
    override fun Content(uiState: SignDetailUiState) {
        // The stack begins with only the detail entry, so removing the last entry from the
        // progress screen always lands back on detail.
        val key = rememberNavBackStack(NavKeySignDetail)
        SlideNavDisplay(
            key, entryProvider = entryProvider {
                entry<NavKeySignDetail> {
                    SignDetailScreen(uiState, viewModel, onBackNavigation =  {
                        finish()
                    }, onShowSignProgress = { key.add(NavKeySignProgress) })
                }
                // The screen is chosen from the current uiState on each recomposition. A refreshed
                // signatory list can therefore switch between the flow and progress views, and
                // zero or one signatory shows progress.
                entry<NavKeySignProgress> {
                    // 多个签署方时显示签署流程
                    if (uiState.signDetail.signLinkSignatoryJsonList.size > 1) {
                        SignFlowScreen(
                            uiState, viewModel,
                            onBackNavigation = { key.removeLastOrNull() }
                        )
                    } else {
                        SignProgressScreen(
                            uiState, viewModel,
                            onBackNavigation = { key.removeLastOrNull() }
                        )
                    }
                }
            }
        )
    }

    override fun onNavigation(event: SignDetailEvent) {
        when(event) {
            is SignDetailEvent.ShareSignLink -> {
                // When WeChat is missing, an error toast is shown and the request is dropped, not
                // sent.
                if (!wxapi.isWXAppInstalled) {
                    TipsToast.errors.show("微信未安装或微信版本过低")
                    return
                }
                wxapi.sendReq(event.req)
            }
        }
    }

    @SuppressLint("InlinedApi")
    override fun initData() {
        // API 33 and up uses the typed overload, while older versions use the generic one; both
        // give null when the extra is absent.
        val fileState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_FILE_STATE, SignDetailFileState::class.java)
        } else {
            intent.getParcelableExtra<SignDetailFileState>(EXTRA_FILE_STATE)
        }
        // fileState is null when start() got a null className or objectId.
        viewModel.initSignDetailUiState(fileState)

        // 刷新截止日期
        LiveDataBus
            .with(REFRESH_EXPIRED_DATE_KEY, String::class.java)
            .observe(this) { value ->
                if (value == null) return@observe
                // Only expireDateTime changes here; every other detail field keeps its value.
                viewModel.updateUiState {
                    copy(
                        signDetail = this.signDetail.copy(
                            expireDateTime = value
                        )
                    )
                }
            }
        // 刷新签署详情
        LiveDataBus.with("refresh_sign_detail", SignDetail::class.java)
            .observe(this) { value ->
                if (value == null) return@observe
                // Unlike the expiry channel, this replaces the whole detail object with the posted
                // one.
                viewModel.updateUiState {
                    copy(
                        signDetail = value
                    )
                }
            }
    }

    companion object {
        private const val EXTRA_FILE_STATE = "extra_file_state"
        /**
         * Public so other screens can post a new expiry string on this channel.
         */
        const val REFRESH_EXPIRED_DATE_KEY = "refresh_expired_date_key"

        fun start(className: String?, objectId: String?) {
            startActivityCompat(SignDetailActivity::class.java) {
                // A null className or objectId still starts the activity, only without the
                // file-state extra.
                if (className == null) return@startActivityCompat
                if (objectId == null) return@startActivityCompat
                it.putExtra(
                    EXTRA_FILE_STATE, SignDetailFileState(
                        className, objectId
                    )
                )
            }
        }
    }

}
