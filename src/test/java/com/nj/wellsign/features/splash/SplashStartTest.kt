/*
 * Launches SplashActivity under Robolectric and checks which activity it starts for a returning
 * user with no saved login. The install flag is cleared first. The main looper is then idled in
 * short rounds while real time passes, and the next started activity must be LoginActivity.
 */
package com.nj.wellsign.features.splash

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.features.login.LoginActivity
import com.nj.wellsign.features.splash.presentation.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start as the manifest wires it: AppContext (Hilt), then the launcher; without a saved login it opens login. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun aReturningUserWithoutASavedLoginIsSentToLogin() {
        // commit writes synchronously, so the flag is stored before the activity is launched.
        AppHelper.createSharedPreferences().edit().putBoolean("install_for_first_time", false).commit()
        ActivityScenario.launch(SplashActivity::class.java).use {
            // Twenty rounds of idling with 50 ms sleeps, about one second in all, give work posted
            // from other threads or with a delay time to reach the main looper.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // nextStartedActivity is null if nothing was started; the ?. calls make that fail the
            // assertion instead of throwing.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, next?.component?.className)
        }
    }
}
