/*
 * Passes page indices and angles to the SDK's rotatePage and returns its success flag.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

internal suspend fun rotatePage(filePath: String, password: String, pages: IntArray, angles: IntArray): Boolean {
    return WellSign.rotatePage(filePath, password, pages, angles)
}
