/*
 * Builds the file list screen: a top bar, a network warning, a four-tab row with a sliding
 * underline and badges, and a horizontal pager that holds one list page per tab. The selected tab
 * is a saved index that is kept in step with the pager from both sides. Tapping a tab sets the
 * index at once and then animates the pager, while a finished swipe writes the settled page back
 * into the index. The view model supplies the list state, badge counts and loading flag, and it
 * reloads whenever the account identity changes. The list-or-card layout of the finished tab is
 * read from shared preferences once and written back on each toggle.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.R
import com.nj.wellsign.core.component.LoadingDialog
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.mine.NetworkErrorSection
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The draft page, the finished page and the ExportComposable at the end share one export view
 * model, so an export started from either page is shown by that single composable.
 */
@Suppress("TrailingLambda")
@Composable
fun FilesScreen(
    identity: AccountIdentity?,
    model: FilesViewModel = viewModel(),
    networkOk: Boolean,
    identitySelector: @Composable (RowScope.() -> Unit),
) {
    val viewState by model.uiState.collectAsStateWithLifecycle()
    val loadingState by model.loadingState.collectAsStateWithLifecycle()
    LoadingDialog(loadingState)

    // Keyed on identity, so switching account runs the load again; a null identity is passed on as
    // it is.
    LaunchedEffect(identity) { model.initFileListUiState(identity) }
    val exportModel: ExportViewModel = viewModel()
    val coroutineScope = rememberCoroutineScope()
    // Keeps the chosen tab across configuration changes, starting at 0, the draft box.
    var selectedTabIndex by rememberSaveable { mutableIntStateOf(0) }
    // Built once when the screen enters composition: the stored show type is used if the key
    // exists, otherwise 0, and FinishedTabMode.ofShowType maps that number to a mode.
    val finishedGridStyle = remember {
        val preferences = AppHelper.createSharedPreferences()
        val showType = if (preferences.contains("finish_sign_show_type")) preferences.all["finish_sign_show_type"] as Int? else null
        mutableStateOf(FinishedTabMode.ofShowType(showType ?: 0))
    }
    // This order fixes the page indices 0 to 3 that the pager's when and the top bar's index
    // checks rely on.
    val tabs = remember { listOf(FileType.DraftBox, FileType.OthersSign, FileType.SelfSign, FileType.Finished) }
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // Only the settled page is copied, so the index changes once a swipe ends rather than during
    // the drag; after a tab tap the index is already set, and this write repeats the same value.
    LaunchedEffect(pagerState.settledPage) { selectedTabIndex = pagerState.settledPage }
    val finishedGridStyleCopy by finishedGridStyle

    Column(Modifier.fillMaxSize().background(Color.White)) {
        // The last argument updates the in-memory mode, which recomposes the finished page, and
        // also stores its showType under the key read above, so the choice is still there next
        // time the screen opens.
        ConfigurationTopBar(
            selectedTabIndex,
            finishedGridStyleCopy,
            identitySelector,
            { finishedGridStyle.value = it; writeSharedPreferences { putInt("finish_sign_show_type", finishedGridStyle.value.showType) } },
        )

        // Shown only while networkOk is false.
        NetworkErrorSection(!networkOk)

        // Tapping a tab goes through onTabFocusRequest, which sets the index before the pager
        // animation starts, so the underline starts moving right away.
        SlidingIndicatorTabRow(
            tabs,
            selectedTabIndex,
            { coroutineScope.onTabFocusRequest(pagerState, { selectedTabIndex = it }, it) },
            viewState.othersSignBadge,
            viewState.selfSignBadge,
        )

        // With four pages, a beyondViewportPageCount of 3 keeps every page in composition while
        // any one of them is shown.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
            beyondViewportPageCount = 3,
            verticalAlignment = Alignment.Top,
        ) { page ->
            when (page) {
                // Each page gets a callback that focuses its own tab by index; the draft and
                // finished pages also get the shared export model, and the finished page gets the
                // current list-or-card mode.
                0 -> DraftBoxFilesScreen(FileType.DraftBox, viewState, model, { coroutineScope.onTabFocusRequest(pagerState, { selectedTabIndex = it }, 0) }, exportModel)
                1 -> OthersSignFilesScreen(FileType.OthersSign, viewState, model, { coroutineScope.onTabFocusRequest(pagerState, { selectedTabIndex = it }, 1) })
                2 -> SelfSignFilesScreen(FileType.SelfSign, viewState, model, { coroutineScope.onTabFocusRequest(pagerState, { selectedTabIndex = it }, 2) })
                3 -> FinishedFilesScreen(FileType.Finished, viewState, model, finishedGridStyleCopy, exportModel, { coroutineScope.onTabFocusRequest(pagerState, { selectedTabIndex = it }, 3) })
            }
        }
    }
    // Placed after the column and outside the pager, so it belongs to no single page.
    OpenSignGridFileDeniedDialog(viewState, model)
    ExportComposable(exportModel) {}
}

