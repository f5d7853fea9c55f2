/*
 * Checks how TemplateManagerViewModel writes the signers and carbon copies chosen on the selection
 * screens into its flow template detail. The model gets real upload use cases and repository
 * proxies that throw on any call, so these updates must complete without the repositories. It
 * starts from an empty FlowTemplateDetail. The first test walks joinSign through step and signer
 * counts and an explicit mode choice. The second splits carbon copies by account, email or
 * neither.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.common.repository.FileTemplateRepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.usecase.UploadOssObjectUseCase
import com.nj.wellsign.features.reader.domain.usecase.UploadWsopObjectUseCase
import com.nj.wellsign.features.signflow.SignFlowConfig
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flow template's signers and carbon copies come back from the selection screens through these two calls. */
@RunWith(RobolectricTestRunner::class)
class TemplateManagerSignersTest {

    /**
     * Builds a proxy of interface T whose every call throws with the method name, so any use of
     * that repository fails the test.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unexpected ${method.name}") } as T

    private val model = TemplateManagerViewModel(
        UploadOssObjectUseCase(), UploadWsopObjectUseCase(), unused<SignFlowRepository>(), unused<FileTemplateRepository>(),
    ).apply { updateUiState { copy(flowTemplateDetailState = FlowTemplateDetailState(flowTemplateDetail = FlowTemplateDetail())) } }

    private fun contact(id: String, operator: Boolean = false) = Contact(userId = id, nickName = "u$id", isOperator = operator)

    /**
     * Reads the current detail; the non-null assertion relies on the empty detail set in the
     * model's apply block.
     */
    private val detail get() = model.uiState.value.flowTemplateDetailState.flowTemplateDetail!!

    @Test
    fun jointSigningFollowsStepsAndSignerCountUnlessTheModeWasChosen() {
        // Two steps, the first holding the operator, turn joint signing on. The operator's step
        // gets type 2 and the other signer type 0.
        model.updateFlowSigner(SignFlowConfig(signerList = listOf(listOf(contact("1", operator = true)), listOf(contact("2")))))
        assertEquals(true, detail.joinSign)
        assertEquals(listOf(2, 0), detail.userStepList.flatten().map { it.type })

        // One step with one signer leaves joinSign false.
        model.updateFlowSigner(SignFlowConfig(signerList = listOf(listOf(contact("1")))))
        assertEquals(false, detail.joinSign)

        // One step with two signers sets joinSign true again.
        model.updateFlowSigner(SignFlowConfig(signerList = listOf(listOf(contact("1"), contact("2")))))
        assertEquals(true, detail.joinSign)

        // Once the mode has been chosen through updateFlowSignMode, a later signer update keeps
        // joinSign false, even with two signers.
        model.updateFlowSignMode(joinSign = false, autoClose = true)
        model.updateFlowSigner(SignFlowConfig(signerList = listOf(listOf(contact("1"), contact("2")))))
        assertEquals(false, detail.joinSign)
    }

    @Test
    fun carbonCopiesSplitIntoAccountsAndMailAddresses() {
        // Contact 7 has an account, the second contact only an email, and the third neither.
        val selection = listOf(contact("7"), Contact(email = "a@b.cn", nickName = "外部"), Contact(nickName = "无联系方式"))
        model.updateFlowCarbonCopy(SignerSelectionConfig(selectedList = selection))
        // Only the account goes to ccUserList, and only the email goes to ccEmailDTOList, paired
        // with its nickname; the contact with neither appears in no list.
        assertEquals(listOf("7"), detail.ccUserList.map { it.userId })
        assertEquals(listOf(CcEmail("a@b.cn", "外部")), detail.ccEmailDTOList)
    }
}
