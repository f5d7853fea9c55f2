/*
 * Drives OthersSignReaderViewModel.submitSignLinkToServer against fake repositories and checks
 * what reaches the commitSign call and what happens after it. Each test sets up the global
 * framework helpers and signer info, builds the view model, and puts a file state holding a parse
 * object into it. It then submits and idles the main looper. The first test checks the whole
 * request, the done callback and the two list-refresh flags on LiveDataBus. The second checks only
 * that the given file info is passed through.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import android.app.Application
import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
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
import com.nj.wellsign.features.reader.answering
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.sentFormPdf
import com.nj.wellsign.features.signflow.SignLinkCommitRequest
import com.nj.wellsign.features.signflow.SignLinkCommitResult
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CommitSignSubmitTest.TestApp::class)
class CommitSignSubmitTest {

    class TestApp : Application(), ISharedPreferencesService

    @Test
    fun submittingOnAFileSentToMeSendsTheOthersSignTabAndTheLastSignerRefreshesTheFinishedList() {
        // These helpers and the signer info are global, so each test sets them again before
        // building the view model.
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        WellSign.setHqSignerInfo("user", "uid1", "", "", "")
        val pdf = sentFormPdf()
        val sent = mutableListOf<Any?>()
        // answering builds a fake from a lambda given the called method's name and arguments; only
        // commitSign answers here, with last = true, and its first argument, the request, is
        // recorded.
        val signFlow = answering<SignFlowRepository> { name, args ->
            if (name == "commitSign") SignLinkCommitResult(last = true, closeType = 1).also { sent += args[0] } else null
        }
        val model = OthersSignReaderViewModel(
            answering<SDKORepository> { _, _ -> null }, answering<SignSealRepository> { _, _ -> null },
            answering<FilesRepository> { _, _ -> null }, signFlow, answering<UserRepository> { _, _ -> null },
        )
        // The signLinkId and the tab type taken from FileType.OthersSign are the fields the
        // request is expected to carry.
        val file = ParseObject("fileList").apply { put("signLinkId", "L1"); put("filelistTabType", FileType.OthersSign.fileListTabType) }
        val attachment = Attachment(sequenceId = "s1", renderingUrl = pdf.path)
        // The file state must be in place before submitting, since the request's link id L1 comes
        // from this parse object.
        model.updateUiState { copy(fileState = ReaderFileState.OthersSign(parseObject = file, meta = ReaderFileState.Meta(fileType = FileType.OthersSign, attachments = listOf(attachment)))) }
        var done = false

        model.submitSignLinkToServer("team9", "ok", "signer1") { done = true }
        // Runs the main looper, including posts delayed up to one second, so the submit's work and
        // its callback finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The request holds the link id, the three given arguments and "2", which the test name
        // calls the others-sign tab.
        assertEquals(listOf(SignLinkCommitRequest("L1", "team9", "ok", "signer1", "2")), sent)
        assertTrue(done)
        // Because the fake answered last = true, the finished list is flagged for refresh and the
        // others-sign flag is set to false.
        assertEquals(true, LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value)
        assertEquals(false, LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value)
    }

    @Test
    fun theFileInfoOfTheCommittedFilesGoesWithTheSubmit() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        WellSign.setHqSignerInfo("user", "uid1", "", "", "")
        val sent = mutableListOf<Any?>()
        val signFlow = answering<SignFlowRepository> { name, args ->
            if (name == "commitSign") SignLinkCommitResult(last = false, closeType = 1).also { sent += (args[0] as SignLinkCommitRequest).asHashMap()["fileInfo"] } else null
        }
        val model = OthersSignReaderViewModel(
            answering<SDKORepository> { _, _ -> null }, answering<SignSealRepository> { _, _ -> null },
            answering<FilesRepository> { _, _ -> null }, signFlow, answering<UserRepository> { _, _ -> null },
        )
        val file = ParseObject("fileList").apply { put("signLinkId", "L1") }
        model.updateUiState { copy(fileState = ReaderFileState.OthersSign(parseObject = file, meta = ReaderFileState.Meta(fileType = FileType.OthersSign, attachments = listOf(Attachment(sequenceId = "s1", renderingUrl = sentFormPdf().path))))) }
        val fileInfo = "[{\"sequenceId\":\"s1\",\"buildNo\":2,\"newSequenceId\":\"s9\"}]"

        // The first three arguments are null here; the fourth, fileInfo, must appear unchanged as
        // the request's fileInfo entry.
        model.submitSignLinkToServer(null, null, null, fileInfo) {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(listOf(fileInfo), sent)
    }
}
