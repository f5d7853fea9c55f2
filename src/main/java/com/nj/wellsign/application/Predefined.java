/*
 * Holds the app's fixed codes in three nested holder classes. Parse has file-state and
 * source-screen codes, Constant has most int and String codes, limits and sizes, and Key has
 * String keys. Every field is public and static, so callers read them as Predefined.Constant.X
 * without creating an object. The final primitive and String fields are compile-time constants, so
 * their values are copied into the code that reads them, and changing one means recompiling those
 * users. Many groups reuse the same small numbers, so a code means something only together with
 * the group it came from.
 */
package com.nj.wellsign.application;

/**
 * 固定参数
 */
public class Predefined {

    /**
     * File status runs 1 to 3 and source-screen codes run 0 to 2. The two sets share 1 and 2, so
     * the field a number came from, not its value, decides which set applies.
     */
    public static final class Parse {
        public static final int FILE_UN_SIGN = 1;
        public static final int FILE_SIGNED = 2;
        public static final int FILE_APPROVING = 3;
        public static final int FROM_ACTIVITY_DEFAULT = 0;
        public static final int FROM_ACTIVITY_SIGN_DETAIL = 1;
        public static final int FROM_ACTIVITY_READER = 2;
        /**
         * Both are plain Strings. Whatever stores or reads a stamp size under them must use these
         * exact spellings, because the constant names play no part at run time.
         */
        public static final String USER_STAMPSIZE_TEMPLATE = "user_stampSize_template";
        public static final String USER_STAMPSIZE_USER_ID = "userId";
    }

    /** 固定字符、常量、数值等 */
    public static final class Constant {
        /**
         * The confirm-bind codes form one 0 to 3 series. MODIFY_TEAM_NAME reuses 1, so it equals
         * CONFIRM_BIND_PHONE wherever both could arrive in the same field.
         */
        public static final int CONFIRM_BIND_EMAIL = 0;
        public static final int CONFIRM_BIND_PHONE = 1;
        public static final int CONFIRM_BIND_WECHAT = 2;
        public static final int CONFIRM_NEW_PASSWORD = 3;
        public static final int MODIFY_TEAM_NAME = 1;
        /**
         * Pay types are short Strings, so matching one needs equals rather than ==. The charge
         * codes that follow are a separate int series from 0 to 4.
         */
        public static final String CHARGE_PAY_TYPE_WECHAT = "wx";
        public static final String CHARGE_PAY_TYPE_ALIPAY = "alipay";
        public static final int CHARGE_RECOMMENDATION = 0;
        public static final int CHARGE_PERSON_COINS = 1;
        public static final int CHARGE_PERSON_VIP = 2;
        public static final int CHARGE_TEAM_COINS = 3;
        public static final int CHARGE_TEAM_VIP = 4;
        /**
         * Worked value: 90 * 24 * 60 * 60 = 7,776,000 fits in an int, and the final * 1000L
         * promotes to long, giving 7,776,000,000 milliseconds. Without the L suffix the product
         * would be computed as int and overflow past 2,147,483,647.
         */
        public static final long INACTIVE_TIMESTAMP = 90 * 24 * 60 * 60 * 1000L;
        /**
         * Manual shutdown is 0 and automatic is 1, so a field left at its default int value of 0
         * reads as manual.
         */
        public static final int MANUAL_SHUTDOWN = 0;
        public static final int AUTOMATIC_SHUTDOWN = 1;
        /**
         * BIND is 1, UNBIND is 0 and CHANGE_BIND is 2, so an unset int field of 0 matches UNBIND
         * rather than meaning no choice.
         */
        public static final int BIND = 1;
        public static final int UNBIND = 0;
        public static final int CHANGE_BIND = 2;
        /**
         * This is a bare file name with no directory. Any lookup has to add its own location in
         * front of it.
         */
        public static final String TEXT_FONT_NAME = "PingFang.ttf";
        /**
         * Message status uses 1 and 2 only. A value of 0 matches neither read nor unread.
         */
        public static final int MESSAGE_STATUS_UNREAD = 1;
        public static final int MESSAGE_STATUS_READ = 2;
        // 消息类型
        public static final String MESSAGE_TYPE_START_SIGN = "A3001";
        /**
         * The message type codes are Strings with gaps: A3001 to A3010, then A3101 and A3102, then
         * A1321, A1325 and A1327. They cannot be range-checked as numbers and must be matched with
         * equals.
         */
        public static final String MESSAGE_TYPE_SHARE_FILE = "A3002";
        public static final String MESSAGE_TYPE_CARBON_COPY = "A3003";
        public static final String MESSAGE_TYPE_SUBMIT_SIGN = "A3004";
        public static final String MESSAGE_TYPE_FINISH_SIGN = "A3005";
        public static final String MESSAGE_TYPE_REVOKE_SIGN = "A3006";
        public static final String MESSAGE_TYPE_REJECT_SIGN = "A3007";
        public static final String MESSAGE_TYPE_REJECT_SIGN_LEVEL = "A3008";
        public static final String MESSAGE_TYPE_START_USER_MODIFIED = "A3009";
        public static final String MESSAGE_TYPE_SIGN_USER_MODIFIED = "A3010";
        public static final String MESSAGE_TYPE_CLOSE_EXPIRED = "A3101";
        public static final String MESSAGE_TYPE_URGE_SIGN = "A3102";
        public static final String MESSAGE_TYPE_JOIN_TEAM = "A1321";
        public static final String MESSAGE_TYPE_JOIN_TEAM_APPLY = "A1325";
        public static final String MESSAGE_TYPE_LEFT_TEAM = "A1327";
        /**
         * Real-name status runs from 0 to 5, with 0 as the starting value before any request.
         * REJECT (3) and FAILURE (5) are separate values, so a check for an unsuccessful outcome
         * has to test both.
         */
        public static final int REALNAME_STATUS_DEFAULT = 0;
        public static final int REALNAME_STATUS_REQUESTING = 1;
        public static final int REALNAME_STATUS_VERIFY = 2;
        public static final int REALNAME_STATUS_REJECT = 3;
        public static final int REALNAME_STATUS_SUCCESS = 4;
        public static final int REALNAME_STATUS_FAILURE = 5;

