/*
 * Wraps a PDF view, a store and a host into one state holder for Compose screens. Read-only
 * properties take the latest values from the store's state flow. Lifecycle calls, actions and
 * external events go through the host, while drawing, inserting and deleting signatures, stamps
 * and forms go straight to the view. A single reader-permission object is kept and pushed to the
 * view after every change. A factory wires the view, gateway, orchestrator, store and host
 * together, and a remembered composable keeps one instance per context and file-name map.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.domain.model.switchFileSuspend
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent
import com.nj.wellsign.young.wellsignsdk.bridge.cloneGraphicsImage
import com.nj.wellsign.young.wellsignsdk.bridge.deleteSameRootGraphics
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import com.luck.picture.lib.entity.LocalMedia
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

class PDFViewerState(
    internal val pdfView: ComposeWSPDFView,
    internal val store: PdfViewerStore,
    internal val host: PdfViewerHost,
) {
    /**
     * The same instance is mutated in place for the life of this holder, and the init block
     * attaches it to the view at construction.
     */
    private val readerPermission = ReaderPermission()

    init {
        pdfView.readerPermission = readerPermission
    }

    /**
     * Each getter below reads the store's current value at the moment of access, so none of them
     * is cached and each reflects the latest reduced state.
     */
    val uiState: StateFlow<PdfViewerUiState>
        get() = store.state

    private val viewerUiState: PdfViewerUiState
        get() = uiState.value

    private val navigationState: FileNavigationState
        get() = viewerUiState.navigation

    private val derivedState: DerivedDataState
        get() = viewerUiState.derived

    val activeSource: PDFViewerSource?
        get() = viewerUiState.document.source

    private val currentFileIds: List<String>
        get() = navigationState.fileIds

    /**
     * Empty when no file is current, which is why callers test it with isBlank.
     */
    val currentFileId: String
        get() = navigationState.currentFileId.orEmpty()

    val currentPage: Int
        get() = navigationState.currentPage

    val totalPages: Int
        get() = navigationState.totalPages

    val readerMode: Int
        get() = navigationState.readerMode

    /**
     * A file with no entry in the map yields an empty list rather than null.
     */
    val ridingStamps: List<RidingSeal>
        get() = derivedState.ridingStampsByFileId[currentFileId].orEmpty()

    fun submitSource(source: PDFViewerSource?, readerMode: Int = 2) {
        host.bindSource(source, readerMode)
    }

    fun retry() {
        host.retry()
    }

    fun start() {
        host.start()
    }

    fun dispose() {
        host.dispose()
    }

    fun dispatch(action: PdfViewerAction): PdfViewerReduceResult {
        return host.dispatch(action)
    }

    fun updateExternalEventListener(
        listener: (PdfViewerExternalEvent) -> Unit,
    ) {
        host.updateExternalEventListener(listener)
    }

    fun dispatchExternalEvent(event: PdfViewerExternalEvent) {
        host.dispatchExternalEvent(event)
    }

    /**
     * After the transform, the instance is assigned back to the view's property so that its setter
     * runs with the new values.
     */
    fun updateReaderPermission(transform: ReaderPermission.() -> Unit) {
        readerPermission.transform()
        pdfView.readerPermission = readerPermission
    }

    /**
     * Only these five fields are copied, and any other permission field keeps its current value.
     */
    fun updateReaderPermission(snapshot: ReaderPermissionSnapshot) {
        updateReaderPermission {
            verifyMOD = snapshot.verifyMOD
            hqFormMOD = snapshot.hqFormMOD
            isDraftModel = snapshot.isDraftModel
            isRealName = snapshot.isRealName
            hqFormSetModel = snapshot.hqFormSetModel
        }
    }

    fun updateIsSwitchFormTypeForbidden(isForbidden: Boolean) {
        host.updateSwitchFormTypeForbidden(isForbidden)
    }

    fun syncReaderMode(readerMode: Int): Boolean {
        return host.syncReaderMode(readerMode)
    }

    fun refresh() {
        pdfView.refreshView()
    }

    fun refreshSignInfo() {
        pdfView.getSignInfo()
    }

    fun reload() {
        pdfView.reloadView()
    }

    /**
     * Negative indices are dropped here, but no upper bound is checked against totalPages.
     */
    fun jumpToPage(pageIndex: Int) {
        if (pageIndex < 0) return
        pdfView.jumpToPage(pageIndex)
    }

    fun clearSelection() {
        pdfView.clearSelectGraphics()
    }

    fun showThumbnailSheet() {
        pdfView.showPdfThumbnail()
    }

    fun showSignInfoSheet() {
        pdfView.showPdfSignInfo()
    }

    suspend fun closeCurrentFile(saveChanges: Boolean = false) {
        host.closeCurrentFile(saveChanges)
    }

    suspend fun switchFile(fileId: String, pageIndex: Int = 0): Boolean {
        // Switching to the file already shown, or to a blank id, returns false without touching
        // the view. A requested page of -3 becomes 0.
        if (fileId.isBlank() || fileId == currentFileId) return false
        val targetPage = pageIndex.coerceAtLeast(0)
        // Any failure while switching, other than cancellation, is reported as "not switched".
        return runCatching {
            val switchResult = pdfView.switchFileSuspend(fileId, targetPage)
            val switched = switchResult.isSuccess
            if (switched) {
                pdfView.sendEventSuspend(PDFViewEvent.FileSwitched(fileId = fileId))
            }
            switched
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            false
        }
    }

    /**
     * Pending local sign objects are saved before the seal moves. The ratio is clamped to 0..1, so
     * 1.4 becomes 1.0 and -0.2 becomes 0.
     */
    suspend fun updateRidingStampPosition(sealId: String, verticalRatio: Float) {
        if (sealId.isBlank()) return
        saveLocalSignObject()
        pdfView.updateRidingSeal(sealId, verticalRatio.coerceIn(0f, 1f))
    }

    /**
     * The view removes the seal first, and the action then lets the store drop it from its
     * riding-stamp data.
     */
    fun deleteRidingStamp(sealId: String) {
        if (sealId.isBlank()) return
        pdfView.deleteRidingSeal(sealId)
        dispatch(PdfViewerAction.RidingStampDeleted(sealId))
    }

    /**
     * True if the view holds cached data. Otherwise any open file with a cached sign object
     * counts. An empty file list leaves only the view check.
     */
    fun haveCacheSignObject(): Boolean {
        return pdfView.haveCacheData() || currentFileIds.any { fileId ->
            WellSign.checkHaveCacheSignObject(pdfView.context, fileId)
        }
    }

    fun locateUnInputFormPosition() {
        pdfView.locateUnInputFormPosition()
    }

    fun deleteRepeatedForm(form: GraphicsHqForm) {
        pdfView.deleteRepeatHqForm(form)
        TipsToast.success.show("已删除")
    }

    fun showFormSettingsSheet(detail: HqFormDetail? = null) {
        host.showFormSettings(detail)
    }

    /**
     * The view's images and text are redrawn before the dialog state is cleared in the store.
     */
    fun dismissRidingStampPane() {
        pdfView.refreshViewImageAndText()
        dispatch(PdfViewerAction.DismissDialog)
    }

    fun deleteServerSavedObject(graphics: GraphicsControlPoint) {
        pdfView.deleteSavedObject(graphics)
    }

    suspend fun saveLocalSignObject(): WSResult? {
        return pdfView.saveLocalSignObject()
    }

    fun insertMediaImage(
        insertImage: MediaSpec.InsertImage,
        localMedia: LocalMedia,
    ) {
        pdfView.insertMediaImage(insertImage, localMedia)
    }

    fun insertTemplateSignature(
        insertImage: MediaSpec.InsertImage,
        signTemplate: LocalSignTemplate,
        formType: Int = 0,
        signType: Int = 1,
    ) {
        // Only the HqFormFile kind needs a current file. Other kinds go ahead and pass an empty
        // id.
        if (insertImage is MediaSpec.InsertImage.HqFormFile && currentFileId.isBlank()) {
            return
        }
        pdfView.insertTemplateSignature(
            insertImage,
            signTemplate,
            formType,
            signType,
            currentFileId,
        )
    }

    suspend fun insertTemplateStamp(
        insertImage: MediaSpec.InsertImage,
        templateStamp: LocalSealTemplate,
        isRidingStamp: Boolean,
        caSigned: Boolean = false,
        signType: Int = 1,
        fileSource: Int = 0,
    ) {
        // With no files open nothing is inserted. For a riding stamp, local objects are saved
        // first, as in updateRidingStampPosition, and the whole file list is passed along with the
        // current id.
        if (currentFileIds.isEmpty()) return
        if (insertImage is MediaSpec.InsertImage.HqFormFile && currentFileId.isBlank()) {
            return
        }
        if (isRidingStamp) {
            saveLocalSignObject()
        }
        pdfView.insertTemplateStamp(
            insertImage,
            templateStamp,
            isRidingStamp,
            caSigned,
            signType,
            fileSource,
            currentFileIds,
            currentFileId,
        )
    }

    suspend fun cloneGraphicsImage(
        image: GraphicsImage,
        scope: String,
    ) {
        pdfView.cloneGraphicsImage(image, scope)
    }

    suspend fun deleteSameRootImage(image: GraphicsImage) {
        pdfView.deleteSameRootGraphics(image)
        // The pages read their pictures again from the store after deletion, so removed copies disappear.
        pdfView.refreshViewImageAndText()
    }
}

