/*
 * Holds the URL of an attachment preview, empty until one is set.
 */
package com.nj.wellsign.features.reader.domain.model

data class AttachmentPreviewData(var previewUrl: String = "")
