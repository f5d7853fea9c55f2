/*
 * Overlay layer drawn above the PDF page container. It keeps one Page per PDF page in a
 * VerticalBook, holding strokes, images, texts, sign areas, form fields, HQ forms and multi-sign
 * areas, and paints the visible pages into an off-screen bitmap. The page container drives it
 * through refresh, which clears and repaints that bitmap, and through signObjStoreAndRead, which
 * reads each visible page's records from the sign-object store and flushes strokes of pages that
 * scrolled away. Touches go either to the selection and hit-testing code or, while input is
 * accepted, to the TouchHandlerABC that setToolType built for the current tool. Edits go back
 * through storeCurrentPageSignObject and saveNewOrChangedSignObject, which use indexPage as the
 * record's page number, so page, indexPage and pageView must name the same page.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.quill.form.GraphicsFormCheckBox;
import com.nj.wellsign.young.quill.form.GraphicsFormComboBox;
import com.nj.wellsign.young.quill.form.GraphicsFormImage;
import com.nj.wellsign.young.quill.form.GraphicsFormListBox;
import com.nj.wellsign.young.quill.form.GraphicsFormRadioButton;
import com.nj.wellsign.young.quill.form.GraphicsFormSignature;
import com.nj.wellsign.young.quill.form.GraphicsFormText;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.quill.jtar.data.undo.UndoManager;
import com.nj.wellsign.young.quill.jtar.write.LinearFilter;
import com.nj.wellsign.young.quill.pen.Hardware;
import com.nj.wellsign.young.quill.pen.HardwareButtonListener;
import com.nj.wellsign.young.verticalScreen.hq.LastCall;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageContainer;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.Util.TextTransformerUtils;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bridge.CloneableImageEffectListener;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsImageTransformable;
import com.nj.wellsign.young.wellsignsdk.bridge.HandWriteViewDomain;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEventListener;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfTextSearchResult;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfTextSearchUtils;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.EditFormChangeCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.GridChangeAndSaveCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.MiniZoomCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.RidingSealResizeCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.SavedMoveCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.SignObjectChangeCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import okhttp3.Call;

/**
 * Registered in init as the pen's hardware-button listener, so a button press reaches
 * onHardwareButtonListener, which ends the current input and switches to the eraser.
 */
public class HandWriterView extends ViewGroup implements HardwareButtonListener {

    private final static String TAG="Handwrite";
    protected DV_PageView pageView;
    public DV_PageContainer pageContainer;
    public PDFViewEventListener pdfViewEventListener;
    public SavedMoveCallback savedMoveCallback;
    public MiniZoomCallback miniZoomCallback ;
    public EditFormChangeCallBack editFormChangeCallBack;

    public SignObjectChangeCallBack signObjectChangeCallBack;
    public RidingSealResizeCallback resizeCallback;
    public ZoomCallback callback;
    protected Page page;
    private UndoManager mUndoMgr;
    public Bitmap bitmap;
    public Canvas canvas;
    protected VerticalBook book;
    private CloneableImageEffectListener cloneableImageEffectListener;
    protected float screenDensity;
    public GridChangeAndSaveCallback gridChangeAndSaveCallback;
    public boolean widthStandard;
    protected boolean onlyPenInput = false;
    protected boolean isZoom = true;
    /**
     * Minimum move distance for gestures; 400 matches the default loadSettings reads from
     * preferences, so the value is the same before and after settings load.
     */
    protected int moveGestureMinDistance = 400;
    protected boolean isDoubleTap = true;
    private boolean isPaperOutOffset = false;
    private boolean isPalmShield = false;
    private MotionEventListener motionEventListener;
    private GraphicsModifiedListener graphicsListener = null;
    private InputListener inputListener = null;
    /**
     * One-based position of pen_thickness within Constant.PEN_SIZES, kept by setPenThickness;
     * checkIfSkipSampling turns sampling skip on for a stylus when this is 1 or 2.
     */
    private int pen_thick_index = 3;
    private float pen_thickness = 10.5f;
    private float initPenThickness = -1;
    private int pen_color = Color.BLACK;
    private Graphics.Tool tool_type = null;
    /**
     * Replaced in loadSettings by the enum named in the "pen_smooth_filter" preference, whose
     * default there is KERNEL_GAUSSIAN_11.
     */
    private LinearFilter.Filter penSmoothFilter = LinearFilter.Filter.KERNEL_SAVITZKY_GOLAY_11;
    private SDKODBHelper dbHelper;
    /**
     * While false (and not in erase mode), touches go to selection of forms and sign objects
     * instead of the tool's handler; startInput sets it and stopInput, also called when add places
     * a non-stroke object, clears it.
     */
    private boolean acceptInput = false;
    /**
     * Set when initPalmShield runs before the view has a size; onLayout then retries the shield
     * setup from the page background bitmap.
     */
    private boolean isNeedInitPalmShield = false;
    /**
     * Last size seen by onSizeChanged; the 2560 start values are what getDrawingSize returns if
     * onDraw needs a bitmap before the first size change.
     */
    private int currentViewWidth = 2560;
    private int currentViewHeight = 2560;
    public boolean isEraseMode;
    /**
     * Copied into each stroke by saveStroke; removing an unsaved image whose strokeId matches also
     * removes the strokes carrying that id.
     */
    private String strokeImageId = null;
    /**
     * While non-null, each refresh asks HandWriteViewDomain for the just-created graphic and
     * selects it; selectGraphics clears it so the selection happens once.
     */
    private String pendingSelectGraphicId = null;
    private int pageIndex = 0;
    /**
     * Page indices whose size task has finished (setPageSizeTaskCallback);
     * refreshImagesWithoutBezier rebuilds a page's stroke image only once its index is here.
     */
    private List<Integer> parsedPageIndexList = new ArrayList<>();
    private float selfAspectRatio = 0f;
    /**
     * Screen point used to pick the current page (the page view containing it wins) and, doubled
     * in y, as the bottom edge for the scroll-to-bottom check; it stays (0,0) until a non-zero
     * point is set.
     */
    private PointF mPdfCenterPosition = new PointF();
    /**
     * Source of the third fallback in getDrawingSize, used when neither the stored size nor the
     * view size is known.
     */
    private RectF mPdfDisplayRect = new RectF();
    /**
     * Index of the page held in `page`; storeCurrentPageSignObject, remove and the delete calls
     * use it as the page number, so every change of `page` is paired with a change of this.
     */
    public int indexPage = 0;
    /**
     * Page indices visible in the previous signObjStoreAndRead pass; a page still listed keeps its
     * strokes and is not reloaded. The refresh and clear methods empty it to force a full reread.
     */
    private List<Integer> oldPageIndexList = new ArrayList<>(3);
    /**
     * Posts to the main looper, so the deferred stroke flush and the save retry run on the UI
     * thread after the current message, in step with drawing.
     */
    private final Handler tempObjectStoreHandler = new Handler(Looper.getMainLooper());
    /**
     * While set, saveNewOrChangedSignObject retries every 200 ms and signObjStoreAndRead does not
     * post a second flush.
     */
    private boolean storeSaving = false; // 标记是否正在保存，防止重复执行
    /** Whether a save wrote new objects to the store since the layer read it (a commit, as an export's, takes them). */
    public boolean newObjectsStored;
    /**
     * The graphic whose frame is drawn (drawRect true) and which the touch handler edits; the
     * dismiss and start-input methods clear its frame and this reference together.
     */
    public GraphicsControlPoint currentSelectedGraphics;
    public GraphicsBaseForm currentSelectedForm;
    /**
     * Built by setToolType for the current tool; it stays null for ARROW, for unknown tools and
     * after setToolType(null).
     */
    protected TouchHandlerABC touchHandler;
    /**
     * While true, handleGraphics passes events straight to the touch handler without hit-testing;
     * an ACTION_UP clears it unless the selection is a GraphicsTempDrawImage.
     */
    public boolean isHandleGraphics;
    public boolean isGraphicsMoving;
    /**
     * Built in init with a 200 argument; refresh hands it the visible page views, and its callback
     * posts refreshHandWrite to the main thread because that callback runs on another thread.
     */
    public LastCall mLastCall;
    /**
     * Together with isScrolling, selects the fast mode passed to the page's stroke-image refresh
     * and quick draw.
     */
    protected boolean doubleFinger;
    public boolean isScrolling;
    /**
     * When set, a stylus ACTION_DOWN while input is accepted switches to the fountain pen and sets
     * onlyEPenInput; loadSettings sets both from the "auto_detecte_pen" preference.
     */
    public boolean autoDetectePen;
    /**
     * With this set and nothing selected, finger touches do not write: in erase mode they go to
     * the page container, otherwise they switch the tool to MOVE.
     */
    public boolean onlyEPenInput;
    private Paint palmShieldPaint;
    /**
     * Palm-shield bands outside the page bitmap: initPalmShield fills either the top/bottom pair
     * (width-standard pages) or the left/right pair; isOnPalmShield tests the top/bottom pair
     * first.
     */
    private RectF palmShieldRectLeft;
    private RectF palmShieldRectRight;
    private RectF palmShieldRectTop;
    private RectF palmShieldRectBottom;
    private PdfTextSearchResult pdfTextSearchResult;
    private BitmapPool bitmapPool;
    /**
     * While set, refresh skips the scroll-to-bottom and page-index callbacks;
     * checkIfReloadCallBack clears it and reports the reload as finished.
     */
    public boolean reloadFlag;
    public WellSign.HQNormalCallBack hqNormalCallBack;
    public WSPDFView.HQPageIndexChangedCallback pageIndexChangedCallback;
    private boolean changePage;
    private Document muPdfDocument;
    /**
     * Outline drawn once by refreshHandWrite, rotated by rotateAngle about its centre, then
     * cleared together with the angle.
     */
    private RectF redRect = null;
    private float rotateAngle = 0f;
    private Transformation preTransformation;
    /**
     * One Toast reused by toastIsReadonly, so repeated taps update its text instead of creating
     * new toasts.
     */
    private Toast toast;
    private Context mContext;

    private WellSign.HQScrollBottomCallBack scrollBottomCallBack;
    /**
     * Reports the bottom when the last page's view is among the visible ones and its bottom edge
     * is at or above twice the centre y. Example: centre y 900 gives a limit of 1800; a last-page
     * bottom at 1750 fires didScrollToBottom. It fires on each refresh while this holds.
     */
    private void checkIfScrollToBottomAndCallBack(SparseArray<DV_PageView> pageViews) {
        if (scrollBottomCallBack == null) {
            return;
        }
        int pageCount = pageContainer.getPageCount();
        if (pageCount == 0) {
            return;
        }
        for (int i = 0; i < pageViews.size(); i++) {
            DV_PageView pageView = pageViews.valueAt(i);
            if (pageView.getPageIndex() == pageCount - 1) {
                float currentPageBottomY = mPdfCenterPosition.y;
                // A y of 0 means no centre was set, because setmPdfCenterPosition ignores zero
                // coordinates; without this check every page bottom would fail against a limit of
                // 0.
                if (currentPageBottomY != 0f && pageView.mRect.bottom <= currentPageBottomY * 2) {
                    scrollBottomCallBack.didScrollToBottom();
                }
            }
        }
    }

    public boolean showHQTimeStempToolBar;

    /**
     * Runs once per reload: the flag is cleared first, and the finished callback is delayed 500 ms
     * after the repaint that followed the reload.
     */
    private void checkIfReloadCallBack() {
        if (reloadFlag) {
            reloadFlag = false;
            if (hqNormalCallBack != null) {
                postDelayed(() -> hqNormalCallBack.onFinished(true), 500);
            }
        }
    }

    /**
     * Width and height pair returned by getDrawingSize and getDeviceScreenSize; a 0×0 value from
     * the latter means the display size could not be read.
     */
    private static class PixelSize {
        int width;
        int height;

        public PixelSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }


    public HandWriterView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public HandWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public HandWriterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    /**
     * Shared by all three constructors: it registers the pen-button listener and builds mLastCall,
     * and setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
     */
    private void init(Context context) {
        setFocusable(true);
        setDrawingCacheEnabled(false);
        this.setWillNotDraw(false);
        // 初始化笔杆按钮监听
        Hardware hardware = Hardware.getInstance(context);
        hardware.setOnHardwareButtonListener(this);
        mLastCall = new LastCall(new LastCall.LastCallBack() {
            @Override
            public void call(Object arg) {
                SparseArray<DV_PageView> pageViews = (SparseArray<DV_PageView>) arg;
                // 在子线程上使用，所以不可使用invalidate
                refreshHandWriteOnMainThread(pageViews);
            }
        }, 200);
    }