/**
 * The index callback runs first and synchronously, then animateScrollToPage suspends until the
 * pager reaches the page; a later tap launches another coroutine whose scroll takes over the
 * pager.
 */
private fun CoroutineScope.onTabFocusRequest(state: PagerState, onFocusRequest: (Int) -> Unit, index: Int) = launch {
    onFocusRequest(index)
    state.animateScrollToPage(index)
}

/**
 * Search shows on every tab, the list/card toggle only on the finished tab (index 3), and the
 * selection-mode button only on the draft (0) and finished (3) tabs.
 */
@Composable
private fun ConfigurationTopBar(
    index: Int,
    style: FinishedTabMode,
    identitySelector: @Composable (RowScope.() -> Unit),
    collectionStyleUpdate: (FinishedTabMode) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(44.dp)
            .padding(horizontal = 12.dp),
        Arrangement.spacedBy(16.dp),
        Alignment.CenterVertically,
    ) {
        identitySelector()

        TopBarIconButton(painterResource(R.drawable.icon_title_bar_searching)) { FilesSearchActivity.start() }
        if (index == 3) {
            // The icon reflects the current mode; a tap turns List into Card and any other mode
            // into List.
            TopBarIconButton(painterResource(style.painterResource)) { collectionStyleUpdate(if (style is FinishedTabMode.List) FinishedTabMode.Card else FinishedTabMode.List) }
        }
        if (index == 0 || index == 3) {
            TopBarIconButton(painterResource(R.mipmap.icon_toggle_selectable_mode)) {
                when (index) {
                    // The finished selection screen is passed the current mode; the draft one
                    // takes no arguments.
                    0 -> DraftFileSelectionActivity.start()
                    else -> FinishedFileSelectionActivity.start(style)
                }
            }
        }
    }
}

@Composable
private fun TopBarIconButton(imageVector: Painter, onClick: () -> Unit) {
    // A 40 dp touch target around a 28 dp icon; the image has no content description.
    Box(Modifier.size(40.dp).ofButton(onClick = onClick), Alignment.Center) {
        Image(imageVector, null, modifier = Modifier.size(28.dp))
    }
}

/**
 * Places tab labels at their measured text widths and moves a 3 dp underline under the selected
 * one, animating both its start and its width.
 */
