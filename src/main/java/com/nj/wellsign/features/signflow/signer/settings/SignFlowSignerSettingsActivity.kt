/*
 * Lets the user edit a signing-flow configuration that arrives as JSON, and returns the edited
 * configuration as JSON on exit. initData reads the "sign_flow_config" extra and seeds the view
 * model's UI state. The Compose screen renders that state and calls back when the user leaves, and
 * onBackNavigation then rebuilds a SignFlowConfig from the current state and returns it with
 * RESULT_OK. The same extra key carries the config in both directions.
 */
package com.nj.wellsign.features.signflow.signer.settings

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.FlowReceiveType
import com.nj.wellsign.features.signflow.SignFlowConfig
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignFlowSignerSettingsActivity : Hilt_SignFlowSignerSettingsActivity<SignFlowSignerSettingsUiState, EmptyEvent, SignFlowSignerSettingsViewModel>() {

    override val viewModel by viewModels<SignFlowSignerSettingsViewModel>()

    private fun onBackNavigation(uiState: SignFlowSignerSettingsUiState) {
        // For the WECHAT receive type, the signer list becomes one group holding one placeholder
        // contact that carries the count. Otherwise empty groups are dropped, so [[a],[],[b]]
        // becomes [[a],[b]].
        val flowConfig = SignFlowConfig(
            signerList = if (uiState.receiveType == FlowReceiveType.WECHAT) {
                // Falls back to a single signer when the entered count is not a number
                val wechatSignerCount = uiState.wechatSignerCountState.text.toString().toIntOrNull() ?: 1
                listOf(
                    listOf(
                        Contact(
                            nickName = "\u5fae\u4fe1\u597d\u53cb",
                            wechatSignerCount = wechatSignerCount
                        )
                    )
                )
            } else uiState.flowSignerList
                .filter { it.isNotEmpty() },
            receiveType = uiState.receiveType,
        )
        // The result must be set before finish so that it reaches the caller.
        setResult(RESULT_OK, Intent().putExtra("sign_flow_config", flowConfig.toJson()))
        finish()
    }

    override fun initData() {
        // The !! throws when the extra is absent, so every launcher must supply it.
        val configJson = intent.getStringExtra("sign_flow_config")!!
        // The TypeToken passes Gson the full target type to deserialize into.
        val config = gson(true).fromJson<SignFlowConfig>(configJson, object : TypeToken<SignFlowConfig>() {}.type)
        viewModel.initSignFlowSignerSettingsUiState(config)
    }

    @Composable
    override fun Content(uiState: SignFlowSignerSettingsUiState) {
        SignFlowSignerSettingsScreen(uiState, viewModel) { onBackNavigation(uiState) }
    }
}
