/*
 * Coordinates a document manager and a document viewer behind one MainForm, keeping a single
 * current file descriptor in mFileDescriptor. Activity lifecycle, key and menu calls are acted on
 * only when they come from the activity attached to the form, except onCreate, which attaches its
 * sender. Open requests first make a descriptor current and then call _openDocument, which drops
 * the request if the descriptor has been replaced meanwhile. On success it hands the document to
 * the viewer and reports it to the app's event manager. Close and release paths ask the manager to
 * close, and in its result callback they detach the document from the viewer, clear the descriptor
 * when the ids match (or the current id is null) and report the close. The public
 * closeAndOpenDocument variants chain a release of the current file before building and opening a
 * new descriptor with a random id.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;

import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDM_DocManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.HQ_OverlayView;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.ILifecycleEventListener;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.IWorkTimerEventListener;
import com.nj.wellsign.young.verticalScreen.hq.manager.util.AppDmUtil;
import com.nj.wellsign.young.verticalScreen.pdflibrary.HQPDF;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.entrance.SignVerticalCallBack;

import java.util.ArrayList;

/**
 * Also listens for work-timer events once init has registered it, so idle and unhandled-error
 * notifications reach onIdleForALongTime and onCannotHandledError.
 */
public class Display implements IDisplay, IWorkTimerEventListener
{
    //<editor-fold defaultstate="collapsed" desc="属性">
    private MainForm mMainFrame;
    /**
     * Current display state, starting at 1; changeState reports each change to the listeners in
     * mStateChangeEventList with the old and new value.
     */
    private int mState;
    /**
     * Receivers of forwarded Activity lifecycle calls; the same listener may appear more than
     * once.
     */
    private ArrayList< ILifecycleEventListener > mLifecycleEventList;
    private ArrayList< IDisplayListener > mStateChangeEventList;
    /**
     * Descriptor of the document being opened or open, null when none; _openDocument compares
     * against it by reference to drop stale requests, and close callbacks clear it.
     */
    private DM_FileDescriptor mFileDescriptor;
    /**
     * Language of the attached activity's locale, captured on the first onCreate and later read by
     * onResume.
     */
    private String mLanguage;
    //<editor-fold defaultstate="collapsed" desc="子对象">
    private Context mContext;                           //界面上下文
    private IDM_DocManager mDocMgr;                   //文档管理模块
    private IDV_DocViewer mDocViewer;                 //文档阅读模块
    //</editor-fold>
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="构造">
    public Display ()
    {
        mState = 1;
        mLifecycleEventList = new ArrayList< ILifecycleEventListener >();
        mStateChangeEventList = new ArrayList< IDisplayListener >();

        // App must already be set up before a Display is built, since the context and the pad
        // check both come from App.instance().
        mContext = App.instance().getApplicationContext();
        mDocMgr = IDM_DocManager.Factory.newInstance(this);
        mDocViewer = IDV_DocViewer.Factory.newInstance(this, mContext);

        // A non-pad device passes true here, because the argument is the negated pad check.
        mMainFrame = new MainForm(mContext, !App.instance().getDisplay().isPad());

        // The viewer's root layout is cast to DV_DocViewer, so the factory must return a viewer
        // whose root layout has that type or a ClassCastException is thrown.
        mMainFrame.addDocView((DV_DocViewer)mDocViewer.getRootLayout());
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="内部操作函数">
    private IDV_DocViewer.ReadingStatus newDefaultReadingStatus ()
    {
        // A status with default values; the open paths overwrite only mLayout.
        return new IDV_DocViewer.ReadingStatus();
    }

    /**
     * Closes fileId through the manager, saving first when save is true; the cleanup runs in the
     * manager's callback, while _resetStatusAfterClose runs right after the request, so listeners
     * may see state 1 before the close finishes if the manager completes later.
     */
    void _closeDocument (String fileId, boolean save)
    {
        mDocViewer.getReadingStatus();

        if (save)
        {
            mDocMgr.closeAndSaveDocument(fileId, new AppTaskResult() {
                public void handleResult(boolean result, DM_Document document, Integer earg1, Integer earg2) {
                    try {

                        // The viewer is detached only when it still shows the document just
                        // closed; a null document never clears it.
                        if (mDocViewer.getDocument() == document && document != null) {
                            mDocViewer.setDocument(null, null);
                        }

                        if (mFileDescriptor != null) {
                            // A descriptor with a null id is cleared whatever fileId is, which
                            // also keeps equals from being called on null.
                            if (mFileDescriptor.mFileId == null) {
                                mFileDescriptor = null;
                            } else if (mFileDescriptor.mFileId.equals(fileId)) {
                                mFileDescriptor = null;
                            }
                            // On the save path only, and only when a descriptor was still set,
                            // every page of the overlay book has its images and strokes emptied.
                            if (mMainFrame.getOverlayView() != null) {
                                VerticalBook clientBook = ((HQ_OverlayView) mMainFrame.getOverlayView()).getBook();
                                if (clientBook != null) {
                                    for (int i = 0; i < clientBook.pagesSize(); i++) {
                                        clientBook.getPage(i).images.clear();
                                        clientBook.getPage(i).strokes.clear();
                                    }
                                }
                            }
                        }

                        // The close is reported even when result is false, with the manager's two
                        // extra values passed through.
                        App.instance().getEventManager().onDocumentClosed(document, earg1, earg2);

                        if (mMainFrame.getAttachedActivity() != null) {
                            mMainFrame.getCloseAttachedActivity();
                        }
                        // Runs only on the save path, after the close event; an exception anywhere
                        // in this try is printed and swallowed, so the steps after it are skipped.
                        HQPDF.closeDocument();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(boolean result, Object document, Object earg1, Object earg2) {
                    handleResult(result, (DM_Document) document, (Integer) earg1, (Integer) earg2);
                }
            });
        }
        else
        {
            // Non-saving close: same viewer and descriptor cleanup, but the overlay book is left
            // alone, the attached-activity step runs only while a descriptor was set, and HQPDF is
            // not closed.
            mDocMgr.closeDocument(fileId, new AppTaskResult() {
                public void handleResult(boolean result, DM_Document document, Integer earg1, Integer earg2) {
                    try {

                        if (mDocViewer.getDocument() == document && document != null) {
                            mDocViewer.setDocument(null, null);
                        }

                        if (mFileDescriptor != null) {
                            if (mFileDescriptor.mFileId == null) {
                                mFileDescriptor = null;
                            } else if (mFileDescriptor.mFileId.equals(fileId)) {
                                mFileDescriptor = null;
                            }

                            if (mMainFrame.getAttachedActivity() != null) {
                                mMainFrame.getCloseAttachedActivity();
                            }
                        }

                        App.instance().getEventManager().onDocumentClosed(document, earg1, earg2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(boolean result, Object document, Object earg1, Object earg2) {
                    handleResult(result, (DM_Document) document, (Integer) earg1, (Integer) earg2);
                }
            });
        }
        _resetStatusAfterClose();
    }
    
    /**
     * Precondition: the caller has already made fileDescriptor current; if mFileDescriptor now
     * points to another object the request is ignored, so the newest open request wins.
     */
    void _openDocument (DM_FileDescriptor fileDescriptor)
    {
        if (fileDescriptor != mFileDescriptor)
        {
            return;
        }
        // Sets state 1 directly, without notifying listeners.
        _resetStatusBeforeOpen();
        final IDV_DocViewer.ReadingStatus readingStatus = newDefaultReadingStatus();
        // Only the layout is carried from the descriptor into the reading status handed to the
        // viewer.
        readingStatus.mLayout = fileDescriptor.mLayout;
        mDocMgr.openDocument(fileDescriptor, new AppTaskResult() {
            public void handleResult(boolean result, DM_Document doc, Integer earg1, Integer earg2) {
                if (result) {
                    mDocViewer.setDocument(doc, readingStatus);
                    // With layout 3 changeState is skipped, so listeners are not told; any other
                    // layout sets state 1 and notifies them.
                    if (readingStatus.mLayout != 3) {
                        changeState(1);
                    }
                    App.instance().getEventManager().onDocumentOpened(doc, earg1, earg2);
                } else {
                    // On failure mFileDescriptor is cleared if it is still this descriptor, so the
                    // same path can be requested again through openDocument.
                    if (mFileDescriptor == fileDescriptor) {
                        mFileDescriptor = null;
                    }
                    // The manager's first extra value is passed on as the error code.
                    openDocumentFailed(fileDescriptor, earg1, earg2);
                }
            }

            @Override
            public void onResult(boolean result, Object doc, Object earg1, Object earg2) {
                handleResult(result, (DM_Document) doc, (Integer) earg1, (Integer) earg2);
            }
        });
    }

    /**
     * Same success handling as the one-argument version, but on failure it neither clears
     * mFileDescriptor nor calls openDocumentFailed, leaving both to the caller; a stale descriptor
     * returns early and callback is then never called.
     */
    void _openDocument (DM_FileDescriptor fileDescriptor, final IAppTaskResult<DM_Document, Integer, Integer> callback)
    {
        if (fileDescriptor != mFileDescriptor)
        {
            return;
        }
        _resetStatusBeforeOpen();
        final IDV_DocViewer.ReadingStatus readingStatus = newDefaultReadingStatus();
        readingStatus.mLayout = fileDescriptor.mLayout;
        mDocMgr.openDocument(fileDescriptor, new AppTaskResult() {
            public void handleResult(boolean result, DM_Document doc, Integer earg1, Integer earg2) {
                if (result) {
                    mDocViewer.setDocument(doc, readingStatus);
                    if (readingStatus.mLayout != 3) {
                        changeState(1);
                    }
                    App.instance().getEventManager().onDocumentOpened(doc, earg1, earg2);
                }
                if (callback != null) {
                    // The callback receives the document only on success, null otherwise.
                    callback.onResult(result, result ? doc : null, earg1, earg2);
                }
            }

            @Override
            public void onResult(boolean result, Object doc, Object earg1, Object earg2) {
                handleResult(result, (DM_Document) doc, (Integer) earg1, (Integer) earg2);
            }
        });
    }

    /**
     * Closes without saving, as the non-saving branch of _closeDocument does, but touches neither
     * the attached activity nor the overlay; it only detaches the viewer, clears a matching
     * descriptor and reports the close.
     */
    void _releaseDocument (String fileId)
    {

        mDocMgr.closeDocument(fileId, new AppTaskResult() {
            public void handleResult(boolean result, DM_Document document, Integer earg1, Integer earg2) {
                try {
                    if (mDocViewer.getDocument() == document && document != null) {
                        mDocViewer.setDocument(null, null);
                    }

                    if (mFileDescriptor != null) {
                        if (mFileDescriptor.mFileId == null) {
                            mFileDescriptor = null;
                        } else if (mFileDescriptor.mFileId.equals(fileId)) {
                            mFileDescriptor = null;
                        }
                    }
                    App.instance().getEventManager().onDocumentClosed(document, earg1, earg2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(boolean result, Object document, Object earg1, Object earg2) {
                handleResult(result, (DM_Document) document, (Integer) earg1, (Integer) earg2);
            }
        });
        _resetStatusAfterClose();
    }

    /**
     * Same as the one-argument release, then passes the outcome to callback with a null document;
     * the public closeAndOpenDocument variants start the next open from that callback, so it runs
     * only after the release finishes.
     */
    void _releaseDocument (String fileId, final IAppTaskResult<DM_Document, Integer, Integer> callback)
    {

        mDocMgr.closeDocument(fileId, new AppTaskResult() {
            public void handleResult(boolean result, DM_Document document, Integer earg1, Integer earg2) {
                try {
                    if (mDocViewer.getDocument() == document && document != null) {
                        mDocViewer.setDocument(null, null);
                    }

                    if (mFileDescriptor != null) {
                        if (mFileDescriptor.mFileId == null) {
                            mFileDescriptor = null;
                        } else if (mFileDescriptor.mFileId.equals(fileId)) {
                            mFileDescriptor = null;
                        }
                    }
                    App.instance().getEventManager().onDocumentClosed(document, earg1, earg2);
                    // Reached only if nothing above throws; an exception skips the callback, so no
                    // chained open starts.
                    if (callback != null){
                        callback.onResult(result,null,earg1,earg2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(boolean result, Object document, Object earg1, Object earg2) {
                handleResult(result, (DM_Document) document, (Integer) earg1, (Integer) earg2);
            }
        });
        // Runs right after the close request, not after its callback.
        _resetStatusAfterClose();
    }
    /**
     * Sets the state silently, whereas _resetStatusAfterClose goes through changeState and
     * notifies listeners.
     */
    void _resetStatusBeforeOpen ()
    {
        mState = 1;
    }
    
    void _resetStatusAfterClose ()
    {
        changeState(1);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="实现IDisplay">
    @Override
    public IDM_DocManager getDocMgr ()
    {
        return mDocMgr;
    }
    
    @Override
    public IDV_DocViewer getDocViewer ()
    {
        return mDocViewer;
    }
    
    @Override
    public int getState ()
    {
        return mState;
    }
    
    @Override
    public void init ()
    {
        // The form is initialized before this object registers for work-timer events.
        mMainFrame.init();
        App.instance().getEventManager().registerWorkTimerEventListener(this);
    }

    public void init (String sessionId)
    {
        // Same as init() except that sessionId is handed to the form.
        mMainFrame.init(sessionId);
        App.instance().getEventManager().registerWorkTimerEventListener(this);
    }
    //<editor-fold defaultstate="collapsed" desc="状态变化">
    @Override
    public void changeState (int state)
    {
        // Each call, even one with an unchanged value, restarts the interaction timer and notifies
        // every state listener.
        App.instance().getEventManager().triggerInteractTimer();

        int oldState = mState;
        mState = state;

        // The list is iterated directly, so a listener must not register or unregister from inside
        // onStateChanged, or ArrayList throws ConcurrentModificationException.
        for (IDisplayListener listener : mStateChangeEventList)
            listener.onStateChanged(oldState, state);
    }
    
    @Override
    public boolean registerStateChangeListener (IDisplayListener listener)
    {
        // Returns true in every case; adding the same listener twice makes it receive each change
        // twice.
        mStateChangeEventList.add(listener);
        return true;
    }

    @Override
    public boolean unregisterStateChangeListener (IDisplayListener listener)
    {
        // remove drops only the first matching entry, and true is returned even if the listener
        // was absent.
        mStateChangeEventList.remove(listener);
        return true;
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="生命周期">
    @Override
    public boolean registerLifecycleListener (ILifecycleEventListener listener)
    {
        mLifecycleEventList.add(listener);
        return true;
    }

    @Override
    public boolean unregisterLifecycleListener (ILifecycleEventListener listener)
    {
        mLifecycleEventList.remove(listener);
        return true;
    }
        
    /**
     * Unlike the other lifecycle methods, this accepts any sender and makes it the attached
     * activity.
     */
    public void onCreate (Activity sender, Bundle savedInstanceState)
    {

        // When another activity takes over, listeners get onDestroy with the activity being
        // replaced.
        if (mMainFrame.getAttachedActivity() != null && mMainFrame.getAttachedActivity() != sender)
        {
            Activity replaced = mMainFrame.getAttachedActivity();
            for (ILifecycleEventListener listener : mLifecycleEventList)
                listener.onDestroy(replaced);
        }

        // Read only once, so a later onCreate from another activity keeps the first language.
        if (mLanguage == null)
        {
            mLanguage = sender.getResources().getConfiguration().locale.getLanguage();
        }
        // Listeners that query the main form during their onCreate see sender already attached.
        mMainFrame.setAttachedActivity(sender);

        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onCreate(sender, savedInstanceState);
    }
        
    /**
     * Only the attached activity tears things down: listeners hear onDestroy first, then the
     * activity is detached and the current document is closed.
     */
    protected void onDestroy (Activity sender)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return;
        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onDestroy(sender);
        mMainFrame.setAttachedActivity(null);
        if (mFileDescriptor != null)
        {
            // Starts a save-and-close; closeAllDocuments then closes without saving if a
            // descriptor is still set at that point.
            closeAndSavePreDocument();
        }
        closeAllDocuments();
    }
    
    public void onPause (Activity sender)
    {
        // Calls from any activity other than the attached one are ignored.
        if (mMainFrame.getAttachedActivity() != sender)
            return;
        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onPause(sender);
    }
        
    public void onResume (Activity sender)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return;
        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onResume(sender);

        // Precondition: onCreate has run before, since mLanguage is dereferenced here.
        String lang = sender.getResources().getConfiguration().locale.getLanguage();
        if (!mLanguage.equals(lang))
        {
            
            mLanguage = lang;
        }
    }

    public void onStart (Activity sender)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return;
        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onStart(sender);
    }

    protected void onStop (Activity sender)
    {
        // Forwarded to listeners only when sender is the attached activity.
        if (mMainFrame.getAttachedActivity() != sender)
            return;
        for (ILifecycleEventListener listener : mLifecycleEventList)
            listener.onStop(sender);

        if (mDocViewer.getDocument() != null)
        {
            if (mDocViewer.getDocument().getDocumentInfo() != null)
            {
                boolean mFileCanModify;
            	mFileCanModify = mDocViewer.getDocument().getFileDescriptor().mFileCanModify;
            }
        }

    }

    public void onConfigurationChanged (Activity sender, Configuration newConfig)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return;

    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Document控制">
    private void closeAllDocuments ()
    {
        // Closes the current document without saving when a descriptor is set; with none set, no
        // close is requested.
        if (mFileDescriptor != null)
        {
            _closeDocument(mFileDescriptor.mFileId, false);
            return;
        }
        mMainFrame.getAttachedActivity();
    }
    
    void closeAndSavePreDocument ()
    {
        // The descriptor is copied first because the close callback may clear mFileDescriptor.
        DM_FileDescriptor fileDescriptor = mFileDescriptor;
        if (fileDescriptor == null)
            return;

        DM_Document doc = mDocViewer.getDocument();
        if ((doc != null && doc.isOpened()) &&
            doc.isModified() &&
            !doc.canModifyFile() &&
            doc.canSaveAsFile() &&
            doc.getFileDescriptor().mFileId.equals(fileDescriptor.mFileId))
        {
            int saveOp = DM_FileDescriptor.OP_SAVE;
        }

        // Saves and closes by the id of the descriptor captured above.
        _closeDocument(fileDescriptor.mFileId, true);
    }

    @Override
    public void closeAndSaveDocument (String fileId)
    {
        _closeDocument(fileId, true);
    }

    @Override
    public void closeDocument (String fileId)
    {
        _closeDocument(fileId, false);
    }

    /**
     * Unlike the public variants, this issues the release and the new open back to back without
     * waiting, and uses the caller's fileId instead of a random one.
     */
    void closeAndOpenDocument (String filePath, String fileId, int layout)
    {
        // Nothing happens without an attached activity.
        if (mMainFrame.getAttachedActivity() == null)
            return;

        if (mFileDescriptor != null)
        {
            _releaseDocument(mFileDescriptor.mFileId);
        }

        DM_FileDescriptor fileDescriptor = new DM_FileDescriptor();
        // Made current before _openDocument so its staleness check passes; if the release callback
        // runs later and fileId equals the released id, that callback clears this new descriptor.
        mFileDescriptor = fileDescriptor;
        fileDescriptor.mLayout = layout;
        fileDescriptor.mFileId = fileId;
        fileDescriptor.mFilePath = filePath;
        fileDescriptor.mFileCanModify = true;
        fileDescriptor.mDocOpenType = 1;
        _openDocument(fileDescriptor);
    }

    @Override
    public int openDocument (DM_FileDescriptor fileDescriptor)
    {
        // Returns 9 when no activity is attached and 0 otherwise, including when the path is
        // already current; open failures arrive later through openDocumentFailed.
        Activity parentActivity = mMainFrame.getAttachedActivity();

        if (parentActivity == null)
            return 9;

        // Paths are compared with equals, so the current descriptor's path must be non-null; a
        // matching path counts as already open even while that open is still pending.
        if (mFileDescriptor != null && mFileDescriptor.mFilePath.equals(fileDescriptor.mFilePath))
        {
            
            return 0;
        }

        if (mFileDescriptor != null)
        {
            // The save-and-close of the previous document is requested before the new descriptor
            // becomes current.
            closeAndSavePreDocument();
        }

        mFileDescriptor = fileDescriptor;
        _openDocument(fileDescriptor);
        return 0;
    }

    @Override
    public int openDocument (DM_FileDescriptor fileDescriptor, IAppTaskResult<DM_Document, Integer, Integer> callback)
    {
        Activity parentActivity = mMainFrame.getAttachedActivity();

        if (parentActivity == null)
            return 9;

        // For the same path the callback gets success at once with a null document, so callers
        // cannot rely on receiving a document here.
        if (mFileDescriptor != null && mFileDescriptor.mFilePath.equals(fileDescriptor.mFilePath))
        {

            if (callback != null)
                callback.onResult(true, null, 0, 0);
            return 0;
        }

        if (mFileDescriptor != null)
        {
            closeAndSavePreDocument();
        }

        mFileDescriptor = fileDescriptor;
        _openDocument(fileDescriptor, new AppTaskResult() {
            public void handleResult(boolean success, DM_Document doc, Integer earg1, Integer earg2) {

                // The callback variant of _openDocument leaves clearing on failure to this caller;
                // openDocumentFailed is not called on this path.
                if (!success)
                {
                    Display.this.mFileDescriptor = null;
                }
                if (callback != null)
                    callback.onResult(success, success ? doc : null, earg1, earg2);
            }

            @Override
            public void onResult(boolean success, Object doc, Object earg1, Object earg2) {
                handleResult(success, (DM_Document) doc, (Integer) earg1, (Integer) earg2);
            }
        });
        return 0;
    }

    public void openDocumentFailed (DM_FileDescriptor fileDescriptor, int error, int earg2)
    {
        mMainFrame.getAttachedActivity();

        // Passes the descriptor and both codes to the app's event manager.
        App.instance().getEventManager().onDocumentOpenFailed(fileDescriptor, error, earg2);
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="返回Activity">
    public boolean onKeyDown (Activity sender, int keyCode, KeyEvent event)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return false;

        // Only the first back press from the attached activity (repeat count 0) is consumed;
        // held-key repeats and other keys return false so the activity handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            backToPrevActivity();
            return true;
        }

        return false;
    }

    @Override
    public void backToPrevActivity ()
    {
        // With a modified document open this returns before anything is closed; otherwise the
        // document is marked to be discarded and closed without saving.
        if (mFileDescriptor != null && mMainFrame.getAttachedActivity() != null)
        {
            if (mDocViewer.getDocument() != null) {
                if (mDocViewer.getDocument().isModified()) {
                    return;
                }
                // Marks the viewer document's own descriptor, which may be a different object from
                // mFileDescriptor.
                mDocViewer.getDocument().getFileDescriptor().mDocSaveOp = DM_FileDescriptor.OP_DISCARD;
            }
        }
        // Also reached with no descriptor or no attached activity; closeAllDocuments then closes
        // only if a descriptor is set.
        closeAllDocuments();
    }

    public boolean onPrepareOptionsMenu (Activity sender, Menu menu)
    {
        if (mMainFrame.getAttachedActivity() != sender)
            return false;
        // The menu is offered only for the attached activity while the viewer holds a document.
        if (mDocViewer.getDocument() != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    //</editor-fold>
    
    protected void onActivityResult (Activity sender, int requestCode, int resultCode, Intent data)
    {
        mMainFrame.getAttachedActivity();

    }

    @Override
    public void onIdleForALongTime ()
    {
        // The interaction timer is restarted whether or not the viewer's document matches the
        // current descriptor.
        if (mDocViewer.getDocument() != null && mFileDescriptor != null &&
                mFileDescriptor == mDocViewer.getDocument().getFileDescriptor())
        {
            App.instance().getEventManager().triggerInteractTimer();
        }
        else
            App.instance().getEventManager().triggerInteractTimer();
    }
    
    @Override
    public void onCannotHandledError (int error)
    {
        // The current document is closed without saving; the error code is not inspected.
        closeAllDocuments();
    }
    //</editor-fold>

    private SignVerticalCallBack signVerticalCallBack;

    public void setSignVerticalCallBack(SignVerticalCallBack signVerticalCallBack) {
        this.signVerticalCallBack = signVerticalCallBack;
    }

    /**
     * Same setup as the no-argument constructor, except the main form is built with viewGroup
     * instead of the pad check.
     */
    public Display(ViewGroup viewGroup) {
        mState = 1;
        mLifecycleEventList = new ArrayList< ILifecycleEventListener >();
        mStateChangeEventList = new ArrayList< IDisplayListener >();

        mContext = App.instance().getApplicationContext();
        mDocMgr = IDM_DocManager.Factory.newInstance(this);
        mDocViewer = IDV_DocViewer.Factory.newInstance(this, mContext);

        mMainFrame = new MainForm(mContext, viewGroup);

        mMainFrame.addDocView((DV_DocViewer)mDocViewer.getRootLayout());
    }

    @Override
    public MainForm getMainFrame() {
        return mMainFrame;
    }

    @Override
    public void closeAndOpenDocument(final String docPath, final boolean onlyreadfile, final int layout) {
        Activity parentActivity = mMainFrame.getAttachedActivity();

        if (parentActivity == null)
            return;

        if (this.mFileDescriptor != null) {
            _releaseDocument(mFileDescriptor.mFileId, new AppTaskResult() {
                public void handleResult(boolean result, DM_Document earg0, Integer earg1, Integer earg2) {
                    if (result){
                        mFileDescriptor = new DM_FileDescriptor();
                        mFileDescriptor.mFileId = AppDmUtil.randomUUID("");
                        // The new random id is passed to Constant.setmFileId before the open
                        // starts.
                        Constant.setmFileId(mFileDescriptor.mFileId);
                        mFileDescriptor.mFilePath = docPath;
                        // onlyreadfile true yields mFileCanModify false.
                        mFileDescriptor.mFileCanModify = !onlyreadfile;
                        mFileDescriptor.mDocOpenType = 1;
                        mFileDescriptor.mLayout = layout;

                        // Passing the field itself makes the reference check in _openDocument pass
                        // unless another request replaces the descriptor first.
                        _openDocument(mFileDescriptor);
                    }
                }

                @Override
                public void onResult(boolean result, Object earg0, Object earg1, Object earg2) {
                    handleResult(result, (DM_Document) earg0, (Integer) earg1, (Integer) earg2);
                }
            });
        } else {
            mFileDescriptor = new DM_FileDescriptor();
            mFileDescriptor.mFileId = AppDmUtil.randomUUID("");
            Constant.setmFileId(mFileDescriptor.mFileId);
            mFileDescriptor.mFilePath = docPath;
            mFileDescriptor.mFileCanModify = !onlyreadfile;
            mFileDescriptor.mDocOpenType = 1;
            mFileDescriptor.mLayout = layout;

            _openDocument(mFileDescriptor);
        }

    }

    @Override
    public void closeAndOpenDocument(final String docPath, final boolean onlyreadfile, final int layout,final IAppTaskResult<DM_Document, Integer, Integer> callback) {
        Activity parentActivity = mMainFrame.getAttachedActivity();

        if (parentActivity == null)
            return;

        if (this.mFileDescriptor != null) {
            _releaseDocument(mFileDescriptor.mFileId, new AppTaskResult() {
                public void handleResult(boolean result, DM_Document earg0, Integer earg1, Integer earg2) {
                    // When the release fails, nothing is opened and callback receives the failure.
                    if (result){
                        mFileDescriptor = new DM_FileDescriptor();
                        mFileDescriptor.mFileId = AppDmUtil.randomUUID("");
                        String id = mFileDescriptor.mFileId;
                        Constant.setmFileId(mFileDescriptor.mFileId);
                        mFileDescriptor.mFilePath = docPath;
                        mFileDescriptor.mFileCanModify = !onlyreadfile;
                        mFileDescriptor.mDocOpenType = 1;
                        mFileDescriptor.mLayout = layout;
                        _openDocument(mFileDescriptor, new AppTaskResult() {
                            public void handleResult(boolean result, DM_Document doc, Integer earg1, Integer earg2) {
                                if (!result)
                                {
                                    Display.this.mFileDescriptor = null;
                                }
                                if (callback != null){
                                    callback.onResult(result,result ? doc : null, earg1, earg2);
                                }
                            }

                            @Override
                            public void onResult(boolean result, Object doc, Object earg1, Object earg2) {
                                handleResult(result, (DM_Document) doc, (Integer) earg1, (Integer) earg2);
                            }
                        });
                    } else if (callback != null) {
                        callback.onResult(false, null, earg1, earg2);
                    }
                }

                @Override
                public void onResult(boolean result, Object earg0, Object earg1, Object earg2) {
                    handleResult(result, (DM_Document) earg0, (Integer) earg1, (Integer) earg2);
                }
            });
        } else {
            // With no current file the open starts at once, without any release.
            mFileDescriptor = new DM_FileDescriptor();
            mFileDescriptor.mFileId = AppDmUtil.randomUUID("");
            Constant.setmFileId(mFileDescriptor.mFileId);
            mFileDescriptor.mFilePath = docPath;
            mFileDescriptor.mFileCanModify = !onlyreadfile;
            mFileDescriptor.mDocOpenType = 1;
            mFileDescriptor.mLayout = layout;
            _openDocument(mFileDescriptor, new AppTaskResult() {
                public void handleResult(boolean result, DM_Document doc, Integer earg1, Integer earg2) {
                    if (!result)
                    {
                        Display.this.mFileDescriptor = null;
                    }
                    if (callback != null){
                        callback.onResult(result,result ? doc : null, earg1, earg2);
                    }
                }

                @Override
                public void onResult(boolean result, Object doc, Object earg1, Object earg2) {
                    handleResult(result, (DM_Document) doc, (Integer) earg1, (Integer) earg2);
                }
            });
        }
    }

}
