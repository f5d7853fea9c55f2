/*
 * Builds the profile tab as one Compose column: a screen-size strip in non-production builds, a
 * top bar, a pull-to-refresh list of stacked sections, and a set of dialogs drawn over them.
 * MineScreen collects uiState from MineViewModel and hands each section its own slice of it
 * (userInfo, identityAsset, notificationData, versionData, unread count). Most sections return
 * early, and so render nothing, when their data is missing or a condition fails. Taps either start
 * other activities directly or change view-model state through updateUiState, and that state shows
 * or hides the dialogs. Both WeChat flows share a single IWXAPI instance that MineScreen
 * remembers.
 */
package com.nj.wellsign.features.main.mine

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blankj.utilcode.util.ClipboardUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.daysFromNow
import com.jallavio.framework.ktx.isExpired
import com.jallavio.framework.ktx.within7Days
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.consume.ConsumeActivity
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.settings.AdJson
import com.nj.wellsign.features.settings.AppVersion
import com.nj.wellsign.features.settings.ProfileBannerPayload
import com.nj.wellsign.features.settings.SettingsActivity
import com.nj.wellsign.features.settings.SystemMessageActivity
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.features.settings.UserInfoActivity
import com.nj.wellsign.features.settings.ov.H5PageActivity
import com.nj.wellsign.features.settings.ov.ShareHaoqianActivity
import com.nj.wellsign.features.settings.ov.TutorialResourceActivity
import com.nj.wellsign.features.signseal.SignSealActivity
import com.nj.wellsign.features.template.TemplateManagerActivity
import com.nj.wellsign.features.template.TemplateNavKey
import com.nj.wellsign.features.ui.theme.Theme
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

/**
 * Shows the ad list as an auto-rotating, endlessly swipeable banner. Tapping a banner opens its
 * link in the in-app web page.
 */
