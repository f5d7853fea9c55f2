/*
 * Runs team seal creation against a MockWebServer that answers one request with code 0. The test
 * sets the SDKO base URL, user token, root path, the permission flag (through reflection) and the
 * signer info by hand. CreateSealActivity.start is called with team "t1" and a counting callback.
 * The activity is launched from the recorded intent, and its SignSealViewModel creates a seal from
 * an 8×8 bitmap. The test polls until the activity finishes, then checks the request path, that
 * the body holds the team id, one callback and the finished screen.
 */
package com.nj.wellsign.features.signseal

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateTeamSealTest {
    /**
     * Stands in for the SDKO backend; shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // Resets the static SDKO settings so later tests do not point at the closed server.
        Constant.SDKO_BASE_URL = null
        Constant.setSdkoUserToken(null)
    }

    /** A team seal (not used at once) is uploaded for the team; the screen closes and its caller reloads the list. */
    @Test
    fun aNewTeamSealClosesTheScreenAndTellsItsCaller() {
        // One success body is queued before start; it answers the single upload.
        server.enqueue(MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{}}"))
        server.start()
        // what SDKOManager.initSDKOAuth sets once the licence has passed
        Constant.SDKO_BASE_URL = server.url("").toString().trimEnd('/')
        SDKORequestUtil.initUrl()
        Constant.setSdkoUserToken("token")
        // A temp directory as ROOT_PATH keeps any SDK files out of real storage.
        Constant.ROOT_PATH = Files.createTempDirectory("sdko").toString()
        // The flag's setter is private and static: made accessible, then invoked with a null
        // receiver.
        SDKOManager::class.java.getDeclaredMethod("setSdkoPermissionAccessFlag", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(null, true)
        WellSign.setHqSignerInfo("A", "u1", "签字", "13800000000", "")

        var created = 0
        // The callback counts calls; start only records the intent on the application.
        CreateSealActivity.start(LocalMedia(), "t1") { created++ }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ActivityScenario.launch<CreateSealActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            var activity: CreateSealActivity? = null
            scenario.onActivity { activity = it }
            // ViewModelProvider on the activity returns the same SignSealViewModel the activity
            // holds.
            ViewModelProvider(activity!!)[SignSealViewModel::class.java].createSealTemplate(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
            // Up to 250 rounds of 20 ms real sleep plus 50 ms of looper time give background
            // upload work time to finish; the loop stops as soon as the activity finishes.
            for (i in 0 until 250) {
                if (activity!!.isFinishing) break
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            // Waits at most one second; the !! fails the test if no request arrived.
            val request = server.takeRequest(1, TimeUnit.SECONDS)!!
            assertTrue(request.path, request.path!!.endsWith("/sign/stamp"))
            assertTrue(request.body.readUtf8().contains("t1"))
            // The caller's callback ran exactly once.
            assertEquals(1, created)
            assertTrue(activity!!.isFinishing)
        }
    }
}
