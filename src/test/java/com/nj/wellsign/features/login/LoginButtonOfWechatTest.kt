package com.nj.wellsign.features.login

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginButtonOfWechatTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /** The button's click modifier (ofButton's default) adds no fill, so the white text sits on WeChat green. */
    @Test
    fun theWechatButtonShowsItsGreen() {
        rule.setContent { LoginButtonOfWechat(onClick = {}) }
        rule.waitForIdle()
        val root = rule.activity.window.decorView
        val image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(image))
        val density = root.resources.displayMetrics.density
        // 16dp padding, then 20dp into the button's left end, halfway down its 56dp.
        assertEquals(0xFF07C160.toInt(), image.getPixel((36 * density).toInt(), (28 * density).toInt()))
    }
}
