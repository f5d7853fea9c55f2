/*
 * Builds the Compose screen where a sign flow's receivers are set: a two-page pager switches
 * between a WeChat pane with a signer count and a pane listing signer steps.
 * SignFlowSignerSettingsScreen reads everything from SignFlowSignerSettingsUiState and writes back
 * only through viewModel.updateUiState and viewModel callbacks, so receiveType decides which page
 * shows. The specified-signer pane turns each step of flowSignerList into a TimelineStepItem
 * through renderStepItem, with an add-operator row between steps. The item composables each render
 * one contact tile, and the back gesture and bottom button both end in onBackNavigation.
 */
package com.nj.wellsign.features.signflow.signer.settings

import android.text.TextUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.FlowReceiveType
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import com.nj.wellsign.features.signflow.isOperatorLevel

@Composable
fun SignFlowSignerSettingsScreen(
    uiState: SignFlowSignerSettingsUiState,
    viewModel: SignFlowSignerSettingsViewModel,
    onBackNavigation: () -> Unit
) {

    // System back calls the same callback that is passed to the top bar and to the bottom button.
    BackHandler {
        onBackNavigation()
    }
    // Tab order matters: index 0 must stay the WeChat tab, because selectedPage and the tab click
    // handler both map page 0 to FlowReceiveType.WECHAT and any other page to the specified-signer
    // pane.
    val tabList = listOf(
        "微信",
        "指定签署人"
    )
    // Every receive type other than WECHAT lands on page 1, so WECHAT gives 0 and ALL gives 1.
    val selectedPage = if (uiState.receiveType == FlowReceiveType.WECHAT) 0 else 1
    // initialPage is read only when the pager state is first created; later receiveType changes
    // reach the pager through the LaunchedEffect below. pageCount follows tabList.size, which is
    // 2.
    val pagerState = rememberPagerState(
        initialPage = selectedPage,
        pageCount = { tabList.size }
    )
    // Scope tied to this composable, used to start pager animations from the tab click callback,
    // which is not itself a coroutine.
    val coroutineScope = rememberCoroutineScope()

    // Keep the pager in sync when the receive type changes
    LaunchedEffect(uiState.receiveType) {
        // Skips the animation when the pager already shows the target page, as right after
        // creation, where initialPage equals selectedPage.
        if (selectedPage != pagerState.currentPage) {
            coroutineScope.launch {
                pagerState.animateScrollToPage(selectedPage)
            }
        }
    }

    Scaffold(
        topBar = {
            SimpleTopbar(
                "签署人与流程",
                onBackNavigation
            )
        },
        bottomBar = {
            SignFlowSignerSettingsBottomBar(
                forFlowTemplate = uiState.isForFlowTemplate,
                onClick = onBackNavigation
            )
        },
        containerColor = Color.White,
        contentColor = Color.Transparent
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Theme.color.background)
        ) {

            // For flow templates the tab row is hidden, and because user scrolling is disabled on
            // the pager, the page stays whatever receiveType selected.
            if (!uiState.isForFlowTemplate) {
                SlideTabRow(
                    Modifier
                        .fillMaxWidth()
                        .height(78.dp)
                        .background(Color.White)
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    tabList,
                    pagerState.currentPage
                ) { page ->
                    viewModel.updateUiState {
                        // Page 1 always writes ALL, so clicking the second tab replaces any other
                        // non-WECHAT receive type that already showed page 1.
                        copy(
                            receiveType = if (page == 0) {
                                FlowReceiveType.WECHAT
                            } else {
                                FlowReceiveType.ALL
                            }
                        )
                    }
                    // The state update and the scroll are both requested here; the LaunchedEffect
                    // keyed on receiveType also sees the new value and scrolls only if currentPage
                    // still differs.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(page)
                    }
                }
            }

            // With userScrollEnabled false, swipes never change the page; only the tab row and the
            // receiveType effect move it. weight(1f) gives the pager the height left under the tab
            // row.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false
            ) { page ->
                if (page == 0) {
                    // The WeChat pane receives only uiState, so count edits go to
                    // uiState.wechatSignerCountState directly rather than through the view model.
                    WechatSignerSettingsPane(uiState = uiState)
                } else {
                    SpecifiedSignerSettingsPane(
                        uiState = uiState,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

/**
 * Horizontal row for one operator contact: an avatar with an overlapping delete icon, then the
 * name with a highlighted suffix and an optional team line. The whole row triggers onClick, while
 * the delete icon has its own ofButton handler calling onDelete.
 */
@Composable
internal fun SignFlowOperatorItem(
    contact: Contact,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    val context = LocalContext.current
    val appTheme = Theme.button
    Row(
        modifier = Modifier
            .ofButton(
                variant = appTheme.transparent,
                onClick = onClick
            )
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier
                .size(40.dp)
        ) {
            // Coil shows the default avatar while loading (placeholder), when the load fails
            // (error) and when signerAvatar is null (fallback).
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest
                        .Builder(context)
                        .data(contact.signerAvatar)
                        .crossfade(true)
                        .build(),
                    error = painterResource(R.mipmap.img_avatar_default),
                    fallback = painterResource(R.mipmap.img_avatar_default),
                    placeholder = painterResource(R.mipmap.img_avatar_default)
                ),
                contentDescription = "经办人头像",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
            // The 22dp icon sits at the avatar box's top end and is shifted 4dp right and 4dp up,
            // so it overhangs the corner of the 40dp circle.
            Icon(
                painter = painterResource(R.drawable.ic_delete_v4),
                contentDescription = "编辑经办人",
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.TopEnd)
                    .offset(4.dp, (-4).dp)
                    .ofButton(onClick = onDelete),
                tint = Color.Unspecified
            )
        }
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = buildAnnotatedString {
                    // A null nickname becomes empty text, leaving only the suffix visible.
                    append(contact.nickNameCompat ?: "")
                    withStyle(SpanStyle(color = Theme.color.primary)) {
                        append("(经办人)")
                    }
                },
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize16
            )
            Spacer(modifier = Modifier.weight(1f))
            // The team line is omitted for a null or empty teamName; otherwise it is prefixed with
            // "@", for example "@Sales".
            if (!contact.teamName.isNullOrEmpty()) {
                Text(
                    text = "@${contact.teamName}",
                    color = Color(0xFFFF6500),
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize13
                )
            }
        }
    }
}