/**
 * A new snapshot is built on every composition, but the effect restarts only when the state or the
 * snapshot key changes by equality.
 */
@Composable
fun SyncPdfViewerReaderPermission(
    state: PDFViewerState,
    permission: ReaderPermission,
) {
    val snapshot = permission.toSnapshot()
    LaunchedEffect(state, snapshot) {
        state.updateReaderPermission(snapshot)
    }
}

/**
 * One ComposeWSPDFView is shared by the gateway, the host and the returned state, so calls from
 * any of them act on the same view.
 */
private fun createPdfViewerState(
    context: Context,
    defaultFileNamesById: Map<String, String>,
): PDFViewerState {
    val wsPdfView = ComposeWSPDFView(context)
    val documentGateway = ComposePdfDocumentGateway(wsPdfView)
    val openOrchestrator = PdfOpenOrchestrator(
        gateway = documentGateway,
        sessionStore = PdfSessionStore(),
    )
    val viewerStore = PdfViewerStore()
    val viewerHost = PdfViewerHost(
        store = viewerStore,
        pdfView = wsPdfView,
        orchestrator = openOrchestrator,
        context = context,
        defaultFileNamesById = defaultFileNamesById,
    )
    return PDFViewerState(
        pdfView = wsPdfView,
        store = viewerStore,
        host = viewerHost,
    )
}