        public static final int USER_TYPE_CONTACT = 1;   // 类型 1的是联系人
        public static final int USER_TYPE_TEAM_MEMBER = 2;   // 类型 2的是团队成员
        /**
         * The path has a leading slash but no trailing one, so appending a child needs its own
         * separator, as in ROOT_PATH_NAME + "/file".
         */
        public static final String ROOT_PATH_NAME = "/wellsign"; //根路径
        /**
         * The watermark settings belong together: text size 15, a fixed color, a rotation of -45
         * degrees, and 4 rows by 2 columns, which is 8 cells in all.
         */
        public static final float WATER_MARK_TEXT_SIZE = 15f;
        /**
         * The hex literal sets the top bit, so as a Java int it is negative: 0xFFF1F1F1 equals
         * -921103. Any comparison against a color read elsewhere has to use the same int form.
         */
        public static final int WATER_MARK_TEXT_COLOR = 0xFFF1F1F1;
        public static final float WATER_MARK_ROTATE_ANGLE = -45f;
        public static final int WATER_MARK_ROW = 4;
        public static final int WATER_MARK_COLUMN = 2;
        /**
         * VERIFY_OLD_PASSWORD (1) is lower than SETUP_NEW_PASSWORD (2), and UNDEFINED (0) matches
         * neither step.
         */
        public static final int SETUP_NEW_PASSWORD = 2;
        public static final int VERIFY_OLD_PASSWORD = 1;
        public static final int UNDEFINED = 0;

        /**
         * Alpha values lie in the 0 to 1 float range: 1 is fully opaque and 0.3 marks a disabled
         * look.
         */
        public static final float ENABLED_AlPHA = 1f;
        public static final float DISABLED_AlPHA = 0.3f;
        /**
         * Seal types use 1 for personal and 2 for team.
         */
        public static final int SEAL_TYPE_PERSONAL = 1;   //个人印章
        public static final int SEAL_TYPE_TEAM = 2;   //团队印章
        /**
         * QR code types number the other way round from seal types: 0 is team and 1 is personal. A
         * value from one group cannot be used as a value from the other.
         */
        public static final int QRCODE_TYPE_TEAM = 0;   //企业二维码
        public static final int QRCODE_TYPE_PERSONAL = 1;   //个人二维码
        /**
         * Both sharing limits are 10, but they are separate constants, so either can change
         * without affecting the other.
         */
        public static final int SHARE_FILE_USER_COUNT_LIMIT = 10;//共享文件时最大联系人个数限制
        public static final int SHARE_FILE_FILE_COUNT_LIMIT = 10;//共享文件时最大文件个数限制
        /**
         * Worked value: 100 * 1024 * 1024 = 104,857,600 bytes. It is computed in int arithmetic,
         * which fits, and then widened to long. Raising the multiplier above 2047 would overflow
         * before the widening unless an L suffix is added.
         */
        public static final long IMPORT_PDF_FILE_MAX_LIMIT_SIZE = 100 * 1024 * 1024;//普通文件文件最大值（100M）
        /**
         * Worked value: 30 * 1024 * 1024L = 31,457,280 bytes. The L makes the last multiplication
         * long.
         */
        public static final long IMPORT_OFFICE_FILE_MAX_LIMIT_SIZE = 30 * 1024 * 1024L;//Office文件文件最大值（30M）
        /**
         * The page limits are upper bounds: at most 50 pages for the riding seal and at most 500
         * pages for separate signing by several people.
         */
        public static final int RIDING_SEAL_PAGE_LIMIT = 50;//骑缝章页数不能大于50页
        public static final int MULTIPLE_SIGN_LIMIT_COUNT = 500;//多人分别签名，页数不能大于500页
        public static final int APPROVAL_ATTACHMENT_COUNT_LIMIT = 5;//附件个数限制
        /**
         * The captcha length equals SMS_VERIFICATION_CODE_LENGTH (6), but the two are declared
         * separately and can drift apart.
         */
        public static final int CAPTCHA_LENGTH = 6;
        /**
         * Sign modes form a 1 to 3 series. Single, multiple and leveled are told apart only by
         * this number.
         */
        public static final int SIGN_MODE_SINGLE = 1; //单人单次
        public static final int SIGN_MODE_MULTIPLE = 2; //单人多次
        public static final int SIGN_MODE_LEVELED = 3; //多人分级
        /**
         * These action names are camelCase Strings and must be matched exactly, case included.
         */
        public static final String ADD_SEAL_TEMPLATE = "addSealTemplate";
        public static final String DEL_SEAL_TEMPLATE = "delSealTemplate";
        public static final String ADD_SIGN_TEMPLATE = "addSignTemplate";
        public static final String DEL_SIGN_TEMPLATE = "delSignTemplate";
        public static final String ADD_MEMBER = "addMember";
        public static final String DEL_MEMBER = "delMember";
        public static final String UPDATE_FILE_PWD = "updateFilePwd";
        /**
         * The email and phone settings codes 0 and 1 have the same values as CONFIRM_BIND_EMAIL
         * and CONFIRM_BIND_PHONE.
         */
        public static final int BIND_SETTINGS_EMAIL = 0;
        public static final int BIND_SETTINGS_PHONE = 1;
        /**
         * Login methods run from 0 to 2, while LOGIN and RESET_PASSWORD form a separate 0 and 1
         * pair.
         */
        public static final int LOGIN_BY_WECHAT = 0;
        public static final int LOGIN_BY_SMS = 1;
        public static final int LOGIN_BY_PASSWORD = 2;
        public static final int LOGIN = 0;
        public static final int RESET_PASSWORD = 1;
        public static final int CREATE_NEW_TEAM = 0;
        /**
         * The web action Strings use camelCase, but FINISH_FILE uses snake_case. Each must be
         * matched with its own exact spelling.
         */
        public static final String WEB_SEND_FILE = "webSendFile";
        public static final String WEB_UPLOAD_FILE = "webUploadFile";
        public static final String FINISH_FILE = "finish_file";
        //签署状态
        public static final int SIGN_STATUS_NOT_SIGNED = 1; //待签署
        /**
         * Document sign status starts at 1 and has no 0, so a zero value matches no state in this
         * group.
         */
        public static final int SIGN_STATUS_SIGNED = 2; //已签署
        public static final int SIGN_STATUS_LOCK = 3; //锁定中
        public static final int SIGN_STATUS_USE_SEAL_REQUEST = 4; //用印申请待处理
        public static final int SIGN_STATUS_REJECT = 5; //流程终止
        //签署用户状态
        public static final int SIGN_USER_STATUS_RECEIVED = 0; //已接收
        /**
         * Sign-user status starts at 0 (received), unlike the document sign status, which starts
         * at 1. Both 2 and 4 are submit states, told apart by whether an identity card was
         * included.
         */
        public static final int SIGN_USER_STATUS_SAVED = 1; //已保存
        public static final int SIGN_USER_STATUS_SUBMIT_WITHOUT_IDENTITY = 2; //提交（无身份证）
        public static final int SIGN_USER_STATUS_REJECT = 3; //拒绝签署
        public static final int SIGN_USER_STATUS_SUBMIT = 4; //提交
        public static final int SIGN_USER_STATUS_USE_COINS_NOT_SIGNED = 5;
        /**
         * The width is a bare int. The unit is whatever the view code that reads it applies.
         */
        public static final int SHOW_SEAL_VIEW_WIDTH = 70;
        //pdf文件类型
        public static final int PDF_FILE_TYPE_COMMON = 0;
        /**
         * The PDF file types are 0, 1, 2, 3, 5 and 6. No constant here uses 4.
         */
        public static final int PDF_FILE_TYPE_FORM = 1;
        public static final int PDF_FILE_TYPE_FORM_SIGNATURE = 2;
        public static final int PDF_FILE_TYPE_FORM_SIGNATURE_INPUT = 3;
        public static final int PDF_FILE_TYPE_FORM_CA = 5;
        public static final int PDF_FILE_TYPE_FORM_READONLY = 6;

