// Stand-in for the PDF SDK's PDFException: an error with the SDK's error code (-1 the file could not
// be read or written, -9 a parameter is out of range).
package com.zaltero.gsdk;

public class PDFException extends Exception {
    private final int lastError;

    public PDFException(int lastError) {
        super("PDF error " + lastError);
        this.lastError = lastError;
    }

    public PDFException(int lastError, Throwable cause) {
        super("PDF error " + lastError, cause);
        this.lastError = lastError;
    }

    public int getLastError() {
        return lastError;
    }
}
