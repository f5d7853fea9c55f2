/*
 * Connects a store, an open/close orchestrator and a PDF view. UI calls and view events become
 * store actions, and the effects that come back from the store go either to one external listener
 * or to host code running on a main-thread scope. A source binding runs as a single job and gets a
 * version number. Late progress, open results and signer lookups are dropped unless their version
 * and source key still match the store. Top-level functions map each view event to an optional
 * action plus dialogs, effects or external events. Call start() before events are needed,
 * bindSource() to open a document, and dispose() once at the end.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import android.content.Context
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.sdko.dialogs.TextEditorState
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.bridge.copyGraphicsForm
import com.nj.wellsign.young.wellsignsdk.bridge.cloneGraphicsImage
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToContact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToFormState
import com.nj.wellsign.young.wellsignsdk.bridge.IPDFViewEvent
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Host 层编排器：桥接 StateMachineStore + Orchestrator + ComposeWSPDFView。
 *
 * 职责：
 * - 管理 hostScope 生命周期（Dispatchers.Main.immediate）
 * - dispatch 触发跨层编排（如文件切换后加载骑缝章）
 * - 提供 dispatchExternalEvent 由 UI 层直接调用
 * - 持有副作用的执行入口
 */
class PdfViewerHost internal constructor(
    private val store: PdfViewerStore,
    private val pdfView: ComposeWSPDFView,
    private val orchestrator: PdfOpenOrchestrator,
    private val context: Context,
    private val defaultFileNamesById: Map<String, String> = emptyMap(),
) {
    /**
     * Host 生命周期作用域（SupervisorJob + Dispatchers.Main.immediate）。
     */
    private val hostScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** 事件收集 Job，start() 中启动，dispose() 中取消 */
    private var eventCollectJob: Job? = null

    /** 图片克隆防抖任务 Job，新请求到来时取消旧任务 */
    private var cloneImageEffectJob: Job? = null

    /** Compose 宿主注册的外部事件监听器 */
    private var externalEventListener: ((PdfViewerExternalEvent) -> Unit)? = null

    /** 是否禁止切换模板类型，默认禁止 */
    private var isSwitchFormTypeForbidden: Boolean = true

    /** 数据源绑定任务 Job，启动新任务前取消旧任务 */
    private var sourceJob: Job? = null

    /**
     * 最近一次由 UI 请求打开/绑定的数据源。
     * retry 从这里重新请求绑定。
     */
    private var lastRequestedSource: PDFViewerSource? = null

    /**
     * Starts from the store's reader mode when the host is built. bindSource and syncReaderMode
     * overwrite it, and retry reuses it. syncReaderMode updates it even when it returns false, so
     * a mode asked for during loading survives into the next retry.
     */
    private var lastRequestedReaderMode: Int = store.state.value.navigation.readerMode

    /** 每次 source 请求都推进版本，防止旧回调覆盖新状态。 */
    private var sourceRequestVersion: Int = 0

    /**
     * Set only by dispose and never reset. Most public entry points return early once it is true.
     * dispatchExternalEvent and updateExternalEventListener do not check it.
     */
    private var isDisposed: Boolean = false

    /**
     * Reduces through the store first and then emits each effect in list order. Each effect
     * therefore reads the navigation state after this reduction. After dispose the store is not
     * touched, and the result carries only the current state.
     */
    fun dispatch(action: PdfViewerAction): PdfViewerReduceResult {
        if (isDisposed) return PdfViewerReduceResult(state = store.state.value)
        val result = store.dispatch(action)
        result.effects.forEach { effect ->
            emitEffect(effect)
        }
        return result
    }

    /**
     * Remembers the source and mode for retry, then starts a non-forced binding. A null source
     * closes whatever is currently bound.
     */
    fun bindSource(source: PDFViewerSource?, readerMode: Int) {
        if (isDisposed) return
        lastRequestedSource = source
        lastRequestedReaderMode = readerMode
        requestSourceBinding(source, readerMode, isForce = false)
    }

    /**
     * Goes straight to the orchestrator. It neither dispatches a store action nor invalidates
     * running source requests.
     */
    suspend fun closeCurrentFile(saveChanges: Boolean = false) {
        if (isDisposed) return
        orchestrator.closeCurrent(saveChanges = saveChanges)
    }

    /**
     * Returns true only when the document phase is Ready, the mode differs from the stored one,
     * and both the view switch and the dispatch finish without throwing. Example: stored mode 0,
     * call with 1 gives a switch and true; a second call with 1 gives false. If
     * switchReaderTurnPageMode throws, the dispatch is skipped and the store keeps the old mode.
     */
    fun syncReaderMode(readerMode: Int): Boolean {
        if (isDisposed) return false
        lastRequestedReaderMode = readerMode
        val curNavi = store.state.value.navigation
        if (store.state.value.document.phase != PdfViewerSessionPhase.Ready) {
            return false
        }
        if (curNavi.readerMode == readerMode) {
            return false
        }
        return runCatching {
            pdfView.switchReaderTurnPageMode(readerMode)
            dispatch(PdfViewerAction.ReaderModeChanged(readerMode))
            true
        }.getOrDefault(false)
    }

    /**
     * 启动事件收集。
     * 幂等防护：重复调用不会启动多个收集 Job。
     */
    fun start() {
        if (isDisposed) return
        // Checks isActive, not null. Once the collector finishes or is cancelled, a later start
        // launches a new one and calls bindCallbacks again.
        if (eventCollectJob?.isActive == true) return
        // The collector is launched before the view callbacks are bound.
        eventCollectJob = launchEventCollection()
        pdfView.bindCallbacks()
    }

    /**
     * Skips the store and the disposed check and hands the event straight to the current listener.
     */
    fun dispatchExternalEvent(event: PdfViewerExternalEvent) {
        notifyExternalEvent(event)
    }

    /**
     * Only one listener is held, so the latest call replaces any earlier one.
     */
    fun updateExternalEventListener(listener: (PdfViewerExternalEvent) -> Unit) {
        externalEventListener = listener
    }

    fun updateSwitchFormTypeForbidden(isForbidden: Boolean) {
        if (isDisposed) return
        isSwitchFormTypeForbidden = isForbidden
    }

    /**
     * Forces a reopen of the last requested source with the last requested mode. The force flag
     * skips the same-key reuse check and is passed on to the orchestrator. Nothing happens if no
     * source was ever bound or if the last bind was null.
     */
    fun retry() {
        if (isDisposed) return
        val source = lastRequestedSource ?: return
        requestSourceBinding(source, lastRequestedReaderMode, isForce = true)
    }

    /**
     * 为指定表单构建配置弹窗状态并显示。
     */
    fun showFormSettings(formDetail: HqFormDetail? = null) {
        // Builds the dialog state from the view's live page metrics and shows it through a
        // ShowDialog action, so the dialog goes through the store.
        if (isDisposed) return
        showDialog(
            PDFViewerDialogState.FormSettings(
                state = buildFormSettingsUiState(
                    isSwitchFormTypeForbidden = isSwitchFormTypeForbidden,
                    formDetail = formDetail,
                )
            )
        )
    }

    /**
     * 释放 Host 层资源并关闭当前文件。
     */
    fun dispose() {
        // The order matters. The version bump makes every in-flight request fail its currency
        // check, and the jobs are cancelled next. Closing runs in hostScope while it is still
        // alive. Only when that close completes, whether normally, by failure or by cancellation,
        // are the view callbacks removed and the scope cancelled. Cancelling the scope first would
        // abort the close. Any dispatch made during the close is ignored because isDisposed is
        // already true.
        if (isDisposed) return
        isDisposed = true
        externalEventListener = null
        invalidateSourceRequests()
        lastRequestedSource = null
        cancelRunningJobs()
        hostScope.launch {
            orchestrator.closeCurrent(saveChanges = false)
        }.invokeOnCompletion {
            pdfView.removeCallbacks()
            hostScope.cancel()
        }
    }

    private fun buildFormSettingsUiState(
        isSwitchFormTypeForbidden: Boolean,
        formDetail: HqFormDetail? = null,
    ): FormSettingsUiState {
        // Page data comes from the view, not from the store's navigation. With no form detail,
        // formState falls back to FormState.Sign() and isFormSaved is false without asking the
        // view.
        val pageMetrics = readCurrentPageMetrics()
        val mappedState = formDetail?.let { detail ->
            detail.mapToFormState(
                currentPage = pageMetrics.currentPage,
                totalPage = pageMetrics.pageCount,
            )
        }
        val formState = mappedState ?: FormState.Sign()
        val isFormSaved = formDetail != null && pdfView.isHqFormSaved(formDetail.formId, formDetail.formType)
        // 0：禁止切换模板类型；1：已保存；2：未保存
        val formSaveStatus = when {
            // The forbidden flag wins over the saved state. Forbidden together with a saved form
            // still gives 0.
            isSwitchFormTypeForbidden -> 0
            isFormSaved -> 1
            else -> 2
        }
        return FormSettingsUiState(
            formState = formState,
            formObjectStatus = formSaveStatus,
            currentPage = pageMetrics.currentPage,
            totalPages = pageMetrics.pageCount,
            specifiedSigners = store.state.value.derived.specifiedSigners,
        )
    }

    /**
     * 查询给定 fileIds 的骑缝章列表，fileIds 为空时返回空列表。
     */
    private suspend fun loadRidingStamps(
        fileIds: List<String>,
        currentFileId: String,
    ): List<RidingSeal> {
        // An empty id list returns at once and skips the IO query.
        if (fileIds.isEmpty()) return emptyList()
        return queryRidingStamps(fileIds, currentFileId)
    }

    /**
     * With no file ids, the empty signer list is dispatched at once, still behind the currency
     * check, so signers from a previous source are cleared. Otherwise the query runs in hostScope
     * rather than sourceJob, so a newer binding does not cancel it. Its result is applied only if
     * the version and source key still match.
     */
    private fun loadSpecifiedSigners(
        source: PDFViewerSource,
        requestVersion: Int,
    ) {
        if (source.fileIds.isEmpty()) {
            dispatchSpecifiedSignersIfCurrent(
                specifiedSigners = emptyList(),
                requestVersion = requestVersion,
                sourceKey = source.stableKey,
            )
            return
        }
        // Captured before launching so the check compares against the key this lookup was started
        // for.
        val sourceKey = source.stableKey
        hostScope.launch {
            val specifiedSigners = querySpecifiedSigners(source.fileIds)
            dispatchSpecifiedSignersIfCurrent(
                specifiedSigners = specifiedSigners,
                requestVersion = requestVersion,
                sourceKey = sourceKey,
            )
        }
    }

    /**
     * 统一副作用入口：先向 Compose 宿主投递外部事件，再执行内部副作用。
     */
    private fun emitEffect(effect: PdfViewerEffect) {
        // The external event is built from the navigation state after the reduction that produced
        // this effect. It is sent before any host work for the effect starts.
        effect.toExternalEvent(store.state.value.navigation)?.let(::notifyExternalEvent)
        executeEffectIfNeeded(effect)
    }

    /**
     * 需要 Host 执行的副作用派发到 hostScope 中执行。
     */
    private fun executeEffectIfNeeded(effect: PdfViewerEffect) {
        // Each host-run effect gets its own coroutine. Because the dispatcher is Main.immediate, a
        // call made on the main thread runs the effect inline until its first suspension.
        if (!effect.requiresHostExecution()) return
        hostScope.launch {
            executeEffect(effect)
        }
    }

    /** 按类型执行 Host 层副作用 */
    private suspend fun executeEffect(effect: PdfViewerEffect) {
        // The when is exhaustive over the effect types. ShowFormSettings goes through the public
        // method, so it also honours isDisposed.
        when (effect) {
            PdfViewerEffect.RefreshCurrentRidingStamps -> refreshCurrentRidingStamps()
            is PdfViewerEffect.RefreshRidingStamps -> refreshRidingStamps(effect.fileId)
            is PdfViewerEffect.ShowTextEditor -> showTextEditor(effect)
            is PdfViewerEffect.ShowFormSettings -> showFormSettings(effect.formDetail)
            is PdfViewerEffect.CopyHqForm -> {
                // The copy is done on the view before listeners hear about it.
                pdfView.copyGraphicsForm(effect.hqForm)
                notifyExternalEvent(PdfViewerExternalEvent.HqFormCopied(effect.hqForm))
            }
            is PdfViewerEffect.CloneImage -> handleCloneImage(effect.image, effect.scope)
            is PdfViewerEffect.FileSwitchCompleted -> Unit
        }
    }

    /**
     * The state is snapshot before BindSource is dispatched. The reuse check and the orchestrator
     * therefore see the document as it was before this request. A non-forced request with the same
     * stable key only syncs the reader mode. Otherwise the open is awaited, and its outcome is
     * dropped if a newer request has bumped the version or the store's source key has moved on.
     */
    private suspend fun executeSourceBinding(request: SourceBindingRequest) {
        val previousState = store.state.value
        val source = request.source
        if (source == null) {
            closeBoundSource(request)
            return
        }
        if (shouldReuseCurrentSource(previousState = previousState, request = request)) {
            syncReaderMode(request.readerMode)
            return
        }

        dispatchBindSource(source = source, readerMode = request.readerMode)
        val transition = openRequestedSource(
            previousState = previousState,
            request = request,
        )
        if (!isSourceBindingRequestCurrent(request)) return
        handleSourceBindingTransition(
            request = request,
            transition = transition,
        )
    }

    /** 处理 PDF 视图事件，文件切换事件单独映射 */
    private fun handleIncomingEvent(event: IPDFViewEvent) {
        // FileSwitched is handled on its own because it reads the page count and current page from
        // the view. Every other event goes through the shared mapper together with the current
        // navigation.
        val navigation = store.state.value.navigation
        when (event) {
            is PDFViewEvent.FileSwitched -> dispatchEventMapping(mapFileSwitchedEvent(event))
            else -> dispatchEventMapping(mapPdfViewEvent(event, navigation))
        }
    }

    /**
     * Debounces with a 300 ms window: each call cancels the pending clone and waits again.
     * Example: calls at 0, 100 and 250 ms lead to one clone, from the third call, at about 550 ms.
     */
    private fun handleCloneImage(
        image: GraphicsImage,
        scope: String,
    ) {
        cloneImageEffectJob?.cancel()
        val job = hostScope.launch {
            delay(CLONE_IMAGE_DEBOUNCE_DELAY_MS)
            pdfView.cloneGraphicsImage(image, scope)
        }
        cloneImageEffectJob = job
        job.invokeOnCompletion {
            // The identity check stops a cancelled older job's completion from clearing the
            // reference to the newer pending job.
            if (cloneImageEffectJob === job) {
                cloneImageEffectJob = null
            }
        }
    }

    private fun handleSourceBindingTransition(
        request: SourceBindingRequest,
        transition: PdfViewerOpenTransition,
    ) {
        // Both branches dispatch. Only a successful open also starts the signer lookup, and that
        // lookup is tied to this request's version.
        val source = request.source ?: return
        mapSourceBindingTransitionToAction(
            request = request,
            source = source,
            transition = transition,
        )?.let { action ->
            if (action is PdfViewerAction.OpenSucceeded) {
                dispatch(action)
                loadSpecifiedSigners(
                    source = source,
                    requestVersion = request.requestVersion,
                )
            } else {
                dispatch(action)
            }
        }
    }

    private fun mapSourceBindingTransitionToAction(
        request: SourceBindingRequest,
        source: PDFViewerSource,
        transition: PdfViewerOpenTransition,
    ): PdfViewerAction? {
        // Closed and Skipped lead to no store action. Failed carries the reader mode of the
        // request, not the mode held in the store.
        return when (transition) {
            is PdfViewerOpenTransition.Closed -> null
            is PdfViewerOpenTransition.Failed -> PdfViewerAction.OpenFailed(transition.error, request.readerMode)
            is PdfViewerOpenTransition.Opened -> buildOpenSucceededAction(source, transition)
            PdfViewerOpenTransition.Skipped -> null
        }
    }

    /** 刷新当前文件的骑缝章信息。 */
    private suspend fun refreshCurrentRidingStamps() {
        val navigation = store.state.value.navigation
        // Nothing is refreshed when no file is current.
        val currentFileId = navigation.currentFileId ?: return
        refreshRidingStamps(fileId = currentFileId, fileIds = navigation.fileIds)
    }

    /** 按指定文件 ID 刷新骑缝章信息。*/
    private suspend fun refreshRidingStamps(fileId: String) {
        refreshRidingStamps(fileId = fileId, fileIds = store.state.value.navigation.fileIds)
    }

    private suspend fun refreshRidingStamps(
        fileId: String,
        fileIds: List<String>,
    ) {
        // An id that is not in the current source's file list is ignored, for example an effect
        // left over from a source already replaced. The check happens only before the query, not
        // after it.
        if (fileId !in fileIds) return
        val ridingSeals = loadRidingStamps(
            fileIds = fileIds,
            currentFileId = fileId,
        )
        dispatch(
            PdfViewerAction.RidingStampsLoaded(
                fileId = fileId,
                stamps = ridingSeals,
            )
        )
    }

    /**
     * The effect's onResult callback is passed through unchanged, so the dialog reports back to
     * whoever raised the event.
     */
    private fun showTextEditor(effect: PdfViewerEffect.ShowTextEditor) {
        showDialog(
            PDFViewerDialogState.TextInput(
                TextEditorState(
                    initialText = effect.initialText,
                    isTimestamp = effect.isTimestamp,
                    onResult = effect.onResult,
                )
            )
        )
    }

    private fun showDialog(dialog: PDFViewerDialogState) {
        dispatch(PdfViewerAction.ShowDialog(dialog))
    }

    /**
     * The action is applied first, so the effects emitted after it build their external events
     * from the updated navigation.
     */
    private fun dispatchEventMapping(mapping: PdfViewerEventMapResult) {
        mapping.action?.let(::dispatch)
        mapping.externalEvents.forEach(::notifyExternalEvent)
        mapping.effects.forEach(::emitEffect)
    }

    /**
     * The stored page and total are passed as arguments to the view's safe getters.
     */
    private fun mapFileSwitchedEvent(
        event: PDFViewEvent.FileSwitched,
    ): PdfViewerEventMapResult {
        val navigation = store.state.value.navigation
        return PdfViewerEventMapResult(
            action = PdfViewerAction.FileSwitched(
                fileId = event.fileId,
                currentPage = pdfView.safeGetCurrentPage(navigation.currentPage),
                totalPages = pdfView.safeGetPageCount(navigation.totalPages),
            )
        )
    }

    /**
     * Returns the bumped value so the caller owns that version.
     */
    private fun nextSourceRequestVersion(): Int {
        sourceRequestVersion += 1
        return sourceRequestVersion
    }

    /**
     * Bumps the version without issuing a request, so every earlier request stops being current.
     */
    private fun invalidateSourceRequests() {
        sourceRequestVersion += 1
    }

    private fun isSourceBindingRequestCurrent(request: SourceBindingRequest): Boolean {
        return isSourceRequestCurrent(
            requestVersion = request.requestVersion,
            sourceKey = request.source?.stableKey,
        )
    }

    private fun isSourceRequestCurrent(
        requestVersion: Int,
        sourceKey: String?,
    ): Boolean {
        // Both conditions must hold. A request whose version is still newest is still rejected if
        // the store's document key differs from its source's key. A null source compares against a
        // null key.
        return sourceRequestVersion == requestVersion &&
            store.state.value.document.sourceKey == sourceKey
    }

    private fun dispatchSpecifiedSignersIfCurrent(
        specifiedSigners: List<Contact>,
        requestVersion: Int,
        sourceKey: String?,
    ) {
        if (isSourceRequestCurrent(requestVersion = requestVersion, sourceKey = sourceKey)) {
            dispatch(PdfViewerAction.SetSpecifiedSigners(specifiedSigners))
        }
    }

    /**
     * Progress from superseded requests is dropped so it cannot overwrite a newer open's progress.
     */
    private fun dispatchOpenProgressIfCurrent(
        percent: Int?,
        request: SourceBindingRequest,
    ) {
        if (isSourceBindingRequestCurrent(request)) {
            dispatch(PdfViewerAction.OpenProgress(percent))
        }
    }

    private fun requestSourceBinding(
        source: PDFViewerSource?,
        readerMode: Int,
        isForce: Boolean,
    ) {
        // The version is taken synchronously, before launching. Call order therefore decides which
        // request is current, even if the coroutines resume out of order.
        val request = SourceBindingRequest(
            source = source,
            readerMode = readerMode,
            force = isForce,
            requestVersion = nextSourceRequestVersion(),
        )
        launchSourceJob {
            executeSourceBinding(request)
        }
    }

    private fun launchEventCollection(): Job {
        return hostScope.launch {
            pdfView.eventFlow.collect { event -> handleIncomingEvent(event) }
        }
    }

    /**
     * The previous binding is cancelled at its next suspension point, for example inside
     * replaceSource. Anything that still completes is filtered by the version check.
     */
    private fun launchSourceJob(block: suspend CoroutineScope.() -> Unit) {
        sourceJob?.cancel()
        sourceJob = hostScope.launch(block = block)
    }

    private fun notifyExternalEvent(event: PdfViewerExternalEvent) {
        // With no listener set, the event is dropped.
        externalEventListener?.invoke(event)
    }

    private fun dispatchBindSource(
        source: PDFViewerSource?,
        readerMode: Int,
    ) {
        dispatch(
            PdfViewerAction.BindSource(
                source = source,
                readerMode = readerMode,
            )
        )
    }

    private fun shouldReuseCurrentSource(
        previousState: PdfViewerUiState,
        request: SourceBindingRequest,
    ): Boolean {
        val source = request.source ?: return false
        // A forced request never reuses the current source, and neither does a null source.
        return !request.force && previousState.document.sourceKey == source.stableKey
    }

    private suspend fun openRequestedSource(
        previousState: PdfViewerUiState,
        request: SourceBindingRequest,
    ): PdfViewerOpenTransition {
        val source = request.source ?: return PdfViewerOpenTransition.Closed
        // Progress callbacks are filtered through the request's currency check before they reach
        // the store.
        return orchestrator.replaceSource(
            currentSource = previousState.document.source,
            currentSourceKey = previousState.document.sourceKey,
            newSource = source,
            readerType = request.readerMode,
            force = request.force,
            onProgress = { percent -> dispatchOpenProgressIfCurrent(percent, request) },
        )
    }

    private suspend fun closeBoundSource(request: SourceBindingRequest) {
        // The store is told there is no source before the file is actually closed.
        dispatchBindSource(source = null, readerMode = request.readerMode)
        orchestrator.closeCurrent(saveChanges = false)
    }

    private fun buildOpenSucceededAction(
        source: PDFViewerSource,
        transition: PdfViewerOpenTransition.Opened,
    ): PdfViewerAction.OpenSucceeded {
        return PdfViewerAction.OpenSucceeded(
            source = source,
            fileNames = resolveFileNames(source),
            currentFileIndex = transition.currentFileIndex,
            currentPage = transition.currentPage,
            totalPages = transition.totalPages,
            readerMode = transition.readerMode,
        )
    }

    private fun resolveFileNames(source: PDFViewerSource): List<String> {
        // Missing or blank names become a numbered default. Example: ids [a, b] with names {a:
        // "Contract"} give ["Contract", "文件2"].
        return source.fileIds.mapIndexed { index, fileId ->
            defaultFileNamesById[fileId].orEmpty().ifBlank { "文件${index + 1}" }
        }
    }

    private fun readCurrentPageMetrics(): PageMetrics {
        // Unlike mapFileSwitchedEvent, no stored values are passed to the getters here.
        return PageMetrics(
            currentPage = pdfView.safeGetCurrentPage(),
            pageCount = pdfView.safeGetPageCount(),
        )
    }

    /**
     * Only the three tracked jobs are cancelled here. hostScope itself stays alive so that dispose
     * can still close the file.
     */
    private fun cancelRunningJobs() {
        eventCollectJob?.cancel()
        sourceJob?.cancel()
        cloneImageEffectJob?.cancel()
    }

    private suspend fun querySpecifiedSigners(fileIds: List<String>): List<Contact> {
        return withContext(Dispatchers.IO) {
            // An empty list returns before calling the SDK.
            if (fileIds.isEmpty()) return@withContext emptyList()
            // Cancellation is rethrown so job cancellation still propagates. Any other failure
            // gives an empty signer list instead of an error.
            try {
                WellSign.getAllFormSignerList(context, fileIds).map { it.mapToContact() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                emptyList()
            }
        }
    }

    private suspend fun queryRidingStamps(
        fileIds: List<String>,
        currentFileId: String,
    ): List<RidingSeal> {
        return withContext(Dispatchers.IO) {
            try {
                // The result map is keyed by file id. The current id missing from it, or any
                // non-cancellation failure, yields an empty list.
                WellSign.getRidingSealInfo(
                    context,
                    fileIds,
                )[currentFileId].orEmpty()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                emptyList()
            }
        }
    }

    companion object {
        /**
         * The debounce window in milliseconds used by handleCloneImage.
         */
        private const val CLONE_IMAGE_DEBOUNCE_DELAY_MS = 300L
    }
}

/**
 * The helpers from here on each fill one part of a mapping result and leave the other parts at
 * their defaults.
 */
private fun actionResult(
    action: PdfViewerAction,
): PdfViewerEventMapResult = PdfViewerEventMapResult(action = action)

private fun actionWithEffectsResult(
    action: PdfViewerAction,
    vararg effects: PdfViewerEffect,
): PdfViewerEventMapResult = PdfViewerEventMapResult(
    action = action,
    effects = effects.toList(),
)

private fun dialogResult(dialog: PDFViewerDialogState): PdfViewerEventMapResult =
    actionResult(PdfViewerAction.ShowDialog(dialog))

private fun effectResult(vararg effects: PdfViewerEffect): PdfViewerEventMapResult =
    PdfViewerEventMapResult(effects = effects.toList())

private fun externalEventResult(
    vararg externalEvents: PdfViewerExternalEvent,
): PdfViewerEventMapResult = PdfViewerEventMapResult(
    externalEvents = externalEvents.toList(),
)

/**
 * A riding-seal request both opens the stamp pane through the store and triggers a refresh of the
 * current file's stamps.
 */
private fun mapPdfViewActionEvent(event: IPDFViewEvent): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.PageIndexChanged -> actionResult(PdfViewerAction.PageChanged(event.pageIndex, event.totalPages))
    is PDFViewEvent.RidingSealShownRequested -> actionWithEffectsResult(
        PdfViewerAction.ShowRidingStampPane,
        PdfViewerEffect.RefreshCurrentRidingStamps,
    )
    else -> null
}

