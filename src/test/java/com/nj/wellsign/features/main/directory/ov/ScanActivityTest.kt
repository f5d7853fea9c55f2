/*
 * Starts ScanActivity with different from_type extras and reads which scan hints it shows.
 * from_type 0 shows both hints and numbers the team one "2.". from_type 1 hides the PC code hint
 * and drops the number. from_type 3 hides the team hint.
 */
package com.nj.wellsign.features.main.directory.ov

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {

    @Before
    fun setUp() {
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds the activity through setup(), so the views are laid out before reading them. Returns
     * the PC hint's visibility, the team hint's visibility and the team hint's text.
     */
    private fun hints(fromType: Int): List<Any> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java).putExtra("from_type", fromType)
        val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        val pc = activity.findViewById<View>(R.id.rl_scan_pc_code)!!
        val team = activity.findViewById<TextView>(R.id.tv_scan_team_and_contact)!!
        return listOf(pc.visibility, team.visibility, team.text.toString())
    }

    @Test
    fun theCallerDecidesWhichScanHintsShow() {
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, "2.扫描个人/团队好签号二维码"), hints(0))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, "扫描个人/团队好签号二维码"), hints(1))
        // For from_type 3 only the team hint's visibility is checked.
        assertEquals(View.INVISIBLE, hints(3)[1])
    }
}
