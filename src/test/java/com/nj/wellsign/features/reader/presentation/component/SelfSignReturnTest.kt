/*
 * Drives returning a file sent to me to an earlier signer: the self-sign bottom bar starts the
 * return screen, a signer is picked there, and the comment sheet sends the return. The network
 * services behind ApiManger are swapped for proxies by reflection: the sign-link detail call
 * answers with K1, the revision call lists 丙 (user c), and every other call gets a 400 response.
 * The SignFlowRepository proxy records the request passed to returnSign, which must equal one
 * built from L1, K1, 1, c and the comment. The swapped services are put back after each test.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.network.api.FlowApiService
import com.nj.wellsign.core.network.api.UserApiService
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.ReturnSignFlowCommentSheet
import com.nj.wellsign.features.reader.answering
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.reader.sentFormPdf
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.SignDetail9
import com.nj.wellsign.features.signdetail.SignLinkSignatoryJson
import com.nj.wellsign.features.signflow.BackWorkflow
import com.nj.wellsign.features.signflow.SignFlowReturnActivity
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.signflow.SignFlowRevision
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 更多 › 退回签署 in a file sent to me: the earlier signer picked on the return screen, a comment, and the return is sent. */
@RunWith(RobolectricTestRunner::class)
class SelfSignReturnTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Keeps the original value of each replaced lazy delegate, keyed by the delegate, so restore
     * can put it back.
     */
    private val saved = mutableMapOf<Any, Any?>()

    /** Makes ApiManger's [field] service answer instead of the network. */
    private fun <T> answer(field: String, service: Class<T>, answer: (String) -> Any?) {
        // Reads the static field named field on ApiManger, a Kotlin lazy delegate, with its access
        // forced open.
        val lazy = ApiManger::class.java.getDeclaredField(field).apply { isAccessible = true }.get(null)
        // The lazy keeps its created value in _value; writing that field makes later reads of the
        // delegate return the proxy without running the initializer.
        val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        // getOrPut keeps only the first value saved, so replacing the same field twice still
        // restores the real service.
        saved.getOrPut(lazy) { value.get(lazy) }
        // Each call is answered from its method name alone; the arguments are ignored.
        value.set(lazy, Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, _ -> answer(method.name) })
    }

    @After
    fun restore() {
        // Writes each saved value back, so the proxies do not outlive this test.
        for ((lazy, value) in saved) {
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
        }
    }

    private fun press(text: String) {
        rule.onAllNodes(hasText(text) and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /**
     * Settles composition, then runs a further second of main-looper work posted by the view model
     * or the activity.
     */
    private fun idle() {
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun returningToAnEarlierSignerAsksForACommentAndSendsTheReturn() {
        TipsToast.init(RuntimeEnvironment.getApplication())
        WellSign.setHqSignerInfo("user", "uid1", "", "", "")
        // Only requestSignLinkDetail9 succeeds, and its detail carries K1.
        answer("userApiServiceDelegate", UserApiService::class.java) { name ->
            if (name == "requestSignLinkDetail9") BaseResponse(SignDetail9("K1"), 0, "success") else BaseResponse(null, 400, "none")
        }
        // The revision holds one group with 丙 (user c), isBack 1 and type 1, the signer picked on
        // the return screen below.
        answer("flowApiServiceDelegate", FlowApiService::class.java) { name ->
            if (name == "getSignFLowRevision") BaseResponse(SignFlowRevision(listOf(listOf(BackWorkflow(userId = "c", userName = "丙", isBack = 1, type = 1)))), 0, "success")
            else BaseResponse(null, 400, "none")
        }
        val pdf = sentFormPdf()
        val returned = mutableListOf<Any?>()
        // Records returnSign's first argument, the request.
        val signFlow = answering<SignFlowRepository> { name, args -> if (name == "returnSign") returned.add(args[0]); null }
        val model = SelfSignReaderViewModel(
            answering<SDKORepository> { _, _ -> null }, answering<SignSealRepository> { _, _ -> null },
            answering<FilesRepository> { _, _ -> null }, signFlow, answering<UserRepository> { _, _ -> null },
        )
        // L1 is the signLinkId that the request must carry.
        val file = ParseObject("fileList").apply { put("signLinkId", "L1"); put("filelistTabType", FileType.SelfSign.fileListTabType) }
        // Step 2 of two waits on me; step 1 has signed.
        val detail = SignDetail(signedStep = 2, signLinkSignatoryJsonList = listOf(
            listOf(SignLinkSignatoryJson(userId = "c", nickName = "丙", status = 4)), listOf(SignLinkSignatoryJson(userId = "uid1", status = 1))))
        val attachment = Attachment(sequenceId = "s1", renderingUrl = pdf.path)
        // The file state, with the sign detail, is set before setContent, so the bar opens with
        // the return action available.
        model.updateUiState { it.copy(fileState = ReaderFileState.SelfSign(parseObject = file, signDetail = detail, meta = ReaderFileState.Meta(fileType = FileType.SelfSign, attachments = listOf(attachment)))) }
        rule.setContent {
            val state by model.uiState.collectAsState()
            Column {
                SelfSignReaderBottomBar(state, model, WSPDFView(LocalContext.current), {}, {})
                ReturnSignFlowCommentSheet(state, model)
            }
        }

        press("更多")
        press("退回签署")
        // Robolectric records the started activity's intent instead of launching it, so the test
        // takes the intent and launches SignFlowReturnActivity itself.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // use closes the scenario once the signer has been chosen.
        ActivityScenario.launch<SignFlowReturnActivity>(intent).use {
            // the earlier signers are read on the IO dispatcher
            rule.waitUntil(10_000) { idle(); rule.onAllNodes(hasText("丙")).fetchSemanticsNodes().isNotEmpty() }
            // Picks 丙, then goes on with 下一步.
            press("丙")
            press("下一步")
            idle()
        }
        // Fills the comment sheet's only text field.
        rule.onNode(hasSetTextAction()).performTextReplacement("请补签日期")
        // 退回签署 on the sheet sends the return.
        press("退回签署")
        idle()

        // A single request: L1 from the file, K1 from the detail answer, user c picked on the
        // return screen, and the comment as typed.
        assertEquals(listOf(SignFlowReturnRequest("L1", "K1", 1, "c", "请补签日期")), returned)
    }
}
