/*
 * Suspending wrapper that passes the image, an optional seal template and the local-sign flag to
 * the viewer state's insertTemplateStamp, which the caller awaits.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

internal suspend fun InsertTemplateStampEffect(
    state: PDFViewerState,
    img: MediaSpec.InsertImage,
    template: LocalSealTemplate?,
    isLocalSign: Boolean
) {
    state.insertTemplateStamp(
        img = img,
        template = template,
        isLocalSign = isLocalSign,
    )
}