/**
 * Each event here becomes a ShowDialog action carrying the event's payload.
 */
private fun mapPdfViewDialogEvent(event: IPDFViewEvent): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.SignatureMinimized -> dialogResult(PDFViewerDialogState.SignatureMinimized)
    is PDFViewerEvent.FillAllFormContentRequested -> dialogResult(PDFViewerDialogState.FillAllForm(state = event.state))
    is PDFViewEvent.HqFormRepeatedDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteRepeatedForm(form = event.hqForm))
    is PDFViewEvent.ClonePagesSpecifyRequested -> dialogResult(PDFViewerDialogState.ClonePageRangeSpecify(image = event.image))
    is PDFViewEvent.RelatedImageDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteSameRootImage(image = event.image))
    is PDFViewEvent.SavedSignObjectDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteServerSavedSign(graphics = event.graphics))
    else -> null
}

/**
 * These events produce only effects that requiresHostExecution marks for host execution, with no
 * store action.
 */
private fun mapPdfViewEffectEvent(event: IPDFViewEvent): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.FormSettingsClicked -> effectResult(PdfViewerEffect.ShowFormSettings(formDetail = event.formDetail))
    is PDFViewEvent.TextEditorRequested -> effectResult(
        PdfViewerEffect.ShowTextEditor(
            event.initialText,
            event.isTimestamp,
            event.onResult,
        ),
    )
    is PDFViewEvent.HqFormCopyRequested -> effectResult(PdfViewerEffect.CopyHqForm(hqForm = event.hqForm))
    is PDFViewEvent.ImageCloneEffectTriggered -> effectResult(
        PdfViewerEffect.CloneImage(
            event.image,
            event.image.scope,
        ),
    )
    else -> null
}

