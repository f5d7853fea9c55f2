/*
 * Builds a two-page PDF with PDFBox, opens it in the SDK's view and runs the view's text search on
 * it. The expected hits are one on page 0 and two on page 1, ordered by page and then by line from
 * the top. A word not in the file must yield null. The view is closed at the end so its work does
 * not carry into other tests.
 */
package com.nj.wellsign.young.verticalScreen.hq.display

import android.app.Activity
import android.os.Looper
import com.nj.wellsign.young.wellsignsdk.bridge.findTextMatches
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reader's text search (what SearchTextMatchesAction runs): every hit of every page, page by page and top line first. */
@RunWith(RobolectricTestRunner::class)
class PdfTextSearchTest {

    /**
     * Runs the main looper for up to times rounds, 50 ms apart, and stops early once done turns
     * true. Because done is checked before each round, a condition already met costs no wait.
     */
    private fun idle(times: Int, done: () -> Boolean = { false }) {
        for (i in 0 until times) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aWordIsFoundOnEveryPageInReadingOrderAndAnAbsentWordFindsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // PDFBox on Android needs its resource loader set up before the standard font below is
        // used.
        PDFBoxResourceLoader.init(activity)
        val pdf = File(activity.cacheDir, "search.pdf")
        PDDocument().use { doc ->
            // Page 1: one "alpha"; page 2: "beta alpha" above a lone "alpha".
            listOf(listOf(700f to "alpha"), listOf(700f to "beta alpha", 600f to "alpha")).forEach { lines ->
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { content ->
                    lines.forEach { (y, text) ->
                        content.beginText(); content.setFont(PDType1Font.HELVETICA, 12f)
                        // PDF y grows upward, so the line at 700 sits above the line at 600; every
                        // line starts at x 50.
                        content.newLineAtOffset(50f, y); content.showText(text); content.endText()
                    }
                }
            }
            doc.save(pdf)
        }
        ResourceHelper.init(activity.resources)
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "")
        Constant.SDKO_FILE_ID = "file1"
        val view = WSPDFView(activity)
        activity.setContentView(view)
        // Int.MIN_VALUE marks that the open callback has not answered yet. The wait ends as soon
        // as any code arrives, and 0 is the code the test expects for a good open.
        var code = Int.MIN_VALUE
        WSPDFView.runOpenFile(view, pdf.absolutePath, "", view) { _, errorCode -> code = errorCode }
        idle(50) { code != Int.MIN_VALUE }
        assertEquals(0, code)

        // The non-null assertion fails the test at once if the search finds nothing.
        val result = view.findTextMatches("alpha")!!

        assertEquals(0, result.currentMatchIndex)
        assertEquals(listOf(0, 1, 1), result.matches.map { it.pageIndex })
        // These are page 1's two hits. The upper one is in the line at y 700, and the lower one is
        // the lone word at y 600. The upper hit sits further right because it follows the word
        // beta and a space.
        val (upper, lower) = result.matches.drop(1)
        assertTrue("the top line's hit comes first", upper.lowerLeft.y > lower.lowerLeft.y)
        assertTrue("after \"beta \"", upper.lowerLeft.x > lower.lowerLeft.x)
        assertNull(view.findTextMatches("gamma"))

        // Closes the file and lets the view's remaining render work run inside this test.
        WSPDFViewReopenTest.closeAndWait(view)
    }
}