@Composable
internal fun AdvertiseBannerSection(list: List<AdJson>?) {
    // A null or empty list renders nothing. This also keeps size above zero for the page % size
    // mapping below.
    if (list == null || list.isEmpty()) {
        return
    }

    // With 3 ads, Int.MAX_VALUE / 2 is 1073741823, which divides evenly by 3. The start page is
    // therefore 1073741823, and page % size shows list[0] first, with about a billion pages of
    // room in each direction.
    val size = list.size
    // Start in the middle of a virtually endless pager so it can be swiped both ways
    val initialPage = if (size == 1) 0 else Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % size

    // One ad gives a single page that cannot scroll. More ads give Int.MAX_VALUE virtual pages,
    // each mapped back onto the list by the modulo in the page lambda.
    val pagerState = rememberPagerState(initialPage = initialPage) {
        if (size == 1) 1 else Int.MAX_VALUE
    }

    // Keyed on size, so a change in the ad count restarts the rotation loop. The loop is cancelled
    // with the effect when the banner leaves composition.
    LaunchedEffect(pagerState, size) {
        // With a single page there is nothing to rotate to, so no timer is started.
        if (size <= 1) return@LaunchedEffect
        while (true) {
            // Steps forward every 3 seconds. A step is skipped while the user is dragging, so the
            // automatic scroll does not compete with the gesture.
            delay(3000)
            if (!pagerState.isScrollInProgress) {
                try {
                    // Moves one virtual page ahead. Wrapping from the last ad back to the first
                    // comes from the modulo mapping, not from resetting the page.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                } catch (e: CancellationException) {
                    // An animated scroll can end in CancellationException when a user drag
                    // interrupts it. ensureActive rethrows only if this effect's own coroutine was
                    // cancelled; otherwise the loop carries on to the next tick.
                    ensureActive()
                }
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .padding(horizontal = 12.dp)
            .height(109.dp)
    ) { page ->
        val json = list[page % size]
        AsyncImage(
            model = json.barUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .ofButton {
                    // The URL and title travel to H5PageActivity under the h5_page_url and
                    // h5_page_title extras. The notification card uses the same keys.
                    startActivityCompat(H5PageActivity::class.java) {
                        it.putExtra("h5_page_url", json.linkUrl)
                        it.putExtra("h5_page_title", json.name)
                    }
                },
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Shows the installed version name. When the server reports a newer version code, a colored tap
 * target is added that opens the install URL in a viewer.
 */
@Composable
internal fun AppVersionSection(version: AppVersion?) {
    // Captured during composition so the click lambda can start the upgrade intent later.
    val context = LocalContext.current

    val builder = buildAnnotatedString {
        append("当前版本 V" + DeviceInfoManager.appVersionName + "，")
        // The upgrade link appears whenever the reported version is above the installed version
        // code. A null version always shows the up-to-date text.
        if (version != null && version.version > DeviceInfoManager.appVersionCode) {
            append("不是最新版。")
            // The "upgrade" tag marks where the link span starts. The click handler finds the link
            // by this tag, and pop() below closes the span so that only the link text carries the
            // annotation.
            pushStringAnnotation("upgrade", version.version.toString())
            withStyle(
                style = SpanStyle(
                    color = Theme.color.primary,
                )
            ) {
                append("去升级")
            }
            pop()
        } else {
            append("已是最新版。")
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        // ClickableText passes the tapped character offset to onClick. Looking up "upgrade"
        // annotations in the range it..it means only taps on the link text do anything.
        ClickableText(
            text = builder,
            style = Theme.typography.fontSize14.copy(
                color = Theme.color.annotationText,
            ),
            onClick = {
                if (builder.getStringAnnotations("upgrade", it, it).firstOrNull() != null) {
                    val intent = Intent()
                    // Uses ACTION_VIEW with the parsed installUrl as its data. If version or
                    // installUrl is null, the intent data stays null.
                    intent.data = version?.installUrl?.let { installUrl -> Uri.parse(installUrl) }
                    intent.action = Intent.ACTION_VIEW
                    context.startActivity(intent)
                }
            },
        )
    }
}

/**
 * Draws the title row with four icon buttons. The QR and customer-service actions come from the
 * caller, while notifications and settings start their activities directly. The notification dot
 * shows when unreadMessageNumber is above zero. The settings dot shows when defaultFileTeamId is
 * the string "-1".
 */
@Composable
private fun ConfigurationTopBar(
    info: UserInfo,
    onQrClick: () -> Unit,
    unReadMessageNumber: Int,
    onCustomerService: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 10.dp)
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "我的",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize18,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ProfileTopBarIconButton(
                icon = painterResource(R.drawable.ic_qrcode_v2),
                showDot = false,
                onClick = onQrClick
            )
            ProfileTopBarIconButton(
                icon = painterResource(R.drawable.ic_mine_notification),
                showDot = unReadMessageNumber > 0,
                onClick = { startActivityCompat(SystemMessageActivity::class.java) },
            )
            ProfileTopBarIconButton(
                icon = painterResource(R.drawable.icon_customer_service),
                showDot = false,
                onClick = onCustomerService
            )
            ProfileTopBarIconButton(
                icon = painterResource(R.drawable.icon_settings),
                showDot = info.defaultFileTeamId == "-1",
                onClick = { startActivityCompat(SettingsActivity::class.java) },
            )
        }
    }
}

/**
 * Draws the entitlement card, with a recharge half on the left and a membership half on the right.
 * The card turns gold when either the membership is active or signing coins remain, and silver
 * otherwise. A team entitlement (non-empty teamId) sends both halves to team recharge modes; a
 * personal one sends them to personal modes.
 */
@Composable
fun ConsumeCardSection(
    modifier: Modifier = Modifier,
    entitlement: TeamEntitlement?,
) {
    // Without an entitlement the card is not drawn at all. The fixed 112dp height that MineScreen
    // applies to the card is then skipped too.
    if (entitlement == null) return
    // A null coin count is treated as zero, for both the gold/silver choice and the "N份" label.
    val validityCoins = entitlement.validityCoins ?: 0
    val expireDateTime = entitlement.expireDateTime

    // expiredVip is true when expireDateTime is null, zero or negative, or already past according
    // to Long.isExpired.
    val expiredVip = !(expireDateTime != null && expireDateTime > 0 && expireDateTime.isExpired.not())
    val valid = validityCoins > 0
    // Examples: an expired membership with 5 coins is still enabled (gold), an active membership
    // with 0 coins is enabled, and an expired membership with 0 coins is disabled (silver).
    val enabled = expiredVip.not() || valid
    // This single color tints every icon, text and divider on the card, so they all follow the
    // enabled state.
    val color = Color(if (enabled) 0xFF8F5A01 else 0xFF4D536A)
    Box(modifier = modifier.clip(RoundedCornerShape(8.dp))) {
        Image(
            painter = painterResource(id = if (enabled) R.mipmap.bg_account_gold else R.mipmap.bg_account_silver_higher),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val teamId = entitlement.teamId
                // A null or empty teamId counts as a personal identity and picks the person icon.
                // Any other value picks the team icon.
                val isPerson = teamId == null || teamId.isEmpty()
                Icon(
                    painter = painterResource(id = if (isPerson.not()) R.drawable.ic_identity_type_team else R.drawable.ic_identity_type_person),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = color,
                )
                Text(
                    text = entitlement.teamName ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = color,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize18,
                )
                Spacer(Modifier.width(4.dp))
                // The real-name flag shows only for team entitlements whose authStepping equals 4.
                if (entitlement.teamId.isNullOrEmpty().not() && entitlement.authStepping == 4) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_real_name_flag_v1),
                        contentDescription = null,
                        modifier = Modifier.size(width = 66.dp, height = 26.dp),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0x66FFFFFF))
            ) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton {
                            // Team entitlements open ChargeActivity in mode 3 with their teamId.
                            // Personal ones open it in mode 1 with no team.
                            val teamId = entitlement.teamId
                            if (teamId != null && teamId.isNotEmpty()) {
                                ChargeActivity.start(3, entitlement.teamId)
                            } else {
                                ChargeActivity.start(1, null)
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.padding(end = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "签署流量包",
                            color = color,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize17,
                        )
                        Text(
                            text = "${validityCoins}份，充值",
                            color = color,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize17,
                        )
                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_14dp),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = color,
                    )
                }
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 21.dp),
                    thickness = 1.dp,
                    color = color,
                )
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton {
                            // The same split as the left half, but with modes 4 (team) and 2
                            // (personal).
                            val teamId = entitlement.teamId
                            if (teamId != null && teamId.isNotEmpty()) {
                                ChargeActivity.start(4, entitlement.teamId)
                            } else {
                                ChargeActivity.start(2, null)
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.padding(end = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // There are three label cases. An active membership shows the expiry
                        // label, an expired one with a positive timestamp offers renewal, and a
                        // missing or non-positive timestamp offers purchase.
                        Text(
                            text = if (expiredVip) {
                                if (expireDateTime != null && expireDateTime > 0) {
                                    "续费会员"
                                } else {
                                    "购买会员"
                                }
                            } else {
                                "会员到期日"
                            },
                            color = color,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize17,
                        )
                        // When expiredVip is false, expireDateTime is known to be non-null and
                        // positive, so the not-null assertion in the else branch holds. An expired
                        // positive timestamp shows its dash-formatted date with "过期" appended; a
                        // missing timestamp shows "-".
                        val str = if (expiredVip) {
                            (if (expireDateTime != null && expireDateTime > 0) {
                                expireDateTime.format(DateFormatPattern.YEAR_MONTH_DAY_DASH
                                ) + "过期"
                            } else {
                                "-"
                            })
                        } else {
                            (expireDateTime!!.format(DateFormatPattern.YEAR_MONTH_DAY_DASH) ?: "-")
                        }
                        Text(
                            text = str,
                            color = color,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize17,
                        )
                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_14dp),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = color,
                    )
                }
            }
        }
    }
}

