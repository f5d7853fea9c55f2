package com.nj.wellsign.features.main

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen that login opens: it becomes idle on the drafts list, with its three tabs drawn. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun theMainScreenOpensOnTheDraftsWithItsThreeTabs() {
        rule.onNodeWithText("草稿箱").assertExists()
        listOf("签署", "通讯录", "我的").forEach { rule.onAllNodesWithText(it).onFirst().assertExists() }
    }
}
