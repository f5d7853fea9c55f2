package com.nj.wellsign;

// Resource constants for strings, styles, styleable attributes and xml resources.
public final class R {

    public static final class style {
        public static int AppBaseTheme = 2131951628;
        public static int AppTheme = 2131951629;
        public static int BaseDialogStyle = 2131951907;
        public static int BlackWatermarkStyle = 2131951909;
        public static int BlueWatermarkStyle = 2131951910;
        public static int BottomAnimStyle = 2131951911;
        public static int EditTextStyle = 2131951922;
        public static int FileListItemProgressBar = 2131951923;
        public static int IOSAnimStyle = 2131951925;
        public static int LeftAnimStyle = 2131951926;
        public static int LeftTabLayoutSelectedTextAppearance = 2131951927;
        public static int LeftTabLayoutTextAppearance = 2131951928;
        public static int LogoutActivity = 2131951929;
        public static int NoTitleDialogTheme = 2131951950;
        public static int PadTextSize = 2131951951;
        public static int RedWatermarkStyle = 2131951973;
        public static int RightAnimStyle = 2131951974;
        public static int ScaleAnimStyle = 2131951992;
        public static int TabLayoutLeft = 2131952091;
        public static int TabLayoutTextStyle = 2131952092;
        public static int TabLayoutTextStyle_pad = 2131952093;
        public static int TabLayoutToggleFileObject = 2131952094;
        public static int TabTextAppearanceNormal1 = 2131952095;
        public static int TabTextAppearanceSelected1 = 2131952096;
        public static int TabTextSize = 2131952097;
        public static int TextSize = 2131952223;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131952245;
        public static int TopAnimStyle = 2131952450;
        public static int WellSignTheme = 2131952452;
        public static int WellSignTheme_AppBarOverlay = 2131952453;
        public static int WellSignTheme_PopupOverlay = 2131952454;
        public static int WhiteWatermarkStyle = 2131952455;
        public static int YellowWatermarkStyle = 2131952840;
        public static int bottom_menu_animation = 2131952841;
        public static int dart_divider = 2131952843;
        public static int dialog = 2131952844;
        public static int fragmentDialog = 2131952845;
        public static int load_dialog = 2131952846;
        public static int loading_dialog = 2131952847;
        public static int loading_large = 2131952848;
        public static int navdialog = 2131952851;
        public static int navigation_item_text_normal = 2131952852;
        public static int navigation_item_text_w600dp = 2131952853;
        public static int tabLayoutStyle = 2131952859;
        public static int tips_dialog = 2131952860;
        public static int view_component_bottom_animation = 2131952862;

        private style() {}
    }

