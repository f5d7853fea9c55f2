/*
 * Drives the avatar-picking flow end to end under Robolectric. A fake provider registered under
 * the "media" authority serves one PNG from the cache directory. The intent the selector starts is
 * relaunched as MediaActivity. Compose test actions then tap the first clickable item inside a
 * scrollable container, and then the button matched by its label text. The test polls the
 * application's started activities until one appears, and checks that it targets ImageCropActivity
 * with an image_path extra that names an existing file.
 */
package com.nj.wellsign.features.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.presentation.ui.MediaActivity
import com.nj.wellsign.features.settings.ov.ImageCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class GalleryAvatarTest {

    /**
     * The empty rule starts no activity of its own; it attaches to whatever Compose content the
     * ActivityScenario below puts on screen.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /** The phone's gallery with one photo, as the media provider answers (content:// rows, the file behind them). */
    class Gallery(private val photo: File) : ContentProvider() {
        override fun onCreate() = true
        // Both query overloads return the same single row whatever the uri, selection or sort, so
        // every query the picker makes sees exactly one photo.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor = rows(projection)
        override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancel: CancellationSignal?): Cursor = rows(projection)
        private fun rows(projection: Array<out String>?): Cursor {
            // A null projection gives a one-column cursor with only _id.
            val columns = projection ?: arrayOf("_id")
            return MatrixCursor(columns).apply {
                addRow(columns.map {
                    // Each column is matched on its text after the last space, lowercased, so an
                    // aliased entry resolves to its alias. For example, "COUNT(*) AS count"
                    // becomes "count", falls to the else branch and yields 1, while a plain "_id"
                    // has no space and is matched whole.
                    when (it.substringAfterLast(' ').lowercase()) {
                        "_id" -> 1L
                        "_data" -> photo.path
                        "mime_type" -> "image/png"
                        "width", "height" -> 64
                        "_size" -> photo.length()
                        "_display_name" -> "photo.png"
                        "bucket_display_name" -> "Camera"
                        else -> if (it.contains("count", true)) 1 else 0
                    }
                }.toTypedArray())
            }
        }
        override fun getType(uri: Uri) = "image/png"
        // The uri and mode are ignored, and a read-only descriptor on the same PNG is returned, so
        // any decode or copy of the picked photo reads the real 64×64 image.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY)
        // Writes change nothing: insert gives no uri, and delete and update report zero rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** A photo picked for the avatar goes to the crop screen as a file it can open. */
    @Test
    fun aPickedAvatarReachesTheCropScreenAsAFile() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.png")
        // A real PNG is written so that the _size column is non-zero and the file decodes when it
        // is opened.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShadowContentResolver.registerProviderInternal("media", Gallery(photo))

        // The result callback is ignored; the test only needs the activity intent this call leaves
        // with the shadow application, which is read on the next line.
        MediaSelector.of(MediaSpec.SelectAvatar(MediaSource.Gallery)) { _, _ -> }
        val intent = shadowOf(app).nextStartedActivity
        ActivityScenario.launch<MediaActivity>(intent).use {
            // Waits up to 5000 ms for a clickable node under a scrollable ancestor to appear once
            // the photo list has loaded; the true argument searches the unmerged semantics tree.
            rule.waitUntil(5000) { rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()), true).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()), true).onFirst().performClick()
            // Taps the first node whose text contains the label; substring matching still finds it
            // when the button text carries more around the label.
            rule.onAllNodes(hasText("下一步", substring = true)).onFirst().performClick()
            var crop = shadowOf(app).nextStartedActivity
            // The crop screen may start later, so the loop polls up to 100 rounds. Each round
            // drains Compose and the main looper and sleeps 50 ms, about 5 s in all, before the
            // assertion.
            for (i in 0 until 100) {
                if (crop != null) break
                rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
                crop = shadowOf(app).nextStartedActivity
            }
            // The !! makes a missing start fail here with a NullPointerException rather than with
            // a mismatched class name.
            assertEquals(ImageCropActivity::class.java.name, crop!!.component!!.className)
            assertTrue(File(crop.getStringExtra("image_path")!!).isFile)
        }
    }
}