/**
 * Shows an orange renewal strip when the later of the two personal expiry times falls within the
 * range Long.within7Days tests. Tapping the strip opens personal membership charging.
 */
@Composable
internal fun ExpiredTipsSection(info: UserInfo) {
    // Takes the later of the two timestamps, counting null as 0. For example, a personal expiry of
    // 1000 with a null real expiry gives 1000.
    val personExpire =
        maxOf(info.personalExpireTime ?: 0L, info.realPersonalExpireTime ?: 0L)
    // The renewal strip is shown only while Long.within7Days holds for that expiry. Otherwise
    // the item renders empty.
    if (personExpire.within7Days.not()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .background(Color(0xFFFFF8F2))
            .ofButton {
                // Uses the same charge mode, 2, as the personal membership half of
                // ConsumeCardSection.
                ChargeActivity.start(2, null)
            }
            .padding(horizontal = 19.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The day count comes from daysFromNow on the same combined timestamp that passed the
        // within7Days check.
        Text(
            text = "会员将于 ${personExpire.daysFromNow()} 天后到期，立即续费",
            color = Color(0xFFFA6400),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = Theme.typography.fontSize13,
        )
        Image(
            painterResource(R.mipmap.icon_next_orange),
            null,
            modifier = Modifier.size(15.dp),
        )
    }
}

/**
 * Launches a WeChat mini program page and passes it the current login token. If WeChat is not
 * installed, it shows an error toast instead and sends nothing.
 */
internal fun bindOfficialAccount(iwxapi: IWXAPI) {
    if (iwxapi.isWXAppInstalled.not()) {
        TipsToast.errors.show("未检测到已安装的微信客户端")
        return
    }
    val req = WXLaunchMiniProgram.Req()
    req.userName = "YOUR_MINI_PROGRAM_ID"
    // The token is read from TokenManager when the call is made, not when the screen is composed.
    req.path = "pages/set.wxservice/index?token=" + TokenManager.getToken()?.token
    req.miniprogramType = AppConfig.MINI_PROGRAM_TYPE
    // Sends the request straight away, with no confirmation dialog. This differs from the
    // customer-service flow in MineScreen.
    iwxapi.sendReq(req)
}

/**
 * Builds the whole profile tab. It refreshes the profile when identity changes or the user pulls
 * down, and it owns the WeChat API instance that the customer-service and official-account actions
 * share.
 */
@Composable
fun MineScreen(
    identity: AccountIdentity?,
    model: MineViewModel = hiltViewModel(),
    showScan: Boolean,
    onLaunchScan: () -> Unit,
) {

    // Ends in one of three ways. Without WeChat installed, it raises the not-installed dialog
    // flag. With a support level below the threshold, it shows a toast. Otherwise it stores the
    // built request in uiState so LaunchWechatDialog can ask for confirmation before anything is
    // sent.
    fun openCustomerService(iwxapi: IWXAPI) {
        if (iwxapi.isWXAppInstalled.not()) {
            model.updateUiState { copy(showWechatNotInstalledDialog = true) }
            return
        }

        // wxAppSupportAPI is compared against the fixed value 671090490. Lower values stop here
        // with a toast.
        if (iwxapi.wxAppSupportAPI < 671090490) {
            TipsToast.errors.show("当前设备系统版本不支持微信客服功能")
            return
        }

        val req = WXOpenCustomerServiceChat.Req().apply {
            corpId = "YOUR_WECOM_CORP_ID"
            url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
        }

        // The request is stored, not sent. The dialog's confirm callback below calls
        // iwxapi.sendReq with it, and dismissing the dialog clears it back to null.
        model.updateUiState { copy(showLaunchWechatDialog = req) }
    }

    // Collection follows the lifecycle, so state changes are not collected while the screen is
    // below the started state.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Runs on first composition and again whenever identity changes. This call passes no refresh
    // state, unlike the pull-to-refresh call.
    LaunchedEffect(identity) {
        model.refreshProfileUiState()
    }

    val context = LocalContext.current
    // Remembered with no keys, so one IWXAPI is created from the first composition's context and
    // reused for as long as MineScreen stays composed.
    val iwxapi = remember {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background)
    ) {
        val windowInfo = LocalWindowInfo.current
        // Only non-production builds show this strip with the current window container size.
        if (AppHelper.isProduction().not()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = "屏幕尺寸：" + windowInfo.containerSize,
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize14,
                )
            }
        }
        ConfigurationTopBar(
            info = uiState.userInfo,
            onQrClick = onLaunchScan,
            unReadMessageNumber = uiState.unReadMessageNumber,
            onCustomerService = { openCustomerService(iwxapi) },
        )
        val refreshState = rememberUltraSwipeRefreshState()
        // A pull passes refreshState to refreshProfileUiState, so the view model receives the
        // indicator's state. Load-more is disabled and its callback is empty.
        UltraSwipeRefresh(
            refreshState,
            { model.refreshProfileUiState(refreshState) },
            {},
            Modifier.fillMaxSize(),
            refreshEnabled = true,
            loadMoreEnabled = false,
            headerIndicator = {
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            },
        ) {
            // The items appear in a fixed order. Several of them can render nothing (network
            // error, notification, expiry strip, entitlement card, banner) when their data is
            // missing, and they then take up no space.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                item {
                    // The showScan flag is what decides whether the network-unavailable strip
                    // appears.
                    NetworkErrorSection(showScan)
                }
                item {
                    NotificationSection(uiState.notificationData, model)
                }
                item {
                    ExpiredTipsSection(uiState.userInfo)
                }
                item {
                    UserInfoSection(uiState.userInfo)
                }
                item {
                    Spacer(Modifier.height(12.dp))
                }
                item {
                    ConsumeCardSection(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .height(112.dp),
                        uiState.identityAsset,
                    )
                }
                item {
                    AdvertiseBannerSection(uiState.userInfo.adJsonList)
                }
                item {
                    TemplateSection()
                }
                item {
                    // The settings list appears only once an entitlement has loaded, because its
                    // first option needs the teamId. The callback passed as onLaunchScan here
                    // launches the mini program through bindOfficialAccount.
                    uiState.identityAsset?.let {
                        SettingsSection(uiState.userInfo, it, model) {
                            bindOfficialAccount(iwxapi)
                        }
                    }
                }
                item {
                    AppVersionSection(uiState.versionData)
                }
            }
        }
    }
    // The dialogs sit outside the Column so they overlay the page. Each one reads its own flag
    // from uiState and closes by writing that flag back through the view model.
    ForceUpgradeDialog(uiState, model)
    AvailableCampaignsDialog(uiState, model)
    WebsiteClientDialog(uiState, model)
    // A null request hides the dialog. The first lambda clears the request on dismiss, and the
    // trailing lambda sends the confirmed request to WeChat.
    LaunchWechatDialog(
        uiState.showLaunchWechatDialog,
        {
            model.updateUiState {
                copy(showLaunchWechatDialog = null)
            }
        },
    ) { req ->
        iwxapi.sendReq(req)
    }
    WechatNotInstalledDialog(uiState.showWechatNotInstalledDialog) {
        model.updateUiState {
            copy(showWechatNotInstalledDialog = false)
        }
    }
}