        /**
         * Form kinds are digit Strings, not ints. "7".equals(7) is false, so they must be compared
         * against String values.
         */
        public static final String FORM_IMAGE = "7";
        public static final String FORM_SIGNATURE = "6";
        /**
         * Action names mix camelCase ("shareFiles") and snake_case ("send_file"). The literal
         * text, not a naming pattern, is what has to match.
         */
        public static final String ACTION_SHARE_FILE = "shareFiles";
        public static final String ACTION_WORKFLOW = "workflow";
        public static final String ACTION_CONVERT = "convert";
        public static final String ACTION_APPLY_TEAM = "applyTeam";
        public static final String ACTION_SYNCHRONIZATION = "synchronization";
        public static final String ACTION_ADVERTISEMENT = "advertisement";
        public static final String ACTION_PAY = "pay";
        public static final String ACTION_CHANGE_ADMIN_STATUS = "changeAdminStatus";
        public static final String ACTION_SEND_FILE = "send_file";
        // 审批文件类型
        public static final int FILE_STATUS_UNREAD = 1;
        /**
         * Read and unread file status uses 1 and 2, the same values as MESSAGE_STATUS_UNREAD and
         * MESSAGE_STATUS_READ.
         */
        public static final int FILE_STATUS_READ = 2;

        /**
         * File kinds run from 0 to 3, with FILE_COMMON (0) declared last. An int field left at its
         * default of 0 therefore matches the common kind.
         */
        public static final int FILE_PDF_FORM = 1;
        public static final int FILE_HQ_FORM = 2;  //浩签普通表单
        public static final int FILE_MULTI_GRID = 3;
        public static final int FILE_COMMON = 0;

        // 工作流状态
        public static final String WORKFLOW_STATUS_WAIT = "wait"; // 待审批
        /**
         * Workflow statuses are lowercase Strings. "wait" is the same text as
         * APPROVAL_STATUS_WAIT, so a bare "wait" value cannot show which group it came from.
         */
        public static final String WORKFLOW_STATUS_CLOSE = "close"; // 已完成
        public static final String WORKFLOW_STATUS_CANCEL = "cancel"; // 已撤销
        public static final String WORKFLOW_STATUS_REJECT = "reject"; // 已拒绝

        //申请加入团队状态
        public static final int APPLY_TEAM_STATUS_DEFAULT = 0; //未请求
        /**
         * The apply-team states rise from 0 (no request) through 1 (requesting) to 2 (joined).
         */
        public static final int APPLY_TEAM_STATUS_APPLYING = 1; //请求中
        public static final int APPLY_TEAM_STATUS_HAS_JOINED = 2; //已加入团队
        //审批阅读状态
        public static final int APPROVAL_READER_DRAFT = 0; //可编辑（草稿）
        /**
         * Approval reader states run from 0 (draft) to 3 (finished) with no gaps.
         */
        public static final int APPROVAL_READER_WAITING_SIGN = 1; //待签署接收
        public static final int APPROVAL_READER_SIGNED = 2; //已签接收
        public static final int APPROVAL_READER_FINISHED = 3; //流程结束

