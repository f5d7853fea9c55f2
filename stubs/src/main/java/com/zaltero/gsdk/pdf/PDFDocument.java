// Stand-in for the PDF SDK's PDFDocument: pages, metadata and saving of one PDF file, on pdfbox-android.
package com.zaltero.gsdk.pdf;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSUpdateInfo;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.utils.FileHandler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class PDFDocument {
    final PDDocument document;

    /** Opens the file at path with password (null or empty for none); the file is read into memory. */
    public PDFDocument(String path, String password) throws PDFException {
        try (InputStream in = new FileInputStream(path)) {
            document = PDDocument.load(in, password == null ? "" : password);
        } catch (IOException e) {
            throw new PDFException(-1, e);
        }
    }

    public int countPages() throws PDFException {
        return document.getNumberOfPages();
    }

    public PDFPage getPage(int index) throws PDFException {
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new PDFException(-9);
        }
        return new PDFPage(this, document.getPage(index));
    }

    public PDFMetadata getMetadata() throws PDFException {
        return new PDFMetadata(document);
    }

    /**
     * A Progress whose step writes the whole document to the handler's file. An encrypted file keeps
     * its encryption: it is written as the original file plus an update holding every object.
     */
    public Progress startSaveToFile(final FileHandler handler, int flags) throws PDFException {
        return new Progress(new Progress.Job() {
            @Override
            public void run() throws PDFException {
                try (OutputStream out = new FileOutputStream(handler.getPath())) {
                    if (document.isEncrypted()) {
                        markAll(document.getDocument().getTrailer(),
                                Collections.newSetFromMap(new IdentityHashMap<COSBase, Boolean>()));
                        document.saveIncremental(out);
                    } else {
                        document.save(out);
                    }
                } catch (IOException e) {
                    throw new PDFException(-1, e);
                }
            }
        });
    }

    private static void markAll(COSBase base, Set<COSBase> seen) {
        if (base == null || !seen.add(base)) {
            return;
        }
        if (base instanceof COSUpdateInfo) {
            ((COSUpdateInfo) base).setNeedToBeUpdated(true);
        }
        if (base instanceof COSObject) {
            markAll(((COSObject) base).getObject(), seen);
        } else if (base instanceof COSDictionary) {
            for (COSBase value : ((COSDictionary) base).getValues()) {
                markAll(value, seen);
            }
        } else if (base instanceof COSArray) {
            for (COSBase value : (COSArray) base) {
                markAll(value, seen);
            }
        }
    }
}
