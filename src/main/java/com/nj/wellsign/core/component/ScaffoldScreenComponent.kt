/*
 * Builds a reusable screen frame on Material 3 Scaffold, with a top bar, a bottom bar and a body
 * slot. The top bar shows a centered title, an optional back button that calls onNavigateBack, and
 * the caller's actions. The bottom bar always has a fixed height and hosts the caller's row
 * content. The body lambda receives the padding the Scaffold computes from both bars.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Every styling value has a default, so callers usually pass only onNavigateBack and title. The
 * color defaults are read from Theme.getColor() when the composable runs. WindowInsets(0) gives
 * the top bar no system-bar inset, so content under the status bar must be padded by the caller or
 * its container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScaffoldScreenComponent(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    bottomBarContent: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
    backgroundColor: Color = Theme.getColor().background,
    toolbarHeight: Dp = 44.dp,
    topBarColors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
    windowInsets: WindowInsets = WindowInsets(0),
    showNavigationIcon: Boolean = true,
    navigationIconRes: Int = R.drawable.icon_navigate_back,
    navigationButtonSize: Dp = 44.dp,
    navigationIconSize: Dp = 24.dp,
    titleFontSize: Int = 18,
    titleFontWeight: FontWeight = FontWeight.Medium,
    titleColor: Color = Theme.getColor().primaryText,
    titleMaxLines: Int = 1,
    titleOverflow: TextOverflow = TextOverflow.Ellipsis,
    bottomBarHeight: Dp = 56.dp,
    bottomBarContainerColor: Color = Color.Transparent,
    bottomBarContentColor: Color = Color.Transparent,
    bottomBarTonalElevation: Dp = 0.dp,
    bottomBarContentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // The Scaffold measures topBar and bottomBar first and hands their sizes to the body as
    // paddingValues. The body is placed on backgroundColor.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Text alignment and the full-width Box center the title within the title
                        // slot, which sits between the navigation icon and the actions. With
                        // titleMaxLines = 1 and Ellipsis, long titles are cut off instead of
                        // growing the fixed toolbarHeight. titleFontSize is a plain Int that
                        // becomes sp here.
                        Text(
                            text = title,
                            color = titleColor,
                            fontSize = titleFontSize.sp,
                            fontWeight = titleFontWeight,
                            textAlign = TextAlign.Center,
                            overflow = titleOverflow,
                            maxLines = titleMaxLines
                        )
                    }
                },
                modifier = Modifier.height(toolbarHeight),
                navigationIcon = {
                    if (showNavigationIcon) {
                        // The navigation slot is empty when showNavigationIcon is false. Otherwise
                        // the click target is navigationButtonSize square and wired through
                        // ofButton. The icon is drawn smaller inside it, for example 24dp inside
                        // 44dp.
                        Box(
                            modifier = Modifier
                                .size(navigationButtonSize)
                                .ofButton(onClick = onNavigateBack),
                            contentAlignment = Alignment.Center
                        ) {
                            // The accessibility label is a fixed literal rather than a string
                            // resource, so it does not follow the app's locale.
                            Icon(
                                painter = painterResource(navigationIconRes),
                                contentDescription = "返回",
                                modifier = Modifier.size(navigationIconSize)
                            )
                        }
                    }
                },
                actions = actions,
                windowInsets = windowInsets,
                colors = topBarColors
            )
        },
        bottomBar = {
            BottomAppBar(
                modifier = Modifier.height(bottomBarHeight),
                containerColor = bottomBarContainerColor,
                contentColor = bottomBarContentColor,
                tonalElevation = bottomBarTonalElevation,
                contentPadding = bottomBarContentPadding
            )
            {
                // BottomAppBar is composed even when bottomBarContent is the empty default. With
                // the defaults, the body's bottom padding still includes the 56dp bar height.
                bottomBarContent()
            }
        },
        containerColor = backgroundColor
    ) { paddingValues ->
        content(paddingValues)
    }
}
