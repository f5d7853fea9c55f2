package com.nj.wellsign.young.verticalScreen.hq.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.app.AlertDialog;
import kotlin.ranges.IntRange;
import com.nj.wellsign.young.wellsignsdk.adapter.ListViewSignInfoAdapter;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider;

import com.alibaba.fastjson2.JSON;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SignObjectRequestUtil;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BatchUpdateObjectRequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.HqFormHandler;
import com.nj.wellsign.young.wellsignsdk.Util.ReaderViewHelpUtil;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormSealInfo;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.jtar.data.undo.UndoManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageContainer;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.HQ_OverlayView;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import app.http.HttpCallback;
import okhttp3.Call;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEventListener;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.FormActionCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.GridChangeAndSaveCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.OpenFileCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsFormCloneable;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsFormCopyable;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsImageCloneable;

import com.nj.wellsign.young.quill.GraphicsEditText;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.InputListener;
import com.nj.wellsign.young.quill.form.GraphicsFormImage;
import com.nj.wellsign.young.quill.form.GraphicsFormSignature;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormEngine;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormTouchCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.SignAreaTouchCallback;
import com.nj.wellsign.young.wellsignsdk.adapter.HqFormQuickInputPageAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEngine;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent;
import com.nj.wellsign.young.wellsignsdk.Util.popuwindow.FormQuickInputWindowUtil;
import com.nj.wellsign.young.wellsignsdk.entrance.DeleteRepeatHqFormCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.DeleteSavedCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.FormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.MiniZoomCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.SavedMoveCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;
import com.nj.wellsign.young.wellsignsdk.listener.ShowRidingSealListener;
import com.nj.wellsign.young.wellsignsdk.listener.SwitchFileListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's PDF view: it shows a document through the viewer (Display, its DV_DocViewer and page
 * container) and the handwriting layer above the pages (HandWriterView), and keeps the document's
 * MuPDF handle, page count, file path and the SQLCipher store of its sign objects.
 */
public class WSPDFView extends RelativeLayout {

    /** Told when the page shown changes. */
    public interface HQPageIndexChangedCallback {
        void onPageIndexChanged(int pageIndex);
    }

    /** Told of the solidify progress and result and of page changes (with the page count). */
    public interface PDFViewCallback {
        void onSolidResult(boolean success, int errorCode);

        void onSolidProgress(int page);

        void onPageIndexChanged(int pageIndex, int totalPage);
    }

    /** The store of the signed files and their sign objects. */
    public SDKODBHelper mDbHelper;
    /** The signatures found in the open document. */
    public List<SignInfo> signInfoList = new ArrayList<>();
    public GridChangeAndSaveCallback gridChangeAndSaveCallback;

    private IDisplay read;
    private Document pdfDocument;
    private String filePath;
    private int totalPageNum;
    private int inputPasswordTimes;
    private OpenFileCallBack openFileCallBack;
    private PDFViewEventListener pdfViewEventListener;
    /** How the file is read (the descriptor's open type). */
    private int readerType;
    public PDFViewCallback pdfViewCallback;
    public FormActionCallback formActionCallback;
    private PDFViewEngine pdfViewEngine;
    private MiniZoomCallback miniZoomCallback;
    private SavedMoveCallback savedMoveCallback;
    private DeleteSavedCallback deleteSavedCallback;
    private DeleteRepeatHqFormCallBack deleteRepeatHqFormCallBack;
    private ShowRidingSealListener showRidingSealListener;
    private SwitchFileListener switchFileListener;
    private HqFormHandler.OnFormSettingsClickListener onFormSettingsClickListener;
    private HqFormHandler.OnSignGridCloneClickListener onSignGridCloneClickListener;
    private AlertDialog thumbnailDialog;
    private HqFormTouchCallback hqFormTouchCallback;
    private SignAreaTouchCallback signAreaTouchCallback;
    private HqFormEngine hqFormEngine;
    // what the open quick-input windows were given: a picture picked through them is told to their rows
    private FormImageChangeSubject hqFormImageChangeSubject;
    private FormQuickInputWindowUtil formQuickInputWindowUtil;
    // the selected object's actions (showGraphicsToolBar)
    private LinearLayout graphicsToolBar;

    public WSPDFView(Context context) {
        this(context, null);
    }