/**
 * If the state is recreated, a new view, store and host are built and the previous instance is not
 * reused.
 */
@Composable
fun rememberPdfViewerState(
    fileIds: List<String> = emptyList(),
    fileNames: List<String> = emptyList(),
    // Not read by the state holder.
    initialPage: Int = 0,
    onExternalEvent: PDFViewerState.(PdfViewerExternalEvent) -> Unit = {},
): PDFViewerState {
    val context = LocalContext.current
    // Ids and names are paired by position. Extra items in the longer list are dropped, and a
    // repeated id keeps its last name, so ids [a, b, c] with names [x, y] give {a=x, b=y}.
    val defaultFileNamesById = remember(fileIds, fileNames) {
        fileIds.zip(fileNames).toMap()
    }
    val state = remember(context, defaultFileNamesById) {
        createPdfViewerState(context, defaultFileNamesById)
    }
    // This runs after every successful composition, so the listener always calls the newest
    // onExternalEvent lambda without rebuilding the state.
    SideEffect {
        state.updateExternalEventListener { event -> onExternalEvent(state, event) }
    }
    return state
}

/**
 * Copies the same five fields that updateReaderPermission(snapshot) writes back.
 */
private fun ReaderPermission.toSnapshot(): ReaderPermissionSnapshot {
    val permission = this
    return ReaderPermissionSnapshot(
        verifyMOD = permission.verifyMOD,
        hqFormMOD = permission.hqFormMOD,
        isDraftModel = permission.isDraftModel,
        isRealName = permission.isRealName,
        hqFormSetModel = permission.hqFormSetModel,
    )
}
