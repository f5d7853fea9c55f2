/*
 * Shared constants: the two mode enums that ReaderPermission stores, page-layout codes, broadcast
 * action strings, and int codes for seal ownership, team seal status, request type, seal-query
 * results and page jumps. Nothing here holds state.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

public class WSPublicConst {
    public enum HqFormMOD {
        FILL,
        ADD,
        EDIT,
        NOSHOW,
        READONLY,
        PREVIEW
    }

    public enum VerifyMOD {
        READONLY,
        READWRITE,
        READWRITE_MYSELF
    }

    public static final int CONTINUOUS_PAGE = 2;
    public static final int SINGLE_PAGE = 6;

    public static final String SYNC_SEAL_SIZE_BROADCAST = "syncSealSizeBroadcast";
    public static final String RIDING_SEAL_RESIZE = "ridingSealResizeBroadcast";
    public static final String GRID_EDIT_BROADCAST = "gridEditBroadcast";

    //　印章所属
    public static final int SEAL_TYPE_PERSON = 0X01;
    public static final int SEAL_TYPE_TEAM = 0X02;
    /**
     * Equals PERSON | TEAM (1 | 2 = 3), so the ownership codes can be tested as bit flags.
     */
    public static final int SEAL_TYPE_All = 0X03;

    //队伍印章 状态
    public static final int TEAM_SEAL_STATUS_NEED_APPLY = -1;//未申请
    public static final int TEAM_SEAL_STATUS_APPLYING = 0X00;//已申请
    public static final int TEAM_SEAL_STATUS_CANCEL = 0X01;//取消申请
    public static final int TEAM_SEAL_STATUS_REJECT = 0X02;//拒绝
    public static final int TEAM_SEAL_STATUS_AGREE = 0X03;//同意

    //队伍印章申请类型
    public static final int TEAM_SEAL_FROM_TYPE_REQUEST = 0;//申请队伍印章
    public static final int TEAM_SEAL_FROM_TYPE_APPROVE = 1;//审批相关印章申请的处理，同意拒绝

    //队伍印章管理接口中，相关数值信息的统一说明
    public static final int ELECTRIC_TYPE_NO_DATA = 0;//獲取不到返回數據

    /**
     * SUCCESS, PERSON and TEAM all equal 1, and NO_DATA and ALL both equal 0, so the same number
     * means different things depending on which check reads it.
     */
    public static final int ELECTRIC_TYPE_SUCCESS = 1;//獲取成功，走成功撥回裡的邏輯去處理
    public static final int ELECTRIC_TYPE_PERSON = 1;//是否使用個人章
    public static final int ELECTRIC_TYPE_TEAM = 1;//是否使用團隊章

    public static final int ELECTRIC_TYPE_FAIL = -1;//獲取失敗，直接提示錯誤
    public static final int ELECTRIC_TYPE_ALL = 0;//不使用個人章，不使用團隊章

    //切换上下页的req信息定义
    public static final int SWITCH_FIRST_PAGE = 0;//跳到第一页
    public static final int SWITCH_LAST_PAGE = -1;//跳到最后一页
}
