package com.jallavio.framework;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }

    public static int dialog_bottom_in = 0x7f01001f;

    public static int dialog_bottom_out = 0x7f010020;

    public static int dialog_ios_in = 0x7f010021;

    public static int dialog_ios_out = 0x7f010022;

    public static int dialog_left_in = 0x7f010023;

    public static int dialog_left_out = 0x7f010024;

    public static int dialog_right_in = 0x7f010025;

    public static int dialog_right_out = 0x7f010026;

    public static int dialog_scale_in = 0x7f010027;

    public static int dialog_scale_out = 0x7f010028;

    public static int dialog_top_in = 0x7f010029;

    public static int dialog_top_out = 0x7f01002a;
  }

  public static final class attr {
    private attr() {
    }

    public static int anchorPointBorderColor = 0x7f04003a;

    public static int anchorPointBorderWidth = 0x7f04003b;

    public static int anchorPointColor = 0x7f04003c;

    public static int barStyle = 0x7f040080;

    public static int bvp_auto_play = 0x7f0400b8;

    public static int bvp_can_loop = 0x7f0400b9;

    public static int bvp_indicator_checked_color = 0x7f0400ba;

    public static int bvp_indicator_gravity = 0x7f0400bb;

    public static int bvp_indicator_normal_color = 0x7f0400bc;

    public static int bvp_indicator_radius = 0x7f0400bd;

    public static int bvp_indicator_slide_mode = 0x7f0400be;

    public static int bvp_indicator_style = 0x7f0400bf;

    public static int bvp_indicator_visibility = 0x7f0400c0;

    public static int bvp_interval = 0x7f0400c1;

    public static int bvp_page_margin = 0x7f0400c2;

    public static int bvp_page_style = 0x7f0400c3;

    public static int bvp_reveal_width = 0x7f0400c4;

    public static int bvp_round_corner = 0x7f0400c5;

    public static int bvp_scroll_duration = 0x7f0400c6;

    public static int childVerticalPadding = 0x7f0400ed;

    public static int cropGuideLineColor = 0x7f04019f;

    public static int cropGuideLineWidth = 0x7f0401a0;

    public static int cropMagnifierCrossColor = 0x7f0401a1;

    public static int cropMaskAlpha = 0x7f0401a2;

    public static int cropPointFillAlpha = 0x7f0401a3;

    public static int cropWindowColor = 0x7f0401a4;

    public static int cropWindowLineWidth = 0x7f0401a5;

    public static int leftBackground = 0x7f040358;

    public static int leftForeground = 0x7f040359;

    public static int leftHorizontalPadding = 0x7f04035a;

    public static int leftIcon = 0x7f04035b;

    public static int leftIconGravity = 0x7f04035c;

    public static int leftIconHeight = 0x7f04035d;

    public static int leftIconPadding = 0x7f04035e;

    public static int leftIconTint = 0x7f04035f;

    public static int leftIconWidth = 0x7f040360;

    public static int leftTitle = 0x7f040365;

    public static int leftTitleColor = 0x7f040366;

    public static int leftTitleOverflowMode = 0x7f040367;

    public static int leftTitleSize = 0x7f040368;

    public static int leftTitleStyle = 0x7f040369;

    public static int lineDrawable = 0x7f040372;

    public static int lineSize = 0x7f040374;

    public static int lineVisible = 0x7f040378;

    public static int rightBackground = 0x7f0404f0;

    public static int rightForeground = 0x7f0404f1;

    public static int rightHorizontalPadding = 0x7f0404f2;

    public static int rightIcon = 0x7f0404f3;

    public static int rightIconGravity = 0x7f0404f4;

    public static int rightIconHeight = 0x7f0404f5;

    public static int rightIconPadding = 0x7f0404f6;

    public static int rightIconTint = 0x7f0404f7;

    public static int rightIconWidth = 0x7f0404f9;

    public static int rightTitle = 0x7f0404fe;

    public static int rightTitleColor = 0x7f0404ff;

    public static int rightTitleOverflowMode = 0x7f040500;

    public static int rightTitleSize = 0x7f040501;

    public static int rightTitleStyle = 0x7f040502;

    public static int showCropGuideLine = 0x7f040536;

    public static int showCropMagnifier = 0x7f040537;

    public static int showEdgeAnchorPoint = 0x7f04053b;

    public static int title = 0x7f040665;

    public static int titleColor = 0x7f040668;

    public static int titleGravity = 0x7f04066a;

    public static int titleHorizontalPadding = 0x7f04066b;

    public static int titleIcon = 0x7f04066c;

    public static int titleIconGravity = 0x7f04066d;

    public static int titleIconHeight = 0x7f04066e;

    public static int titleIconPadding = 0x7f04066f;

    public static int titleIconTint = 0x7f040670;

    public static int titleIconWidth = 0x7f040671;

    public static int titleOverflowMode = 0x7f040678;

    public static int titleSize = 0x7f04067a;

    public static int titleStyle = 0x7f04067b;

    public static int vpi_orientation = 0x7f0406dd;

    public static int vpi_rtl = 0x7f0406de;

    public static int vpi_slide_mode = 0x7f0406df;

    public static int vpi_slider_checked_color = 0x7f0406e0;

    public static int vpi_slider_normal_color = 0x7f0406e1;

    public static int vpi_slider_radius = 0x7f0406e2;

    public static int vpi_style = 0x7f0406e3;
  }

  public static final class color {
    private color() {
    }

    public static int commonDialogMessageColor = 0x7f06007f;

    public static int commonDialogNegativeColor = 0x7f060080;

    public static int commonDialogPositiveColor = 0x7f060081;

    public static int commonDialogTitleColor = 0x7f060082;

    public static int loadingBackgroundColor = 0x7f0600e6;

    public static int loadingMessageColor = 0x7f0600e7;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int closeDialogIconHeight = 0x7f07005d;

    public static int closeDialogIconHorizontalPadding = 0x7f07005e;

    public static int closeDialogIconVerticalPadding = 0x7f07005f;

    public static int closeDialogIconWidth = 0x7f070060;

    public static int commonDialogMessageSize = 0x7f070061;

    public static int commonDialogTitleSize = 0x7f070062;

    public static int commonDialogWidth = 0x7f070063;

    public static int dp0 = 0x7f07009f;

    public static int dp0_5 = 0x7f0700a0;

    public static int dp1 = 0x7f0700a1;

    public static int dp1_5 = 0x7f0700a2;

    public static int dp10 = 0x7f0700a3;

    public static int dp100 = 0x7f0700a4;

    public static int dp101 = 0x7f0700a5;

    public static int dp102 = 0x7f0700a6;

    public static int dp103 = 0x7f0700a7;

    public static int dp104 = 0x7f0700a8;

    public static int dp105 = 0x7f0700a9;

    public static int dp106 = 0x7f0700aa;

    public static int dp107 = 0x7f0700ab;

    public static int dp108 = 0x7f0700ac;

    public static int dp109 = 0x7f0700ad;

    public static int dp11 = 0x7f0700ae;

    public static int dp110 = 0x7f0700af;

    public static int dp111 = 0x7f0700b0;

    public static int dp112 = 0x7f0700b1;

    public static int dp113 = 0x7f0700b2;

    public static int dp114 = 0x7f0700b3;

    public static int dp115 = 0x7f0700b4;

    public static int dp116 = 0x7f0700b5;

    public static int dp117 = 0x7f0700b6;

    public static int dp118 = 0x7f0700b7;

    public static int dp119 = 0x7f0700b8;

    public static int dp12 = 0x7f0700b9;

    public static int dp120 = 0x7f0700ba;

    public static int dp121 = 0x7f0700bb;

    public static int dp122 = 0x7f0700bc;

    public static int dp123 = 0x7f0700bd;

    public static int dp124 = 0x7f0700be;

    public static int dp125 = 0x7f0700bf;

    public static int dp126 = 0x7f0700c0;

    public static int dp127 = 0x7f0700c1;

    public static int dp128 = 0x7f0700c2;

    public static int dp129 = 0x7f0700c3;

    public static int dp13 = 0x7f0700c4;

    public static int dp130 = 0x7f0700c5;

    public static int dp131 = 0x7f0700c6;

    public static int dp132 = 0x7f0700c7;

    public static int dp133 = 0x7f0700c8;

    public static int dp134 = 0x7f0700c9;

    public static int dp135 = 0x7f0700ca;

    public static int dp136 = 0x7f0700cb;

    public static int dp137 = 0x7f0700cc;

    public static int dp138 = 0x7f0700cd;

    public static int dp139 = 0x7f0700ce;

    public static int dp14 = 0x7f0700cf;

    public static int dp140 = 0x7f0700d0;

    public static int dp141 = 0x7f0700d1;

    public static int dp142 = 0x7f0700d2;

    public static int dp143 = 0x7f0700d3;

    public static int dp144 = 0x7f0700d4;

    public static int dp145 = 0x7f0700d5;

    public static int dp146 = 0x7f0700d6;

    public static int dp147 = 0x7f0700d7;

    public static int dp148 = 0x7f0700d8;

    public static int dp149 = 0x7f0700d9;

    public static int dp15 = 0x7f0700da;

    public static int dp150 = 0x7f0700db;

    public static int dp151 = 0x7f0700dc;

    public static int dp152 = 0x7f0700dd;

    public static int dp153 = 0x7f0700de;

    public static int dp154 = 0x7f0700df;

    public static int dp155 = 0x7f0700e0;

    public static int dp156 = 0x7f0700e1;

    public static int dp157 = 0x7f0700e2;

    public static int dp158 = 0x7f0700e3;

    public static int dp159 = 0x7f0700e4;

    public static int dp16 = 0x7f0700e5;

    public static int dp160 = 0x7f0700e6;

    public static int dp161 = 0x7f0700e7;

    public static int dp162 = 0x7f0700e8;

    public static int dp163 = 0x7f0700e9;

    public static int dp164 = 0x7f0700ea;

    public static int dp165 = 0x7f0700eb;

    public static int dp166 = 0x7f0700ec;

    public static int dp167 = 0x7f0700ed;

    public static int dp168 = 0x7f0700ee;

    public static int dp169 = 0x7f0700ef;

    public static int dp17 = 0x7f0700f0;

    public static int dp170 = 0x7f0700f1;

    public static int dp171 = 0x7f0700f2;

    public static int dp172 = 0x7f0700f3;

    public static int dp173 = 0x7f0700f4;

    public static int dp174 = 0x7f0700f5;

    public static int dp175 = 0x7f0700f6;

    public static int dp176 = 0x7f0700f7;

    public static int dp177 = 0x7f0700f8;

    public static int dp178 = 0x7f0700f9;

    public static int dp179 = 0x7f0700fa;

    public static int dp18 = 0x7f0700fb;

    public static int dp180 = 0x7f0700fc;

    public static int dp181 = 0x7f0700fd;

    public static int dp182 = 0x7f0700fe;

    public static int dp183 = 0x7f0700ff;

    public static int dp184 = 0x7f070100;

    public static int dp185 = 0x7f070101;

    public static int dp186 = 0x7f070102;

    public static int dp187 = 0x7f070103;

    public static int dp188 = 0x7f070104;

    public static int dp189 = 0x7f070105;

    public static int dp19 = 0x7f070106;

    public static int dp190 = 0x7f070107;

    public static int dp191 = 0x7f070108;

    public static int dp192 = 0x7f070109;

    public static int dp193 = 0x7f07010a;

    public static int dp194 = 0x7f07010b;

    public static int dp195 = 0x7f07010c;

    public static int dp196 = 0x7f07010d;

    public static int dp197 = 0x7f07010e;

    public static int dp198 = 0x7f07010f;

    public static int dp199 = 0x7f070110;

    public static int dp2 = 0x7f070111;

    public static int dp20 = 0x7f070112;

    public static int dp200 = 0x7f070113;

    public static int dp201 = 0x7f070114;

    public static int dp202 = 0x7f070115;

    public static int dp203 = 0x7f070116;

    public static int dp204 = 0x7f070117;

    public static int dp205 = 0x7f070118;

    public static int dp206 = 0x7f070119;

    public static int dp207 = 0x7f07011a;

    public static int dp208 = 0x7f07011b;

    public static int dp209 = 0x7f07011c;

    public static int dp21 = 0x7f07011d;

    public static int dp210 = 0x7f07011e;

    public static int dp211 = 0x7f07011f;

    public static int dp212 = 0x7f070120;

    public static int dp213 = 0x7f070121;

    public static int dp214 = 0x7f070122;

    public static int dp215 = 0x7f070123;

    public static int dp216 = 0x7f070124;

    public static int dp217 = 0x7f070125;

    public static int dp218 = 0x7f070126;

    public static int dp219 = 0x7f070127;

    public static int dp22 = 0x7f070128;

    public static int dp220 = 0x7f070129;

    public static int dp221 = 0x7f07012a;

    public static int dp222 = 0x7f07012b;

    public static int dp223 = 0x7f07012c;

    public static int dp224 = 0x7f07012d;

    public static int dp225 = 0x7f07012e;

    public static int dp226 = 0x7f07012f;

    public static int dp227 = 0x7f070130;

    public static int dp228 = 0x7f070131;

    public static int dp229 = 0x7f070132;

    public static int dp23 = 0x7f070133;

    public static int dp230 = 0x7f070134;

    public static int dp231 = 0x7f070135;

    public static int dp232 = 0x7f070136;

    public static int dp233 = 0x7f070137;

    public static int dp234 = 0x7f070138;

    public static int dp235 = 0x7f070139;

    public static int dp236 = 0x7f07013a;

    public static int dp237 = 0x7f07013b;

    public static int dp238 = 0x7f07013c;

    public static int dp239 = 0x7f07013d;

    public static int dp24 = 0x7f07013e;

    public static int dp240 = 0x7f07013f;

    public static int dp241 = 0x7f070140;

    public static int dp242 = 0x7f070141;

    public static int dp243 = 0x7f070142;

    public static int dp244 = 0x7f070143;

    public static int dp245 = 0x7f070144;

    public static int dp246 = 0x7f070145;

    public static int dp247 = 0x7f070146;

    public static int dp248 = 0x7f070147;

    public static int dp249 = 0x7f070148;

    public static int dp25 = 0x7f070149;

    public static int dp250 = 0x7f07014a;

    public static int dp251 = 0x7f07014b;

    public static int dp252 = 0x7f07014c;

    public static int dp253 = 0x7f07014d;

    public static int dp254 = 0x7f07014e;

    public static int dp255 = 0x7f07014f;

    public static int dp256 = 0x7f070150;

    public static int dp257 = 0x7f070151;

    public static int dp258 = 0x7f070152;

    public static int dp259 = 0x7f070153;

    public static int dp26 = 0x7f070154;

    public static int dp260 = 0x7f070155;

    public static int dp261 = 0x7f070156;

    public static int dp262 = 0x7f070157;

    public static int dp263 = 0x7f070158;

    public static int dp264 = 0x7f070159;

    public static int dp265 = 0x7f07015a;

    public static int dp266 = 0x7f07015b;

    public static int dp267 = 0x7f07015c;

    public static int dp268 = 0x7f07015d;

    public static int dp269 = 0x7f07015e;

    public static int dp27 = 0x7f07015f;

    public static int dp270 = 0x7f070160;

    public static int dp271 = 0x7f070161;

    public static int dp272 = 0x7f070162;

    public static int dp273 = 0x7f070163;

    public static int dp274 = 0x7f070164;

    public static int dp275 = 0x7f070165;

    public static int dp276 = 0x7f070166;

    public static int dp277 = 0x7f070167;

    public static int dp278 = 0x7f070168;

    public static int dp279 = 0x7f070169;

    public static int dp28 = 0x7f07016a;

    public static int dp280 = 0x7f07016b;

    public static int dp281 = 0x7f07016c;

    public static int dp282 = 0x7f07016d;

    public static int dp283 = 0x7f07016e;

    public static int dp284 = 0x7f07016f;

    public static int dp285 = 0x7f070170;

    public static int dp286 = 0x7f070171;

    public static int dp287 = 0x7f070172;

    public static int dp288 = 0x7f070173;

    public static int dp289 = 0x7f070174;

    public static int dp29 = 0x7f070175;

    public static int dp290 = 0x7f070176;

    public static int dp291 = 0x7f070177;

    public static int dp292 = 0x7f070178;

    public static int dp293 = 0x7f070179;

    public static int dp294 = 0x7f07017a;

    public static int dp295 = 0x7f07017b;

    public static int dp296 = 0x7f07017c;

    public static int dp297 = 0x7f07017d;

    public static int dp298 = 0x7f07017e;

    public static int dp299 = 0x7f07017f;

    public static int dp3 = 0x7f070180;

    public static int dp30 = 0x7f070181;

    public static int dp300 = 0x7f070182;

    public static int dp301 = 0x7f070183;

    public static int dp302 = 0x7f070184;

    public static int dp303 = 0x7f070185;

    public static int dp304 = 0x7f070186;

    public static int dp305 = 0x7f070187;

    public static int dp306 = 0x7f070188;

    public static int dp307 = 0x7f070189;

    public static int dp308 = 0x7f07018a;

    public static int dp309 = 0x7f07018b;

    public static int dp31 = 0x7f07018c;

    public static int dp310 = 0x7f07018d;

    public static int dp311 = 0x7f07018e;

    public static int dp312 = 0x7f07018f;

    public static int dp313 = 0x7f070190;

    public static int dp314 = 0x7f070191;

    public static int dp315 = 0x7f070192;

    public static int dp316 = 0x7f070193;

    public static int dp317 = 0x7f070194;

    public static int dp318 = 0x7f070195;

    public static int dp319 = 0x7f070196;

    public static int dp32 = 0x7f070197;

    public static int dp320 = 0x7f070198;

    public static int dp321 = 0x7f070199;

    public static int dp322 = 0x7f07019a;

    public static int dp323 = 0x7f07019b;

    public static int dp324 = 0x7f07019c;

    public static int dp325 = 0x7f07019d;

    public static int dp326 = 0x7f07019e;

    public static int dp327 = 0x7f07019f;

    public static int dp328 = 0x7f0701a0;

    public static int dp329 = 0x7f0701a1;

    public static int dp33 = 0x7f0701a2;

    public static int dp330 = 0x7f0701a3;

    public static int dp331 = 0x7f0701a4;

    public static int dp332 = 0x7f0701a5;

    public static int dp333 = 0x7f0701a6;

    public static int dp334 = 0x7f0701a7;

    public static int dp335 = 0x7f0701a8;

    public static int dp336 = 0x7f0701a9;

    public static int dp337 = 0x7f0701aa;

    public static int dp338 = 0x7f0701ab;

    public static int dp339 = 0x7f0701ac;

    public static int dp34 = 0x7f0701ad;

    public static int dp340 = 0x7f0701ae;

    public static int dp341 = 0x7f0701af;

    public static int dp342 = 0x7f0701b0;

    public static int dp343 = 0x7f0701b1;

    public static int dp344 = 0x7f0701b2;

    public static int dp345 = 0x7f0701b3;

    public static int dp346 = 0x7f0701b4;

    public static int dp347 = 0x7f0701b5;

    public static int dp348 = 0x7f0701b6;

    public static int dp349 = 0x7f0701b7;

    public static int dp35 = 0x7f0701b8;

    public static int dp350 = 0x7f0701b9;

    public static int dp351 = 0x7f0701ba;

    public static int dp352 = 0x7f0701bb;

    public static int dp353 = 0x7f0701bc;

    public static int dp354 = 0x7f0701bd;

    public static int dp355 = 0x7f0701be;

    public static int dp356 = 0x7f0701bf;

    public static int dp357 = 0x7f0701c0;

    public static int dp358 = 0x7f0701c1;

    public static int dp359 = 0x7f0701c2;

    public static int dp36 = 0x7f0701c3;

    public static int dp360 = 0x7f0701c4;

    public static int dp361 = 0x7f0701c5;

    public static int dp362 = 0x7f0701c6;

    public static int dp363 = 0x7f0701c7;

    public static int dp364 = 0x7f0701c8;

    public static int dp365 = 0x7f0701c9;

    public static int dp366 = 0x7f0701ca;

    public static int dp367 = 0x7f0701cb;

    public static int dp368 = 0x7f0701cc;

    public static int dp369 = 0x7f0701cd;

    public static int dp37 = 0x7f0701ce;

    public static int dp370 = 0x7f0701cf;

    public static int dp371 = 0x7f0701d0;

    public static int dp372 = 0x7f0701d1;

    public static int dp373 = 0x7f0701d2;

    public static int dp374 = 0x7f0701d3;

    public static int dp375 = 0x7f0701d4;

    public static int dp376 = 0x7f0701d5;

    public static int dp377 = 0x7f0701d6;

    public static int dp378 = 0x7f0701d7;

    public static int dp379 = 0x7f0701d8;

    public static int dp38 = 0x7f0701d9;

    public static int dp380 = 0x7f0701da;

    public static int dp381 = 0x7f0701db;

    public static int dp382 = 0x7f0701dc;

    public static int dp383 = 0x7f0701dd;

    public static int dp384 = 0x7f0701de;

    public static int dp385 = 0x7f0701df;

    public static int dp386 = 0x7f0701e0;

    public static int dp387 = 0x7f0701e1;

    public static int dp388 = 0x7f0701e2;

    public static int dp389 = 0x7f0701e3;

    public static int dp39 = 0x7f0701e4;

    public static int dp390 = 0x7f0701e5;

    public static int dp391 = 0x7f0701e6;

    public static int dp392 = 0x7f0701e7;

    public static int dp393 = 0x7f0701e8;

    public static int dp394 = 0x7f0701e9;

    public static int dp395 = 0x7f0701ea;

    public static int dp396 = 0x7f0701eb;

    public static int dp397 = 0x7f0701ec;

    public static int dp398 = 0x7f0701ed;

    public static int dp399 = 0x7f0701ee;

    public static int dp4 = 0x7f0701ef;

    public static int dp40 = 0x7f0701f0;

    public static int dp400 = 0x7f0701f1;

    public static int dp401 = 0x7f0701f2;

    public static int dp402 = 0x7f0701f3;

    public static int dp403 = 0x7f0701f4;

    public static int dp404 = 0x7f0701f5;

    public static int dp405 = 0x7f0701f6;

    public static int dp406 = 0x7f0701f7;

    public static int dp407 = 0x7f0701f8;

    public static int dp408 = 0x7f0701f9;

    public static int dp409 = 0x7f0701fa;

    public static int dp41 = 0x7f0701fb;

    public static int dp410 = 0x7f0701fc;

    public static int dp411 = 0x7f0701fd;

    public static int dp412 = 0x7f0701fe;

    public static int dp413 = 0x7f0701ff;

    public static int dp414 = 0x7f070200;

    public static int dp415 = 0x7f070201;

    public static int dp416 = 0x7f070202;

    public static int dp417 = 0x7f070203;

    public static int dp418 = 0x7f070204;

    public static int dp419 = 0x7f070205;

    public static int dp42 = 0x7f070206;

    public static int dp420 = 0x7f070207;

    public static int dp421 = 0x7f070208;

    public static int dp422 = 0x7f070209;

    public static int dp423 = 0x7f07020a;

    public static int dp424 = 0x7f07020b;

    public static int dp425 = 0x7f07020c;

    public static int dp426 = 0x7f07020d;

    public static int dp427 = 0x7f07020e;

    public static int dp428 = 0x7f07020f;

    public static int dp429 = 0x7f070210;

    public static int dp43 = 0x7f070211;

    public static int dp430 = 0x7f070212;

    public static int dp431 = 0x7f070213;

    public static int dp432 = 0x7f070214;

    public static int dp433 = 0x7f070215;

    public static int dp434 = 0x7f070216;

    public static int dp435 = 0x7f070217;

    public static int dp436 = 0x7f070218;

    public static int dp437 = 0x7f070219;

    public static int dp438 = 0x7f07021a;

    public static int dp439 = 0x7f07021b;

    public static int dp44 = 0x7f07021c;

    public static int dp440 = 0x7f07021d;

    public static int dp441 = 0x7f07021e;

    public static int dp442 = 0x7f07021f;

    public static int dp443 = 0x7f070220;

    public static int dp444 = 0x7f070221;

    public static int dp445 = 0x7f070222;

    public static int dp446 = 0x7f070223;

    public static int dp447 = 0x7f070224;

    public static int dp448 = 0x7f070225;

    public static int dp449 = 0x7f070226;

    public static int dp45 = 0x7f070227;

    public static int dp450 = 0x7f070228;

    public static int dp451 = 0x7f070229;

    public static int dp452 = 0x7f07022a;

    public static int dp453 = 0x7f07022b;

    public static int dp454 = 0x7f07022c;

    public static int dp455 = 0x7f07022d;

    public static int dp456 = 0x7f07022e;

    public static int dp457 = 0x7f07022f;

    public static int dp458 = 0x7f070230;

    public static int dp459 = 0x7f070231;

    public static int dp46 = 0x7f070232;

    public static int dp460 = 0x7f070233;

    public static int dp461 = 0x7f070234;

    public static int dp462 = 0x7f070235;

    public static int dp463 = 0x7f070236;

    public static int dp464 = 0x7f070237;

    public static int dp465 = 0x7f070238;

    public static int dp466 = 0x7f070239;

    public static int dp467 = 0x7f07023a;

    public static int dp468 = 0x7f07023b;

    public static int dp469 = 0x7f07023c;

    public static int dp47 = 0x7f07023d;

    public static int dp470 = 0x7f07023e;

    public static int dp471 = 0x7f07023f;

    public static int dp472 = 0x7f070240;

    public static int dp473 = 0x7f070241;

    public static int dp474 = 0x7f070242;

    public static int dp475 = 0x7f070243;

    public static int dp476 = 0x7f070244;

    public static int dp477 = 0x7f070245;

    public static int dp478 = 0x7f070246;

    public static int dp479 = 0x7f070247;

    public static int dp48 = 0x7f070248;

    public static int dp480 = 0x7f070249;

    public static int dp481 = 0x7f07024a;

    public static int dp482 = 0x7f07024b;

    public static int dp483 = 0x7f07024c;

    public static int dp484 = 0x7f07024d;

    public static int dp485 = 0x7f07024e;

    public static int dp486 = 0x7f07024f;

    public static int dp487 = 0x7f070250;

    public static int dp488 = 0x7f070251;

    public static int dp489 = 0x7f070252;

    public static int dp49 = 0x7f070253;

    public static int dp490 = 0x7f070254;

    public static int dp491 = 0x7f070255;

    public static int dp492 = 0x7f070256;

    public static int dp493 = 0x7f070257;

    public static int dp494 = 0x7f070258;

    public static int dp495 = 0x7f070259;

    public static int dp496 = 0x7f07025a;

    public static int dp497 = 0x7f07025b;

    public static int dp498 = 0x7f07025c;

    public static int dp499 = 0x7f07025d;

    public static int dp5 = 0x7f07025e;

    public static int dp50 = 0x7f07025f;

    public static int dp500 = 0x7f070260;

    public static int dp501 = 0x7f070261;

    public static int dp502 = 0x7f070262;

    public static int dp503 = 0x7f070263;

    public static int dp504 = 0x7f070264;

    public static int dp505 = 0x7f070265;

    public static int dp506 = 0x7f070266;

    public static int dp507 = 0x7f070267;

    public static int dp508 = 0x7f070268;

    public static int dp509 = 0x7f070269;

    public static int dp51 = 0x7f07026a;

    public static int dp510 = 0x7f07026b;

    public static int dp511 = 0x7f07026c;

    public static int dp512 = 0x7f07026d;

    public static int dp513 = 0x7f07026e;

    public static int dp514 = 0x7f07026f;

    public static int dp515 = 0x7f070270;

    public static int dp516 = 0x7f070271;

    public static int dp517 = 0x7f070272;

    public static int dp518 = 0x7f070273;

    public static int dp519 = 0x7f070274;

    public static int dp52 = 0x7f070275;

    public static int dp520 = 0x7f070276;

    public static int dp521 = 0x7f070277;

    public static int dp522 = 0x7f070278;

    public static int dp523 = 0x7f070279;

    public static int dp524 = 0x7f07027a;

    public static int dp525 = 0x7f07027b;

    public static int dp526 = 0x7f07027c;

    public static int dp527 = 0x7f07027d;

    public static int dp528 = 0x7f07027e;

    public static int dp529 = 0x7f07027f;

    public static int dp53 = 0x7f070280;

    public static int dp530 = 0x7f070281;

    public static int dp531 = 0x7f070282;

    public static int dp532 = 0x7f070283;

    public static int dp533 = 0x7f070284;

    public static int dp534 = 0x7f070285;

    public static int dp535 = 0x7f070286;

    public static int dp536 = 0x7f070287;

    public static int dp537 = 0x7f070288;

    public static int dp538 = 0x7f070289;

    public static int dp539 = 0x7f07028a;

    public static int dp54 = 0x7f07028b;

    public static int dp540 = 0x7f07028c;

    public static int dp541 = 0x7f07028d;

    public static int dp542 = 0x7f07028e;

    public static int dp543 = 0x7f07028f;

    public static int dp544 = 0x7f070290;

    public static int dp545 = 0x7f070291;

    public static int dp546 = 0x7f070292;

    public static int dp547 = 0x7f070293;

    public static int dp548 = 0x7f070294;

    public static int dp549 = 0x7f070295;

    public static int dp55 = 0x7f070296;

    public static int dp550 = 0x7f070297;

    public static int dp551 = 0x7f070298;

    public static int dp552 = 0x7f070299;

    public static int dp553 = 0x7f07029a;

    public static int dp554 = 0x7f07029b;

    public static int dp555 = 0x7f07029c;

    public static int dp556 = 0x7f07029d;

    public static int dp557 = 0x7f07029e;

    public static int dp558 = 0x7f07029f;

    public static int dp559 = 0x7f0702a0;

    public static int dp56 = 0x7f0702a1;

    public static int dp560 = 0x7f0702a2;

    public static int dp561 = 0x7f0702a3;

    public static int dp562 = 0x7f0702a4;

    public static int dp563 = 0x7f0702a5;

    public static int dp564 = 0x7f0702a6;

    public static int dp565 = 0x7f0702a7;

    public static int dp566 = 0x7f0702a8;

    public static int dp567 = 0x7f0702a9;

    public static int dp568 = 0x7f0702aa;

    public static int dp569 = 0x7f0702ab;

    public static int dp57 = 0x7f0702ac;

    public static int dp570 = 0x7f0702ad;

    public static int dp571 = 0x7f0702ae;

    public static int dp572 = 0x7f0702af;

    public static int dp573 = 0x7f0702b0;

    public static int dp574 = 0x7f0702b1;

    public static int dp575 = 0x7f0702b2;

    public static int dp576 = 0x7f0702b3;

    public static int dp577 = 0x7f0702b4;

    public static int dp578 = 0x7f0702b5;

    public static int dp579 = 0x7f0702b6;

    public static int dp58 = 0x7f0702b7;

    public static int dp580 = 0x7f0702b8;

    public static int dp581 = 0x7f0702b9;

    public static int dp582 = 0x7f0702ba;

    public static int dp583 = 0x7f0702bb;

    public static int dp584 = 0x7f0702bc;

    public static int dp585 = 0x7f0702bd;

    public static int dp586 = 0x7f0702be;

    public static int dp587 = 0x7f0702bf;

    public static int dp588 = 0x7f0702c0;

    public static int dp589 = 0x7f0702c1;

    public static int dp59 = 0x7f0702c2;

    public static int dp590 = 0x7f0702c3;

    public static int dp591 = 0x7f0702c4;

    public static int dp592 = 0x7f0702c5;

    public static int dp593 = 0x7f0702c6;

    public static int dp594 = 0x7f0702c7;

    public static int dp595 = 0x7f0702c8;

    public static int dp596 = 0x7f0702c9;

    public static int dp597 = 0x7f0702ca;

    public static int dp598 = 0x7f0702cb;

    public static int dp599 = 0x7f0702cc;

    public static int dp6 = 0x7f0702cd;

    public static int dp60 = 0x7f0702ce;

    public static int dp600 = 0x7f0702cf;

    public static int dp601 = 0x7f0702d0;

    public static int dp602 = 0x7f0702d1;

    public static int dp603 = 0x7f0702d2;

    public static int dp604 = 0x7f0702d3;

    public static int dp605 = 0x7f0702d4;

    public static int dp606 = 0x7f0702d5;

    public static int dp607 = 0x7f0702d6;

    public static int dp608 = 0x7f0702d7;

    public static int dp609 = 0x7f0702d8;

    public static int dp61 = 0x7f0702d9;

    public static int dp610 = 0x7f0702da;

    public static int dp611 = 0x7f0702db;

    public static int dp612 = 0x7f0702dc;

    public static int dp613 = 0x7f0702dd;

    public static int dp614 = 0x7f0702de;

    public static int dp615 = 0x7f0702df;

    public static int dp616 = 0x7f0702e0;

    public static int dp617 = 0x7f0702e1;

    public static int dp618 = 0x7f0702e2;

    public static int dp619 = 0x7f0702e3;

    public static int dp62 = 0x7f0702e4;

    public static int dp620 = 0x7f0702e5;

    public static int dp621 = 0x7f0702e6;

    public static int dp622 = 0x7f0702e7;

    public static int dp623 = 0x7f0702e8;

    public static int dp624 = 0x7f0702e9;

    public static int dp625 = 0x7f0702ea;

    public static int dp626 = 0x7f0702eb;

    public static int dp627 = 0x7f0702ec;

    public static int dp628 = 0x7f0702ed;

    public static int dp629 = 0x7f0702ee;

    public static int dp63 = 0x7f0702ef;

    public static int dp630 = 0x7f0702f0;

    public static int dp631 = 0x7f0702f1;

    public static int dp632 = 0x7f0702f2;

    public static int dp633 = 0x7f0702f3;

    public static int dp634 = 0x7f0702f4;

    public static int dp635 = 0x7f0702f5;

    public static int dp636 = 0x7f0702f6;

    public static int dp637 = 0x7f0702f7;

    public static int dp638 = 0x7f0702f8;

    public static int dp639 = 0x7f0702f9;

    public static int dp64 = 0x7f0702fa;

    public static int dp640 = 0x7f0702fb;

    public static int dp641 = 0x7f0702fc;

    public static int dp642 = 0x7f0702fd;

    public static int dp643 = 0x7f0702fe;

    public static int dp644 = 0x7f0702ff;

    public static int dp645 = 0x7f070300;

    public static int dp646 = 0x7f070301;

    public static int dp647 = 0x7f070302;

    public static int dp648 = 0x7f070303;

    public static int dp649 = 0x7f070304;

    public static int dp65 = 0x7f070305;

    public static int dp650 = 0x7f070306;

    public static int dp651 = 0x7f070307;

    public static int dp652 = 0x7f070308;

    public static int dp653 = 0x7f070309;

    public static int dp654 = 0x7f07030a;

    public static int dp655 = 0x7f07030b;

    public static int dp656 = 0x7f07030c;

    public static int dp657 = 0x7f07030d;

    public static int dp658 = 0x7f07030e;

    public static int dp659 = 0x7f07030f;

    public static int dp66 = 0x7f070310;

    public static int dp660 = 0x7f070311;

    public static int dp661 = 0x7f070312;

    public static int dp662 = 0x7f070313;

    public static int dp663 = 0x7f070314;

    public static int dp664 = 0x7f070315;

    public static int dp665 = 0x7f070316;

    public static int dp666 = 0x7f070317;

    public static int dp667 = 0x7f070318;

    public static int dp668 = 0x7f070319;

    public static int dp669 = 0x7f07031a;

    public static int dp67 = 0x7f07031b;

    public static int dp670 = 0x7f07031c;

    public static int dp671 = 0x7f07031d;

    public static int dp672 = 0x7f07031e;

    public static int dp673 = 0x7f07031f;

    public static int dp674 = 0x7f070320;

    public static int dp675 = 0x7f070321;

    public static int dp676 = 0x7f070322;

    public static int dp677 = 0x7f070323;

    public static int dp678 = 0x7f070324;

    public static int dp679 = 0x7f070325;

    public static int dp68 = 0x7f070326;

    public static int dp680 = 0x7f070327;

    public static int dp681 = 0x7f070328;

    public static int dp682 = 0x7f070329;

    public static int dp683 = 0x7f07032a;

    public static int dp684 = 0x7f07032b;

    public static int dp685 = 0x7f07032c;

    public static int dp686 = 0x7f07032d;

    public static int dp687 = 0x7f07032e;

    public static int dp688 = 0x7f07032f;

    public static int dp689 = 0x7f070330;

    public static int dp69 = 0x7f070331;

    public static int dp690 = 0x7f070332;

    public static int dp691 = 0x7f070333;

    public static int dp692 = 0x7f070334;

    public static int dp693 = 0x7f070335;

    public static int dp694 = 0x7f070336;

    public static int dp695 = 0x7f070337;

    public static int dp696 = 0x7f070338;

    public static int dp697 = 0x7f070339;

    public static int dp698 = 0x7f07033a;

    public static int dp699 = 0x7f07033b;

    public static int dp7 = 0x7f07033c;

    public static int dp70 = 0x7f07033d;

    public static int dp700 = 0x7f07033e;

    public static int dp701 = 0x7f07033f;

    public static int dp702 = 0x7f070340;

    public static int dp703 = 0x7f070341;

    public static int dp704 = 0x7f070342;

    public static int dp705 = 0x7f070343;

    public static int dp706 = 0x7f070344;

    public static int dp707 = 0x7f070345;

    public static int dp708 = 0x7f070346;

    public static int dp709 = 0x7f070347;

    public static int dp71 = 0x7f070348;

    public static int dp710 = 0x7f070349;

    public static int dp711 = 0x7f07034a;

    public static int dp712 = 0x7f07034b;

    public static int dp713 = 0x7f07034c;

    public static int dp714 = 0x7f07034d;

    public static int dp715 = 0x7f07034e;

    public static int dp716 = 0x7f07034f;

    public static int dp717 = 0x7f070350;

    public static int dp718 = 0x7f070351;

    public static int dp719 = 0x7f070352;

    public static int dp72 = 0x7f070353;

    public static int dp720 = 0x7f070354;

    public static int dp721 = 0x7f070355;

    public static int dp722 = 0x7f070356;

    public static int dp723 = 0x7f070357;

    public static int dp724 = 0x7f070358;

    public static int dp725 = 0x7f070359;

    public static int dp726 = 0x7f07035a;

    public static int dp727 = 0x7f07035b;

    public static int dp728 = 0x7f07035c;

    public static int dp729 = 0x7f07035d;

    public static int dp73 = 0x7f07035e;

    public static int dp730 = 0x7f07035f;

    public static int dp731 = 0x7f070360;

    public static int dp732 = 0x7f070361;

    public static int dp733 = 0x7f070362;

    public static int dp734 = 0x7f070363;

    public static int dp735 = 0x7f070364;

    public static int dp736 = 0x7f070365;

    public static int dp737 = 0x7f070366;

    public static int dp738 = 0x7f070367;

    public static int dp739 = 0x7f070368;

    public static int dp74 = 0x7f070369;

    public static int dp740 = 0x7f07036a;

    public static int dp741 = 0x7f07036b;

    public static int dp742 = 0x7f07036c;

    public static int dp743 = 0x7f07036d;

    public static int dp744 = 0x7f07036e;

    public static int dp745 = 0x7f07036f;

    public static int dp746 = 0x7f070370;

    public static int dp747 = 0x7f070371;

    public static int dp748 = 0x7f070372;

    public static int dp749 = 0x7f070373;

    public static int dp75 = 0x7f070374;

    public static int dp750 = 0x7f070375;

    public static int dp751 = 0x7f070376;

    public static int dp752 = 0x7f070377;

    public static int dp753 = 0x7f070378;

    public static int dp754 = 0x7f070379;

    public static int dp755 = 0x7f07037a;

    public static int dp756 = 0x7f07037b;

    public static int dp757 = 0x7f07037c;

    public static int dp758 = 0x7f07037d;

    public static int dp759 = 0x7f07037e;

    public static int dp76 = 0x7f07037f;

    public static int dp760 = 0x7f070380;

    public static int dp761 = 0x7f070381;

    public static int dp762 = 0x7f070382;

    public static int dp763 = 0x7f070383;

    public static int dp764 = 0x7f070384;

    public static int dp765 = 0x7f070385;

    public static int dp766 = 0x7f070386;

    public static int dp767 = 0x7f070387;

    public static int dp768 = 0x7f070388;

    public static int dp769 = 0x7f070389;

    public static int dp77 = 0x7f07038a;

    public static int dp770 = 0x7f07038b;

    public static int dp771 = 0x7f07038c;

    public static int dp772 = 0x7f07038d;

    public static int dp773 = 0x7f07038e;

    public static int dp774 = 0x7f07038f;

    public static int dp775 = 0x7f070390;

    public static int dp776 = 0x7f070391;

    public static int dp777 = 0x7f070392;

    public static int dp778 = 0x7f070393;

    public static int dp779 = 0x7f070394;

    public static int dp78 = 0x7f070395;

    public static int dp780 = 0x7f070396;

    public static int dp781 = 0x7f070397;

    public static int dp782 = 0x7f070398;

    public static int dp783 = 0x7f070399;

    public static int dp784 = 0x7f07039a;

    public static int dp785 = 0x7f07039b;

    public static int dp786 = 0x7f07039c;

    public static int dp787 = 0x7f07039d;

    public static int dp788 = 0x7f07039e;

    public static int dp789 = 0x7f07039f;

    public static int dp79 = 0x7f0703a0;

    public static int dp790 = 0x7f0703a1;

    public static int dp791 = 0x7f0703a2;

    public static int dp792 = 0x7f0703a3;

    public static int dp793 = 0x7f0703a4;

    public static int dp794 = 0x7f0703a5;

    public static int dp795 = 0x7f0703a6;

    public static int dp796 = 0x7f0703a7;

    public static int dp797 = 0x7f0703a8;

    public static int dp798 = 0x7f0703a9;

    public static int dp799 = 0x7f0703aa;

    public static int dp8 = 0x7f0703ab;

    public static int dp80 = 0x7f0703ac;

    public static int dp800 = 0x7f0703ad;

    public static int dp801 = 0x7f0703ae;

    public static int dp802 = 0x7f0703af;

    public static int dp803 = 0x7f0703b0;

    public static int dp804 = 0x7f0703b1;

    public static int dp805 = 0x7f0703b2;

    public static int dp806 = 0x7f0703b3;

    public static int dp807 = 0x7f0703b4;

    public static int dp808 = 0x7f0703b5;

    public static int dp809 = 0x7f0703b6;

    public static int dp81 = 0x7f0703b7;

    public static int dp810 = 0x7f0703b8;

    public static int dp811 = 0x7f0703b9;

    public static int dp812 = 0x7f0703ba;

    public static int dp813 = 0x7f0703bb;

    public static int dp814 = 0x7f0703bc;

    public static int dp815 = 0x7f0703bd;

    public static int dp816 = 0x7f0703be;

    public static int dp817 = 0x7f0703bf;

    public static int dp818 = 0x7f0703c0;

    public static int dp819 = 0x7f0703c1;

    public static int dp82 = 0x7f0703c2;

    public static int dp820 = 0x7f0703c3;

    public static int dp821 = 0x7f0703c4;

    public static int dp822 = 0x7f0703c5;

    public static int dp823 = 0x7f0703c6;

    public static int dp824 = 0x7f0703c7;

    public static int dp825 = 0x7f0703c8;

    public static int dp826 = 0x7f0703c9;

    public static int dp827 = 0x7f0703ca;

    public static int dp828 = 0x7f0703cb;

    public static int dp829 = 0x7f0703cc;

    public static int dp83 = 0x7f0703cd;

    public static int dp830 = 0x7f0703ce;

    public static int dp831 = 0x7f0703cf;

    public static int dp832 = 0x7f0703d0;

    public static int dp833 = 0x7f0703d1;

    public static int dp834 = 0x7f0703d2;

    public static int dp835 = 0x7f0703d3;

    public static int dp836 = 0x7f0703d4;

    public static int dp837 = 0x7f0703d5;

    public static int dp838 = 0x7f0703d6;

    public static int dp839 = 0x7f0703d7;

    public static int dp84 = 0x7f0703d8;

    public static int dp840 = 0x7f0703d9;

    public static int dp841 = 0x7f0703da;

    public static int dp842 = 0x7f0703db;

    public static int dp843 = 0x7f0703dc;

    public static int dp844 = 0x7f0703dd;

    public static int dp845 = 0x7f0703de;

    public static int dp846 = 0x7f0703df;

    public static int dp847 = 0x7f0703e0;

    public static int dp848 = 0x7f0703e1;

    public static int dp849 = 0x7f0703e2;

    public static int dp85 = 0x7f0703e3;

    public static int dp850 = 0x7f0703e4;

    public static int dp851 = 0x7f0703e5;

    public static int dp852 = 0x7f0703e6;

    public static int dp853 = 0x7f0703e7;

    public static int dp854 = 0x7f0703e8;

    public static int dp855 = 0x7f0703e9;

    public static int dp856 = 0x7f0703ea;

    public static int dp857 = 0x7f0703eb;

    public static int dp858 = 0x7f0703ec;

    public static int dp859 = 0x7f0703ed;

    public static int dp86 = 0x7f0703ee;

    public static int dp860 = 0x7f0703ef;

    public static int dp861 = 0x7f0703f0;

    public static int dp862 = 0x7f0703f1;

    public static int dp863 = 0x7f0703f2;

    public static int dp864 = 0x7f0703f3;

    public static int dp865 = 0x7f0703f4;

    public static int dp866 = 0x7f0703f5;

    public static int dp867 = 0x7f0703f6;

    public static int dp868 = 0x7f0703f7;

    public static int dp869 = 0x7f0703f8;

    public static int dp87 = 0x7f0703f9;

    public static int dp870 = 0x7f0703fa;

    public static int dp871 = 0x7f0703fb;

    public static int dp872 = 0x7f0703fc;

    public static int dp873 = 0x7f0703fd;

    public static int dp874 = 0x7f0703fe;

    public static int dp875 = 0x7f0703ff;

    public static int dp876 = 0x7f070400;

    public static int dp877 = 0x7f070401;

    public static int dp878 = 0x7f070402;

    public static int dp879 = 0x7f070403;

    public static int dp88 = 0x7f070404;

    public static int dp880 = 0x7f070405;

    public static int dp881 = 0x7f070406;

    public static int dp882 = 0x7f070407;

    public static int dp883 = 0x7f070408;

    public static int dp884 = 0x7f070409;

    public static int dp885 = 0x7f07040a;

    public static int dp886 = 0x7f07040b;

    public static int dp887 = 0x7f07040c;

    public static int dp888 = 0x7f07040d;

    public static int dp889 = 0x7f07040e;

    public static int dp89 = 0x7f07040f;

    public static int dp890 = 0x7f070410;

    public static int dp891 = 0x7f070411;

    public static int dp892 = 0x7f070412;

    public static int dp893 = 0x7f070413;

    public static int dp894 = 0x7f070414;

    public static int dp895 = 0x7f070415;

    public static int dp896 = 0x7f070416;

    public static int dp897 = 0x7f070417;

    public static int dp898 = 0x7f070418;

    public static int dp899 = 0x7f070419;

    public static int dp9 = 0x7f07041a;

    public static int dp90 = 0x7f07041b;

    public static int dp900 = 0x7f07041c;

    public static int dp901 = 0x7f07041d;

    public static int dp902 = 0x7f07041e;

    public static int dp903 = 0x7f07041f;

    public static int dp904 = 0x7f070420;

    public static int dp905 = 0x7f070421;

    public static int dp906 = 0x7f070422;

    public static int dp907 = 0x7f070423;

    public static int dp908 = 0x7f070424;

    public static int dp909 = 0x7f070425;

    public static int dp91 = 0x7f070426;

    public static int dp910 = 0x7f070427;

    public static int dp911 = 0x7f070428;

    public static int dp912 = 0x7f070429;

    public static int dp913 = 0x7f07042a;

    public static int dp914 = 0x7f07042b;

    public static int dp915 = 0x7f07042c;

    public static int dp916 = 0x7f07042d;

    public static int dp917 = 0x7f07042e;

    public static int dp918 = 0x7f07042f;

    public static int dp919 = 0x7f070430;

    public static int dp92 = 0x7f070431;

    public static int dp920 = 0x7f070432;

    public static int dp921 = 0x7f070433;

    public static int dp922 = 0x7f070434;

    public static int dp923 = 0x7f070435;

    public static int dp924 = 0x7f070436;

    public static int dp925 = 0x7f070437;

    public static int dp926 = 0x7f070438;

    public static int dp927 = 0x7f070439;

    public static int dp928 = 0x7f07043a;

    public static int dp929 = 0x7f07043b;

    public static int dp93 = 0x7f07043c;

    public static int dp930 = 0x7f07043d;

    public static int dp931 = 0x7f07043e;

    public static int dp932 = 0x7f07043f;

    public static int dp933 = 0x7f070440;

    public static int dp934 = 0x7f070441;

    public static int dp935 = 0x7f070442;

    public static int dp936 = 0x7f070443;

    public static int dp937 = 0x7f070444;

    public static int dp938 = 0x7f070445;

    public static int dp939 = 0x7f070446;

    public static int dp94 = 0x7f070447;

    public static int dp940 = 0x7f070448;

    public static int dp941 = 0x7f070449;

    public static int dp942 = 0x7f07044a;

    public static int dp943 = 0x7f07044b;

    public static int dp944 = 0x7f07044c;

    public static int dp945 = 0x7f07044d;

    public static int dp946 = 0x7f07044e;

    public static int dp947 = 0x7f07044f;

    public static int dp948 = 0x7f070450;

    public static int dp949 = 0x7f070451;

    public static int dp95 = 0x7f070452;

    public static int dp950 = 0x7f070453;

    public static int dp951 = 0x7f070454;

    public static int dp952 = 0x7f070455;

    public static int dp953 = 0x7f070456;

    public static int dp954 = 0x7f070457;

    public static int dp955 = 0x7f070458;

    public static int dp956 = 0x7f070459;

    public static int dp957 = 0x7f07045a;

    public static int dp958 = 0x7f07045b;

    public static int dp959 = 0x7f07045c;

    public static int dp96 = 0x7f07045d;

    public static int dp960 = 0x7f07045e;

    public static int dp961 = 0x7f07045f;

    public static int dp962 = 0x7f070460;

    public static int dp963 = 0x7f070461;

    public static int dp964 = 0x7f070462;

    public static int dp965 = 0x7f070463;

    public static int dp966 = 0x7f070464;

    public static int dp967 = 0x7f070465;

    public static int dp968 = 0x7f070466;

    public static int dp969 = 0x7f070467;

    public static int dp97 = 0x7f070468;

    public static int dp970 = 0x7f070469;

    public static int dp971 = 0x7f07046a;

    public static int dp972 = 0x7f07046b;

    public static int dp973 = 0x7f07046c;

    public static int dp974 = 0x7f07046d;

    public static int dp975 = 0x7f07046e;

    public static int dp976 = 0x7f07046f;

    public static int dp977 = 0x7f070470;

    public static int dp978 = 0x7f070471;

    public static int dp979 = 0x7f070472;

    public static int dp98 = 0x7f070473;

    public static int dp980 = 0x7f070474;

    public static int dp981 = 0x7f070475;

    public static int dp982 = 0x7f070476;

    public static int dp983 = 0x7f070477;

    public static int dp984 = 0x7f070478;

    public static int dp985 = 0x7f070479;

    public static int dp986 = 0x7f07047a;

    public static int dp987 = 0x7f07047b;

    public static int dp988 = 0x7f07047c;

    public static int dp989 = 0x7f07047d;

    public static int dp99 = 0x7f07047e;

    public static int dp990 = 0x7f07047f;

    public static int dp991 = 0x7f070480;

    public static int dp992 = 0x7f070481;

    public static int dp993 = 0x7f070482;

    public static int dp994 = 0x7f070483;

    public static int dp995 = 0x7f070484;

    public static int dp996 = 0x7f070485;

    public static int dp997 = 0x7f070486;

    public static int dp998 = 0x7f070487;

    public static int dp999 = 0x7f070488;

    public static int loadingHeight = 0x7f07089f;

    public static int loadingIconHeight = 0x7f0708a0;

    public static int loadingIconWidth = 0x7f0708a1;

    public static int loadingMessageSize = 0x7f0708a2;

    public static int loadingRadius = 0x7f0708a3;

    public static int loadingWidth = 0x7f0708a4;

    public static int sp1 = 0x7f070b2c;

    public static int sp10 = 0x7f070b2d;

    public static int sp11 = 0x7f070b2e;

    public static int sp12 = 0x7f070b2f;

    public static int sp13 = 0x7f070b30;

    public static int sp14 = 0x7f070b31;

    public static int sp15 = 0x7f070b32;

    public static int sp16 = 0x7f070b33;

    public static int sp17 = 0x7f070b34;

    public static int sp18 = 0x7f070b35;

    public static int sp19 = 0x7f070b36;

    public static int sp2 = 0x7f070b37;

    public static int sp20 = 0x7f070b38;

    public static int sp21 = 0x7f070b39;

    public static int sp22 = 0x7f070b3a;

    public static int sp23 = 0x7f070b3b;

    public static int sp24 = 0x7f070b3c;

    public static int sp25 = 0x7f070b3d;

    public static int sp26 = 0x7f070b3e;

    public static int sp27 = 0x7f070b3f;

    public static int sp28 = 0x7f070b40;

    public static int sp29 = 0x7f070b41;

    public static int sp3 = 0x7f070b42;

    public static int sp30 = 0x7f070b43;

    public static int sp31 = 0x7f070b44;

    public static int sp32 = 0x7f070b45;

    public static int sp33 = 0x7f070b46;

    public static int sp34 = 0x7f070b47;

    public static int sp35 = 0x7f070b48;

    public static int sp36 = 0x7f070b49;

    public static int sp37 = 0x7f070b4a;

    public static int sp38 = 0x7f070b4b;

    public static int sp39 = 0x7f070b4c;

    public static int sp4 = 0x7f070b4d;

    public static int sp40 = 0x7f070b4e;

    public static int sp41 = 0x7f070b4f;

    public static int sp42 = 0x7f070b50;

    public static int sp43 = 0x7f070b51;

    public static int sp44 = 0x7f070b52;

    public static int sp45 = 0x7f070b53;

    public static int sp46 = 0x7f070b54;

    public static int sp47 = 0x7f070b55;

    public static int sp48 = 0x7f070b56;

    public static int sp49 = 0x7f070b57;

    public static int sp5 = 0x7f070b58;

    public static int sp50 = 0x7f070b59;

    public static int sp6 = 0x7f070b5a;

    public static int sp7 = 0x7f070b5b;

    public static int sp8 = 0x7f070b5c;

    public static int sp9 = 0x7f070b5d;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bar_drawable_placeholder = 0x7f080093;

    public static int ic_arrows_left_black = 0x7f0800f2;

    public static int ic_arrows_left_white = 0x7f0800f3;

    public static int ic_close_dialog = 0x7f08012a;

    public static int ic_glide_error = 0x7f0801a8;

    public static int ic_glide_placeholder = 0x7f0801a9;

    public static int ic_toast_error = 0x7f080255;

    public static int ic_toast_success = 0x7f080257;

    public static int ic_toast_warning = 0x7f080259;
  }

  public static final class id {
    private id() {
    }

    public static int center = 0x7f0900c5;

    public static int circle = 0x7f0900d3;

    public static int click_time_stamp = 0x7f090101;

    public static int color = 0x7f09010a;

    public static int dash = 0x7f09012a;

    public static int end = 0x7f090176;

    public static int gone = 0x7f0901b7;

    public static int horizontal = 0x7f0901c8;

    public static int horizontalLine = 0x7f0901c9;

    public static int invisible = 0x7f0901e3;

    public static int ivCloseDialog = 0x7f0901fa;

    public static int ivImage = 0x7f090214;

    public static int ivLoading = 0x7f09021c;

    public static int light = 0x7f09025e;

    public static int marquee = 0x7f0902c3;

    public static int middle = 0x7f0902e0;

    public static int multi_page = 0x7f09030a;

    public static int multi_page_overlap = 0x7f09030b;

    public static int multi_page_scale = 0x7f09030c;

    public static int night = 0x7f09031b;

    public static int none = 0x7f09031e;

    public static int normal = 0x7f09031f;

    public static int ripple = 0x7f0903cf;

    public static int round_rect = 0x7f0903e4;

    public static int rtl = 0x7f0903e7;

    public static int scale = 0x7f0903fb;

    public static int smooth = 0x7f09042b;

    public static int start = 0x7f09044d;

    public static int transparent = 0x7f0904ac;

    public static int tvLoadingMessage = 0x7f0904f1;

    public static int tvMessage = 0x7f0904f3;

    public static int tvMsg = 0x7f0904f6;

    public static int tvNegativeButton = 0x7f0904f8;

    public static int tvOperation = 0x7f090500;

    public static int tvPositiveButton = 0x7f090508;

    public static int tvTitle = 0x7f090523;

    public static int vertical = 0x7f090591;

    public static int verticalLine = 0x7f090592;

    public static int visible = 0x7f0905a2;

    public static int worm = 0x7f0905b2;
  }

  public static final class layout {
    private layout() {
    }

    public static int layout_common_dialog = 0x7f0c009f;

    public static int layout_loading_dialog = 0x7f0c00b2;

    public static int layout_tips_toast = 0x7f0c00c9;

    public static int layout_toast_dialog = 0x7f0c00cb;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_loading_view = 0x7f0f0040;

    public static int ic_toast_loading = 0x7f0f0043;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 0x7f120053;

    public static int bar_string_placeholder = 0x7f12006e;

    public static int loadingMessage = 0x7f1202b7;

    public static int loading_cancel = 0x7f1202b8;
  }

  public static final class style {
    private style() {
    }

    public static int BaseDialogStyle = 0x7f130123;

    public static int BottomAnimStyle = 0x7f130127;

    public static int IOSAnimStyle = 0x7f130135;

    public static int LeftAnimStyle = 0x7f130136;

    public static int RightAnimStyle = 0x7f130166;

    public static int ScaleAnimStyle = 0x7f130178;

    public static int TitleBarDefaultStyle = 0x7f130341;

    public static int TopAnimStyle = 0x7f130342;

    public static int loading_dialog = 0x7f1304cf;

    public static int toast_dialog = 0x7f1304dd;
  }

  public static final class styleable {
    private styleable() {
    }

    public static int[] BannerViewPager = new int[] { 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb, 0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0400bf, 0x7f0400c0, 0x7f0400c1, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6 };

    public static int BannerViewPager_bvp_auto_play = 0;

    public static int BannerViewPager_bvp_can_loop = 1;

    public static int BannerViewPager_bvp_indicator_checked_color = 2;

    public static int BannerViewPager_bvp_indicator_gravity = 3;

    public static int BannerViewPager_bvp_indicator_normal_color = 4;

    public static int BannerViewPager_bvp_indicator_radius = 5;

    public static int BannerViewPager_bvp_indicator_slide_mode = 6;

    public static int BannerViewPager_bvp_indicator_style = 7;

    public static int BannerViewPager_bvp_indicator_visibility = 8;

    public static int BannerViewPager_bvp_interval = 9;

    public static int BannerViewPager_bvp_page_margin = 10;

    public static int BannerViewPager_bvp_page_style = 11;

    public static int BannerViewPager_bvp_reveal_width = 12;

    public static int BannerViewPager_bvp_round_corner = 13;

    public static int BannerViewPager_bvp_scroll_duration = 14;

    public static int[] CropWindowView = new int[] { 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a4, 0x7f0401a5, 0x7f040536, 0x7f040537, 0x7f04053b };

    public static int CropWindowView_anchorPointBorderColor = 0;

    public static int CropWindowView_anchorPointBorderWidth = 1;

    public static int CropWindowView_anchorPointColor = 2;

    public static int CropWindowView_cropGuideLineColor = 3;

    public static int CropWindowView_cropGuideLineWidth = 4;

    public static int CropWindowView_cropMagnifierCrossColor = 5;

    public static int CropWindowView_cropMaskAlpha = 6;

    public static int CropWindowView_cropPointFillAlpha = 7;

    public static int CropWindowView_cropWindowColor = 8;

    public static int CropWindowView_cropWindowLineWidth = 9;

    public static int CropWindowView_showCropGuideLine = 10;

    public static int CropWindowView_showCropMagnifier = 11;

    public static int CropWindowView_showEdgeAnchorPoint = 12;

    public static int[] IndicatorView = new int[] { 0x7f0406dd, 0x7f0406de, 0x7f0406df, 0x7f0406e0, 0x7f0406e1, 0x7f0406e2, 0x7f0406e3 };

    public static int IndicatorView_vpi_orientation = 0;

    public static int IndicatorView_vpi_rtl = 1;

    public static int IndicatorView_vpi_slide_mode = 2;

    public static int IndicatorView_vpi_slider_checked_color = 3;

    public static int IndicatorView_vpi_slider_normal_color = 4;

    public static int IndicatorView_vpi_slider_radius = 5;

    public static int IndicatorView_vpi_style = 6;

    public static int[] TitleBar = new int[] { 16842964, 0x7f040062, 0x7f040080, 0x7f0400ed, 0x7f040358, 0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035d, 0x7f04035e, 0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040363, 0x7f040364, 0x7f040365, 0x7f040366, 0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a, 0x7f040372, 0x7f040374, 0x7f040378, 0x7f0403ea, 0x7f0403eb, 0x7f0403ec, 0x7f0403ed, 0x7f0404f0, 0x7f0404f1, 0x7f0404f2, 0x7f0404f3, 0x7f0404f4, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9, 0x7f0404fa, 0x7f0404fb, 0x7f0404fc, 0x7f0404fd, 0x7f0404fe, 0x7f0404ff, 0x7f040500, 0x7f040501, 0x7f040502, 0x7f040503, 0x7f040539, 0x7f040665, 0x7f040668, 0x7f04066a, 0x7f04066b, 0x7f04066c, 0x7f04066d, 0x7f04066e, 0x7f04066f, 0x7f040670, 0x7f040671, 0x7f040678, 0x7f04067a, 0x7f04067b };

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
  }
}
