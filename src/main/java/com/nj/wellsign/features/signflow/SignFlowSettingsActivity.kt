/*
 * Hosts the sign flow settings screens, started either from a flow template detail or from a list
 * of collected attachments passed in the intent. It seeds the view model with whichever input is
 * present and renders a Compose back stack of the settings, signer designation, template selection
 * and file selection screens. The view model emits navigation events, which this activity turns
 * into launches of other activities or a WeChat request. Results from those launches, from the
 * template and file screens and from a bus channel go back into view model callbacks. A
 * companion-level flag decides whether the final UI state is cached on destroy.
 */
package com.nj.wellsign.features.signflow

import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.alibaba.fastjson2.JSONArray
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.core.component.WebPageActivity
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsActivity
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

@AndroidEntryPoint
class SignFlowSettingsActivity :
    Hilt_SignFlowSettingsActivity<
        FlowSettingsUiState,
        FlowSettingsNavigationEvent,
        SignFlowSettingsViewModel
        >() {

    override val viewModel: SignFlowSettingsViewModel by viewModels()

    // Created lazily, so the WeChat API object is only built when a WeChat attachment event first
    // reaches onNavigation.
    private val wxapi by lazy {
        WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
        )
    }

    // Assigned in initData; launching through it before initData has run throws
    // UninitializedPropertyAccessException.
    private lateinit var signerSelectionLauncher: ActivityResultLauncher<Intent>

    companion object {
        /**
         * 基于已采集的[attachments]走签署设置页面
         * */
        fun start(attachments: List<Attachment>? = null, saveTemporaryState: Boolean = false) {
            // The flag is stored in the companion object, shared by every instance, and the
            // template overload never writes it, so a later template start keeps whatever value
            // the last attachment start set.
            startActivityCompat(SignFlowSettingsActivity::class.java) { intent ->
                SignFlowSettingsActivity.saveTemporaryState = saveTemporaryState
                // A null or empty list adds no extra, so initData reads null for the attachment
                // list and passes null on to the view model.
                if (attachments != null && attachments.isNotEmpty()) {
                    // Marks the caller's own Attachment objects before they are parceled into the
                    // intent, so the change is also visible to the caller.
                    attachments.forEach { it.isNonRemovable = true }
                    intent.putParcelableArrayListExtra(
                        SIGN_FLOW_ATTACHMENT_KEY,
                        ArrayList(attachments)
                    )
                }
            }
        }

        /**
         * 基于模板详情走签署设置页面
         * */
        fun start(detail: FlowTemplateDetail) {
            startActivityCompat(SignFlowSettingsActivity::class.java) {
                it.putExtra(FLOW_TEMPLATE_DETAIL_KEY, detail)
            }
        }

        const val SIGN_FLOW_CONFIG_KEY = "sign_flow_config"
        private const val FLOW_TEMPLATE_DETAIL_KEY = "flow_template_detail_key"

        /**
         * 是否显示转发短信提示
         * */
        const val SHOULD_SHOW_FORWARD_SMS_TIP_KEY = "should_show_forward_sms_tip"

        /**
         * flow template列表预选tab位置
         * */
        const val FLOW_TEMPLATE_SELECTION_TAB_INDEX_KEY = "flow_template_selection_tab_index"
        private const val SIGN_FLOW_ATTACHMENT_KEY = "sign_flow_attachment_key"
        private var saveTemporaryState = false
    }

    override fun initData() {
        // From API 33 the class-typed getter is used; older releases fall back to the untyped,
        // deprecated overload.
        val templateDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                FLOW_TEMPLATE_DETAIL_KEY,
                FlowTemplateDetail::class.java
            )
        } else {
            intent.getParcelableExtra(FLOW_TEMPLATE_DETAIL_KEY)
        }
        // A template detail takes precedence: when both extras were present, the attachment list
        // would be ignored.
        if (templateDetail != null) {
            viewModel.initFlowSettingsUiState(templateDetail)
        } else {
            val attachmentList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableArrayListExtra(
                        SIGN_FLOW_ATTACHMENT_KEY,
                        Attachment::class.java
                    )
                } else {
                    intent.getParcelableArrayListExtra(SIGN_FLOW_ATTACHMENT_KEY)
                }
            viewModel.initFlowSettingsUiState(attachmentList)
        }

        // The result comes back under the same SIGN_FLOW_CONFIG_KEY that onNavigation uses to send
        // the config as JSON. A non-OK result or a missing extra is ignored.
        signerSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.getStringExtra(SIGN_FLOW_CONFIG_KEY)?.let {
                    // A malformed JSON string only prints its stack trace and yields null, so the
                    // view model is not called.
                    runCatching {
                        gson(true).fromJson<SignFlowConfig>(
                            it,
                            object : TypeToken<SignFlowConfig>() {}.type,
                        )
                    }.onFailure(Throwable::printStackTrace).getOrNull()?.let { signFlowConfig ->
                        viewModel.onFlowSignerSelectionResult(signFlowConfig)
                    }
                }
            }
        }
        // Bound to this activity's lifecycle, so values posted to this channel are delivered only
        // while the activity is active and stop after it is destroyed.
        LiveDataBus.with("wechat_attachment_result", JSONArray::class.java)
            .observe(this) {
                viewModel.onWechatFlowAttachmentSelectionResult(it)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs when the system recreates the activity, so the current UI state is
        // cached then too whenever the flag is set.
        if (saveTemporaryState) {
            FlowSettingsCacheUtils.setTemporaryFlowSettings(viewModel.uiState.value)
        }
    }

    @Composable
    override fun Content(uiState: FlowSettingsUiState) {
        // The stack starts at the settings screen; screen callbacks push further keys, and popping
        // the last key returns to the screen below.
        val backStack = rememberNavBackStack(FlowSettingsNavKey.FlowSettings)
        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider {
                entry<FlowSettingsNavKey.FlowSettings> {
                    FlowSettingsScreen(
                        backStack = backStack,
                        uiState = uiState,
                        viewModel = viewModel,
                        onDesignateSigner = {
                            backStack.add(FlowSettingsNavKey.DesignateFlowSigner)
                        },
                        onNavigateBack = {
                            finish()
                        },
                        onFlowTemplateSelection = {
                            backStack.add(FlowSettingsNavKey.FlowTemplateSelection)
                        },
                        onWebPageNavigation = {
                            WebPageActivity.start(it)
                        },
                    )
                }
                entry<FlowSettingsNavKey.DesignateFlowSigner> {
                    DesignateFlowSignerScreen(
                        backStack = backStack,
                        model = viewModel,
                    )
                }
                // Both callbacks pop this screen first, and a chosen template is then handed to
                // the view model, so the settings screen shows again with the result.
                entry<FlowSettingsNavKey.FlowTemplateSelection> {
                    FlowTemplateSelectionScreen(
                        onBackNavigation = {
                            backStack.removeLastOrNull()
                        },
                        onFlowTemplateSelection = {
                            backStack.removeLastOrNull()
                            viewModel.onFlowTemplateSelectionResult(it)
                        },
                    )
                }
                entry<FlowSettingsNavKey.FlowFileSelection> {
                    FlowFileSelectionScreen(
                        request = FlowFileSelectionRequest(
                            attachmentList = uiState.flowFiles,
                            realNameFlag = uiState.realNameFlag,
                            signerList = uiState.signerList,
                        ),
                        backStack = backStack,
                        requestPermission = { permission, onPermissionGranted ->
                            withPermission(permission, onPermissionGranted = onPermissionGranted)
                        },
                        onSelectResult = {
                            viewModel.onFlowFilesSelectionResult(it)
                        },
                    )
                }
            },
        )
    }

    override fun onNavigation(event: FlowSettingsNavigationEvent) {
        when (event) {
            is FlowSettingsNavigationEvent.FlowSignerSelection -> {
                val intent = Intent(
                    this@SignFlowSettingsActivity,
                    SignFlowSignerSettingsActivity::class.java,
                ).apply {
                    // The config is serialized to JSON here and parsed back in the launcher
                    // callback registered in initData.
                    putExtra(SIGN_FLOW_CONFIG_KEY, event.signFlowConfig.toJson())
                }
                signerSelectionLauncher.launch(intent)
            }

            is FlowSettingsNavigationEvent.FlowCarbonCopySelection -> {
                // Unlike signer selection, this result arrives through a callback passed to
                // startForResult rather than through the registered launcher.
                SignerSelectionActivity.startForResult(
                    config = event.selectionConfig,
                ) { result ->
                    viewModel.onFlowCarbonCopySelectionResult(result)
                }
            }

            is FlowSettingsNavigationEvent.WechatFlowAttachmentSelection -> {
                // When WeChat is not installed, only a warning toast is shown and the request is
                // dropped.
                if (!wxapi.isWXAppInstalled) {
                    toastWarning("未检测到已安装的微信客户端")
                } else {
                    wxapi.sendReq(event.req)
                }
            }
        }
    }
}
