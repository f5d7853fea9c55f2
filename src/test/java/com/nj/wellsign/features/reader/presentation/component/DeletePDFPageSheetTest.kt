/*
 * Drives DeletePDFPageSheet with a DraftReaderViewModel built on empty repository proxies, and
 * records the range that the sheet passes to its delete callback. The sheet collects the view
 * model's state, so the updateUiState call before setContent decides that the sheet is open and
 * how many pages the document has.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The delete-page sheet's range: an end page typed digit by digit is the page deleted up to. */
@RunWith(RobolectricTestRunner::class)
class DeletePDFPageSheetTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Every call on these proxies returns null, so the test holds only while the sheet's path
     * makes no repository call that needs a real answer.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun anEndPageWhoseFirstDigitIsBelowTheStartCanBeTyped() {
        val viewModel = DraftReaderViewModel(unused<SDKORepository>(), unused<SignSealRepository>(), unused<FilesRepository>())
        // Twenty pages leave room for an end page of 12.
        viewModel.updateUiState { copy(showDeletePDFPageSheet = true, totalPageCount = 20) }
        var deleted: Pair<Int, Int>? = null
        rule.setContent {
            val uiState by viewModel.uiState.collectAsState()
            DeletePDFPageSheet(uiState, viewModel) { start, end -> deleted = start to end }
        }
        // 指定页码范围 switches the sheet to a start-and-end range, which has the two text fields used
        // below.
        rule.onNodeWithText("指定页码范围").performClick()
        val fields = rule.onAllNodes(hasSetTextAction())
        // Sets the start page to 5.
        fields[0].performTextReplacement("5")
        fields[1].performTextClearance()
        // Typed one digit at a time, the end field briefly holds 1, which is below the start of 5;
        // it must be kept as typed so that the 2 can follow and make 12.
        fields[1].performTextInput("1")
        fields[1].performTextInput("2")
        rule.onNodeWithText("确定").performClick()
        // Confirming with 确定 passes start 5 and end 12 to the callback.
        assertEquals(5 to 12, deleted)
    }
}
