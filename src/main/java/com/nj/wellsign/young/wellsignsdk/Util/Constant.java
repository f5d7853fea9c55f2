/*
 * Holds the SDK's process-wide settings and mutable state as static fields, alongside fixed codes
 * for object types, form types, request codes and date patterns. The public fields can be read or
 * overwritten from anywhere, so values such as the current file id, directory paths, render size
 * and sampling switches are shared by everything in the process. The few methods derive values
 * from this state: a y-axis flip matrix for MuPDF pages, a screen-centre point filled in lazily
 * from display metrics, and a call counter that decides which sampled calls to keep.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.nj.wellsign.young.wellsignsdk.bean.WatermarkInfo;
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission;
import com.nj.wellsign.young.wellsignsdk.pub.WsMqInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {

    public static final String SIGN_MODE_VERTICAL = "sign_mode_vertical" ;
    public static boolean DRAW_TYPE = true;

    public static float overlayScale = 0.4f;
    //==== 压感笔参数
    public static float[] PEN_SIZES = {4.0f, 6.0f, 10.5f, 18f, 25.5f, 33f, 40.5f, 48f, 50.2f, 53.5f};
    public static float PEN_THICK_OFFSET = 0;
    public static boolean defaultUsePen = false;

    /**
     * sampling() checks TOP_LEVEL_SAMPLING_CONTROL first and IF_SKIP_SAMPLING second, and drops
     * calls only when both are true; SKIP_COUNTING is the running call count it divides by
     * SAMPLING_GAP.
     */
    public static boolean TOP_LEVEL_SAMPLING_CONTROL = true;
    public static boolean IF_SKIP_SAMPLING = false;
    public static long SKIP_COUNTING = 0;

    public static String HQ_FILE_PROVIDER = "" ;

    public static StringBuilder testLogStr = new StringBuilder() ;

    public static final String SDKO_SUB_DIRNAME_PREFIX = "sdko_" ;
    public static final String SDKO_BASE_DIRNAME = "sdko_wellsign2050" ;
    public static final String SDKO_INIT_FILENAME = "sdko.init";
    public static final String SDKO_DATABASENAME = "sdko.db";
    /**
     * These start as null, so any read before they are assigned returns null rather than a default
     * value.
     */
    public static String SDKO_APPLICATION_ID = null;
    public static String SDKO_FILE_ID = null;

    public static boolean readFormStatus = false ;

    public static int TEMPLATE_ERROR = 0;
    public static int TEMPLATE_SUCCESS =1;
    public static boolean landFullScreen = true;

    /**
     * Set it through setmFileId so that each value is also appended to mHistoryFileIdList;
     * assigning the field directly skips the history.
     */
    public static String mFileId = null ;
    public static List<String> mHistoryFileIdList = new ArrayList<>();
    public static String characterStylePath = null ;

    /**
     * A zero in either coordinate means not yet initialised; getPdfCenterPosition and
     * getShowViewWidth then replace it with the screen centre on first use.
     */
    public static PointF PDF_CENTER_POSITION = new PointF();

    public static String SDKO_BASE_URL = null;
    public static int TRIGGER_AUTO_STORE_OBJ_NUM = 10;
    public static final int TRIGGER_AUTO_STORE_OBJ_NUM_MIN = 8;

    public static RectF PDF_DISPLAY_RECT = new RectF();

    public static final String PDF_META_DATA_KEY = "hqmetadatav1.0.0";

    /**
     * Starts as null, unlike filePasswordMap beside it, so callers must check for null before a
     * lookup.
     */
    public static Map<String, Boolean> fileStatusMap = null;
    public static Map<String, String> filePasswordMap = new HashMap<>();

    //==== MQ相关
    public static Context teamSealContext;
    public static int teamSealStatus = -2;
    public static int sealFromType = -2;
    /**
     * The reference is final, but the HashMap stays writable and is not synchronised.
     */
    public static final Map<String, WsMqInfo> MQ_MAP = new HashMap<>();

    /**
     * Request and result codes 1 through 10 form one sequence with no repeated value, so a single
     * switch can tell any two of them apart.
     */
    public static final int REQUEST_REPORT_BACK_KEY = 1 ;

    public static final int REQUEST_PICK_IMAGE = 2 ;

    public static final int REQUEST_EDIT_IMAGE = 3 ;

    public static final int REQUEST_ADDSIGN = 4 ;

    public static final int CLEAR = 5 ;
    public static final int SUCCESS = 6;
    public static final int FAILED = 7;

    //=================================请求解锁签名测量
    public static final int REQUEST_UNLOCK_SIGN = 8 ;
    //=================================请求解锁印章测量
    public static final int REQUEST_UNLOCK_SEAL = 9 ;

    public static final int REQUEST_TAKE_PHOTO = 10 ;

    public static int canSaveStrokeNum = 0;


    // 笔迹图片边框缩放比例
    public static float SIGN_AREA_RATIO = 1.8181819f;
    // 笔迹图片宽度是图片原始宽度的比例
    public static float SIGN_AREA_WIDTH_SCALE = 0.85f;

    // 默认添加对象的宽度
    public static float OBJECT_DEFAULT_WIDTH = 220F;
    public static float OBJECT_DEFAULT_RATIO = 2.25F;

    // pdf表单使用手机字体或窗口中离字体的比例
    public static float FORM_TEXT_SIZE_SCALE = 0.75f;

    // 骑缝章的最大页数
    public static final int RIDING_SEAL_MAX_PAGE_NUM = 50;

    // 吸顶窗口
    public static String HQ_FORM_POP_KEY = "popHeight";
    /**
     * Three form-setting modes numbered 0 to 2, with 0 meaning none.
     */
    public static final int HQ_FORM_SET_NONE = 0;
    public static final int HQ_FORM_SET_COMMON = 1;
    public static final int HQ_FORM_SET_WEIXIN = 2;

    // 表情包尺寸key
    public static String IMAGE_EMOJI_SIZE_KEY = "imageEmojiSize";


    // 设备类型
    public static final String DEVICE_TYPE_ANDROID = "DT_PHONE";
    public static final String DEVICE_TYPE_PAD = "DT_PAD";
    /**
     * DEVICE_ANDROID and DEVICE_PHONE both hold "1", so a comparison against either one matches
     * the same value; only DEVICE_ALL "0" and DEVICE_PAD "2" are distinct.
     */
    public static final String DEVICE_ALL = "0";
    public static final String DEVICE_ANDROID = "1";
    public static final String DEVICE_PAD = "2";
    public static final String DEVICE_PHONE = "1";

    public static String LICENSE_AUTH_KEY_DEVICE = "DeviceType";
    public static String LICENSE_AUTH_KEY_START_DATE = "StartDate";
    public static String LICENSE_AUTH_KEY_END_DATE = "EndDate";
    public static String LICENSE_AUTH_KEY_PACKAGE = "PackageName";
    public static String LICENSE_AUTH_KEY_APP_NAME = "AppName";
    public static String LICENSE_AUTH_KEY_ZALTERO_SN = "oemsn";
    public static String LICENSE_AUTH_KEY_ZALTERO_KEY = "oemkey";
    public static String LICENSE_AUTH_KEY_MU_CODE = "muPdfAuthCode";


    // 时间格式
    public static final String TEXT_DATE_DEFAULT_FORMAT = "yyyy-MM-dd";
    public static final String TEXT_DATE_CH_FORMAT = "yyyy年MM月dd日";
    public static final String TEXT_DATE_SLASH_FORMAT = "yyyy/MM/dd";

    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdfTemplate1 = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdfTemplate2 = new SimpleDateFormat("yyyy年MM月dd日");


    // 服务器对象类型
    public static final class ServerObjType {

        // ====================普通签署对象开始====================
        // 笔迹
        public static final int SIGN_TYPE_SIGN = 0;
        // 图片
        public static final int SIGN_TYPE_IMAGE = 1;
        // 文本
        public static final int SIGN_TYPE_TEXT = 2;
        // scalar笔迹
        public static final int SIGN_TYPE_SIGNX = 3;
        // 个人印章
        public static final int SIGN_TYPE_SEAL = 4;
        // 骑缝个人印章
        public static final int SIGN_TYPE_RIDING_SEAL = 5;
        // 团队印章
        public static final int SIGN_TYPE_TEAM_SEAL = 6;
        // 团队骑缝印章
        public static final int SIGN_TYPE_TEAM_RIDING_SEAL = 7;
        // 签名区域
        public static final int SIGN_TYPE_SIGN_AREA = 8;

        // 表单
        public static final int SIGN_TYPE_FORM_COMBOBOX = 13;//组合(组合框和列表框)
        /**
         * The form codes span 11 to 17 but are declared out of order: text is 12 and radio button
         * 11, both below the combo box's 13.
         */
        public static final int SIGN_TYPE_FORM_LISTBOX = 14;//列表框
        public static final int SIGN_TYPE_FORM_CHECKBOX = 15;//复选
        public static final int SIGN_TYPE_FORM_SIGNATURE = 16;//签名域
        public static final int SIGN_TYPE_FORM_IMAGE = 17;//图片
        public static final int SIGN_TYPE_FORM_TEXT = 12;//文本
        public static final int SIGN_TYPE_FORM_RADIOBUTTON = 11;//单选

        /**
         * Bezier uses 30, just past the enterprise range 20 to 29, even though it is grouped with
         * the ordinary objects.
         */
        public static final int SIGN_TYPE_BEZIER = 30 ;         // 贝塞尔曲线
        // ====================普通签署对象结束====================


        // ====================企业签署对象开始====================
        // 手写签名,直接对应快签版的常用签署对象
        public static final int SIGN_TYPE_HQ_FORM_SIGN = 20;
        // 快签版的图片
        public static final int SIGN_TYPE_HQ_FORM_IMAGE = 21;
        // 快签版的文本
        public static final int SIGN_TYPE_HQ_FORM_TEXT = 22;
        // 快签版的个人印章
        public static final int SIGN_TYPE_HQ_FORM_SEAL = 23;
        // 快签版的骑缝印
        public static final int SIGN_TYPE_HQ_FORM_RIDING = 24;
        // 快签版的复选
        public static final int SIGN_TYPE_HQ_FORM_CHECKBOX = 25;
        // 快签版的单选
        public static final int SIGN_TYPE_HQ_FORM_RADIOBUTTON = 26;
        // 快签版的日期
        public static final int SIGN_TYPE_HQ_FORM_DATE = 27;
        // 快签版的列表框和下拉框
        public static final int SIGN_TYPE_HQ_FORM_LISTBOX = 28;
        // 多签对象
        public static final int SIGN_TYPE_MULTISIGN = 29;

        // ====================企业签署对象结束====================
    }

    // PDF表单类型
    public static final class FormType {

        /**
         * FormType codes are strings rather than ints, so they cannot be compared directly with
         * the ServerObjType numbers; "0" marks a field of unknown kind.
         */
        public static final String UNKNOWN = "0";
        public static final String RADIOBUTTON = "1";
        public static final String TEXT = "2";
        public static final String LISTBOX = "3";
        public static final String COMBOBOX = "4";
        public static final String CHECKBOX = "5";
        public static final String SIGNATURE = "6";
        public static final String IMAGE = "7";
    }

    // PDF文本类型
    public static final class FormTextSubType {

        public static final String DEFAULT = "0";       // 默认
        public static final String NUMBER = "1";        // 数字
        public static final String SPECIAL = "2";       // 特殊符号
        public static final String DATE = "3";          // 日期
        public static final String TIME = "4";          // 时间
    }

    // WaterSign路径
    public static String ROOT_PATH;
    /**
     * ROOT_PATH has no initializer, so it starts as null like the explicitly nulled paths below
     * it.
     */
    public static String initFilePath = null;
    public static String applicationDirPath = null;
    public static String userDirPath = null;
    public static String dbFilePath = null;
    public static String cachePath = null;

    // 添加印章后的缓存文件
    public static String addSealCachePath = null;

    // 添加印章前的原始文件
    public static String addSealPath = null;


    // 添加签名前的原始文件
    public static String addSignPath = null;

    // 添加签名后的缓存文件
    public static String addSignCachePath = null;

    // 签名、印章、未固化数据的保存目录（按用户分开）
    public static String addSignDataPath = null;
    public static String addSealDataPath = null;
    public static String addNotSolidDataPath = null;

    // 授权的包名、固化时每份文档每个签名的临时目录、可访问的用户
    public static String packageName = null;
    public static List<Map<String, String>> tempPathMaps = new ArrayList<>();
    public static Map accessInfo = null;

    // 页面渲染：标准页宽高、首次渲染完成、待补刷新
    public static int standardWidth = 0;
    public static int standardHeight = 0;
    public static boolean firstRenderDone = false;
    public static boolean pendingRefresh = false;

    // 水印图片路径
    public static String waterMarkImgPath = null;

    // 水印信息
    public static WatermarkInfo watermarkInfo = null ;

    // 是否添加水印
    public static boolean showWaterMark = true;

    /**
     * Created eagerly, so it is non-null from class load onward, unlike signUser and
     * watermarkInfo.
     */
    public static ReaderPermission readerPermission = new ReaderPermission();

    // PDF部分
    public static String pdfPassword = "";
    public static final int ERRCODE_PASSWORD = -6;

    // 骑缝章部分
    public static Map<String, List<SignInfo>> signInfoMap = new HashMap<>(16);

    // 用户信息
    public static SignUser signUser = null;

    // sdko用户临时Token
    private static String sdkoUserToken;

    // 最大采样间隔
    public static final int SAMPLING_GAP = 3;

    // 升级文档版本号
    public static final int NEW_FILE_VERSION = 1;

    // sdko服务端返回状态码
    public static final int SDKO_MULTI_GRID_ERROR = 71620;

    public static final int SDKO_MULTI_SIGN_ERROR = 71635;

    public static final int SDKO_SERVER_SUCCESS = 0;

    public static final int NEW_STROKE_CONNECT_SIZE = 4;

    /**
     * 单个签名区域类型
     */
    public static final int ONE_SIGN_AREA_TYPE = 1;
    /**
     * 多个签名区域类型
     */
    public static final int MULTI_SIGN_AREA_TYPE = 2;

    /**
     * Package-private, so only classes in the Util package can read it.
     */
    static final int IMAGE_MAX_SIZE = 1024;

    // A4 的尺寸
    public static final float PDF_A4_WIDTH = 595.44f;
    public static final float PDF_A4_HEIGHT = 841.68f;

    // 签署对象默认背景色
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#ffffff");

    // 签署对象类型定义：图片
    public static final int IMAGE_TYPE_COMMON = 0;
    // 签署对象类型定义：个人印章
    public static final int IMAGE_TYPE_PERSON_SEAL = 1;
    // 签署对象类型定义：团队印章
    public static final int IMAGE_TYPE_TEAM_SEAL = 2;
    // 签署对象类型定义：骑缝章
    public static final int IMAGE_TYPE_RIDING_SEAL = 3;
    // 签署对象类型定义：签名
    public static final int IMAGE_TYPE_SIGN = 4;
    // 签署对象类型定义：Emoji表情
    public static final int IMAGE_TYPE_EMOJI = 5;
    // 签署对象类型定义：贝塞尔曲线
    public static final int IMAGE_TYPE_BEZIER = 6 ;


    // 词组级联滑动的距离
    public static final int DRAG_DISTANCE = 100;
    // 错误空格识别距离
    public static final int SPACE_DISTANCE = 55;

    /**
     * Maps each point to (x, pdfHeight − y), mirroring the y axis within the page; on a page 842
     * high, y 100 becomes 742 and y 0 becomes 842.
     */
    public static Matrix getMuPdfMatrix(Page page){

        // A null page yields an identity matrix, so callers get coordinates back unchanged instead
        // of an exception.
        if( page == null ){
            return new Matrix() ;
        }

        // 上下翻转并平移到页面高度
        Matrix matrix = new Matrix();
        // The scale must come before the translate: in the reverse order the height would be
        // negated along with y, giving −(y + height).
        matrix.postScale(1,-1) ;
        matrix.postTranslate(0,page.getPdfHeight());

        return matrix ;
    }

    /**
     * 设置当前文件id，并记入历史列表
     */
    public static void setmFileId(String mFileId) {
        Constant.mFileId = mFileId;
        // The list grows on every call, with repeats and null values included, because nothing is
        // checked before adding.
        mHistoryFileIdList.add(mFileId);
    }

    /**
     * Returns a new PointF, so a caller that moves the returned point does not change the shared
     * PDF_CENTER_POSITION.
     */
    public static PointF getPdfCenterPosition(Context context) {
        // The first call that sees a zero coordinate stores half the display size; for example,
        // 1080×2340 pixels gives (540, 1170). A real centre lying on an axis is treated the same
        // as an unset one.
        if (PDF_CENTER_POSITION.x == 0 || PDF_CENTER_POSITION.y == 0) {
            PDF_CENTER_POSITION = new PointF(context.getResources().getDisplayMetrics().widthPixels / 2f, context.getResources().getDisplayMetrics().heightPixels / 2f);
        }

        return new PointF(PDF_CENTER_POSITION.x, PDF_CENTER_POSITION.y);
    }

    /**
     * Applies the same lazy fill as getPdfCenterPosition and returns the centre x, which after the
     * fill is half the display width, such as 540 on a 1080-pixel screen.
     */
    public static float getShowViewWidth(Context context) {
        if (PDF_CENTER_POSITION.x == 0 || PDF_CENTER_POSITION.y == 0) {
            PDF_CENTER_POSITION = new PointF(context.getResources().getDisplayMetrics().widthPixels / 2f, context.getResources().getDisplayMetrics().heightPixels / 2f);
        }

        return PDF_CENTER_POSITION.x;
    }

    /**
     * The counter advances on every call, including calls that return true because skipping is
     * off, so turning skipping on continues from wherever the count currently stands.
     */
    public static boolean sampling() {

        SKIP_COUNTING += 1;

        if (!TOP_LEVEL_SAMPLING_CONTROL) {
            return true;
        } else {

            if (!IF_SKIP_SAMPLING) {
                return true;
            }

            // With SAMPLING_GAP set to 3, only every third call passes: counts 3, 6 and 9 return
            // true, while 1, 2, 4 and 5 return false.
            return SKIP_COUNTING % SAMPLING_GAP == 0;
        }
    }

    /**
     * The token is the only private field here, so it can be read and written only through these
     * two accessors; it is null until set.
     */
    public static void setSdkoUserToken(String sdkoUserToken) {
        Constant.sdkoUserToken = sdkoUserToken;
    }

    public static String getSdkoUserToken() {
        return sdkoUserToken;
    }

}