@Composable
fun SlidingIndicatorTabRow(
    tabs: List<FileType>,
    selectedTabIndex: Int,
    onTabSelect: (Int) -> Unit,
    othersSignBadge: Int,
    selfSignBadge: Int,
) {
    val screenWidth = LocalWindowInfo.current.containerDpSize.width
    val tabTextMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val fontSize = Theme.typography.fontSize18
    val horizontalPadding = 32.dp
    // Widths are measured in pixels with the 18 sp style and turned into dp; they are measured
    // again only when the tab list or the density changes.
    val tabTextMeasureResults = remember(tabs, density) {
        tabs.map { with(density) { tabTextMeasurer.measure(AnnotatedString(it.tabText), fontSize).size.width.toDp() } }
    }
    // Space left between the four tabs once the padding and the text widths are taken off
    val tabGap = remember(tabTextMeasureResults) {
        (screenWidth - horizontalPadding * 2 - tabTextMeasureResults.fold(0.dp) { total, width -> total + width }) / 3
    }
    // Offsets are running sums: each tab starts where the previous one ended, plus one gap.
    // Example: widths 40, 48, 48, 40 dp on a 360 dp window leave (360 - 64 - 176) / 3 = 40 dp
    // gaps, which gives starts of 0, 80, 168 and 256 dp. While the gap is not negative, these
    // match where the SpaceBetween row below places the boxes.
    val tabOffset = remember(tabTextMeasureResults, tabGap) {
        var startX = 0.dp
        tabTextMeasureResults.map { width -> startX.also { startX += width + tabGap } }
    }
    // An empty tab list gives a zero-width underline; otherwise selectedTabIndex must be a valid
    // index into tabs.
    val tabWidth = remember(tabTextMeasureResults, selectedTabIndex) {
        if (tabTextMeasureResults.isEmpty()) 0.dp else tabTextMeasureResults[selectedTabIndex].coerceAtLeast(0.dp)
    }
    val indicatorOffsetEnd = remember(selectedTabIndex, tabOffset, tabTextMeasureResults) {
        if (tabOffset.isEmpty()) 0.dp else tabOffset[selectedTabIndex]
    }

    // These control points give a symmetric ease-in-out curve; both animations share it and the
    // 300 ms duration, so the underline's two edges move together.
    val cubicBezierEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
    val animateDpStart by animateDpAsState(indicatorOffsetEnd, tween(300, easing = cubicBezierEasing), label = "indicatorLeft")
    val animateDpWidth by animateDpAsState(tabWidth, tween(300, easing = cubicBezierEasing), label = "indicatorWidth")

    Column(
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = horizontalPadding),
    ) {
        Row(Modifier.fillMaxWidth().weight(1f), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            for (index in tabs.indices) {
                val tab = tabs[index]
                val selected = index == selectedTabIndex
                // Each box is exactly as wide as its text and shows no ripple, so the tap area is
                // the label itself and the row's SpaceBetween supplies the gaps.
                Box(
                    Modifier
                        .width(tabTextMeasureResults[index])
                        .height(25.dp)
                        .clickable(interactionSource = null, indication = null) { onTabSelect(index) },
                    Alignment.Center,
                ) {
                    Box {
                        Text(
                            tab.tabText,
                            color = if (selected) Theme.color.primary else Theme.color.primaryText,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                            style = fontSize, lineHeight = 25.sp,
                            softWrap = false, maxLines = 1,
                        )
                        // Only the two signing tabs carry badges; any other tab maps to 0 and
                        // shows none.
                        val badgeCount = when (tab) {
                            is FileType.OthersSign -> othersSignBadge
                            is FileType.SelfSign -> selfSignBadge
                            else -> 0
                        }
                        if (badgeCount > 0) {
                            // Pinned to the label's top end, then moved 10 dp right and 5 dp up so
                            // it sits beyond the text corner.
                            TabBadge(badgeCount, Modifier.align(Alignment.TopEnd).offset(10.dp, (-5).dp))
                        }
                    }
                }
            }
        }

        // Drawn below the row; the offset moves it from the column's padded start by the animated
        // start value.
        Box(
            Modifier
                .offset(animateDpStart)
                .width(animateDpWidth)
                .height(3.dp)
                .background(Theme.color.primary),
        )
    }
}

@Composable
private fun TabBadge(count: Int, modifier: Modifier = Modifier) {
    // Caps the label: a count of 7 shows as 7, and 150 shows as 99+.
    val textShow = if (count > 99) "99+" else count.toString()
    Badge(modifier, containerColor = Color(0xFFF34D55), contentColor = Color.White) {
        Text(textShow, Modifier.padding(bottom = 1.dp), color = Color.White, fontWeight = FontWeight.Bold, style = Theme.typography.fontSize10, lineHeight = 10.sp)
    }
}
