/*
 * Runs document open and close work for one viewer through one shared task queue. openDocument
 * builds a DV_Document, resumes the queue and enqueues an OpenDocumentTask; that task's callback
 * marks the document opened or failed. closeDocument picks the file path to close against, cancels
 * stale tasks, enqueues a CloseDocumentTask and pauses the queue. The queue, the bitmap pool and
 * the viewer are exposed to the tasks and documents that get this object, and openDocument resumes
 * the queue that _closeDocument pauses.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import com.artifex.mupdf.fitz.Document;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.manager.DM_DocMgr;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;

public class DV_DocOpt {
    private DV_DocViewer mDocViewer;
    private TaskQueue mTaskServer;
    private BitmapPool2 mPool;
    public Document mupdfDocument;

    protected DV_DocOpt(DV_DocViewer docViewer) {
        this.mDocViewer = docViewer;
        this.mTaskServer = new TaskQueue(this);
        this.mPool = new BitmapPool2();
    }

    /**
     * Order matters: cancelStale(true) runs before the close task is enqueued, so it cannot cancel
     * that task, and pause is called only after the task is in the queue.
     */
    protected void _closeDocument(final CloseDocumentTask task) {
        mTaskServer.cancelStale(true);
        addTask(task);
        mTaskServer.pause();
    }

    protected DV_Task addTask(DV_Task task) {
        return mTaskServer.enqueue(task);
    }

    protected DV_Task addTaskSync(DV_Task task) {
        return mTaskServer.runImmediately(task);
    }

    protected DV_Task addTaskToHead(DV_Task task) {
        return mTaskServer.enqueueFirst(task);
    }

    protected void cancelTask(DV_Task task) {
        mTaskServer.cancelTask(task);
    }

    public void clearAllTask() {
        mTaskServer.clearAll();
    }

    /**
     * The document is looked up through the app's reader for fileId. A missing document is
     * reported at once as success, with a null document and both codes 0. callBack is invoked
     * without a null check here, so callers must pass one.
     */
    protected void closeDocument(String fileId, VerticalBook eBook, final IAppTaskResult<DM_Document, Integer, Integer> callBack) {
        int errorCode = 0;
        DV_Document document = (DV_Document) ((DM_DocMgr) App.instance().getRead(null, fileId).getDocMgr()).getDocument(fileId);
        if (document == null) {
            callBack.onResult(true, document, errorCode, errorCode);
            return;
        }
        // Path precedence is mDocSavePath, then mFilePath, but mDocOpenPath wins when mDocSaveType
        // is 2 and it is set. For example, a null save path, a file path "a", save type 2 and an
        // open path "b" give "b".
        String filePath = document.getFileDescriptor().mDocSavePath;
        if (filePath == null) {
            filePath = document.getFileDescriptor().mFilePath;
        }
        if (document.getFileDescriptor().mDocSaveType == 2 && document.getFileDescriptor().mDocOpenPath != null) {
            filePath = document.getFileDescriptor().mDocOpenPath;
        }
        final DV_Document finalDocument = document;
        // The callback first marks the document closed (state 4, page sizes cleared), then reports
        // the task's done flag, error code and extra flags.
        _closeDocument(new CloseDocumentTask(this, document, filePath, eBook, new DV_Task.ICallBack() {
            @Override
            public void result(DV_Task task) {
                CloseDocumentTask closeDocumentTask = (CloseDocumentTask) task;
                finalDocument.onClosed(closeDocumentTask);
                callBack.onResult(closeDocumentTask.isDone(), finalDocument, closeDocumentTask.getErrorCode(), closeDocumentTask.getExtraFlags());
            }
        }));
    }

    protected DV_DocViewer getDocViewer() {
        return this.mDocViewer;
    }


    protected BitmapPool2 getPool() {
        return this.mPool;
    }

    protected boolean haveModifyTask(DM_Document doc) {
        return this.mTaskServer.hasTasksFor(doc);
    }

    protected boolean isAutoScrolling() {
        return this.mDocViewer.getPageContainer().isAutoScrolling();
    }

    /**
     * Returns the new document at once, still in state 0; it is ready only after the open task's
     * callback runs. On failure the state becomes -1, and callBack, if given, still receives the
     * document.
     */
    protected DM_Document openDocument(DM_FileDescriptor fileDesc, final IAppTaskResult<DM_Document, Integer, Integer> callBack) {
        final DV_Document document = new DV_Document(this.mDocViewer, this, fileDesc.mFileId);
        document.setFileDescriptor(fileDesc);
        OpenDocumentTask openTask = new OpenDocumentTask(this, document, fileDesc, new DV_Task.ICallBack() {
            @Override
            public void result(DV_Task task) {
                OpenDocumentTask openDocumentTask = (OpenDocumentTask) task;
                boolean bOK = openDocumentTask.isDone();
                if (bOK) {
                    document.applyOpenResult(openDocumentTask);
                } else {
                    document.setState(-1);
                }
                if (callBack != null) {
                    callBack.onResult(bOK, document, openDocumentTask.getErrorCode(), openDocumentTask.getExtraFlags());
                }
            }
        });
        // The queue is resumed before enqueuing because closing a document leaves it paused.
        this.mTaskServer.resume();
        addTask(openTask);
        return document;
    }


    protected void saveDocument(int saveType, String systemId, boolean close, Object extraData, AppTaskResult<Void, Void, Void> callback) {
    }

    protected void trigerTaskMachine() {
        mTaskServer.dispatch();
    }
}
