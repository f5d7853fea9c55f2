/*
 * Persists flow settings in shared preferences as JSON, in two independent slots: a long-lived
 * cache and a temporary copy. Writers wrap a FlowSettingsUiState in FlowSettingsCache and
 * serialize it. Readers parse that JSON back and rebuild a FlowSettingsUiState from its fields.
 * The long-lived slot accepts only WeChat-based settings, while the temporary slot accepts any.
 * Each clear method removes just its own key.
 */
package com.nj.wellsign.features.signflow

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.writeSharedPreferences

object FlowSettingsCacheUtils {
    /**
     * Separate keys let the cached and temporary slots be written and cleared independently of
     * each other.
     */
    private const val CACHED_FLOW_SETTINGS_KEY = "cached_flow_settings_key"
    private const val TEMPORARY_FLOW_SETTINGS_KEY = "temporary_flow_settings_key"

    fun clearCachedFlowSettings() {
        writeSharedPreferences {
            remove(CACHED_FLOW_SETTINGS_KEY)
        }
    }

    fun clearTemporaryFlowSettings() {
        writeSharedPreferences {
            remove(TEMPORARY_FLOW_SETTINGS_KEY)
        }
    }

    /**
     * Returns null when the key is absent or the stored JSON fails to parse; a parse failure
     * prints its stack trace instead of propagating.
     */
    fun getCachedFlowSettings(): FlowSettingsUiState? =
        (AppHelper.createSharedPreferences()
            .takeIf { it.contains(CACHED_FLOW_SETTINGS_KEY) }
            ?.all
            ?.get(CACHED_FLOW_SETTINGS_KEY) as String?)
            ?.runCatching {
                gson(true).fromJson<FlowSettingsCache>(
                    this,
                    object : TypeToken<FlowSettingsCache>() {}.type
                )
            }
            ?.onFailure { it.printStackTrace() }
            ?.getOrNull()
            ?.run {
                // Only these nine fields are carried over from the stored copy into the rebuilt
                // state.
                FlowSettingsUiState(
                    flowTheme = flowTheme,
                    signerList = signerList,
                    receiveType = receiveType,
                    signMode = signMode,
                    carbonCopyList = carbonCopyList,
                    realNameFlag = realNameFlag,
                    sendUserPay = sendUserPay,
                    handwriteForbiddenState = handwriteForbiddenState,
                    keepCopy = keepCopy
                )
            }

    /**
     * Works like getCachedFlowSettings but reads the temporary key, giving the same null result
     * for an absent key or bad JSON.
     */
    fun getTemporaryFlowSettings(): FlowSettingsUiState? =
        (AppHelper.createSharedPreferences()
            .takeIf { it.contains(TEMPORARY_FLOW_SETTINGS_KEY) }
            ?.all
            ?.get(TEMPORARY_FLOW_SETTINGS_KEY) as String?)
            ?.runCatching {
                gson(true).fromJson<FlowSettingsCache>(
                    this,
                    object : TypeToken<FlowSettingsCache>() {}.type
                )
            }
            ?.onFailure { it.printStackTrace() }
            ?.getOrNull()
            ?.run {
                FlowSettingsUiState(
                    flowTheme = flowTheme,
                    signerList = signerList,
                    receiveType = receiveType,
                    signMode = signMode,
                    carbonCopyList = carbonCopyList,
                    realNameFlag = realNameFlag,
                    sendUserPay = sendUserPay,
                    handwriteForbiddenState = handwriteForbiddenState,
                    keepCopy = keepCopy
                )
            }

    fun setCachedFlowSettings(flowSettingsUiState: FlowSettingsUiState) {
        // Only WeChat-based flows are kept in the persistent cache
        if (flowSettingsUiState.receiveType != FlowReceiveType.WECHAT &&
            !flowSettingsUiState.isOnlyWechatSigner()
        ) {
            // Returning here leaves any earlier cached value in place. For example, a non-WeChat
            // receive type whose isOnlyWechatSigner check is false neither stores nor clears
            // anything.
            return
        }
        writeSharedPreferences {
            putString(
                CACHED_FLOW_SETTINGS_KEY,
                FlowSettingsCache(flowSettingsUiState).toJson()
            )
        }
    }

    fun setTemporaryFlowSettings(flowSettingsUiState: FlowSettingsUiState) {
        // Unlike the cached slot, the temporary slot is written for every receive type, and each
        // write replaces the previous value.
        FlowSettingsCache(flowSettingsUiState)
            .toJson()
            .let {
                writeSharedPreferences {
                    putString(TEMPORARY_FLOW_SETTINGS_KEY, it)
                }
            }
    }
}
