// Stand-in for the PDF SDK's FileHandler: names the file that a save writes.
package com.zaltero.gsdk.utils;

import com.zaltero.gsdk.PDFException;

public class FileHandler {
    private final String path;
    private final int mode;

    private FileHandler(String path, int mode) {
        this.path = path;
        this.mode = mode;
    }

    public static FileHandler create(String path, int mode) throws PDFException {
        if (path == null || path.isEmpty()) {
            throw new PDFException(-9);
        }
        return new FileHandler(path, mode);
    }

    public String getPath() {
        return path;
    }

    /** Nothing stays open between saves; the file is written and closed by the save itself. */
    public void release() throws PDFException {
    }
}
