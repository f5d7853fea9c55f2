/*
 * Builds a live biometric verification URL and publishes it to UI state. initBiometricAuthUrl
 * takes the cached user's name and ID number and fetches a token from the data API on the IO
 * dispatcher. It then appends an encoded return URL that carries the session token. A nonzero
 * response code throws a Throwable holding the server message.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.application.AppConfig
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.state.EmptyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import javax.inject.Inject

class BiometricAuthViewModel @Inject constructor() :
    BaseViewModel<BiometricAuthUiState, EmptyEvent>() {

    private suspend fun getDataPayBackUrl(): String {
        return withContext(Dispatchers.IO) {
            val format = 1
            val backUrl =
                "https://${AppConfig.BASE_DOMAIN}/matrix/ca/pro/caResult.html?env=${AppHelper.isProduction()}&token=${TokenManager.token?.token}&device=$format"
            // The whole return URL travels as one backUrl query value in the outer URL, so it is
            // encoded; unencoded, its own ? and & would split the outer query.
            URLEncoder.encode(backUrl, "UTF-8")
        }
    }


    //获取生物认证地址
    suspend fun initBiometricAuthUrl() {
        // Coroutines treat CancellationException as cancellation, not failure, when user data is
        // absent.
        val userInfo = UserInfoManager.getUserInfo() ?: throw CancellationException()
        val raName = userInfo.raName ?: throw CancellationException()
        val idNo = userInfo.idNo ?: throw CancellationException()
        val result = withContext(Dispatchers.IO) {
            ApiManger.getDataPayApiService().obtainToken()
        }
        if (result.code != 0) {
            throw Throwable(result.msg)
        }
        val dpToken = result.data
        val backUrl = getDataPayBackUrl()
        val url =
            "https://h5live.chinadatapay.com/act9901?name=$raName&idcard=$idNo&token=$dpToken&source=web&backUrl=$backUrl&hidePass=1&hideNoPass=2"
        updateUiState { state ->
            state.copy(biometricAuthUrl = url)
        }
    }

    override fun getInitialState(): BiometricAuthUiState {
        return BiometricAuthUiState()
    }

}