    /**
     * Rebuilds all graphics from the database. A book page is first ensured for every PDF page and
     * all graphics are cleared. Records with empty content are skipped. Riding seals are applied
     * after the main pass, against each page in turn. Texts are read with their page once it is
     * shown (signObjStoreAndRead): their corners are placed through the page view, which can map
     * them only then.
     */
    public void loadAllSignObject() {
        if (dbHelper != null) {
            // Reading the store now puts every stored object back on the layer, so nothing counts
            // as newly stored since the last read.
            newObjectsStored = false;
            int count = muPdfDocument.countPages();
            // Missing book pages are inserted for every PDF page index, so getVerticalPage returns
            // a page for each index the records can name.
            if (!book.judgePageExit(count)) {
                for (int i = 0; i < count; i++) {
                    if (!book.judgePageExit(i)) {
                        book.insertPage(book.getCurrentPage(), i);
                    }
                }
            }
            // Clearing first lets a second call rebuild the pages instead of adding each object
            // again.
            for (int i = 0; i < count; i++) {
                Page page = book.getVerticalPage(i);
                page.clearAllGraphics();
            }
            // Records are chosen by Constant.SDKO_FILE_ID and the signed-in user's id; texts, HQ
            // forms and multi-signs among them fall to the default branch and are read later by
            // signObjStoreAndRead.
            List<SignObject> signObjects = DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId());
            List<SignObject> ridingSealSignObjects = new ArrayList<>(signObjects.size());
            Gson gson = new Gson();
            for (SignObject signObject : signObjects) {
                if (TextUtils.isEmpty(signObject.getLocalContent())) {
                    continue;
                }
                Page tmpPage = book.getVerticalPage(signObject.getPageNo());
                // The page view is created if needed because GraphicsImage and the riding-seal
                // slices take their screen placement from it.
                DV_PageView dv_pageView = pageContainer.getOrCreatePage(signObject.getPageNo());
                switch (signObject.getObjType()) {
                    case ServerObjType.SIGN_TYPE_SIGN:
                    case ServerObjType.SIGN_TYPE_IMAGE:
                        loadImageData(tmpPage, signObject, dv_pageView, true);
                        break;
                    case ServerObjType.SIGN_TYPE_SIGNX:
                        // The stroke image is marked stale so it is redrawn with the loaded
                        // strokes, and hasChange is set false so loaded strokes do not count as an
                        // edit to store.
                        tmpPage.mShouldRefreshBezier2Image = true;
                        tmpPage.setHasChange(false);
                        loadStrokeData(tmpPage, gson, signObject, true);
                        break;
                    case ServerObjType.SIGN_TYPE_RIDING_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL:
                        ridingSealSignObjects.add(signObject);
                        break;
                    default:
                        break;
                }

            }
            // Each riding-seal record is applied to every page in turn: loadRidingSealData picks
            // the slice at that page's index, so a seal with three slices appears on pages 0 to 2
            // and adds nothing on later pages.
            for (SignObject ridingSealSignObject : ridingSealSignObjects) {
                for (int i = 0; i < count; i++) {
                    Page tmpPage = book.getVerticalPage(i);
                    DV_PageView dv_PageView = pageContainer.getOrCreatePage(i);
                    loadRidingSealData(tmpPage, ridingSealSignObject, dv_PageView, true);
                }
            }
        }
    }

    /**
     * Parses the record as a JSON array of stroke strings and adds the non-null strokes. For file
     * data a stroke counts as server-saved when serverSaved is 1 and the record has an object id;
     * for page reads a locally temporary record (localTemp 1) with serverSaved 1 also counts.
     * Saved strokes are skipped by the store and erase paths.
     */
    private void loadStrokeData(Page tmpPage, Gson gson, SignObject signObject, boolean serverData) {
        List<String> strokeStrings = JSONArray.parseArray(signObject.getLocalContent(), String.class);
        List<Stroke> strokeList = new ArrayList<>(16);
        for (String strokeString : strokeStrings) {
            Stroke stroke = Stroke.fromJson(strokeString, gson);
            if (stroke == null) {
                continue;
            }
            stroke.signerId = signObject.getSignerId();
            stroke.signDate = signObject.getAddTime();
            if (serverData) {
                stroke.serverSaved = signObject.getServerSaved() == 1 && signObject.getObjId() != null;
            } else {
                stroke.serverSaved = (signObject.getServerSaved() == 1 && signObject.getObjId() != null) ||
                        (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
            }
            strokeList.add(stroke);
        }
        tmpPage.strokes.addAll(strokeList);
        // After loading, the count equals the unsaved strokes on the page, so later stores append only
        // strokes added after this point.
        tmpPage.setSignObjNum((int) tmpPage.strokes.stream().filter(s -> !s.serverSaved).count());
    }

    /**
     * Builds one GraphicsEditText per Text2Json entry; the MuPDF page is loaded only for its
     * height, which the text uses to map PDF coordinates, and is destroyed afterwards. serverSaved
     * values of 2, which the save paths give to changed records, count as saved here, unlike in
     * loadStrokeData.
     */
    private void loadTextData(Page tmpPage, SignObject signObject, DV_PageView dv_pageView, boolean serverData) {
        com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(signObject.getPageNo());
        List<Text2Json> text2Jsons = JSONArray.parseArray(signObject.getLocalContent(), Text2Json.class);
        List<GraphicsEditText> texts = new ArrayList<>(16);
        for (Text2Json textJson : text2Jsons) {
            textJson.setAddDate(signObject.getAddTime());
            GraphicsEditText gt = new GraphicsEditText(textJson, dv_pageView, mContext, page.getPdfHeight(), null);
            gt.signerId = signObject.getSignerId();
            if (serverData) {
                gt.serverSaved = signObject.getServerSaved() >= 1 && signObject.getObjId() != null;
            } else {
                gt.serverSaved = (signObject.getServerSaved() >= 1 && signObject.getObjId() != null) ||
                        (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
            }
            texts.add(gt);
        }
        page.destroy();
        tmpPage.texts.addAll(texts);
    }

    /**
     * Adds the slice of the riding seal for this view's page. A record that fails to parse or has
     * no slice at this index throws, the exception is swallowed and nothing is added; the MuPDF
     * page is destroyed in both cases because destroy follows the try.
     */
    private void loadRidingSealData(Page tmpPage, SignObject signObject, DV_PageView dv_pageView, boolean serverData) {
        int pageNo = dv_pageView.getPageIndex();
        com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(pageNo);
        try {
            RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
            List<Image2Json> imgList = ridingSeal2Json.getSliceImgList();
            Image2Json json = imgList.get(pageNo);
            GraphicsImage img;
            img = new GraphicsImage(json, dv_pageView, mContext, page.getPdfHeight());
            if (serverData) {
                img.serverSaved = signObject.getServerSaved() >= 1 && signObject.getObjId() != null;
            } else {
                img.serverSaved = (signObject.getServerSaved() >= 1 && signObject.getObjId() != null) ||
                        (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
            }
            tmpPage.images.add(img);
        } catch (Exception e) {
        }
        page.destroy();
    }

    /**
     * Used when a GraphicsTempDrawImage copied from a signed HQ form is dropped. The first other
     * sign-type HQ form on the current page overlapping it by Constant.overlayScale receives the
     * copy's detail, bitmap and signer. The source form, found by the copy's fromObjectId on any
     * page, receives the target's previous detail; it shows the previous bitmap and signer only
     * when that detail had content, otherwise no bitmap. Both are flagged serverSavedAndChanged so
     * the next save writes them.
     */
    public void checkAndReplaceHqForm(GraphicsTempDrawImage tempDrawImage) {
        for (GraphicsHqForm hqForm : page.hqForms) {
            if (hqForm.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                continue;
            }
            if (tempDrawImage.fromObjectId.equals(hqForm.signObjId)) {
                continue;
            }
            // The temp image's own source form is skipped above, so this only swaps with a
            // different form; the loop stops at the first overlap found.
            if (SDKOHelpUtil.checkIntersectionArea(tempDrawImage.getRectF(), hqForm.getRectF(), Constant.overlayScale)) {
                String hqFormObjId = tempDrawImage.fromObjectId;
                String signerId = tempDrawImage.srcSignerId;
                String signerName = tempDrawImage.srcSignerName;
                Bitmap oldShowBtimap = hqForm.showBitmap;
                String oldSignerId = hqForm.signerId;
                String oldSignerName = hqForm.signerName;
                HqFormDetail temp = hqForm.getHqFormDetail();
                hqForm.setHqFormDetail(tempDrawImage.getHqFormDetail());
                hqForm.showBitmap = tempDrawImage.getShowImage();
                hqForm.signerId = signerId;
                hqForm.signerName = signerName;
                hqForm.serverSavedAndChanged = true;
                for (Page page : book.getPages()) {
                    for (GraphicsHqForm target : page.hqForms) {
                        if (hqFormObjId.equals(target.signObjId)) {
                            if (TextUtils.isEmpty(temp.getContent())) {
                                target.showBitmap = null;
                            } else {
                                target.showBitmap = oldShowBtimap;
                                target.signerId = oldSignerId;
                                target.signerName = oldSignerName;
                            }
                            target.setHqFormDetail(temp);
                            target.serverSavedAndChanged = true;
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * A multi-sign record holds one JSON object, not an array, so it yields a single
     * GraphicsHqFormMultiSign; the MuPDF page supplies the height used for placement.
     */
    private void loadMultiSignData(Page tmpPage, SignObject signObject, DV_PageView dv_pageView, boolean serverData) {
        Gson gson = new Gson();
        com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(dv_pageView.getPageIndex());
        MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
        Graphics img = new GraphicsHqFormMultiSign(multiSign2Json, dv_pageView, mContext, page.getPdfHeight());
        if (serverData) {
            img.serverSaved = signObject.getServerSaved() >= 1 && signObject.getObjId() != null;
        } else {
            img.serverSaved = (signObject.getServerSaved() >= 1 && signObject.getObjId() != null) ||
                    (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
        }
        page.destroy();
        tmpPage.multiSigns.add((GraphicsHqFormMultiSign) img);
    }

    /**
     * Builds one GraphicsImage per Image2Json entry; an entry without its own object id takes the
     * record's. An image whose construction throws IOException is left out and the rest still
     * load.
     */
    private void loadImageData(Page tmpPage, SignObject signObject, DV_PageView dv_pageView, boolean serverData) {
        com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(signObject.getPageNo());
        List<Image2Json> image2Jsons = JSONArray.parseArray(signObject.getLocalContent(), Image2Json.class);
        List<GraphicsImage> images = new ArrayList<>(16);
        for (Image2Json json : image2Jsons) {
            json.setAddDate(signObject.getAddTime());
            try {
                GraphicsImage img = new GraphicsImage(json, dv_pageView, mContext, page.getPdfHeight());
                img.setSignObjId(StringUtils.isEmpty(json.getObjId()) ? signObject.getObjId() : json.getObjId());
                img.signerId = signObject.getSignerId();
                if (serverData) {
                    img.serverSaved = signObject.getServerSaved() >= 1 && signObject.getObjId() != null;
                } else {
                    img.serverSaved = (signObject.getServerSaved() >= 1 && signObject.getObjId() != null) ||
                            (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
                }
                images.add(img);
            } catch (IOException e) {
            }
        }
        page.destroy();
        tmpPage.images.addAll(images);
    }

    /**
     * Builds HQ forms from the record's HqForm2Json entries, skipping entries without a detail. A
     * riding form is kept only on page views inside its cross-page range; for example, with a
     * range resolved to start 2 and end 5, page view index 6 skips it. In draft model, entries
     * with a parent id are skipped.
     */
    private void loadHqFormData(Page tmpPage, SignObject signObject, DV_PageView dv_pageView, boolean serverData) {
        com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(dv_pageView.getPageIndex());
        int pageCount = muPdfDocument.countPages();
        List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        List<GraphicsHqForm> forms = new ArrayList<>(16);
        for (HqForm2Json formJson : hqForm2Jsons) {
            HqFormDetail hqFormDetail = formJson.getHqFormDetail();
            if (hqFormDetail == null) {
                continue;
            }
            if (hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                String crossPageRange = hqFormDetail.getCrossPages();
                if (crossPageRange != null) {
                    int startPage = TextTransformerUtils.getCrossPageStart(crossPageRange);
                    int endPage = TextTransformerUtils.getCrossPageEnd(crossPageRange, pageCount);
                    if (dv_pageView.getPageIndex() < startPage || dv_pageView.getPageIndex() > endPage) {
                        continue;
                    }
                }
            }
            if (Constant.readerPermission.isDraftModel() && !TextUtils.isEmpty(formJson.getpId())) {
                continue;
            }
            // Each detail learns the document's page count, which it needs for cross-page forms.
            hqFormDetail.setPageCount(pageCount);
            GraphicsHqForm gt = new GraphicsHqForm(formJson, dv_pageView, mContext, page.getPdfHeight(), page.getPdfWidth());
            gt.signerId = signObject.getSignerId();
            gt.signerName = signObject.getSignerName();
            if (serverData) {
                gt.serverSaved = signObject.getServerSaved() >= 1 && signObject.getObjId() != null;
            } else {
                gt.serverSaved = (signObject.getServerSaved() >= 1 && signObject.getObjId() != null) ||
                        (signObject.getServerSaved() == 1 && signObject.getLocalTemp() == 1);
            }
            forms.add(gt);
        }
        page.destroy();
        tmpPage.hqForms.addAll(forms);
    }

    /**
     * Also updates screenDensity from the display metrics as a side effect; any failure yields
     * 0×0, which getDrawingSize treats as unknown.
     */
    private PixelSize getDeviceScreenSize() {
        try {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenDensity = dm.density;
            return new PixelSize(dm.widthPixels, dm.heightPixels);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new PixelSize(0, 0);
        }
    }

    /**
     * Makes the book's current page the one at the view's index, first inserting missing book
     * pages from 0 up to that index. A view with a negative index only replaces pageView and
     * indexPage, leaving `page` as it was.
     */
    public void setPageView(DV_PageView pageView) {
        this.pageView = pageView;
        if (pageView != null) {
            indexPage = pageView.getPageIndex();
            if (indexPage >= 0) {
                //判断页面是否存在
                if (!book.judgePageExit(indexPage)) {
                    for (int i = 0; i < indexPage + 1; i++) {
                        if (!book.judgePageExit(i)) {
                            book.insertPage(book.getCurrentPage(), i);
                        }
                    }
                }
                book.setCurrentPage(book.getPage(indexPage));
                setPage(book.getPage(indexPage));
            }
        }
    }

    public DV_PageView getPageView() {
        return pageView;
    }

    public void setRedRect(RectF redRect, float rotateAngle) {
        this.redRect = redRect;
        this.rotateAngle = rotateAngle;
    }

    public void setPage(Page page) {
        if (page == null) {
            return;
        }
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public VerticalBook getBook() {
        return book;
    }

    public void setBook(VerticalBook book) {
        this.book = book;
    }

    /**
     * Null drops the handler but leaves tool_type as it was. Choosing the current tool again keeps
     * the existing handler and its state; otherwise the old handler is destroyed before the new
     * one is built. ARROW gets no handler. The two pen tools get the active-pen handler when
     * onlyPenInput is set, the passive one otherwise.
     */
    public void setToolType(Graphics.Tool tool_type) {
        if (tool_type == null) {
            this.touchHandler = null;
            return;
        }
        if (tool_type.equals(this.tool_type)) {
            return;
        }
        if (this.touchHandler != null) {
            this.touchHandler.destroy();
            this.touchHandler = null;
        }
        switch (tool_type) {
            case ADDSIGN:
            case IMAGE:
            case SIGNAREA:
            case HQFORM:
            case SEAL:
                this.touchHandler = new TouchHandlerImage(this);
                break;
            case ARROW:
                break;
            case DATE:
            case TEXT:
                this.touchHandler = new TouchHandlerText(this);
                break;
            case ERASER:
                this.touchHandler = new TouchHandlerEraser(this);
                break;
            case FOUNTAINPEN:
            case PENCIL:
                if (onlyPenInput) {
                    this.touchHandler = new TouchHandlerActivePen(this);
                } else {
                    this.touchHandler = new TouchHandlerPassivePen(this);
                }
                break;
            case LINE:
                this.touchHandler = new TouchHandlerLine(this);
                break;
            case MOVE:
                this.touchHandler = new TouchHandlerMoveZoom(this);
                break;
            default:
                this.touchHandler = null;
                break;
        }
        this.tool_type = tool_type;
    }

    public Graphics.Tool getToolType() {
        return this.tool_type;
    }

    /**
     * 刷新
     */
    public void refresh(SparseArray<DV_PageView> pageViews) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (!reloadFlag) {
            checkIfScrollToBottomAndCallBack(pageViews);
            checkIfPageIndexChangedAndCallBack(pageViews);
        }
        refreshImagesWithoutBezier(pageViews);
        checkIfReloadCallBack();
        mLastCall.call(pageViews);
        setLayerType(LAYER_TYPE_NONE, null);
        selectJustCreatedGraphics();
    }


    /**
     * 创建bitmap
     **/

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Replaces the bitmap with one of the new size and copies the old content to its origin
        // before recycling it, so content survives a resize. If allocation fails, the previous
        // bitmap and canvas stay in use.
        try {
            currentViewWidth = w;
            currentViewHeight = h;
            if (bitmap != null) {
                Constant.testLogStr.append("onSizeChanged: bitmapWidth,height:").append(bitmap.getWidth()).append("  ,").append(bitmap.getHeight()).append("\n");
            }
            Constant.testLogStr.append("onSizeChanged: Width,height:").append(w).append("  ,").append(h).append("\n");
            Constant.testLogStr.append("onSizeChanged: viewWidth,height:").append(getWidth()).append("  ,").append(getHeight()).append("\n");
            Bitmap oldBitmap = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas oldCanvas = new Canvas();
            oldCanvas.setBitmap(bitmap);
            if (oldBitmap != null) {
                oldCanvas.drawBitmap(oldBitmap, 0, 0, null);
                oldBitmap.recycle();
                oldBitmap = null;
                canvas = null;
            }
            canvas = oldCanvas;
        } catch (OutOfMemoryError error) {

        } catch (Exception e) {

        }
    }

    /**
     * Runs the page-index check on each visible page view; the first one containing the centre
     * point becomes current.
     */
    private void checkIfPageIndexChangedAndCallBack(SparseArray<DV_PageView> pageViews) {
        for (int i = 0; i < pageViews.size(); i++) {
            DV_PageView pageView = pageViews.valueAt(i);
            caculatePageIndexAndCallBack(pageView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas0) {
        // Creates the bitmap on demand, for example before the first size change or after
        // recycleBitmap or destroy, using getDrawingSize; on OutOfMemoryError the frame is
        // skipped.
        if (bitmap == null) {
            try {
                PixelSize pixelSize = getDrawingSize();
                Constant.testLogStr.append("onDraw: bitmap = null  drawingSize:").append(pixelSize.width).append("  ,").append(pixelSize.height).append("\n");
                Bitmap oldBitmap = Bitmap.createBitmap(pixelSize.width, pixelSize.height, Bitmap.Config.ARGB_8888);
                Canvas oldCanvas = new Canvas();
                oldCanvas.setBitmap(oldBitmap);
                bitmap = oldBitmap;
                canvas = oldCanvas;
            } catch (OutOfMemoryError error) {
                return;
            }
        }

        // The touch handler draws the bitmap together with its own live feedback, so with no
        // handler nothing is drawn.
        if (touchHandler != null) {
            touchHandler.draw(canvas0, bitmap);
        }
    }


    /**
     * 绘制可见页的图片、文本等对象
     *
     * @param pageViews
     */
    public void refreshImagesWithoutBezier(SparseArray<DV_PageView> pageViews) {
        // Repaints non-stroke objects of every visible page into the cleared bitmap. A page's
        // stroke image is rebuilt only after its page size is known (checkIfPageSizeOk); a
        // successful rebuild tells the input listener whether that page still holds data. Fast
        // mode (two fingers or scrolling) is passed on to the page.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        boolean fastMode = doubleFinger || isScrolling;
        for (int i = 0; i < pageViews.size(); i++) {
            DV_PageView pageView = pageViews.valueAt(i);
            Page dstPage = book.getVerticalPage(pageView.getPageIndex());
            if (dstPage == null) {
                continue;
            }
            if (dstPage.context == null) {
                dstPage.context = getContext();
            }
            dstPage.refreshStrokeFromSWPIfNeeded(pageView, muPdfDocument);
            if (checkIfPageSizeOk(pageView)) {
                boolean refreshSucc = dstPage.refreshBezier2ImageIfNeeded(pageView, bitmapPool, getToolType(), fastMode);
                if (refreshSucc) {
                    if (inputListener != null) inputListener.onGraphicsChanged(pageView.getPageIndex(), checkIfHaveUnsavedDataAtPage(dstPage));
                }
            }
            if (dstPage.bezier2Image != null) {
                // The stroke image gets a copy of the page view's screen rectangle, so later
                // changes to mRect do not move it.
                dstPage.bezier2Image.setShowScreenRect(new RectF(pageView.mRect));
            }
            dstPage.quickDraw(canvas, pageView, getToolType(), fastMode);
        }
    }


    private boolean checkIfPageSizeOk(DV_PageView pageView) {
        return parsedPageIndexList.contains(pageView.getPageIndex());
    }

    /**
     * Recomputes screen points and screen thickness of every stroke from its document points for
     * each visible page, so strokes follow zoom and scroll, then draws the page. A pending red
     * outline is drawn once and cleared, and the container is invalidated to show the result.
     */
    private void refreshHandWrite(SparseArray<DV_PageView> pageViews, TouchHandlerABC touchHandler) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < pageViews.size(); i++) {
                DV_PageView pageView = pageViews.valueAt(i);
                Page dstPage = book.getVerticalPage(pageView.getPageIndex());
                if (dstPage == null) {
                    continue;
                }
                for (int j = 0; j < dstPage.strokes.size(); j++) {
                    List<PointF> points = dstPage.strokes.get(j).getDocPoints();
                    if (points != null) {
                        List<PointF> screenPoints = new ArrayList<>();
                        for (PointF point : points) {
                            PointF screenPoint = new PointF(point.x, point.y);
                            pageView.docToPageViewPoint(screenPoint);
                            pageView.pageViewToDocViewerPoint(screenPoint);
                            screenPoints.add(screenPoint);
                        }
                        dstPage.strokes.get(j).setScreenPoints(screenPoints);
                        dstPage.strokes.get(j).pen_thickness =
                                pageView.docToPageViewThickness(dstPage.strokes.get(j).doc_pen_thickness);
                    }
                }
                dstPage.draw(canvas, pageView, touchHandler);
            }
            if (redRect != null) {
                canvas.save();
                canvas.rotate(rotateAngle, redRect.centerX(), redRect.centerY());
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
                canvas.drawRect(redRect, paint);
                canvas.restore();
                redRect = null;
                rotateAngle = 0;
            }
            pageContainer.invalidate();
        }
    }


    /**
     * Posts to the UI thread because the LastCall callback runs on another thread; the touch
     * handler is read when the post runs, not when it was queued.
     */
    private void refreshHandWriteOnMainThread(SparseArray<DV_PageView> pageViews) {
        post(new Runnable() {
            @Override
            public void run() {
                refreshHandWrite(pageViews, touchHandler);
            }
        });
    }

    /**
     * Lets the current handler stop its input, then redraws the page; it does nothing without a
     * page or a canvas.
     */
    public void interrupt() {
        if (page == null || canvas == null) {
            return;
        }
        if (touchHandler != null) {
            touchHandler.interrupt();
        }
        page.draw(canvas);
        invalidate();
    }

    /**
     * Draws a single stroke into the bitmap and invalidates only its rounded-out bounds, avoiding
     * a full repaint.
     */
    public void drawStroke(Stroke stroke) {
        stroke.draw(canvas, stroke.getBoundingBox());
        invalidate(stroke.getBoundingBoxRoundOut());
    }

    /**
     * Stores the stroke's document coordinates (doc viewer to page view to document) and document
     * thickness, so later redraws can map it back at any zoom; without a page view the document
     * points equal the screen points. Then only the stroke's bounds are redrawn.
     */
    public void drawPage(Stroke stroke) {
        List<PointF> points = stroke.getScreenPoints();
        List<PointF> docPoints = new ArrayList<>();
        for (PointF point : points) {
            PointF docPoint = new PointF(point.x, point.y);
            if (pageView != null) {
                pageView.docViewerToPageViewPoint(docPoint);
                pageView.pageViewToDocPoint(docPoint);
            }
            docPoints.add(docPoint);
        }
        stroke.setDocPoints(docPoints);
        if (pageView != null) {
            stroke.doc_pen_thickness = pageView.pageViewToDocThickness(stroke.pen_thickness);
        }
        page.draw(canvas, pageView, stroke.getBoundingBox());
        invalidate(stroke.getBoundingBoxRoundOut());
    }

    public interface ZoomCallback {
        void onStatechanged(boolean result);

        void onScrawlModelChanged();

        void onReadStatechanged();
    }

    public interface MotionEventListener {
        void onMyTouchEvent(MotionEvent event);
    }

    @Override
    public void onHardwareButtonListener(HardwareButtonListener.Type type) {
        interrupt();
        setToolType(Graphics.Tool.ERASER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The Hardware helper gets the key first; when it consumes a pen key the default handling
        // is skipped.
        if (Hardware.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (Hardware.onKeyUp(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a current page no touch is handled.
        if (page == null) {
            return false;
        }
        if (motionEventListener != null) {
            motionEventListener.onMyTouchEvent(event);
        }
        // When a pen or eraser lifts, the page's stroke image is marked stale and solidify points
        // are computed for the current page, so the finished stroke appears in the next refresh.
        if (touchHandler instanceof TouchHandlerPassivePen
                || touchHandler instanceof TouchHandlerActivePen
                || touchHandler instanceof TouchHandlerEraser) {
            if (event.getAction() == MotionEvent.ACTION_UP && pageView != null) {
                page.mShouldRefreshBezier2Image = true;
                page.caculatesolidifyPointsIfNeeded(indexPage, muPdfDocument);
            }
        }
        int pointerType = event.getToolType(0);
        // With pen-only input and nothing selected, a finger does not write: in erase mode its
        // events go to the page container and are consumed; otherwise the tool becomes MOVE.
        if (pointerType == MotionEvent.TOOL_TYPE_FINGER && onlyEPenInput
                && currentSelectedGraphics == null) {
            if (isEraseMode) {
                if (pageContainer != null) {
                    pageContainer.onTouchEvent(event);
                }
                return true;
            } else {
                setToolType(Graphics.Tool.MOVE);
            }
        }
        if (autoDetectePen && pointerType == MotionEvent.TOOL_TYPE_STYLUS
                && event.getAction() == MotionEvent.ACTION_DOWN
                && !isEraseMode && acceptInput) {
            setToolType(Graphics.Tool.FOUNTAINPEN);
            onlyEPenInput = true;
        }


        // Outside input mode, a form field hit takes the event first; other events go to
        // sign-object selection.
        if (!acceptInput && !isEraseMode) {
            if (handleFormGraphics(event)) {
                return true;
            }

            return handleGraphics(event);
        }
        // The eraser end of a stylus interrupts the current input and switches to the eraser
        // handler.
        if (pointerType == MotionEvent.TOOL_TYPE_ERASER) {
            interrupt();
            setToolType(Graphics.Tool.ERASER);
        }
        // In MOVE the handler sees the event but false is returned, so the event is reported as
        // unhandled here.
        if (getToolType() == Graphics.Tool.MOVE) {
            touchHandler.onTouchEvent(event);
            return false;
        }
        if (touchHandler == null) {
            return false;
        }
        // A pen touch beyond the current page's top or bottom is finished at the page edge and not
        // passed on again.
        if (checkIfTouchOutsideCurrentPage(event)) {
            return false;
        }
        // The sampling flag is set from the pointer type before the handler records the first
        // point.
        checkIfSkipSampling(event);
        touchHandler.onTouchEvent(event);
        return true;
    }


    /**
     * 检查手指是否接触到当前页面以外的区域
     */
    private boolean checkIfTouchOutsideCurrentPage(MotionEvent event) {
        if (touchHandler instanceof TouchHandlerPassivePen || touchHandler instanceof TouchHandlerActivePen) {
            if (pageView != null) {
                Rect pageRealRect = pageView.mRect;
                int pageRealTop = pageRealRect.top;
                int pageRealBottom = pageRealRect.bottom;
                if (event.getY() > pageRealBottom || event.getY() < pageRealTop) {
                    float distance;
                    if (event.getY() > pageRealBottom) {
                        distance = pageRealBottom - event.getY();
                        event.offsetLocation(0, distance);
                    } else {
                        distance = pageRealTop - event.getY();
                        event.offsetLocation(0, distance);
                    }
                    touchHandler.onTouchEvent(event);
                    event.setAction(MotionEvent.ACTION_UP);
                    touchHandler.onTouchEvent(event);
                    return true;
                }
            }
        }
        return false;
    }

    public Transformation getTransformation() {
        return preTransformation;
    }

    public void setTransformation(Transformation transformation) {
        preTransformation = transformation;
    }

    public boolean isZoom() {
        return isZoom;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    public boolean getOnlyPenInput() {
        return onlyPenInput;
    }

    /**
     * When the mode changes while a pen tool is active, the pen handler is replaced by the
     * matching active or passive one; with other tools only the flag changes and setToolType uses
     * it later.
     */
    public void setOnlyPenInput(boolean penInput) {
        if (this.onlyPenInput != penInput) {
            if (this.tool_type == Graphics.Tool.FOUNTAINPEN
                    || this.tool_type == Graphics.Tool.PENCIL) {
                if (touchHandler != null) {
                    touchHandler.destroy();
                    touchHandler = null;
                }
                if (penInput) {
                    touchHandler = new TouchHandlerActivePen(this);
                } else {
                    touchHandler = new TouchHandlerPassivePen(this);
                }
            }
        }
        this.onlyPenInput = penInput;
    }

    public boolean isPaperOutOffset() {
        return isPaperOutOffset;
    }

    public void setPaperOutOffset(boolean isPaperOutOffset) {
        this.isPaperOutOffset = isPaperOutOffset;
    }

    public void setPalmShieldEnabled(boolean isPalmShield) {
        this.isPalmShield = isPalmShield;
    }

    /**
     * The top/bottom pair is tested before the left/right pair; a y below 0 (or x below 0 for the
     * side bands) also counts as on the shield.
     */
    protected boolean isOnPalmShield(MotionEvent event) {
        if (!isPalmShield) {
            return false;
        }
        if (palmShieldRectBottom != null && palmShieldRectTop != null) {
            return palmShieldRectBottom.contains(event.getX(), event.getY()) ||
                    palmShieldRectTop.contains(event.getX(), event.getY()) || event.getY() < 0;
        } else if (palmShieldRectLeft != null && palmShieldRectRight != null) {
            return palmShieldRectLeft.contains(event.getX(), event.getY()) ||
                    palmShieldRectRight.contains(event.getX(), event.getY()) || event.getX() < 0;
        }
        return false;
    }

    public void setMoveGestureMinDistance(int moveGestureMinDistance) {
        this.moveGestureMinDistance = moveGestureMinDistance;
    }

    public int getMoveGestureMinDistance() {
        return moveGestureMinDistance;
    }

    public void setDoubleTap(boolean isDoubleTap) {
        this.isDoubleTap = isDoubleTap;
    }

    public boolean isDoubleTap() {
        return isDoubleTap;
    }

    public void setMuPdfDocument(Document muPdfDocument) {
        this.muPdfDocument = muPdfDocument;
    }

    public Document getMuPdfDocument() {
        return muPdfDocument;
    }

    public UndoManager getUndoMgr() {
        return this.mUndoMgr;
    }

    public void setUndoMgr(UndoManager mUndoMgr) {
        this.mUndoMgr = mUndoMgr;
    }

    public void setPenSmootFilter(LinearFilter.Filter filter) {
        this.penSmoothFilter = filter;
    }

    /**
     * 读取设备当前配置的参数，并应用这些参数，包括是否缩放、写字笔平滑等
     */
    public void loadSettings(SharedPreferences preferences) {
        int moveGestureMinDistance = preferences
                .getInt("move_gesture_min_distance", 400);
        setMoveGestureMinDistance(moveGestureMinDistance);
        autoDetectePen = preferences.getBoolean("auto_detecte_pen", Constant.defaultUsePen);
        onlyEPenInput = autoDetectePen;
        String penInputMode;
        if (Hardware.hasPenDigitizer()) {
            penInputMode = preferences.getString("pen_input_mode",
                    "STYLUS_WITH_GESTURES");
        } else {
            penInputMode = "STYLUS_AND_TOUCH";
        }
        if (penInputMode.equals("STYLUS_ONLY")) {
            setOnlyPenInput(true);
            setPalmShieldEnabled(true);
        } else if (penInputMode.equals("STYLUS_WITH_GESTURES")) {
            setOnlyPenInput(false);
            setPalmShieldEnabled(true);
        } else if (penInputMode.equals("STYLUS_AND_TOUCH")) {
            setOnlyPenInput(false);
            setPalmShieldEnabled(preferences.getBoolean("is_palm_shield", true));
        }
        boolean isZoom = preferences.getBoolean("is_zoom", true);
        setZoom(isZoom);
        boolean isPaperOutOffset = preferences
                .getBoolean("is_paper_out_offset", false);
        setPaperOutOffset(isPaperOutOffset);
        setDoubleTap(preferences.getBoolean("is_double_tap", true));
        String penSmoothMode = preferences.getString("pen_smooth_filter",
                "KERNEL_GAUSSIAN_11");
        // Enum.valueOf throws IllegalArgumentException for a stored name that is not a
        // LinearFilter.Filter constant.
        setPenSmootFilter(LinearFilter.Filter.valueOf(penSmoothMode));
    }

    /**
     * Returns whether any page held strokes before they were cleared. Bitmaps of stroke images,
     * images and forms are recycled before their lists are emptied. dbHelper is set to null, which
     * turns later store and read calls into no-ops until it is set again.
     */
    public boolean destroy() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        parsedPageIndexList.clear();
        miniZoomCallback = null;
        savedMoveCallback = null;
        boolean haveData = false;
        dbHelper = null;
        oldPageIndexList.clear();
        oldPageIndexList = null;
        oldPageIndexList = new ArrayList<>(3);
        try {
            if (book != null) {
                for (int i = 0; i < book.pagesSize(); i++) {
                    if (book.getPage(i).strokes.size() > 0) {
                        haveData = true;
                    }
                    if (book.getPage(i).bezier2Image != null) {
                        if (book.getPage(i).bezier2Image.getBitmap() != null) {
                            book.getPage(i).bezier2Image.getBitmap().recycle();
                        }
                    }
                    book.getPage(i).texts.clear();
                    for (GraphicsImage image : book.getPage(i).images) {
                        if (image.getShowImage() != null) {
                            image.getShowImage().recycle();
                        }
                    }
                    for (GraphicsBaseForm form : book.getPage(i).forms) {
                        if (form.showBitmap != null) {
                            form.showBitmap.recycle();
                        }
                    }
                    book.getPage(i).forms.clear();
                    book.getPage(i).images.clear();
                    book.getPage(i).strokes.clear();
                    book.getPage(i).bezier2Image = null;
                    book.getPage(i).mShouldRefreshBezier2Image = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        indexPage = 0;
        pageView = null;
        reloadFlag = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
        return haveData;
    }

    /**
     * onDraw creates a new bitmap on the next frame.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    public void clear() {
        // graphicsListener must be set; the listener receives the current page and its index to
        // clear.
        graphicsListener.onPageClearListener(page, indexPage);
        page.draw(canvas);
        invalidate();
    }

    /**
     * Resets the book to a single new page and empties the list of previously visible pages.
     */
    public void clearOldPage() {
        if (oldPageIndexList != null) {
            oldPageIndexList.clear();
        }
        book.removeAllPages();
        book.newPage();
    }

    /**
     * Removes the given strokes from the current page and redraws it; the next line draws without
     * a page view.
     */
    public void remove(LinkedList<Stroke> elements) {
        getPage().strokes.removeAll(elements);
        page.draw(canvas);
        invalidate();
    }

    /**
     * Adds the given strokes to the current page and redraws it.
     */
    public void add(LinkedList<Stroke> elements) {
        getPage().strokes.addAll(elements);
        page.draw(canvas);
        invalidate();
    }

    /**
     * Strokes are removed from the current page only while not server-saved. Other graphics are
     * removed from their page; an unsaved image with a stroke id takes the strokes sharing that id
     * with it. A text also clears the timeStamp link of its parent image, and a graphic's own
     * timestamp text goes with it. A timestamp text only triggers a redraw; an HQ form deletes its
     * own record; other removals rewrite the page's records.
     */
    public void remove(Graphics graphics) {
        boolean isStroke = graphics instanceof Stroke;
        // With a doc viewer whose layout value is not 6, the owning page is searched across the
        // book and page and indexPage are pointed at it before removing, so the store writes under
        // that page's number rather than the previously current one.
        if (mDocViewer != null && mDocViewer.getReadingStatus().mLayout != 6 && !isStroke) {
            LinkedList<Page> pages = book.getPages();
            for (int index = 0; index < pages.size(); index++) {
                Page temp = pages.get(index);
                if (temp.checkContainGraphics(graphics)) {
                    page = temp;
                    indexPage = index;
                    if (graphics instanceof GraphicsImage) {
                        temp.removeImage((GraphicsImage) graphics);
                        if (graphics.getStrokeId() != null && !graphics.getStrokeId().isEmpty() && !graphics.serverSaved) {
                            page.strokes.removeIf(s -> graphics.getStrokeId().equals(s.getStrokeId()));
                            storeCurrentPageSignObject();
                        }
                    } else if (graphics instanceof GraphicsEditText) {
                        temp.removeText((GraphicsEditText) graphics);
                        GraphicsControlPoint timeStampParent = getTimeStampParent(book.getCurrentPage(), graphics.signObjId);
                        if (timeStampParent != null) {
                            timeStampParent.timeStamp = null;
                        }
                    } else if (graphics instanceof GraphicsSignArea) {
                        temp.removeSignArea((GraphicsSignArea) graphics);

                    } else if (graphics instanceof GraphicsHqFormMultiSign) {
                        temp.removeMultiSign((GraphicsHqFormMultiSign) graphics);
                    } else if (graphics instanceof GraphicsHqForm) {
                        temp.removeEditForm((GraphicsHqForm) graphics);
                    }
                    if (!isStroke) {
                        if (inputListener != null) inputListener.onGraphicsChanged(indexPage, checkIfHaveUnsavedDataAtCurrentPage());
                        GraphicsEditText tempDate = ((GraphicsControlPoint) graphics).timeStamp;
                        if (tempDate != null) {
                            temp.removeText(tempDate);
                        }
                        if (graphics instanceof GraphicsEditText) {
                            if (((GraphicsEditText) graphics).isTimeStamp) {
                                pageContainer.run();
                                return;
                            }
                            storeCurrentPageSignObject();
                            page.setAlreadyLoad(true);
                        }
                        if (graphics instanceof GraphicsHqForm) {
                            // Here the loop index serves as the page number for deleting the
                            // form's record.
                            DataBaseUtil.deleteHqFormObject(dbHelper, index, graphics.signObjId, Constant.SDKO_FILE_ID, Constant.signUser.getUserId());
                        } else {
                            storeCurrentPageSignObject();
                            page.setAlreadyLoad(true);
                        }
                        if (currentSelectedGraphics != null) {
                            currentSelectedGraphics = null;
                        }
                        pageContainer.refreshVisiblePages();
                    }
                    if (pageContainer == null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        page.draw(canvas);
                        invalidate();
                    }
                    removeDataCheck();
                }
            }
            return;
        }
        if (isStroke) {
            Stroke stroke = (Stroke) graphics;
            if (!stroke.serverSaved) {
                // Every visible page's stroke image is marked stale below because the removal must
                // show on whichever page displayed the stroke.
                page.removeStroke(stroke, canvas, pageView);
                page.setHasChange(true);
                storeCurrentPageSignObject();
                if (pageContainer != null) {
                    for (int i = 0; i < pageContainer.mVisiblePages.size(); i++) {
                        DV_PageView pageView = pageContainer.mVisiblePages.valueAt(i);
                        book.getPage(pageView.getPageIndex()).mShouldRefreshBezier2Image = true;
                    }
                    pageContainer.run();
                }
            }

        } else if (graphics instanceof GraphicsImage) {
            page.removeImage((GraphicsImage) graphics);
            if (graphics.getStrokeId() != null && !graphics.getStrokeId().isEmpty() && !graphics.serverSaved) {
                page.strokes.removeIf(s -> graphics.getStrokeId().equals(s.getStrokeId()));
                storeCurrentPageSignObject();
            }
        } else if (graphics instanceof GraphicsEditText) {
            page.removeText((GraphicsEditText) graphics);
            GraphicsControlPoint timeStampParent = getTimeStampParent(book.getCurrentPage(), graphics.signObjId);
            if (timeStampParent != null) {
                timeStampParent.timeStamp = null;
            }
        } else if (graphics instanceof GraphicsSignArea) {
            page.removeSignArea((GraphicsSignArea) graphics);
        } else if (graphics instanceof GraphicsHqFormMultiSign) {
            page.removeMultiSign((GraphicsHqFormMultiSign) graphics);
        } else if (graphics instanceof GraphicsHqForm) {
            page.removeEditForm((GraphicsHqForm) graphics);
        }
        if (!isStroke) {
            if (inputListener != null) inputListener.onGraphicsChanged(indexPage, checkIfHaveUnsavedDataAtCurrentPage());
            GraphicsEditText remove = ((GraphicsControlPoint) graphics).timeStamp;
            if (remove != null) {
                page.removeText(remove);
            }
            if (graphics instanceof GraphicsEditText) {
                if (((GraphicsEditText) graphics).isTimeStamp) {
                    pageContainer.run();
                    return;
                }
                storeCurrentPageSignObject();
                page.setAlreadyLoad(true);
            }
            if (graphics instanceof GraphicsHqForm) {
                DataBaseUtil.deleteHqFormObject(dbHelper, indexPage, graphics.signObjId, Constant.SDKO_FILE_ID, Constant.signUser.getUserId());
            } else {
                storeCurrentPageSignObject();
                page.setAlreadyLoad(true);
            }
            if (currentSelectedGraphics != null) {
                currentSelectedGraphics = null;
            }
            pageContainer.refreshVisiblePages();
        }
        if (pageContainer == null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            page.draw(canvas);
            invalidate();
        }
        removeDataCheck();
    }

    /**
     * 根据数据库与缓存中是否还有签署对象，通知签署对象变化
     */
    public void removeDataCheck() {
        if (dbHelper != null && signObjectChangeCallBack != null) {
            if (DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, Constant.mFileId, Constant.signUser.getUserId()).size() > 0) {
                signObjectChangeCallBack.onChange(true);
                return;
            }
            if (haveCacheData()) {
                signObjectChangeCallBack.onChange(true);
                return;
            }
            signObjectChangeCallBack.onChange(false);
        }
    }

    /**
     * A stroke is added to the current page; during an undo the stroke image is rebuilt and the
     * container redrawn, and the method returns before the change callback. Any other graphic ends
     * input mode and becomes the selection, framed and with the IMAGE tool, except sign areas,
     * which are selected without a frame or tool change, and timestamp texts when the timestamp
     * toolbar is hidden, which are only redrawn.
     */
    public void add(Graphics graphics) {
        boolean isStroke = graphics instanceof Stroke;
        if (isStroke) {
            Stroke stroke = (Stroke) graphics;
            page.addStroke(stroke);
            if (mUndoMgr.isUndoing) {
                page.mShouldRefreshBezier2Image = true;
                page.refreshBezier2ImageIfNeeded(pageView, bitmapPool, getToolType(), doubleFinger);
                if (pageContainer != null) {
                    pageContainer.run();
                }
                return;
            }
        } else if (graphics instanceof GraphicsLine) {
            page.addLine((GraphicsLine) graphics);
        } else if (graphics instanceof GraphicsImage) {
            page.addImage((GraphicsImage) graphics);
        } else if (graphics instanceof GraphicsEditText) {
            page.addText((GraphicsEditText) graphics);
        } else if (graphics instanceof GraphicsSignArea) {
            page.addArea((GraphicsSignArea) graphics);
        } else if (graphics instanceof GraphicsHqFormMultiSign) {
            page.addMultiSign((GraphicsHqFormMultiSign) graphics);
        } else if (graphics instanceof GraphicsHqForm) {
            page.addEditForm((GraphicsHqForm) graphics);
        }
        if (isStroke) {
            page.draw(canvas, pageView, graphics.getBoundingBox());
            invalidate(graphics.getBoundingBoxRoundOut());
        } else {
            stopInput();
            if (inputListener != null) inputListener.onGraphicsChanged(indexPage, checkIfHaveUnsavedDataAtCurrentPage());
            if (graphics instanceof GraphicsEditText
                    && !showHQTimeStempToolBar && ((GraphicsEditText) graphics).isTimeStamp) {
                pageContainer.run();
                return;
            }
            // A previous framed selection is unframed first so only one graphic shows a frame.
            if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect) {
                currentSelectedGraphics.setDrawRect(false);
                currentSelectedGraphics = null;
                isHandleGraphics = false;
            }
            currentSelectedGraphics = (GraphicsControlPoint) graphics;
            touchHandler.touchGraphics = (GraphicsControlPoint) graphics;
            if (!(graphics instanceof GraphicsSignArea)) {
                currentSelectedGraphics.setDrawRect(true);
                setToolType(Graphics.Tool.IMAGE);
                callShowViewListener(currentSelectedGraphics);
            }
            pageContainer.run();
        }
        if (signObjectChangeCallBack != null) {
            signObjectChangeCallBack.onChange(true);
        }
    }

    public void setOnGraphicsModifiedListener(
            GraphicsModifiedListener graphicsModifiedListener) {
        this.graphicsListener = graphicsModifiedListener;
    }


    public void setOnInputListener(InputListener input) {
        this.inputListener = input;
    }

    public void setCustomedOnTouchListener(MotionEventListener motionEventListener) {
        this.motionEventListener = motionEventListener;
    }

    /**
     * Finds the one-based index of the thickness in Constant.PEN_SIZES; a thickness equal to the
     * second entry gives index 2, which makes stylus input skip sampling. A thickness not in the
     * table keeps the previous index.
     */
    public void setPenThickness(float penThickness) {
        this.pen_thickness = penThickness;
        for (int i = 0; i < Constant.PEN_SIZES.length; i++) {
            if (penThickness == Constant.PEN_SIZES[i]) {
                pen_thick_index = i + 1;
                break;
            }
        }
    }

    public int getPenColor() {
        return this.pen_color;
    }

    public void setPenColor(int color) {
        this.pen_color = color;
    }

    public LinearFilter.Filter getPenSmoothFilter() {
        return this.penSmoothFilter;
    }

    public SDKODBHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(SDKODBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public float getPenThickness() {
        return this.pen_thickness;
    }

    public float getInitPenThickness() {
        return initPenThickness;
    }

    /**
     * Maps the current tool to 1 for fountain pen, 2 for eraser and 3 for every other tool, pencil
     * and null included.
     */
    public int getPenType() {
        int pen_tpye = 0;
        if (this.tool_type == Graphics.Tool.FOUNTAINPEN) {
            pen_tpye = 1;
        } else if (this.tool_type == Graphics.Tool.ERASER) {
            pen_tpye = 2;
        } else {
            pen_tpye = 3;
        }
        return pen_tpye;
    }

    public CloneableImageEffectListener getCloneableImageEffectListener() {
        return this.cloneableImageEffectListener;
    }

    public void setCloneableImageEffectListener(
            CloneableImageEffectListener cloneableImageEffectListener) {
        this.cloneableImageEffectListener = cloneableImageEffectListener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPdfTextSearchResult(PdfTextSearchResult pdfTextSearchResult) {
        this.pdfTextSearchResult = pdfTextSearchResult;
    }

    public PdfTextSearchResult getPdfTextSearchResult() {
        return pdfTextSearchResult;
    }

    public String getPendingSelectGraphicId() {
        return pendingSelectGraphicId;
    }

    public void setPendingSelectGraphicId(String pendingSelectGraphicId) {
        this.pendingSelectGraphicId = pendingSelectGraphicId;
    }

    public void setStrokeImageId(String strokeImageId) {
        this.strokeImageId = strokeImageId;
    }

    /**
     * Falls back in order: the size stored by onSizeChanged unless both are 0, the view's size
     * unless both are 0, the PDF display rectangle unless both sides are 0, the display size, and
     * finally 2560×2560. Example: stored and view sizes 0×0, display rectangle 800 by 1100 wide
     * and high, gives 800×1100.
     */
    public PixelSize getDrawingSize() {
        Constant.testLogStr.append("getDrawingSize").append("\n");
        if (currentViewWidth == 0 && currentViewHeight == 0) {
            if (getWidth() == 0 && getHeight() == 0) {
                int pageWidth = (int) (mPdfDisplayRect.right - mPdfDisplayRect.left);
                int pageHeight = (int) (mPdfDisplayRect.bottom - mPdfDisplayRect.top);
                if (pageWidth == 0 && pageHeight == 0) {
                    PixelSize displaySize = getDeviceScreenSize();
                    if (displaySize.width == 0 && displaySize.height == 0) {
                        return new PixelSize(2560, 2560);
                    }
                    return displaySize;
                }
                return new PixelSize(pageWidth, pageHeight);
            }
            return new PixelSize(getWidth(), getHeight());
        } else {
            return new PixelSize(currentViewWidth, currentViewHeight);
        }
    }

    /**
     * The page scales the background to the drawing width.
     */
    public void setInitBackground(Bitmap background, Context context) {
        int width = getDrawingSize().width;
        page.setInitBackground(background, width, context);
    }

    public void parsePDFBitmap(int width, int height, float scale, boolean widthStandard) {
        if (inputListener != null) {
            inputListener.onParsePDFBitmap(width, height, scale, widthStandard);
        }
    }

    /**
     * For each visible page view: reads that page's records and adds the objects not already on
     * the page, loads grids and form fields for the current page, marks the page loaded once it
     * holds objects, and binds timestamp texts to their images. It then remembers the visible
     * pages and posts one flush that writes unsaved strokes of every other changed page to the
     * store and frees their strokes and stroke images. Without dbHelper it does nothing.
     */
    public void signObjStoreAndRead(SparseArray<DV_PageView> pageViews) {
        if (dbHelper == null || oldPageIndexList == null) {
            return;
        }
        List<Integer> pageIndexList = new ArrayList<>(3);
        JSON.toJSONString(oldPageIndexList);
        for (int i = 0; i < pageViews.size(); i++) {
            DV_PageView pageView = pageViews.valueAt(i);
            // A page seen in the last pass keeps its strokes; the SIGNX case below tests the old
            // list for this.
            if (oldPageIndexList.contains(pageView.getPageIndex())) {
                pageIndexList.add(pageView.getPageIndex());
            }
            Page verticalPage = book.getVerticalPage(pageView.getPageIndex());
            PdfTextSearchUtils.loadHighlightTexts(this, verticalPage, pageView);
            List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndPageNoAndSigner(dbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), pageView.getPageIndex());
            // Text records are collected here and loaded after the other types, and only for a
            // current page not yet loaded.
            List<SignObject> textSignObjectList = new ArrayList<>(signObjectList.size());
            for (SignObject signObject : signObjectList) {
                if (TextUtils.isEmpty(signObject.getLocalContent())) {
                    continue;
                }
                int objType = signObject.getObjType();
                switch (objType) {
                    case ServerObjType.SIGN_TYPE_SIGN:
                    case ServerObjType.SIGN_TYPE_IMAGE:
                        // Pictures read with the file (loadAllSignObject) are on the page already;
                        // reading the record again would show each of them twice.
                        if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex() && !pageContainsImages(verticalPage, signObject)) {
                            loadImageData(verticalPage, signObject, pageView, false);
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_TEXT:
                        // Texts placed on the page since it was shown are on it already;
                        // reading their record would show each of them twice.
                        if (verticalPage.texts.isEmpty()) {
                            textSignObjectList.add(signObject);
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_SIGNX:
                        // A page that was already visible last pass, or whose strokes were all read
                        // with the file (loadAllSignObject), still holds its strokes; loading the
                        // record again would add every stroke a second time.
                        if (oldPageIndexList.contains(pageView.getPageIndex()) || !verticalPage.strokes.isEmpty()) {
                            break;
                        }
                        verticalPage.mShouldRefreshBezier2Image = true;
                        verticalPage.setHasChange(false);
                        Gson gson = new Gson();
                        loadStrokeData(verticalPage, gson, signObject, false);
                        break;
                    case ServerObjType.SIGN_TYPE_RIDING_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL:
                        // Riding seals read with the file (loadAllSignObject) are on the page already;
                        // reading the record again would show each of them twice.
                        if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex() && verticalPage.images.stream().noneMatch(image -> image.imageType == 3)) {
                            loadRidingSealData(verticalPage, signObject, pageView, false);
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_DATE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX:
                        // A page read already takes the local form records written since (a form
                        // or a riding seal placed while it holds others, then WSPDFView.refreshView),
                        // and only those: the forms of the others are on it.
                        if (indexPage == pageView.getPageIndex() && (!verticalPage.isAlreadyLoad()
                                || signObject.getServerSaved() == 0 && !TextUtils.isEmpty(signObject.getObjId())
                                && verticalPage.hqForms.stream().noneMatch(form -> signObject.getObjId().equals(form.signObjId)))) {
                            loadHqFormData(verticalPage, signObject, pageView, false);
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_MULTISIGN:
                        if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex() && !TextUtils.isEmpty(signObject.getObjId())) {
                            if (!pageContainsMultiSign(verticalPage, signObject.getObjId())) {
                                loadMultiSignData(verticalPage, signObject, pageView, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Texts go through the page view that maps them, and only for the current page while
            // it is not marked loaded.
            for (SignObject textSignObject : textSignObjectList) {
                if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex()) {
                    loadTextData(verticalPage, textSignObject, pageView, false);
                }
            }
            // Grid areas of the current page are loaded unless the HQ form mode is NOSHOW;
            // isChangeY of each area becomes its serverSaved flag.
            if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex()) {
                if (WSPublicConst.HqFormMOD.NOSHOW != Constant.readerPermission.getHqFormMOD()) {
                    List<Area2Json> areaList = SDKOHelpUtil.getGrid(indexPage);
                    List<Area2Json> multiGridList = SDKOHelpUtil.getMultiGrid(indexPage);
                    if (!areaList.isEmpty() || !multiGridList.isEmpty()) {
                        com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(indexPage);
                        for (Area2Json areaJson : areaList) {
                            GraphicsSignArea graphicsSignArea = new GraphicsSignArea(areaJson, pageView, mContext, pdfPage.getPdfHeight());
                            graphicsSignArea.serverSaved = areaJson.isChangeY();
                            verticalPage.areas.add(graphicsSignArea);
                        }
                        for (Area2Json multiGridJson : multiGridList) {
                            GraphicsSignArea graphicsSignArea = new GraphicsSignArea(multiGridJson, pageView, mContext, pdfPage.getPdfHeight());
                            graphicsSignArea.serverSaved = multiGridJson.isChangeY();
                            verticalPage.areas.add(graphicsSignArea);
                        }
                        pdfPage.destroy();
                    }
                }
            }
            if (!verticalPage.isAlreadyLoad() && indexPage == pageView.getPageIndex()) {
                if (Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.NOSHOW) {
                    // Form fields are built by type string: "2" text, "3" list box, "4" combo box,
                    // "1" radio button, "5" check box, "6" signature, and "7" image only with sub
                    // type "1"; other types are skipped.
                    List<FormBaseObj> formObjs = FormHelpUtil.getFormObjects(Constant.SDKO_FILE_ID, indexPage);
                    if (!formObjs.isEmpty()) {
                        com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(indexPage);
                        for (FormBaseObj baseObj : formObjs) {
                            FormObjContent obj = baseObj.getObj();
                            if (baseObj.getType().equals("2")) {
                                GraphicsBaseForm baseForm = new GraphicsFormText(obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(baseForm);
                            } else if (baseObj.getType().equals("3")) {
                                GraphicsBaseForm listBox = new GraphicsFormListBox(obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(listBox);
                            } else if (baseObj.getType().equals("4")) {

                                GraphicsBaseForm comboBox = new GraphicsFormComboBox(obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(comboBox);
                            } else if (baseObj.getType().equals("1")) {
                                GraphicsBaseForm choiceGroup = new GraphicsFormRadioButton(obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(choiceGroup);
                            } else if (baseObj.getType().equals("5")) {
                                GraphicsBaseForm checkBox = new GraphicsFormCheckBox(obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(checkBox);
                            } else if (baseObj.getType().equals("7")) {
                                if (baseObj.getObj().getSubType().equals("1")) {
                                    GraphicsFormImage image = new GraphicsFormImage(obj, pageView, pdfPage.getPdfHeight());
                                    image.signerId = baseObj.getSignerId();
                                    verticalPage.forms.add(image);
                                }
                            } else if (baseObj.getType().equals("6")) {
                                GraphicsBaseForm signature = new GraphicsFormSignature(mContext, obj, pageView, pdfPage.getPdfHeight());
                                verticalPage.forms.add(signature);
                            }
                        }
                        pdfPage.destroy();
                    }
                }
            }
            // The loaded mark is set only when the current page holds at least one object, so a
            // page with nothing on it is queried again on the next pass.
            if ((verticalPage.images.size() > 0 || verticalPage.texts.size() > 0 ||
                    verticalPage.areas.size() > 0 || verticalPage.forms.size() > 0 ||
                    verticalPage.hqForms.size() > 0 || verticalPage.multiSigns.size() > 0) && indexPage == pageView.getPageIndex()) {
                verticalPage.setAlreadyLoad(true);
            }
            pageIndexList.add(pageView.getPageIndex());
            // A text whose id is an image's id plus "_t" is bound to that image as its timestamp,
            // unless the image already has one.
            for (GraphicsEditText text : verticalPage.texts) {
                GraphicsControlPoint controlPoint = getTimeStampParent(verticalPage, text.signObjId);
                if (controlPoint != null) {
                    if (controlPoint.timeStamp == null) {
                        GraphicsImageTransformable.bindTimestamp(controlPoint, text);
                    }
                }
            }
        }
        // The list from this pass becomes the reference for the next pass and for the flush below.
        oldPageIndexList = pageIndexList;
        // 存储墨迹数据到数据库
        if (!storeSaving) {
            storeSaving = true;
            // The flush is posted rather than run inline, and skipped while a save is running. It
            // skips pages visible in this pass; for the others it writes one SIGNX record of
            // unsaved strokes when the page has strokes and changes, then clears strokes, recycles
            // the stroke image and resets the stored-stroke count to 0. Those pages reload their
            // strokes from the store when they become visible again.
            tempObjectStoreHandler.post(new Runnable() {
                @Override
                public void run() {
                    LinkedList<Page> pages = book.getPages();
                    List<SignObject> signObjects = new ArrayList<>(16);
                    for (int i = 0; i < pages.size(); i++) {
                        // 跳过本次已加载的页
                        if (pageIndexList.contains(i)) {
                            continue;
                        }
                        Page page = pages.get(i);
                        page.isHasChange();
                        if (page.strokes.size() > 0 && page.isHasChange()) {
                            page.strokes.size();
                            List<Stroke> strokes = page.strokes;
                            List<String> strokeStrings = new ArrayList<>(16);
                            for (Stroke stroke : strokes) {
                                if (stroke.serverSaved) {
                                    continue;
                                }
                                String strokeString = stroke.getStrokeJsonString();
                                if (!StringUtils.isEmpty(strokeString)) {
                                    strokeStrings.add(strokeString);
                                }
                            }
                            if (strokeStrings.size() > 0) {
                                SignObject signObject = new SignObject();
                                signObject.setObjType(ServerObjType.SIGN_TYPE_SIGNX);
                                signObject.setPageNo(i);
                                signObject.setSequenceId(Constant.SDKO_FILE_ID);
                                signObject.setLocalContent(JSON.toJSONString(strokeStrings));
                                signObject.setSignerId(Constant.signUser.getUserId());
                                signObject.setOperSignerId(Constant.signUser.getUserId());
                                signObjects.add(signObject);
                            }
                        }
                        // 更新完毕，清除
                        page.strokes.clear();
                        if (page.bezier2Image != null) {
                            if (page.bezier2Image.getBitmap() != null) {
                                if (!page.bezier2Image.getBitmap().isRecycled()) {
                                    page.bezier2Image.getBitmap().recycle();
                                }
                            }
                        }
                        page.bezier2Image = null;
                        page.setSignObjNum(0);
                    }
                    if (signObjects.size() > 0) {
                        DataBaseUtil.insertOrUpdateTempObject(dbHelper, signObjects);
                    }
                    signObjects.clear();
                    storeSaving = false;
                }
            });
        }
    }

    /**
     * 获取时间戳绑定的图片对象 回调的时候 用作参考
     *
     * @return
     */
    public GraphicsImage getTimeStampParent(Page page, String timeStampId) {
        if (StringUtils.isEmpty(timeStampId)) {
            return null;
        }
        for (GraphicsImage timeStamp : page.images) {
            if (!StringUtils.isEmpty(timeStamp.signObjId) && timeStampId.equals(timeStamp.signObjId + "_t")) {
                return timeStamp;
            }
        }
        return null;
    }

    /** Whether the page holds the pictures of the record: by its id, or for a record without one by its add time. */
    private boolean pageContainsImages(Page tmpPage, SignObject signObject) {
        for (GraphicsImage image : tmpPage.images) {
            if (TextUtils.isEmpty(signObject.getObjId()) ? signObject.getAddTime() != null
                    && signObject.getAddTime().equals(image.signDate) : signObject.getObjId().equals(image.signObjId)) {
                return true;
            }
        }
        return false;
    }

    private boolean pageContainsMultiSign(Page tmpPage, String signObjId) {
        if (tmpPage == null || TextUtils.isEmpty(signObjId)) {
            return false;
        }
        for (GraphicsHqFormMultiSign sign : tmpPage.multiSigns) {
            if (signObjId.equals(sign.signObjId)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Removes, from every page in memory, HQ forms whose id is in the list; each page is iterated
     * through a copy so removing does not disturb the loop. Stored records are untouched.
     */
    public void deleteHqFormObject(List<String> objIdList) {
        for (Page page : book.getPages()) {
            LinkedList<GraphicsHqForm> clone = new LinkedList<>(page.hqForms);
            for (GraphicsHqForm hqForm : clone) {
                for (String objId : objIdList) {
                    if (hqForm.getSignObjId().equals(objId)) {
                        page.removeEditForm(hqForm);
                    }
                }
            }
        }
    }


    /**
     * True when any page holds an image (other than imageType 6), text or HQ form that is unsaved
     * or changed after saving, an unsaved sign area or an unsaved stroke.
     */
    public boolean haveCacheData() {
        for (Page page : book.getPages()) {
            for (GraphicsImage image : page.images) {
                if (!image.serverSaved || image.serverSavedAndChanged) {
                    if (image.imageType != 6) {
                        return true;
                    }
                }
            }
            for (GraphicsEditText text : page.texts) {
                if (!text.serverSaved || text.serverSavedAndChanged) {
                    return true;
                }
            }
            for (GraphicsSignArea area : page.areas) {
                if (!area.serverSaved) {
                    return true;
                }
            }
            for (Stroke stroke : page.strokes) {
                if (!stroke.serverSaved) {
                    return true;
                }
            }
            for (GraphicsHqForm hqForm : page.hqForms) {
                if (!hqForm.serverSaved || hqForm.serverSavedAndChanged) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前页面存在的数据
     *
     * @return
     */
    public boolean currentPageHaveData() {
        // Counts images, texts and strokes of the current page, saved or not.
        return page.images.size() + page.texts.size() + page.strokes.size() > 0;
    }

    /**
     * 文档存在的数据
     *
     * @return
     */
    public boolean haveData() {
        // True when any page holds images, texts or strokes, saved or not.
        for (Page page : book.getPages()) {
            if (page.images.size() > 0 || page.texts.size() > 0 || page.strokes.size() > 0) {
                return true;
            }
        }
        return false;
    }


    private DV_DocViewer mDocViewer;

    public void setDocViewer(DV_DocViewer docViewer) {
        this.mDocViewer = docViewer;
    }

    /**
     * A touch on a form field is consumed whatever its action, so it never reaches sign-object
     * handling; selection changes and the info callback happen on ACTION_UP only. A touch
     * elsewhere unframes the selected field without a redraw and returns false.
     */
    protected boolean handleFormGraphics(MotionEvent event) {
        GraphicsBaseForm graphics = checkIfTouchInFormObj(event);
        if (graphics != null) {
            if (currentSelectedForm == null || !currentSelectedForm.drawRect) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentSelectedForm = graphics;
                    graphics.setDrawRect(true);
                    callShowFormInfoListener(graphics);
                }
            } else {
                if (graphics.equals(currentSelectedForm)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        graphics.setDrawRect(true);
                        callShowFormInfoListener(graphics);
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        currentSelectedForm.setDrawRect(false);
                        graphics.setDrawRect(true);
                        currentSelectedForm = graphics;
                        callShowFormInfoListener(graphics);
                    }
                }
            }
            return true;
        }
        dismissFormSelect(false);
        return false;
    }

    /**
     * Hit-tests a 10 by 10 box around the touch against each field's unrotated rectangle on the
     * current page; the first field in list order wins.
     */
    public GraphicsBaseForm checkIfTouchInFormObj(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        RectF touchRectF = new RectF(x - 5, y - 5, x + 5, y + 5);
        for (GraphicsBaseForm form : page.forms) {
            RectF rectF = form.caculateRectBeforeRotate();
            GraphicsControlPoint.calcNewPoint(new PointF(x, y), form.center.getScreenPoint(), 0);
            if (rectF.intersect(touchRectF)) {
                return form;
            }
        }
        return null;
    }

    /**
     * First field on the current page with the given field name, or null.
     */
    public GraphicsBaseForm getFormObj(String filedName) {
        for (GraphicsBaseForm form : page.forms) {
            if (form.filedName.equals(filedName)) {
                return form;
            }
        }
        return null;
    }


    /**
     * Decides what a touch does while not writing. A drag in progress goes straight to the
     * handler; a riding-form resize passes one event on; otherwise the newest sign object under
     * the touch is selected, dragged or swapped in; a miss keeps a framed selection on ACTION_UP,
     * or else switches to MOVE, drops the selection, cancels grid editing and offers a form field
     * tapped on ACTION_DOWN.
     */
    private boolean handleGraphics(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isGraphicsMoving = false;//设置图片是否取消移动的flag
            if (!(currentSelectedGraphics instanceof GraphicsTempDrawImage)) {
                isHandleGraphics = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isGraphicsMoving = true;
        }

        // touchPosition 8 is what getGraphicsControlPoint sets when a custom-size riding form's
        // zoom rectangle is hit.
        if (currentSelectedGraphics != null) {
            if (currentSelectedGraphics instanceof GraphicsHqForm) {
                GraphicsHqForm formGraphics = (GraphicsHqForm) currentSelectedGraphics;
                if (formGraphics.graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                    if (currentSelectedGraphics.touchPosition == 8) {
                        isRiding = true;
                    }
                }
            }
        }
        // A signed, server-saved HQ form is not dragged itself: a GraphicsTempDrawImage copy is
        // put on the page and handed to the handler with touch position 3, so the handler moves
        // the copy.
        if (isHandleGraphics) {
            if (currentSelectedGraphics != null && SDKOHelpUtil.checkIsSignedServerSavedHqForm(currentSelectedGraphics)) {
                GraphicsHqForm formGraphics = (GraphicsHqForm) currentSelectedGraphics;
                GraphicsTempDrawImage tempDrawImage = new GraphicsTempDrawImage(formGraphics, pageView);
                page.tempDrawImage = tempDrawImage;
                currentSelectedGraphics = tempDrawImage;
                touchHandler.touchGraphics = currentSelectedGraphics;
                touchHandler.touchPosition = 3;
            }
            touchHandler.onTouchEvent(event);
            return true;
        }

        // The first event goes to the handler with the riding form, then the selection is dropped;
        // the next event finds nothing selected and clears the flag.
        if (isRiding) {
            if (currentSelectedGraphics != null) {
                touchHandler.onTouchEvent(event);
                currentSelectedGraphics.setDrawRect(false);
                currentSelectedGraphics = null;
            } else {
                isRiding = false;
            }
            return true;
        }
        GraphicsControlPoint graphics = checkIfTouchInSignObj(event);
        if (graphics != null) {
            // Outside draft model, an ACTION_UP on a multi-sign area that lands in a cell with a
            // child form hands both to the listener for filling, and consumes the event.
            if (graphics instanceof GraphicsHqFormMultiSign) {
                if (!Constant.readerPermission.isDraftModel()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        GraphicsHqFormMultiSign multiSignAreaObject = (GraphicsHqFormMultiSign) graphics;
                        GraphicsHqForm hqForm = getClickedSubHqForm(multiSignAreaObject, event);
                        if (hqForm != null) {
                            if (inputListener != null) {
                                inputListener.onFillHqFormGrid(multiSignAreaObject, hqForm);
                            }
                            return true;
                        }
                    }
                }
            }
            // 是否已经存在
            if (currentSelectedGraphics == null || !currentSelectedGraphics.drawRect) {
                if (graphics instanceof GraphicsSignArea) {
                    GraphicsSignArea area = (GraphicsSignArea) graphics;
                    if (area.areaType == 1) {
                        // A grid of areaType 1 is announced on every event that reaches this
                        // branch, with the current page's count of such grids.
                        SDKOHelpUtil.sendGridEditBroadcast(getContext(), pageIndex, countCurrentPageGridNum(), area.autoTime);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    graphics.setAddDate(new Date());
                    selectGraphics(graphics);
                }
            } else if (graphics.equals(currentSelectedGraphics)) {
                touchHandler.touchGraphics = graphics;
                touchHandler.touchPosition = graphics.touchPosition;
                touchHandler.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    graphics.setAddDate(new Date());// 更新时间戳
                    isHandleGraphics = false;
                    callShowViewListener(graphics);
                } else {
                    isHandleGraphics = true;
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    graphics.setAddDate(new Date());// 更新时间戳
                    currentSelectedGraphics.setDrawRect(false);
                    selectGraphics(graphics);
                    if (graphics instanceof GraphicsSignArea) {
                        GraphicsSignArea area = (GraphicsSignArea) graphics;
                        if (area.areaType == 1) {
                            SDKOHelpUtil.sendGridEditBroadcast(getContext(), pageIndex, countCurrentPageGridNum(), area.autoTime);
                        }
                    }
                }
            }
            return true;
        }
        // No hit: a framed selection stays on ACTION_UP, its toolbar is shown again, and an
        // imageType 6 selection also passes the event to the handler.
        isRiding = false;
        if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect
                && event.getAction() == MotionEvent.ACTION_UP) {
            callShowViewListener(currentSelectedGraphics);
            if (currentSelectedGraphics.imageType == 6) {
                touchHandler.onTouchEvent(event);
            }
            return true;
        }
        setToolType(Graphics.Tool.MOVE);
        dismissGraphicsSelect(true);
        SDKOHelpUtil.sendCancelGridEditBroadcast(getContext());
        GraphicsBaseForm formGraphics = checkIfTouchInFormObj(event);
        if (formGraphics != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            callShowFormInfoListener(formGraphics);
            return true;
        }
        return false;
    }



    /**
     * 点击的多人签的子表单
     *
     * @param multiSignAreaObject
     * @param event
     * @return
     */
    private GraphicsHqForm getClickedSubHqForm(GraphicsHqFormMultiSign multiSignAreaObject, MotionEvent event) {
        RectF rectF = multiSignAreaObject.rectF;
        int row = multiSignAreaObject.getHqFormDetail().getRow();
        int col = multiSignAreaObject.getHqFormDetail().getColumn();
        if (row <= 0 || col <= 0 || rectF == null) {
            return null;
        }
        float cellHeight = rectF.height() / (float) row;
        float cellWidth = rectF.width() / (float) col;
        float x1 = event.getX();
        int r = (int) Math.floor((event.getY() - rectF.top) / cellHeight);
        int c = (int) Math.floor((x1 - rectF.left) / cellWidth);
        r = r < 0 ? 0 : r;
        c = c < 0 ? 0 : c;
        r = r >= row ? row - 1 : r;
        c = c >= col ? col - 1 : c;
        r++;
        c++;
        String xy = r + "," + c;
        String areaObjId = multiSignAreaObject.getSignObjId(); //所属多人签的唯一标识
        for (GraphicsHqForm hqForm : page.hqForms) {
            if (!TextUtils.isEmpty(hqForm.pid)) {
                if (areaObjId.equals(hqForm.pid)) {
                    if (xy.equals(hqForm.coord)) {
                        return hqForm;
                    }
                }
            }
        }
        return null;
    }


    /**
     * The container is redrawn after the listener so the field's frame change shows.
     */
    private void callShowFormInfoListener(GraphicsBaseForm baseForm) {
        if (inputListener != null) {
            inputListener.onPickFormListener(baseForm);
        }
        pageContainer.run();
    }

    /**
     * 调用内部接口，显示输入的view
     */
    public void callShowViewListener(GraphicsControlPoint graphics) {
        // The dismiss methods call this with null.
        if (inputListener != null) {
            inputListener.onShowGrahicsToolBar(graphics);
        }
    }

    /**
     * Only a text with value true reaches the listener; the other cases just print, and
     * inputListener is used without a null check here.
     */
    public void callShowViewListener(GraphicsControlPoint graphics, boolean value) {
        if (value) {
            if (graphics instanceof GraphicsEditText) {
                System.out.println("是文本，真的调用显示弹框");
                inputListener.onShowTextViewListener((GraphicsEditText) graphics);
            } else {
                System.out.println("判断不是文本框");
            }
        } else {
            if (graphics instanceof GraphicsImage) {
                System.out.println("是图片，真的调用显示弹窗");
            } else {
                System.out.println("判断不是图片框");
            }
        }
    }

    public void callOnSingleClick() {
        if (inputListener != null) {
            inputListener.onSingleClick();
        }
    }

    protected void callOnStrokeFinishedListener() {
        if (inputListener != null) {
            inputListener.onStrokeFinishedListener();
        }
    }


    public boolean isChangePage() {
        return changePage;
    }

    public void setChangePage(boolean changePage) {
        this.changePage = changePage;
    }

    /**
     * Only when a page-index callback is set: a visible page view other than the current one whose
     * rectangle contains the centre point becomes current through setPageView, and the callback
     * gets its index.
     */
    public void caculatePageIndexAndCallBack(DV_PageView pageView) {
        if (pageIndexChangedCallback != null) {
            if (pageView != null) {
                if (pageView.getPageIndex() != indexPage) {
                    if (pageView.getPageIndex() >= 0) {
                        Rect clientRect = pageView.mRect;
                        if (clientRect.contains((int) mPdfCenterPosition.x, (int) mPdfCenterPosition.y)) {
                            setPageView(pageView);
                            pageIndexChangedCallback.onPageIndexChanged(indexPage);
                        }
                    }
                }
            }
        }
    }

    public void setmPdfDisplayRect(RectF mPdfDisplayRect) {
        this.mPdfDisplayRect = mPdfDisplayRect;
    }

    /**
     * Stores a copy; a null point or one with a zero coordinate is ignored.
     */
    public void setmPdfCenterPosition(PointF point) {
        if (point != null && point.x != 0 && point.y != 0) {
            mPdfCenterPosition = new PointF(point.x, point.y);
        }
    }


    public void setBitmapPool(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Records each page index once when its size task finishes; when the index equals the number
     * of visible pages minus one, the container redraws. Example: with three visible pages, the
     * finish of page index 2 triggers the redraw.
     */
    public void setPageSizeTaskCallback() {
        if (pageContainer == null) {
            return;
        }
        pageContainer.registerSizeCallback(new DV_PageContainer.PageSizeTaskCallback() {
            @Override
            public void onFinished(int index) {
                if (!parsedPageIndexList.contains(index)) {
                    parsedPageIndexList.add(index);
                    if (index == pageContainer.mVisiblePages.size() - 1) {
                        pageContainer.run();
                    }
                }
            }
        });
    }

    /**
     * 重置页面中的图片、文本、表单和网格数据
     */
    public void refreshPageImageAndText() {
        // Empties images, texts, HQ forms, areas and form fields of every page and clears the
        // loaded marks and old-page list, so the next signObjStoreAndRead reloads them; strokes
        // and multi-signs stay.
        if (oldPageIndexList != null) {
            oldPageIndexList.clear();
        }
        {
            Iterator<Page> pageIterator = book.getPages().iterator();
            while (pageIterator.hasNext()) {
                Page tmpPage = pageIterator.next();
                tmpPage.images.clear();
                tmpPage.texts.clear();
                tmpPage.hqForms.clear();
                tmpPage.areas.clear();
                tmpPage.forms.clear();
                tmpPage.setAlreadyLoad(false);
            }
        }

    }


    /**
     * Full reset: strokes, stroke images (recycled), images (bitmaps recycled), texts, areas, form
     * fields, HQ forms and multi-signs of every page are cleared and the pages marked unloaded.
     */
    public void refreshPageIndex() {
        if (oldPageIndexList != null) {
            oldPageIndexList.clear();
        }
        Iterator<Page> pageIterator = book.getPages().iterator();
        while (pageIterator.hasNext()) {
            Page tmpPage = pageIterator.next();
            tmpPage.strokes.clear();
            if (tmpPage.bezier2Image != null) {
                if (tmpPage.bezier2Image.getBitmap() != null) {
                    tmpPage.bezier2Image.getBitmap().recycle();
                }
            }
            tmpPage.bezier2Image = null;
            Iterator<GraphicsImage> imageIterator = tmpPage.images.iterator();
            while (imageIterator.hasNext()) {
                GraphicsImage image = imageIterator.next();
                if (image.getShowImage() != null) {
                    image.getShowImage().recycle();
                }
            }
            tmpPage.images.clear();
            tmpPage.texts.clear();
            tmpPage.areas.clear();
            tmpPage.forms.clear();
            tmpPage.hqForms.clear();
            tmpPage.multiSigns.clear();
            tmpPage.setAlreadyLoad(false);
        }
    }

    /**
     * Counts the current page's areas of type 1, the count sent with the grid-edit broadcast.
     */
    public int countCurrentPageGridNum() {
        Iterator<GraphicsSignArea> iterator = page.areas.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            GraphicsSignArea area = iterator.next();
            if (area.areaType == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deselects form fields with the given field name and HQ forms whose object id equals it on
     * the current page.
     */
    public void changeSameGroupRadioButtonUnSelect(String filedName) {
        for (GraphicsBaseForm form : page.forms) {
            if (form.filedName.equals(filedName)) {
                form.isSelect = false;
            }
        }
        for (GraphicsHqForm hqForm : page.hqForms) {
            if (hqForm.getSignObjId().equals(filedName)) {
                hqForm.getHqFormDetail().setSelect(false);
            }
        }
    }

    /**
     * Updates fields of the given page by field name: radio buttons select the one whose objNum
     * equals the value and deselect the rest, check boxes select on "1", other fields take the
     * value as content. refresh is set on each updated field so it redraws.
     */
    public void changePageFormObjectStatus(FormQuickInputSelectInfo info) {
        for (int i = 0; i < book.getPages().size(); i++) {
            if (i == info.getPageIndex()) {
                for (GraphicsBaseForm form : book.getPage(i).forms) {
                    if (info.getObjectType() == ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON) {
                        if (form.filedName.equals(info.getFiledName())) {
                            if (form.objNum.equals(info.getValue())) {
                                form.isSelect = true;
                            } else {
                                form.isSelect = false;
                            }
                            form.refresh = true;
                        }
                        continue;
                    }
                    if (form.filedName.equals(info.getFiledName())) {
                        if (info.getObjectType() == ServerObjType.SIGN_TYPE_FORM_CHECKBOX) {
                            form.isSelect = info.getValue().equals("1");
                        } else {
                            form.content = info.getValue();
                        }
                        form.refresh = true;
                    }
                }
            }
        }
    }

    /**
     * 加载图片和文本的时候，把上次的数据移除掉再加载新的进去
     *
     * @param pageNo
     */
    public void refreshPage(int pageNo) {
        // Clears one page's non-stroke objects, recycling image bitmaps, and marks it unloaded
        // before a redraw rereads it; a page number past the end clears nothing.
        if (oldPageIndexList != null) {
            oldPageIndexList.clear();
        }
        Iterator<Page> iterator = book.getPages().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Page page = iterator.next();
            if (index != pageNo) {
                index++;
                continue;
            }
            Iterator<GraphicsImage> iterator1 = page.images.iterator();
            while (iterator1.hasNext()) {
                GraphicsImage image = iterator1.next();
                if (image.getShowImage() != null) {
                    image.getShowImage().recycle();
                }
            }
            page.images.clear();
            page.texts.clear();
            page.areas.clear();
            page.hqForms.clear();
            page.forms.clear();
            page.setAlreadyLoad(false);
            break;
        }
        pageContainer.run();
    }

    /**
     * Removes, in memory on every page, imageType 3 images whose sealId matches and riding HQ
     * forms with that id; copies are iterated so removal is safe.
     */
    public void removeRidingSeal(String signObjId) {
        for (Page page : book.getPages()) {
            LinkedList<GraphicsImage> clone = new LinkedList<>(page.images);
            for (GraphicsImage image : clone) {
                if (image.imageType == 3) {
                    if (signObjId.equals(image.sealId)) {
                        page.images.remove(image);
                    }
                }
            }
            LinkedList<GraphicsHqForm> hqClone = new LinkedList<>(page.hqForms);
            for (GraphicsHqForm hqForm : hqClone) {
                if(hqForm.graphicsType==ServerObjType.SIGN_TYPE_HQ_FORM_RIDING){
                    if(signObjId.equals(hqForm.getSignObjId())){
                        page.hqForms.remove(hqForm);
                    }
                }
            }
        }
    }

    /**
     * 取消选中并隐藏工具栏
     */
    public void dismissGraphicsToolBar(boolean redraw) {
        // The toolbar is hidden even when nothing is selected; the selection and redraw follow
        // only for a framed selection.
        callShowViewListener(null);
        if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect) {
            currentSelectedGraphics.setDrawRect(false);
            currentSelectedGraphics = null;
            if (redraw) {
                pageContainer.run();
            }
        }
    }


    public boolean checkHaveHqForm() {
        Iterator<Page> pageIterator = book.getPages().iterator();
        while (pageIterator.hasNext()) {
            if (!pageIterator.next().hqForms.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the areaType of the first area found in the book; with none in memory, 1 when the
     * grid cache for the file has entries, else 2 when the multi-grid cache has some, else 0.
     */
    public int checkHaveGrid() {
        Iterator<Page> pageIterator = book.getPages().iterator();
        while (pageIterator.hasNext()) {
            Page page = pageIterator.next();
            Iterator<GraphicsSignArea> imageIterator = page.areas.iterator();
            if (imageIterator.hasNext()) {
                return imageIterator.next().areaType;
            }
        }
        List<Area2Json> areaList = SDKOHelpUtil.getAllGrid(Constant.SDKO_FILE_ID);
        // 查找服务端多页签区域
        List<Area2Json> multiGridList = SDKOHelpUtil.getAllMultiGrid(Constant.SDKO_FILE_ID);
        if (!areaList.isEmpty()) {
            return 1;
        }
        if (!multiGridList.isEmpty()) {
            return 2;
        }
        return 0;
    }

    /**
     * The first page holding areas decides via its first area; otherwise the first cached grid,
     * then the first cached multi-grid; false when none exist.
     */
    public boolean checkGridAutoTime() {
        Iterator<Page> pageIterator = book.getPages().iterator();
        boolean autoTime = false;
        boolean hasGrid = false;
        while (pageIterator.hasNext()) {
            Page page = pageIterator.next();
            if (page.areas.size() > 0) {
                autoTime = page.areas.get(0).autoTime;
                hasGrid = true;
                break;
            }
        }
        if (hasGrid) {
            return autoTime;
        }
        List<Area2Json> areaList = SDKOHelpUtil.getAllGrid(Constant.SDKO_FILE_ID);
        if (!areaList.isEmpty()) {
            autoTime = areaList.get(0).isAutoTime();
            hasGrid = true;
        }
        if (!hasGrid) {
            List<Area2Json> multiGridList = SDKOHelpUtil.getAllMultiGrid(Constant.SDKO_FILE_ID);
            if (!multiGridList.isEmpty()) {
                autoTime = multiGridList.get(0).isAutoTime();
            }
        }
        return autoTime;
    }

    /**
     * Sets autoTime on every area and its JSON. For areas with isChangeY the centre y is flipped
     * against the page height: height 842 and centre 100 give 742. Multi-grid entries are written
     * through updateAllMultiGridCache.
     */
    public void changeGridSignObjectAutoTime(boolean autoTime) {
        LinkedList<Page> pages = book.getPages();
        List<Area2Json> gridList = new ArrayList<>(16);
        List<Area2Json> multiGridList = new ArrayList<>(16);
        for (int i = 0; i < pages.size(); i++) {
            com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(i);
            for (GraphicsSignArea area : pages.get(i).areas) {
                area.autoTime = autoTime;
                Area2Json areaJson = area.getArea2Json();
                areaJson.setAutoTime(autoTime);
                if (areaJson.isChangeY()) {
                    areaJson.setCenterY(pdfPage.getPdfHeight() - areaJson.getCenterY());
                }
                if (area.areaType == 1) {
                    gridList.add(areaJson);
                    continue;
                }
                multiGridList.add(areaJson);
            }
            pdfPage.destroy();
        }
        SDKOHelpUtil.updateAllMultiGridCache(multiGridList, Constant.SDKO_FILE_ID);
    }

    /**
     * Recomputes the current page's stroke screen points before drawing so strokes match the
     * present zoom.
     */
    public void refresh() {
        if (canvas != null) {
            getScreenPoints();
            page.draw(canvas);
            invalidate();
        }
    }

    /**
     * Maps each stroke's document points through the page view to doc-viewer coordinates and
     * recomputes screen thickness; null points are skipped and failures are only printed.
     */
    private void getScreenPoints() {
        if (pageView != null) {
            try {
                for (int i = 0; i < page.strokes.size(); i++) {
                    List<PointF> points = page.strokes.get(i).getDocPoints();
                    List<PointF> screenPoints = new ArrayList<>();
                    if (points != null) {
                        int k = 0;
                        for (PointF point : points) {
                            if (point != null) {
                                PointF screenPoint = new PointF(point.x, point.y);
                                pageView.docToPageViewPoint(screenPoint);
                                pageView.pageViewToDocViewerPoint(screenPoint);
                                screenPoints.add(screenPoint);
                                if (k < 3) {
                                    System.out.println("+++++++++X:" + screenPoint.x + " y:" + screenPoint.y);
                                }
                                k++;
                            }
                        }
                        page.strokes.get(i).setScreenPoints(screenPoints);
                        page.strokes.get(i).pen_thickness = pageView
                                .docToPageViewThickness(page.strokes.get(i).doc_pen_thickness);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears isFromJson on every stroke so the page computes solidify points for it, then runs
     * that computation page by page.
     */
    public void caculateSwpStrokesSolidfyPoints() {
        for (int i = 0; i < book.getPages().size(); i++) {
            for (Stroke stroke : book.getPage(i).strokes) {
                stroke.isFromJson = false;
            }
            book.getPage(i).caculatesolidifyPointsIfNeeded(i, muPdfDocument);
        }
    }

    /**
     * 平移指定笔迹，同时更新屏幕坐标与文档坐标
     */
    public void calculateMoveBezierPoint(Page page, DV_PageView pageView, String strokeId, float dx, float dy) {
        // Every stroke with the id is translated; document points are recomputed from the moved
        // screen points, so dx 10 and dy -5 move (100,200) to (110,195) on screen. Thickness
        // stays.
        for (Stroke stroke : page.strokes.stream().filter(s -> s.getStrokeId() != null && s.getStrokeId().equals(strokeId))
                .collect(Collectors.toList())) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(dx, dy);
            List<PointF> points = stroke.getScreenPoints();
            List<PointF> screenPoints = new ArrayList<>(16);
            List<PointF> docPoints = new ArrayList<>(16);
            for (PointF point : points) {
                float[] values = {point.x, point.y};
                matrix.mapPoints(values);
                screenPoints.add(new PointF(values[0], values[1]));
                PointF docPoint = new PointF(values[0], values[1]);
                if (pageView != null) {
                    pageView.docViewerToPageViewPoint(docPoint);
                    pageView.pageViewToDocPoint(docPoint);
                }
                docPoints.add(docPoint);
            }
            stroke.setScreenPoints(screenPoints);
            stroke.setDocPoints(docPoints);
        }
    }

    /**
     * 以指定点为中心缩放笔迹，同时更新屏幕坐标、文档坐标与笔宽
     */
    public void calculateZoomBezierPoint(Page page, DV_PageView pageView, String strokeId, float scale, float pivotX, float pivotY) {
        // Scales about the pivot: with scale 2 and pivot (100,100), (150,120) becomes (200,140).
        // Document thickness is multiplied by the same scale.
        for (Stroke stroke : page.strokes.stream().filter(s -> s.getStrokeId() != null && s.getStrokeId().equals(strokeId))
                .collect(Collectors.toList())) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale, pivotX, pivotY);
            List<PointF> points = stroke.getScreenPoints();
            List<PointF> screenPoints = new ArrayList<>(16);
            List<PointF> docPoints = new ArrayList<>(16);
            for (PointF point : points) {
                float[] values = {point.x, point.y};
                matrix.mapPoints(values);
                screenPoints.add(new PointF(values[0], values[1]));
                PointF docPoint = new PointF(values[0], values[1]);
                if (pageView != null) {
                    pageView.docViewerToPageViewPoint(docPoint);
                    pageView.pageViewToDocPoint(docPoint);
                }
                docPoints.add(docPoint);
            }
            stroke.setScreenPoints(screenPoints);
            stroke.setDocPoints(docPoints);
            stroke.doc_pen_thickness *= scale;
        }
    }

    /**
     * The rectangle is converted to document coordinates in place. A stroke is erased when unsaved
     * and both the cheap bounding-box test and the exact intersection pass. Strokes are collected
     * before the listener is called, since the listener can change page.strokes; the eraser
     * callback fires once when something was erased.
     */
    public void eraseStrokesIn(RectF rectF) {
        LinkedList<Stroke> erasedStrokes = new LinkedList<>();
        if (pageView != null) {
            pageView.docViewerToPageViewRect(rectF);
            pageView.pageViewToDocRect(rectF);
        }
        for (Stroke stroke : page.strokes) {
            if (!RectF.intersects(rectF, stroke.getVerticalBoundingBox()) || stroke.serverSaved || !stroke.intersects(rectF)) {
                continue;
            }
            erasedStrokes.add(stroke);
        }
        for (Stroke stroke : erasedStrokes) {
            graphicsListener.onGraphicsEraseListener(page, indexPage, stroke);
        }
        if (!erasedStrokes.isEmpty()) {
            if (inputListener != null) {
                inputListener.onEraserCleanListener();
            }
        }
    }

    /**
     * 校验所有印章是否属于同一团队
     *
     * @return true 所有印章的团队一致
     */
    public boolean checkSameTeamSeal(String teamId) {
        // Images without a team id are ignored; an empty book counts as the same team.
        for (Page page : book.getPages()) {
            for (GraphicsImage graphicsImage : page.images) {
                if (StringUtils.isEmpty(graphicsImage.getTeamId())) {
                    continue;
                } else if (!teamId.equals(graphicsImage.getTeamId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Moves a dragged graphic to newView's page. A temp draw image only moves its page reference,
     * without storing. Images and texts move between lists; HQ forms other than riding and radio
     * also drop their stored record under the old page. A multi-sign area with a filled child form
     * stays put; otherwise it moves and its record takes the new page. The old page is then
     * stored, and page and indexPage switch to the new page.
     */
    public void changePageData(GraphicsControlPoint graphics, DV_PageView newView) {
        Page oldPage = book.getVerticalPage(graphics.pageView.getPageIndex());
        Page newPage = book.getVerticalPage(newView.getPageIndex());
        int oldPageNo = graphics.pageView.getPageIndex();
        if (graphics instanceof GraphicsTempDrawImage) {
            graphics.pageView = newView;
            newPage.tempDrawImage = (GraphicsTempDrawImage) graphics;
            oldPage.tempDrawImage = null;
        } else {
            if (graphics instanceof GraphicsImage) {
                graphics.pageView = newView;
                newPage.addImage((GraphicsImage) graphics);
                oldPage.removeImage((GraphicsImage) graphics);
            } else if (graphics instanceof GraphicsEditText) {
                graphics.pageView = newView;
                newPage.addText((GraphicsEditText) graphics);
                oldPage.removeText((GraphicsEditText) graphics);
            } else if (graphics instanceof GraphicsHqForm
                    && graphics.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING
                    && graphics.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                DataBaseUtil.deleteHqFormObject(dbHelper, oldPageNo, graphics.signObjId, Constant.SDKO_FILE_ID, Constant.signUser.getUserId());
                graphics.pageView = newView;
                newPage.addEditForm((GraphicsHqForm) graphics);
                oldPage.removeEditForm((GraphicsHqForm) graphics);
            } else if (graphics instanceof GraphicsHqFormMultiSign) {
                GraphicsHqFormMultiSign multiSignAreaGraphics = (GraphicsHqFormMultiSign) graphics;
                if (isMultiSignAreaSigned(multiSignAreaGraphics)) {
                    graphics.correctControlPoint();
                    return;
                }
                int newPageNo = newView.getPageIndex();
                graphics.pageView = newView;
                multiSignAreaGraphics.pageIndex = newPageNo;
                newPage.addMultiSign(multiSignAreaGraphics);
                oldPage.removeMultiSign((GraphicsHqFormMultiSign) graphics);
                updateMultiSignDbPage(multiSignAreaGraphics, newPageNo);
            }
            // page and indexPage are pointed at the old page so the store rewrites it under its
            // own number.
            page = oldPage;
            indexPage = oldPageNo;
            storeCurrentPageSignObject();
        }
        page = newPage;
        indexPage = newView.getPageIndex();
        graphics.correctControlPoint();
    }


    /**
     * True when a stored HQ form record's first entry has this area's id as parent and counts as
     * filled; unparsable or empty records are skipped.
     */
    private boolean isMultiSignAreaSigned(GraphicsHqFormMultiSign multiSignAreaGraphics) {
        if (multiSignAreaGraphics == null || TextUtils.isEmpty(multiSignAreaGraphics.signObjId) || dbHelper == null) {
            return false;
        }
        List<SignObject> hqFormObjects = DataBaseUtil.getAllHqFormObject(dbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId());
        if (hqFormObjects == null || hqFormObjects.isEmpty()) {
            return false;
        }
        for (SignObject hqFormObject : hqFormObjects) {
            if (TextUtils.isEmpty(hqFormObject.getLocalContent())) {
                continue;
            }
            List<HqForm2Json> hqFormList = null;
            try {
                hqFormList = JSONArray.parseArray(hqFormObject.getLocalContent(), HqForm2Json.class);
            } catch (Exception e) {
                continue;
            }
            if (hqFormList == null || hqFormList.isEmpty()) {
                continue;
            }
            HqForm2Json hqForm2Json = hqFormList.get(0);
            HqFormDetail hqFormDetail = hqForm2Json == null ? null : hqForm2Json.getHqFormDetail();
            if (hqFormDetail == null) {
                continue;
            }
            if (!multiSignAreaGraphics.signObjId.equals(hqForm2Json.getpId())) {
                continue;
            }
            if (hasHqFormContent(hqFormObject.getObjType(), hqFormDetail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check boxes, radio buttons and list boxes count as filled whatever their content; other
     * types need non-empty content.
     */
    private boolean hasHqFormContent(int objType, HqFormDetail hqFormDetail) {
        if (hqFormDetail == null) {
            return false;
        }
        if (objType == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || objType == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON || objType == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
            return true;
        }
        return !TextUtils.isEmpty(hqFormDetail.getContent());
    }

    /**
     * Moves the area's record to the new page in both the column and the JSON; a record already
     * saved to the server gets serverSaved 2 so it is sent as changed. If the JSON cannot be
     * parsed, the new page number is still written with the old content.
     */
    private void updateMultiSignDbPage(GraphicsHqFormMultiSign multiSignAreaGraphics, int newPageNo) {
        if (multiSignAreaGraphics == null || TextUtils.isEmpty(multiSignAreaGraphics.signObjId) || dbHelper == null) {
            return;
        }
        SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID, multiSignAreaGraphics.signObjId);
        if (signObject == null || signObject.getPageNo() == newPageNo) {
            return;
        }
        if (signObject.getServerSaved() > 0) {
            signObject.setServerSaved(2);
        }
        signObject.setPageNo(newPageNo);
        try {
            Gson gson = new Gson();
            MultiSign2Json multiSignJson = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
            if (multiSignJson != null) {
                multiSignJson.setPageIndex(newPageNo);
                signObject.setLocalContent(gson.toJson(multiSignJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
    }

    /**
     * With a template id, the image's width is sent as the template size. Otherwise, with a seal
     * id, the rectangle is converted to document coordinates of the reader's current page and
     * turned into a physical size from the page width, sent as both width and height. Responses
     * are ignored.
     */
    public void saveTemplateSize(GraphicsImage newGraphics) {
        String mTmplId = newGraphics.tmplId;
        if (!StringUtils.isEmpty(mTmplId)) {
            SDKORequestUtil.changeSignTemplateSize(mTmplId, String.valueOf(newGraphics.getRectWidth()), new HttpCallback.StringCallback<String>() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    Objects.toString(e);
                }
            });
        } else if (!StringUtils.isEmpty(newGraphics.sealId)) {
            RectF rectF = newGraphics.getRectF();
            int pageIndex = mDocViewer.getCurrentPageIndex();
            DV_PageView mPageView = pageContainer.getOrCreatePage(pageIndex);
            com.artifex.mupdf.fitz.Page page = muPdfDocument.loadPage(pageIndex);
            // 转换到文档坐标系
            mPageView.docViewerToPageViewRect(rectF);
            mPageView.pageViewToDocRect(rectF);
            double glp = WellSign.calculatePhysicalSize(page.getPdfWidth(), rectF.width());
            SDKORequestUtil.changeSealTemplateSize(newGraphics.sealId, glp, glp, new HttpCallback.StringCallback<String>() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    Objects.toString(e);
                }
            });
        }
    }

    /**
     * First HQ form on any page with the given id and type, or null.
     */
    public GraphicsHqForm searchHqForm(String signObjId, int formType) {
        Iterator<Page> pageIterator = book.getPages().iterator();
        while (pageIterator.hasNext()) {
            Page page = pageIterator.next();
            for (GraphicsHqForm hqForm : page.hqForms) {
                if (!TextUtils.isEmpty(hqForm.getSignObjId())
                        && hqForm.graphicsType == formType) {
                    if (hqForm.getSignObjId().equals(signObjId)) {
                        return hqForm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First multi-sign area on any page with the given id, or null.
     */
    public GraphicsHqFormMultiSign searchMultiSign(String signObjId) {
        Iterator<Page> pageIterator = book.getPages().iterator();
        while (pageIterator.hasNext()) {
            Page page = pageIterator.next();
            for (GraphicsHqFormMultiSign multiSignAreaGraphics : page.multiSigns) {
                if (!TextUtils.isEmpty(multiSignAreaGraphics.getSignObjId())) {
                    if (multiSignAreaGraphics.getSignObjId().equals(signObjId)) {
                        return multiSignAreaGraphics;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Records whose id contains the part of the form id before the first "=" share its geometry:
     * with form id "F1=2" the prefix is "F1". When two or more match, centre, size and coordinate
     * flags of the given form are copied into every entry of each, written back, and the layer is
     * reset and redrawn so the pages reread them.
     */
    public void updateMatchedGraphicsHqForm(GraphicsHqForm hqForm) {
        List<SignObject> allHqFormObject = FormHelpUtil.getAllHqFormObject(dbHelper, Constant.SDKO_FILE_ID);
        String[] formIdParts = hqForm.getHqFormDetail().getFormId().split("=");
        String formIdPrefix = formIdParts[0];
        List<SignObject> matchedObjects = new ArrayList<>();
        for (SignObject signObject : allHqFormObject) {
            if (signObject.getObjId().contains(formIdPrefix)) {
                matchedObjects.add(signObject);
            }
        }
        if (matchedObjects.size() <= 1) {
            return;
        }
        HqForm2Json hqForm2Json = hqForm.getHqForm2Json();
        for (SignObject signObject : matchedObjects) {
            List<HqForm2Json> formJsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            for (HqForm2Json formJson : formJsons) {
                formJson.setCenterX(hqForm2Json.getCenterX());
                formJson.setCenterY(hqForm2Json.getCenterY());
                formJson.setAreaWidth(hqForm2Json.getAreaWidth());
                formJson.setAreaHeight(hqForm2Json.getAreaHeight());
                formJson.setChangeY(hqForm2Json.isChangeY());
                formJson.setChangeCord(hqForm2Json.isChangeCord());
            }
            signObject.setLocalContent(new Gson().toJson(formJsons));
            DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
        }
        refreshPageIndex();
        pageContainer.run();
    }

    /**
     * Selection is attempted on each refresh until the just-created graphic is found.
     */
    private void selectJustCreatedGraphics() {
        if (pendingSelectGraphicId != null) {
            GraphicsControlPoint temp = HandWriteViewDomain.getJustCreatedGraphics(this);
            if (temp != null) {
                selectGraphics(temp);
            }
        }
    }

    /**
     * The tool is set to IMAGE before the handler is used, so a handler exists to receive the
     * graphic and its touch position.
     */
    private void selectGraphics(GraphicsControlPoint temp) {
        pendingSelectGraphicId = null;
        currentSelectedGraphics = temp;
        temp.setDrawRect(true);
        setToolType(Graphics.Tool.IMAGE);
        touchHandler.touchGraphics = temp;
        touchHandler.touchPosition = temp.touchPosition;
        callShowViewListener(temp);
        pageContainer.run();
    }

    /**
     * Only ACTION_DOWN decides the global flag: a finger clears it, a stylus sets it for the two
     * thinnest pen sizes and clears it otherwise; other pointer types leave it.
     */
    private void checkIfSkipSampling(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int toolType = event.getToolType(0);
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                Constant.IF_SKIP_SAMPLING = false;
                return;
            }
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                if (pen_thick_index == 1 || pen_thick_index == 2) {
                    Constant.IF_SKIP_SAMPLING = true;
                    return;
                }
                Constant.IF_SKIP_SAMPLING = false;
            }
        }
    }

    /**
     * 保存笔迹并通知监听者
     *
     * @param stroke 当前的手写笔触
     */
    protected void saveStroke(Stroke stroke) {
        // The stroke takes the current strokeImageId, then the listener receives it with the
        // current page and index.
        stroke.setStrokeId(strokeImageId);
        if (page != null && graphicsListener != null) {
            graphicsListener.onGraphicsCreateListener(page, indexPage, stroke);
        }
    }

    /**
     * Counts images, texts and strokes of the current page whether saved or not.
     */
    public boolean checkIfHaveUnsavedDataAtCurrentPage() {
        if (page.images.size() > 0 || page.texts.size() > 0) {
            return true;
        }
        return page.strokes.size() > 0;
    }

    /**
     * Same test as for the current page, for a given page.
     */
    public boolean checkIfHaveUnsavedDataAtPage(Page page) {
        if (page.images.size() > 0 || page.texts.size() > 0) {
            return true;
        }
        return page.strokes.size() > 0;
    }


    /**
     * Enters input mode and leaves erase mode; a framed selection is dropped, redrawn and its
     * toolbar hidden.
     */
    public void startInput() {
        acceptInput = true;
        isEraseMode = false;
        if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect) {
            currentSelectedGraphics.setDrawRect(false);
            currentSelectedGraphics = null;
            pageContainer.run();
            callShowViewListener(null);
        }
    }

    /**
     * Same as startInput without redrawing the container.
     */
    public void startInputUncheck() {
        acceptInput = true;
        isEraseMode = false;
        if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect) {
            currentSelectedGraphics.setDrawRect(false);
            currentSelectedGraphics = null;
            callShowViewListener(null);
        }
    }

    public void stopInput() {
        acceptInput = false;
    }

    /**
     * Redraws only when asked and only when a framed selection was dropped.
     */
    public void dismissGraphicsSelect(boolean redraw) {
        if (currentSelectedGraphics != null && currentSelectedGraphics.drawRect) {
            currentSelectedGraphics.setDrawRect(false);
            currentSelectedGraphics = null;
            callShowViewListener(null);
            if (redraw) {
                pageContainer.run();
            }
        }
    }

    /**
     * Same for the selected form field, without touching the toolbar.
     */
    public void dismissFormSelect(boolean redraw) {
        if (currentSelectedForm != null && currentSelectedForm.drawRect) {
            currentSelectedForm.setDrawRect(false);
            currentSelectedForm = null;
            if (redraw) {
                pageContainer.run();
            }
        }
    }

    /**
     * Set while a riding HQ form is being resized from its zoom handle; handleGraphics then passes
     * one event to the handler and clears it afterwards.
     */
    boolean isRiding = false;

    protected void toastIsReadonly() {
        if (toast == null) {
            toast = Toast.makeText(getContext(), "当前页是只读的", Toast.LENGTH_SHORT);
        } else {
            toast.setText("当前页是只读的");
        }
        toast.show();
    }

    /**
     * 按添加时间从新到旧查找被点击的签署对象
     */
    public GraphicsControlPoint checkIfTouchInSignObj(MotionEvent event) {
        if (pageContainer == null) {
            return null;
        }
        List<Graphics> graphicsList = new ArrayList<>();
        if (Constant.readerPermission.getHqFormSetModel() > 0) {
            graphicsList.addAll(page.hqForms);
        } else {
            graphicsList.addAll(page.areas);
            graphicsList.addAll(page.multiSigns);
            for (GraphicsImage image : page.images) {
                if (image.imageType == 6) {
                    if (image.getStrokeId() != null && !image.getStrokeId().isEmpty() && !image.serverSaved) {
                        graphicsList.add(image);
                    }
                } else {
                    graphicsList.add(image);
                }
            }
            graphicsList.addAll(page.texts);
            graphicsList.addAll(page.hqForms.stream().filter(hqFormLinkObject -> TextUtils.isEmpty(hqFormLinkObject.pid)).collect(Collectors.toList()));
            // 支持手写笔迹
            if (page.bezier2Image != null) {
                graphicsList.add(page.bezier2Image);
            }
        }
        Collections.sort(graphicsList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                Graphics graphics0 = (Graphics) arg0;
                Graphics graphics1 = (Graphics) arg1;
                Date temp0 = graphics0.getAddDate();
                Date temp1 = graphics1.getAddDate();
                if (temp0.getTime() > temp1.getTime()) {
                    return -1;
                } else if (temp0.getTime() < temp1.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        for (Graphics graphics : graphicsList) {
            if (checkCanNotTouch(graphics)) {
                continue;
            }
            float x = event.getX();
            float y = event.getY();
            GraphicsControlPoint controlPoint = getGraphicsControlPoint(pageView, graphics, x, y, page);
            if (controlPoint != null) {
                return controlPoint;
            }
        }

        // 判断手指点击是否在相邻页内
        if (mDocViewer.getReadingStatus().mLayout == 2) {
            LinkedList<Page> pages = book.getPages();
            int currentPageIndex = pages.indexOf(page);
            List<Integer> pageIndexs = new ArrayList<>(2);
            if (currentPageIndex < pages.size() - 1) {
                pageIndexs.add(currentPageIndex + 1);
            }
            if (currentPageIndex > 0) {
                pageIndexs.add(currentPageIndex - 1);
            }
            for (int index : pageIndexs) {
                graphicsList.clear();
                Page check = pages.get(index);
                DV_PageView dv_pageView = pageContainer.getOrCreatePage(index);
                if (dv_pageView == null) {
                    continue;
                }
                graphicsList.addAll(check.areas);
                graphicsList.addAll(check.multiSigns);
                graphicsList.addAll(check.images);
                graphicsList.addAll(check.texts);
                graphicsList.addAll(check.hqForms.stream().filter(hqFormLinkObject -> TextUtils.isEmpty(hqFormLinkObject.pid)).collect(Collectors.toList()));
                // 支持手写笔迹
                if (check.bezier2Image != null) {
                    graphicsList.add(check.bezier2Image);
                }
                Collections.sort(graphicsList, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        Graphics graphics0 = (Graphics) arg0;
                        Graphics graphics1 = (Graphics) arg1;
                        Date temp0 = graphics0.getAddDate();
                        Date temp1 = graphics1.getAddDate();
                        if (temp0.getTime() > temp1.getTime()) {
                            return -1;
                        } else if (temp0.getTime() < temp1.getTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (Graphics graphics : graphicsList) {
                    if (checkCanNotTouch(graphics)) {
                        continue;
                    }
                    GraphicsControlPoint controlPoint = getGraphicsControlPoint(dv_pageView, graphics, event.getX(), event.getY(), check);
                    if (controlPoint != null) {
                        return controlPoint;
                    }
                }
            }
        }
        return null;
    }




    /**
     * 判断触摸点命中的图形及其触摸位置
     */
    private GraphicsControlPoint getGraphicsControlPoint(DV_PageView pageView, Graphics graphics, float x, float y, Page tempPage) {
        boolean areaHitLeftTop = false;
        boolean areaHitLeftBottom = false;
        GraphicsControlPoint touchGraphics;
        GraphicsControlPoint graphicsControlPoint = (GraphicsControlPoint) graphics;
        List<RectF> rectFList = graphicsControlPoint.getGraphicsRect(pageView);
        // 骑缝章图片只判断拖动
        if (!(graphics instanceof GraphicsImage) || graphics.imageType != 3) {
            if (graphics.graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                touchGraphics = (GraphicsControlPoint) graphics;
                RectF zoomRectF = touchGraphics.getEditFormRidingZoomRect(pageView);
                RectF moveRectF = touchGraphics.getEditFormRidingMoveRect(pageView);
                if (zoomRectF.contains(x, y) && ((GraphicsHqForm) graphics).isCustomSize()) {
                    touchGraphics.touchPosition = 8;
                    return touchGraphics;
                }
                if (moveRectF.contains(x, y)) {
                    touchGraphics.touchPosition = 3;
                    return touchGraphics;
                }
            } else {
                RectF rectF = new RectF(x - 5, y - 5, x + 5, y + 5);
                GraphicsControlPoint dialogCircel = checkTouchSignArea(graphics, x, y, rectF);
                if (dialogCircel != null) {
                    return dialogCircel;
                }
                if (graphics instanceof GraphicsHqFormMultiSign) {
                    if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD && graphics.serverSaved) {
                        return null;
                    }
                } else {
                    areaHitLeftTop = RectF.intersects(rectF, rectFList.get(0));
                }
                boolean hitLeftBottom = RectF.intersects(rectF, rectFList.get(1));
                if (!(graphics instanceof GraphicsHqForm) || graphics.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_SEAL
                        || ((GraphicsHqForm) graphics).isCustomSize()) {
                    areaHitLeftBottom = hitLeftBottom;
                }
            }
        }
        GraphicsControlPoint mainGraphics = (GraphicsControlPoint) graphics;
        GraphicsControlPoint main = checkTouchMain(areaHitLeftTop, areaHitLeftBottom, x, y, mainGraphics);
        if (main != null) {
            return main;
        }
        return null;
    }


    /**
     * 判断多人签区域上的编辑、增删按钮及区域本身是否被点击
     */
    private GraphicsControlPoint checkTouchSignArea(Graphics graphics, float x, float y, RectF touchRectF) {
        if (graphics instanceof GraphicsSignArea) {
            GraphicsSignArea signArea = (GraphicsSignArea) graphics;
            if (signArea.areaType == 2) {
                if (!signArea.editMode) {
                    if (RectF.intersects(touchRectF, signArea.getEditRectF())) {
                        signArea.touchPosition = 4;
                        return (GraphicsControlPoint) graphics;
                    }
                } else {
                    if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD) {
                        if (RectF.intersects(touchRectF, signArea.getEditRectF())) {
                            signArea.touchPosition = 6;
                            return (GraphicsControlPoint) graphics;
                        }
                    } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                        if (RectF.intersects(touchRectF, signArea.getDeleteRectF())) {
                            signArea.touchPosition = 7;
                            return (GraphicsControlPoint) graphics;
                        }
                    }
                    if (RectF.intersects(touchRectF, signArea.getReduceRectF())) {
                        signArea.touchPosition = 5;
                        return (GraphicsControlPoint) graphics;
                    }
                    if (RectF.intersects(touchRectF, signArea.getAddRectF())) {
                        signArea.touchPosition = 6;
                        return (GraphicsControlPoint) graphics;
                    }
                }
                GraphicsControlPoint controlPoint = (GraphicsControlPoint) graphics;
                RectF rectF = controlPoint.caculateRectBeforeRotate();
                PointF newPoint = GraphicsControlPoint.calcNewPoint(new PointF(x, y), controlPoint.center.getScreenPoint(), -controlPoint.degree);
                if (rectF.contains(newPoint.x, newPoint.y)) {
                    controlPoint.touchPosition = 3;
                    return controlPoint;
                }
            }
        }
        return null;
    }


    /**
     * 根据左上、左下控制点的命中情况及旋转后的区域确定触摸位置
     */
    private GraphicsControlPoint checkTouchMain(boolean areaHitLeftTop, boolean areaHitLeftBottom,
                                                float x, float y, GraphicsControlPoint mainGp) {
        if (areaHitLeftTop && areaHitLeftBottom) {
            PointF currentPoint = new PointF(x, y);
            float leftTopDis = GraphicsControlPoint.distance4PointF(currentPoint,
                    mainGp.top_left.getScreenPoint())
                    * 2;
            float leftBottomDis = GraphicsControlPoint.distance4PointF(currentPoint,
                    mainGp.bottom_left.getScreenPoint());
            if (leftTopDis < leftBottomDis) {
                areaHitLeftBottom = false;
            } else {
                areaHitLeftTop = false;
            }
        }
        if (areaHitLeftBottom) {
            mainGp.touchPosition = 2;
            return mainGp;
        } else if (areaHitLeftTop) {
            mainGp.touchPosition = 1;
            return mainGp;
        } else {
            RectF rectF = mainGp.caculateRectBeforeRotate();
            PointF newPoint = GraphicsControlPoint.calcNewPoint(new PointF(x, y), mainGp.center.getScreenPoint(), -mainGp.degree);
            if (rectF.contains(newPoint.x, newPoint.y)) {
                mainGp.touchPosition = 3;
                return mainGp;
            }
        }
        return null;
    }


    /**
     * A graphic without edit permission, or one belonging to a sign grid, is left out of
     * hit-testing.
     */
    private boolean checkCanNotTouch(Graphics graphics) {
        if (!SDKOHelpUtil.checkHaveEditPermission(graphics)) {//判断是否具备操作该文件的权限
            return true;
        }
        if (graphics.belongSignGrid) {//判断多页签同区域印章不可触摸
            return true;
        }
        return false;
    }


    /**
     * Unlike the MotionEvent overload, points with negative coordinates do not count as on the
     * shield.
     */
    public boolean isOnPalmShield(float x, float y) {
        if (!isPalmShield) {
            return false;
        }
        if (palmShieldRectBottom != null && palmShieldRectTop != null) {
            return palmShieldRectBottom.contains(x, y) ||
                    palmShieldRectTop.contains(x, y);
        } else if (palmShieldRectLeft != null && palmShieldRectRight != null) {
            return palmShieldRectLeft.contains(x, y) ||
                    palmShieldRectRight.contains(x, y);
        }
        return false;
    }

    /**
     * Collects every page: unsaved strokes with non-zero document thickness into one SIGNX record
     * per page, new and changed images, texts and multi-signs, while HQ forms are written
     * directly; grids only in draft model. New records are inserted together and newObjectsStored
     * set, then the callback reports success. A save already running reschedules this call in 200
     * ms.
     */
    public void saveNewOrChangedSignObject(WSCallBack callBack) {
        if (!storeSaving) {
            storeSaving = true;
            LinkedList<Page> pages = book.getPages();
            List<SignObject> signObjects = new ArrayList<>(16);
            ArrayList<Area2Json> gridList = new ArrayList<>(16);
            ArrayList<Area2Json> multiGridList = new ArrayList<>(16);
            for (int i = 0; i < pages.size(); i++) {
                Page page = pages.get(i);
                if (page.strokes.size() > 0) {
                    LinkedList<Stroke> strokes = (LinkedList<Stroke>) page.strokes.clone();
                    List<String> strokeStrings = new ArrayList<>(16);
                    for (Stroke stroke : strokes) {
                        if (!stroke.serverSaved && stroke.doc_pen_thickness != 0) {
                            String strokeString = stroke.getStrokeJsonString();
                            if (!StringUtils.isEmpty(strokeString)) {
                                strokeStrings.add(strokeString);
                            }
                        }
                    }
                    if (strokeStrings.size() > 0) {
                        SignObject signObject = new SignObject();
                        signObject.setObjType(ServerObjType.SIGN_TYPE_SIGNX);
                        signObject.setPageNo(i);
                        signObject.setSequenceId(Constant.SDKO_FILE_ID);
                        signObject.setLocalContent(JSON.toJSONString(strokeStrings));
                        signObject.setSignerId(Constant.signUser.getUserId());
                        signObject.setOperSignerId(Constant.signUser.getUserId());
                        signObjects.add(signObject);
                    }
                }
                if (page.images.size() > 0) {
                    createImageSaveData(signObjects, i, page, false);
                }
                if (page.texts.size() > 0) {
                    createTextSaveData(signObjects, i, page);
                }
                if (page.hqForms.size() > 0) {
                    createEditFromSaveData(i, page);
                }
                if (page.multiSigns.size() > 0) {
                    createMultiSignSaveData(signObjects, i, page);
                }
                if (Constant.readerPermission.isDraftModel()) {
                    createGridSaveData(pages, gridList, multiGridList, i, page);
                }
            }
            if (signObjects.size() > 0) {
                DataBaseUtil.insertOrUpdateTempObject(dbHelper, signObjects);
                newObjectsStored = true;
            }
            SDKOHelpUtil.updateAllMultiGridCache(multiGridList, Constant.SDKO_FILE_ID);
            signObjects.clear();
            storeSaving = false;
            callBack.result(true, null);
            return;
        }
        // 正在保存时稍后重试
        tempObjectStoreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveNewOrChangedSignObject(callBack);
            }
        }, 200);
    }

    /**
     * Rewrites the current page's records under indexPage. For strokes, when the page changed: no
     * unsaved strokes deletes its stroke record; more unsaved strokes than signObjNum appends the
     * new ones to the stored list (signObjNum 4 and 6 unsaved add the 5th and 6th); otherwise all
     * unsaved strokes are written. Images, texts, HQ forms and multi-signs are saved when present,
     * else their page records are deleted.
     */
    public void storeCurrentPageSignObject() {
        if (dbHelper == null) {
            return;
        }
        List<SignObject> signObjects = new ArrayList<>(16);
        page.isHasChange();
        if (page.isHasChange()) {
            SignObject signObject = new SignObject();
            List<Stroke> unsavedStrokes = page.strokes.stream().filter(s -> !s.serverSaved).collect(Collectors.toList());
            List<String> strokeStrings = new ArrayList<>(16);
            if (unsavedStrokes.size() == 0 && page.isHasChange()) {
                DataBaseUtil.deleteTempObjectByPageAndType(dbHelper, Constant.SDKO_FILE_ID,
                        Constant.signUser.getUserId(), indexPage, 3);
            } else if (unsavedStrokes.size() > page.getSignObjNum()) {
                // 只追加新增的笔迹
                List<SignObject> tempSignObjects = DataBaseUtil.getTempSignObjectByFileIdAndPageNoAndSigner(dbHelper,
                        Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), indexPage, 3);
                if (tempSignObjects.size() != 0 && tempSignObjects.get(0).getLocalContent() != null) {
                    strokeStrings.addAll(JSONArray.parseArray(tempSignObjects.get(0).getLocalContent(), String.class));
                }
                for (int i = page.getSignObjNum(); i < unsavedStrokes.size(); i++) {
                    String strokeString = unsavedStrokes.get(i).getStrokeJsonString();
                    if (!StringUtils.isEmpty(strokeString)) {
                        strokeStrings.add(strokeString);
                    }
                }
            } else {
                for (Stroke stroke : unsavedStrokes) {
                    if (stroke.serverSaved) {
                        continue;
                    }
                    String strokeString = stroke.getStrokeJsonString();
                    if (!StringUtils.isEmpty(strokeString)) {
                        strokeStrings.add(strokeString);
                    }
                }
            }
            if (strokeStrings.size() > 0) {
                signObject.setObjType(ServerObjType.SIGN_TYPE_SIGNX);
                signObject.setPageNo(indexPage);
                signObject.setSequenceId(Constant.SDKO_FILE_ID);
                signObject.setLocalContent(JSON.toJSONString(strokeStrings));
                signObject.setSignerId(Constant.signUser.getUserId());
                signObject.setOperSignerId(Constant.signUser.getUserId());
                signObjects.add(signObject);
                // The stored count becomes the number of unsaved strokes now written, which the
                // next append starts from.
                page.setSignObjNum(unsavedStrokes.size());
            }
        }
        if (page.images.size() > 0) {
            createImageSaveData(signObjects, indexPage, page, false);
        } else {
            DataBaseUtil.deletePageTempObjectByType(dbHelper, indexPage, ServerObjType.SIGN_TYPE_IMAGE, Constant.SDKO_FILE_ID,
                    Constant.signUser.getUserId());
        }
        if (page.texts.size() > 0) {
            createTextSaveData(signObjects, indexPage, page);
        } else {
            DataBaseUtil.deletePageTempObjectByType(dbHelper, indexPage, ServerObjType.SIGN_TYPE_TEXT, Constant.SDKO_FILE_ID,
                    Constant.signUser.getUserId());
        }
        if (page.hqForms.size() > 0) {
            createEditFromSaveData(indexPage, page);
        } else {
            DataBaseUtil.deleteCurrentPageHqFormTempObject(dbHelper, indexPage, Constant.SDKO_FILE_ID,
                    Constant.signUser.getUserId());
        }
        if (page.multiSigns.size() > 0) {
            createMultiSignSaveData(signObjects, indexPage, page);
        } else {
            DataBaseUtil.deletePageTempObjectByType(dbHelper, indexPage, ServerObjType.SIGN_TYPE_MULTISIGN, Constant.SDKO_FILE_ID,
                    Constant.signUser.getUserId());
        }
        if (signObjects.size() > 0) {
            DataBaseUtil.insertOrUpdateTempObject(dbHelper, signObjects);
        }
        signObjects.clear();
    }

    /**
     * Skips imageType 3 and 6 images and grid images. A changed, server-saved image updates its
     * own record by id, keeping np and p from the stored first entry, with serverSaved 2. Unsaved
     * images form one new IMAGE record for the page; with none, the page's temporary image records
     * are deleted. Bitmaps are recycled only when recycleImage is true.
     */
    private void createImageSaveData(List<SignObject> signObjects, int pageNo, Page tmpPage, boolean recycleImage) {
        LinkedList<GraphicsImage> images = (LinkedList<GraphicsImage>) tmpPage.images.clone();
        List<Image2Json> newImageJsons = new ArrayList<>(16);
        List<Image2Json> changedImageJsons = new ArrayList<>(16);
        for (GraphicsImage image : images) {
            int imageType = image.imageType;
            if (imageType == 3 || image.belongSignGrid || imageType == 6) {
                continue;
            }
            boolean serverSaved = image.serverSaved;
            if (serverSaved && image.serverSavedAndChanged) {
                Image2Json image2Json = image.getImage2Json();
                if (image2Json != null) {
                    changedImageJsons.add(image2Json);
                }
                if (recycleImage && image.getShowImage() != null && !image.getShowImage().isRecycled()) {
                    image.getShowImage().recycle();
                }
                continue;
            }
            if (!serverSaved) {
                Image2Json image2Json = image.getImage2Json();
                if (image2Json != null) {
                    newImageJsons.add(image2Json);
                }
                if (recycleImage && image.getShowImage() != null && !image.getShowImage().isRecycled()) {
                    image.getShowImage().recycle();
                }
            }
        }
        if (newImageJsons.size() > 0) {
            SignObject signObject = new SignObject();
            signObject.setObjType(ServerObjType.SIGN_TYPE_IMAGE);
            signObject.setPageNo(pageNo);
            signObject.setSequenceId(Constant.SDKO_FILE_ID);
            signObject.setLocalContent(JSON.toJSONString(newImageJsons));
            signObject.setSignerId(Constant.signUser.getUserId());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            signObjects.add(signObject);
        } else {
            DataBaseUtil.deletePageTempObjectByType(dbHelper, pageNo, ServerObjType.SIGN_TYPE_IMAGE, Constant.SDKO_FILE_ID,
                    Constant.signUser.getUserId());
        }
        if (changedImageJsons.size() > 0) {
            Gson gson = new Gson();
            for (Image2Json json : changedImageJsons) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID, json.getObjId());
                if (signObject == null) {
                    continue;
                }
                signObject.setPageNo(pageNo);
                List<Image2Json> contentList = new ArrayList<>(1);
                java.lang.reflect.Type listType = new TypeToken<List<Image2Json>>() {}.getType();
                List<Image2Json> savedList = gson.fromJson(signObject.getLocalContent(), listType);
                // 保留已保存数据中的np、p
                if (!savedList.isEmpty()) {
                    Image2Json saved = savedList.get(0);
                    json.setNp(saved.getNp());
                    json.setP(saved.getP());
                }
                contentList.add(json);
                signObject.setLocalContent(gson.toJson(contentList));
                signObject.setServerSaved(2);
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
    }

    /**
     * The MuPDF page is loaded so each text can convert its position to page coordinates. Changed,
     * server-saved texts update their own record with serverSaved 2; unsaved ones form one new
     * TEXT record appended to the caller's list.
     */
    private void createTextSaveData(List<SignObject> signObjects, int pageNo, Page tmpPage) {
        com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(pageNo);
        LinkedList<GraphicsEditText> texts = (LinkedList<GraphicsEditText>) tmpPage.texts.clone();
        List<Text2Json> newTextJsons = new ArrayList<>(16);
        List<Text2Json> changedTextJsons = new ArrayList<>(16);
        for (GraphicsEditText text : texts) {
            if (text.belongSignGrid) {
                continue;
            }
            Text2Json text2Json = text.getText2Json(pdfPage);
            boolean serverSaved = text.serverSaved;
            if (serverSaved && text.serverSavedAndChanged) {
                if (text2Json != null) {
                    changedTextJsons.add(text2Json);
                }
                continue;
            }
            if (!serverSaved && text2Json != null) {
                newTextJsons.add(text2Json);
            }
        }
        pdfPage.destroy();
        if (newTextJsons.size() > 0) {
            SignObject signObject = new SignObject();
            signObject.setObjType(ServerObjType.SIGN_TYPE_TEXT);
            signObject.setPageNo(pageNo);
            signObject.setSequenceId(Constant.SDKO_FILE_ID);
            signObject.setLocalContent(JSON.toJSONString(newTextJsons));
            signObject.setSignerId(Constant.signUser.getUserId());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            signObjects.add(signObject);
        }
        if (!changedTextJsons.isEmpty()) {
            Gson gson = new Gson();
            for (Text2Json json : changedTextJsons) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID, json.getObjId());
                if (signObject == null) {
                    continue;
                }
                signObject.setPageNo(pageNo);
                List<Text2Json> contentList = new ArrayList<>(1);
                contentList.add(json);
                signObject.setLocalContent(gson.toJson(contentList));
                signObject.setServerSaved(2);
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
    }

    /**
     * Forms whose type is numerically above the riding type are skipped, and riding forms are not
     * written here. Unsaved forms insert a record under their id or replace the content of an
     * existing one; changed, server-saved forms update their record with signer from the JSON and
     * serverSaved 2. All writes go straight to the store, not into a caller's list.
     */
    private void createEditFromSaveData(int pageNo, Page tmpPage) {
        Gson gson = new Gson();
        LinkedList<GraphicsHqForm> hqForms = (LinkedList<GraphicsHqForm>) tmpPage.hqForms.clone();
        List<HqForm2Json> changedFormJsons = new ArrayList<>(16);
        for (GraphicsHqForm hqForm : hqForms) {
            if (hqForm.graphicsType > ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                continue;
            }
            HqForm2Json hqForm2Json = hqForm.getHqForm2Json();
            boolean serverSaved = hqForm.serverSaved;
            if (serverSaved && hqForm.serverSavedAndChanged && hqForm.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                if (hqForm2Json != null) {
                    changedFormJsons.add(hqForm2Json);
                }
                continue;
            }
            if (!serverSaved && hqForm.graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID,
                        hqForm2Json.getObjId());
                if (signObject == null) {
                    SignObject newObject = new SignObject();
                    List<HqForm2Json> contentList = new ArrayList<>(16);
                    contentList.add(hqForm2Json);
                    newObject.setObjType(hqForm.graphicsType);
                    newObject.setPageNo(pageNo);
                    newObject.setObjId(hqForm2Json.getObjId());
                    newObject.setSequenceId(Constant.SDKO_FILE_ID);
                    newObject.setLocalContent(gson.toJson(contentList));
                    newObject.setSignerId(Constant.signUser.getUserId());
                    newObject.setOperSignerId(Constant.signUser.getUserId());
                    DataBaseUtil.insertHqFormObject(dbHelper, newObject);
                    continue;
                }
                List<HqForm2Json> contentList = new ArrayList<>(16);
                contentList.add(hqForm2Json);
                signObject.setLocalContent(gson.toJson(contentList));
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
        if (!changedFormJsons.isEmpty()) {
            com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(pageNo);
            pdfPage.getPdfHeight();
            pdfPage.destroy();
            for (HqForm2Json json : changedFormJsons) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID, json.getObjId());
                if (signObject == null) {
                    continue;
                }
                signObject.setSignerId(json.getSignUserId());
                signObject.setSignerName(json.getSignUserName());
                List<HqForm2Json> contentList = new ArrayList<>(1);
                contentList.add(json);
                signObject.setLocalContent(gson.toJson(contentList));
                signObject.setServerSaved(2);
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
    }

    /**
     * New multi-sign areas are added to the caller's list as records holding one JSON object; an
     * unsaved area whose record exists is updated in place, and changed, server-saved ones are
     * updated with serverSaved 2.
     */
    private void createMultiSignSaveData(List<SignObject> signObjects, int pageNo, Page tmpPage) {
        Gson gson = new Gson();
        LinkedList<GraphicsHqFormMultiSign> multiSigns = (LinkedList<GraphicsHqFormMultiSign>) tmpPage.multiSigns.clone();
        List<MultiSign2Json> changedJsons = new ArrayList<>(16);
        for (GraphicsHqFormMultiSign multiSign : multiSigns) {
            MultiSign2Json multiSign2Json = multiSign.getObject2Json();
            boolean serverSaved = multiSign.serverSaved;
            if (serverSaved && multiSign.serverSavedAndChanged) {
                changedJsons.add(multiSign2Json);
                continue;
            }
            if (!serverSaved) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID,
                        multiSign2Json.getObjId());
                if (signObject == null) {
                    SignObject newObject = new SignObject();
                    newObject.setObjType(multiSign.graphicsType);
                    newObject.setPageNo(pageNo);
                    newObject.setObjId(multiSign2Json.getObjId());
                    newObject.setSequenceId(Constant.SDKO_FILE_ID);
                    newObject.setLocalContent(gson.toJson(multiSign2Json));
                    newObject.setSignerId(Constant.signUser.getUserId());
                    newObject.setOperSignerId(Constant.signUser.getUserId());
                    signObjects.add(newObject);
                    continue;
                }
                signObject.setLocalContent(gson.toJson(multiSign2Json));
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
        if (!changedJsons.isEmpty()) {
            for (MultiSign2Json json : changedJsons) {
                SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, Constant.SDKO_FILE_ID, json.getObjId());
                if (signObject == null) {
                    continue;
                }
                signObject.setLocalContent(gson.toJson(json));
                signObject.setServerSaved(2);
                DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
            }
        }
    }

    /**
     * Converts areas with isChangeY back by flipping centre y against the page height, then sorts
     * them into grids (areaType 1) and multi-grids (other types).
     */
    private void createGridSaveData(LinkedList<Page> pages, List<Area2Json> gridList, List<Area2Json> multiGridList,
                                    int pageNo, Page tmpPage) {
        if (tmpPage.areas.size() > 0) {
            com.artifex.mupdf.fitz.Page pdfPage = muPdfDocument.loadPage(pageNo);
            for (GraphicsSignArea area : tmpPage.areas) {
                Area2Json areaJson = area.getArea2Json();
                if (areaJson.isChangeY()) {
                    areaJson.setCenterY(pdfPage.getPdfHeight() - areaJson.getCenterY());
                }
                if (area.areaType == 1) {
                    gridList.add(areaJson);
                    continue;
                }
                multiGridList.add(areaJson);
            }
            pdfPage.destroy();
        }
    }


    /**
     * Shields the bands above and below a vertically centred bitmap. Example: view height 2000 and
     * bitmap height 1600 give a top band from 0 to 200 and a bottom band from 1800. Existing bands
     * only have their inner edge moved; without a size yet the setup is deferred to onLayout.
     */
    public void initPalmShield(int bitmapHeight, Context mContext) {
        System.out.println("初始化手写区域了");
        this.mContext = mContext;
        if (!isPalmShield) {
            return;
        }
        if ((getWidth() == 0) && (getHeight() == 0)) {
            isNeedInitPalmShield = true;
            return;
        }
        int palmShieldRectBottomTop = bitmapHeight + (getHeight() - bitmapHeight) / 2;
        int palmShieldRecTopBottom = (getHeight() - bitmapHeight) / 2;
        System.out.println("现在的bitmapHeight为：" + bitmapHeight);
        System.out.println("现在的palmShieldRectBottomTop为：" + palmShieldRectBottomTop);
        System.out.println("现在的palmShieldRecTopBottom为：" + palmShieldRecTopBottom);
        if (palmShieldRectBottom != null && palmShieldRectTop != null) {
            System.out.println("初始化手写区域，走下面");
            palmShieldRectBottom.top = palmShieldRectBottomTop;
            palmShieldRectTop.bottom = palmShieldRecTopBottom;
        } else {
            System.out.println("初始化手写区域，走上面");
            palmShieldRectBottom = new RectF(0, palmShieldRectBottomTop, getWidth(), getHeight());
            palmShieldRectTop = new RectF(0, 0, getWidth(), palmShieldRecTopBottom);
            palmShieldPaint = new Paint();
            palmShieldPaint.setARGB(0x22, 0, 0, 0);
        }
    }


    /**
     * Width-standard pages get top and bottom bands as in the height-only overload; otherwise,
     * when the view is wider than the bitmap, left and right bands are set. Example: view width
     * 1600 and bitmap width 1200 give a left band up to 200 and a right band from 1400.
     * selfAspectRatio keeps the bitmap's width over height.
     */
    public void initPalmShield(int bitmapWidth, int bitmapHeight, boolean widthStandard, Context mContext) {
        System.out.println("初始化手写区域了");
        this.mContext = mContext;
        if (!isPalmShield) {
            return;
        }
        if ((getWidth() == 0) && (getHeight() == 0)) {
            isNeedInitPalmShield = true;
            return;
        }
        this.widthStandard = widthStandard;
        selfAspectRatio = (float) bitmapWidth / (float) bitmapHeight;
        if (widthStandard) {
            // 计算上下两侧的遮挡区域
            int palmShieldRectBottomTop = bitmapHeight + (getHeight() - bitmapHeight) / 2;
            int palmShieldRecTopBottom = (getHeight() - bitmapHeight) / 2;
            System.out.println("现在的bitmapHeight为：" + bitmapHeight);
            System.out.println("现在的palmShieldRectBottomTop为：" + palmShieldRectBottomTop);
            System.out.println("现在的palmShieldRecTopBottom为：" + palmShieldRecTopBottom);
            if (palmShieldRectBottom != null && palmShieldRectTop != null) {
                System.out.println("初始化手写区域，走下面");
                palmShieldRectBottom.top = palmShieldRectBottomTop;
                palmShieldRectTop.bottom = palmShieldRecTopBottom;
            } else {
                System.out.println("初始化手写区域，走上面");
                palmShieldRectBottom = new RectF(0, palmShieldRectBottomTop, getWidth(), getHeight());
                palmShieldRectTop = new RectF(0, 0, getWidth(), palmShieldRecTopBottom);
                palmShieldPaint = new Paint();
                palmShieldPaint.setARGB(0x22, 0, 0, 0);
            }
        } else {
            if (getWidth() > bitmapWidth) {
                // 计算左右两侧的遮挡区域
                int palmShieldRectRightLeft = bitmapWidth + (getWidth() - bitmapWidth) / 2;
                int palmShieldRectLeftRight = (getWidth() - bitmapWidth) / 2;
                if (palmShieldRectRight != null && palmShieldRectLeft != null) {
                    System.out.println("初始化手写区域，走下面");
                    palmShieldRectLeft.right = palmShieldRectLeftRight;
                    palmShieldRectRight.left = palmShieldRectRightLeft;
                } else {
                    palmShieldRectRight = new RectF(palmShieldRectRightLeft, 0, getWidth(), getHeight());
                    palmShieldRectLeft = new RectF(0, 0, palmShieldRectLeftRight, getHeight());
                    palmShieldPaint = new Paint();
                    palmShieldPaint.setARGB(0x22, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 清除遮挡区域，后三个参数未使用
     */
    public void initPalmShield(int bitmapWidth, int bitmapHeight, boolean widthStandard, Context mContext,
                               int ignoredWidth, int ignoredHeight, int ignoredOffset) {
        System.out.println("初始化手写区域了");
        this.mContext = mContext;
        if (!isPalmShield) {
            return;
        }
        if ((getWidth() == 0) && (getHeight() == 0)) {
            isNeedInitPalmShield = true;
            return;
        }
        this.widthStandard = widthStandard;
        selfAspectRatio = (float) bitmapWidth / (float) bitmapHeight;
        // Width-standard pages lose their top and bottom bands; others lose the left and right
        // bands.
        if (widthStandard) {
            palmShieldRectBottom = null;
            palmShieldRectTop = null;
            return;
        }
        palmShieldRectLeft = null;
        palmShieldRectRight = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A deferred shield setup uses the current page's PDF background bitmap size; without that
        // bitmap it waits for a later layout. No children are laid out here.
        if (isPalmShield && isNeedInitPalmShield) {
            if (page.getPDFBackground().getBitmap() == null) {
                return;
            }
            initPalmShield(page.getPDFBackground().getBitmap().getWidth(),page.getPDFBackground().getBitmap().getHeight(), page.getPDFBackground().isWidthStandard(), mContext);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the default measuring, so the size comes from the layout parameters.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
