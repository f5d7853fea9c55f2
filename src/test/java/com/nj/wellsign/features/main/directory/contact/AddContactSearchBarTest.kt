/*
 * Renders AddContactSearchBar in editing mode with a prefilled field and checks that the layout
 * gives the text field at least 200dp and the "搜索" icon at least 24dp. It also checks that
 * clicking the icon calls the trailing search lambda once.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddContactSearchBarTest {

    @get:Rule
    val rule = createComposeRule()

    /** The separator between the field and the search icon is vertical: the field and the icon keep their room. */
    @Test
    fun theSearchFieldAndIconShareTheBar() {
        var searches = 0
        rule.setContent { AddContactSearchBar(TextFieldState("13900000000"), isEditing = true) { searches++ } }
        rule.onNode(hasSetTextAction()).assertWidthIsAtLeast(200.dp)
        // The icon is looked up in the unmerged semantics tree, so it is still found if its node
        // is merged into a parent's semantics.
        rule.onNode(hasContentDescription("搜索"), useUnmergedTree = true).assertWidthIsAtLeast(24.dp).performClick()
        assertEquals(1, searches)
    }
}
