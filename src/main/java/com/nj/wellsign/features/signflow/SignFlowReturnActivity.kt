/*
 * Shows the sign-flow return screen and reports the user's choice back to whoever launched it.
 * start() puts a SignDetail and a ParseObject in the intent and keeps the caller's callback in a
 * companion field. initData() reads both extras and passes them to the view model. A
 * DispatchSelection event calls that callback with the request and then finishes the page.
 */
package com.nj.wellsign.features.signflow

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.features.signdetail.SignDetail
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignFlowReturnActivity : Hilt_SignFlowReturnActivity<SignFlowReturnUiState, SignFlowReturnEvent, SignFlowReturnViewModel>() {

    override val viewModel: SignFlowReturnViewModel by viewModels()

    /**
     * Android 13 and later use the typed getParcelableExtra overload, and older versions use the
     * deprecated untyped one. A missing extra comes through as null, so the view model must accept
     * null for both values.
     */
    override fun initData() {
        val sdkInt = Build.VERSION.SDK_INT
        val signDetail: SignDetail? = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("com.nj.wellsign.extra.EXTRA_SIGN_DETAIL", SignDetail::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("com.nj.wellsign.extra.EXTRA_SIGN_DETAIL")
        }
        val originalSignFlow: ParseObject? = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("com.nj.wellsign.extra.EXTRA_PARSE_OBJECT", ParseObject::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("com.nj.wellsign.extra.EXTRA_PARSE_OBJECT")
        }
        viewModel.initSignFlowReturnUiState(
            signDetail = signDetail,
            parseObject = originalSignFlow,
        )
    }

    /** The callback this page was started with */
    private val startedOnSelect = onSelect

    override fun onDestroy() {
        // The callback is cleared only when the page is really closing, not when it is recreated
        // after a configuration change. It is also left alone if a later start() has replaced it,
        // so that newer caller keeps its callback.
        if (isFinishing && onSelect === startedOnSelect) {
            onSelect = null
        }
        super.onDestroy()
    }

    @Composable
    override fun Content(uiState: SignFlowReturnUiState) {
        SignFlowReturnScreen(
            state = uiState,
            viewModel = viewModel,
            onBack = { finish() },
        )
    }

    override fun onNavigation(event: SignFlowReturnEvent) {
        when (event) {
            is SignFlowReturnEvent.DispatchSelection -> {
                // If the callback is null, the selection is dropped, but the page still finishes.
                onSelect?.invoke(event.request)
                finish()
            }
        }
    }

    companion object {
        // Callback handed from start() to the launched activity
        private var onSelect: ((Any) -> Unit)? = null

        fun start(
            signDetail: SignDetail,
            parseObject: ParseObject,
            onSelect: (Any) -> Unit
        ) {
            startActivityCompat(SignFlowReturnActivity::class.java) {
                // The callback is stored while the intent is being built, so the new activity can
                // capture it when it is constructed. Calling start() again replaces the previous
                // callback.
                SignFlowReturnActivity.onSelect = onSelect
                it.putExtra("com.nj.wellsign.extra.EXTRA_SIGN_DETAIL", signDetail)
                it.putExtra("com.nj.wellsign.extra.EXTRA_PARSE_OBJECT", parseObject)
            }
        }
    }
}