/**
 * Vertical tile for one signer: avatar with delete icon, name, and one optional subtitle line
 * below. The tile's onClick and the icon's onDelete are separate handlers.
 */
@Composable
internal fun SignFlowSignerItem(
    contact: Contact,
    onDelete: () -> Unit,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val appTheme = Theme.button
    Column(
        modifier = Modifier
            .ofButton(
                variant = appTheme.transparent,
                debounceMillis = if (contact.flowSignerType == FlowSignerType.WECHAT_FRIEND) 500L else 0L,
                onClick = onClick
            )
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .size(40.dp)
        ) {
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest
                        .Builder(context)
                        .data(contact.signerAvatar)
                        .crossfade(true)
                        .build(),
                    error = painterResource(R.mipmap.img_avatar_default),
                    fallback = painterResource(R.mipmap.img_avatar_default),
                    placeholder = painterResource(R.mipmap.img_avatar_default)
                ),
                contentDescription = "签署人头像",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
            Icon(
                painter = painterResource(R.drawable.ic_delete_v4),
                contentDescription = "编辑签署人",
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.TopEnd)
                    .offset(4.dp, (-4).dp)
                    .ofButton(onClick = onDelete),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // Both text lines under the avatar are capped at 64dp and cut with an ellipsis, so a long
        // name cannot widen the tile beyond that.
        Text(
            text = contact.nickNameCompat ?: "",
            modifier = Modifier
                .widthIn(max = 64.dp),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize16
        )
        // The team name wins over the signer count: a WECHAT_FRIEND contact with a team shows
        // "@team", and only without one shows its count, so a wechatSignerCount of 3 gives "3人".
        // Other types without a team show no subtitle.
        if (!contact.teamName.isNullOrEmpty()) {
            Text(
                text = "@${contact.teamName}",
                modifier = Modifier
                    .widthIn(max = 64.dp),
                color = Color(0xFFFF6500),
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize13
            )
        } else if(contact.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
            Text(
                text = "${contact.wechatSignerCount}人",
                modifier = Modifier
                    .widthIn(max = 64.dp),
                color = Theme.color.primary,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize13
            )
        }
    }
}

/**
 * Fixed tile with an icon and label that uses the same 40dp image, 4dp gap and 6dp padding as
 * SignFlowSignerItem; every tap goes to onClick.
 */
@Composable
internal fun SignFlowSignerSelectionButton(onClick: () -> Unit) {
    // clip is applied before ofButton, so anything ofButton draws is confined to the 2dp rounded
    // corners.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .ofButton(
                variant = Theme.button.transparent,
                onClick = onClick
            )
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_flow_signer_settings),
            contentDescription = "选择签署人",
            modifier = Modifier
                .size(40.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "签署人...",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
    }
}