        /**
         * DRAFT_BOX and FINISHED_SIGN are both 1. The values from OTHERS_SIGN through
         * EXPAND_SIGN_USER continue at 2 to 7, so those codes can only be told apart within their
         * own field.
         */
        public static final int DRAFT_BOX = 1;
        public static final int FINISHED_SIGN = 1;
        /**
         * Wait-sign types form their own 1 to 3 series.
         */
        public static final int WAIT_SIGN_TYPE_SELF_SEND = 1;        // 自己发起的
        public static final int WAIT_SIGN_TYPE_LEVELED_SIGN = 2;     // 等待签署
        public static final int WAIT_SIGN_TYPE_CARBON_COPY = 3;      // 抄送
        public static final int OTHERS_SIGN = 2;
        public static final int SELF_SIGN = 3;
        public static final int SEND_EMAIL = 4;
        public static final int SEND_SIGN_LINK = 5;
        public static final int SUBMIT_SIGN = 6;
        public static final int EXPAND_SIGN_USER = 7;
        /**
         * ALREADY_UPDATED is 1 and NOT_UPDATED is 0, so an unset int field reads as not updated.
         */
        public static final int ALREADY_UPDATED = 1;     // 已更新
        public static final int NOT_UPDATED = 0;         // 未更新
        /**
         * Export actions share, save and copy link are numbered 1 to 3. They are separate from the
         * EXPORT_FILE_TYPE series below.
         */
        public static final int SHARE_FILE = 1;
        public static final int SAVE_TO_ALBUM = 2;
        public static final int COPY_DOWNLOAD_LINK = 3;
        /**
         * Password-recovery and binding codes run from 0 to 3: SMS and email for recovery, then
         * SMS and email for binding.
         */
        public static final int LOST_SMS_CODE = 0;  //根据手机验证码找回密码
        public static final int LOST_EMAIL_CODE = 1; //根据邮箱验证码找回密码
        public static final int LOST_SMS_CODE_FOR_BIND = 2; //绑定手机
        public static final int LOST_EMAIL_CODE_FOR_BIND = 3; //绑定邮箱
        public static final int SMS_VERIFICATION_CODE_LENGTH = 6; //短信验证码位数
        /**
         * Payment states run from 1 to 3, with no 0.
         */
        public static final int NOT_PAID = 1;               // 未付费
        public static final int PAID_NOT_SOLID = 2;         // 付费未签约
        public static final int PAID_AND_SOLID = 3;         // 付费并签约
        /**
         * Import types run from 0 (normal) to 2 (image).
         */
        public static final int IMPORT_TYPE_NORMAL = 0;
        public static final int IMPORT_TYPE_START_SIGN = 1;
        public static final int IMPORT_TYPE_IMAGE = 2;
        /**
         * Novice status 0 means the guide is still needed, so an unset int field defaults to
         * showing the guide.
         */
        public static final int NOVICE_STATUS_NEED_STUDY = 0;     // 需要学习新手引导
        public static final int NOVICE_STATUS_NOT_NEED_STUDY = 1; // 不需要进行签署引导
        public static final int NOVICE_STATUS_PROFESSIONAL = 2;   // 非新手引导模式

        /**
         * VIP status runs from 0 to 2.
         */
        public static final int VIP_STATUS_DEFAULT = 0;
        public static final int VIP_STATUS_COMMON = 1;
        public static final int VIP_STATUS_REAL_NAME = 2;
        /**
         * The guide steps are the separate bits 1, 2 and 4, so several can be combined in one int.
         * For example, 1 | 4 = 5 records steps one and three, and (5 & NOVICE_GUIDE_STEP_2) == 0
         * shows that step two is not set.
         */
        public static final int NOVICE_GUIDE_STEP_1 = 1;                                    // 拖动印章为文件盖印
        public static final int NOVICE_GUIDE_STEP_2 = 1 << 1;                               // 拖动签名为文件签字
        public static final int NOVICE_GUIDE_STEP_3 = 1 << 2;                               // 签署完成
        /**
         * The error code is a bare int and can only be compared against codes from the same
         * source.
         */
        public static final int ERROR_CODE_WSOP_DOMAIN_REQUEST_FAILED = 3;                  // 获取数据中心地址请求没有返回

        /**
         * Approval statuses are lowercase Strings and must be compared with equals.
         */
        public static final String APPROVAL_STATUS_DRAFT = "draft";             // 草稿
        public static final String APPROVAL_STATUS_WAIT = "wait";               // 待签署
        public static final String APPROVAL_STATUS_SIGNING = "signing";         // 签署中
        public static final String APPROVAL_STATUS_FINISHED = "finished";       // 已完成

        /**
         * Sign-user types and the send types below both run from 1 to 4. Only 3 (SMS) and 4
         * (email) mean the same thing in both groups.
         */
        public static final int SIGN_USER_TYPE_CONTACT = 1;                 // 签署用户类型 联系人
        public static final int SIGN_USER_TYPE_WECHAT = 2;                  // 签署用户类型 微信
        public static final int SIGN_USER_TYPE_SMS = 3;                     // 签署用户类型 短信
        public static final int SIGN_USER_TYPE_EMAIL = 4;                   // 签署用户类型 邮箱

        public static final int SEND_TYPE_MINI_PROGRAM = 1;               // 签署链接发送方式 小程序
        public static final int SEND_TYPE_CONTACT_USER = 2;               // 签署链接发送方式 发送给联系人
        public static final int SEND_TYPE_SMS = 3;                        // 签署链接发送方式 短信
        public static final int SEND_TYPE_EMAIL = 4;                      // 签署链接发送方式 邮件

        /**
         * Declaration order differs from numeric order: SUCCEED is 0 and FINISHED is 1, so an
         * unset int field matches SUCCEED.
         */
        public static final int IMPORT_STATUS_FINISHED = 1;         // 已完成
        public static final int IMPORT_STATUS_SUCCEED = 0;          // 导入成功
        public static final int IMPORT_STATUS_CONVERT = 2;          // 转换中
        public static final int IMPORT_STATUS_FAILED = 3;           // 导入失败
        public static final int IMPORT_STATUS_ERROR = 4;            // 转换异常

        /**
         * Unlike its neighbours this field is not final. Its value can be reassigned at run time,
         * and it is read from the field rather than copied into callers at compile time.
         */
        public static String OFFICIAL_WEBSITE_URL = "my.portal.example"; // 官网地址

        /**
         * Select-user purposes run from 1 to 3. The agreement codes that follow run from 0 to 2.
         */
        public static final int SELECT_USER_START_SIGN = 1;     // 选择签署人
        public static final int SELECT_USER_CARBON_COPY = 2;    // 选择抄送人
        public static final int SELECT_USER_SHARE_FILE = 3;     // 选择分享人
        public static final int SERVICE_AGREEMENT = 0;                                  // 服务协议
        public static final int PRIVACY_POLICY = 1;                                     // 隐私政策
        public static final int REAL_NAME_AUTHENTICATE_AGREEMENT = 2;                   // 实名认证协议

