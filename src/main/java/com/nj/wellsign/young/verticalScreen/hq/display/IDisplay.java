/*
 * Contract for the reader's top-level controller, which hands out the document manager, the viewer
 * and the main form. It exposes an integer state through changeState and getState, with
 * registration of IDisplayListener objects, and registration of ILifecycleEventListener objects.
 * Documents open by descriptor, either plainly returning an int or also reporting through an
 * IAppTaskResult callback typed on DM_Document and two Integers. They close by path, optionally
 * saving or reopening. Errors the caller cannot handle are passed back by code through
 * onCannotHandledError.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDM_DocManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.ILifecycleEventListener;

public abstract interface IDisplay {

	public abstract void init();

	public abstract IDM_DocManager getDocMgr();

	public abstract IDV_DocViewer getDocViewer();

	public abstract IMainForm getMainFrame();

	public abstract void changeState(int state);

	public abstract int getState();

	public abstract boolean registerStateChangeListener(IDisplayListener listener);

	public abstract boolean unregisterStateChangeListener(IDisplayListener listener);

	public abstract void backToPrevActivity();

	public abstract int openDocument(DM_FileDescriptor fileDescriptor);
	
	public abstract int openDocument(DM_FileDescriptor fileDescriptor, IAppTaskResult<DM_Document, Integer, Integer> callback);

	public abstract void closeDocument(String path);

	public abstract void closeAndSaveDocument(String path);

	public abstract void closeAndOpenDocument(String path, boolean isAddToHistory, int fileSource);

	public abstract void closeAndOpenDocument(String path, boolean isAddToHistory, int fileSource, IAppTaskResult<DM_Document, Integer, Integer> callback);

	public abstract boolean registerLifecycleListener(ILifecycleEventListener listener);

	public abstract boolean unregisterLifecycleListener(ILifecycleEventListener listener);

	public abstract void onCannotHandledError(int errorCode);
}
