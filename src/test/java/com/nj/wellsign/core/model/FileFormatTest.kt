/*
 * Checks that FileFormat.fromUrl reads the extension of URLs, file paths and bare extensions, and
 * that it falls back to PDF when none can be read.
 */
package com.nj.wellsign.core.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FileFormatTest {

    @Test
    fun fromUrlReadsTheExtensionOfUrlsPathsAndBareExtensions() {
        // Only the last path segment counts: the query, the fragment and the dotted directory are
        // ignored, and the case of the extension is not.
        assertEquals(FileFormat.OFD, FileFormat.fromUrl("https://localhost/files/a.b/Contract.OFD?x=1.pdf#p"))
        assertEquals(FileFormat.ZIP, FileFormat.fromUrl("/data/user/0/export/files.zip"))
        assertEquals(FileFormat.PDF, FileFormat.fromUrl("pdf"))
        assertEquals(FileFormat.JPG, FileFormat.fromUrl("photo.jpeg"))
        assertTrue(FileFormat.fromUrl("scan.png").isImage())
    }

    @Test
    fun fromUrlFallsBackToPdf() {
        // A dotted directory before an extensionless name, and an empty string, both give PDF.
        assertEquals(FileFormat.PDF, FileFormat.fromUrl("https://localhost/folder.v2/readme"))
        assertEquals(FileFormat.PDF, FileFormat.fromUrl(""))
    }
}
