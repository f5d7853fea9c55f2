/*
 * Runs a face verification flow: an agreement screen comes first, and choosing to agree pushes the
 * biometric screen once the camera permission block runs. The biometric screen's result goes to a
 * callback held in the companion object. start() must store that callback before the activity
 * launches, because each instance captures the stored value when it is constructed and compares
 * against it on teardown.
 */
package com.nj.wellsign.features.kyc

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.Permission
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

/**
 * 人脸识别验证页面
 *
 * 结果通过 [onBiometricAuthResult] 回调返回，启动时在 [start] 中传入。
 *
 * 使用方式：
 * ```
 * BiometricAuthActivity.start { success, base64 ->
 *     // success: 是否通过
 *     // base64: 验证页面返回的字符串
 * }
 * ```
 */
@AndroidEntryPoint
class BiometricAuthActivity :
    Hilt_BiometricAuthActivity<BiometricAuthUiState, EmptyEvent, BiometricAuthViewModel>() {
    companion object {
        /** start() 传入的回调会暂存于此 */
        var onBiometricAuthResult: ((Boolean, String?) -> Unit)? = null

        /**
         * 启动人脸识别验证页面
         *
         * @param onResult 回调，第一个参数表示是否通过，第二个参数为验证页面返回的字符串
         */
        fun start(onResult: (Boolean, String?) -> Unit) {
            // Assigned before launching, so the new instance's startedCallback picks up this
            // callback; a later start() call overwrites it for everyone.
            onBiometricAuthResult = onResult
            startActivityCompat(BiometricAuthActivity::class.java)
        }
    }

    override val viewModel: BiometricAuthViewModel by viewModels()

    /** 本页面启动时对应的回调 */
    private val startedCallback = onBiometricAuthResult

    override fun onDestroy() {
        // isFinishing skips clearing on a configuration-change destroy. The identity check keeps a
        // newer caller's callback: after start(A) then start(B), the first page finishing sees B
        // !== A and leaves B in place.
        if (isFinishing && onBiometricAuthResult === startedCallback) {
            onBiometricAuthResult = null
        }
        super.onDestroy()
    }

    override fun initData() {
        TipsToast.warnings.show("请仔细阅读本协议")
    }

    @Composable
    override fun Content(uiState: BiometricAuthUiState) {
        val activity = this
        // The stack starts at the agreement screen; the biometric entry is added only from
        // onAgree.
        val backStack = rememberNavBackStack(BiometricAuthNavKey.ServiceAgreement)
        SlideNavDisplay(
            backStack,
            entryProvider = entryProvider {
                entry<BiometricAuthNavKey.ServiceAgreement> {
                    val vm = activity.viewModel
                    // 同意协议后先申请相机权限，再进入人脸识别
                    val onAgree = remember(activity, backStack) {
                        {
                            activity.withPermission(Permission.CAMERA) {
                                backStack.add(BiometricAuthNavKey.BiometricAuth)
                            }
                        }
                    }
                    val onBack = remember(activity) { { activity.finish() } }
                    BiometricAuthAgreementScreen(uiState, vm, onAgree, onBack)
                }
                entry<BiometricAuthNavKey.BiometricAuth> {
                    val onBack = remember(activity) { { activity.finish() } }
                    // Reads the companion field when the result arrives, then finishes, so the
                    // callback fires at most once per result.
                    val onResult: (Boolean, String?) -> Unit = remember(activity) {
                        { success, base64 ->
                            onBiometricAuthResult?.invoke(success, base64)
                            activity.finish()
                        }
                    }
                    BiometricAuthScreen(uiState, onBack, onResult)
                }
            },
        )
    }
}
