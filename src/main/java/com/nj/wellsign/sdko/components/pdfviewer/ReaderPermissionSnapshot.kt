/*
 * Bundles the verification mode, form mode, draft and real-name flags and form setting into one
 * immutable value.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst

data class ReaderPermissionSnapshot(
    val verifyMOD: WSPublicConst.VerifyMOD,
    val hqFormMOD: WSPublicConst.HqFormMOD,
    val isDraftModel: Boolean,
    val isRealName: Boolean,
    val hqFormSetModel: Int
)
