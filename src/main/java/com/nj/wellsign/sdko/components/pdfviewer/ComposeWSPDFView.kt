/*
 * Extends the SDK PDF view so its events reach Compose through a SharedFlow, and adds suspend and
 * delegating helpers. bindCallbacks makes sure a live dispatch scope exists and registers the view
 * as its own event listener. removeCallbacks unregisters it and cancels that scope, and a later
 * bindCallbacks builds a new one. Input text color requests are answered directly from shared
 * preferences, while other events go to eventFlow. Saving a local sign object is wrapped as a
 * suspend call, and image, signature and seal insertion are handed to inserter objects that hold
 * this view.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.sdko.dialogs.SignObjectTextColor
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.bridge.IPDFViewEvent
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEventListener
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.luck.picture.lib.entity.LocalMedia
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Compose 侧的 [WSPDFView] 子类，负责 PDF 事件分发与对象插入。
 */
class ComposeWSPDFView(context: Context) : WSPDFView(context), PDFViewEventListener {

    companion object {
        /**
         * Extra slots beyond the zero replay. Once they are full and a collector is present,
         * tryEmit fails and sendEvent falls back to a coroutine.
         */
        private const val EVENT_BUFFER_CAPACITY = 64
        private const val DEFAULT_LOCAL_SIGN_SAVE_ERROR_MESSAGE = "保存本地签名对象失败"
    }

    /**
     * Replaced with a fresh SupervisorJob whenever it is no longer active, so the scope can be
     * rebuilt after removeCallbacks. The supervisor keeps one failing emit coroutine from
     * cancelling the others.
     */
    private var eventDispatchJob: Job = SupervisorJob()
    private var eventDispatchScope = createEventDispatchScope(eventDispatchJob)

    /** 图片插入器 */
    internal val imageInserter = ImageInserter(this)
    /** 个人签名插入器 */
    internal val signatureInserter = SignatureInserter(this)
    /** 印章插入器 */
    internal val sealInserter by lazy { SealInserter(this) }

