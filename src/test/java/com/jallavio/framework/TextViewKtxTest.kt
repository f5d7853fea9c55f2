/*
 * Checks that the applyTextStyle extension on TextView returns a view whose typeface carries the
 * requested style.
 */
package com.jallavio.framework

import android.graphics.Typeface
import android.widget.TextView
import com.jallavio.framework.ktx.applyTextStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextViewKtxTest {

    @Test
    fun aTextViewWithATypefaceTakesTheRequestedStyle() {
        // A typeface is set first, so the call starts from an existing face rather than from none.
        val textView = TextView(RuntimeEnvironment.getApplication()).apply { typeface = Typeface.SERIF }

        assertEquals(Typeface.BOLD, textView.applyTextStyle(Typeface.BOLD).typeface.style)
    }
}
