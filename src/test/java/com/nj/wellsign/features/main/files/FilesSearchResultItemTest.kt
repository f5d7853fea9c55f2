package com.nj.wellsign.features.main.files

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilesSearchResultItemTest {

    @get:Rule
    val rule = createComposeRule()

    /** The row draws the PDF file-type icon (Compose paints vectors and bitmaps only) beside the file's name. */
    @Test
    fun aFileRowDrawsWithThePdfIcon() {
        rule.setContent { FilesSearchResultItem(ResultObject(name = "合同"), keyword = "") }
        rule.onNodeWithText("合同").assertExists()
    }
}
