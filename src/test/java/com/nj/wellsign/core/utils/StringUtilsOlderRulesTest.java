/*
 * Exercises StringUtils under Robolectric: invalid and blank values, illegal file-name characters,
 * the search for a free file path, and case-insensitive highlighting into a Spanned.
 */
package com.nj.wellsign.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the older screens make before importing, renaming and listing files. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsOlderRulesTest {

    @Test
    public void invalidValuesAndFileNames() {
        // null + "" is the four-letter string "null", which counts as invalid just as the empty
        // string does.
        assertTrue(StringUtils.isInvalid(null + ""));
        assertTrue(StringUtils.isInvalid(""));
        assertFalse(StringUtils.isInvalid("2024-01-01"));
        assertTrue(StringUtils.isBlank("  "));
        assertTrue(StringUtils.containsIllegalChars("a/b"));
        assertTrue(StringUtils.containsIllegalChars("a?b"));
        // Spaces, CJK characters and dots are all allowed in a name.
        assertFalse(StringUtils.containsIllegalChars("合同 v2.pdf"));
    }

    @Test
    public void availablePathSkipsTakenNames() throws Exception {
        File dir = Files.createTempDirectory("paths").toFile();
        String path = new File(dir, "合同.pdf").getPath();
        // A path that isn't taken comes back unchanged.
        assertEquals(path, StringUtils.getAvailablePath(path));
        assertTrue(new File(path).createNewFile());
        assertTrue(new File(dir, "合同 (1).pdf").createNewFile());
        // With the name and its " (1)" form both taken, the next free one is " (2)", with the
        // number placed before the extension.
        assertEquals(new File(dir, "合同 (2).pdf").getPath(), StringUtils.getAvailablePath(path));
    }

    @Test
    public void highlightMarksEveryMatchIgnoringCase() {
        Spanned text = (Spanned) StringUtils.highlight("Abc abc", "ab", 0xFFFF0000);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // "Abc" at 0 and "abc" at 4 both match "ab" because case is ignored.
        assertEquals(4, text.getSpanStart(spans[1]));
    }
}
