/*
 * Checks two pure mappers in the signflow package. One builds the designate-signer list from
 * signer groups and already specified signers. The other builds the viewer payload from
 * attachments, keeping the file id, name, build number and object type lists in step.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.thirdparty.parse.Attachment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesignateFlowSignerUiMapperTest {

    @Test
    fun signersAreListedOnceWithoutTheOperatorAndCarryTheirPlacedAreas() {
        val operator = Contact(userId = "1", isOperator = true)
        val contact = Contact(userId = "2", teamId = "t")
        val phone = Contact(phone = "13800138000")
        // Trace: the operator is dropped and contact "2" is listed once although it sits in both
        // groups. The specified list holds two copies of contact and one of phone, giving area
        // counts 2 and 1. The phone-only signer has no userId, so it maps to "".
        val signers = buildDesignateSignerList(
            signerGroups = listOf(listOf(operator, contact), listOf(contact.copy(), phone)),
            specifiedSigners = listOf(contact.copy(), contact.copy(), phone.copy()),
        )
        assertEquals(listOf("2", ""), signers.map { it.userId })
        assertEquals(listOf(2, 1), signers.map { it.signAreaCount })
    }

    @Test
    fun theViewerPayloadSkipsFilesItCannotOpenInEveryList() {
        // "b" has a blank sequenceId and "c" has no renderingUrl, so both are left out of every
        // list. "d" stays even though its fileName is null.
        val payload = buildDesignateFlowViewerPayload(
            listOf(
                Attachment(sequenceId = "a", fileName = "A", buildNo = 3, renderingUrl = "/a.pdf", originUrl = "o"),
                Attachment(sequenceId = " ", renderingUrl = "/b.pdf"),
                Attachment(sequenceId = "c", renderingUrl = null),
                Attachment(sequenceId = "d", fileName = null, renderingUrl = "/d.pdf"),
            )
        )
        assertEquals(listOf("a", "d"), payload.fileIdList)
        // The null fileName of "d" becomes "".
        assertEquals(listOf("A", ""), payload.fileNameList)
        assertEquals(listOf(3, 0), payload.buildNoList)
        assertEquals(listOf(0, 1), payload.objectTypeList)
    }
}
