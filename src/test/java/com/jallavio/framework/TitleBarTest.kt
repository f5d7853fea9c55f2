/*
 * Checks that a title bar built with a click listener reports title, left and right clicks
 * separately and shows the texts given to its title and right-title setters. The setters return
 * the bar, so the whole setup is one chain.
 */
package com.jallavio.framework

import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.getRightTitleView
import com.jallavio.framework.titlebar.setRightTitle
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.titlebar.titleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    @Test
    fun eachPartReportsItsOwnClickAndShowsItsOwnText() {
        val clicks = mutableListOf<String>()
        val titleBar = TitleBar(RuntimeEnvironment.getApplication())
            .setOnTitleBarClickListener(object : ITitleBarClickListener {
                override fun onTitleClick(titleBar: TitleBar) { clicks += "title" }
                override fun onLeftClick(titleBar: TitleBar) { clicks += "left" }
                override fun onRightClick(titleBar: TitleBar) { clicks += "right" }
            })
            .setTitle("标题")
            .setRightTitle("全选")

        titleBar.getRightTitleView().performClick()
        titleBar.titleView.performClick()
        (0 until titleBar.childCount).map { titleBar.getChildAt(it) }
            .first { it !== titleBar.titleView && it !== titleBar.getRightTitleView() && it.hasOnClickListeners() }
            .performClick()

        // The left part is reached without an accessor: it is the child, other than the title and
        // right views, that has a click listener. Because it is clicked last, it comes last in the
        // recorded order.
        assertEquals(listOf("right", "title", "left"), clicks)
        assertEquals("标题", titleBar.titleView.text.toString())
        assertEquals("全选", titleBar.getRightTitleView().text.toString())
    }
}
