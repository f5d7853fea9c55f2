package com.nj.wellsign.core.document

import com.nj.wellsign.application.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class BaseDocumentTest {

    @Test
    fun anOssAddressKeepsItsHostAndGetsItsExtensionLowercased() {
        val document = BaseDocument()
        // The host has dots: only the file's own extension is lowercased.
        assertEquals("https://bucket.oss.example.com/u/1/a.pdf", document.ensureOssUrlAbsolute("https://bucket.oss.example.com/u/1/a.PDF"))
        assertEquals("https://${AppConfig.DEF_DOWNLOAD_DOMAIN}/u/1/a.pdf", document.ensureOssUrlAbsolute("u/1/a.PDF"))
        // Going relative drops the scheme and host and lowercases the extension as well.
        assertEquals("u/1/a.pdf", document.ensureOssUrlRelative("https://bucket.oss.example.com/u/1/a.PDF"))
    }
}