/**
 * Shows a warning strip about network unavailability only when show is true. Otherwise it renders
 * nothing.
 */
@Composable
fun NetworkErrorSection(show: Boolean) {
    if (show.not()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .background(Theme.color.secondary)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(R.drawable.ic_warning_v1), null, modifier = Modifier.size(18.dp),
            tint = Theme.color.primary,
        )
        Text(
            "当前网络不可用，请检查您的网络设置",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize12,
        )
    }
}

/**
 * Shows only the first notice in the payload, and only while its noticeStatus is true. Tapping the
 * card reports that notice's number through updateUserActivityStatus. A separate detail button
 * opens the notice's detail URL when one is given.
 */
@Composable
internal fun NotificationSection(payload: ProfileBannerPayload?, model: MineViewModel) {
    if (payload == null || payload.noticeList.isEmpty()) return
    // The isEmpty check above already rules out an empty list, so this line only binds the first
    // notice for the rest of the function.
    val firstOrNull = payload.noticeList.firstOrNull() ?: return
    if (firstOrNull.noticeStatus.not()) return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(87.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(Theme.color.secondary, RoundedCornerShape(12.dp))
            .border(1.dp, Color.White, RoundedCornerShape(12.dp))
            .ofButton {
                // The whole card is one tap target. The close icon has no handler of its own, so a
                // tap on it also reaches this call.
                model.updateUserActivityStatus(firstOrNull.number)
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Image(
            painterResource(R.mipmap.icon_notification_close),
            null,
            modifier = Modifier
                .padding(top = 5.dp, end = 9.dp)
                .size(24.dp)
                .align(Alignment.TopEnd),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Image(
                painterResource(R.mipmap.icon_haoqian_notification),
                null,
                modifier = Modifier.size(38.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = firstOrNull.title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Theme.color.primary,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.fontSize16,
                    )
                    // The detail pill appears only when detail is a non-empty URL. It opens that
                    // URL with the notice title, using the same extras as the ad banner.
                    if (firstOrNull.detail.isNotEmpty()) {
                        Row(
                            modifier = Modifier
                                .padding(end = 24.dp)
                                .size(width = 41.dp, height = 14.dp)
                                .ofButton(Theme.button.primary.copy(RoundedCornerShape(7.dp))) {
                                    startActivityCompat(H5PageActivity::class.java) {
                                        it.putExtra("h5_page_url", firstOrNull.detail)
                                        it.putExtra("h5_page_title", firstOrNull.title)
                                    }
                                }
                                .padding(start = 5.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "详情",
                                color = Color.White,
                                fontWeight = FontWeight.Normal,
                                style = Theme.typography.fontSize10,
                            )
                            Image(
                                painterResource(R.mipmap.icon_next_white),
                                null,
                                modifier = Modifier.size(12.dp),
                            )
                        }
                    }
                }
                Text(
                    text = firstOrNull.content,
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Visible,
                    maxLines = 1,
                    style = Theme.typography.fontSize13,
                )
            }
        }
    }
}