/**
 * Single full-width button whose label depends on forFlowTemplate; both labels call the same
 * onClick.
 */
@Composable
private fun SignFlowSignerSettingsBottomBar(
    forFlowTemplate: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                drawContent()
                drawLine(
                    color = Color(0x26000000),
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(
                horizontal = 24.dp,
                vertical = 8.dp
            )
            .height(56.dp)
            .ofButton(
                variant = Theme.button.primary,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (forFlowTemplate) "保存" else "完成",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }
}

/**
 * Lists the flow's steps as timeline cards in a lazy column and then composes
 * WechatSignerCountWindow with the same state and view model.
 */
@Composable
internal fun SpecifiedSignerSettingsPane(
    uiState: SignFlowSignerSettingsUiState,
    viewModel: SignFlowSignerSettingsViewModel
) {
    val flowSignerList = uiState.flowSignerList

    // Alignment End matters for the add-operator rows: timeline cards fill the width, but those
    // rows wrap their content and so sit at the right edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.End
    ) {
        // Each element of flowSignerList is one step holding a list of signers. The step index
        // drives the timeline badge, and the step's row ends with the add-signer button.
        flowSignerList.forEachIndexed { index, list ->
            item {
                renderStepItem(
                    signers = list,
                    index = index,
                    steps = flowSignerList,
                    viewModel = viewModel
                )
            }
        }
    }
    // Composed after the list in the same parent, so it is emitted after the LazyColumn.
    WechatSignerCountWindow(
        uiState,
        viewModel
    )
}

/**
 * One bordered card row per step, with a leading badge and connector dots that depend on index and
 * count, followed by content. Steps before current, and isLast steps, get a checkmark; the step
 * equal to current gets a filled badge; later steps get a neutral numbered badge. With count of 1
 * there is neither badge nor connector.
 */
