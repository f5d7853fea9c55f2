/*
 * Effects for the template preview: going back, or refreshing the PDF view.
 */
package com.nj.wellsign.features.template

sealed interface FileTemplatePreviewEffect {
    data object Back : FileTemplatePreviewEffect
    data object RefreshPdfView : FileTemplatePreviewEffect
}
