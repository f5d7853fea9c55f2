package com.nj.wellsign;

public final class R {

    // 图片资源
    public static final class drawable{
        private drawable() {
        }

        public static int yw_1222_0670 = 2131231701;
        public static int window_style_clickable = 2131231695;
        public static int window_style_common_dialog = 2131231697;
        public static int window_style_common = 2131231696;
        public static int style_primary_button_normal = 2131231671;
        public static int style_primary_button_pressed = 2131231672;
        public static int style_secondary_button_normal = 2131231674;
        public static int style_secondary_button_pressed = 2131231675;

        public static int spinner_76_outer_holo = 2131231574;

        public static int style_solid_f7f7f7_border_26000000_radius_8dp = 2131231677;
        public static int style_solid_white_border_26000000_radius_8dp = 2131231678;
        public static int style_fill_white_border_26000000_radius_10dp = 2131231670;
        public static int style_fill_ffefef_border_26000000_radius_10dp = 2131231668;
        public static int style_fill_transparent_border_dcdcdc_radius_4dp = 2131231669;
        public static int style_add_contact_button_normal = 2131231666;
        public static int style_add_contact_button_pressed = 2131231667;
    }

    // 控件ID
    public static final class ViewId{

        private ViewId(){}

        public static int tv_video_name = 2131297642;
        public static int rootLayout = 2131297248;
        public static int bottomBar = 2131296417;
        public static int root = 2131297247;
        public static int title_bar_line = 2131297421;
        public static int toggleFileObjectBar = 2131297425;
        public static int searchBarContainer = 2131297285;
        public static int searchBar = 2131297284;
        public static int dbv = 2131296558;
        public static int refreshLayout = 2131297220;
        public static int tvTitle = 2131297571;
        public static int tvSaveToAlbum = 2131297557;
        public static int tvInfo = 2131297517;
        public static int tvTextLength = 2131297569;
        public static int tvConfirm = 2131297479;
        public static int tvCancel = 2131297473;
        public static int llFileInfo = 2131296892;
        public static int ivRaResult = 2131296807;
        public static int tvRaResult = 2131297545;
        public static int webView = 2131297706;
        public static int tvNextStep = 2131297530;
        public static int ivBack = 2131296758;
        public static int tvNumbersOnly = 2131297532;
        public static int tvEvenPagesOnly = 2131297499;
        public static int tvOddPagesOnly = 2131297534;
        public static int tvCurrentOnly = 2131297490;
        public static int tvAllPages = 2131297461;
        public static int tvAllPagesWithinRange = 2131297462;
        public static int tvRaTitle = 2131297547;
        public static int ivIdentityType = 2131296787;
        public static int tvIdentityName = 2131297516;
        public static int tvSwitchIdentityTitle = 2131297567;
        public static int tvSwitchIdentityDesc = 2131297566;
        public static int tvRaTips = 2131297546;
        public static int tvStartAuthenticate = 2131297563;
        public static int tvCredentialType = 2131297486;
        public static int tvRealName = 2131297548;
        public static int etRealName = 2131296645;
        public static int tvCredentialNumber = 2131297485;
        public static int etCredentialNumber = 2131296637;
        public static int iptPassword = 2131296741;
        public static int tvPhoneNumber = 2131297542;
        public static int etPhoneNumber = 2131296641;
        public static int etSMSCode = 2131296646;
        public static int tvSMSCode = 2131297555;
        public static int tvRequestSMSCode = 2131297550;
        public static int tvFailedReason = 2131297502;
        public static int tvPassword = 2131297540;
        public static int etPassword = 2131296640;
        public static int tvCredentialName = 2131297484;
        public static int tvServiceAgreement = 2131297560;
        public static int tvNegativeButton = 2131297528;
        public static int tvPositiveButton = 2131297544;
        public static int ivMore = 2131296799;
        public static int zoomDragImageView = 2131297722;
        public static int percentView = 2131297155;
        public static int pdfview = 2131297152;
        public static int titleBar = 2131297418;
        public static int tvContent = 2131297482;
        public static int tvSendEmail = 2131297559;
        public static int text01 = 2131297392;
        public static int editText = 2131296622;
        public static int text02 = 2131297393;
        public static int llInsertWatermark = 2131296896;
        public static int llClearWatermark = 2131296880;
        public static int llAutoCover = 2131296873;
        public static int llAddPageNumber = 2131296872;
        public static int llRemovePageNumber = 2131296904;
        public static int llRotate = 2131296906;
        public static int tv_reduce = 2131297615;
        public static int iv_icon = 2131296829;
        public static int iv_delete = 2131296828;
        public static int marquee = 2131296963;
        public static int bold = 2131296414;
        public static int italic = 2131296744;
        public static int bold_italic = 2131296415;
        public static int spread = 2131297335;
        public static int spread_inside = 2131297336;
        public static int ivAvatar = 2131296755;
        public static int tvNickName = 2131297531;
        public static int start = 2131297357;
        public static int end = 2131296630;
        public static int left = 2131296857;
        public static int right = 2131297226;
        public static int top = 2131297427;
        public static int bottom = 2131296416;
        public static int center_left = 2131296457;
        public static int center_right = 2131296458;
        public static int top_left = 2131297432;
        public static int top_right = 2131297434;
        public static int bottom_left = 2131296419;
        public static int bottom_right = 2131296422;
        public static int middle = 2131296992;
        public static int topBar = 2131297428;
        public static int llFileSize = 2131296893;
        public static int divideLine = 2131296597;
        public static int pdfOverlay = 2131297149;
        public static int smartRefreshLayout = 2131297322;
        public static int recyclerView = 2131297219;
        public static int tvDash = 2131297494;
        public static int progress = 2131297163;
        public static int llCroppingRangeList = 2131296886;
        public static int llThumbnail = 2131296911;
        public static int pdfView = 2131297150;
        public static int llBottomBar = 2131296877;
        public static int ivPdfPage = 2131296803;
        public static int ivCheckStatus = 2131296760;
        public static int tvCheckBoxContent = 2131297475;
        public static int rvFolders = 2131297260;
        public static int ivFolderType = 2131296785;
        public static int tvFolderName = 2131297508;
        public static int tvFolderInfo = 2131297507;


