/*
 * Checks, under Robolectric with Compose, that tapping a symbol in the symbol sheet inserts a
 * bitmap as wide as the window into the PDF view and then closes the sheet. The view model is a
 * bare ReaderViewModel subclass over mocked repositories, and its first state already has the
 * sheet open. The PDF view is a spy whose insert call is recorded but not run. The test reads the
 * window width during composition, taps, waits for idle, then captures the inserted bitmap and
 * reads the view model's state.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.graphics.Bitmap
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.doNothing
import org.mockito.Mockito.mock
import org.mockito.Mockito.spy
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SymbolSelectionSheetTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * doNothing().when(...) stubs the spy without running the real insertEmojiImage, which a call
     * inside when(...) on a spy would do; verify still sees each call.
     */
    private val pdfView = spy(WSPDFView(ApplicationProvider.getApplicationContext())).also {
        doNothing().`when`(it).insertEmojiImage(org.mockito.Mockito.any())
    }
    private val viewModel = object : ReaderViewModel<ReaderFileState.DraftBox>(
        mock(SDKORepository::class.java), mock(FilesRepository::class.java), mock(SignSealRepository::class.java)
    ) {
        // The sheet starts open, so setContent shows it at once and the test can later check that
        // the tap closed it.
        override fun getInitialState() = ReaderUiState(ReaderFileState.DraftBox(), showSymbolSelectionSheet = true)
        override fun updateReaderPermission() = Unit
    }

    @Test
    fun aTappedSymbolGoesInAsWideAsTheWindowAndClosesTheSheet() {
        // Assigned from inside the composition, so it holds the real width only after setContent
        // has run.
        var windowWidth = 0
        rule.setContent {
            windowWidth = LocalWindowInfo.current.containerSize.width
            // collectAsState makes the sheet recompose when the view model's state changes, which
            // is what lets it close after the tap.
            SymbolSelectionSheet(viewModel.uiState.collectAsState().value, viewModel, pdfView)
        }
        // The first clickable node is the sheet's scrim; the symbols follow in grid order.
        rule.onAllNodes(hasClickAction() and !hasContentDescription("Close sheet")).onFirst().performClick()
        // Lets the click's recomposition and state update finish before the spy and the state are
        // checked.
        rule.waitForIdle()

        val bitmap = ArgumentCaptor.forClass(Bitmap::class.java)
        verify(pdfView).insertEmojiImage(bitmap.capture())
        // The captured bitmap's pixel width must equal the window's container width read during
        // composition.
        assertEquals(windowWidth, bitmap.value.width)
        assertFalse(viewModel.uiState.value.showSymbolSelectionSheet)
    }
}
