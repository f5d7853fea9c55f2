/*
 * Keeps the list of open documents for one display and passes document lifecycle events on to
 * registered listeners. Opening fetches the viewer from the display on first use, announces
 * will-open, asks the viewer to open, and adds the returned document to the list; the viewer's
 * completion then reports the document as opened or drops it. Both close paths look the document
 * up by file id, announce will-close, and let the viewer save and close; its completion removes
 * the document, clears the viewer's document, answers the caller, then announces closed.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.manager;

import com.nj.wellsign.young.verticalScreen.hq.display.IDisplay;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDM_DocManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;

import java.util.ArrayList;

public class DM_DocMgr implements IDM_DocManager{
	
    /**
     * Fetched from the display in openDocument; the close methods reach it only after getDocument
     * finds a listed document, and documents are listed only by openDocument.
     */
    DV_DocViewer   mDocViewer;
    IDisplay   mRead;
      
	ArrayList<DM_Document> mDocuments = new ArrayList<DM_Document>();
	/**
	 * Duplicates are allowed, so a listener registered twice is notified twice and needs two
	 * unregister calls.
	 */
	ArrayList<IDocEventListener> mDocEventListeners = new ArrayList<IDocEventListener>();
	  
	public DM_DocMgr(IDisplay display)
	{
	    mRead = display;
	}
	
	@Override
	public void closeAndSaveDocument(final String fileId, final IAppTaskResult<DM_Document, Integer, Integer> callback) {
	    final DM_Document doc = getDocument(fileId);
	    // An unknown id answers the caller at once with failure, a null document and zeros, and no
	    // listener is told anything.
	    if(doc==null)
	    {
	        if(callback!=null) callback.onResult(false, null, 0, 0);
	        return;
	    }
	    
	    // Listeners hear about the close before the save starts. They are passed the looked-up
	    // doc.
	    onDocumentWillClose(doc);
	    // Marking the document modified before the save is the one step closeDocument does not
	    // take; setModified also fires the app's modified event when the flag changes.
	    doc.setModified(true);
	    mDocViewer.saveAndCloseDocument(fileId,new AppTaskResult<DM_Document, Integer, Integer>(){

            @Override
            public void onResult(boolean result, DM_Document data1,
                    Integer data2, Integer data3) {
                String mFileId = doc.getFileDescriptor().mFileId;
                // The document is dropped and the viewer cleared whatever the result, so a failed
                // save still leaves the document unlisted; the caller hears the outcome before the
                // listeners do.
                mDocuments.remove(doc);
                mDocViewer.setDocument(null, null);
                if(callback!=null) callback.onResult(result, data1, data2, data3);
                onDocumentClosed(data1, data2, data3);
            }
        
        });
	}

	
	@Override
	public void closeDocument(final String fileId, final IAppTaskResult<DM_Document, Integer, Integer> callback) {
        final DM_Document doc = getDocument(fileId);
        if(doc==null)
        {
            if(callback!=null) callback.onResult(false, null, 0, 0);
            return;
        }
        
        onDocumentWillClose(doc);
        mDocViewer.saveAndCloseDocument(fileId,new AppTaskResult<DM_Document, Integer, Integer>(){

            @Override
            public void onResult(boolean result, DM_Document data1,
                    Integer data2, Integer data3) {
                String mFileId = doc.getFileDescriptor().mFileId;
                mDocuments.remove(doc);
                mDocViewer.setDocument(null, null);
                if(callback!=null) callback.onResult(result, data1, data2, data3);
                onDocumentClosed(data1, data2, data3);
            }
        
        });
	}

	/**
	 * Linear scan that returns the first document whose descriptor id equals fileId, or null when
	 * none matches.
	 */
	public DM_Document getDocument(String fileId) {
        for(DM_Document doc : mDocuments)
        {
            String mFileId = doc.getFileDescriptor().mFileId;
            
            if(doc.getFileDescriptor().mFileId.equals(fileId))
            {
                String mFileId1 = doc.getFileDescriptor().mFileId;
                return doc;
            }
        }
        return null;
	}

    /**
     * data2 and data3 arrive from the viewer as Integer and are unboxed here, so they must not be
     * null.
     */
    public void onDocumentClosed(DM_Document data1, int data2,
            int data3) {
        for(IDocEventListener listener : mDocEventListeners) listener.onDocumentClosed(data1, data2, data3);
    }

	
    public void onDocumentOpened(DM_Document data1, int data2,
            int data3) {
        for(IDocEventListener listener : mDocEventListeners) listener.onDocumentOpened(data1, data2, data3);
    }

    public void onDocumentWillClose(DM_Document data1) {
        for(IDocEventListener listener : mDocEventListeners) listener.onDocumentWillClose(data1);
    }

    public void onDocumentWillOpen(DM_FileDescriptor data1) {
        for(IDocEventListener listener : mDocEventListeners) listener.onDocumentWillOpen(data1);
    }

    @Override
	public void openDocument(final DM_FileDescriptor fileDesc, final IAppTaskResult<DM_Document, Integer, Integer> callback) {
        // The first open binds the viewer; later opens reuse it.
        if(mDocViewer==null) mDocViewer = (DV_DocViewer) mRead.getDocViewer();
        onDocumentWillOpen(fileDesc);
        
        DM_Document doc = mDocViewer.openDocument(fileDesc, new AppTaskResult<DM_Document, Integer, Integer>(){
             @Override
            public void onResult(boolean result, DM_Document data1,
                    Integer data2, Integer data3) {
               // On failure the caller gets a null document even if the viewer supplied one, and
               // listeners hear nothing.
               if(callback!=null) callback.onResult(result, result ? data1:null, data2, data3);
               
               if(result)
                   onDocumentOpened(result ? data1:null, data2, data3);        
               else
               {
                   String mFileId1 = data1.getFileDescriptor().mFileId;                   
                   mDocuments.remove(data1);
               }
            }});

        String mFileId = doc.getFileDescriptor().mFileId;
        // The document is listed as soon as the viewer returns it, before the open completes, so
        // getDocument can find it while it is still loading.
        mDocuments.add(doc);
        
	}
	

    @Override
    public void registerDocEventListener(IDocEventListener listener) {
        mDocEventListeners.add(listener);
    }

    @Override
    public void unregisterDocEventListener(IDocEventListener listener) {
        mDocEventListeners.remove(listener);
    }

}
