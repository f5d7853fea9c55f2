/*
 * Runs MergeFileUseCase on real PDFs written under the Robolectric application's cache directory,
 * then checks the merged file's path and the sizes of its pages. localPdf writes a PDF with one
 * page for each size given and records it on a Parse object through fileName and localUrl. Every
 * page size used is distinct, so the order of the merged pages can be read back from their media
 * boxes.
 */
package com.nj.wellsign.features.reader.domain

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.features.reader.domain.usecase.MergeFileUseCase
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.parse.ParseObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Merging local PDFs: one file beside the first, named after the origin file, holding every page in list order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MergeFileUseCaseTest.TestApp::class)
class MergeFileUseCaseTest {

    class TestApp : Application(), ISharedPreferencesService

    private fun localPdf(dir: File, name: String, vararg sizes: PDRectangle) = ParseObject("fileList").apply {
        val pdf = File(dir, name)
        PDDocument().use { doc -> sizes.forEach { doc.addPage(PDPage(it)) }; doc.save(pdf) }
        put("fileName", name)
        setAdditionalProperty("localUrl", pdf.path)
    }

    @Test
    fun twoLocalPdfsMergeIntoOneFileWithAllTheirPagesInListOrder() {
        // AppHelper is set up with the test application in testing mode before the use case runs.
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "merge").apply { mkdirs() }
        val first = localPdf(dir, "a", PDRectangle.A4)
        val second = localPdf(dir, "b", PDRectangle.A5, PDRectangle.LETTER)

        // first is the origin and the list is second then first, so the expected pages are b's A5
        // and LETTER followed by a's A4; the origin's page appears once, at its place in the list.
        val merged = runBlocking { MergeFileUseCase().invoke(first, listOf(second, first)) }

        // The path is in the same directory and is named [合并] plus the origin's fileName plus
        // .pdf.
        assertEquals(File(dir, "[合并]a.pdf").path, merged)
        // Loading the result with PdfBox reads the width and height of each page in order.
        PDDocument.load(File(merged)).use { doc ->
            assertEquals(
                listOf(PDRectangle.A5, PDRectangle.LETTER, PDRectangle.A4).map { it.width to it.height },
                doc.pages.map { it.mediaBox.width to it.mediaBox.height },
            )
        }
    }
}
