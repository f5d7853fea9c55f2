/*
 * Checks that each of the four rationale and permanent-denial texts of the notification permission
 * mentions 通知, and the failure message shows the text that lacks it.
 */
package com.nj.wellsign.core.permission

import org.junit.Assert.assertTrue
import org.junit.Test

class AppPermissionTest {

    @Test
    fun theNotificationPermissionExplainsItselfWithNotificationTexts() {
        val config = AppPermission.Notifications.config
        listOf(config.rationaleTitle, config.rationaleText, config.permanentDeniedTitle, config.permanentDeniedText)
            .forEach { assertTrue(it, it.contains("通知")) }
    }
}
