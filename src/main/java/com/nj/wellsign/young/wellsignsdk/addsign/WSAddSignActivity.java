/*
 * Runs a handwriting pad on which the user draws a signature, then uploads it as a template and
 * hands it back to the caller as the activity result. Strokes go from the HandWriterView to the
 * UndoManager, which calls the add and remove methods here; those show or hide a cover and enable
 * or disable the toolbar. A popup sets pen color and one of ten thickness levels, and these are
 * stored in default SharedPreferences on close, back or save. On save, a worker thread turns the
 * bezier control points into JSON, adds a cropped PNG snapshot and uploads both. The main-thread
 * handler then returns the cached file paths and template id.
 */
package com.nj.wellsign.young.wellsignsdk.addsign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson2.JSON;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.Graphics.Tool;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.GraphicsControlPoint.ControlPoint;
import com.nj.wellsign.young.quill.GraphicsEditText;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.GraphicsLine;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.HandwringListerner;
import com.nj.wellsign.young.quill.InputListener;
import com.nj.wellsign.young.quill.NoteInfo;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.quill.jtar.data.Book;
import com.nj.wellsign.young.quill.jtar.data.Storage;
import com.nj.wellsign.young.quill.jtar.data.undo.UndoManager;
import com.nj.wellsign.young.quill.pen.Hardware;
import com.nj.wellsign.young.verticalScreen.pdflibrary.HQPDF;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DensityUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtils;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Tip;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.entrance.BrushOptions;

import app.http.HttpCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the signature pad and also acts as the pad's input listener and the undo
 * manager's callback. Because of that, every stroke add or undo runs through the add and remove
 * overrides below, and those keep the toolbar state in step with the page.
 */