/**
 * Draws a 60dp settings row: icon, a title that fills the spare width, an optional blue subtitle,
 * and a trailing arrow. The whole row is clickable, and the title also serves as the icon's
 * content description.
 */
@Composable
private fun ProfileSettingsOption(
    icon: Painter,
    iconSize: Dp = 24.dp,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .ofButton(onClick = onClick)
            .padding(start = 10.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = icon,
            contentDescription = title,
            modifier = Modifier.size(iconSize),
        )
        Text(
            text = title,
            modifier = Modifier.weight(1F),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize18,
        )
        // The subtitle is hidden when it is null or empty. The isNullOrEmpty contract lets the
        // compiler treat subtitle as a non-null String inside this branch.
        if (subtitle.isNullOrEmpty().not()) {
            Text(
                text = subtitle,
                color = Color(0xFF1677FF),
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16,
            )
        }
        Box(
            modifier = Modifier.size(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painterResource(R.drawable.ic_arrow_white_100_20dp), null, modifier = Modifier.size(20.dp),
                tint = Theme.color.secondaryText,
            )
        }
    }
}

/**
 * Wraps a 28dp icon in a 40dp tap target. When showDot is set, a 10dp primary-colored dot is drawn
 * at the top-end corner.
 */
@Composable
private fun ProfileTopBarIconButton(
    icon: Painter,
    showDot: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .ofButton(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(28.dp),
            tint = Theme.color.primaryText,
        )
        if (showDot) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(3.dp)
                    .size(10.dp)
                    .background(Theme.color.primary, CircleShape)
            )
        }
    }
}