/**
 * The saved-object events take their file id and index from the navigation state at the time of
 * the event, not from the event itself.
 */
private fun mapPdfViewExternalEvent(
    event: IPDFViewEvent,
    navigation: FileNavigationState,
): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.FileSolidified -> externalEventResult(
        PdfViewerExternalEvent.FileSolidified(
            succeed = event.succeed,
            code = event.code,
        ),
    )
    is PDFViewEvent.FileSolidifyProgress -> externalEventResult(
        PdfViewerExternalEvent.FileSolidifyProgress(progress = event.progress),
    )
    is PDFViewEvent.SavedObjectDragged -> externalEventResult(
        PdfViewerExternalEvent.SavedObjectDragged(
            signerId = event.signerId,
            fileId = navigation.currentFileId,
            fileIndex = navigation.currentFileIndex,
        ),
    )
    is PDFViewEvent.SavedObjectRemoved -> externalEventResult(
        PdfViewerExternalEvent.SavedObjectRemoved(
            signerId = event.signerId,
            fileId = navigation.currentFileId,
            fileIndex = navigation.currentFileIndex,
        ),
    )
    is PDFViewEvent.HqFormRemoved -> externalEventResult(
        PdfViewerExternalEvent.HqFormRemoved(userBean = event.userBean),
    )
    is PDFViewEvent.FormVisualInputRequested -> externalEventResult(
        PdfViewerExternalEvent.FormVisualInputRequested(
            type = event.type,
            pageIndex = event.pageIndex,
            fieldName = event.fieldName,
            rect = event.rect,
            quickInput = event.quickInput,
        ),
    )
    is PDFViewEvent.FormAreaTouched -> externalEventResult(PdfViewerExternalEvent.FormAreaTouched)
    is PDFViewEvent.SignGridCloneRequested -> externalEventResult(
        PdfViewerExternalEvent.SignGridCloneRequested(formDetail = event.formDetail),
    )
    is PDFViewEvent.HqFormInputRequested -> externalEventResult(
        PdfViewerExternalEvent.HqFormInputRequested(
            objectId = event.objectId,
            formDetail = event.formDetail,
            quickInput = event.quickInput,
        ),
    )
    is PDFViewEvent.HqFormTextInputRequested -> externalEventResult(
        PdfViewerExternalEvent.HqFormTextInputRequested(hqForm = event.hqForm),
    )
    is PDFViewEvent.LegacySignAreaTouched -> externalEventResult(PdfViewerExternalEvent.LegacySignAreaTouched)
    else -> null
}

