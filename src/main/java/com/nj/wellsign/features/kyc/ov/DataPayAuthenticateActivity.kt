package com.nj.wellsign.features.kyc.ov

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.vMStores
import com.nj.wellsign.core.basic.MviActivity
import com.nj.wellsign.features.kyc.DataPayAuthenticatePage

/**
 * 数据宝实人认证：打开共享 PersonRaViewModel 中的 dataPayAuthenticateUrl。
 *
 * Started by [startForResult] the page's outcome goes to the waiting callback (a failure carries the
 * page's message); started plainly it opens [PersonRaResultActivity] with the outcome.
 */
class DataPayAuthenticateActivity : MviActivity() {

    companion object {
        private var pendingResult: ((Result<Boolean>) -> Unit)? = null

        fun startForResult(onResult: (Result<Boolean>) -> Unit) {
            pendingResult = onResult
            startActivityCompat(DataPayAuthenticateActivity::class.java)
        }
    }

    // 与同一作用域 "PersonRaViewModel" 下的其他页面共享 ViewModel
    private val viewModel: PersonRaViewModel by lazy {
        val store = vMStores.getOrPut("PersonRaViewModel") { VMStore() }
        store.register(this)
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PersonRaViewModel::class.java]
    }

    @Composable
    override fun Content() {
        DataPayAuthenticatePage(
            url = viewModel.dataPayAuthenticateUrl.orEmpty(),
            onBack = { finish() },
            onRequestPermission = { permission, onGranted ->
                withPermission(permission, onPermissionGranted = onGranted)
            },
            onAuthenticateResult = { success, message ->
                val callback = pendingResult
                pendingResult = null
                if (callback != null) {
                    callback(if (success) Result.success(true) else Result.failure(Throwable(message)))
                } else {
                    PersonRaResultActivity.start(if (success) 1 else 0, message)
                }
                finish()
            },
        )
    }
}
