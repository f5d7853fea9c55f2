/*
 * Checks FileUtils.formatFileSize across its units and getFileName on a path with a non-ASCII
 * name.
 */
package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The size text and file name of the older file lists. */
public class FileUtilsSizeTest {

    @Test
    public void sizesStepUpByUnit() {
        assertEquals("1023B", FileUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5, printed with one decimal.
        assertEquals("1.5KB", FileUtils.formatFileSize(1536));
        // A whole value drops the decimal, so 2 MB prints as 2MB.
        assertEquals("2MB", FileUtils.formatFileSize(2L * 1024 * 1024));
        // GB is the largest unit: 2048 GB stays 2048GB rather than moving up.
        assertEquals("2048GB", FileUtils.formatFileSize(2048L * 1024 * 1024 * 1024));
        assertEquals("合同.pdf", FileUtils.getFileName("/sdcard/parts/合同.pdf"));
    }
}
