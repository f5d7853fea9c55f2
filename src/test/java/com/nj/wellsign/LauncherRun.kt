package com.nj.wellsign

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.awaitCancellation

/**
 * Runs [block] with Compose windows whose endless frame loops wait instead of running, as compose-ui-test
 * does: Robolectric's looper runs every frame that is asked for, so a spinner or a shown Popup (it polls its
 * position every frame, e.g. the main screen's first-start import guide) would never let it become idle.
 */
@OptIn(InternalComposeUiApi::class)
fun <R> withoutInfiniteAnimations(block: () -> R): R = WindowRecomposerPolicy.withFactory({ view ->
    view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    })
}, block)

/**
 * "Starts" the app for a person: launches the launcher activity named by the manifest under
 * Robolectric and writes what its window shows to target/launcher.png (another activity:
 * -Dlauncher.activity=com.nj.wellsign.MainActivity, another file: -Dlauncher.png=...).
 * Not a test (surefire's default pattern skips it); run it with
 *   mvn test -Dtest=LauncherRun -Dsurefire.failIfNoSpecifiedTests=false
 * after services/start: the device is online and the run trusts the API stand-in's certificate
 * (pom.xml's "services" profile).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LauncherRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's active network lacks the internet capability that the app's requests check
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val intent = System.getProperty("launcher.activity")
            ?.let { android.content.Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        withoutInfiniteAnimations { ActivityScenario.launch<Activity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val out = File(System.getProperty("launcher.png", "target/launcher.png"))
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("${activity.javaClass.name}: ${root.width}x${root.height} -> $out")
            }
        } }
    }
}