/**
 * Draws the white settings card. Rows are separated by dividers inset to start after the icon
 * column. The official-account row appears only while the account is not bound, and the reset row
 * only in non-production builds.
 */
@Composable
internal fun SettingsSection(
    info: UserInfo,
    entitlement: TeamEntitlement,
    model: MineViewModel,
    onLaunchScan: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
    ) {
        // Opens the expense center for the entitlement's teamId. For a personal entitlement, that
        // value can be null or empty.
        ProfileSettingsOption(
            icon = painterResource(R.drawable.ic_consume_center_v1),
            title = "费用中心",
            onClick = {
                ConsumeActivity.start(entitlement.teamId)
            },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 42.dp), thickness = 0.5.dp, color = Theme.color.line)
        ProfileSettingsOption(
            icon = painterResource(R.drawable.ic_manual_and_video_v1),
            title = "查阅手册",
        ) {
            startActivityCompat(TutorialResourceActivity::class.java)
        }
        HorizontalDivider(modifier = Modifier.padding(start = 42.dp), thickness = 0.5.dp, color = Theme.color.line)
        ProfileSettingsOption(
            icon = painterResource(R.drawable.ic_recommended_v1),
            title = "分享好签",
        ) {
            ShareHaoqianActivity.start(0)
        }
        HorizontalDivider(modifier = Modifier.padding(start = 42.dp), thickness = 0.5.dp, color = Theme.color.line)
        ProfileSettingsOption(
            icon = painterResource(R.drawable.ic_webset_client_v1),
            title = "好签电脑版",
            subtitle = "企业用户首选",
        ) {
            // Raises the flag that MineScreen's WebsiteClientDialog watches. The dialog's own
            // dismissal is expected to clear it.
            model.updateUiState { copy(showWebsiteClientDialog = true) }
        }
        // Compared with true, so a null bindFwh is treated as not bound and the row is shown.
        if (info.bindFwh != true) {
            HorizontalDivider(modifier = Modifier.padding(start = 42.dp), thickness = 0.5.dp, color = Theme.color.line)
            ProfileSettingsOption(
                icon = painterResource(R.drawable.ic_official_account_v1),
                iconSize = 20.dp,
                title = "关注好签服务号",
                subtitle = "收取文件签发通知",
                onClick = onLaunchScan,
            )
        }
        // A debug-only row that asks the view model to reset the real-name status.
        if (AppHelper.isProduction().not()) {
            HorizontalDivider(modifier = Modifier.padding(start = 42.dp), thickness = 0.5.dp, color = Theme.color.line)
            ProfileSettingsOption(
                icon = painterResource(R.drawable.ic_revoke_sign_v1),
                title = "重置实名认证状态",
                subtitle = "测试",
                onClick = {
                    model.resetRealNameStatus()
                },
            )
        }
    }
}

