/*
 * Draws horizontal tab rows on top of the Material 3 PrimaryTabRow, in two looks: a "slide" style
 * whose shadowed, padded indicator fills the selected tab behind its label, and an underline style
 * with a short bar under the label. The functions hold no selection state. The caller passes
 * selectedTabIndex, receives the tapped position through onTabSelection and must pass the new
 * index back for the highlight to move. Colours, shapes, sizes and text styles come from the
 * params objects, with defaults from CoreTabRowDefaults, and the row's own divider is always left
 * empty.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Slide-style row for plain string labels, where each string becomes one tab in list order. With
 * an empty list the row gets no tabs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SlideTabRow(
    modifier: Modifier,
    tabs: List<String>,
    selectedTabIndex: Int,
    params: SlideTabRowParams = CoreTabRowDefaults.slideTabRowParams,
    onTabSelection: (index: Int) -> Unit
) {

    // The content colour equals the background colour, so label text is only visible in another
    // colour when the select and unselect styles set one.
    PrimaryTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = params.backgroundColor,
        contentColor = params.backgroundColor,
        indicator = {
            Box(
                Modifier
                    .zIndex(-1f)
                    .tabIndicatorOffset(selectedTabIndex, matchContentSize = false)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // Dp.Unspecified leaves the width open, so the indicator takes the tab's full
                // width from fillMaxWidth minus indicatorPaddingValues. The shadow comes after the
                // padding, so it follows the inset shape. zIndex(-1f) on the surrounding Box draws
                // the indicator behind the label.
                TabRowDefaults.PrimaryIndicator(
                    Modifier
                        .fillMaxWidth()
                        .padding(params.indicatorPaddingValues)
                        .shadow(4.dp, params.indicatorShape),
                    Dp.Unspecified,
                    params.indicatorHeight,
                    params.indicatorColor, params.indicatorShape
                )
            }
        },
        divider = {}
    ) {
        // Tabs are laid out in list order, so the index passed to onTabSelection is the tab's
        // position in the list.
        tabs.forEachIndexed { index, tab ->
            val onClickTab = remember(onTabSelection,index) { { onTabSelection(index) } }
            // fillMaxWidth together with maxLines = 1 and ellipsis makes a long label shorten with
            // "…" instead of wrapping or widening the tab.
            Tab(
                                selected = selectedTabIndex == index,
                                onClick = onClickTab,
                modifier = Modifier.fillMaxWidth(),
                text = {
                    val textStyle = if(selectedTabIndex == index)params.selectTextStyle else params.unselectTextStyle
                    Text(
                        text = tab,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                }
                            )
        }
    }
}

/**
 * Underline-style row. The indicator has the fixed width indicatorWidth instead of filling the
 * tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UnderLineTabRow(
    modifier: Modifier,
    tabs: List<String>,
    selectedTabIndex: Int,
    params: UnderLineTabRowParams = CoreTabRowDefaults.underLineTabRowParams,
    onTabSelection: (index: Int) -> Unit
) {

    // The indicator colour is Theme.color.primary, so params.indicatorColor is not read here.
    PrimaryTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = params.backgroundColor,
        contentColor = params.backgroundColor,
        indicator = {
            val indicatorModifier = Modifier
                .tabIndicatorOffset(selectedTabIndex)
                .padding(bottom = params.indicatorHeight / 2)
            TabRowDefaults.PrimaryIndicator(indicatorModifier,
                params.indicatorWidth, params.indicatorHeight,
                Theme.color.primary, params.indicatorShape)
        },
        divider = {}
    ) {
        // Each tab uses the same ordering and cached click lambda as the string slide row.
        tabs.forEachIndexed { index, tab ->
            val onClickTab = remember(onTabSelection,index) { { onTabSelection(index) } }
            // This tab has no width or line limits, so a long label keeps its full text.
            Tab(
                                selected = selectedTabIndex == index,
                                onClick = onClickTab,
                text = {
                    Text(
                        text = tab,
                        style = if (selectedTabIndex == index) params.selectTextStyle else params.unselectTextStyle
                    )
                }
            )
        }
    }
}

/**
 * Overload of the slide row for CoreTab items, which adds an optional badge after each label. The
 * divider parameter fills the badge slot and is not the tab row's divider.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SlideTabRow(
    modifier: Modifier,
    tabs: List<CoreTab>,
    selectedTabIndex: Int,
    params: SlideTabRowParams = CoreTabRowDefaults.slideTabRowParams,
    divider: (@Composable () -> Unit)? = null,
    onTabSelection: (index: Int) -> Unit
) {

    // The indicator block matches the string overload, so both slide rows look the same apart from
    // the badges.
    PrimaryTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = params.backgroundColor,
        contentColor = params.backgroundColor,
        indicator = {
            Box(
                Modifier
                    .zIndex(-1f)
                    .tabIndicatorOffset(selectedTabIndex, matchContentSize = false)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                TabRowDefaults.PrimaryIndicator(
                    Modifier
                        .fillMaxWidth()
                        .padding(params.indicatorPaddingValues)
                        .shadow(4.dp, params.indicatorShape),
                    Dp.Unspecified,
                    params.indicatorHeight,
                    params.indicatorColor, params.indicatorShape
                )
            }
        },
        divider = {}
    ) {
        // Tabs are laid out in list order, and each click lambda is cached per index as in the
        // string overload.
        tabs.forEachIndexed { index, tab ->
            val onClickTab = remember(onTabSelection,index) { { onTabSelection(index) } }
            Tab(
                                selected = selectedTabIndex == index,
                                onClick = onClickTab,
                modifier = Modifier.fillMaxWidth(),
                text = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = tab.tab,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = if (selectedTabIndex == index) params.selectTextStyle else params.unselectTextStyle
                        )
                        // No badge is drawn unless tab.badgeVisible is true. When it is true, the
                        // caller's divider replaces the default red dot.
                        if (tab.badgeVisible) {
                            if (divider != null) {
                                // The same divider composable is drawn for every tab whose badge
                                // is visible.
                                divider()
                            } else {
                                // default badge: small red dot
                                Box(
                                    Modifier
                                        .size(12.dp)
                                        .clip(CircleShape)
                                        .background(Color(0xFFFF0000))
                                )
                            }
                        }
                    }
                }
                            )
        }
    }
}
