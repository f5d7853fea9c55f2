// Stand-in for the PDF SDK's PDFMetadata: writes entries of the document's Info dictionary.
package com.zaltero.gsdk.pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.zaltero.gsdk.PDFException;

public class PDFMetadata {
    private final PDDocument document;

    PDFMetadata(PDDocument document) {
        this.document = document;
    }

    public void setString(String key, String value) throws PDFException {
        if (key == null || key.isEmpty()) {
            throw new PDFException(-9);
        }
        document.getDocumentInformation().setCustomMetadataValue(key, value);
    }
}
