/*
 * Two singleton cases of a PDF editor request, allowing exhaustive when checks.
 */
package com.nj.wellsign.features.reader.presentation.component

sealed interface PdfEditorRequest {
    data object PageEditor : PdfEditorRequest
    data object PdfWorkshop : PdfEditorRequest
}