    public WSPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        App.instance().setApplicationContext(context.getApplicationContext());
        mDbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        // the viewer puts its document view into this child (MainForm looks it up by id)
        RelativeLayout docViewLayout = new RelativeLayout(context);
        docViewLayout.setId(R.id.read_docview_ly);
        addView(docViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // a sign grid placed or grown (file, page, rows, columns): marked changed and told to the app, as the grid's own edits are
        gridChangeAndSaveCallback = (fileId, pageIndex, row, column, saveToServer) -> {
            SDKOHelpUtil.setGridChange(fileId);
            HandWriterView handWriterView = getHandWriteView();
            SDKOHelpUtil.sendMultiGridEditBroadcast(getContext(), pageIndex, handWriterView != null && handWriterView.checkGridAutoTime());
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCallbacks(getHandWriteView());
    }

    // ---- what the viewer's callbacks reach through the view ----

    static IDisplay getRead(WSPDFView view) {
        return view.read;
    }

    static Context getContext2(WSPDFView view) {
        return view.getContext();
    }

    static int getInputPasswordTimes(WSPDFView view) {
        return view.inputPasswordTimes;
    }

    static void setInputPasswordTimes(WSPDFView view, int times) {
        view.inputPasswordTimes = times;
    }

    static HandWriterView getHandWriteView2(WSPDFView view) {
        return view.getHandWriteView();
    }

    static Document getPdfDocument(WSPDFView view) {
        return view.pdfDocument;
    }

    static OpenFileCallBack getOpenFileCallBack(WSPDFView view) {
        return view.openFileCallBack;
    }

    static DV_PageContainer getPageContainer(WSPDFView view) {
        HandWriterView handWriterView = view.getHandWriteView();
        return handWriterView == null ? null : handWriterView.pageContainer;
    }

    static String getFilePath(WSPDFView view) {
        return view.filePath;
    }

    static void setFilePath(WSPDFView view, String path) {
        view.filePath = path;
    }

    static int getTotalPageNum(WSPDFView view) {
        return view.totalPageNum;
    }

    static void setTotalPageNum(WSPDFView view, int count) {
        view.totalPageNum = count;
    }

    static ViewGroup getLayout(WSPDFView view) {
        return view;
    }

    /** Opens the MuPDF handle of the view's file (with the current password) and counts its pages. */
    static void runInitMupdfDocument(WSPDFView view) {
        if (view.pdfDocument != null) {
            view.pdfDocument.destroy();
        }
        Document document = Document.openDocument(view.filePath);
        if (document.needsPassword()) {
            document.authenticatePassword(Constant.pdfPassword);
        }
        view.pdfDocument = document;
        view.totalPageNum = document.countPages();
    }

    /**
     * Opens a local file in the view: the viewer of the file's id shows it inside layout, and the
     * result (0 or the viewer's error code) goes to callBack.
     */
    static void runOpenFile(WSPDFView view, String path, String password, ViewGroup layout, OpenFileCallBack callBack) {
        view.openFileCallBack = callBack;
        view.filePath = path;
        Constant.pdfPassword = password == null ? "" : password;
        view.read = view.displayOf(layout);
        view.openFile(path);
    }

    /** Opens the file of a signed-file record again, at the page given. */
    static void callReOpenFile(WSPDFView view, int pageIndex, SignFileInfo info, WSCallBack callBack) {
        view.filePath = info.getLocalFilePath();
        DM_FileDescriptor descriptor = view.descriptorOf(info.getLocalFilePath());
        view.read = view.displayOf(view);
        view.read.openDocument(descriptor, new PasswordPromptResult(view, info, pageIndex, callBack));
    }

    /** The handwriting layer of the opened file: a page for each of the file's pages with their stored objects. */
    static void setUpLayer(WSPDFView view, HandWriterView handWriterView) {
        handWriterView.setMuPdfDocument(view.pdfDocument);
        handWriterView.loadAllSignObject();
        // with a page for each of the file's pages, the layer reads and draws the shown ones once their sizes
        // are known (the strokes read back were drawn at the next touch only), picturing strokes from the app's pool
        handWriterView.setBitmapPool(com.bumptech.glide.Glide.get(view.getContext()).getBitmapPool());
        handWriterView.setPageSizeTaskCallback();
    }

    /** After a switch to another file: MuPDF handle, handwriting layer, page and the caller told. */
    static void callSwitchSuccess(WSPDFView view, int pageIndex, SignFileInfo info, WSCallBack callBack) {
        runInitMupdfDocument(view);
        HandWriterView handWriterView = view.getHandWriteView();
        if (handWriterView != null) {
            setUpLayer(view, handWriterView);
        }
        view.getSignInfo();
        view.jumpToPage(pageIndex);
        if (view.switchFileListener != null) {
            view.switchFileListener.onFileChange(info.getSequenceId());
        }
        if (callBack != null) {
            callBack.result(true, new WSResult(0, null, info.getSequenceId()));
        }
    }

    /**
     * Opens the first of the downloaded signed files (their sign objects are in the store); the
     * others stay in the store for a later switch.
     */
    static void callUpdateSignObjectAndOpen(WSPDFView view, List<SignFileInfo> signFiles, int index, WSCallBack callBack) {
        if (signFiles == null || index >= signFiles.size()) {
            if (callBack != null) {
                callBack.result(false, new WSResult(6, "错误参数"));
            }
            return;
        }
        SignFileInfo info = signFiles.get(index);
        Constant.SDKO_FILE_ID = info.getSequenceId();
        // the sign objects of the files that need it (the other parties' areas and signatures) are fetched first
        BatchUpdateObjectRequestUtil.batchUpdateSignObject(view.mDbHelper, signFiles, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                if (success) {
                    callReOpenFile(view, 0, info, callBack);
                } else if (callBack != null) {
                    callBack.result(false, new WSResult(3, "签字对象获取失败"));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** The viewer of the present file inside layout, attached to the view's activity (it opens nothing without one). */
    private IDisplay displayOf(ViewGroup layout) {
        IDisplay display = App.instance().getRead(layout, Constant.SDKO_FILE_ID);
        if (display instanceof Display && getContext() instanceof Activity
                && ((Display) display).getMainFrame().getAttachedActivity() == null) {
            ((Display) display).onCreate((Activity) getContext(), null);
        }
        // the handwriting layer is the overlay the viewer holds above its page container (children 0 and 1);
        // the viewer and the layer are told of each other
        DV_DocViewer docViewer = (DV_DocViewer) display.getDocViewer();
        if (docViewer.getHandwriteView() == null && docViewer.getChildCount() > 1
                && docViewer.getChildAt(0) instanceof DV_PageContainer && docViewer.getChildAt(1) instanceof HQ_OverlayView) {
            HQ_OverlayView overlay = (HQ_OverlayView) docViewer.getChildAt(1);
            DV_PageContainer pageContainer = (DV_PageContainer) docViewer.getChildAt(0);
            overlay.setPageContainer(pageContainer);
            overlay.pdfViewEventListener = pdfViewEventListener;
            docViewer.setHandwriteView(overlay);
            overlay.setDocViewer(docViewer);
            // the layer's touches and new strokes go through an undo manager to the page container, which tells
            // the layer the touched page and adds the strokes to it (the layer drops touches without one)
            UndoManager undoManager = UndoManager.newInstance();
            undoManager.setHandwringListerner(pageContainer);
            overlay.setUndoMgr(undoManager);
            overlay.setOnGraphicsModifiedListener(undoManager);
            applyCallbacks(overlay);
            // a jump (thumbnails, search, signature list) draws the layer again over the pages it shows
            docViewer.registerJumpEventListener(pageContainer::refreshVisiblePages);
            // the viewer's page changes (scroll, jump) go to the reader's page listener
            docViewer.registerPageEventListener(new com.nj.wellsign.young.verticalScreen.hq.doc.IDV_DocViewer.IDvPageEventListener() {
                @Override
                public void onPageVisible(int index) {
                }

                @Override
                public void onPageInvisible(int index) {
                }

                @Override
                public void onCurrentPageChanged(int oldIndex, int newIndex) {
                    if (pdfViewCallback != null) {
                        pdfViewCallback.onPageIndexChanged(newIndex, totalPageNum);
                    }
                }
            });
        }
        return display;
    }

    private DM_FileDescriptor descriptorOf(String path) {
        DM_FileDescriptor descriptor = new DM_FileDescriptor();
        descriptor.mFileId = Constant.SDKO_FILE_ID;
        descriptor.mFilePath = path;
        descriptor.mDocOpenPath = path;
        descriptor.mDocOpenPassword = Constant.pdfPassword;
        descriptor.mDocOpenType = readerType;
        return descriptor;
    }

    // ---- the view ----

    /** Opens (or opens again, e.g. after a password was typed) the file at path in the viewer. */
    public void openFile(String path) {
        filePath = path;
        if (read == null) {
            read = displayOf(this);
        }
        post(new OpenDocumentTask(this, descriptorOf(path), path));
    }

    /** Closes the document in the viewer; with save its changes are written first. */
    public void closeFile(boolean save, WSCallBack callBack) {
        if (read != null && filePath != null) {
            if (save) {
                read.closeAndSaveDocument(Constant.SDKO_FILE_ID);
            } else {
                read.closeDocument(Constant.SDKO_FILE_ID);
            }
        }
        if (pdfDocument != null) {
            pdfDocument.destroy();
            pdfDocument = null;
        }
        if (callBack != null) {
            callBack.result(true, new WSResult(0, "成功"));
        }
    }

    /** Reads the signatures of the open document into signInfoList. */
    public List<SignInfo> getSignInfo() {
        signInfoList = pdfDocument == null ? new ArrayList<SignInfo>() : SDKOHelpUtil.getCommonSignInfoList(pdfDocument);
        return signInfoList;
    }

    private DV_DocViewer getDocViewer() {
        return read == null ? null : (DV_DocViewer) read.getDocViewer();
    }

    /** The handwriting layer over the pages (the page container's overlay). */
    public HQ_OverlayView getHandWriteView() {
        DV_DocViewer docViewer = getDocViewer();
        return docViewer == null ? null : (HQ_OverlayView) docViewer.getHandwriteView();
    }

    public void setPdfViewEventListener(PDFViewEventListener listener) {
        this.pdfViewEventListener = listener;
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            handWriterView.pdfViewEventListener = listener;
        }
    }

    /** Where a toolbar is placed across the width; subclasses may wrap it into the container. */
    public int normalizeToolbarOffsetX(int rawOffsetX, int containerWidth) {
        return rawOffsetX;
    }

    public int getCurrentPageIndex() {
        DV_DocViewer docViewer = getDocViewer();
        return docViewer == null ? 0 : docViewer.getCurrentPageIndex();
    }

    public int getCurrentFilePageCount() {
        return totalPageNum;
    }

    public DV_PageView getCurrentPageView() {
        DV_DocViewer docViewer = getDocViewer();
        return docViewer == null ? null : (DV_PageView) docViewer.getPageView(getCurrentPageIndex());
    }

    /** The MuPDF page of the given index of the open document. */
    public Page getPdfPage(int pageIndex) {
        return pdfDocument.loadPage(pageIndex);
    }

    /** The MuPDF page shown now. */
    public Page getCurrentPage() {
        return getPdfPage(getCurrentPageIndex());
    }

    /** The centre of the screen in the shown page's document coordinates. */
    public PointF getPdfCenterPosition() {
        PointF point = new PointF(getWidth() / 2f, getHeight() / 2f);
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null) {
            int pageIndex = getCurrentPageIndex();
            docViewer.docViewerToPageViewPoint(pageIndex, point);
            docViewer.pageViewToDocPoint(pageIndex, point);
        }
        return point;
    }

    public void jumpToPage(int pageIndex) {
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null) {
            docViewer.jumpToPage(pageIndex, 0, 0, false);
        }
    }

    /** Shows the page with the rectangle (document coordinates, y down) at the top left. */
    public void jumpToPageKeepingScale(int pageIndex, RectX rect) {
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null) {
            docViewer.jumpToPageWithDocPoint(pageIndex, rect.getX(), rect.getY(), false);
        }
    }

