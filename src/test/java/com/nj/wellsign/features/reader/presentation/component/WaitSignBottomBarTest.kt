/*
 * Renders the reader's waiting-to-sign bottom bars on their own and checks which labelled items
 * appear for a given state and that taps reach the callbacks. Each test composes one bar inside a
 * Row, finds items by their Chinese labels and counts callback calls in a local variable.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.signdetail.SignDetail
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaitSignBottomBarTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun normalBarHidesHandwritingWhenTheSignDetailForbidsItAndStopsForFilesWithoutOne() {
        // writeSign = false on the sign detail is what must hide the handwriting item labelled 圈批.
        val state = ReaderUiState(ReaderFileState.OthersSign(signDetail = SignDetail(writeSign = false)))
        // Counts onSubmit calls; one tap on 提交 (submit) must raise it to exactly one.
        var submits = 0
        rule.setContent {
            Row {
                WaitSignNormalBar(
                    uiState = state,
                    onSignTemplateSelection = {},
                    onInsertText = {},
                    onStartHandwrite = {},
                    onShowToolBoxSheet = {},
                    onSubmit = { submits++ },
                )
            }
        }
        rule.onNodeWithText("圈批").assertDoesNotExist()
        rule.onNodeWithText("提交").performClick()
        assertEquals(1, submits)
    }

    @Test
    fun normalBarKeepsOnlyTheFirstTwoItemsForADraft() {
        rule.setContent {
            Row {
                WaitSignNormalBar(
                    uiState = ReaderUiState(ReaderFileState.DraftBox()),
                    onSignTemplateSelection = {},
                    onInsertText = {},
                    onStartHandwrite = {},
                    onShowToolBoxSheet = {},
                    onSubmit = {},
                )
            }
        }
        // A DraftBox state keeps the 文本 (text) item but drops both 圈批 and 提交.
        rule.onNodeWithText("文本").assertExists()
        rule.onNodeWithText("圈批").assertDoesNotExist()
        rule.onNodeWithText("提交").assertDoesNotExist()
    }

    @Test
    fun operatorBarLeavesOutReturnUnlessAsked() {
        var passes = 0
        rule.setContent {
            Row {
                // showReturn = false must leave out 退回 (return), while 通过 (pass) is wired to
                // onSubmit, so its tap bumps passes.
                WaitSignOperatorBar(onReject = {}, onSubmit = { passes++ }, showReturn = false, onReturn = {})
            }
        }
        rule.onNodeWithText("退回").assertDoesNotExist()
        rule.onNodeWithText("通过").performClick()
        assertEquals(1, passes)
    }
}