    public static final class styleable {
        public static int AvatarImageView_roundHeight = 0;
        public static int[] AvatarImageView = new int[]{
                        2130969865 /* roundHeight */,
                        2130969867 /* roundWidth */
        };
        public static int AvatarImageView_roundWidth = 1;
        public static int BubbleLayout_background_color = 0;
        public static int BubbleLayout_direction = 1;
        public static int BubbleLayout_offset = 2;
        public static int BubbleLayout_radius = 3;
        public static int BubbleLayout_shadow_color = 4;
        public static int BubbleLayout_shadow_size = 5;
        public static int[] BubbleLayout = new int[]{
                        2130968685 /* background_color */,
                        2130969031 /* direction */,
                        2130969704 /* offset */,
                        2130969812 /* radius */,
                        2130969893 /* shadow_color */,
                        2130969894 /* shadow_size */
        };
        public static int DownloadProgress_download_progress = 0;
        public static int DownloadProgress_download_progress_ring_circle_radius = 1;
        public static int[] DownloadProgress = new int[]{
                        2130969041 /* download_progress */,
                        2130969042 /* download_progress_ring_circle_radius */,
                        2130969043 /* download_progress_ring_thickness */,
                        2130969044 /* download_status */
        };
        public static int DownloadProgress_download_progress_ring_thickness = 2;
        public static int DownloadProgress_download_status = 3;
        public static int DrawableEditText_drawable_height = 0;
        public static int[] DrawableEditText = new int[]{
                        2130969060 /* drawable_height */,
                        2130969061 /* drawable_width */
        };
        public static int DrawableEditText_drawable_width = 1;
        public static int ExpandableView_exTitle = 0;
        public static int[] ExpandableView = new int[]{
                        2130969130 /* exTitle */,
                        2130969131 /* exType */
        };
        public static int ExpandableView_exType = 1;
        public static int FocusImageView_focus_fail_id = 0;
        public static int FocusImageView_focus_focusing_id = 1;
        public static int FocusImageView_focus_success_id = 2;
        public static int[] FocusImageView = new int[]{
                        2130969207 /* focus_fail_id */,
                        2130969208 /* focus_focusing_id */,
                        2130969209 /* focus_success_id */
        };
        public static int[] ImportProgress = new int[]{
                        2130969288 /* import_count_down */,
                        2130969289 /* import_progress */,
                        2130969290 /* import_progress_ring_circle_radius */,
                        2130969291 /* import_progress_ring_thickness */,
                        2130969292 /* import_progress_suffix_text_size */,
                        2130969293 /* import_progress_text_size */,
                        2130969294 /* import_status */
        };
        public static int ImportProgress_import_count_down = 0;
        public static int ImportProgress_import_progress = 1;
        public static int ImportProgress_import_progress_ring_circle_radius = 2;
        public static int ImportProgress_import_progress_ring_thickness = 3;
        public static int ImportProgress_import_progress_suffix_text_size = 4;
        public static int ImportProgress_import_progress_text_size = 5;
        public static int ImportProgress_import_status = 6;
        public static int NumberBoxView_nbBoxColor = 0;
        public static int NumberBoxView_nbInputType = 1;
        public static int NumberBoxView_nbSize = 2;
        public static int NumberBoxView_nbTextColor = 3;
        public static int NumberBoxView_nbTextSize = 4;
        public static int[] NumberBoxView = new int[]{
                        2130969654 /* nbBoxColor */,
                        2130969655 /* nbInputType */,
                        2130969656 /* nbSize */,
                        2130969657 /* nbTextColor */,
                        2130969658 /* nbTextSize */
        };
        public static int PasswordView_pwdCurrentStrokeColor = 0;
        public static int[] PasswordView = new int[]{
                        2130969797 /* pwdCurrentStrokeColor */,
                        2130969798 /* pwdDotRadius */,
                        2130969799 /* pwdLatticeLength */,
                        2130969800 /* pwdLength */,
                        2130969801 /* pwdStrokeColor */,
                        2130969802 /* pwdStrokeWidth */,
                        2130969803 /* pwdTextSize */
        };
        public static int PasswordView_pwdDotRadius = 1;
        public static int PasswordView_pwdLatticeLength = 2;
        public static int PasswordView_pwdLength = 3;
        public static int PasswordView_pwdStrokeColor = 4;
        public static int PasswordView_pwdStrokeWidth = 5;
        public static int PasswordView_pwdTextSize = 6;
        public static int SealCirclePercentView_circleBgColorSeal = 0;
        public static int SealCirclePercentView_circleEndColorSeal = 1;
        public static int SealCirclePercentView_circleIsGradientSeal = 2;
        public static int[] SealCirclePercentView = new int[]{
                        2130968834 /* circleBgColorSeal */,
                        2130968835 /* circleEndColorSeal */,
                        2130968836 /* circleIsGradientSeal */,
                        2130968837 /* circleProgressColorSeal */,
                        2130968839 /* circleRadiusSeal */,
                        2130968840 /* circleStartColorSeal */
        };
        public static int SealCirclePercentView_circleProgressColorSeal = 3;
        public static int SealCirclePercentView_circleRadiusSeal = 4;
        public static int SealCirclePercentView_circleStartColorSeal = 5;
        public static int SelectView_bgColor = 0;
        public static int SelectView_isCanvasLine = 1;
        public static int SelectView_textColor = 2;
        public static int SelectView_textSelectColor = 3;
        public static int SelectView_textSize = 4;
        public static int SelectView_unitLongLine = 5;
        public static int SelectView_unitSize = 6;
        public static int[] SelectView = new int[]{
                        2130968720 /* bgColor */,
                        2130969310 /* isCanvasLine */,
                        2130970155 /* textColor */,
                        2130970174 /* textSelectColor */,
                        2130970175 /* textSize */,
                        2130970313 /* unitLongLine */,
                        2130970314 /* unitSize */
        };
        public static int SmartTabView_animationEnabled = 0;
        public static int SmartTabView_chainStyle = 1;
        public static int SmartTabView_indicatorAnimationDuration = 2;
        public static int SmartTabView_indicatorAnimationEnabled = 3;
        public static int SmartTabView_indicatorColor = 4;
        public static int SmartTabView_indicatorCornerRadius = 5;
        public static int SmartTabView_indicatorHeight = 6;
        public static int SmartTabView_indicatorWidth = 7;
        public static int SmartTabView_maxTextLength = 8;
        public static int SmartTabView_maxTextWidth = 9;
        public static int SmartTabView_redDotColor = 10;
        public static int SmartTabView_redDotPosition = 11;
        public static int SmartTabView_redDotSize = 12;
        public static int SmartTabView_selectedTabTextColor = 13;
        public static int SmartTabView_selectedTabTextStyle = 14;
        public static int SmartTabView_tabIndicatorMargin = 15;
        public static int SmartTabView_tabPadding = 16;
        public static int SmartTabView_tabSpacing = 17;
        public static int SmartTabView_tabTexSize = 18;
        public static int SmartTabView_textEllipsize = 19;
        public static int SmartTabView_unselectedTabTextColor = 20;
        public static int SmartTabView_unselectedTabTextStyle = 21;
        public static int[] SmartTabView = new int[]{
                        2130968643 /* animationEnabled */,
                        2130968796 /* chainStyle */,
                        2130969297 /* indicatorAnimationDuration */,
                        2130969298 /* indicatorAnimationEnabled */,
                        2130969299 /* indicatorColor */,
                        2130969300 /* indicatorCornerRadius */,
                        2130969303 /* indicatorHeight */,
                        2130969307 /* indicatorWidth */,
                        2130969569 /* maxTextLength */,
                        2130969570 /* maxTextWidth */,
                        2130969830 /* redDotColor */,
                        2130969831 /* redDotPosition */,
                        2130969832 /* redDotSize */,
                        2130969888 /* selectedTabTextColor */,
                        2130969889 /* selectedTabTextStyle */,
                        2130970086 /* tabIndicatorMargin */,
                        2130970091 /* tabPadding */,
                        2130970100 /* tabSpacing */,
                        2130970102 /* tabTexSize */,
                        2130970158 /* textEllipsize */,
                        2130970315 /* unselectedTabTextColor */,
                        2130970316 /* unselectedTabTextStyle */
        };
        public static int StartSignTitleBar_showProfessionalButton = 0;
        public static int StartSignTitleBar_startSignTitle = 1;
        public static int StartSignTitleBar_stepBackDrawable = 2;
        public static int StartSignTitleBar_stepBackText = 3;
        public static int StartSignTitleBar_stepBackTextColor = 4;
        public static int[] StartSignTitleBar = new int[]{
                        2130969919 /* showProfessionalButton */,
                        2130970034 /* startSignTitle */,
                        2130970048 /* stepBackDrawable */,
                        2130970049 /* stepBackText */,
                        2130970050 /* stepBackTextColor */
        };
        public static int TempImageView_animat_id = 0;
        public static int[] TempImageView = new int[]{
                        2130968637 /* animat_id */
        };
        public static int TitleBar_android_background = 0;
        public static int TitleBar_background = 1;
        public static int TitleBar_barStyle = 2;
        public static int TitleBar_childVerticalPadding = 3;
        public static int TitleBar_leftBackground = 4;
        public static int TitleBar_leftForeground = 5;
        public static int TitleBar_leftHorizontalPadding = 6;
        public static int TitleBar_leftIcon = 7;
        public static int TitleBar_leftIconGravity = 8;
        public static int TitleBar_leftIconHeight = 9;
        public static int TitleBar_leftIconPadding = 10;
        public static int TitleBar_leftIconTint = 11;
        public static int TitleBar_leftIconWidth = 12;
        public static int TitleBar_leftText = 13;
        public static int TitleBar_leftTextBold = 14;
        public static int TitleBar_leftTextColor = 15;
        public static int TitleBar_leftTextSize = 16;
        public static int TitleBar_leftTitle = 17;
        public static int TitleBar_leftTitleColor = 18;
        public static int TitleBar_leftTitleOverflowMode = 19;
        public static int TitleBar_leftTitleSize = 20;
        public static int TitleBar_leftTitleStyle = 21;
        public static int TitleBar_leftVisible = 22;
        public static int TitleBar_lineDrawable = 23;
        public static int TitleBar_lineSize = 24;
        public static int TitleBar_lineVisible = 25;
        public static int TitleBar_middleText = 26;
        public static int TitleBar_middleTextBold = 27;
        public static int TitleBar_middleTextColor = 28;
        public static int TitleBar_middleTextSize = 29;
        public static int TitleBar_rightBackground = 30;
        public static int TitleBar_rightForeground = 31;
        public static int TitleBar_rightHorizontalPadding = 32;
        public static int TitleBar_rightIcon = 33;
        public static int TitleBar_rightIconGravity = 34;
        public static int TitleBar_rightIconHeight = 35;
        public static int TitleBar_rightIconPadding = 36;
        public static int TitleBar_rightIconTint = 37;
        public static int TitleBar_rightIconVisible = 38;
        public static int TitleBar_rightIconWidth = 39;
        public static int TitleBar_rightText = 40;
        public static int TitleBar_rightTextBold = 41;
        public static int TitleBar_rightTextColor = 42;
        public static int TitleBar_rightTextSize = 43;
        public static int TitleBar_rightTitle = 44;
        public static int TitleBar_rightTitleColor = 45;
        public static int TitleBar_rightTitleOverflowMode = 46;
        public static int TitleBar_rightTitleSize = 47;
        public static int TitleBar_rightTitleStyle = 48;
        public static int TitleBar_rightVisible = 49;
        public static int TitleBar_showDividerLine = 50;
        public static int TitleBar_title = 51;
        public static int TitleBar_titleColor = 52;
        public static int TitleBar_titleGravity = 53;
        public static int TitleBar_titleHorizontalPadding = 54;
        public static int TitleBar_titleIcon = 55;
        public static int TitleBar_titleIconGravity = 56;
        public static int TitleBar_titleIconHeight = 57;
        public static int TitleBar_titleIconPadding = 58;
        public static int TitleBar_titleIconTint = 59;
        public static int TitleBar_titleIconWidth = 60;
        public static int TitleBar_titleOverflowMode = 61;
        public static int TitleBar_titleSize = 62;
        public static int TitleBar_titleStyle = 63;
        public static int[] TitleBar = new int[]{
                        0x010100d4,
                        2130968674 /* background */,
                        2130968704 /* barStyle */,
                        2130968813 /* childVerticalPadding */,
                        2130969432 /* leftBackground */,
                        2130969433 /* leftForeground */,
                        2130969434 /* leftHorizontalPadding */,
                        2130969435 /* leftIcon */,
                        2130969436 /* leftIconGravity */,
                        2130969437 /* leftIconHeight */,
                        2130969438 /* leftIconPadding */,
                        2130969439 /* leftIconTint */,
                        2130969440 /* leftIconWidth */,
                        2130969441 /* leftText */,
                        2130969442 /* leftTextBold */,
                        2130969443 /* leftTextColor */,
                        2130969444 /* leftTextSize */,
                        2130969445 /* leftTitle */,
                        2130969446 /* leftTitleColor */,
                        2130969447 /* leftTitleOverflowMode */,
                        2130969448 /* leftTitleSize */,
                        2130969449 /* leftTitleStyle */,
                        2130969450 /* leftVisible */,
                        2130969458 /* lineDrawable */,
                        2130969460 /* lineSize */,
                        2130969464 /* lineVisible */,
                        2130969578 /* middleText */,
                        2130969579 /* middleTextBold */,
                        2130969580 /* middleTextColor */,
                        2130969581 /* middleTextSize */,
                        2130969840 /* rightBackground */,
                        2130969841 /* rightForeground */,
                        2130969842 /* rightHorizontalPadding */,
                        2130969843 /* rightIcon */,
                        2130969844 /* rightIconGravity */,
                        2130969845 /* rightIconHeight */,
                        2130969846 /* rightIconPadding */,
                        2130969847 /* rightIconTint */,
                        2130969848 /* rightIconVisible */,
                        2130969849 /* rightIconWidth */,
                        2130969850 /* rightText */,
                        2130969851 /* rightTextBold */,
                        2130969852 /* rightTextColor */,
                        2130969853 /* rightTextSize */,
                        2130969854 /* rightTitle */,
                        2130969855 /* rightTitleColor */,
                        2130969856 /* rightTitleOverflowMode */,
                        2130969857 /* rightTitleSize */,
                        2130969858 /* rightTitleStyle */,
                        2130969859 /* rightVisible */,
                        2130969913 /* showDividerLine */,
                        2130970213 /* title */,
                        2130970216 /* titleColor */,
                        2130970218 /* titleGravity */,
                        2130970219 /* titleHorizontalPadding */,
                        2130970220 /* titleIcon */,
                        2130970221 /* titleIconGravity */,
                        2130970222 /* titleIconHeight */,
                        2130970223 /* titleIconPadding */,
                        2130970224 /* titleIconTint */,
                        2130970225 /* titleIconWidth */,
                        2130970232 /* titleOverflowMode */,
                        2130970234 /* titleSize */,
                        2130970235 /* titleStyle */
        };

        private styleable() {}
    }

    public static final class xml {
        public static int filepaths = 2132082688;
        public static int permithttp = 2132082689;

        private xml() {}
    }

    public static final class string {
        public static int verify_old_password = 2131887880;
        public static int view_commited_user = 2131887881;
        public static int view_finished_signer = 2131887882;
        public static int vip_member_count = 2131887883;
        public static int wait_approval = 2131887884;
        public static int water_mart_note = 2131887885;
        public static int watermark_alpha = 2131887886;
        public static int watermark_color = 2131887887;
        public static int watermark_font_size = 2131887888;
        public static int watermark_text = 2131887889;
        public static int web_version = 2131887890;
        public static int wechat = 2131887891;
        public static int wechat_not_installed = 2131887892;
        public static int wellsign_id = 2131887893;
        public static int wellsign_id_info = 2131887894;
        public static int window_privacy_policy = 2131887895;
        public static int without_network = 2131887896;
        public static int word_watermark = 2131887897;
        public static int work_station = 2131887898;
        public static int workflow_some_error = 2131887899;
        public static int write_off = 2131887900;

        private string() {}
    }
}