    public void slideNextPage() {
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null) {
            docViewer.slideToNextPage();
        }
    }

    public void slidePreviousPage() {
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null) {
            docViewer.slideToPreviousPage();
        }
    }

    /**
     * Shows another file of the store: the present file's sign objects are saved first, then the
     * file of fileId opens at pageIndex (asking for its password when it has one).
     */
    public void switchFile(String fileId, int pageIndex, WSCallBack callBack) {
        saveLocalTempSignObject(new SignFileLoadCallBack(this, fileId, callBack, pageIndex));
    }

    /** Whether the pages hold sign objects not saved yet. */
    public boolean haveCacheData() {
        HandWriterView handWriterView = getHandWriteView();
        return handWriterView != null && handWriterView.haveCacheData();
    }

    /** Turns pages the way of the given mode (the page container's modes). */
    public void switchReaderTurnPageMode(int mode) {
        DV_PageContainer container = getPageContainer(this);
        if (container != null) {
            container.switchReaderTurnPageMode(mode);
        }
    }

    /** What the reader may do (the SDK's one permission object). */
    public ReaderPermission getReaderPermission() {
        return Constant.readerPermission;
    }

    public void setReaderPermission(ReaderPermission readerPermission) {
        Constant.readerPermission = readerPermission;
    }

    /**
     * Draws the handwriting layer of the visible pages again. When a commit (an export's) took the new objects the
     * layer had saved, and the store holds the file's committed objects, the layer first reads them as at a reopen:
     * kept as new, the next save would write them again, to be committed under new ids.
     */
    public void refreshView() {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null && handWriterView.pageContainer != null) {
            if (handWriterView.newObjectsStored
                    && DataBaseUtil.getAllTempObjectUnServerSaved(mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId()).isEmpty()
                    && !DataBaseUtil.getSignObjectByFileIdAndSigner(mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId()).isEmpty()) {
                handWriterView.refreshPageImageAndText();
                handWriterView.loadAllSignObject();
            }
            handWriterView.pageContainer.run();
        }
    }

    /**
     * Opens the file again (after pages were added or removed) and shows it: once it is open the handwriting layer
     * has a page for each of the file's pages with their stored objects (as after a switch) and is drawn again, and
     * that redraw tells the layer's reload callback that the reload finished.
     */
    public void reloadView() {
        if (filePath != null) {
            HandWriterView handWriterView = getHandWriteView();
            if (handWriterView != null) {
                handWriterView.reloadFlag = true;
                // as at a switch, the layer's pages go: the file opened again gets a page for each of its pages (not
                // the old count), whose objects and forms are read anew
                handWriterView.clearOldPage();
            }
            final OpenFileCallBack hostCallBack = openFileCallBack;
            openFileCallBack = (success, errorCode) -> {
                openFileCallBack = hostCallBack;
                if (success && handWriterView != null) {
                    handWriterView.loadAllSignObject();
                }
                refreshView();
                if (hostCallBack != null) {
                    hostCallBack.result(success, errorCode);
                }
            };
            // the viewer keeps the document it has open under this path: it is closed first, so the open reads the
            // changed file (its pages) again
            if (read instanceof Display) {
                ((Display) read)._releaseDocument(Constant.SDKO_FILE_ID,
                        new com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult<DM_Document, Integer, Integer>() {
                            @Override
                            public void onResult(boolean closed, DM_Document document, Integer errorCode, Integer extra) {
                                openFile(filePath);
                            }
                        });
            } else {
                openFile(filePath);
            }
        }
    }

    /** Saves the new and changed sign objects of the pages to the local store; the result goes to callBack. */
    public void saveLocalTempSignObject(WSCallBack callBack) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView == null) {
            if (callBack != null) {
                callBack.result(false, new WSResult(6, "错误参数"));
            }
            return;
        }
        handWriterView.saveNewOrChangedSignObject(callBack);
    }

    // ---- opening files the app names ----

    /** Opens a local file of the store (fileId) in the viewer, read the way of readerType. */
    public void openOfflineFile(String fileId, String path, String password, int readerType, OpenFileCallBack callBack) {
        Constant.SDKO_FILE_ID = fileId;
        this.readerType = readerType;
        runOpenFile(this, path, password, this, callBack);
    }

    /**
     * Opens a local file as a file of the store: it is uploaded (the server names its sequenceId), its sign info is
     * fetched and recorded with the local path (SignInfoCallback), then it is shown; the callback gets the sequenceId.
     */
    public void openLocalFile(final String path, final String password, final WSCallBack callBack) {
        SDKORequestUtil.uploadLocalFile(path, password, new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                callBack.result(false, new WSResult(2, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null || returnObject.getCode() != 0) {
                    callBack.result(false, new WSResult(3, returnObject == null ? "服务器出错" : returnObject.getMsg()));
                    return;
                }
                String sequenceId = JSON.parseObject(returnObject.getData().toString()).getString("sequenceId");
                Constant.SDKO_FILE_ID = sequenceId;
                SDKORequestUtil.getFileInfo(Collections.singletonList(sequenceId), null, Constant.signUser, false, false, 0,
                        new SignInfoCallback(WSPDFView.this, callBack, path, password, sequenceId));
            }
        });
    }

    /**
     * Opens the file at index of the remote files whose records are in the store (their info was
     * fetched, their copies are at paths); the others wait there for a switch.
     */
    public void openRemoteFileEx(List<String> fileIds, List<String> passwords, List<String> paths,
                                 List<Boolean> needUpdate, int readerType, int index, WSCallBack callBack) {
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callBack.result(false, new WSResult(5, "授权错误"));
            return;
        }
        this.readerType = readerType;
        // an empty list gives no passwords, as SDKOHelpUtil.generateFilePasswordMap takes it
        if (passwords != null && passwords.isEmpty()) {
            passwords = null;
        }
        List<SignFileInfo> signFiles = new ArrayList<>(fileIds.size());
        for (int i = 0; i < fileIds.size(); i++) {
            SignFileInfo info = DataBaseUtil.findSignFileInfo(mDbHelper, fileIds.get(i), Constant.signUser.getUserId());
            if (info == null) {
                callBack.result(false, new WSResult(6, "错误参数"));
                return;
            }
            info.setLocalFilePath(paths.get(i));
            info.setPassword(passwords == null ? null : passwords.get(i));
            info.setNeedUpdate(needUpdate == null || Boolean.TRUE.equals(needUpdate.get(i)));
            DataBaseUtil.updateFileInfo(mDbHelper, info.getSequenceId(), info);
            signFiles.add(info);
        }
        SDKOHelpUtil.generateFilePasswordMap(fileIds, passwords);
        Constant.pdfPassword = passwords == null || passwords.get(index) == null ? "" : passwords.get(index);
        callUpdateSignObjectAndOpen(this, signFiles, index, callBack);
    }

    /** As above, after the sign objects of the given types were fetched again for the files. */
    public void openRemoteFileEx(final List<String> fileIds, final List<String> passwords, final List<String> paths,
                                 final List<Boolean> needUpdate, final int readerType, final int index,
                                 List<Integer> objectTypes, final WSCallBack callBack) {
        WellSign.updateSignObject(getContext(), fileIds, objectTypes, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                if (success) {
                    openRemoteFileEx(fileIds, passwords, paths, Collections.nCopies(fileIds.size(), false), readerType, index, callBack);
                } else {
                    callBack.result(false, result);
                }
            }

            @Override
            public void onProgress(int progress) {
                callBack.onProgress(progress);
            }
        });
    }

    // ---- pages ----

    /**
     * Removes the pages start..end (from 1) of the open file on the server and downloads the new file over the local
     * one; the caller shows it (reloadView) once it has put the file in place.
     */
    public void deletePage(int start, int end, final WSCallBack callBack) {
        SDKOHelpUtil.deletePage(mDbHelper, start, end, Constant.SDKO_FILE_ID, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                if (success) {
                    totalPageNum = WellSign.getFilePageCount(filePath, Constant.pdfPassword);
                }
                callBack.result(success, result);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** Adds a blank page at index (a negative index removes the last page), after the sign objects are saved. */
    public void appendPage(int index, boolean toEnd, WSCallBack callBack) {
        saveLocalTempSignObject(new AppendPageCallBack(this, index, callBack, toEnd));
    }

    // ---- the handwriting layer's pen ----

    /**
     * 1 pen, 2 eraser, 3 gestures (pages scroll and zoom): the viewer's comment, erase and closed comment modes
     * (the pen takes input and gives its strokes the id of this writing).
     */
    public void setPenType(int penType) {
        DV_DocViewer docViewer = getDocViewer();
        if (docViewer != null && docViewer.getHandwriteView() != null) {
            if (penType == 1) {
                docViewer.openCommentMode();
            } else if (penType == 2) {
                docViewer.changeEraseMode();
            } else {
                docViewer.closeCommentMode();
            }
        }
    }

    public void setPenColor(int color) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            handWriterView.setPenColor(color);
        }
    }

    /** Thickness 1..10, the steps of Constant.PEN_SIZES. */
    public void setPenThick(int thick) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            int step = Math.max(1, Math.min(thick, Constant.PEN_SIZES.length));
            handWriterView.setPenThickness(Constant.PEN_SIZES[step - 1]);
        }
    }

    /** With true only a stylus writes (fingers move the pages). */
    public void setAutoDetectePen(boolean autoDetectPen) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            handWriterView.setOnlyPenInput(autoDetectPen);
        }
    }

    /** Removes the strokes of the shown page. */
    public void clearCurrentPageWriteData() {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null && handWriterView.getPage() != null) {
            handWriterView.getPage().clearAllStrokes();
            refreshView();
        }
    }

    /** Drops the handwriting layer's selection (its frame) of a sign object. */
    public void clearSelectGraphics() {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null && handWriterView.currentSelectedGraphics != null) {
            handWriterView.currentSelectedGraphics.setDrawRect(false);
            handWriterView.currentSelectedGraphics = null;
            refreshView();
        }
    }

    /** Shows the pages of the open file as thumbnails; a tap on one jumps to that page. */
    public void showPdfThumbnail() {
        List<Bitmap> bitmaps = filePath == null ? null : PdfPageBitmapProvider.providePageBitmaps(
                new IntRange(0, Integer.MAX_VALUE), PdfBitmapQuality.Low.INSTANCE, filePath, Constant.pdfPassword);
        if (bitmaps == null) {
            return;
        }
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(pages);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(scrollView).create();
        thumbnailDialog = dialog;
        for (int i = 0; i < bitmaps.size(); i++) {
            final int pageIndex = i;
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setImageBitmap(bitmaps.get(i));
            thumbnail.setAdjustViewBounds(true);
            thumbnail.setContentDescription(String.valueOf(i + 1));
            thumbnail.setOnClickListener(v -> {
                dialog.dismiss();
                jumpToPage(pageIndex);
            });
            pages.addView(thumbnail);
        }
        dialog.show();
    }

    /** Closes the thumbnails of showPdfThumbnail, when shown. */
    public void dismissPdfThumbnail() {
        if (thumbnailDialog != null && thumbnailDialog.isShowing()) {
            thumbnailDialog.dismiss();
        }
        thumbnailDialog = null;
    }

    /** Lists the signatures of the open document; a tap on one jumps to its page. */
    public void showPdfSignInfo() {
        final List<SignInfo> signInfos = getSignInfo();
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ListViewSignInfoAdapter(getContext(), signInfos));
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(listView).create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            jumpToPage(signInfos.get(position).getPageNum());
        });
        dialog.show();
    }

    // ---- sign objects ----

    /** Whether every seal on the pages belongs to the team (or to none). */
    public boolean checkSameTeamSeal(String teamId) {
        HandWriterView handWriterView = getHandWriteView();
        return handWriterView == null || handWriterView.checkSameTeamSeal(teamId);
    }

    public void deleteRidingSeal(String sealId) {
        DataBaseUtil.deleteRidingSealObject(mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), sealId);
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            handWriterView.removeRidingSeal(sealId);
            refreshView();
        }
    }

    /**
     * Moves the riding seal's slices to the top margin ratio (0 at the page's top; the margin ratio
     * of ReaderViewHelpUtil.getRidingSealJson) in the store, and draws the pages again.
     */
    public void updateRidingSeal(String sealId, float ratio) {
        List<SignObject> signObjects = DataBaseUtil.getRidingSealObjectBySealId(mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), sealId);
        for (SignObject signObject : signObjects) {
            RidingSeal2Json ridingSeal = JSON.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
            ridingSeal.setHeightScale(ratio);
            List<Image2Json> slices = ridingSeal.getSliceImgList();
            for (int i = 0; i < slices.size(); i++) {
                Page page = getPdfPage(i);
                float docH = page.getPdfHeight();
                slices.get(i).setCenterY(slices.get(i).isChangeY() ? docH * ratio + slices.get(i).getBitmapHeight() / 2f
                        : (docH - docH * ratio) - slices.get(i).getBitmapHeight() / 2f);
                page.destroy();
            }
            signObject.setLocalContent(JSON.toJSONString(ridingSeal));
        }
        DataBaseUtil.insertOrUpdateRidingSealObject(mDbHelper, signObjects);
        refreshViewImageAndText();
    }

    /** Drops the images, texts and forms of the pages so that they are read again from the store, and draws. */
    public void refreshViewImageAndText() {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null) {
            handWriterView.refreshPageImageAndText();
            refreshView();
        }
    }

    // ---- placing pictures, signatures and seals ----

    /**
     * Puts the picture of json on the shown page's handwriting layer, centred on the visible page
     * centre (document coordinates), width docWidth and the picture's aspect; it is saved with the
     * page's other new images. Returns the placed image, or null without a page.
     */
    GraphicsImage placeImage(Image2Json json, Bitmap bitmap, float docWidth) {
        HandWriterView handWriterView = getHandWriteView();
        DV_PageView pageView = getCurrentPageView();
        if (handWriterView == null || pageView == null || pdfDocument == null || bitmap == null) {
            return null;
        }
        Page page = getCurrentPage();
        float pdfHeight = page.getPdfHeight();
        page.destroy();
        PointF center = getPdfCenterPosition();
        json.setBitmapWidth(Math.round(docWidth));
        json.setBitmapHeight(Math.round(docWidth * bitmap.getHeight() / bitmap.getWidth()));
        // the height its strokes were placed at, which a later resize is measured against
        json.setSignImageHeight4Save(json.getBitmapHeight());
        json.setCenterX(center.x);
        json.setCenterY(center.y);
        json.setAddDate(String.valueOf(System.currentTimeMillis()));
        json.setObjId(BaseUtil.genRandomNum(10));
        if (json.getImgBase64String() == null) {
            json.setImgBase64String(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
        }
        try {
            GraphicsImage image = new GraphicsImage(json, pageView, getContext(), pdfHeight);
            handWriterView.setPageView(pageView);
            handWriterView.add(image);
            return image;
        } catch (java.io.IOException e) {
            android.util.Log.e("WSPDFView", "placeImage", e);
            android.widget.Toast.makeText(getContext(), "图片加载失败", android.widget.Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /** The shown page's width in document units (0 without a document). */
    private float currentPdfWidth() {
        if (pdfDocument == null) {
            return 0;
        }
        Page page = getCurrentPage();
        float width = page.getPdfWidth();
        page.destroy();
        return width;
    }

    /** A picture (image type 5), a third of the page wide. */
    public void insertPicture(Bitmap bitmap) {
        Image2Json json = new Image2Json();
        json.setImageType(5);
        placeImage(json, bitmap, currentPdfWidth() / 3);
    }

    /** A symbol picture, placed as a picture. */
    public void insertEmojiImage(Bitmap bitmap) {
        insertPicture(bitmap);
    }

    /**
     * A signature of a template (image type 4): its picture, its strokes' file, the template id
     * and the template's width in document units (a quarter of the page when none).
     */
    public void insertSign(String imagePath, String bezierPath, String templateId, String tmplSize) {
        Image2Json json = new Image2Json();
        json.setImageType(4);
        json.setImgLocalPath(imagePath);
        json.setSignDataPath(bezierPath);
        json.setTmplId(templateId);
        placeImage(json, BitmapFactory.decodeFile(imagePath), android.text.TextUtils.isEmpty(tmplSize) ? currentPdfWidth() / 4 : Float.parseFloat(tmplSize));
    }

    /** A seal: imageType 1 personal, 2 team (with team and certificate); its physical width in mm. */
    public void insertSeal(String imagePath, String sealId, String sealName, int physicsWidth, String scope,
                           int imageType, String teamId, String certId) {
        Image2Json json = new Image2Json();
        json.setImageType(imageType);
        json.setImgLocalPath(imagePath);
        json.setSealId(sealId);
        json.setSealName(sealName);
        json.setScope(scope);
        json.setTeamId(teamId);
        json.setCertId(certId);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            json.setImgBase64String(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
        }
        placeImage(json, bitmap, WellSign.calculateSealSizeInPdf(currentPdfWidth(), physicsWidth));
    }

    /**
     * A riding seal over all pages: one slice a page at the right edge, linePercent the top margin
     * ratio (ReaderViewHelpUtil.getRidingSealJson), stored as a riding-seal object (type 5), then
     * drawn from the store.
     */
    public void insertRidingSeal(String filePath, String sealId, String sealName, float linePercent,
                                 int physicsWidth, String teamId, String certId) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null || pdfDocument == null || totalPageNum < 2) {
            return;
        }
        List<Bitmap> slices = new ArrayList<>(totalPageNum);
        List<Image2Json> sliceJsons = new ArrayList<>(totalPageNum);
        for (int i = 0; i < totalPageNum; i++) {
            slices.add(BitmapUtil.getSegmentationBitmapByIndex(bitmap, totalPageNum, i));
            Page page = getPdfPage(i);
            ReaderViewHelpUtil.getRidingSealJson(linePercent, physicsWidth, totalPageNum, slices, sliceJsons, i, page);
            page.destroy();
        }
        RidingSeal2Json ridingSeal = new RidingSeal2Json();
        ridingSeal.setObjId(BaseUtil.genRandomNum(10));
        ridingSeal.setSealId(sealId);
        ridingSeal.setSealName(sealName);
        ridingSeal.setTeamId(teamId);
        ridingSeal.setCertId(certId);
        ridingSeal.setSealPhysicsWidth(physicsWidth);
        ridingSeal.setSealPhysicsHeight(physicsWidth);
        ridingSeal.setHeightScale(linePercent);
        ridingSeal.setImgLocalPath(filePath);
        ridingSeal.setImgBase64String(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
        ridingSeal.setSliceImgList(sliceJsons);
        SignObject signObject = new SignObject();
        signObject.setObjType(ServerObjType.SIGN_TYPE_RIDING_SEAL);
        signObject.setObjId(ridingSeal.getObjId());
        signObject.setPageNo(0);
        signObject.setSequenceId(Constant.SDKO_FILE_ID);
        signObject.setContent(sealId);
        signObject.setSignerId(Constant.signUser.getUserId());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setLocalContent(JSON.toJSONString(ridingSeal));
        List<SignObject> list = new ArrayList<>(1);
        list.add(signObject);
        DataBaseUtil.insertOrUpdateRidingSealObject(mDbHelper, list);
        refreshViewImageAndText();
        if (showRidingSealListener != null) {
            showRidingSealListener.onShowRidingSeal();
        }
    }

    // ---- forms ----

    /** Adds or edits a form of the detail on the shown page (HqFormHandler). */
    public void processHqForm(HqFormDetail hqFormDetail) {
        new HqFormHandler(this).processHqFormObject(hqFormDetail);
    }

    /**
     * Fills the form formObjectId of formType with the picture at filePath (the form's content is
     * the path; a seal's team details go into its detail); with fillAll every form of the type
     * still empty takes it too. The forms are saved locally and drawn again.
     */
    public void insertHqFormContent(String formObjectId, int formType, String filePath, HqFormSealInfo sealInfo,
                                    boolean quickInput, boolean fillAll, boolean gridForm) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView == null) {
            return;
        }
        List<GraphicsHqForm> forms = new ArrayList<>();
        GraphicsHqForm target = handWriterView.searchHqForm(formObjectId, formType);
        if (target != null) {
            forms.add(target);
        }
        if (fillAll) {
            for (SignObject signObject : FormHelpUtil.getAllHqFormObject(mDbHelper, Constant.SDKO_FILE_ID)) {
                GraphicsHqForm form = signObject.getObjType() == formType ? handWriterView.searchHqForm(signObject.getObjId(), formType) : null;
                if (form != null && form != target && android.text.TextUtils.isEmpty(form.getHqFormDetail().getContent())) {
                    forms.add(form);
                }
            }
        }
        for (GraphicsHqForm form : forms) {
            HqFormDetail detail = form.getHqFormDetail();
            detail.setContent(filePath);
            if (sealInfo != null) {
                detail.setSealId(sealInfo.getSealId());
                detail.setSealName(sealInfo.getSealName());
                detail.setTeamId(sealInfo.getTeamId());
            }
            form.showBitmap = null;
            form.serverSavedAndChanged = form.serverSaved;
            if (quickInput && hqFormImageChangeSubject != null) {
                hqFormImageChangeSubject.notifyObservers(form.getSignObjId(), filePath);
            }
        }
        saveAndRefresh(handWriterView);
    }

    /** Fills the PDF form field fieldName of the shown page with the picture at filePath. */
    public void insertFormImageOrSignature(String formType, String fieldName, String filePath, boolean quickInput) {
        HandWriterView handWriterView = getHandWriteView();
        GraphicsBaseForm form = handWriterView == null ? null : handWriterView.getFormObj(fieldName);
        if (form == null) {
            return;
        }
        form.content = filePath;
        form.showBitmap = BitmapUtil.getBitmapNoRange(filePath, 0, 0);
        form.isSigned = true;
        form.haveChange = true;
        // the form store keeps the picture as changed by the user, for the next save, as the quick-input list's onSelect does
        FormHelpUtil.saveUserChangeForm(Constant.SDKO_FILE_ID, form.pageIndex, fieldName, filePath, form.getSignObjId(), "6".equals(formType) ? ServerObjType.SIGN_TYPE_FORM_SIGNATURE : ServerObjType.SIGN_TYPE_FORM_IMAGE);
        if (quickInput && formQuickInputWindowUtil != null) {
            formQuickInputWindowUtil.notifyImageChange(fieldName, filePath);
        }
        refreshView();
    }

    /** Saves the pages' new and changed objects locally, then draws them again. */
    private void saveAndRefresh(HandWriterView handWriterView) {
        handWriterView.saveNewOrChangedSignObject(new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                refreshView();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** The text (or date) typed into a form. */
    public void setHqFormTextContent(GraphicsHqForm form, String content) {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView == null) {
            return;
        }
        form.getHqFormDetail().setContent(content);
        form.serverSavedAndChanged = form.serverSaved;
        saveAndRefresh(handWriterView);
    }

    /** Whether the form formId was saved to the server (its record in the store says so). */
    public boolean isHqFormSaved(String formId, int formType) {
        SignObject signObject = formId == null ? null : DataBaseUtil.searchSignObject(mDbHelper, Constant.SDKO_FILE_ID, formId);
        return signObject != null && signObject.getObjType() == formType && signObject.getServerSaved() >= 1;
    }

    /**
     * Removes the form and its copies on the repeat pages (their ids share the part before "=", as
     * HqFormHandler makes them): from the layer and the store, and the saved ones from the server.
     */
    public void deleteRepeatHqForm(GraphicsHqForm form) {
        HandWriterView handWriterView = getHandWriteView();
        String baseId = form.getSignObjId().split("=")[0];
        List<String> objIds = new ArrayList<>();
        List<String> savedIds = new ArrayList<>();
        for (SignObject signObject : FormHelpUtil.getAllHqFormObject(mDbHelper, Constant.SDKO_FILE_ID)) {
            if (signObject.getObjId().split("=")[0].equals(baseId)) {
                objIds.add(signObject.getObjId());
                if (signObject.getServerSaved() >= 1) {
                    savedIds.add(signObject.getObjId());
                } else {
                    DataBaseUtil.deleteSignObjectByObjId(mDbHelper, signObject.getObjId());
                }
            }
        }
        if (!objIds.contains(form.getSignObjId())) {
            objIds.add(form.getSignObjId());
        }
        if (handWriterView != null) {
            handWriterView.deleteHqFormObject(objIds);
        }
        deleteFromServer(savedIds);
        sendFormRemoved(form);
    }

    /** Removes a sign object that was saved to the server: from the server and the store, then from the layer. */
    public void deleteSavedObject(final GraphicsControlPoint graphics) {
        List<String> objIds = new ArrayList<>(1);
        objIds.add(graphics.getSignObjId());
        deleteFromServer(objIds, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                HandWriterView handWriterView = getHandWriteView();
                if (success && handWriterView != null) {
                    handWriterView.remove(graphics);
                    refreshView();
                }
                if (success && deleteSavedCallback != null) {
                    deleteSavedCallback.trigger(graphics.signerId);
                }
                if (success) {
                    sendEvent(new PDFViewEvent.SavedObjectRemoved(graphics.signerId));
                    sendFormRemoved(graphics);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void deleteFromServer(List<String> objIds) {
        deleteFromServer(objIds, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                refreshView();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** The server's removal of the file's objects objIds (SignObjectRequestUtil drops them from the store too). */
    private void deleteFromServer(List<String> objIds, WSCallBack callBack) {
        if (objIds.isEmpty()) {
            callBack.result(true, null);
            return;
        }
        List<String> fileIds = new ArrayList<>(1);
        fileIds.add(Constant.SDKO_FILE_ID);
        List<List<String>> deleteList = new ArrayList<>(1);
        deleteList.add(objIds);
        SignObjectRequestUtil.batchDeleteSignObject(mDbHelper, fileIds, deleteList, true, callBack);
    }

    /**
     * Shows the page of the first form of the user still empty; without one, the page of the first form field that
     * WellSign.checkHaveUnInputFormObject counts as unfilled (none: nothing happens).
     */
    public void locateUnInputFormPosition() {
        List<SignObject> unInput = FormHelpUtil.getSelfHqFormUnInputObject(mDbHelper, Constant.SDKO_FILE_ID,
                new java.util.HashMap<String, com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json>());
        if (!unInput.isEmpty()) {
            jumpToPage(unInput.get(0).getPageNo());
            return;
        }
        int page = WellSign.findUnInputFormPage(getContext(), Constant.SDKO_FILE_ID);
        if (page >= 0) {
            jumpToPage(page);
        }
    }

    // ---- callbacks ----

    public void setFormImageChangeCallBack(FormActionCallback callback) {
        this.formActionCallback = callback;
    }

    public void setPDFEventCallback(final PDFViewCallback callback) {
        this.pdfViewCallback = callback;
        applyCallbacks(getHandWriteView());
    }

    public void setPdfViewEngine(PDFViewEngine engine) {
        this.pdfViewEngine = engine;
        applyCallbacks(getHandWriteView());
    }

    public void setMiniZoomCallBack(MiniZoomCallback callback) {
        this.miniZoomCallback = callback;
        applyCallbacks(getHandWriteView());
    }

    public void setSavedMoveCallBack(SavedMoveCallback callback) {
        this.savedMoveCallback = callback;
        applyCallbacks(getHandWriteView());
    }

    /** Told (with the signer's id) when a sign object saved on the server was removed (deleteSavedObject). */
    public void setDeleteSavedCallback(DeleteSavedCallback callback) {
        this.deleteSavedCallback = callback;
    }

    /** Told when a form with copies on repeat pages is to be removed; the host asks, then calls deleteRepeatHqForm. */
    public void setDeleteRepeatHqFormCallBack(DeleteRepeatHqFormCallBack callback) {
        this.deleteRepeatHqFormCallBack = callback;
    }

    /** Told when a riding seal was placed (insertRidingSeal), so the host shows its panel. */
    public void setShowRidingSealListener(ShowRidingSealListener listener) {
        this.showRidingSealListener = listener;
    }

    /** Told (with the file's id) when the view switched to another file. */
    public void setSwitchFileListener(SwitchFileListener listener) {
        this.switchFileListener = listener;
    }

    public void setOnFormSettingsClickListener(HqFormHandler.OnFormSettingsClickListener listener) {
        this.onFormSettingsClickListener = listener;
    }

    public void setOnSignGridCloneClickListener(HqFormHandler.OnSignGridCloneClickListener listener) {
        this.onSignGridCloneClickListener = listener;
    }

    /** Told (form id, its detail, quick input) when the user taps a form to fill it (outside draft mode). */
    public void setHqFormTouchCallback(HqFormTouchCallback callback) {
        this.hqFormTouchCallback = callback;
    }

    /** Told when the user taps a sign area. */
    public void setSignAreaTouchCallback(SignAreaTouchCallback callback) {
        this.signAreaTouchCallback = callback;
    }

    /** Fills a tapped text form (type 22) instead of the touch callback. */
    public void setHqFormEngine(HqFormEngine engine) {
        this.hqFormEngine = engine;
    }

    /** Tells the event listener, when one is set. */
    private void sendEvent(PDFViewEvent event) {
        if (pdfViewEventListener != null) {
            pdfViewEventListener.onEvent(event);
        }
    }

    /** Tells the host that a form was removed (HqFormRemoved, with its signer). */
    private void sendFormRemoved(GraphicsControlPoint graphics) {
        if (graphics instanceof GraphicsHqForm) {
            sendEvent(new PDFViewEvent.HqFormRemoved(((GraphicsHqForm) graphics).getHqFormDetail().getAssignUser()));
        }
    }

    /**
     * The selected object's actions in a bar of words over the pages, below the object (above it near the bottom), where
     * a copy (复制, put below its source) leaves the source free, and off its corner buttons (24 dp, centred on the
     * corners); null (the selection ended) hides the bar. 删除, 编辑 of a text, 指定页面 of a picture that may repeat on
     * pages, and 复制 and 设置 of a form where the reader lets forms be edited; each goes to the host's handler (toHost).
     */
    private void showGraphicsToolBar(final GraphicsControlPoint graphics) {
        removeView(graphicsToolBar);
        graphicsToolBar = new LinearLayout(getContext());
        final GraphicsHqForm form = graphics instanceof GraphicsHqForm && Constant.readerPermission.isDraftModel()
                && Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT ? (GraphicsHqForm) graphics : null;
        // not a riding seal's slice (its panel removes it) nor a grid cell's picture
        final GraphicsImage image = graphics instanceof GraphicsImage && graphics.imageType != 3 && !graphics.belongSignGrid
                ? (GraphicsImage) graphics : null;
        if (image != null || form != null || graphics instanceof GraphicsEditText) {
            addToolBarButton("删除", () -> deleteGraphics(graphics));
        }
        if (graphics instanceof GraphicsEditText) {
            addToolBarButton("编辑", () -> editText((GraphicsEditText) graphics));
        }
        // copies are made and found by the picture's id (cloneGraphicsImage, deleteSameRootGraphics), given at its placing
        if (image != null && image.imageType != 6 && image.signObjId != null) {
            addToolBarButton("指定页面", () -> toHost(pdfViewEngine, () -> pdfViewEngine.onSpecifyRepeatPages(image),
                    new PDFViewEvent.ClonePagesSpecifyRequested(image)));
        }
        if (form != null && GraphicsFormCopyable.isCopyable(form)) {
            addToolBarButton("复制", () -> toHost(pdfViewEngine, () -> pdfViewEngine.onCopyGraphicsForm(form),
                    new PDFViewEvent.HqFormCopyRequested(form)));
        }
        if (form != null) {
            addToolBarButton("设置", () -> toHost(onFormSettingsClickListener, () -> onFormSettingsClickListener.onFormSettingsClick(
                    form.getHqFormDetail()), new PDFViewEvent.FormSettingsClicked(form.getHqFormDetail())));
        }
        if (graphicsToolBar.getChildCount() > 0) {
            graphicsToolBar.setBackgroundColor(android.graphics.Color.WHITE);
            graphicsToolBar.measure(0, 0);
            RectF rect = graphics.getRectF();
            int height = graphicsToolBar.getMeasuredHeight();
            int gap = com.nj.wellsign.young.wellsignsdk.Util.DensityUtil.dip2px(getContext(), 24);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = normalizeToolbarOffsetX((int) rect.centerX() - graphicsToolBar.getMeasuredWidth() / 2, getWidth());
            params.topMargin = (int) (rect.bottom + gap + height < getHeight() ? rect.bottom + gap : rect.top - gap - height);
            addView(graphicsToolBar, params);
        }
    }

    /** A word button of the bar: pressed, the bar goes and the action runs. */
    private void addToolBarButton(String word, Runnable action) {
        android.widget.Button button = new android.widget.Button(getContext());
        button.setText(word);
        button.setOnClickListener(v -> {
            removeView(graphicsToolBar);
            action.run();
        });
        graphicsToolBar.addView(button);
    }

    /** An action for the host: to the handler it set (call), else as the event. */
    private void toHost(Object handler, Runnable call, PDFViewEvent event) {
        if (handler != null) {
            call.run();
        } else {
            sendEvent(event);
        }
    }

    /**
     * 删除 of the bar: an object with copies on other pages goes to the host's 重复对象删除 (a form's to its
     * 重复签署域删除), a saved one to its 删除签名 (which calls deleteSavedObject); a new one goes at once.
     */
    private void deleteGraphics(GraphicsControlPoint graphics) {
        if (graphics instanceof GraphicsImage && GraphicsImageCloneable.isCloned((GraphicsImage) graphics)) {
            toHost(pdfViewEngine, () -> pdfViewEngine.onDeleteSameRootImage((GraphicsImage) graphics),
                    new PDFViewEvent.RelatedImageDeleteRequested((GraphicsImage) graphics));
        } else if (graphics instanceof GraphicsHqForm && GraphicsFormCloneable.isCloned((GraphicsHqForm) graphics)) {
            toHost(deleteRepeatHqFormCallBack, () -> deleteRepeatHqFormCallBack.onDeleteRepeatHqForm((GraphicsHqForm) graphics),
                    new PDFViewEvent.HqFormRepeatedDeleteRequested((GraphicsHqForm) graphics));
        } else if (graphics.serverSaved) {
            toHost(pdfViewEngine, () -> pdfViewEngine.onDeleteServerSavedSignObject(graphics),
                    new PDFViewEvent.SavedSignObjectDeleteRequested(graphics));
        } else if (getHandWriteView() != null) {
            getHandWriteView().remove(graphics);
            sendFormRemoved(graphics);
        }
    }

    /** 编辑 of the bar: the host's text editor with the text's words; its answer changes the text. */
    private void editText(final GraphicsEditText text) {
        askText(text.inputString, text.isTimeStamp, (words, color, alignment) -> {
            if (!android.text.TextUtils.isEmpty(words)) {
                text.inputString = words;
                text.setColor(color);
                text.setAlignment(alignment);
                text.serverSavedAndChanged = text.serverSaved;
                refreshView();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A form tapped for filling: a text form (type 22) goes to the engine, the others to the touch callback. */
    private void onHqFormTapped(GraphicsHqForm form) {
        HqFormDetail detail = form.getHqFormDetail();
        if (detail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT && hqFormEngine != null) {
            hqFormEngine.onFillHqFormText(form);
        } else if (detail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
            sendEvent(new PDFViewEvent.HqFormTextInputRequested(form));
        } else {
            if (hqFormTouchCallback != null) {
                hqFormTouchCallback.onTrigger(form.getSignObjId(), detail, false);
            }
            sendEvent(new PDFViewEvent.HqFormInputRequested(form.getSignObjId(), detail, false));
        }
    }

    /**
     * The handwriting layer's taps told to the host: a selected object's actions (showGraphicsToolBar), a form outside
     * draft mode (as the layer's own multi-sign cells), a sign area, a PDF form (signature and image fields ask for a
     * picture).
     */
    private final InputListener inputListener = new InputListener() {
        @Override
        public void onShowGrahicsToolBar(GraphicsControlPoint graphics) {
            showGraphicsToolBar(graphics);
            if (graphics instanceof GraphicsHqForm && !Constant.readerPermission.isDraftModel()) {
                onHqFormTapped((GraphicsHqForm) graphics);
            } else if (graphics instanceof GraphicsSignArea) {
                if (signAreaTouchCallback != null) {
                    signAreaTouchCallback.onTouch();
                }
                sendEvent(PDFViewEvent.LegacySignAreaTouched.INSTANCE);
            }
        }

        @Override
        public void onFillHqFormGrid(GraphicsHqFormMultiSign multiSign, GraphicsHqForm form) {
            onHqFormTapped(form);
        }

        @Override
        public void onPickFormListener(GraphicsBaseForm form) {
            if (formActionCallback != null) {
                formActionCallback.onFormAreaTouch();
            }
            sendEvent(PDFViewEvent.FormAreaTouched.INSTANCE);
            String type = form instanceof GraphicsFormSignature ? "6" : form instanceof GraphicsFormImage ? "7" : null;
            if (type != null) {
                if (formActionCallback != null) {
                    formActionCallback.onImageChange(type, form.pageIndex, form.filedName, form.pdfRect, false);
                }
                sendEvent(new PDFViewEvent.FormVisualInputRequested(type, form.pageIndex, form.filedName, form.pdfRect, false));
            }
        }

        @Override
        public void onPickImageListener(GraphicsImage graphicsImage) {
        }

        @Override
        public void onShowTextViewListener(GraphicsEditText graphicsEditText) {
        }

        @Override
        public void onEditTextListener(GraphicsEditText graphicsEditText) {
        }

        @Override
        public void onEditImageListener(GraphicsImage graphics) {
        }

        @Override
        public void onSingleClick() {
        }

        @Override
        public boolean onNextPage(float offset) {
            return false;
        }

        @Override
        public boolean onPrePage(float offset) {
            return false;
        }

        @Override
        public void onParsePDFBitmap(int currentDocIndex, int docWidth, float scale, boolean b) {
        }

        @Override
        public void onEraserCleanListener() {
        }

        @Override
        public void onStrokeFinishedListener() {
        }

        @Override
        public void onGraphicsChanged(int action, boolean isAddGraph) {
        }
    };

    /** The view's callbacks handed to the handwriting layer that fires them. */
    private void applyCallbacks(HandWriterView handWriterView) {
        if (handWriterView == null) {
            return;
        }
        handWriterView.setOnInputListener(inputListener);
        handWriterView.setDbHelper(mDbHelper);
        // the page shown is the one under the view's centre
        PointF center = new PointF(getWidth() / 2f, getHeight() / 2f);
        handWriterView.setmPdfCenterPosition(center);
        handWriterView.pageContainer.setmPdfCenterPosition(center);
        if (pdfViewCallback != null) {
            handWriterView.pageIndexChangedCallback = pageIndex -> pdfViewCallback.onPageIndexChanged(pageIndex, totalPageNum);
        }
        handWriterView.miniZoomCallback = miniZoomCallback;
        handWriterView.savedMoveCallback = savedMoveCallback;
        handWriterView.gridChangeAndSaveCallback = gridChangeAndSaveCallback;
        if (pdfViewEngine != null) {
            final PDFViewEngine engine = pdfViewEngine;
            handWriterView.setCloneableImageEffectListener(graphics -> {
                if (graphics instanceof GraphicsImage) {
                    engine.onCloneableImageEffect((GraphicsImage) graphics);
                }
            });
        }
    }

    // ---- text, multi-sign areas ----

    /**
     * Asks the host for a text (askText) and puts it on the shown page, centred on the screen, in the colour and
     * alignment (Gravity) chosen.
     */
    public void insertText() {
        askText("", false, (text, color, alignment) -> {
            placeText(text, color, alignment);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Asks the host for a text, its editor starting with initialText: the event listener's editor, else the engine's. */
    private void askText(String initialText, boolean isTimestamp,
                         kotlin.jvm.functions.Function3<String, Integer, Integer, kotlin.Unit> onResult) {
        if (pdfViewEventListener != null) {
            pdfViewEventListener.onEvent(new PDFViewEvent.TextEditorRequested(initialText, isTimestamp, onResult));
        } else if (pdfViewEngine != null) {
            pdfViewEngine.onInputText(initialText, isTimestamp, onResult);
        }
    }

    /** A text object of the given colour and alignment on the shown page, centred on the screen. */
    GraphicsEditText placeText(String text, int color, int alignment) {
        HandWriterView handWriterView = getHandWriteView();
        DV_PageView pageView = getCurrentPageView();
        if (handWriterView == null || pageView == null || android.text.TextUtils.isEmpty(text)) {
            return null;
        }
        handWriterView.setPageView(pageView);
        GraphicsEditText editText = new GraphicsEditText(new PointF(getWidth() / 2f, getHeight() / 2f), null,
                text, color, alignment, pageView, getContext());
        editText.signObjId = BaseUtil.genRandomNum(10);
        handWriterView.add(editText);
        return editText;
    }

    /** A 4-column sign grid over the shown page's height (SDKOHelpUtil.addMultiSignArea). */
    public void insertMultiSignArea() {
        HandWriterView handWriterView = getHandWriteView();
        if (handWriterView != null && pdfDocument != null) {
            SDKOHelpUtil.addMultiSignArea(handWriterView, getCurrentPageIndex());
        }
    }

    /** Shows the page of the user's first multi-sign area (none: nothing happens). */
    public void locateMultiSignAreaPosition() {
        List<SignObject> multiSigns = FormHelpUtil.getMultiSignObject(mDbHelper, Constant.SDKO_FILE_ID);
        if (!multiSigns.isEmpty()) {
            jumpToPage(multiSigns.get(0).getPageNo());
        }
    }

    /**
     * Copies the multi-sign area gridFormId (its record in the store) onto the pages fromPage up to
     * toPage (exclusive), each copy with its own id; with coverPage a copy covers its whole page,
     * else it keeps the area's place and size. The copies are stored and drawn.
     */
    public void cloneMultiSign(String gridFormId, int fromPage, int toPage, boolean coverPage) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        MultiSign2Json source = null;
        for (SignObject signObject : FormHelpUtil.getMultiSignObject(mDbHelper, Constant.SDKO_FILE_ID)) {
            if (signObject.getObjId().equals(gridFormId)) {
                source = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
            }
        }
        if (source == null || pdfDocument == null) {
            return;
        }
        List<SignObject> copies = new ArrayList<>();
        for (int pageIndex = fromPage; pageIndex < Math.min(toPage, totalPageNum); pageIndex++) {
            MultiSign2Json copy = gson.fromJson(gson.toJson(source), MultiSign2Json.class);
            copy.setObjId(BaseUtil.genRandomNum(10));
            copy.setPageIndex(pageIndex);
            copy.setServerSaved(false);
            copy.setSavedChange(false);
            copy.subObjectIdList = null;
            if (copy.getHqFormDetail() != null) {
                copy.getHqFormDetail().setFormId(copy.getObjId());
            }
            if (coverPage) {
                Page page = getPdfPage(pageIndex);
                copy.setChangeY(false);
                copy.setAreaWidth(page.getPdfWidth());
                copy.setAreaHeight(page.getPdfHeight());
                copy.setCenterX(page.getPdfWidth() / 2);
                copy.setCenterY(page.getPdfHeight() / 2);
                page.destroy();
            }
            SignObject signObject = new SignObject();
            signObject.setObjType(ServerObjType.SIGN_TYPE_MULTISIGN);
            signObject.setPageNo(pageIndex);
            signObject.setObjId(copy.getObjId());
            signObject.setSequenceId(Constant.SDKO_FILE_ID);
            signObject.setLocalContent(gson.toJson(copy));
            signObject.setSignerId(Constant.signUser.getUserId());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            copies.add(signObject);
        }
        DataBaseUtil.insertOrUpdateTempObject(mDbHelper, copies);
        refreshViewImageAndText();
    }

    // ---- quick input of forms ----

    /** The PDF forms of every page in the quick-input window; an image field asks the host (formActionCallback). */
    public void showFormQuickInputWindow() {
        List<List<FormBaseObj>> allForms = new ArrayList<>();
        for (int i = 0; i < totalPageNum; i++) {
            List<FormBaseObj> pageForms = FormHelpUtil.getFormObjects(Constant.SDKO_FILE_ID, i);
            if (!pageForms.isEmpty()) {
                allForms.add(pageForms);
            }
        }
        formQuickInputWindowUtil = new FormQuickInputWindowUtil(getContext(), new FormQuickInputCallback() {
            @Override
            public void onSelect(FormQuickInputSelectInfo item) {
                // the form store keeps the value as changed by the user, for the next save
                FormHelpUtil.saveUserChangeForm(Constant.SDKO_FILE_ID, item.getPageIndex(), item.getFiledName(),
                        item.getValue(), item.getObjectId(), item.getObjectType());
                HandWriterView handWriterView = getHandWriteView();
                if (handWriterView != null) {
                    handWriterView.changePageFormObjectStatus(item);
                    refreshView();
                }
            }

            @Override
            public void onFocus(int bkColor, String hint) {
            }

            @Override
            public void onDismiss() {
                if (formActionCallback != null) {
                    formActionCallback.onDismissQuickInput();
                }
            }

            @Override
            public void onImageChange(String formType, int pageIndex, String fieldName, String rect) {
                if (formActionCallback != null) {
                    formActionCallback.onImageChange(formType, pageIndex, fieldName, rect, true);
                }
            }
        });
        formQuickInputWindowUtil.show(allForms);
    }

    /** The user's forms of every page in the quick-input window (FormHelpUtil.getHqFormObject). */
    public void showHqFormQuickInputWindow() {
        final android.view.ViewGroup root = (android.view.ViewGroup) android.view.LayoutInflater.from(getContext())
                .inflate(R.layout.pop_form_quick_input, null, false);
        final android.widget.PopupWindow popup = new android.widget.PopupWindow(root,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        androidx.recyclerview.widget.RecyclerView recyclerView = root.findViewById(R.id.rv_page);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HqFormQuickInputPageAdapter(R.layout.item_form_page,
                FormHelpUtil.getHqFormObject(mDbHelper, Constant.SDKO_FILE_ID, totalPageNum), root,
                hqFormImageChangeSubject = new FormImageChangeSubject(), new HqFormQuickInputCallback() {
            @Override
            public void onTextChange(String fieldId, String text) {
                GraphicsHqForm form = findHqForm(fieldId);
                if (form != null) {
                    setHqFormTextContent(form, text);
                }
            }

            @Override
            public void onImageChange(String fieldId, HqFormDetail detail) {
                // the picture is asked of the host as for a tapped form, as quick input
                if (hqFormTouchCallback != null) {
                    hqFormTouchCallback.onTrigger(fieldId, detail, true);
                }
                sendEvent(new PDFViewEvent.HqFormInputRequested(fieldId, detail, true));
            }

            @Override
            public void onSelect(FormQuickInputSelectInfo selectInfo) {
                jumpToPage(selectInfo.getPageIndex());
                refreshView();
            }

            @Override
            public void onDismiss() {
                popup.dismiss();
            }

            @Override
            public void onClearContent(HqFormDetail detail) {
                GraphicsHqForm form = findHqForm(detail.getFormId());
                if (form != null) {
                    setHqFormTextContent(form, null);
                }
            }

            @Override
            public void onFocus(String type, int layoutId, RectF rectF) {
                // the list names the area's page (layoutId): shown and run, the layer reads that page's areas,
                // so a picture picked for the area then fills it (insertHqFormContent)
                jumpToPage(layoutId);
                refreshView();
            }

            @Override
            public void onUpdate(FormQuickInputSelectInfo selectInfo) {
            }
        }));
        root.findViewById(R.id.ib_close).setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> {
            if (formActionCallback != null) {
                formActionCallback.onDismissQuickInput();
            }
        });
        popup.showAtLocation(this, android.view.Gravity.TOP, 0, 0);
    }

    /** The form objId on the handwriting layer, whatever its type (its record in the store tells). */
    private GraphicsHqForm findHqForm(String objId) {
        HandWriterView handWriterView = getHandWriteView();
        SignObject signObject = objId == null ? null : DataBaseUtil.searchSignObject(mDbHelper, Constant.SDKO_FILE_ID, objId);
        return handWriterView == null || signObject == null ? null : handWriterView.searchHqForm(objId, signObject.getObjType());
    }
}
