/*
 * Hosts the template management screens in one activity: an intent extra picks the first
 * navigation key, and both the view model set-up and a Compose back stack start from it. Each
 * back-stack key maps to a screen, and the screens move forward by pushing keys. They move back by
 * popping keys or by finishing the activity. The view model is shared by every screen and raises
 * navigation events that start other activities. The signer result comes back through a launcher,
 * and template refreshes arrive over an event bus.
 */
package com.nj.wellsign.features.template

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.core.component.WebPageActivity
import com.nj.wellsign.core.component.WebPageState
import com.nj.wellsign.features.signflow.SignFlowConfig
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsActivity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TemplateManagerActivity : Hilt_TemplateManagerActivity<TemplateManagerUiState, TemplateManagerEvent, TemplateManagerViewModel>() {

    /**
     * One view model instance backs every entry in the back stack, so the list, settings and
     * signer screens all read the same uiState.
     */
    override val viewModel: TemplateManagerViewModel by viewModels()

    // 签名流程相关
    private lateinit var signerSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Created lazily, so the API object is only built the first time a create-from-chat event
     * arrives.
     */
    private val wxapi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID") }

    /**
     * Must run before onNavigation can fire: it assigns the lateinit launcher, and the AndroidX
     * result API requires registration before the activity reaches the started state.
     */
    override fun initData() {
        // The typed getParcelableExtra overload exists only from API 33, so older devices use the
        // deprecated untyped call. A missing extra falls back to the template manager root.
        val navKey = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("com.nj.wellsign.extra.template_nav_key", TemplateNavKey::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<TemplateNavKey>("com.nj.wellsign.extra.template_nav_key")
        } ?: TemplateNavKey.TemplateManager()
        viewModel.initTemplateManagerUiState(navKey)

        signerSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // The result is dropped without feedback if it is not RESULT_OK, if it has no
                // config extra, or if the JSON fails to parse. For a parse failure, only the stack
                // trace is printed.
                val configJson = result.data?.getStringExtra("sign_flow_config")
                if (configJson != null) {
                    val config = runCatching<SignFlowConfig> {
                        // The TypeToken supplies the full target type to Gson, and the result is
                        // the same type that onNavigation serialized under the same extra key.
                        gson(true).fromJson(configJson, object : TypeToken<SignFlowConfig>() {}.type)
                    }.onFailure { it.printStackTrace() }.getOrNull()
                    if (config != null) {
                        viewModel.updateFlowSigner(config)
                    }
                }
            }
        }

        // Observing with the activity as lifecycle owner ties the subscription to this screen's
        // lifetime. A value of 1 reloads team templates, and any other value, such as 0 or 2,
        // reloads the user's own templates.
        LiveDataBus.with("refresh_file_template", Int::class.java).observe(this) {
            if (it == 1) {
                viewModel.refreshTeamFileTemplates()
            } else {
                viewModel.refreshUserFileTemplates()
            }
        }

    }

    @Composable
    override fun Content(uiState: TemplateManagerUiState) {
        // Reads the same extra with the same fallback as initData, so the back stack's root
        // matches the key the view model was initialised with. remember keeps it fixed across
        // recompositions.
        val initialNavKey = remember {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("com.nj.wellsign.extra.template_nav_key", TemplateNavKey::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<TemplateNavKey>("com.nj.wellsign.extra.template_nav_key")
            } ?: TemplateNavKey.TemplateManager()
        }
        // The initial key is the stack's only entry at first. Popping it leaves nothing to show,
        // which is why the root screens close the activity instead.
        val backStack = rememberNavBackStack(initialNavKey)
        val navEntryProvider = entryProvider<NavKey> {
            // 模板管理主页面
            entry<TemplateNavKey.TemplateManager> {
                // The boolean is passed through as isTeamTemplate. The settings page is pushed
                // only from successBlock, after the view model has loaded the detail state the
                // page reads.
                val onOpenFlowTemplateDetail: (FlowTemplate, Boolean) -> Unit =
                    remember(this@TemplateManagerActivity, backStack) {
                        { template, isForce ->
                            viewModel.initFlowTemplateDetailState(
                                template = template,
                                isTeamTemplate = isForce,
                                successBlock = {
                                    // 跳转到二级页面
                                    backStack.add(TemplateNavKey.FlowTemplateSettings)
                                },
                            )
                        }
                    }
                // A null template asks the view model to prepare a blank detail for a new
                // template. Navigation waits for success, as with opening an existing template.
                val onOpenNewFlowTemplateDetail: (Boolean) -> Unit =
                    remember(this@TemplateManagerActivity, backStack) {
                        { isForce ->
                            viewModel.initFlowTemplateDetailState(
                                template = null,
                                isTeamTemplate = isForce,
                                successBlock = {
                                    backStack.add(TemplateNavKey.FlowTemplateSettings)
                                }
                            )
                        }
                    }
                // The template travels inside the navigation key itself, so the preview needs no
                // view model state.
                val onOpenFileTemplate: (FileTemplate) -> Unit = remember(backStack) {
                    { openTemplate -> backStack.add(TemplateNavKey.FileTemplatePreview(openTemplate)) }
                }
                // Back from this root screen ends the whole activity rather than popping the
                // stack.
                val onClose: () -> Unit = remember(this@TemplateManagerActivity) {
                    { finish() }
                }
                TemplateManagerScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onShowFlowTemplateDetail = onOpenFlowTemplateDetail,
                    onCreateFlowTemplate = onOpenNewFlowTemplateDetail,
                    onPreviewFileTemplate = onOpenFileTemplate,
                    onNavigateBack = onClose,
                )
            }

            // 文件模板详情二级页面
            entry<TemplateNavKey.FileTemplatePreview> { preview ->
                val fileTemplate = preview.fileTemplate
                // Adapts the activity's permission helper to a plain function type so the preview
                // screen can request a permission and run code once it is granted.
                val withPermission: (Permission, () -> Unit) -> Unit = remember(this@TemplateManagerActivity) {
                    { permission, onGranted ->
                        this@TemplateManagerActivity.withPermission(permission, onPermissionGranted = onGranted)
                    }
                }
                FileTemplatePreviewScreen(
                    fileTemplate = fileTemplate,
                    onPermissionRequest = withPermission,
                    backStack = backStack
                )
            }

            // 文件模板选择页面
            entry<TemplateNavKey.FileTemplateSelection> {
                // This screen can be the stack's root when the activity is started with the
                // selection key, so back finishes the activity.
                val onClose: () -> Unit = remember(this@TemplateManagerActivity) {
                    { finish() }
                }
                FileTemplateSelectionScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onNavigateBack = onClose
                )
            }

            // 流程模板详情二级页面
            entry<TemplateNavKey.FlowTemplateSettings> {
                // removeLastOrNull does nothing on an empty stack instead of throwing.
                val onPopBack: () -> Unit = remember(backStack) {
                    { backStack.removeLastOrNull() }
                }
                val onOpenWebPage: (WebPageState) -> Unit = remember {
                    { webPageState -> WebPageActivity.start(webPageState) }
                }
                // With true, the signer list opens as a page inside this activity. With false, the
                // choice is handed to the view model.
                val onSignerSelection: (Boolean) -> Unit = remember(backStack, this@TemplateManagerActivity) {
                    { isForce ->
                        if (isForce) {
                            backStack.add(TemplateNavKey.FlowTemplateSignerSelection)
                        } else {
                            viewModel.onSignerSelection()
                        }
                    }
                }
                FlowTemplateSettingsScreen(
                    uiState = uiState,
                    onNavigateBack = onPopBack,
                    viewModel = viewModel,
                    onWebPageNavigation = onOpenWebPage,
                    onSignerClick = onSignerSelection
                )
            }

            // 流程模板签署人二级页面
            entry<TemplateNavKey.FlowTemplateSignerSelection> {
                // Falls back to an empty detail so the page still renders if the state was never
                // filled or has been cleared.
                val detail = uiState.flowTemplateDetailState.flowTemplateDetail
                    ?: FlowTemplateDetail()
                val onBack: () -> Unit = remember(backStack) {
                    { backStack.removeLastOrNull() }
                }
                FlowTemplateSignersScreen(
                    detail = detail,
                    onNavigateBack = onBack
                )
            }
        }

        // Shows the entry for the top key of the back stack, and it is rebuilt whenever keys are
        // pushed or popped.
        SlideNavDisplay(
            backStack,
            entryProvider = navEntryProvider
        )
    }

    override fun onNavigation(event: TemplateManagerEvent) {
        when (event) {
            is TemplateManagerEvent.ShowSignerSelection -> {
                // The config goes out as JSON under "sign_flow_config", the same key the launcher
                // callback parses from the returned intent.
                val intent = Intent(this, SignFlowSignerSettingsActivity::class.java).apply {
                    putExtra("sign_flow_config", event.signFlowConfig.toJson())
                }
                signerSettingsLauncher.launch(intent)
            }
            is TemplateManagerEvent.ShowCarbonCopySelection -> {
                // The chosen carbon-copy config is handed straight to the view model from the
                // result callback.
                SignerSelectionActivity.startForResult(event.selectionConfig) { config ->
                    viewModel.updateFlowCarbonCopy(config)
                }
            }
            is TemplateManagerEvent.CreateTemplateFromWechat -> {
                // The request is sent only when the app is installed. Otherwise a warning toast is
                // shown and the event is dropped.
                if (wxapi.isWXAppInstalled) {
                    wxapi.sendReq(event.req)
                } else {
                    toastWarning("未检测到已安装的微信客户端")
                }
            }
        }
    }

    companion object {
        /**
         * Puts the key under the same extra name that initData and Content read, so the caller
         * chooses which screen opens first.
         */
        fun start(navKey: TemplateNavKey) {
            startActivityCompat(TemplateManagerActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra.template_nav_key", navKey)
            }
        }
    }

}
