/*
 * Holds the counts, flags and identifiers for a consume request made when signing starts; the
 * nullable counts and identifiers default to null.
 */
package com.nj.wellsign.features.signflow

data class StartSignConsumeRequest(
    var wxUserCount: Int? = null,
    var raSign: Boolean = false,
    var sendUserSignedNumber: Int = 0,
    var fileCount: Int = 0,
    var sendUserPay: Boolean = true,
    var userCount: Int? = null,
    var version: Int = 1,
    var signLinkUserStr: String? = null,
    var teamId: String? = null,
) {

    /**
     * Each property goes on its own line, with userCount printed after signLinkUserStr rather than
     * in constructor order, and the last field has no trailing comma.
     */
    override fun toString(): String {
        return buildString {
            append("StartSignConsumeRequest(\n")
            append("wxUserCount = $wxUserCount,\n")
            append("raSign = $raSign,\n")
            append("sendUserSignedNumber = $sendUserSignedNumber,\n")
            append("fileCount = $fileCount,\n")
            append("sendUserPay = $sendUserPay,\n")
            append("version = $version,\n")
            append("signLinkUserStr = $signLinkUserStr,\n")
            append("userCount = $userCount,\n")
            append("teamId = $teamId")
            append(")")
        }
    }
}
