/*
 * Calls the editor's PDF tasks directly on small PDFs saved to the cache directory, then reloads
 * each file to check the result. threePagePdf initialises PDFBoxResourceLoader before writing, and
 * the reordering tests do the same themselves. Pages with widths of 100, 200 and 300 let page
 * order be read back from their mediaBox widths. Most tasks take the path and an empty password,
 * and every task changes the file at that path, which the test then reloads.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.os.Looper
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.nj.wellsign.young.wellsignsdk.bean.HeaderFooterInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The workshop's jobs on a PDF the test makes: deleting pages, rotating, reordering, page footers and numbers, setting and removing the open password. */
@RunWith(RobolectricTestRunner::class)
class PdfEditorTasksTest {

    /**
     * The same path is overwritten on each call, so each test starts from a fresh three-page file.
     */
    private fun threePagePdf(): File {
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val pdf = File(context.cacheDir, "three-pages.pdf")
        PDDocument().use { document ->
            repeat(3) { document.addPage(PDPage()) }
            document.save(pdf)
        }
        return pdf
    }

    @Test
    fun deletingPagesLeavesTheOthersAndRotatingTurnsTheChosenPage() = runBlocking {
        val pdf = threePagePdf()
        // Indexes are zero-based: deleting 0 and 2 of three pages leaves only the middle page.
        assertTrue(deletePagesTask(pdf.path, "", arrayOf(0, 2)))
        PDDocument.load(pdf).use { assertEquals(1, it.numberOfPages) }

        // Rotation is given per page: index 0 by 90 degrees, read back as a page rotation of 90.
        assertTrue(rotatePage(pdf.path, "", intArrayOf(0), intArrayOf(90)))
        PDDocument.load(pdf).use { assertEquals(90, it.getPage(0).rotation) }
    }

    @Test
    fun aBlankA5PageHasThePaperSize() {
        val pdf = threePagePdf()
        // The call returns the new page count, 4, and the blank page is appended last, at index 3.
        assertEquals(4, WellSign.addBlankPage(pdf.path, "", false, PageSize.A5.rect))
        PDDocument.load(pdf).use {
            val page = it.getPage(3).mediaBox
            // Width and height may each differ from PDFBox's A5 by up to 2 points.
            assertEquals(PDRectangle.A5.width, page.width, 2f)
            assertEquals(PDRectangle.A5.height, page.height, 2f)
        }
    }

    @Test
    fun openPasswordIsNeededAfterEncryptingAndNotAfterRemovingIt() = runBlocking {
        val pdf = threePagePdf()
        // Both current passwords are empty; the open password becomes "secret".
        resetPassword(pdf.path, "", "", Encryption.OPEN, "secret")
        try {
            // Loading without the password must throw, and any exception counts; reaching fail
            // means the file was not encrypted.
            PDDocument.load(pdf).close()
            fail("an encrypted PDF opened without its password")
        } catch (expected: Exception) {
        }
        PDDocument.load(pdf, "secret").use { assertEquals(3, it.numberOfPages) }

        // Removal takes the current open password; afterwards a plain load succeeds with all three
        // pages.
        RemovePasswordCoroutine(pdf.path, "secret")()
        PDDocument.load(pdf).use { assertEquals(3, it.numberOfPages) }
    }

    @Test
    fun reorderingPutsThePagesInTheGivenOrder() {
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val pdf = File(context.cacheDir, "widths.pdf")
        PDDocument().use { document ->
            listOf(100f, 200f, 300f).forEach { document.addPage(PDPage(PDRectangle(it, 500f))) }
            document.save(pdf)
        }
        // The array gives the old index for each new position, so [2, 0, 1] yields widths 300,
        // 100, 200.
        SortPagesLambda(pdf.path, "", intArrayOf(2, 0, 1))()
        PDDocument.load(pdf).use { document ->
            assertEquals(listOf(300f, 100f, 200f), document.pages.map { it.mediaBox.width })
        }
    }

    @Test
    fun draggingAPageForwardPutsItAtTheDropPlace() {
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val pdf = File(context.cacheDir, "dragged.pdf")
        PDDocument().use { document ->
            listOf(100f, 200f, 300f).forEach { document.addPage(PDPage(PDRectangle(it, 500f))) }
            document.save(pdf)
        }
        val editor = PdfEditorViewModel()
        // The view model gets the file and three page entries whose sortIndex equals their
        // position.
        editor.pdfEditorLiveData.value = PDFEditorData(pdf.path, pageDataList = MutableList(3) { PdfPageData(sortIndex = it) })
        // Dragging page 0 to position 2 moves it behind the others: widths 100, 200, 300 become
        // 200, 300, 100.
        editor.sortPdfBitmapPages(fromPosition = 0, toPosition = 2)
        // Polls up to 100 rounds, 50 ms apart, until isChanged is true; once it is true, the
        // remaining rounds do nothing.
        repeat(100) { if (editor.pdfEditorLiveData.value?.isChanged != true) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        PDDocument.load(pdf).use { document ->
            assertEquals(listOf(200f, 300f, 100f), document.pages.map { it.mediaBox.width })
        }
    }

    @Test
    fun footerTextLandsOnTheChosenPageOnly() = runBlocking {
        val pdf = threePagePdf()
        val footer = HeaderFooterInfo().apply {
            // pageIndex is zero-based, so 1 is the second page, which the stripper reads as page 2
            // because its pages are one-based.
            pageIndex = 1
            bottomCenter = "Page 2"
            fontSize = 12
        }
        assertTrue(addHeaderFooter(pdf.path, "", listOf(footer)))
        PDDocument.load(pdf).use { document ->
            val stripper = PDFTextStripper()
            stripper.startPage = 2
            stripper.endPage = 2
            assertTrue(stripper.getText(document).contains("Page 2"))
            stripper.startPage = 1
            stripper.endPage = 1
            // The first page must carry no text at all.
            assertTrue(stripper.getText(document).isBlank())
        }
    }

    @Test
    fun pageNumbersShowEachPageOfTheCount() = runBlocking {
        val pdf = threePagePdf()
        val number = PageNumber(type = PageNumberType.Header, style = PageNumberStyle.CURRENT_SLASH_TOTAL)
        // Indexes 0 to 2 number every page; with CURRENT_SLASH_TOTAL, the second of three pages
        // reads "2/3".
        assertTrue(InsertPagerNumberBuildCoroutine(intArrayOf(0, 1, 2), pdf.path, "", number, PdfEditorViewModel())())
        PDDocument.load(pdf).use { document ->
            val stripper = PDFTextStripper()
            stripper.startPage = 2
            stripper.endPage = 2
            assertEquals("2/3", stripper.getText(document).trim())
        }
    }
}
