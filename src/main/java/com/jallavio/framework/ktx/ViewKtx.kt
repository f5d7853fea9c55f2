package com.jallavio.framework.ktx

import android.view.View

/**
 * VISIBLE when [visible], else GONE.
 */
fun <T : View> T.setVisible(visible: Boolean = true): T = apply {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * GONE when [gone], else VISIBLE.
 */
fun <T : View> T.setGone(gone: Boolean = true): T = apply {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * INVISIBLE when [invisible], else VISIBLE; the view keeps its space either way.
 */
fun <T : View> T.setInvisible(invisible: Boolean = true): T = apply {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}
