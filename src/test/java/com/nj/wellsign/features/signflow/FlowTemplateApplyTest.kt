/*
 * Selects a flow template on SignFlowSettingsViewModel and checks the signer list it produces. The
 * fake repositories come from `answering`. Here they answer getFlowTemplateDetail with a two-step
 * detail and every other call with null. Selecting template "T1" fetches that detail. After the
 * main looper idles, the steps' users fill signerList in order and canAssignSigner is true.
 */
package com.nj.wellsign.features.signflow

import android.os.Looper
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.features.reader.answering
import com.nj.wellsign.features.reader.domain.usecase.DownloadFileObjectUseCase
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.features.template.UserStep
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 选择模板 on the flow settings: the template's signers come with 指定签署位置 as a new signer list does. */
@RunWith(RobolectricTestRunner::class)
class FlowTemplateApplyTest {

    @Test
    fun aTemplatesSignersCanBeGivenPositions() {
        // Registers the current signer with WellSign before the view model is built; its user id
        // "a" matches neither template user.
        WellSign.setHqSignerInfo("甲", "a", "", "", "")
        val detail = FlowTemplateDetail(id = "T1", name = "合同", userStepList = listOf(listOf(UserStep(userId = "b", nickName = "乙")), listOf(UserStep(userId = "c", nickName = "丙"))))
        val flows = answering<SignFlowRepository> { name, _ -> if (name == "getFlowTemplateDetail") detail else null }
        val model = SignFlowSettingsViewModel(DownloadFileObjectUseCase(), flows, answering<SDKORepository> { _, _ -> null })
        // Writes a real one-page PDF to a temp file so the flow file's renderingUrl names a
        // readable document.
        val pdf = File.createTempFile("flow", ".pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        model.updateUiState { copy(flowFiles = listOf(Attachment(sequenceId = "s1", originUrl = "f/a.pdf", renderingUrl = pdf.path))) }

        // Only the template id is passed; the step list comes from the repository's
        // getFlowTemplateDetail answer.
        model.onFlowTemplateSelectionResult(FlowTemplate(id = "T1"))
        shadowOf(Looper.getMainLooper()).idle()

        // Flattening keeps step order: "b" from the first step, then "c" from the second.
        assertEquals(listOf("b", "c"), model.uiState.value.signerList.flatten().map { it.userId })
        assertEquals(true, model.uiState.value.canAssignSigner)
    }
}
