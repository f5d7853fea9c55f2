/*
 * Plain unit tests on flow template editing state. isChanged compares the edited detail with the
 * saved original. buildFlowSignerList turns the saved UserStep groups into contact groups. saved
 * has two steps with one signer each: an account signer of type 2 with realNameStatus 4, and a
 * signer known only by phone.
 */
package com.nj.wellsign.features.template

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Leaving the flow template settings asks to save only when isChanged holds; the signer page reads buildFlowSignerList. */
class FlowTemplateEditRulesTest {

    private val saved = FlowTemplateDetail(
        id = "t1",
        name = "采购合同",
        userStepList = listOf(
            listOf(UserStep(userId = "1", nickName = "甲", type = 2, realNameStatus = 4)),
            listOf(UserStep(pe = "13800000000", nickName = "乙")),
        ),
    )

    @Test
    fun editsThroughTheContractCountAsChangesAndAMissingDetailDoesNot() {
        val state = TemplateManagerUiState(
            flowTemplateDetailState = FlowTemplateDetailState(flowTemplateDetail = saved, originFlowTemplateDetail = saved),
        )
        // Edited and original are the same object here, so nothing counts as changed.
        assertFalse(state.flowTemplateDetailState.isChanged())
        assertTrue(state.updateEditFlowTemplateName("新主题").flowTemplateDetailState.isChanged())
        assertTrue(state.updateEditFlowTemplateSignAllowStatus(false).flowTemplateDetailState.isChanged())
        // Regrouping the same signers is no change; reordering them is.
        val regrouped = saved.copy(userStepList = listOf(saved.userStepList.flatten()))
        // One step holding both signers equals two steps of one signer each for isChanged, so the
        // comparison follows the flattened signer order.
        assertFalse(state.flowTemplateDetailState.copy(flowTemplateDetail = regrouped).isChanged())
        val reordered = saved.copy(userStepList = saved.userStepList.reversed())
        assertTrue(state.flowTemplateDetailState.copy(flowTemplateDetail = reordered).isChanged())
        // Without an original detail, isChanged is false even though a detail is present.
        assertFalse(FlowTemplateDetailState(flowTemplateDetail = saved).isChanged())
    }

    @Test
    fun signerStepsBecomeContactsWithTheOperatorAndRealNameFlags() {
        val steps = saved.buildFlowSignerList()
        // Two steps of one contact each, mirroring the two UserStep groups.
        assertEquals(listOf(1, 1), steps.map { it.size })
        val operator = steps[0][0]
        // The type 2 signer with realNameStatus 4 becomes an operator contact with realname true.
        assertEquals(true, operator.isOperator)
        assertEquals(true, operator.realname)
        val phoneSigner = steps[1][0]
        assertEquals(false, phoneSigner.isOperator)
        assertEquals("13800000000", phoneSigner.pe)
        // The phone-only signer keeps its pe and gets an empty userId rather than null.
        assertEquals("", phoneSigner.userId)
    }
}