        /**
         * The warning types run from 1 to 3 and separate real-name states: not performed,
         * rejected, and succeeded with no approval user.
         */
        public static final int WARNING_TYPE_REAL_NAME_AUTHENTICATION_NOT_PERFORMED = 1;
        public static final int WARNING_TYPE_REAL_NAME_AUTHENTICATION_REJECTED = 2;
        public static final int WARNING_TYPE_REAL_NAME_AUTHENTICATION_SUCCEED_NO_APPROVAL_USER = 3;

        /** 阅读页面跳转 请求码 */
        public static final int READER_MORE_SIGN_DETAIL = 1; // 签署详情
        /**
         * The reader menu codes run from 1 to 17 without gaps. They overlap the image and file
         * request codes, such as 13 to 15 below.
         */
        public static final int READER_MORE_EDIT_SIGN = 2; // 编辑签名
        public static final int READER_MORE_START_SING = 3; // 申请签署
        public static final int READER_MORE_EXPORT_FILE = 4; // 导出文件
        public static final int READER_MORE_THUMBNAIL = 5; // 缩略图
        public static final int READER_MORE_VIEW_TYPE = 6; // 显示方式
        public static final int READER_MORE_VERIFY_SIGN = 7; // 验证签名
        public static final int READER_MORE_DELETE_FILE = 8; // 删除文件
        public static final int READER_MORE_TRANSMIT_SIGN = 9; // 转签
        public static final int READER_MORE_CANCEL_SIGN = 10; // 撤签
        public static final int READER_MORE_CLOSE_SIGN = 11; // 结束签署
        public static final int READER_MORE_REJECT_SIGN = 12; // 拒绝签署
        public static final int READER_MORE_URGE_SIGN = 13; // 催签
        public static final int READER_MORE_EXPAND_USER = 14; // 追加签署人
        public static final int READER_MORE_FORM_PREVIEW = 15; // 填表预览
        public static final int READER_MORE_PDF_EDITOR = 16; // PDF编辑
        public static final int READER_MORE_PDF_WORKSHOP = 17; // PDF工坊

        /**
         * The file, album and camera import codes are grouped in threes: 5 to 7 here, 13 to 15 for
         * reader images, and 21 to 23 for HQ forms.
         */
        public static final int LOCAL_FILE_CODE = 5; //导入本地文件
        public static final int LOCAL_PIC_CODE = 6; //导入本地相册
        public static final int CAMER_CODE = 7; //拍照

        public static final int READER_IMAGE_LOCAL_FILE_CODE = 13; //导入本地文件图片
        public static final int READER_IMAGE_LOCAL_PIC_CODE = 14; //导入本地相册图片
        public static final int READER_IMAGE_CAMERA_CODE = 15; //拍照图片

        public static final int HQFORM_LOCAL_FILE_CODE = 21;
        public static final int HQFORM_LOCAL_PIC_CODE = 22;
        public static final int HQFORM_CAMER_CODE = 23;

        /**
         * The image-sign codes use 18 to 20. READER_ADD_ALBUM_IMAGE_SIGN is 63, the same value as
         * REQUEST_CODE_READER_SEND_CANCEL, so a handler that gets both can tell them apart only by
         * context.
         */
        public static final int READER_LOCAL_ADD_IMAGE_SIGN = 18; //添加图片签名
        public static final int READER_SHOW_IMAGE_SIGN = 19; //添加图片后的大图
        public static final int READER_CAMERA_ADD_IMAGE_SIGN = 20; //拍照直接添加图片
        public static final int READER_ADD_ALBUM_IMAGE_SIGN = 63; //相册添加图片签名

        /**
         * The request codes in this block are fixed, non-consecutive ints: 195, 197, 199, 2, 1,
         * 49374, and 61 to 64.
         */
        public static final int REQUEST_CODE_SELECT_CONTACT = 197;               // 联系人列表页面
        public static final int REQUEST_CODE_START_SIGN = 199;
        public static final int REQUEST_CODE_SELECT_CONTACT_ADD = 195;        // 添加联系人
        public static final int REQUEST_CODE_SELECT_APPROVAL_FILE = 2;      // 选择文件
        public static final int REQUEST_CODE_CHOOSE_APPROVAL_LEVEL_CONTACT = 1;        // 选择联系人
        public static final int REQUEST_CODE_SCAN_QRCODE = 49374;            // 自定义：扫码跳转的request code
        /**
         * The reader draft and close or cancel request codes are 61 to 64. A new code should avoid
         * those values in any handler that already uses them.
         */
        public static final int REQUEST_CODE_READER_DRAFT = 61;
        public static final int REQUEST_CODE_READER_SEND_CLOSE = 62;
        public static final int REQUEST_CODE_READER_SEND_CANCEL = 63;
        public static final int REQUEST_CODE_READER_RECEIVED_CLOSE = 64;

        /**
         * The preview and replace template types are both 1, so only the field they are read from
         * tells them apart.
         */
        public static final int TEMPLATE_PREVIEW_TYPE = 1;
        public static final int TEMPLATE_REPLACE_TYPE = 1;

        // 联系人
        public static final int SEARCH_RESULT_TEAM = 0;     //团队
        /**
         * Search results use 0 for a team and 1 for a contact.
         */
        public static final int SEARCH_RESULT_CONTACT = 1;  //联系人

        // 文件名最大长度
        public static final int FILE_NAME_LENGTH_MAX_LIMIT = 85;

        // 分享文件来源
        public static final int FROM_TYPE_SHARE_FILE = 1;       // 自己请求

        // 签署链接签署用户来源
        public static final int FROM_TYPE_STAT_SIGN = 0;    // 发起签署
        /**
         * The sign-link sources run from 0 to 2. FROM_TYPE_SHARE_FILE above is 1, the same value
         * as FROM_TYPE_DRAFT.
         */
        public static final int FROM_TYPE_DRAFT = 1;        // 草稿箱
        public static final int FROM_TYPE_FINISH = 2;       // 已完成文件

