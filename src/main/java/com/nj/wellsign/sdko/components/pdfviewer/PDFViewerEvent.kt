/*
 * Viewer event type extending IPDFViewEvent; it adds one request that carries the fill-all-form
 * state to load content for.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.young.wellsignsdk.bridge.IPDFViewEvent

interface PDFViewerEvent : IPDFViewEvent {

    /**
     * 请求加载 "填充所有表单" 的内容
     */
    data class FillAllFormContentRequested(val state: FillAllFormState) : PDFViewerEvent

}
