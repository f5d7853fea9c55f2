/*
 * Checks that the plain-PDF draft's bottom bar keeps its toolbox (工具箱) disabled until the view
 * model's file state holds a file, and that the opened toolbox offers PDF editing tools. The test
 * points the SDK at a database path and signer info, writes a real three-page PDF with PdfBox, and
 * then swaps in a DraftBox state whose only attachment renders that PDF.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A plain PDF draft's toolbox: shut while the file loads, then open with the PDF editor among its tools. */
@RunWith(RobolectricTestRunner::class)
class DraftReaderBottomBarTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Every call on these proxies returns null; the view model gets them only so that it can be
     * constructed.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * Runs after each test, so the static database path set by the test does not carry over into
     * later tests.
     */
    @After
    fun restore() {
        Constant.dbFilePath = null
    }

    @Test
    fun toolboxOpensOnceThePlainPdfHasLoaded() {
        val app = RuntimeEnvironment.getApplication()
        // the SDK's store, as SDKOManager's setup names it
        Constant.dbFilePath = File(app.filesDir, "sdko.db").path
        // The signer info is set in the SDK before the view model, the PDF view and the bar are
        // built.
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "")
        val pdf = File(app.cacheDir, "plain.pdf")
        PDDocument().use { document -> repeat(3) { document.addPage(PDPage()) }; document.save(pdf) }
        val viewModel = DraftReaderViewModel(unused<SDKORepository>(), unused<SignSealRepository>(), unused<FilesRepository>())
        val pdfView = WSPDFView(app)
        rule.setContent {
            val uiState by viewModel.uiState.collectAsState()
            DraftReaderBottomBar(uiState, viewModel, pdfView, onStartHandwriting = {}, onInsertHqForm = {}, onSearch = {})
        }
        // With no file state yet, the toolbox cannot be used.
        rule.onNodeWithText("工具箱").assertIsNotEnabled()

        // the reader's file has loaded
        val attachment = Attachment(sequenceId = "seq1", renderingUrl = pdf.path)
        // A DraftBox needs just one Parse object and a meta whose attachment renders the PDF
        // written above.
        viewModel.updateUiState {
            copy(fileState = ReaderFileState.DraftBox(
                parseObjects = listOf(ParseObject("fileList")),
                meta = ReaderFileState.Meta(attachments = listOf(attachment))
            ))
        }
        // Once the state changes, the same node becomes enabled, and a click opens the tool list.
        rule.onNodeWithText("工具箱").assertIsEnabled().performClick()
        rule.onNodeWithText("PDF 编辑").assertExists()
        // Delete page (删除页) is listed beside PDF 编辑.
        rule.onNodeWithText("删除页").assertExists()
    }
}
