/*
 * Three alignment choices for a page number: centre, start or end.
 */
package com.nj.wellsign.features.pdfeditor.ov

/**
 * 页码对齐
 */

enum class PageNumberGravity {
    CENTER, START, END
}
