/*
 * Checks that AttachmentViewModel works out a preview address for a sign-flow attachment, and that
 * AttachmentReaderContent then shows the attachment instead of the message for a missing address.
 * The model is built with real use cases and fed a Parse object that carries one flow attachment.
 * The main looper is drained before the state is read, so that work posted by
 * initAttachmentUiState has finished.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.reader.domain.usecase.DownloadOssObjectUseCase
import com.nj.wellsign.features.reader.domain.usecase.GetAttachmentPreviewUrlUseCase
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.thirdparty.parse.flowAttachments
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttachmentReaderContentTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun anAttachmentOpensOnTheAddressTheModelWorkedOutAndKeepsItsObjectKeyForDownload() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        val model = AttachmentViewModel(DownloadOssObjectUseCase(), GetAttachmentPreviewUrlUseCase())
        val flow = ParseObject("fileList").apply {
            put("name", "合同")
            // ossUrl holds an object key, not a full address.
            flowAttachments = listOf(SignFlowAttachment(type = FileFormat.PNG, name = "seal.png", ossUrl = "attachments/seal.png"))
        }

        // Index 0 selects the only flow attachment as the current one.
        model.initAttachmentUiState(flow, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val attachment = model.uiState.value.currentAttachment!!
        assertEquals("https://localhost/attachments/seal.png", attachment.previewUrl)
        // The key stays unchanged beside the preview address, for use in the download.
        assertEquals("attachments/seal.png", attachment.ossUrl)
        // The content receives a snapshot of the state, taken after the looper has been drained.
        rule.setContent { AttachmentReaderContent(model.uiState.value) }
        // 暂无可预览的地址 is the text for an attachment with no preview address; here it must not be
        // shown.
        rule.onNodeWithText("暂无可预览的地址").assertDoesNotExist()
    }
}
