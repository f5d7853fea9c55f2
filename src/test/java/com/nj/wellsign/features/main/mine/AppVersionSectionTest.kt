/*
 * Renders AppVersionSection with a server version equal to the installed version code and checks
 * that the up-to-date text appears. Before that, it confirms DeviceInfoManager reads code 1 from
 * the Robolectric application.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.features.settings.AppVersion
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppVersionSectionTest {

    @get:Rule
    val rule = createComposeRule()

    /** The installed version 1.0 is code 1; the server's same version reads as current. */
    @Test
    fun theInstalledVersionReadsAsCurrent() {
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        // This pins the precondition that the installed code is 1; the expected V1.0 text depends
        // on it.
        assertEquals(1, DeviceInfoManager.appVersionCode)
        // Server version 1 equals the installed code, so no newer version is offered.
        rule.setContent { AppVersionSection(AppVersion(version = 1)) }
        rule.onNodeWithText("当前版本 V1.0，已是最新版。").assertExists()
    }
}
