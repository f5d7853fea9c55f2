/*
 * Holds a mutable, nullable set of fields for a sign-flow return request; backStep defaults to 0
 * and every other field defaults to null.
 */
package com.nj.wellsign.features.signflow

data class SignFlowReturnRequest(
    var signLinkId: String? = null,
    var linkKey: String? = null,
    var backStep: Int? = 0,
    var userIdStr: String? = null,
    var comment: String? = null,
) {
    /**
     * Prints one field per line through appendLine; the last field and the closing parenthesis
     * share the final line.
     */
    override fun toString(): String =
        buildString {
            appendLine("SignFlowReturnRequest(")
            appendLine("signLinkId = $signLinkId,")
            appendLine("linkKey = $linkKey,")
            appendLine("backStep = $backStep,")
            appendLine("userIdStr = $userIdStr,")
            append("comment = $comment")
            append(")")
        }
}
