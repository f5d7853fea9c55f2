/*
 * Handles coroutine failures during third-party file import by showing the message in an error
 * toast, logging it under ThirdDocuments and opening MainActivity.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.main.MainActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 导入第三方文件错误异常捕获
 */
class ThirdDocumentExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * If the message is null, the log text reads "null".
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TipsToast.error(exception.message)
        e(ThirdDocuments, "第三方文件解析，Caught exception ${exception.message}")
        MainActivity.start()
    }
}
