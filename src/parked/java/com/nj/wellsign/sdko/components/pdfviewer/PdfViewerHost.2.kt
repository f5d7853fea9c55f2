package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.bridge.IPDFViewEvent
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent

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

/**
 * Carries only external events, with no action and no effects.
 */
private fun externalEventResult(
    vararg externalEvents: PdfViewerExternalEvent,
): PdfViewerEventMapResult = PdfViewerEventMapResult(
    externalEvents = externalEvents.toList(),
)

private fun mapPdfViewActionEvent(event: IPDFViewEvent): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.PageIndexChanged -> actionResult(PdfViewerAction.PageChanged(event.pageIndex, event.totalPages))
    is PDFViewEvent.RidingSealShownRequested -> actionWithEffectsResult(
        PdfViewerAction.ShowRidingStampPane,
        PdfViewerEffect.RefreshCurrentRidingStamps,
    )
    else -> null
}

private fun mapPdfViewDialogEvent(event: IPDFViewEvent): PdfViewerEventMapResult? = when (event) {
    is PDFViewEvent.SignatureMinimized -> dialogResult(PDFViewerDialogState.SignatureMinimized)
    is PDFViewerEvent.FillAllFormContentRequested -> dialogResult(PDFViewerDialogState.FillAllForm(state = event.state))
    is PDFViewEvent.HqFormRepeatedDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteRepeatedForm(hqForm = event.hqForm))
    is PDFViewEvent.ClonePagesSpecifyRequested -> dialogResult(PDFViewerDialogState.ClonePageRangeSpecify(image = event.image))
    is PDFViewEvent.RelatedImageDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteSameRootImage(image = event.image))
    is PDFViewEvent.SavedSignObjectDeleteRequested -> dialogResult(PDFViewerDialogState.DeleteServerSavedSign(graphics = event.graphics))
    else -> null
}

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
 * Tries each mapper in turn and keeps the first non-null result. The mappers match disjoint event
 * types, so the order only matters if one of them starts matching a type another already handles.
 * An unrecognised event yields an empty result, so it is silently dropped.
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
 * This when has no else branch, so adding a new PdfViewerEffect subtype fails to compile until it
 * is classified here.
 */
internal fun PdfViewerEffect.requiresHostExecution(): Boolean = when (this) {
    // Every effect except FileSwitchCompleted must be run by the host.
    PdfViewerEffect.RefreshCurrentRidingStamps,
    is PdfViewerEffect.RefreshRidingStamps,
    is PdfViewerEffect.ShowTextEditor,
    is PdfViewerEffect.ShowFormSettings,
    is PdfViewerEffect.CopyHqForm,
    is PdfViewerEffect.CloneImage -> true
    is PdfViewerEffect.FileSwitchCompleted -> false
}

/**
 * Unlike requiresHostExecution, this else branch means a new effect emits no external event unless
 * it is added here explicitly.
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
