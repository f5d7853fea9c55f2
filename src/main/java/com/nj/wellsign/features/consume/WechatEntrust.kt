/*
 * Carries signReportReqData of any type, with pre_entrustweb_id and agreementNo defaulting empty.
 */
package com.nj.wellsign.features.consume

data class WechatEntrust(var signReportReqData: Any,
                    var pre_entrustweb_id: String = "",
                    var agreementNo: String = ""
)