/**
 * Tries the groups in a fixed order: action, dialog, effect, external. Each group matches its own
 * set of event types. An unmatched event yields an empty result, which dispatchEventMapping treats
 * as doing nothing.
 */
fun mapPdfViewEvent(
    event: IPDFViewEvent,
    navigation: FileNavigationState,
): PdfViewerEventMapResult = mapPdfViewActionEvent(event)
    ?: mapPdfViewDialogEvent(event)
    ?: mapPdfViewEffectEvent(event)
    ?: mapPdfViewExternalEvent(event, navigation)
    ?: PdfViewerEventMapResult()

/**
 * The when is exhaustive, so a new effect type has to be classified here before the code compiles.
 * FileSwitchCompleted only reaches the external listener.
 */
internal fun PdfViewerEffect.requiresHostExecution(): Boolean = when (this) {
    PdfViewerEffect.RefreshCurrentRidingStamps,
    is PdfViewerEffect.RefreshRidingStamps,
    is PdfViewerEffect.ShowTextEditor,
    is PdfViewerEffect.ShowFormSettings,
    is PdfViewerEffect.CopyHqForm,
    is PdfViewerEffect.CloneImage -> true
    is PdfViewerEffect.FileSwitchCompleted -> false
}

/**
 * Only FileSwitchCompleted is turned into an external event, copying its file and page fields.
 */
internal fun PdfViewerEffect.toExternalEvent(
    navigation: FileNavigationState,
): PdfViewerExternalEvent? = when (this) {
    is PdfViewerEffect.FileSwitchCompleted -> PdfViewerExternalEvent.FileSwitchCompleted(
        fileId = fileId,
        fileIndex = fileIndex,
        currentPage = currentPage,
        totalPages = totalPages,
    )
    else -> null // 其他 effect 目前不需要对外发射 externalEvent
}

/** The shown page and the page count of the view. */
private data class PageMetrics(val currentPage: Int, val pageCount: Int)
