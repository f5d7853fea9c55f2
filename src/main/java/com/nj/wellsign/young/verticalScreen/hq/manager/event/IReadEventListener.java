package com.nj.wellsign.young.verticalScreen.hq.manager.event;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;

/**
 * Document events relayed by AppEventManager to every registered listener in registration order,
 * with the arguments passed through unchanged. In onCurrentPageChanged the third argument is
 * whatever the caller passed as numPages to AppEventManager. Listeners must not register or
 * unregister from inside a callback.
 */
public interface IReadEventListener {
    /**
     * called if a document was opened successfully.
     *
     * @param doc      the read document
     * @param pageNum  the number of page currently displayed
     * @param numPages the last page in the document
     */
    void onDocumentOpened(DM_Document doc, int pageNum, int numPages);

    /**
     * called if the document failed to open.
     *
     * @param fileDesc the file descriptor of the file that could not be opened
     * @param pageNum  the first displayed page
     * @param numPages the displayed page range
     */
    void onDocumentOpenFailed(DM_FileDescriptor fileDesc, int pageNum, int numPages);

    /**
     * called right before the document is closed.
     *
     * @param doc      the document about to be closed
     * @param pageNum  the number of the displayed page
     * @param numPages the displayed page range
     */
    void onDocumentClosed(DM_Document doc, int pageNum, int numPages);

    /**
     * called right after the document was saved.
     *
     * @param doc the saved document
     */
    void onDocumentSaved(DM_Document doc);

    /**
     * called right after the document was saved under a new location.
     *
     * @param doc the saved document
     */
    void onDocumentSaveAsed(DM_Document doc);

    /**
     * called when the content of the document has been modified.
     *
     * @param doc the modified document
     */
    void onDocumentModified(DM_Document doc);

    /**
     * called when the document is flattened.
     *
     * @param doc      the document
     * @param pageNum  the number of the currently displayed page
     * @param numPages the displayed page range (inclusive)
     */
    void onDocumentFlattened(DM_Document doc, int pageNum, int numPages);

    /**
     * called when the current page changes
     *
     * @param doc         the document
     * @param pageNum     the page number
     * @param currentPage the current page
     */
    void onCurrentPageChanged(DM_Document doc, int pageNum,
                              int currentPage);
}
