/*
 * Wraps the user API's WeChat and Alipay payment calls: signing an entrust agreement, checking its
 * status, fetching order pay info, and polling order status. Every method has the same shape. It
 * launches on the main dispatcher in viewModelScope and runs the request through the inherited
 * safeApiCall, with a callback that toasts its message. It then passes the payload to the caller's
 * block only when the response is non-null, has code 0 and carries data. Any other outcome throws
 * CancellationException, which ends the coroutine quietly. The two status methods relaunch
 * themselves until the order status reaches 3.
 */
package com.nj.wellsign.features.consume.ov

import androidx.lifecycle.viewModelScope
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.consume.AlipayEntrust
import com.nj.wellsign.features.consume.EntrustStatus
import com.nj.wellsign.features.consume.WechatEntrust
import com.nj.wellsign.features.consume.WechatPayInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChargeViewModel : BaseViewModel() {

    fun wechatEntrust(packageId: String, successBlock: (resBean: WechatEntrust) -> Unit) {
        // Receives uncaught exceptions from the launched coroutine, including ones thrown by
        // successBlock, and toasts their message; CancellationException never reaches it.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        // Dispatchers.Main means successBlock runs on the main thread and may touch the UI, and
        // the job is cancelled along with viewModelScope.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ code, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().wechatEntrust(packageId)
            }
            val data = json?.data
            // All three must hold before data is used; a null response, a non-zero code such as 1,
            // or a missing payload each stop here.
            if (json == null || json.code != 0 || data == null) {
                // Coroutines treat this as normal cancellation, so the handler shows no toast and
                // successBlock is not called.
                throw CancellationException()
            }
            successBlock(data)
        }
    }

    /**
     * phone defaults to null and is passed to the API unchanged.
     */
    fun alipayEntrust(packageId: String, phone: String? = null, successBlock: (resBean: AlipayEntrust) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().alipayEntrust(packageId, phone)
            }
            val data = json?.data
            if (json == null || json.code != 0 || data == null) {
                throw CancellationException()
            }
            successBlock(data)
        }
    }

    /**
     * Same flow as the entrust calls, fetching the EntrustStatus for agreementNo.
     */
    fun getSubscribeStatus(agreementNo: String, successBlock: (resBean: EntrustStatus) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().getEntrustStatus(agreementNo)
            }
            val data = json?.data
            if (json == null || json.code != 0 || data == null) {
                throw CancellationException()
            }
            successBlock(data)
        }
    }

    fun getWechatPayInfo(orderId: String, responseBlock: (orderInfo: WechatPayInfo) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().getWechatPayInfo(orderId)
            }
            val orderInfo = json?.data
            if (json == null || json.code != 0 || orderInfo == null) {
                throw CancellationException()
            }
            responseBlock(orderInfo)
        }
    }

    /**
     * Same flow as getWechatPayInfo, but the payload is a plain String passed to responseBlock as
     * is.
     */
    fun getAliPayInfo(orderId: String, responseBlock: (orderInfo: String) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            TipsToast.errors.show(e.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, msg ->
                TipsToast.error(msg)
            }) {
                ApiManger.getUserApiService().getAlipayPayInfo(orderId)
            }
            val orderInfo = json?.data
            if (json == null || json.code != 0 || orderInfo == null) {
                throw CancellationException()
            }
            responseBlock(orderInfo)
        }
    }

    /**
     * Reports nothing to the caller. It only keeps requesting until the order's status is 3 or
     * more, a response fails the check, or viewModelScope is cancelled.
     */
    fun getWechatOrderStatus(orderId: String) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().getWechatOrderStatus(orderId)
            }
            val orderInfo = json?.data
            if (json == null || json.code != 0 || orderInfo == null) {
                throw CancellationException()
            } else {
                // Poll again while the status is below 3
                if (orderInfo.status < 3) {
                    delay(200)
                    // Launches a fresh coroutine and lets this one finish, so the call stack does
                    // not grow however long polling lasts.
                    getWechatOrderStatus(orderId)
                }
            }
        }
    }

    /**
     * Alipay twin of getWechatOrderStatus, with the same 200 ms relaunch loop and stop conditions.
     */
    fun getAlipayOrderStatus(orderId: String) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.errors.show(throwable.message)
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val json = safeApiCall({ _, message ->
                TipsToast.error(message)
            }) {
                ApiManger.getUserApiService().getAlipayOrderStatus(orderId)
            }
            val orderInfo = json?.data
            if (json == null || json.code != 0 || orderInfo == null) {
                throw CancellationException()
            } else {
                // Poll again while the status is below 3
                if (orderInfo.status < 3) {
                    delay(200)
                    getAlipayOrderStatus(orderId)
                }
            }
        }
    }
}
