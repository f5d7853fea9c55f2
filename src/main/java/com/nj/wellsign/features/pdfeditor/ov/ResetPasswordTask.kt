/*
 * Sets one PDF password through the SDK and keeps the other: OPEN with "x" gives open "x" and edit
 * oldEPwd.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

internal suspend fun resetPassword(filePath: String?, oldPwd: String, oldEPwd: String, type: Encryption, password: String?) {
    WellSign.resetPassword(
        filePath,
        oldPwd,
        oldEPwd,
        if (type == Encryption.OPEN) password else oldPwd,
        if (type == Encryption.EDIT) password else oldEPwd
    )
}
