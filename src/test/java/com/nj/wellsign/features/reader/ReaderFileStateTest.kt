/*
 * Checks ReaderFileState.create, which turns a start index, a list of Parse file objects and a
 * further number into one reader state. In the cases tested, the first object's class name and
 * filelistTabType choose the state: class filed gives Finished even on the others-sign tab, the
 * others-sign tab gives OthersSign, tab 3 gives SelfSign, and no tab gives DraftBox. Each state
 * carries a meta with parallel lists of ids, paths, build numbers and passwords, holding an empty
 * string or zero where a value is missing.
 */
package com.nj.wellsign.features.reader

import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opening files picks the reader from the first object and lines up its file lists. */
@RunWith(RobolectricTestRunner::class)
class ReaderFileStateTest {

    /**
     * Puts the tab and the attachments only when they are given, so a test can leave
     * filelistTabType or the attachment list absent altogether.
     */
    private fun file(className: String, tab: Int? = null, vararg attachments: Attachment) =
        ParseObject(className).apply {
            tab?.let { put("filelistTabType", it) }
            if (attachments.isNotEmpty()) this.attachments = attachments.toList()
        }

    @Test
    fun theFirstObjectDecidesTheReader() {
        val signed = Attachment(sequenceId = "s1", renderingUrl = "/r1", buildNo = 4)
        val finished = ReaderFileState.create(0, listOf(file("filed", FileType.OthersSign.fileListTabType, signed)), 6)
        assertTrue(finished is ReaderFileState.Finished)
        // One attachment on the finished file gives one object-type entry, 1.
        assertEquals(listOf(1), (finished as ReaderFileState.Finished).objTypeList)

        val others = file("fileList", FileType.OthersSign.fileListTabType, signed, Attachment(sequenceId = "s2", pwd = "p"))
            .apply { put("signType", 2) }
        // The second object is on tab 3, yet the first object's others-sign tab decides the state.
        val state = ReaderFileState.create(1, listOf(others, file("fileList", 3)), 7)
        assertTrue(state is ReaderFileState.OthersSign)
        // One entry per attachment of the first object; missing values keep their places.
        assertEquals(listOf("s1", "s2"), state.meta.fileIdList)
        assertEquals(listOf("/r1", ""), state.meta.filePathList)
        assertEquals(listOf(4, 0), state.meta.buildNoList)
        assertEquals(listOf("", "p"), state.meta.filePwdList)
        // signType 2 on the first object turns on signTogether.
        assertTrue(state.meta.signTogether)

        // Tab 3 on the first object opens a self-sign reader.
        assertTrue(ReaderFileState.create(0, listOf(file("fileList", 3)), 6) is ReaderFileState.SelfSign)
    }

    @Test
    fun draftsMergeAttachmentsAndListOneEntryPerObject() {
        val a = file("fileList", null, Attachment(originUrl = "o"), Attachment()).apply { put("sequenceId", "d1") }
        val b = file("fileList", 1, Attachment()).apply { put("pwd", "x") }
        val state = ReaderFileState.create(0, listOf(a, b), 6) as ReaderFileState.DraftBox
        // In a draft box, the three attachments across both objects give three object-type
        // entries.
        assertEquals(listOf(0, 1, 1), state.objTypeList)
        // The id and password lists hold one entry per object instead: a's sequenceId d1 and b's
        // pwd x, with an empty string where an object has no value.
        assertEquals(listOf("d1", ""), state.meta.fileIdList)
        assertEquals(listOf("", "x"), state.meta.filePwdList)
    }

    @Test
    fun aDraftWithAnEmptyOriginUrlOpensItsWorkingCopy() {
        val draft = file("fileList").apply {
            put("originUrl", "")
            setAdditionalProperty("localUrl", "/local.pdf")
            setAdditionalProperty("originLocalUrl", "/origin.pdf")
        }
        val state = ReaderFileState.create(0, listOf(draft), 6) as ReaderFileState.DraftBox
        // With originUrl empty, the path comes from localUrl, the working copy, and not from
        // originLocalUrl.
        assertEquals(listOf("/local.pdf"), state.meta.filePathList)
    }

    @Test(expected = IllegalArgumentException::class)
    fun noFileOpensNoReader() {
        // An empty list leaves no first object to choose from, so create throws
        // IllegalArgumentException.
        ReaderFileState.create(0, emptyList(), 6)
    }
}