        public static int llOperationBar = 2131296898;
        public static int llBottomMenu = 2131296878;
        public static int llAddBlankPage = 2131296871;
        public static int llContent = 2131296881;
        public static int llWatermarkOptions = 2131296914;
        public static int llBottom = 2131296876;
        public static int llExpandCollapse = 2131296890;
        public static int llSignDetail = 2131296909;
        public static int ivRedBox = 2131296809;
        public static int llEmailInput = 2131296889;
        public static int etFirstEmailAddress = 2131296639;
        public static int etSecondEmailAddress = 2131296648;
        public static int etThirdEmailAddress = 2131296649;
        public static int tv_total_page = 2131297640;
        public static int llBackupOriginFile = 2131296875;
        public static int llExportBar = 2131296891;
        public static int llDeleteBar = 2131296887;

        public static int rvAttachments = 2131297258;
        public static int rvUncheckAttachments = 2131297263;
        public static int ivSelected = 2131296814;
        public static int rvCheckedAttachments = 2131297259;
        public static int rvManual = 2131297261;
        public static int videoView = 2131297684;


        public static int ps_iv_left_back = 2131297174;
        public static int ps_iv_arrow = 2131297172;
        public static int ps_iv_delete = 2131297173;
        public static int ps_tv_cancel = 2131297177;

        public static int ps_tv_title = 2131297185;
        public static int ps_rl_album_bg = 2131297175;

        public static int ps_rl_album_click = 2131297176;
        public static int appDivider = 2131296385;
        public static int miniProgramDivider = 2131296995;
        public static int rlImportWechatFileGuide = 2131297232;

        public static int tvViewType = 2131297575;
        public static int rl_123 = 2131297233;
        public static int tv_number_1 = 2131297601;
        public static int tv_number_2 = 2131297602;
        public static int tv_number_3 = 2131297603;

        public static int rl_456 = 2131297234;
        public static int tv_number_4 = 2131297604;
        public static int tv_number_5 = 2131297605;
        public static int tv_number_6 = 2131297606;
        public static int rl_789 = 2131297235;