    /**
     * With replay 0, an event emitted while no collector is subscribed is dropped rather than
     * buffered, and tryEmit reports success in that case.
     */
    private val eventDispatcher = MutableSharedFlow<IPDFViewEvent>(
        replay = 0,
        extraBufferCapacity = EVENT_BUFFER_CAPACITY,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    val eventFlow: SharedFlow<IPDFViewEvent> = eventDispatcher.asSharedFlow()

    /**
     * Wraps the offset into [0, containerWidth). With a width of 100, an offset of 250 gives 50,
     * and -30 gives 70 because a negative remainder is shifted up by one width. A width of zero or
     * less returns the raw offset, which avoids a modulo by zero.
     */
    override fun normalizeToolbarOffsetX(rawOffsetX: Int, containerWidth: Int): Int {
        if (containerWidth <= 0) return rawOffsetX
        val remainder = rawOffsetX % containerWidth
        return if (remainder >= 0) remainder else remainder + containerWidth
    }

    /**
     * Rebuilds the dispatch scope before registering, so events arriving right after registration
     * can use the fallback send.
     */
    fun bindCallbacks() {
        ensureEventDispatchScope()
        setPdfViewEventListener(this)
    }

    /**
     * 解绑 PDF SDK 事件监听，并取消事件分发作用域。
     */
    fun removeCallbacks() {
        // Unregistering comes first; cancelling the job then also drops events still waiting in
        // fallback emit coroutines.
        setPdfViewEventListener(null)
        cancelEventDispatchScope()
    }

    override fun onEvent(event: PDFViewEvent) {
        when (event) {
            is PDFViewEvent.InputTextColorRequested -> {
                // Color requests are answered synchronously through event.onResult and never reach
                // eventFlow.
                event.onResult(resolveInputTextColor(isTimestamp = event.isTimestamp))
            }

            else -> sendEvent(event)
        }
    }

    fun sendEvent(event: IPDFViewEvent) {
        // tryEmit returns false only when collectors exist and the buffer is full. The fallback
        // then suspends in its own coroutine instead of in the calling SDK callback.
        if (!eventDispatcher.tryEmit(event)) {
            // 缓冲区已满时 tryEmit 返回 false，这里回退为在分发作用域中挂起发送。
            ensureEventDispatchScope()
            eventDispatchScope.launch {
                eventDispatcher.emit(event)
            }
        }
    }

    /**
     * Unlike sendEvent, this suspends the caller until buffer space is free.
     */
    suspend fun sendEventSuspend(event: IPDFViewEvent) {
        eventDispatcher.emit(event)
    }

    private fun cancelEventDispatchScope() {
        eventDispatchJob.cancel()
    }

    private fun ensureEventDispatchScope() {
        if (!eventDispatchJob.isActive) {
            eventDispatchJob = SupervisorJob()
            eventDispatchScope = createEventDispatchScope(eventDispatchJob)
        }
    }

    private fun createEventDispatchScope(job: Job) = CoroutineScope(job + Dispatchers.Main.immediate)

    private fun resolveInputTextColor(isTimestamp: Boolean): Int {
        // The timestamp and sign-object colors are kept under separate keys. When the key is
        // absent, Neutral900 converted to an ARGB int is returned.
        val persistenceKey = if (isTimestamp) {
            "com.nj.wellsign.persistence.timestampTextColor"
        } else {
            "com.nj.wellsign.persistence.signObjectTextColor"
        }
        val sp = AppHelper.createSharedPreferences()
        val persistedColor = if (sp.contains(persistenceKey)) {
            sp.all[persistenceKey] as Int?
        } else {
            null
        }
        return persistedColor ?: SignObjectTextColor.Neutral900.value.toArgb()
    }

    /**
     * Any exception from the view getter yields the fallback, 0 by default; the gateway's open
     * snapshot reads pages through these.
     */
    fun safeGetCurrentPage(fallback: Int = 0): Int =
        runCatching { getCurrentPageIndex() }.getOrDefault(fallback)

    fun safeGetPageCount(fallback: Int = 0): Int =
        runCatching { getCurrentFilePageCount() }.getOrDefault(fallback)

    /**
     * 将 [saveLocalTempSignObject] 的回调风格收敛为协程风格，在主线程上执行。
     */
    suspend fun saveLocalSignObject(): WSResult? = withContext(Dispatchers.Main.immediate) {
        // Success resumes with the SDK result, which may be null. An SDK failure or a synchronous
        // exception resumes with IllegalStateException, so unlike the gateway the caller must
        // catch it.
        suspendCancellableCoroutine { continuation ->
            try {
                saveLocalTempSignObject(object : WSCallBack {
                    override fun onProgress(progress: Int) = Unit

                    override fun result(success: Boolean, result: WSResult?) {
                        if (success) {
                            resumeIfActive(continuation, result)
                        } else {
                            resumeFailureIfActive(
                                continuation,
                                createSaveLocalSignException(result?.message)
                            )
                        }
                    }
                })
            } catch (throwable: Throwable) {
                resumeFailureIfActive(continuation, createSaveLocalSignException(throwable.message))
            }
        }
    }

    /**
     * Uses the SDK message when it has text, otherwise the default save-error message.
     */
    private fun createSaveLocalSignException(message: String?): IllegalStateException =
        IllegalStateException(
            message?.takeIf { it.isNotBlank() } ?: DEFAULT_LOCAL_SIGN_SAVE_ERROR_MESSAGE
        )

    /**
     * Skips resuming after cancellation or an earlier resume, since a second resume would throw.
     */
    private fun <T> resumeIfActive(
        continuation: kotlinx.coroutines.CancellableContinuation<T>,
        value: T,
    ) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }

    private fun resumeFailureIfActive(
        continuation: kotlinx.coroutines.CancellableContinuation<*>,
        throwable: Throwable,
    ) {
        if (continuation.isActive) {
            continuation.resumeWithException(throwable)
        }
    }

    /**
     * 插入媒体图片。语义委托给 [imageInserter]。
     */
    fun insertMediaImage(insertImage: MediaSpec.InsertImage, localMedia: LocalMedia) {
        imageInserter.insertMediaImage(insertImage, localMedia)
    }

    /**
     * 插入模板个人签名。语义委托给 [signatureInserter]。
     */
    fun insertTemplateSignature(
        insertImage: MediaSpec.InsertImage,
        signTemplate: LocalSignTemplate,
        formType: Int,
        signType: Int,
        currentFileId: String,
    ) {
        signatureInserter.insertTemplateSignature(insertImage, signTemplate, formType, signType, currentFileId)
    }

    /**
     * 插入模板印章。语义委托给 [sealInserter]。
     */
    suspend fun insertTemplateStamp(
        insertImage: MediaSpec.InsertImage,
        templateStamp: LocalSealTemplate,
        isRidingStamp: Boolean,
        caSigned: Boolean,
        signType: Int,
        fileSource: Int,
        fileIdList: List<String>,
        currentFileId: String,
    ) {
        // Unlike the image and signature paths, seal insertion is a suspend call and runs in the
        // caller's coroutine.
        sealInserter.insertTemplateStamp(insertImage, templateStamp, isRidingStamp, caSigned, signType, fileSource, fileIdList, currentFileId)
    }
}
