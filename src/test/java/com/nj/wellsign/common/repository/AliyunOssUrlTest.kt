/*
 * Checks the plain helpers behind object storage names with no Android runtime.
 * AliyunOssRepository turns object keys into download URLs and back, buildOssFileNameOrNull picks
 * upload names, and resolveBucketNameOrNull chooses between two bucket names.
 */
package com.nj.wellsign.common.repository

import org.junit.Assert.assertEquals
import org.junit.Test

class AliyunOssUrlTest {

    @Test
    fun objectKeysBecomeDownloadUrlsOnTheConfiguredHostAndBack() {
        assertEquals("https://localhost/example/file/a.pdf", AliyunOssRepository.ensureOssUrlAbsolute("example/file/a.pdf"))
        // A full URL is kept as it is on the way out, and loses scheme and host on the way in.
        assertEquals("http://h/x.pdf", AliyunOssRepository.ensureOssUrlAbsolute("http://h/x.pdf"))
        // The scheme is matched regardless of case, and everything up to the first slash after the
        // host is dropped.
        assertEquals("example/file/a.pdf", AliyunOssRepository.ensureOssUrlRelative("HTTPS://bucket.host/example/file/a.pdf"))
        // A URL with no path after its host gives an empty key.
        assertEquals("", AliyunOssRepository.ensureOssUrlRelative("https://host-without-path"))
        assertEquals("example/a.pdf", AliyunOssRepository.ensureOssUrlRelative("example/a.pdf"))
    }

    @Test
    fun uploadNamesKeepTheExtensionAndTagOtherFilesWithTheAccount() {
        // A stub random source that returns n copies of "r", so each generated part shows its
        // length: 6 for the name, and 10 in place of a blank account.
        val random = { n: Int -> "r".repeat(n) }
        // A pdf gets only a random name, with the extension lowercased. The docx below also gets
        // the account H1 and an underscore in front.
        assertEquals("rrrrrr.pdf", buildOssFileNameOrNull("dir/Doc.PDF", "H1", random))
        assertEquals("H1_rrrrrr.docx", buildOssFileNameOrNull("dir/a.docx", "H1", random))
        assertEquals("rrrrrrrrrr_rrrrrr.png", buildOssFileNameOrNull("a.png", " ", random))
        // A name that ends in a dot has no extension, and the result is null.
        assertEquals(null, buildOssFileNameOrNull("doc.", "H1", random))
        // A blank first bucket falls back to the second. With null and empty there is nothing
        // usable, and the result is null.
        assertEquals("token-bucket", resolveBucketNameOrNull(" ", "token-bucket"))
        assertEquals(null, resolveBucketNameOrNull(null, ""))
    }
}