        public static int rl_scan_pc_code = 2131297244;
        public static int tv_number_7 = 2131297607;
        public static int tv_number_8 = 2131297608;
        public static int tv_number_9 = 2131297609;

        public static int llPrimaryBar = 2131296902;
        public static int tvLeft = 2131297519;
        public static int tvRight = 2131297553;
        public static int selectView = 2131297298;

        public static int verticalLine = 2131297682;

        public static int llVerifySign = 2131296912;
        public static int llSelectAll = 2131296908;
        public static int ivSelectAll = 2131296812;
        public static int tvRevert = 2131297551;

        public static int llDeletePage = 2131296888;
        public static int exportComposable = 2131296657;

        public static int llViewType = 2131296913;
        public static int rl_title_bar = 2131297246;
        public static int tv_scan_url = 2131297619;
        public static int tv_scan_pc_code = 2131297617;
        public static int top_status_bar = 2131297435;
        public static int tv_navigate = 2131297599;
        public static int tv_my_qrcode = 2131297597;
        public static int tv_scan_team_and_contact = 2131297618;

        public static int zxing_barcode_surface = 2131297725;
        public static int zxing_viewfinder_view = 2131297735;
        public static int tvMessage = 2131297523;
        public static int dividerLine = 2131296599;
        public static int tvDragTips = 2131297496;
        public static int tvContactName = 2131297481;
        public static int tvMoveTips = 2131297525;
        public static int dividerLine2 = 2131296600;
        public static int llMoveBar = 2131296897;

        public static int tvMove = 2131297524;
        public static int dividerLine3 = 2131296601;
        public static int tvNegative = 2131297527;
        public static int dividerLine4 = 2131296602;
        public static int tvPositive = 2131297543;
        public static int tvTeamName = 2131297568;
        public static int llSaveAsLongImage = 2131296907;
        public static int ivAsLongImage = 2131296753;
        public static int tvRevoke = 2131297552;
        public static int ivContent = 2131296769;

        public static int ivSearch = 2131296811;
        public static int llHeaderAndFooter = 2131296894;
        public static int tvHeader = 2131297514;
        public static int llWechatShare = 2131296915;
        public static int llQQShare = 2131296903;
        public static int llCopyLink = 2131296883;
        public static int tvSetupShare = 2131297561;
        public static int tvAddContact = 2131297460;
        public static int tvAvailableInfo = 2131297465;
        public static int tvBindPhoneTips = 2131297468;
        public static int tvBindPhoneTitle = 2131297469;

        public static int llCropping = 2131296885;
        public static int cropBannerView = 2131296548;

        public static int llBackLayer = 2131296874;
        public static int tvAuthType = 2131297464;
        public static int ivAuthType = 2131296754;
        public static int llRightLayer = 2131296905;
        public static int dividerLine5 = 2131296603;
        public static int rvMiniProgramVideo = 2131297262;
        public static int rvAppVideo = 2131297257;
        public static int rvWebVideo = 2131297264;
        public static int ivMiniProgramVideoState = 2131296798;
        public static int ivAppVideoState = 2131296752;
        public static int ivWebVideoState = 2131296820;
        public static int ivImage = 2131296788;
        public static int ivPdfBitmap = 2131296802;
        public static int tvPdfBitmapIndex = 2131297541;

        public static int ivPdfPagePreview = 2131296804;
        public static int tvFilePageIndex = 2131297505;
        public static int ivBackupStatus = 2131296759;
        public static int llHeaderFooterOptions = 2131296895;

        public static int tvTop = 2131297572;
        public static int llCheckBox = 2131296879;
        public static int tvCurrentPage = 2131297491;
        public static int ivCurrentPageStatus = 2131296770;
        public static int ivAllPagesStatus = 2131296751;
        public static int ivCustomPagesStatus = 2131296771;
        public static int ivWhirl = 2131296821;
        public static int progressWatermarkFontSize = 2131297168;
        public static int progressWatermarkAlpha = 2131297167;
        public static int tvOperate = 2131297535;
        public static int ivCheckedStatus = 2131296761;

        public static int ivSelectedStatus = 2131296815;

        public static int tvIC = 2131297515;

