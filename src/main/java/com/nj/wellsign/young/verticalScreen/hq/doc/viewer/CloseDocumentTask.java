package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import com.nj.wellsign.young.quill.jtar.data.VerticalBook;

class CloseDocumentTask extends DV_Task {
    VerticalBook book;
    String filePath;
    String fileId;
    protected CloseDocumentTask(DV_DocOpt dv_DocOpt, DV_Document document, String filePath, VerticalBook book, ICallBack callBack) {
        super(dv_DocOpt, document, callBack);
        this.fileId = document.getFileId();
        this.filePath = filePath;
        this.book = book;
    }

    /**
     * Fails with error 9 if the document state is -1 or the task is not pending. Otherwise it marks
     * itself running, destroys the mupdf document, and ends with status 3 and no error.
     */
    @Override
    protected void run() {
        if (this.document.getState() == -1) {
            this.flags = 9;
            return;
        }
        if (this.status != 1) {
            this.flags = 9;
            return;
        }
        this.status = 2;
        this.document.isModified();
        docOpt.mupdfDocument.destroy();
        this.flags = 0;
        this.status = 3;
    }

    @Override
    protected boolean isBlocking() {
        return false;
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean isDone() {
        // Done needs both a zero error code and status 3.
        if (getErrorCode() != 0) {
            return false;
        }
        return super.isDone();
    }

    @Override
    public String toString() {
        return "DV_CloseDocumentTask";
    }


}
