/*
 * Opens a two-page PDF in a WSPDFView the way the readers do, then sends handwriter panel events
 * to the view and reads the settings back from its handwriting layer. Setup writes the PDF with
 * PDFBox, sets signer info and the database path, and inserts a file record with sequence id
 * file-hw. It also turns on the SDK permission flag through reflection before openRemoteFileEx.
 * The test waits for the open callback and checks the page count. It maps pen types 1, 2 and 3 to
 * fountain pen, eraser and move, and closes the view at the end.
 */
package com.nj.wellsign.sdko.components.handwriter

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.nj.wellsign.young.quill.Graphics
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFViewReopenTest
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import java.io.File

/** The handwriter panel's events reach the handwriting layer of a file opened as the readers open it (openRemoteFileEx). */
@RunWith(RobolectricTestRunner::class)
class HandwriterPdfViewTest {

    @Test
    fun penEventsReachTheHandwritingLayer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two blank pages let the open be checked through currentFilePageCount.
        val pdf = File(activity.cacheDir, "two-pages.pdf")
        PDDocument().use { it.addPage(PDPage()); it.addPage(PDPage()); it.save(pdf) }
        ResourceHelper.init(activity.resources)
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "")
        // The SDK database goes in the activity's cache directory, and the path is set before the
        // view is built.
        Constant.dbFilePath = File(activity.cacheDir, "sdko.db").absolutePath
        val view = WSPDFView(activity)
        activity.setContentView(view)
        // a file of the store opened as the readers that show the panel open it
        DataBaseUtil.insertNewFileRecord(view.mDbHelper, SignFileInfo().apply { sequenceId = "file-hw"; signerId = "uid1" })
        // setSdkoPermissionAccessFlag is called by reflection with access checks turned off; the
        // null receiver fits a static method.
        SDKOManager::class.java.getDeclaredMethod("setSdkoPermissionAccessFlag", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(null, true)
        var opened: Boolean? = null
        // Each list holds one entry for the single file: its id, no entries in the second list,
        // the PDF path and false.
        view.openRemoteFileEx(listOf("file-hw"), emptyList(), listOf(pdf.absolutePath), listOf(false), 6, 0, object : WSCallBack {
            override fun result(success: Boolean, result: WSResult?) { opened = success }
            override fun onProgress(progress: Int) {}
        })
        // Up to 50 rounds of idling and 50 ms sleeps, about 2.5 s. Once the callback has set
        // opened, the remaining rounds do nothing.
        repeat(50) {
            if (opened == null) {
                Shadows.shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        // true means the callback reported success; null would mean it never came.
        assertEquals(true, opened)
        assertEquals(2, view.currentFilePageCount)

        view.handleHandwriterEvent(HandwriterEvent.PenTypeChanged(1))
        view.handleHandwriterEvent(HandwriterEvent.ColorChanged(Color.Red))
        view.handleHandwriterEvent(HandwriterEvent.ThicknessChanged(3))
        view.handleHandwriterEvent(HandwriterEvent.AutoDetectPenChanged(true))
        val layer = view.handWriteView
        assertEquals(Graphics.Tool.FOUNTAINPEN, layer.toolType)
        assertEquals(Color.Red.toArgb(), layer.penColor)
        // Thickness 3 maps to PEN_SIZES[2], so the panel's thickness levels start at 1.
        assertEquals(Constant.PEN_SIZES[2], layer.penThickness, 0f)
        // AutoDetectPenChanged(true) restricts the layer to pen input.
        assertTrue(layer.onlyPenInput)

        view.handleHandwriterEvent(HandwriterEvent.PenTypeChanged(2))
        // Pen type 2 switches the tool to the eraser.
        assertEquals(Graphics.Tool.ERASER, layer.toolType)
        view.handleHandwriterEvent(HandwriterEvent.PenTypeChanged(3))
        assertEquals(Graphics.Tool.MOVE, layer.toolType)
        // The viewer's render threads outlive the test: close the file and let their last messages run here.
        WSPDFViewReopenTest.closeAndWait(view)
    }
}