        public static int llPageRangeList = 2131296900;
        public static int llPageNumberRange = 2131296899;
        public static int ivPageNumberRange = 2131296801;
        public static int ivCustomRangePoolCheckStatus = 2131296772;
        public static int llCropRange = 2131296884;
        public static int tvCropRange = 2131297487;
        public static int ivMaxRangePoolCheckStatus = 2131296797;

        public static int ivCloseDialog = 2131296762;

        public static int ivColorRed = 2131296765;
        public static int ivColorYellow = 2131296767;
        public static int ivColorBlack = 2131296763;
        public static int ivColorBlue = 2131296764;
        public static int ivColorWhite = 2131296766;
        public static int etEmptyPageCount = 2131296638;

        public static int ivDecreaseEmptyPageCount = 2131296774;
        public static int ivIncreaseEmptyPageCount = 2131296790;
        public static int llPageSizeList = 2131296901;
        public static int tvA3PageSize = 2131297455;
        public static int ivA3PageSizeStatus = 2131296746;
        public static int tvA4PageSize = 2131297456;

        public static int ivA4PageSizeStatus = 2131296747;
        public static int tvA5PageSize = 2131297457;
        public static int ivA5PageSizeStatus = 2131296748;
        public static int tvB4PageSize = 2131297466;
        public static int ivB4PageSizeStatus = 2131296756;
        public static int tvB5PageSize = 2131297467;
        public static int ivB5PageSizeStatus = 2131296757;
        public static int tvOriginFileSize = 2131297537;
        public static int tvLastPageSize = 2131297518;
        public static int ivLastPageSizeStatus = 2131296794;
        public static int tvCompressedFileSize = 2131297478;
        public static int tvStartCompressing = 2131297564;
        public static int tvPageIndex = 2131297538;
        public static int ivRight = 2131296810;

        public static int ivLeft = 2131296795;
        public static int tvFileInfo = 2131297503;
        public static int tvCompressResult = 2131297477;
        public static int ivCompressResult = 2131296768;

        public static int tvLeftMargin = 2131297520;
        public static int ivDecreaseLeftMargin = 2131296775;
        public static int ivIncreaseLeftMargin = 2131296791;
        public static int tvRightMargin = 2131297554;
        public static int ivDecreaseRightMargin = 2131296776;
        public static int ivIncreaseRightMargin = 2131296792;
        public static int tvTopMargin = 2131297573;
        public static int ivDecreaseTopMargin = 2131296777;
        public static int ivIncreaseTopMargin = 2131296793;
        public static int tvBottomMargin = 2131297471;
        public static int ivDecreaseBottomMargin = 2131296773;

        public static int ivIncreaseBottomMargin = 2131296789;
        public static int tvFontSize = 2131297509;
        public static int tvMenuItemContent = 2131297522;
        public static int tvGravityStart = 2131297513;
        public static int tvGravityCenter = 2131297511;
        public static int tvGravityEnd = 2131297512;
        public static int llStartSignBar = 2131296910;

