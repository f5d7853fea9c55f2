/*
 * Runs the real-name signing check for a screen. It requests an SMS code for the stored phone and
 * ticks a countdown into the state, and it verifies either the typed password or the typed SMS
 * code through a repository. Each action runs inside launchSafely. A failed check clears its
 * input, stores the error message and skips onSuccess.
 */
package com.nj.wellsign.core.component.realnamesign

import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignPasswordRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.login.Verification
import androidx.compose.foundation.text.input.clearText
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.delay

class RealNameSignAuthViewModel @Inject constructor(
    private val signPasswordRepository: SignPasswordRepository,
    private val userRepository: UserRepository,
) : BaseViewModel<RealNameSignAuthUiState, EmptyEvent>() {

    fun onObtainSmsCode(slideContent: String) {
        launchSafely {
            // The stored phone must exist and pass isValidPhoneNumber. Otherwise a Throwable is
            // thrown before any request, so no code is sent and no countdown starts.
            val phone = UserInfoManager.getPhone()?.takeIf { it.isValidPhoneNumber() }
                ?: throw Throwable("出错了，手机号码错误")
            userRepository.requestVerificationCode(
                phone = phone,
                verification = Verification.Obtain.RealNameSign,
                slideContent = slideContent
            )
            TipsToast.success.show("验证码已发送")
            // Counts 180 down to 0, one update per second, 181 updates in all. The final 0 becomes
            // null through withCountDown.
            for (i in 180 downTo 0) {
                updateUiState { withCountDown(i, it) }
                delay(1000)
            }
        }
    }

    fun onPasswordAuth(onSuccess: (String) -> Unit) {
        launchSafely {
            val rawPass = uiState.value.passwordTextState.text.toString()
            signPasswordRepository.verifyRealNameSignPassword(rawPass).also { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    uiState.value.passwordTextState.clearText()
                    updateUiState { withError(error, it) }
                    // Throwing ends the block after the error is recorded, so onSuccess is not
                    // reached for a failed check.
                    throw CancellationException()
                } else {
                    onSuccess(result.getOrThrow())
                }
            }
        }
    }

    fun onSmsCodeAuth(onSuccess: (String) -> Unit) {
        launchSafely {
            val rawPass = uiState.value.smsCodeTextState.text.toString()
            // The SMS code text goes to userRepository.verifySignPassword. Failures are handled
            // the same way as in onPasswordAuth.
            userRepository.verifySignPassword(rawPass).also { result ->
                val error = result.exceptionOrNull()
                if (error != null) {
                    uiState.value.smsCodeTextState.clearText()
                    updateUiState { withError(error, it) }
                    throw CancellationException()
                } else {
                    onSuccess(result.getOrThrow())
                }
            }
        }
    }

    private fun withCountDown(count: Int, uiState: RealNameSignAuthUiState): RealNameSignAuthUiState {
        // Count 5 gives countDown 5, while count 0 gives null.
        return uiState.copy(countDown = count.takeIf { it > 0 })
    }

    private fun withError(error: Throwable, uiState: RealNameSignAuthUiState): RealNameSignAuthUiState {
        // Only the message text is kept, so a Throwable without a message leaves errorMessage
        // null.
        return uiState.copy(errorMessage = error.message)
    }

    override fun getInitialState(): RealNameSignAuthUiState {
        return RealNameSignAuthUiState()
    }
}