@Composable
fun TimelineStepItem(
    index: Int,
    count: Int,
    current: Int = -1,
    lineHeight: Dp = 112.dp,
    padding: PaddingValues = PaddingValues(8.dp),
    lineColor: Color = Palette.lineColor,
    dotColor: Color = Palette.lineColor,
    dotSize: Dp = 24.dp,
    lineWidth: Dp = 8.dp,
    isLast: Boolean = false,
    content: @Composable () -> Unit,
) {
    // heightIn lets tall content grow the card while keeping short steps at least lineHeight high;
    // the connectors use size.height, so they follow the actual height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = lineHeight)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .border(1.dp, lineColor, RoundedCornerShape(8.dp))
            .drawWithContent {
                drawContent()
                if (count > 1) {
                    // Connector to the previous step
                    if (index > 0) {
                        // x = 18dp is the badge centre with the default 8dp padding and 20dp badge
                        // (8 + 10). The top dot sits at y = dotSize / 2 = 12dp with radius
                        // lineWidth / 2 = 4dp, and the line runs from the card's top edge down to
                        // it.
                        drawCircle(
                            color = dotColor,
                            radius = (lineWidth / 2).toPx(),
                            center = Offset(18.dp.toPx(), (dotSize / 2).toPx())
                        )
                        drawLine(
                            color = dotColor,
                            start = Offset(18.dp.toPx(), 0f),
                            end = Offset(18.dp.toPx(), (dotSize / 2).toPx()),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                    // Connector to the next step
                    if (index < count - 1) {
                        drawCircle(
                            color = dotColor,
                            radius = (lineWidth / 2).toPx(),
                            center = Offset(18.dp.toPx(), size.height - (dotSize / 2).toPx())
                        )
                        // The line ends at size.height + 56dp, below the card; that matches the
                        // add-operator row drawn after every non-last step (40dp high plus 16dp
                        // bottom padding), so the line crosses it to the next card.
                        // drawWithContent does not clip, so drawing past the bounds shows.
                        drawLine(
                            color = dotColor,
                            start = Offset(18.dp.toPx(), size.height - (dotSize / 2).toPx()),
                            end = Offset(18.dp.toPx(), size.height + 56.dp.toPx()),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                }
            }
            .padding(padding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // Single-step flows get only the content, with no badge.
        if (count > 1) {
            // With the defaults current = -1 and isLast = false, as renderStepItem passes, every
            // index is above current, so this branch draws nothing and the check below draws the
            // neutral badge: index 0 shows "1". With current = 2, indexes 0 and 1 get checkmarks,
            // 2 the filled "3" and 3 the neutral "4".
            if (index >= current && !isLast) {
                if (index == current) {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(
                                color = Theme.color.primary,
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = (index + 1).toString(),
                            color = Color.White,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize14
                        )
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .background(
                            color = Theme.color.background,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_checkmark_v3),
                        contentDescription = "已签署",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Black
                    )
                }
            }
            // This check is separate from the branch above and skips isLast steps, so an isLast
            // step after current shows only the checkmark.
            if (index > current && !isLast) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .background(
                            color = Theme.color.background,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = (index + 1).toString(),
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize14
                    )
                }
            }
        }
        // Content always follows the badge in the 8dp-spaced row, whether or not a badge was
        // drawn.
        content()
    }
}

/**
 * Static WeChat friend header plus a count row whose value lives in
 * uiState.wechatSignerCountState, edited by WechatSignerCounter within 1 and maxNumber. A
 * keyboard-keyed effect clears focus and repairs invalid text.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun WechatSignerSettingsPane(
    uiState: SignFlowSignerSettingsUiState
) {
    val wechatSignerCountState = uiState.wechatSignerCountState
    val maxBoxNumber = uiState.maxBoxNumber

    // A null or non-positive maxBoxNumber falls back to 500: null gives 500, 0 gives 500, 20 gives
    // 20.
    val maxNumber = maxBoxNumber?.takeIf { it > 0 } ?: 500

    val focusManager = LocalFocusManager.current
    // isImeVisible is experimental, hence the OptIn; its value keys the effect below.
    val imeVisible = WindowInsets.isImeVisible

    // When the keyboard closes, drop focus and reset an empty or non-numeric count
    LaunchedEffect(imeVisible) {
        if (!imeVisible) {
            focusManager.clearFocus(true)
        }
        // This check runs on first composition and on every keyboard change, not only when it
        // hides. Empty text or text with a non-digit such as "1a" becomes "1"; digit strings such
        // as "0" or "900" are left unchanged here whatever maxNumber is.
        if (wechatSignerCountState.text.isEmpty() || !TextUtils.isDigitsOnly(wechatSignerCountState.text)) {
            wechatSignerCountState.setTextAndPlaceCursorAtEnd(1.toString())
        }
    }

    Column(
        modifier = Modifier
            .background(Color.White)
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_sign_flow_wechat_avatar),
                contentDescription = "微信头像",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(vertical = 4.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "微信好友",
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17
                )
                Text(
                    text = "分享签字链接签字码给微信好友签字",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
        }

        // The 60dp start inset equals the header's 12dp padding plus the 40dp avatar plus the 8dp
        // gap, lining the divider and the count row up with the header text.
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 60.dp, end = 16.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 60.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "人数：",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16
            )
            // minValue 1 matches the "1" written by the reset effect above.
            WechatSignerCounter(
                textFieldState = wechatSignerCountState,
                minValue = 1,
                maxValue = maxNumber,
                width = 64.dp
            )

        }
    }
}

/**
 * Emits one list item: a TimelineStepItem for the step, then, for every step but the last, an
 * add-operator row. steps is typed List<*> because only its size is read, as the timeline count.
 */
@Composable
internal fun LazyItemScope.renderStepItem(
    signers: List<Contact>,
    index: Int,
    steps: List<*>,
    viewModel: SignFlowSignerSettingsViewModel,
) {
    // Only a step with exactly one signer can take the operator layout; any other size uses the
    // regular signer layout.
    val isOperatorLevelStep = signers.size == 1 && signers.isOperatorLevel()
    if (isOperatorLevelStep) {
        // Operator steps use a 68dp minimum height instead of the default 112dp.
        TimelineStepItem(
            index,
            steps.size,
            lineHeight = 68.dp,
        ) {
            renderOperatorItem(
                operators = signers,
                viewModel = viewModel,
                index = index,
            )
        }
    } else {
        TimelineStepItem(
            index,
            steps.size,
        ) {
            renderStepContent(
                signers = signers,
                viewModel = viewModel,
                index = index,
            )
        }
    }
    // Entry for adding an operator after every step but the last
    if (steps.size > 1 && index < steps.size - 1) {
        val transparent = Theme.button.transparent
        // Keyed on viewModel and index, remember keeps the same lambda instance across
        // recompositions, so ofButton receives an unchanged onClick until either key changes; it
        // passes the step index and false to onOperatorSelection.
        val onAddOperator = remember(viewModel, index) { { viewModel.onOperatorSelection(index, false) } }
        Row(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .height(40.dp)
                .padding(horizontal = 8.dp)
                .clip(RoundedCornerShape(6.dp))
                .ofButton(transparent, onClick = onAddOperator),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_add_contact_v1),
                contentDescription = "添加经办人",
                modifier = Modifier.size(22.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = "添加经办人",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16,
            )
        }
    }
}