        public static int ImageView01 = 2131296276;
        public static int appVideoStateLayout = 2131296386;
        public static int authTypeView1 = 2131296392;
        public static int authTypeView2 = 2131296393;
        public static int authTypeView3 = 2131296394;
        public static int authTypeView4 = 2131296395;
        public static int badgeView = 2131296403;
        public static int checkBox = 2131296463;
        public static int clA3PageSize = 2131296469;
        public static int clA4PageSize = 2131296470;
        public static int clA5PageSize = 2131296471;
        public static int clActionEdit = 2131296472;
        public static int clActionOpen = 2131296473;
        public static int clAllPages = 2131296474;
        public static int clAllPagesWithinRange = 2131296475;
        public static int clB4PageSize = 2131296476;
        public static int clB5PageSize = 2131296477;
        public static int clBindPhoneNumber = 2131296478;
        public static int clBottom = 2131296479;
        public static int clBottomButtons = 2131296480;
        public static int clCancel = 2131296481;
        public static int clCompressedFileSize = 2131296482;
        public static int clContent = 2131296483;
        public static int clCredentialType = 2131296484;
        public static int clCurrentPage = 2131296485;
        public static int clCustomPages = 2131296486;
        public static int clCustomRange = 2131296487;
        public static int clDeleteBar = 2131296488;
        public static int clDeleteFolder = 2131296489;
        public static int clEditorMenus = 2131296490;
        public static int clEmptyPageCount = 2131296491;
        public static int clEvenPages = 2131296492;
        public static int clEvenPagesOnly = 2131296493;
        public static int clExportBar = 2131296494;
        public static int clFileSize = 2131296495;
        public static int clLastPageSize = 2131296496;
        public static int clMigrateFile = 2131296497;
        public static int clMoveFileBar = 2131296498;
        public static int clOddPages = 2131296499;
        public static int clOddPagesOnly = 2131296500;
        public static int clOperations = 2131296501;
        public static int clOriginFileSize = 2131296502;
        public static int clPageContainer = 2131296503;
        public static int clRenameBar = 2131296504;
        public static int clRenameFolder = 2131296505;
        public static int clSearchBar = 2131296506;
        public static int clShareFolder = 2131296507;
        public static int clSignDetailBar = 2131296508;
        public static int click_time_stamp = 2131296513;
        public static int editor = 2131296625;
        public static int etRangeEnd = 2131296642;
        public static int etRangeStart = 2131296643;
        public static int etRePassword = 2131296644;
        public static int etSearch = 2131296647;
        public static int horizontalLine = 2131296713;
        public static int iptRePassword = 2131296742;
        public static int ivActionEditStatus = 2131296749;
        public static int ivActionOpenStatus = 2131296750;
        public static int ivDownload = 2131296778;
        public static int ivEvenPagesStatus = 2131296780;
        public static int ivExpandCollapse = 2131296781;
        public static int ivExpandCredentialType = 2131296782;
        public static int ivExport = 2131296783;
        public static int ivFileType = 2131296784;
        public static int ivOddPagesStatus = 2131296800;
        public static int ivRealNameFlag = 2131296808;
        public static int ivSelectStatus = 2131296813;
        public static int ivSwitchIdentity = 2131296816;
        public static int ivThumbnail = 2131296817;
        public static int ivToggleSelect = 2131296818;
        public static int ivViewType = 2131296819;
        public static int leftLine = 2131296858;
        public static int miniProgramVideoStateLayout = 2131296996;
        public static int none = 2131297054;
        public static int normal = 2131297055;
        public static int packed = 2131297135;
        public static int rightLine = 2131297227;
        public static int tabLayout = 2131297373;
        public static int textInputEditText = 2131297399;
        public static int textInputLayout = 2131297400;
        public static int tvActionEdit = 2131297458;
        public static int tvActionOpen = 2131297459;
        public static int tvAlphaPercent = 2131297463;
        public static int tvBottom = 2131297470;
        public static int tvComplete = 2131297476;
        public static int tvCreateNewFolder = 2131297483;
        public static int tvCurrentCommaTotal = 2131297488;
        public static int tvCurrentOfTotal = 2131297489;
        public static int tvCurrentSlashTotal = 2131297492;
        public static int tvCustomPages = 2131297493;
        public static int tvDegree = 2131297495;
        public static int tvErrorMsg = 2131297497;
        public static int tvEvenPages = 2131297498;
        public static int tvExpandCollapse = 2131297500;
        public static int tvExportFile = 2131297501;
        public static int tvFileName = 2131297504;
        public static int tvFileSize = 2131297506;
        public static int tvFooter = 2131297510;
        public static int tvMsg = 2131297526;
        public static int tvNeutralButton = 2131297529;
        public static int tvOddPages = 2131297533;
        public static int tvPageNumberRange = 2131297539;
        public static int tvRenameFileTip = 2131297549;
        public static int tvSaveCroppedPages = 2131297556;
        public static int tvSelectMode = 2131297558;
        public static int tvSignUserName = 2131297562;
        public static int tvSupportType = 2131297565;
        public static int tvUpdateAt = 2131297574;
        public static int tv_number_0 = 2131297600;
        public static int tv_target_page = 2131297629;
        public static int webDivider = 2131297704;
        public static int webVideoStateLayout = 2131297705;
    }
}
