/*
 * Uses Robolectric to check that ActivityManager.finishOtherActivity finishes every tracked
 * activity except those of the named classes, while the named ones stay on the shared stack.
 */
package com.jallavio.framework

import android.app.Activity
import com.jallavio.framework.manager.ActivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityManagerTest {

    class HomeActivity : Activity()
    class DetailActivity : Activity()

    @Test
    fun finishOtherActivityKeepsOnlyTheNamedClasses() {
        // The application's lifecycle callbacks put each created activity on the stack.
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        val detail = Robolectric.buildActivity(DetailActivity::class.java).create().get()
        /**
         * Detail was created last, so it is on top of the stack.
         */
        assertEquals(detail, ActivityManager.top())

        ActivityManager.finishOtherActivity(HomeActivity::class.java)

        /**
         * These asserts read the finishing flag that finish() sets, not a completed destroy.
         */
        assertFalse(home.isFinishing)
        assertTrue(detail.isFinishing)
        assertTrue(ActivityManager.isActivityDestroyed(detail))
        ActivityManager.pop(detail)
        assertTrue(ActivityManager.isActivityExistsInTask(HomeActivity::class.java))
        assertFalse(ActivityManager.isActivityExistsInTask(DetailActivity::class.java))
        /**
         * Popping home as well leaves the singleton's stack empty for other tests in the same
         * process.
         */
        ActivityManager.pop(home)
    }
}