/**
 * Draws a centred icon and label. The caller supplies the click and sizing through modifier.
 */
@Composable
private fun TemplateButton(
    modifier: Modifier = Modifier,
    icon: Painter,
    title: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = icon,
            contentDescription = title,
            modifier = Modifier.size(32.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = title,
            color = Color(0xFF212121),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize18,
        )
    }
}

/**
 * Draws a two-button card, split evenly by weight, that leads to the sign-and-seal screen and the
 * template manager.
 */
@Composable
internal fun TemplateSection() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TemplateButton(
            modifier = Modifier
                .fillMaxHeight()
                .weight(weight = 1f)
                .ofButton {
                    startActivityCompat(SignSealActivity::class.java)
                },
            icon = painterResource(R.mipmap.icon_right_signs_and_seals),
            title = "签名和印章",
        )
        VerticalDivider(
            modifier = Modifier.padding(vertical = 17.5.dp),
            thickness = 1.dp,
            color = Theme.color.border,
        )
        TemplateButton(
            modifier = Modifier
                .fillMaxHeight()
                .weight(weight = 1f)
                .ofButton {
                    // Opens the template manager with a TemplateManager navigation key rather than
                    // a plain activity start.
                    TemplateManagerActivity.start(TemplateNavKey.TemplateManager())
                },
            icon = painterResource(R.mipmap.icon_right_templates),
            title = "模版管理",
        )
    }
}

