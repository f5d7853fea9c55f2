/*
 * Drives the reject flow for a file sent to me through the self-sign bottom bar and the reject
 * message sheet, which are rendered in one Column so that the sheet opened from the bar shows in
 * the same composition. Every repository is an answering proxy. The SignFlowRepository proxy
 * records the first two arguments of rejectSign, and the test expects the file's signLinkId and
 * the typed reason. The presses follow the screens in order: the more menu, reject, confirm,
 * typing the reason, then reject again on the sheet.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.app.Application
import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.RejectSignMessageSheet
import com.nj.wellsign.features.reader.answering
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.reader.sentFormPdf
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SelfSignRejectTest.TestApp::class)
class SelfSignRejectTest {

    class TestApp : Application(), ISharedPreferencesService

    @get:Rule
    val rule = createComposeRule()

    private fun press(text: String) {
        // Clicks the last matching clickable node, because a label such as 拒绝签署 is on both the
        // bar's menu and the sheet; the OnClick semantics action is performed directly instead of
        // injecting a touch.
        rule.onAllNodes(hasText(text) and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        // Lets composition settle so that the next press finds the screen this click opened.
        rule.waitForIdle()
    }

    @Test
    fun rejectingAFileSentToMeAsksForTheReasonAndSendsIt() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        // The current signer is set in the SDK before the view model and the PDF view are built.
        WellSign.setHqSignerInfo("user", "uid1", "", "", "")
        val pdf = sentFormPdf()
        val rejected = mutableListOf<Any?>()
        // Only rejectSign is recorded; the proxy turns the null answer into Unit for every call.
        val signFlow = answering<SignFlowRepository> { name, args -> if (name == "rejectSign") rejected.addAll(listOf(args[0], args[1])); null }
        val model = SelfSignReaderViewModel(
            answering<SDKORepository> { _, _ -> null }, answering<SignSealRepository> { _, _ -> null },
            answering<FilesRepository> { _, _ -> null }, signFlow, answering<UserRepository> { _, _ -> null },
        )
        // L1 is the signLinkId that the reject call must receive.
        val file = ParseObject("fileList").apply { put("signLinkId", "L1"); put("filelistTabType", FileType.SelfSign.fileListTabType) }
        val attachment = Attachment(sequenceId = "s1", renderingUrl = pdf.path)
        // The file state is set before setContent, so the first composition already shows the
        // self-sign actions.
        model.updateUiState { it.copy(fileState = ReaderFileState.SelfSign(parseObject = file, meta = ReaderFileState.Meta(fileType = FileType.SelfSign, attachments = listOf(attachment)))) }
        rule.setContent {
            val state by model.uiState.collectAsState()
            Column {
                SelfSignReaderBottomBar(state, model, WSPDFView(LocalContext.current), {}, {})
                RejectSignMessageSheet(state, model)
            }
        }

        press("更多")
        press("拒绝签署")
        press("确定")
        // Fills the sheet's only text field with the reason.
        rule.onNode(hasSetTextAction()).performTextReplacement("价格条款不同意")
        press("拒绝签署")
        rule.waitForIdle()
        // Then a further second of main-looper work runs, so the rejection started by the last
        // press reaches the repository before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Exactly one rejectSign call, carrying L1 and the reason as typed.
        assertEquals(listOf("L1", "价格条款不同意"), rejected)
    }
}
