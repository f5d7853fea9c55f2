/*
 * Checks the derived values of SignDetail and SignLinkSignatoryJson that the progress page uses.
 * These are the signed and unsigned splits, whether a return is allowed, and which signer kind a
 * signer resolves to. The shared detail has two steps of two signers each, with two steps signed.
 */
package com.nj.wellsign.features.signdetail

import com.nj.wellsign.features.signflow.FlowSignerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The progress page splits a flow's signers into signed and unsigned lists. */
class SignDetailProgressTest {

    /**
     * With this data, statuses 4 and 3 land in the signed list and 1 and 2 in the unsigned list.
     */
    private val detail = SignDetail(
        signLinkSignatoryJsonList = listOf(
            listOf(
                SignLinkSignatoryJson(nickName = "a", status = 4),
                SignLinkSignatoryJson(nickName = "b", status = 1, wxUserCount = 1),
            ),
            listOf(
                SignLinkSignatoryJson(nickName = "c", status = 3),
                SignLinkSignatoryJson(nickName = "d", status = 2, wxUserCount = 5),
            ),
        ),
        signedStep = 2,
        firstStep = 0,
    )

    @Test
    fun unsignedSignersKeepTheirStepAsLevelAndMostSharedComeFirst() {
        val unsigned = detail.unsignUserList
        // d (step 1, wxUserCount 5) must come before b (step 0, wxUserCount 1).
        assertEquals(listOf("d", "b"), unsigned.map { it.nickName })
        // level is the index of the step each signer came from.
        assertEquals(listOf(1, 0), unsigned.map { it.level })
        assertEquals(listOf("a", "c"), detail.signedUserList.map { it.nickName })
    }

    @Test
    fun returnNeedsSeveralStepsAndAStepSignedPastTheFirst() {
        // signedStep 2 with firstStep 0 allows a return; lowering signedStep to 1 or raising
        // firstStep to 1 does not.
        assertTrue(detail.isSupportReturn)
        assertFalse(detail.copy(signedStep = 1).isSupportReturn)
        assertFalse(detail.copy(firstStep = 1).isSupportReturn)
    }

    @Test
    fun signerKindPrefersOperatorThenAccountThenPhone() {
        // type 2 wins over a userId, a userId wins over a phone, and a signer with no fields falls
        // back to WECHAT_FRIEND.
        assertEquals(FlowSignerType.OPERATOR, SignLinkSignatoryJson(type = 2, userId = "u").flowSignerType)
        assertEquals(FlowSignerType.CONTACT, SignLinkSignatoryJson(userId = "u", phone = "13800000000").flowSignerType)
        assertEquals(FlowSignerType.WECHAT_FRIEND, SignLinkSignatoryJson().flowSignerType)
        // A step with a type-2 signer is an operator level; an empty step is not.
        assertTrue(listOf(SignLinkSignatoryJson(type = 2)).isOperatorLevel)
        assertFalse(emptyList<SignLinkSignatoryJson>().isOperatorLevel)
    }
}
