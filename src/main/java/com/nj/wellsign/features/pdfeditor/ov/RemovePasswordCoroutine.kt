/*
 * Removes the PDF password at filePath through the WellSign SDK, passing a null path on unchanged.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

class RemovePasswordCoroutine(
    private val filePath: String?,
    private val password: String
) {
    suspend operator fun invoke() {
        WellSign.removePassword(filePath, password)
    }
}