/**
 * Draws the user's row: avatar, nickname, real-name and VIP badges, and a number with a copy link.
 * Tapping anywhere except the copy link opens UserInfoActivity.
 */
@Composable
internal fun UserInfoSection(info: UserInfo) {
    val context = LocalContext.current

    // This is the same later-of-two expiry calculation as in ExpiredTipsSection, so the VIP badge
    // and the renewal strip rely on the same timestamp.
    val personExpire =
        maxOf(info.personalExpireTime ?: 0L, info.realPersonalExpireTime ?: 0L)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(74.dp)
            .ofButton {
                startActivityCompat(UserInfoActivity::class.java)
            }
            .padding(start = 16.dp, end = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Coil shows the default avatar while loading, on error, and when headImageUrl is null.
        // Once loaded, the image fades in with a crossfade.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(info.headImageUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape),
            placeholder = painterResource(R.mipmap.img_avatar_default),
            error = painterResource(R.mipmap.img_avatar_default),
            fallback = painterResource(R.mipmap.img_avatar_default),
        )
        Spacer(Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = info.nickName ?: "",
                    modifier = Modifier.weight(1F, fill = false),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize18,
                )
                // The real-name badge shows only when personRealNameStatus equals 4.
                if (info.personRealNameStatus == 4) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_identity_real_name_flag),
                        contentDescription = null,
                        modifier = Modifier.size(width = 57.dp, height = 24.dp),
                    )
                }
                // The VIP icon shows while the combined personal expiry is not past according to
                // Long.isExpired.
                if (personExpire.isExpired.not()) {
                    Image(
                        painterResource(R.mipmap.icon_vip_status), null,
                        modifier = Modifier.size(width = 17.dp, height = 17.dp),
                    )
                }
            }
            // A personal identity shows the user's own number. A team identity shows
            // personTeamHaoqianNo from the current team identity, and a missing value on either
            // path becomes an empty string.
            val haoqianNo = (if (IdentityManager.isPersonalIdentity()) {
                info.haoqianNo
            } else {
                IdentityManager.getTeamIdentityOrNull()?.personTeamHaoqianNo
            }) ?: ""
            val text = buildAnnotatedString {
                // An empty number is displayed as "-". The copy action below still uses the
                // haoqianNo value itself.
                append("好签号: " + (if (haoqianNo.isEmpty()) "-" else haoqianNo) + " ")
                // Only the "[复制]" span is clickable. It copies the number to the clipboard and
                // shows a success toast, apart from the row's own tap handler.
                withLink(
                    LinkAnnotation.Clickable(
                        "haoqianNo",
                        TextLinkStyles(style = SpanStyle(color = Theme.color.primary)),
                    ) {
                        ClipboardUtils.copyText(haoqianNo)
                        TipsToast.success.show("已复制好签号到粘贴板")
                    }
                ) {
                    append("[复制]")
                }
            }
            Text(
                text = text,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                style = Theme.typography.fontSize16,
            )
        }
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painterResource(R.drawable.ic_arrow_white_100_20dp), null, modifier = Modifier.size(28.dp),
                tint = Theme.color.secondaryText,
            )
        }
    }
}