@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class WSAddSignActivity extends AppCompatActivity implements OnClickListener, InputListener, HandwringListerner {

    public static final String EXTRA_FILE_URI = "extra_file_uri";
    public static final String EXTRA_PHOTO_TMP_FILE = "extra_photo_tmp_file";

    public static final String EXTRA_ROTATION = "extra_rotation";
    public static final String EXTRA_DATE = "extra_date";
    public static final String EXTRA_CONSTRAIN_ASPECT = "extra_constrain_aspect";
    public static final String EXTRA_UUID = "extra_uuid";


    // Message codes for mHandler. ERROR and REQUEST_FAILED are never assigned, so they keep the
    // int default of 0. Success is therefore sent as 4 and error as 0.
    private static int REQUSET_SUCCESS = 4;
    private static int ERROR;
    private static int REQUEST_FAILED;

    private UUID uuid;
    // Book owning the single page the pad draws on. Save checks this page for emptiness and reads
    // its stroke list for serialization.
    private Book book;
    private HandWriterView handWriterView;
    private NoteInfo noteInfo2;
    private RadioButton rbBlack, rbRed, rbBlue, rbGray, rbGreen, rbPurple, rbOrange;
    private int penColor;
    private ImageView tvEraser, tvClear, ivRotate, imgPenThickness, imgSave, imgClose, tvUndo;
    private RelativeLayout rlRotate;
    // Shared with handWriterView in both directions: the view reports changes to it, and it calls
    // add and remove on this activity.
    private UndoManager mUndomgr = UndoManager.newInstance();

    private PopupWindow penSettingWindow;
    private int popWindowHeight, popWindowWidth;
    private int deviceWidth, deviceHeight, viewHeight;
    private View cvShowColor, viewSmallShowColor;
    private RelativeLayout.LayoutParams topBarParams, setBarParams;
    private LinearLayout llSetBar, llCover, llSmallBar;
    private TextView tvPenThick;
    private SeekBar penThickSeekBar;

    // Three thumb layers for the thickness seek bar. Slot 0 is a gray ring, slot 1 a white disc,
    // and slot 2 is rebuilt in the pen color each time the thumb is redrawn.
    private Drawable[] array = new Drawable[3];
    // Inset in pixels for the colored thumb layer. Level 1 uses 11dp and level 10 uses 1dp, so a
    // higher level leaves a larger colored dot.
    private int size = 1;
    private float[] penSizes = new float[]{4.0f, 6.0f, 10.5f, 18.0f, 25.5f, 33.0f, 40.5f, 48.0f, 50.2f, 53.5f};//所有的画笔粗细

    private int penSizePostion = 0;//保存当前用户设置笔粗位置

    // Thickness level from 1 to 10 shown in the popup. It is derived from seek bar progress as
    // progress / 10 + 1.
    private int penThickShow;
    private Context mContext;
    private String signDate;

    // Bounding box of all control points. getEnvelopingRect writes it on the save thread, and that
    // thread then uses xmin and ymin to offset every point.
    private float xmax, xmin, ymax, ymin;

    // Screen-sized transparent bitmap used as the pad background. parsePDFBitmap creates it and
    // finish recycles it.
    private Bitmap cachebBitmap;


    // After a successful upload these hold file paths, not the string contents: the PNG file and
    // the JSON text file in the signature cache directory.
    private String mBase64String;
    private String mBezierString;
    private String userId;
    private String tmplId;

    // Main-thread handler used to defer background setup and the 200 ms refresh in parsePDFBitmap.
    private Handler handler;

    private RelativeLayout rlForHiddenBar, rlRoot, rlSmallPenthickness, rlSmallEraser;
    private BrushOptions brushOptions;

    // Swaps the undo icon between its pressed and normal image. It returns false so the touch
    // still reaches onClick.
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TrackInstrument.trackViewOnTouch(v, event);
            if (v.getId() == R.id.tv_undo) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvUndo.setImageResource(R.mipmap.icon_undo);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvUndo.setImageResource(R.mipmap.icon_undo_selected);
                }
            }
            return false;
        }
    };

    // Handles a color pick in the pen popup. Any pick also leaves eraser mode and switches back to
    // the fountain pen.
    OnClickListener colorClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            int i = v.getId();
            // Restore the normal eraser icon, because picking a color cancels erasing.
            tvEraser.setImageResource(R.mipmap.icon_addsign_eraser_normal);
            handWriterView.setToolType(Tool.FOUNTAINPEN);
            handWriterView.isEraseMode = false;
            if (i == R.id.rbBlack) {
                // The same rounded swatch is set on both the full and the collapsed toolbar
                // indicators, so they show the same color.
                PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_black_new));
                paintDrawable.setCornerRadius(30F);
                cvShowColor.setBackground(paintDrawable);
                viewSmallShowColor.setBackground(paintDrawable);
                rbBlack.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_black_new));
            } else if (i == R.id.rbRed) {
            PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_red_new));
            paintDrawable.setCornerRadius(30F);
            cvShowColor.setBackground(paintDrawable);
            viewSmallShowColor.setBackground(paintDrawable);
                rbRed.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_red_new));
            } else if (i == R.id.rbBlue) {
                PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_blue_new));
                paintDrawable.setCornerRadius(30F);
                cvShowColor.setBackground(paintDrawable);
                viewSmallShowColor.setBackground(paintDrawable);
                rbBlue.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_blue_new));
            } else if (i == R.id.rbGray) {
                PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_gray_new));
                paintDrawable.setCornerRadius(30F);
                cvShowColor.setBackground(paintDrawable);
                viewSmallShowColor.setBackground(paintDrawable);
                rbGray.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_gray_new));
            } else if (i == R.id.rbOrange) {
            PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_orange_new));
            paintDrawable.setCornerRadius(30F);
            cvShowColor.setBackground(paintDrawable);
            viewSmallShowColor.setBackground(paintDrawable);
                rbOrange.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_orange_new));
            } else if (i == R.id.rbViolet) {
                PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_violet_new));
                paintDrawable.setCornerRadius(30F);
                cvShowColor.setBackground(paintDrawable);
                viewSmallShowColor.setBackground(paintDrawable);
                rbPurple.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_violet_new));
            } else if (i == R.id.rbGreen) {
            PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.pen_green_new));
            paintDrawable.setCornerRadius(30F);
            cvShowColor.setBackground(paintDrawable);
            viewSmallShowColor.setBackground(paintDrawable);
                rbGreen.setChecked(true);
                setPenColor(getResources().getColor(R.color.pen_green_new));
            }
            // Recolor the seek bar thumb. penThickSeekBar is never null here, because the color
            // buttons exist only once the popup has been inflated.
            setSeekBarColor(penThickSeekBar);
        }
    };

    // Captures the window's decor view through its drawing cache. It then crops the area below the
    // status bar and top bar to the size of the pad.
    private Bitmap takeScreenShot() {
        // View是你需要截图的View

        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // Start the crop at status bar height plus top bar height so that only the pad area is
        // kept. The width and height come from handWriterView.
        Bitmap cutBitmap = Bitmap.createBitmap(b1, 0, statusBarHeight + topBarParams.height, handWriterView.getWidth(), handWriterView.getHeight());

        // Release the drawing cache after copying, so later captures are not built from a stale
        // cache.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return cutBitmap;
    }

    /**
     * 根据Bitmap 与数据源裁切图片
     *
     * @param bitmap    原始Bitmap
     * @param bmpRect   要裁切的区域
     * @param memMode 指定内存模式
     * @return 裁切结果
     */
    public static Bitmap cutBitmap(Bitmap bitmap, Rect bmpRect, Bitmap.Config memMode) {
        int w = bmpRect.width();
        int h = bmpRect.height();
        Bitmap result = Bitmap.createBitmap(w, h, memMode);
        Canvas memCanvas = new Canvas(result);
        // 去锯齿
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        memCanvas.setDrawFilter(drawFilter);
        // Clip the destination size to the source bitmap's size. A region larger than the source
        // then never draws past the source extent.
        int sBmWidth = bitmap.getWidth();
        int sBmHeight = bitmap.getHeight();
        int cutWidth = w > sBmWidth ? sBmWidth : w;
        int cutHeigth = h > sBmHeight ? sBmHeight : h;
        Rect srcR = new Rect(0, 0, cutWidth, cutHeigth);
        // Scales the bmpRect region of the source into the top-left of the result. srcR is the
        // destination here. For example, a rect of (10,5,30,20) produces a 20x15 bitmap holding
        // that region.
        memCanvas.drawBitmap(bitmap, bmpRect, srcR, null);

        return result;
    }

    // Recycles the background bitmap before the activity finishes. This runs on every exit path
    // that calls finish: close, back, the handler's success and error cases.
    @Override
    public void finish() {
        if (cachebBitmap != null) {
            cachebBitmap.recycle();
            cachebBitmap = null;
        }
        System.gc();
        super.finish();
    }

    @Override
    public void onGraphicsChanged(int modifiedCount, boolean toAdd) {

    }

    @Override
    public void onShowTextViewListener(GraphicsEditText baseForm) {

    }



    @Override
    public void onPickImageListener(GraphicsImage image) {

    }

    @Override
    public void onPickFormListener(GraphicsBaseForm baseForm) {

    }

    @Override
    public void onShowGrahicsToolBar(GraphicsControlPoint cPoint) {

    }

    @Override
    public void overlayViewTouch(MotionEvent event) {

    }

    @Override
    public void onEditTextListener(GraphicsEditText baseForm) {

    }

    @Override
    public void onEditImageListener(GraphicsImage image) {

    }

    @Override
    public void onSingleClick() {

    }

    // Undo callback for a single graphic: it removes the graphic from the view.
    @Override
    public void remove(Page page, Graphics graphics) {
        handWriterView.remove(graphics);
    }

    // Called when undo removes strokes. The cover and the disabled buttons are shown
    // unconditionally; the undo click handler hides the cover and enables the buttons again if
    // strokes remain.
    @Override
    public void remove(Page page, LinkedList<Stroke> list) {
        ivRotate.setVisibility(View.VISIBLE);
        llCover.setVisibility(View.VISIBLE);
        setButtonUnUseAble();
        handWriterView.remove(list);
    }

    @Override
    public void remove(Page page, int pos) {

    }

    // Called when the undo manager adds a graphic, meaning the user drew something. The first
    // addition hides the cover and the rotate icon, so rotation is offered only while the page is
    // empty.
    @Override
    public void add(Page page, Graphics graphics) {
        if (llCover.getVisibility() == View.VISIBLE) {
            ivRotate.setVisibility(View.INVISIBLE);
            llCover.setVisibility(View.GONE);
        }
        setButtonUseAble();
        System.out.println("走addsign里面的添加数据了");
        handWriterView.add(graphics);

    }

    @Override
    public void add(Page page, LinkedList<Stroke> stroke) {
        // The page from the undo manager may differ from the one on screen. In that case the book
        // switches to it before the strokes are added.
        if (page != handWriterView.getPage()) {
            book.setCurrentPage(page);
        }
        handWriterView.add(stroke);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Tip.closeLoadDialog();
            // The loading dialog closes for every message; only success and error codes lead to
            // finishing.
            if (msg.what == REQUSET_SUCCESS) {

                Intent data = new Intent();
                // The extra names say string, but the values are the cache file paths set in the
                // upload callback, plus the template id returned by the server.
                data.putExtra("bezierString", mBezierString);
                data.putExtra("base64String", mBase64String);
                data.putExtra("tmplIdString", tmplId);

                setResult(RESULT_OK, data);
                finish();
            } else if (msg.what == ERROR) {
                Toast.makeText(mContext, "签名保存失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    public void add(Page page, int pos) {

    }

    // Picks the portrait or landscape layout from the stored "sign_mode_vertical" flag. The rotate
    // button writes this flag, so the next creation of the activity uses the matching layout.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        boolean signModeVertical = SharedPreferencesUtil.getBooleanInfo(this, "sign_mode_vertical",false);
        if (signModeVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_sdko_add_sign_union_port);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_sdko_add_sign_union_land);
        }
        // Save refuses to proceed if this extra is missing or empty.
        userId = getIntent().getStringExtra("userId");
        init();
        initView();
    }


    // Creates the book and its note info, then prepares the two fixed layers of the thickness
    // thumb.
    private void init() {

        Storage storage = new Storage(this);
        book = new Book(storage, "add sign");
        uuid = book.getUUID();
        noteInfo2 = new NoteInfo();
        noteInfo2.setNoteUUID(uuid.toString());
        noteInfo2.setPdfFlag("addsign");
        Hardware.getInstance(this);
        handler = new Handler();

        // Slot 0: a 25dp round outline drawn with a 3px stroke.
        PaintDrawable pd = new PaintDrawable(getResources().getColor(R.color.gray_white_bg));
        pd.getPaint().setStyle(Style.STROKE);
        pd.getPaint().setStrokeWidth(3);
        pd.setCornerRadius(360F);
        pd.setIntrinsicWidth(DensityUtil.dip2px(mContext, 25));
        pd.setIntrinsicHeight(DensityUtil.dip2px(mContext, 25));
        array[0] = pd;
        // Slot 1: a 20dp white disc, inset by 1px when the thumb is assembled.
        PaintDrawable pd2 = new PaintDrawable(getResources().getColor(R.color.white));
        pd2.setCornerRadius(360F);
        pd2.setIntrinsicWidth(DensityUtil.dip2px(mContext, 20));
        pd2.setIntrinsicHeight(DensityUtil.dip2px(mContext, 20));
        array[1] = pd2;
        // A custom size table is used only when it has exactly ten entries, because levels 1 to 10
        // index positions 0 to 9.
        if (Constant.PEN_SIZES != null && Constant.PEN_SIZES.length == 10) {
            penSizes = Constant.PEN_SIZES;
        }
    }

    // Binds the views and wires the pad to the undo manager. It restores pen color and thickness
    // from preferences, then schedules background setup.
    private void initView() {
        llSmallBar = (LinearLayout) findViewById(R.id.ll_small_bar);
        llSmallBar.setOnClickListener(this);
        rlSmallPenthickness = (RelativeLayout) findViewById(R.id.rl_addsign_small_penthickness);

        viewSmallShowColor = findViewById(R.id.view_small_circle);

        rlSmallEraser = (RelativeLayout) findViewById(R.id.rl_addsign_small_eraser);
        rlForHiddenBar = (RelativeLayout) findViewById(R.id.rl_for_hidden_bar);
        rlForHiddenBar.setOnClickListener(this);

        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        cvShowColor = findViewById(R.id.cv_circle);
        ivRotate = (ImageView) findViewById(R.id.iv_rotate);
        ivRotate.setOnClickListener(this);
        rlRotate = (RelativeLayout) findViewById(R.id.rl_rotate_switch);
        tvClear = (ImageView) findViewById(R.id.tv_addsign_clear);
        tvClear.setOnClickListener(this);
        tvEraser = (ImageView) findViewById(R.id.tv_addsign_eraser);
        tvEraser.setOnClickListener(this);
        tvUndo = (ImageView) findViewById(R.id.tv_undo);
        tvUndo.setOnClickListener(this);
        tvUndo.setOnTouchListener(touchListener);
        imgPenThickness = (ImageView) findViewById(R.id.img_addsign_penthickness);
        imgPenThickness.setOnClickListener(this);

        imgClose = (ImageView) findViewById(R.id.img_addsign_close);
        imgClose.setOnClickListener(this);
        imgSave = (ImageView) findViewById(R.id.img_addsign_save);
        imgSave.setOnClickListener(this);


        handWriterView = (HandWriterView) findViewById(R.id.addsign_handwriteview);
        // The view reports changes to mUndomgr, and mUndomgr reports back here through add and
        // remove. Both links are needed for the toolbar to follow the strokes.
        handWriterView.setUndoMgr(mUndomgr);
        mUndomgr.setHandwringListerner(this);
        handWriterView.setOnGraphicsModifiedListener(mUndomgr);
        // The keys "pencolor" and "penposition" are the ones saveSetting writes. Color defaults to
        // the black pen and position defaults to 3.
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
        handWriterView.loadSettings(setting);
        penColor = setting.getInt("pencolor", getResources().getColor(R.color.pen_black_new));
        // With brush options, the thickness comes from a 1-based gear, converted to a 0-based
        // index. Without them, the stored position and color are used.
        if (brushOptions != null){
            penSizePostion = brushOptions.getSignBrushGear() - 1;
            if (brushOptions.getSignBrushDefaultColor() != null){
                setPenColor(penColor);
            }
        }else {
            penSizePostion = setting.getInt("penposition", 3);
            setPenColor(penColor);
        }

        // A position of 10 or more falls back to index 3 so that penSizes is not indexed out of
        // range.
        if (penSizePostion >= 10) {
            penSizePostion = 3;
        }
        handWriterView.setZoom(false);
        // With the default table, index 3 gives a thickness of 18.0.
        setPenThickness(penSizes[penSizePostion]);
        handWriterView.setOnGraphicsModifiedListener(mUndomgr);
        handWriterView.setOnInputListener(this);
        handWriterView.startInput();
        handWriterView.setToolType(Tool.FOUNTAINPEN);

        // isClear is false here, so the pad is refreshed after setup instead of cleared.
        parsePDFBitmap(false);

        topBarParams = (RelativeLayout.LayoutParams) rlRotate.getLayoutParams();
        llSetBar = (LinearLayout) findViewById(R.id.ll_set_bar);
        setBarParams = (RelativeLayout.LayoutParams) llSetBar.getLayoutParams();
        llCover = (LinearLayout) findViewById(R.id.ll_cover);
        // The page starts empty, so eraser, clear, undo and save start disabled until add()
        // enables them.
        setButtonUnUseAble();

        // The indicator swatch shows the restored pen color.
        PaintDrawable paintDrawable = new PaintDrawable(penColor);
        paintDrawable.setCornerRadius(30);
        cvShowColor.setBackground(paintDrawable);
        viewSmallShowColor.setBackground(paintDrawable);
    }

    // Dims the four buttons to 30% opacity and makes them unclickable. This is called at start and
    // whenever undo leaves the page empty.
    private void setButtonUnUseAble() {
        tvEraser.setClickable(false);
        tvEraser.setAlpha(0.3f);
        tvClear.setClickable(false);
        tvClear.setAlpha(0.3f);
        tvUndo.setClickable(false);
        tvUndo.setAlpha(0.3f);
        imgSave.setClickable(false);
        imgSave.setAlpha(0.3f);
    }


    // Restores full opacity and clickability for the same four buttons.
    private void setButtonUseAble() {
        tvEraser.setClickable(true);
        tvEraser.setAlpha(1f);
        tvClear.setClickable(true);
        tvClear.setAlpha(1f);
        tvUndo.setClickable(true);
        tvUndo.setAlpha(1f);
        imgSave.setClickable(true);
        imgSave.setAlpha(1f);
    }

    // Builds a fresh transparent background bitmap for the pad and resets the page. The work is
    // posted to the main handler, so it runs after the current call, such as initView, has
    // returned.
    private void parsePDFBitmap(final boolean isClear) {// 生成背景图
        handler.post(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();

                // The bitmap covers the full display, so the pad's background is screen-sized
                // whatever the orientation.
                cachebBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);

                Page page = book.getCurrentPage();
                // Strokes are dropped from the page, so each call starts with an empty signature.
                page.clearAllStrokes();
                handWriterView.initPalmShield(cachebBitmap.getHeight(),mContext);
                int requestedOrientation = getRequestedOrientation();
                // In portrait, the view is told to use its width-based layout.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    handWriterView.widthStandard = true;
                }

                handWriterView.setPage(page);
                handWriterView.setInitBackground(cachebBitmap,mContext);
                handWriterView.getPage().getPDFBackground().setViewHeight(viewHeight);
                // If true, the view content is cleared right away. Otherwise a refresh is
                // scheduled 200 ms later.
                if (isClear) {
                    System.out.println("走这边的清空了");
                    handWriterView.clear();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handWriterView.refresh();
                        }
                    }, 200);

                }
                // Input restarts after the page and background are replaced.
                handWriterView.startInput();
            }
        });
    }

    @Override
    public void onStrokeFinishedListener() {

    }


    @Override
    public void onEraserCleanListener() {

    }

    // Callback from the view asking for a new background. It always rebuilds and clears, whatever
    // the arguments.
    @Override
    public void onParsePDFBitmap(int first, int count, float zoom, final boolean flipover) {//生成背景图
        parsePDFBitmap(true);
    }

    @Override
    public void onFillHqFormGrid(GraphicsHqFormMultiSign graphicsHqFormMultiSign, GraphicsHqForm graphicsHqForm) {

    }

    // Returning false turns off page changes in both directions, because the pad has only one
    // page.
    @Override
    public boolean onPrePage(float distance) {
        return false;
    }

    @Override
    public boolean onNextPage(float distance) {
        return false;
    }

    // Reads the whole file into a buffer sized by available() and returns it as Base64 text. Any
    // exception yields null.
    public String getImageBase64Str(String photoPath) {
        String base64Str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoPath);
            int len;
            len = fis.available();
            byte[] data = new byte[len];
            fis.read(data);
            base64Str = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return base64Str;
    }

    // Stores the current pen color and thickness index under the keys that initView reads back.
    // Any exception is ignored.
    private void saveSetting() {
        try {
            SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
            Editor editor = setting.edit();
            if (handWriterView.getToolType() != null && handWriterView != null) {
                editor.putInt("pencolor", handWriterView.getPenColor());
                editor.putInt("penposition", penSizePostion);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    // Skips the call when the view already has this color.
    private void setPenColor(int color) {
        if (color == handWriterView.getPenColor()){
            return ;
        }
        handWriterView.setPenColor(color);
    }

    private void setPenThickness(float size) {
        System.out.println("这边设置的笔迹的粗细为：" + size);
        handWriterView.setPenThickness(size);
    }

    // Drives the thickness popup. While dragging it updates the level label and the thumb preview,
    // and on release it snaps to a level and applies the matching pen size.
    OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TrackInstrument.trackViewOnClick(seekBar);
            // Snap to the level's exact progress. For example, a release at progress 37 gives
            // level 4, and the bar is set to 30.
            seekBar.setProgress((penThickShow - 1) * 10);
            // Level n sets index n-1. With the default table, level 4 uses penSizes[3] = 18.0.
            // Levels outside 1 to 10 leave the thickness unchanged.
            switch (penThickShow) {
                case 1: {
                    penSizePostion = 0;
                    setPenThickness(penSizes[0]);
                    break;
                }
                case 2: {
                    penSizePostion = 1;
                    setPenThickness(penSizes[1]);
                    break;
                }
                case 3: {
                    penSizePostion = 2;
                    setPenThickness(penSizes[2]);
                    break;
                }
                case 4: {
                    penSizePostion = 3;
                    setPenThickness(penSizes[3]);
                    break;
                }
                case 5: {
                    penSizePostion = 4;
                    setPenThickness(penSizes[4]);
                    break;
                }
                case 6: {
                    penSizePostion = 5;
                    setPenThickness(penSizes[5]);
                    break;
                }
                case 7: {
                    penSizePostion = 6;
                    setPenThickness(penSizes[6]);
                    break;
                }
                case 8: {
                    penSizePostion = 7;
                    setPenThickness(penSizes[7]);
                    break;
                }
                case 9: {
                    penSizePostion = 8;
                    setPenThickness(penSizes[8]);
                    break;
                }
                case 10: {
                    penSizePostion = 9;
                    setPenThickness(penSizes[9]);
                    break;
                }
            }


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ten progress units per level. Progress 0 to 9 gives level 1, and 90 to 99 gives
            // level 10.
            penThickShow = (progress / 10) + 1;
            String text = "" + penThickShow;
            tvPenThick.setText(text);
            // The inset shrinks as the level grows, from 11dp down to 1dp, so the colored dot
            // inside the ring gets larger.
            switch (penThickShow) {
                case 1: {
                    size = (DensityUtil.dip2px(mContext, 11));
                    break;
                }
                case 2: {
                    size = (DensityUtil.dip2px(mContext, 9));
                    break;
                }
                case 3: {
                    size = (DensityUtil.dip2px(mContext, 8));
                    break;
                }
                case 4: {
                    size = (DensityUtil.dip2px(mContext, 7));
                    break;
                }
                case 5: {
                    size = (DensityUtil.dip2px(mContext, 6));
                    break;
                }
                case 6: {
                    size = (DensityUtil.dip2px(mContext, 5));
                    break;
                }
                case 7: {
                    size = (DensityUtil.dip2px(mContext, 4));
                    break;
                }
                case 8: {
                    size = (DensityUtil.dip2px(mContext, 3));
                    break;
                }
                case 9: {
                    size = (DensityUtil.dip2px(mContext, 2));
                    break;
                }
                case 10: {
                    size = (DensityUtil.dip2px(mContext, 1));
                    break;
                }
            }

            // The colored layer takes the current pen color. Its inset comes from size, so its
            // visible size follows the chosen level.
            PaintDrawable pd3 = new PaintDrawable(handWriterView.getPenColor());
            pd3.setCornerRadius(360F);
            pd3.setIntrinsicWidth(DensityUtil.dip2px(mContext, penThickShow));
            pd3.setIntrinsicHeight(DensityUtil.dip2px(mContext, penThickShow));

            array[2] = pd3;
            LayerDrawable ld = new LayerDrawable(array);
            ld.setLayerInset(0, 0, 0, 0, 0);
            ld.setLayerInset(1, 1, 1, 1, 1);
            ld.setLayerInset(2, size, size, size, size);
            seekBar.setThumb(ld);

        }
    };

    // Rebuilds the thumb with the current pen color, keeping the existing level inset. It is used
    // after a color change.
    private void setSeekBarColor(SeekBar seekBar) {
        PaintDrawable pd3 = new PaintDrawable(handWriterView.getPenColor());
        pd3.setCornerRadius(360F);
        pd3.setIntrinsicWidth(DensityUtil.dip2px(mContext, penThickShow));
        pd3.setIntrinsicHeight(DensityUtil.dip2px(mContext, penThickShow));
        array[2] = pd3;
        LayerDrawable ld = new LayerDrawable(array);
        ld.setLayerInset(0, 0, 0, 0, 0);
        ld.setLayerInset(1, 1, 1, 1, 1);
        ld.setLayerInset(2, size, size, size, size);
        seekBar.setThumb(ld);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Shows the pen settings popup, synced to the current pen state. The popup is above the
    // toolbar icon in landscape and above the set bar in portrait.
    private void showMoreWindow() {
        // The popup is inflated only once. Later calls reuse the same views, listeners and
        // measured size.
        if (penSettingWindow == null) {
            View moreview = LayoutInflater.from(mContext).inflate(R.layout.pop_sdko_addsign_pensetting, null);
            tvPenThick = (TextView) moreview.findViewById(R.id.tv_pop_pen_size);
            penThickSeekBar = (SeekBar) moreview.findViewById(R.id.seekbar_pop_pensize);
            rbBlack = (RadioButton) moreview.findViewById(R.id.rbBlack);
            rbGray = (RadioButton) moreview.findViewById(R.id.rbGray);
            rbRed = (RadioButton) moreview.findViewById(R.id.rbRed);
            rbBlue = (RadioButton) moreview.findViewById(R.id.rbBlue);
            rbPurple = (RadioButton) moreview.findViewById(R.id.rbViolet);
            rbGreen = (RadioButton) moreview.findViewById(R.id.rbGreen);
            rbOrange = (RadioButton) moreview.findViewById(R.id.rbOrange);

            rbBlack.setOnClickListener(colorClick);
            rbGray.setOnClickListener(colorClick);
            rbRed.setOnClickListener(colorClick);
            rbBlue.setOnClickListener(colorClick);
            rbPurple.setOnClickListener(colorClick);
            rbGreen.setOnClickListener(colorClick);
            rbOrange.setOnClickListener(colorClick);
            penSettingWindow = new PopupWindow(moreview, DensityUtil.dip2px(mContext, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
            penThickSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

            // Measures with unspecified specs to get the popup's natural size. That size is needed
            // to place the popup before it is shown.
            moreview.measure(0, 0);
            popWindowHeight = moreview.getMeasuredHeight();
            popWindowWidth = moreview.getMeasuredWidth();

        }

        // The float thickness is compared exactly with each table entry. If none match, the label,
        // progress and inset keep their previous values.
        float penSize = handWriterView.getPenThickness();
        if (penSize == penSizes[0]) {
            tvPenThick.setText("1");
            penThickSeekBar.setProgress(0);
            size = DensityUtil.dip2px(mContext, 11);
        } else if (penSize == penSizes[1]) {
            tvPenThick.setText("2");
            penThickSeekBar.setProgress(10);
            size = DensityUtil.dip2px(mContext, 9);
        } else if (penSize == penSizes[2]) {
            tvPenThick.setText("3");
            penThickSeekBar.setProgress(20);
            size = DensityUtil.dip2px(mContext, 8);
        } else if (penSize == penSizes[3]) {
            tvPenThick.setText("4");
            penThickSeekBar.setProgress(30);
            size = DensityUtil.dip2px(mContext, 7);
        } else if (penSize == penSizes[4]) {
            tvPenThick.setText("5");
            penThickSeekBar.setProgress(40);

            size = DensityUtil.dip2px(mContext, 6);
        } else if (penSize == penSizes[5]) {
            tvPenThick.setText("6");
            penThickSeekBar.setProgress(50);
            size = DensityUtil.dip2px(mContext, 5);
        } else if (penSize == penSizes[6]) {
            tvPenThick.setText("7");
            penThickSeekBar.setProgress(60);
            size = DensityUtil.dip2px(mContext, 4);
        } else if (penSize == penSizes[7]) {
            tvPenThick.setText("8");
            penThickSeekBar.setProgress(70);
            size = DensityUtil.dip2px(mContext, 3);
        } else if (penSize == penSizes[8]) {
            tvPenThick.setText("9");
            penThickSeekBar.setProgress(80);
            size = DensityUtil.dip2px(mContext, 2);
        } else if (penSize == penSizes[9]) {
            tvPenThick.setText("10");
            penThickSeekBar.setProgress(90);
            size = DensityUtil.dip2px(mContext, 1);
        }
        // Checks the radio button whose color equals the pen color. A color outside the seven
        // leaves the previous selection.
        if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_black_new)) {
            rbBlack.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_red_new)) {
            rbRed.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_blue_new)) {
            rbBlue.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_gray_new)) {
            rbGray.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_orange_new)) {
            rbOrange.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_violet_new)) {
            rbPurple.setChecked(true);
        } else if (handWriterView.getPenColor() == getResources().getColor(R.color.pen_green_new)) {
            rbGreen.setChecked(true);
        }

        //seekbar 颜色保持与选中颜色一致
        PaintDrawable pd3 = new PaintDrawable(handWriterView.getPenColor());
        pd3.setCornerRadius(360F);
        pd3.setIntrinsicWidth(DensityUtil.dip2px(mContext, penThickShow));
        pd3.setIntrinsicHeight(DensityUtil.dip2px(mContext, penThickShow));
        array[2] = pd3;
        LayerDrawable ld = new LayerDrawable(array);
        ld.setLayerInset(0, 0, 0, 0, 0);
        ld.setLayerInset(1, 1, 1, 1, 1);
        // The inset set above is used so that the thumb preview matches the thickness level.
        ld.setLayerInset(2, size, size, size, size);
        penThickSeekBar.setThumb(ld);

        // The popup is placed only when it is not already showing, so repeated taps do not move
        // it.
        if (!penSettingWindow.isShowing()) {
            int[] location = new int[2];
            int screenWidth = getRequestedOrientation();
            if (screenWidth == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                imgPenThickness.getLocationOnScreen(location);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                imgPenThickness.measure(w, h);
                // Landscape: center the popup horizontally on the icon and raise it 40px above the
                // icon's top. For example, with the icon at (500, 700) and a 400x300 popup, it
                // shows at (300, 360).
                location[0] = location[0] - popWindowWidth / 2;
                location[1] = location[1] - popWindowHeight - 40;
                penSettingWindow.setElevation(5);
                penSettingWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, location[0], location[1]);
            } else {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;

                // Portrait: the popup's top is the screen height minus the set bar height, the
                // popup height, the status bar and a 10dp gap. The popup is centered horizontally.
                location[1] = DensityUtil.getScreenH(mContext) - setBarParams.height -popWindowHeight-statusBarHeight - DensityUtil.dip2px(mContext,10);
                penSettingWindow.setElevation(5);
                penSettingWindow.showAtLocation(rlRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
            }
        }
    }

    // While the popup is visible, the first touch anywhere only dismisses it. That touch is
    // consumed, so it neither draws nor clicks.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (penSettingWindow != null && penSettingWindow.isShowing()) {
            penSettingWindow.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Returns the axis-aligned box around the paired x and y lists and stores its edges in the
    // xmin, xmax, ymin, ymax fields. For example, points (10,20) and (30,5) give the box
    // (10,5,30,20). Empty input returns null and leaves the fields as they were.
    public RectF getEnvelopingRect(List<Float> listXpoint, List<Float> listYpoint) {
        if (listXpoint.size() == 0 || listYpoint.size() == 0) return null;
        float x, y;
        xmin = xmax = listXpoint.get(0);
        ymin = ymax = listYpoint.get(0);
        for (int i = 1; i < listXpoint.size(); i++) {
            x = listXpoint.get(i);
            y = listYpoint.get(i);
            xmin = Math.min(xmin, x);
            xmax = Math.max(xmax, x);
            ymin = Math.min(ymin, y);
            ymax = Math.max(ymax, y);
        }
        return new RectF(xmin, ymin, xmax, ymax);
    }

    // Renders the pad's current content into a new ARGB_8888 bitmap the size of the view. Save
    // crops this bitmap to the signature bounds.
    private Bitmap getDrawBitMap() {
        Bitmap bitmap = Bitmap.createBitmap(handWriterView.getWidth(), handWriterView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        handWriterView.draw(canvas);
        return bitmap;
    }

    // Back saves pen settings and closes without a result.
    @Override
    public void onBackPressed() {
        saveSetting();
        finish();
    }

    // Handles toolbar clicks: pen settings, close, save, clear, eraser, rotate, undo, and
    // expanding or collapsing the toolbar.
    @Override
    public void onClick(View v) {
        TrackInstrument.trackViewOnClick(v);
        int i = v.getId();
        // Opening pen settings also leaves eraser mode, and the collapsed bar's indicator changes
        // to the pen.
        if (i == R.id.img_addsign_penthickness) {
            tvEraser.setImageResource(R.mipmap.icon_addsign_eraser_normal);
            handWriterView.setToolType(Tool.FOUNTAINPEN);
            handWriterView.isEraseMode = false;
            rlSmallEraser.setVisibility(View.GONE);
            rlSmallPenthickness.setVisibility(View.VISIBLE);
            showMoreWindow();
        } else if (i == R.id.img_addsign_close) {
            saveSetting();
            finish();
        } else if (i == R.id.img_addsign_save) {
            // Save stops with a toast if the page has no content or no user id was passed in.
            if (book.getCurrentPage().isEmpty()) {
                Toast.makeText(mContext, "您未书写任何内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(userId)) {
                Toast.makeText(mContext, "用户ID为空，请登录后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Re-initializes the SDK paths if they were not set, then makes sure the signature
            // directory exists.
            if (Constant.addSignPath == null) {
                HQPDF.reInitPath(this);
            }
            String addSignPath = Constant.addSignPath;
            File file = new File(addSignPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            saveSetting();
            Tip.showLoadDialog(mContext, "正在保存签名...");


            // Serialization and upload run off the UI thread. Every outcome reaches the UI through
            // mHandler, except the empty-bounds case, which only closes the dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinkedList<Stroke> list = book.getCurrentPage().getStrokeList();

                        // Bezier point lists are keyed by stroke index. Strokes without bezier
                        // points are skipped, so the keys may have gaps.
                        Map<Integer, List<GraphicsLine>> lists = new HashMap<Integer, List<GraphicsLine>>();
                        List<Float> xList = new ArrayList<Float>();
                        List<Float> yList = new ArrayList<Float>();
                        for (int i = 0; i < list.size(); i++) {
                            Stroke stroke = list.get(i);
                            if (stroke.getBezierPoints() == null) continue;
                            lists.put(i, stroke.getBezierPoints());

                        }
                        if (lists.values() == null) {
                            Message message = new Message();
                            message.what = ERROR;
                            mHandler.sendMessage(message);
                            return;
                        }

                        // Flattens every control point of every line into parallel x and y lists
                        // for the bounding box.
                        for (List<GraphicsLine> graphicsLines : lists.values()) {
                            for (GraphicsLine line : graphicsLines) {
                                LinkedList<ControlPoint> control = line.getControlPoints();
                                for (int n = 0; n < control.size(); n++) {
                                    xList.add(control.get(n).x);
                                    yList.add(control.get(n).y);
                                }
                            }
                        }

                        // A null box means no control points were found. The dialog closes and the
                        // screen stays open.
                        RectF rectF = getEnvelopingRect(xList, yList);
                        if (rectF == null) {
                            Tip.closeLoadDialog();
                            return;
                        } else {
                            // The template id is a 17-digit local timestamp down to milliseconds.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            Date date = new Date();
                            signDate = format.format(date);

                            JSONArray lineArray = new JSONArray();
                            // One JSON object per stroke. Each line becomes a string of "(x,y)"
                            // pairs in gridArray.
                            for (List<GraphicsLine> l : lists.values()) {
                                JSONObject object = new JSONObject();
                                JSONArray gridArray = new JSONArray();
                                int penColor = 0;
                                for (GraphicsLine line : l) {
                                    penColor = line.getPenColor();
                                    LinkedList<ControlPoint> control = line.getControlPoints();
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < control.size(); i++) {
                                        // Points are shifted by the box origin. With xmin 10 and
                                        // ymin 5, the point (30,20) is written as "(20.0,15.0)".
                                        buffer.append("(" + (control.get(i).x - xmin) + "," + (control.get(i).y - ymin) + ")");
                                    }
                                    gridArray.put(buffer);
                                }

                                // The color recorded for a stroke is that of its last line. A
                                // stroke with no lines gets color 0.
                                String color = BitmapUtil.toHexEncoding(penColor);
                                object.put("color", color);
                                object.put("gridArray", gridArray);
                                lineArray.put(object);

                            }

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", signDate);
                            // Width and height of the box as "w,h". The box (10,5,30,20) gives
                            // "20.0,15.0".
                            jsonObject.put("bornRectSize", (xmax - xmin) + "," + (ymax - ymin));
                            jsonObject.put("lineArray", lineArray);
                            // The crop rect is forced to at least 1px on each side. A single point
                            // at (12.7,8.3) gives (12,8,13,9), a 1x1 bitmap.
                            Bitmap cutBitmap = cutBitmap(getDrawBitMap(), new Rect((int) rectF.left, (int) rectF.top, Math.max((int) rectF.right, (int) rectF.left + 1), Math.max((int) rectF.bottom, (int) rectF.top + 1)), Config.ARGB_4444);
                            Bitmap pngBitmap = BitmapUtil.getImageToChange(cutBitmap);
                            // The snapshot is PNG-encoded at quality 100 and embedded in the JSON
                            // as signSnap. The same Base64 string is also uploaded separately.
                            final String pngBase64 = BaseUtil.bitmapToBase64(pngBitmap, 100, Bitmap.CompressFormat.PNG);
                            jsonObject.put("signSnap", pngBase64);
                            final String bezierString = jsonObject.toString();

                            pngBitmap.recycle();
                            cutBitmap.recycle();

                            // Uploads the JSON and the PNG for the user. Results are sent through
                            // mHandler, so the UI is touched only on the main thread.
                            SDKORequestUtil.uploadSignTemplate(bezierString, pngBase64, userId, null, new HttpCallback.StringCallback() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    Message message = new Message();
                                    message.what = ERROR;
                                    mHandler.sendMessage(message);
                                }

                                @Override
                                public void onResponse(String response) {
                                    // Only a parsed response with code 0 counts as success.
                                    // Anything else sends ERROR.
                                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                                    if (returnObject != null && returnObject.getCode() == 0) {
                                        // The JSON is cached in a .txt file named by a random UUID
                                        // with its dashes removed, which gives 32 hex characters.
                                        String bezierPath = Constant.addSignCachePath + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".txt";
                                        try {
                                            InputStream in = new ByteArrayInputStream(bezierString.getBytes(StandardCharsets.UTF_8));
                                            FileUtils.writeFromInput(bezierPath, in);
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A write failure reports an error and returns.
                                            Message message = new Message();
                                            message.what = ERROR;
                                            mHandler.sendMessage(message);
                                            return;
                                        }
                                        // The PNG is decoded back from Base64 and written under a
                                        // separate random name. Its bitmap is recycled after the
                                        // write.
                                        String pngPath = Constant.addSignCachePath + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
                                        Bitmap bitmap = BaseUtil.base64ToBitmap(pngBase64);
                                        FileUtils.bitmap2Path(bitmap, pngPath);
                                        bitmap.recycle();

                                        Message message = new Message();
                                        // The template id comes from the response data. It is
                                        // stored before the success message so that the handler
                                        // can put it in the result.
                                        com.alibaba.fastjson2.JSONObject jsonObject = JSON.parseObject(returnObject.getData().toString());
                                        tmplId = jsonObject.getString("tmplId");
                                        mBezierString = bezierPath;
                                        mBase64String = pngPath;
                                        message.what = REQUSET_SUCCESS;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = ERROR;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        // A JSON build failure is reported as an error, which finishes the screen.
                        Message message = new Message();
                        message.what = ERROR;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();
        } else if (i == R.id.tv_addsign_clear) {
            // Wipes the view canvas to transparent before clearing the page. The tool then returns
            // to the pen.
            handWriterView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            handWriterView.clear();
            tvEraser.setImageResource(R.mipmap.icon_addsign_eraser_normal);
            handWriterView.setToolType(Tool.FOUNTAINPEN);
            handWriterView.isEraseMode = false;
            rlSmallEraser.setVisibility(View.GONE);
            rlSmallPenthickness.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_addsign_eraser) {
            // The eraser icon and the collapsed bar's eraser indicator show that erase mode is on.
            tvEraser.setImageResource(R.mipmap.icon_addsign_eraser_selected);
            handWriterView.setToolType(Tool.ERASER);
            handWriterView.isEraseMode = true;
            rlSmallEraser.setVisibility(View.VISIBLE);
            rlSmallPenthickness.setVisibility(View.GONE);
        } else if (i == R.id.iv_rotate) {
            // Toggles the stored orientation flag and requests the opposite orientation. onCreate
            // reads this flag to pick the layout.
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                SharedPreferencesUtil.setBooleanInfo(mContext,"sign_mode_vertical",false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                SharedPreferencesUtil.setBooleanInfo(mContext,"sign_mode_vertical",true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (i == R.id.tv_undo) {
            // After undo, the cover shows whether any data is left; this branch enables or
            // disables the buttons to match.
            mUndomgr.undo(0);
            if (handWriterView.currentPageHaveData()) {
                llCover.setVisibility(View.GONE);
                setButtonUseAble();
            } else {
                llCover.setVisibility(View.VISIBLE);
                setButtonUnUseAble();
            }
        } else if (i == R.id.ll_small_bar) {
            // Expands the collapsed toolbar into the full set bar.
            llSmallBar.setVisibility(View.INVISIBLE);
            llSetBar.setVisibility(View.VISIBLE);
        } else if (i == R.id.rl_for_hidden_bar) {
            // Collapses the set bar back to the small bar.
            llSmallBar.setVisibility(View.VISIBLE);
            llSetBar.setVisibility(View.INVISIBLE);
        }


    }
}
