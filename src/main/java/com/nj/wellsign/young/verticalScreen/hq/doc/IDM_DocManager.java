/*
 * Contract for opening and closing documents on a display. Listeners declare callbacks for before
 * and after each open and close, and the after-callbacks receive a result and an error code. Each
 * operation reports its outcome through an IAppTaskResult. Factory returns a DM_DocMgr bound to
 * the given display.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc;

import com.nj.wellsign.young.verticalScreen.hq.display.IDisplay;
import com.nj.wellsign.young.verticalScreen.hq.doc.manager.DM_DocMgr;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;

public interface IDM_DocManager {
    interface IDocEventListener {

        void onDocumentWillOpen(DM_FileDescriptor fileDescriptor);

        void onDocumentOpened(DM_Document doc, int result, int errCode);

        void onDocumentWillClose(DM_Document doc);

        void onDocumentClosed(DM_Document doc, int result, int errCode);
    }

    void registerDocEventListener(IDocEventListener listener);

    void unregisterDocEventListener(IDocEventListener listener);

    void openDocument(DM_FileDescriptor fileDescriptor, IAppTaskResult<DM_Document, Integer, Integer> result);

    /**
     * Documents are closed by path, while opening takes a full descriptor.
     */
    void closeAndSaveDocument(String path, IAppTaskResult<DM_Document, Integer, Integer> result);

    void closeDocument(String path, IAppTaskResult<DM_Document, Integer, Integer> result);

    class Factory {
        public static IDM_DocManager newInstance(IDisplay display) {
            return new DM_DocMgr(display);
        }
    }
}
