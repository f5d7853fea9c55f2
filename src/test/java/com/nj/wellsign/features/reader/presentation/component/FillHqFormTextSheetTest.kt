/*
 * Checks the sheet that fills in a text form whose detail has text type 6, the phone form in these
 * tests: a wrong number writes nothing and keeps the sheet open, while a valid number is written
 * to the PDF view and closes the sheet. The form and the PDF view are Mockito mocks. The view
 * model is an anonymous ReaderViewModel whose initial state already holds the form in
 * showFillHqFormTextSheet, so the sheet is open from the start. The sheet gets a snapshot of
 * uiState.value at setContent, so each test checks the view model's state afterwards rather than
 * the sheet.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.any
import org.mockito.Mockito.anyString
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FillHqFormTextSheetTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Only hqFormDetail is stubbed; it carries the text type, 6, that the sheet checks input
     * against.
     */
    private val form = mock(GraphicsHqForm::class.java).also {
        `when`(it.hqFormDetail).thenReturn(HqFormDetail().apply { textType = 6 })
    }
    private val pdfView = mock(WSPDFView::class.java)
    private val viewModel = object : ReaderViewModel<ReaderFileState.DraftBox>(
        mock(SDKORepository::class.java), mock(FilesRepository::class.java), mock(SignSealRepository::class.java)
    ) {
        // The state starts with the sheet open on the mocked form, without any click.
        override fun getInitialState() = ReaderUiState(ReaderFileState.DraftBox(), showFillHqFormTextSheet = form)
        // Overridden to do nothing, which keeps reader permissions out of these tests.
        override fun updateReaderPermission() = Unit
    }

    @Before
    fun setUp() {
        TipsToast.init(ApplicationProvider.getApplicationContext<Application>())
        rule.setContent { FillHqFormTextSheet(viewModel.uiState.value, viewModel, pdfView) }
    }

    @Test
    fun aPhoneFormKeepsTheSheetAndWritesNothingForAWrongNumber() {
        // 12ab has letters and too few digits to pass as a phone number.
        rule.onNode(hasSetTextAction()).performTextInput("12ab")
        rule.onNodeWithText("确定").performClick()
        // any() and anyString() match every argument, so no text of any kind reached the view.
        verify(pdfView, never()).setHqFormTextContent(any(), anyString())
        // The sheet stays open because the form is still held in the state.
        assertNotNull(viewModel.uiState.value.showFillHqFormTextSheet)
    }

    @Test
    fun aPhoneFormWritesAValidNumberAndClosesTheSheet() {
        rule.onNode(hasSetTextAction()).performTextInput("13800138000")
        rule.onNodeWithText("确定").performClick()
        // The same form from the state, with the typed digits unchanged.
        verify(pdfView).setHqFormTextContent(form, "13800138000")
        // A null value means the sheet is closed.
        assertNull(viewModel.uiState.value.showFillHqFormTextSheet)
    }
}
