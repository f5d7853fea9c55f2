/*
 * Implements every document-read callback with an empty body, so a subclass can override just the
 * events it needs and leave the rest doing nothing.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager.event;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;

public class ReadEventListener implements IReadEventListener {
    /**
     * An opened document and a failed open arrive in separate callbacks; both are ignored here.
     */
    @Override
    public void onDocumentOpened(DM_Document doc, int pageNum, int numPages) {

    }

    @Override
    public void onDocumentOpenFailed(DM_FileDescriptor fileDesc, int pageNum, int numPages) {

    }

    @Override
    public void onDocumentClosed(DM_Document doc, int pageNum, int numPages) {

    }

    @Override
    public void onDocumentSaved(DM_Document doc) {

    }

    @Override
    public void onDocumentSaveAsed(DM_Document doc) {

    }

    @Override
    public void onDocumentModified(DM_Document doc) {

    }

    @Override
    public void onDocumentFlattened(DM_Document doc, int pageNum, int numPages) {

    }

    /**
     * Like the other callbacks, the page values are received and ignored.
     */
    @Override
    public void onCurrentPageChanged(DM_Document doc, int pageNum, int currentPage) {

    }
}