        /**
         * Show types 1 (card) and 2 (list) have no 0, so an unset field matches neither.
         */
        public static final int SHOW_TYPE_CARD = 1; // 以卡片形式展示
        public static final int SHOW_TYPE_LIST = 2; // 以列表形式展示

        /**
         * The old-file sources are 1 for the app and 2 for the mini program.
         */
        public static final int OLD_FILE_SOURCE_APP = 1; // 旧文件； 来自APP的上传
        public static final int OLD_FILE_SOURCE_MINIPROGRAM = 2;  // 旧文件； 来自小程序的上传

        /**
         * These two bucket name Strings are kept side by side, and each must match the name of the
         * storage bucket it refers to exactly.
         */
        public static final String OLD_APP_BUCKET_NAME = "wellsign-development";    // APP字符串
        public static final String OLD_APP_PRO_BUCKET_NAME = "wellsign-production";    // APP字符串
        /**
         * These three fragments are URL parts with no bucket or region in them. They give a full
         * address only once other text is placed between them in order.
         */
        public static final String OSS_FILE_URL_PREFIX = "https://";     // URL  前缀
        public static final String OSS_FILE_URL_MIDDLE = ".oss-";     // URL  中缀
        public static final String OSS_FILE_URL_SUFFIX = ".aliyuncs.com";// URL  后缀
        /**
         * The folder has a trailing slash and no leading one, so a file name can be appended
         * directly.
         */
        public static final String OSS_FILE_PARENT_FOLDER = "wellsign/file/";// 签署文件上传键值

        /**
         * This request code is 1001, well away from the small codes above.
         */
        public static final int REQUEST_CODE_ADD_SIGN_TEMPLATE = 1001; // 添加签名模板

        // 审批签署上限
        public static final int DEFAULT_STEP_REAL_NAME_SIGN = 1; // 审批签署-签署人设置-聚合用户分布-实名签署
        /**
         * The default-step values run from 1 to 5, but SIGN_USER_COUNT and SIGN_USER_LEVEL are
         * both 3.
         */
        public static final int DEFAULT_STEP_SIGN_USER_TYPE = 2; // 审批签署-签署人设置-默认签署人类型
        public static final int DEFAULT_STEP_SIGN_USER_COUNT = 3; // 审批签署-签署人设置-默认签署人数量
        public static final int DEFAULT_STEP_SIGN_USER_LEVEL = 3; // 审批签署-签署人设置-聚合用户级别上限
        public static final int DEFAULT_STEP_JOINTLY_SIGNED = 4; // 审批签署-签署人设置-聚合用户分布-聚合签署
        public static final int DEFAULT_STEP_CARBON_COPY_USER = 5; // 审批签署-抄送人设置-抄送人上限

        /**
         * The export types use the odd numbers 1 to 15 in steps of 2. The even numbers between
         * them are unused here.
         */
        public static final int EXPORT_FILE_TYPE_SHARE_TO_HAOQIAN = 1; // 分享至好签
        public static final int EXPORT_FILE_TYPE_SHARE_TO_WECHAT = 3; // 分享至微信
        public static final int EXPORT_FILE_TYPE_SHARE_TO_QQ = 5; // 分享至QQ
        public static final int EXPORT_FILE_TYPE_SHARE_TO_MORE_THIRD = 7; // 分享至更多第三方

        public static final int EXPORT_FILE_TYPE_SAVE_TO_ALBUM = 9; // 保存至相册
        public static final int EXPORT_FILE_TYPE_COPY_FILE_URL = 11; // 复制文件连接
        public static final int EXPORT_FILE_TYPE_SEND_EMAIL = 13; // 发送邮件
        public static final int EXPORT_FILE_TYPE_MOVE_TO_FINISHED = 15; // 移至已完成

        // 流程启动
        public static final int REQUEST_CODE_START_SIGN_IMPORT_FILE = 105; // 流程启动 导入合同请求码

        /**
         * The import file types run from 0 to 2. The 1 and 2 options differ in whether the editing
         * and text-recognition features are included, according to their notes.
         */
        public static final int IMPORT_FILE_TYPE_DEFAULT = 0; // 默认上传原样式的样式
        public static final int IMPORT_FILE_TYPE_OFFICE = 1; // 上传原样的的样式 带WPS与文字识别功能
        public static final int IMPORT_FILE_TYPE_WPS_AND_TEXT = 2; // 上传样式 不带WPS与文字识别功能

        /**
         * Pay types 1 and 2 separate payment by the sender from payment by the signer.
         */
        public static final int PAY_TYPE_SEND_USER_PAY = 1; // 好签支付
        public static final int PAY_TYPE_SIGN_USER_PAY = 2; // 签署人支付

        /**
         * Finish status runs from 1 to 3 and has no 0.
         */
        public static final int FINISH_STATUS_COMMON = 1; // 完成
        public static final int FINISH_STATUS_REVOKE = 2; // 已撤销
        public static final int FINISH_STATUS_REJECT = 3; // 拒绝

        /**
         * Two pairs share values: TYPE_PERSONAL and TYPE_ALIPAY are both 0, and TYPE_TEAM and
         * TYPE_ALIYUN are both 1. AUTHENTICATION_SUCCEED (1) and AUTHENTICATION_FAILED (0) use the
         * same numbers again.
         */
        public static final int AUTHENTICATION_TYPE_PERSONAL = 0; // 实名认证类型为个人实名
        public static final int AUTHENTICATION_TYPE_TEAM = 1; // 实名认证类型为企业实名
        public static final int AUTHENTICATION_TYPE_ALIYUN = 1; // 阿里云实名认证
        public static final int AUTHENTICATION_TYPE_ALIPAY = 0; // 支付宝实名认证
        public static final int AUTHENTICATION_SUCCEED = 1; // 实名认证成功
        public static final int AUTHENTICATION_FAILED = 0; // 实名认证失败

