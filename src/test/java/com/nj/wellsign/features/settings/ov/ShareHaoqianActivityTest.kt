/*
 * Opens ShareHaoqianActivity under Robolectric with a type extra and a handbook URL and checks its
 * two share actions. The WeChat share button must start an activity whose wrapped send intent
 * targets WeChat with the handbook URL as text. The copy button, opened with the other type, must
 * put a fixed invite link on the system clipboard.
 */
package com.nj.wellsign.features.settings.ov

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareHaoqianActivityTest {

    @Before
    fun setUp() {
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Starts the activity with the given type and handbook URL extras and runs it through setup to
     * the resumed state.
     */
    private fun open(type: Int) = Robolectric.buildActivity(
        ShareHaoqianActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ShareHaoqianActivity::class.java)
            .putExtra("type", type).putExtra("haoqian_handbook_url", "https://localhost/handbook")
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) } // clicks inside 200 ms of start-up are dropped

    @Test
    fun theHandbookLinkGoesToWechatAndTheInviteLinkIsCopied() {
        val handbook = open(1)
        handbook.findViewById<View>(R.id.llWechatShare)!!.performClick()
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; the wrapped
        // one is checked.
        val send = shadowOf(handbook).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Type 1 sends the handbook URL as plain text to the WeChat package.
        assertEquals("com.tencent.mm", send.`package`)
        assertEquals("https://localhost/handbook", send.getStringExtra(Intent.EXTRA_TEXT))

        // A fresh activity of type 0 copies a fixed invite link instead.
        open(0).findViewById<View>(R.id.llCopyLink)!!.performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.app", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
