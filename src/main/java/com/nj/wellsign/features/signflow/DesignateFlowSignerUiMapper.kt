/*
 * Turns attachments and contacts into designate-flow UI data: a file id list, a viewer payload
 * split into parallel columns, and a deduplicated signer list. Each signer's count comes from
 * designateSignerIdentityKey, so a signer and a specified signer only match when their keys are
 * equal strings.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * Keeps every non-null, non-blank sequence id in input order. An attachment without a rendering
 * url is still listed here, but the viewer payload drops it.
 */
fun buildDesignateFlowFileIdList(flowFiles: List<Attachment>): List<String> {
    return flowFiles.mapNotNull { attachment ->
        attachment.sequenceId?.takeUnless { it.isBlank() }
    }
}

fun buildDesignateFlowViewerPayload(flowFiles: List<Attachment>): DesignateFlowViewerPayload {
    // Attachments without a sequence id or rendering url are skipped.
    val files = flowFiles.mapNotNull { attachment ->
        val fileId = attachment.sequenceId?.takeUnless { it.isBlank() } ?: return@mapNotNull null
        val filePath = attachment.renderingUrl?.takeUnless { it.isBlank() } ?: return@mapNotNull null
        DesignateFlowViewerFile(
            fileId,
            attachment.fileName ?: "",
            attachment.buildNo ?: 0,
            attachment.pwd ?: "",
            filePath,
            // Object type is 1 when the attachment has no origin url, else 0.
            if (attachment.originUrl.isNullOrEmpty()) 1 else 0
        )
    }
    // The filtered files are split into parallel lists, so index i in every list describes the
    // same attachment.
    return DesignateFlowViewerPayload(
        files.map { it.fileId },
        files.map { it.fileName },
        files.map { it.buildNo },
        files.map { it.password },
        files.map { it.filePath },
        files.map { it.objectType }
    )
}

/**
 * Flattens the signer groups into distinct non-operator signers, each tagged with how often it
 * appears among the specified signers.
 */
fun buildDesignateSignerList(
    signerGroups: List<List<Contact>>,
    specifiedSigners: List<Contact>
): List<Contact> {
    // For example, specified keys [a, a, b] give {a=2, b=1}. Signers with no match later get 0.
    val specifiedCounts = specifiedSigners
        .groupingBy { it.designateSignerIdentityKey() }
        .eachCount()
    return buildList<Contact> {
        for (signer in signerGroups.flatten()) {
            if (signer.flowSignerType == FlowSignerType.OPERATOR) continue
            // Duplicates are found with isSameContact, not the identity key, and the first
            // occurrence across the flattened groups is the one kept.
            if (none { it.isSameContact(signer) }) add(signer)
        }
    }
        .map { signer ->
            signer.copy(signAreaCount = specifiedCounts[signer.designateSignerIdentityKey()] ?: 0)
        }
}

fun Contact.designateSignerIdentityKey(): String {
    return when (flowSignerType) {
        FlowSignerType.CONTACT -> "contact:${userId}:${teamId.orEmpty()}"
        FlowSignerType.PHONE -> "phone:${phoneNumberCompat.orEmpty()}"
        FlowSignerType.EMAIL -> "email:${emailCompat.orEmpty()}"
        // All WeChat friends share one key, so their specified counts merge into a single total.
        FlowSignerType.WECHAT_FRIEND -> "wechat_friend"
        FlowSignerType.OPERATOR -> "operator:${userId}:${teamId.orEmpty()}"
    }
}