        /**
         * Consume-detail and from-screen codes are separate 0 and 1 pairs.
         */
        public static final int CONSUME_DETAIL_PERSONAL = 0; // 个人消费明细
        public static final int CONSUME_DETAIL_TEAM = 1; // 团队消费明细
        public static final int FROM_SETTINGS = 0;
        public static final int FROM_WORKSTATION = 1;
        /**
         * The page size of 10 is the number of rows requested for each paged load.
         */
        public static final int PAGING_LOAD_PAGE_SIZE = 10; // 分页加载每页条数
        /**
         * The pull modes are 0 for all objects and 1 for objects after solid. The receiver types
         * below use 1 and 3.
         */
        public static final int PULL_ALL_OBJECTS = 0;
        public static final int PULL_AFTER_SOLID_OBJECTS = 1;
        public static final int RECEIVER_TYPE_WECHAT = 1;
        public static final int RECEIVER_TYPE_CONTACT = 3;
        /**
         * The recharge types run from 0 to 2 and the share types from 0 to 1.
         */
        public static final int RECHARGE_TYPE_PERSONAL_MEMBER = 0;
        public static final int RECHARGE_TYPE_TEAM_MEMBER = 1;
        public static final int RECHARGE_TYPE_COINS = 2;
        public static final int SHARE_TYPE_INVITE = 0;
        public static final int SHARE_TYPE_HANDBOOK = 1;
    }

    /**
     * String keys under which values are stored or passed between screens. The literal String, not
     * the constant name, is what has to match, and the literals mix snake_case ("from_type") with
     * camelCase ("readerStatus").
     */
    public static final class Key {
        // Setting
        public static final String FROM_TYPE_KEY = "from_type";    // 一般来源
        /**
         * Each key's String is unique within this class, so two different constants never name the
         * same entry.
         */
        public static final String CONTACT_INFO_FRAGMENT_DATA_KEY = "contact_info_fragment_data";
        public static final String IS_OPERATOR_KEY = "is_operator"; // 是否是管理员
        public static final String TEAM_INFO_KEY = "team_info"; // 团队信息
        public static final String CURRENT_HEADER_KEY = "current_header"; //  选择后的头像
        public static final String CURRENT_ACCOUNT_KEY = "current_account"; //  选择后的名字
        public static final String LAST_LOGIN_TIME_KEY = "last_login_time"; // 最后登录时间
        public static final String LAST_LOGIN_TYPE_KEY = "last_login_type"; // 最后登录类型
        public static final String REAL_NAME_FLAG_KEY = "real_name_flag"; // 实名认证标志
        /**
         * This holds only the key name "password", not a password value.
         */
        public static final String PASSWORD_KEY = "password"; // password
        public static final String WAIT_READER_PREVIEW_FORM_TIP = "wait_reader_preview_form_tip";  // 待签阅读页面浩签填表预览不再显示
        public static final String WAIT_READER_DRAG_SIGN_TIP = "wait_reader_drag_sign_tip";  // 待签阅读页面拖动签署窗口不再显示
        public static final String UPGRADE_CONTENT_TEXT_KEY = "upgrade_content_text"; // 更新 的 内容
        public static final String UPGRADE_INSTALL_URL_KEY = "upgrade_install_url"; // 下载apk文件的url
        public static final String CONFIRM_BIND_DATA_KEY = "confirm_bind_data";     // ConfirmBindData对象
        // -------------------------------- 联系人相关key --------------------------------
        public static final String CONTACT_USER_DATA_KEY = "contact_user_data";     // ContactListData等对象

        /**
         * The ticket and its creation timestamp are kept under two separate keys and have to be
         * written and read as a pair.
         */
        public static final String WECHAT_SDK_TICKET_KEY = "wechat_sdk_ticket";             // 微信SDK ticket
        public static final String WECHAT_SDK_TICKET_TIMESTAMP_KEY = "wechat_sdk_ticket_timestamp"; // 微信SDK ticket生成时间戳
        public static final String HAOQIAN_HANDBOOK_URL_KEY = "haoqian_handbook_url";       // 好签手册
        public static final String TRIAL_TEAM_KEY = "trial_team";       // 体验团队key

        /**
         * The file URL and PDF path keys are separate entries, even though both hold file
         * locations.
         */
        public static final String WECHAT_LOGIN_SUCCEED_KEY = "wx_login_success"; // 微信登录成功
        public static final String FILE_URL_KEY = "file_url"; // 文件路径
        public static final String PDF_PATH_KEY = "pdf_path"; // PDF路径
        public static final String PAY_TYPE_KEY = "pay_type"; // 支付类型
        public static final String TEMPLATE_ID_KEY = "template_id"; // 公章模板或签名模板id
        public static final String ORDERS_LIST_KEY = "orders_list";

        // ----------------------------- 电子签署-阅读页面相关key --------------------------
        public static final String READER_DATA_KEY = "reader_data";
        /**
         * Three naming styles sit next to each other: "reader_data", "readerStatus" and
         * "reader_type_key". A new reader key must be copied with its exact spelling.
         */
        public static final String READER_STATUS_KEY = "readerStatus";
        public static final String READER_TYPE_KEY = "reader_type_key";
        public static final String READER_PARAMETER_KEY = "reader_parameter";
        public static final String READER_SHOW_MODEL_KEY = "readerShowModel"; // 编辑模式或者普通模式区分

        // -------------------------------- 好签章诺章相关key --------------------------------
        public static final String HAOQIAN_QRCODE_DATA_KEY = "haoqian_qrcode_data"; // 二维码信息
        // 发票相关 key
        public static final String RECEIPT_URL_KEY = "receipt_url"; // 收据 url
        public static final String NOTIFICATION_DETAIL_URL_KEY = "notification_detail_url";     // 公告详情url

        /**
         * The flag's key records whether the SDK set-up succeeded.
         */
        public static final String SDKO_INIT_FLAG_KEY = "sdko_init_flag";     // SDKO初始化成功与否标志

