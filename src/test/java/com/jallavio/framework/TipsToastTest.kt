/*
 * Checks that the toast helper keeps a single toast on screen: showing a second message cancels
 * the first, while the new one stays shown.
 */
package com.jallavio.framework

import android.os.Looper
import com.jallavio.framework.toast.TipsToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TipsToastTest {

    @Test
    fun aNewTipsToastCancelsTheOneShowing() {
        TipsToast.init(RuntimeEnvironment.getApplication())
        TipsToast.success.show("saved")
        // Idling the main looper runs whatever the show call posted, so the toast counts as shown
        // before it is read back.
        shadowOf(Looper.getMainLooper()).idle()
        // The reference is taken before the second show, so it still points at the toast that must
        // end up cancelled.
        val first = ShadowToast.getLatestToast()

        TipsToast.errors.show("failed")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(shadowOf(first).isCancelled)
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled)
    }
}