        public static final String TEAM_NAME_KEY = "team_name";
        public static final String TEAM_ID_KEY = "team_id";
        /**
         * DEFAULT_FILE_INDEX_KEY and FROM_ACTIVITY_KEY use camelCase literals, unlike most of
         * their neighbours.
         */
        public static final String DEFAULT_FILE_INDEX_KEY = "defaultFileIndex";
        public static final String FILE_NAME_KEY = "file_name";     // 发送邮件、分享、收藏等操作的文件名
        public static final String SIGN_MINI_ZOOM = "sign_mini_zoom";
        public static final String FROM_ACTIVITY_KEY = "fromActivity";
        public static final String TEMPLATE_SELECT_KEY = "template_select";
        public static final String TEMPLATE_SHOW_TYPE_KEY = "template_list_show_type";
        public static final String TEMPLATE_PREVIEW_KEY = "template_preview";
        public static final String SEAL_IMAGE_PATH_KEY = "sealImagePath";
        /**
         * The start-sign keys share the "start_sign_" prefix, which keeps their stored entries
         * apart from other flows.
         */
        public static final String SIGN_LINK_SIGN_USER_KEY = "sign_link_sign_user";     // 创建签署使用SignUser对象对应的key
        public static final String START_SIGN_DATA_KEY = "start_sign_data";
        public static final String START_SIGN_FILE_OBJECT_LIST_KEY = "start_sign_file_object_list";
        public static final String START_SIGN_USER_COUNT_KEY = "start_sign_user_count";
        public static final String START_SIGN_SELECT_USER_LEVEL_KEY = "start_sign_select_user_level";
        public static final String START_SIGN_GUIDE_STEP_KEY = "start_sign_guide_step";
        public static final String EXPAND_TEAM_USER_KEY = "expand_team_user";   //展示用户昵称
        /**
         * The 90 days named in its note matches the period in Constant.INACTIVE_TIMESTAMP.
         */
        public static final String INACTIVE_USER_KEY = "inactive_user";   //超过90天未操作用户显示
        /**
         * TYPE is the generic literal "type" and does not end in _KEY, so its meaning comes only
         * from where it is read.
         */
        public static final String TYPE = "type";
        public static final String IS_FROM_SELECT_USER_KEY = "is_from_select_user";
        public static final String SHOW_MAIN_GUIDE_KEY = "main_guide";   // 正在显示引导主页面
        /**
         * The guide step and the temporary guide step are stored under separate keys. Their values
         * can be combined from the NOVICE_GUIDE_STEP bits in Constant.
         */
        public static final String NOVICE_GUIDE_STEP = "reader_guide_step";                                    // 阅读页面新手指导步骤
        public static final String NOVICE_GUIDE_TEMP_STEP = "reader_guide_temp_step";      // 阅读页面新手指导临时变量步骤
        public static final String NOVICE_GUIDE_WATER_MARK = "reader_guide_water_mark";
        public static final String SHOW_DRAFT_BOX_AUTO_DELETE_TIP_KEY = "show_draft_box_auto_delete_tip";  // 草稿箱自动删除提示窗口不再显示
        public static final String SHOW_SHARE_FILE_TIPS_KEY = "show_share_file_tips";   // 一条文件分享选择提示窗口不再显示
        public static final String IDENTITY_ID_KEY = "identity_Id";
        public static final String IS_PROFESSIONAL_MODE_KEY = "is_professional_mode"; // 专业模式
        public static final String AUTH_ERROR_MESSAGE_KEY = "auth_error_message"; // 实名认证-入库id认证-错误信息
        public static final String HIDE_VIEW_REAL_NAME_CERTIFICATE_TIPS_KEY = "hide_view_real_name_certificate_tips"; // 实名认证-入库id认证-用户不在查看实名认证提示
        public static final String READER_SEND_USER_SIGN_TYPE = "reader_send_user_sign_type"; // 阅读页面发起者的签署类型
        public static final String VIP_STATUS_KEY = "vip_status"; // vip_status
        public static final String USE_COINS_KEY = "use_coins"; // use_coins
        public static final String READER_HQ_FORM_SET_TIP_KEY = "reader_hq_form_set_tip";  // 阅读页面浩签表单设置tip
        public static final String IS_ADMIN_STATUS_KEY = "is_admin_status"; // 是否推出企业管理员
        /**
         * The two cache keys differ in form: one has the "cache_" prefix and the other is just
         * "wsop_domain_list".
         */
        public static final String CACHE_OSS_DOMAIN_KEY = "cache_oss_domain";
        public static final String CACHE_WSOP_DOMAIN_LIST_KEY = "wsop_domain_list";
        public static final String SAVED_MOVE_WARNING = "saved_move_warning";  // 存稿的数据与实际文件数据不一致
        public static final String FILES_KEY = "files"; // 请求文件
        public static final String TEAM_USER_ID_KEY = "team_user_id";
        public static final String FILE_OBJECT_KEY = "file_object";
        public static final String INVOICE_DETAIL_DATA_KEY = "invoice_detail_data"; // 发票详情数据信息
        public static final String TOKEN_DATA_KEY = "token_data"; // 支付完成后返回的token相关数据
        /**
         * Both the import-file-type key and the auth-stepping key are plain snake_case literals.
         */
        public static final String IMPORT_FILE_TYPE_KEY = "import_file_type";
        public static final String AUTH_STEPPING_KEY = "auth_stepping";
        public static final String CONTACT_DATA_FOR_REMARK_KEY = "contact_data_for_remark"; // 备注数据
        public static final String REMARK_DATA_KEY = "remark_data"; // 备注值
        public static final String HAND_WRITING_FORBIDDEN_KEY = "hand_writing_forbidden";
        public static final String REAL_NAME_SMS_KEY = "real_name_sms";
        public static final String SEAL_TYPE_KEY = "seal_type";
        /**
         * The doubled KEY in the constant name follows the class's _KEY suffix, while the stored
         * literal is "select_user_search_key".
         */
        public static final String SELECT_USER_SEARCH_KEY_KEY = "select_user_search_key";
        public static final String SHOW_TYPE_KEY = "show_type";
    }
}
