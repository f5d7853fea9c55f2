/*
 * Builds the personal real-name authentication method picker in Compose. The public screen
 * collects the view model's uiState and passes it to a stateless content composable. That
 * composable draws a header image, a benefits card with a clickable agreement link, a list of
 * method buttons and an expand/collapse toggle. Each button maps its method through toUi() for its
 * look, and a click forwards that method to onStartAuth without acting on it here. The only local
 * state is the expanded flag, which decides how many methods are listed.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.login.LegalAgreements
import com.nj.wellsign.features.login.LegalAgreementsActivity
import com.nj.wellsign.features.ui.theme.Theme



@Composable
private fun PersonRealNameAuthMethodButton(method: PersonRealNameAuthMethod, onClick: () -> Unit) {
    // Background, icon, title, message and both text colors all come from toUi(), so this layout
    // is the same for every method and only the mapped values differ.
    val ui = method.toUi()
    // The modifier order matters: clip comes before background so the fill follows the 8dp rounded
    // corners. ofButton is applied to the full clipped row before the 16dp padding, so whatever it
    // attaches also covers the padded edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ui.background)
            .ofButton(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services rely on the title and
        // message texts that follow.
        Image(
            painter = painterResource(ui.iconRes),
            contentDescription = null,
            modifier = Modifier.size(36.dp, 36.dp),
        )
        // weight(1f) gives the text column all width left after the 36dp icon and the 8dp gap, so
        // long messages wrap inside the row instead of pushing it wider.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = ui.title,
                color = ui.titleColor,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize19,
            )
            Text(
                text = ui.message,
                color = ui.messageColor,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
    }
}

/**
 * All data arrives through state and all actions leave through the two callbacks. The default
 * arguments let it be composed with an empty state and no-op handlers.
 */
@Composable
private fun PersonRealNameAuthMethodContent(
    state: PersonRealNameAuthUiState = PersonRealNameAuthUiState(),
    onStartAuth: (PersonRealNameAuthMethod) -> Unit = {},
    onBackNavigation: () -> Unit = {},
) {
    // Held with remember, so the flag lasts only while this composable stays in composition and
    // starts collapsed again after recreation.
    var moreExpanded by remember { mutableStateOf(false) }

    // The top bar's back action is wired straight to onBackNavigation, so leaving the screen is
    // decided by the caller.
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBackNavigation, "个人实名认证")) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            Image(painterResource(R.mipmap.img_user_ra_type), null, Modifier.size(72.dp, 72.dp))
            Spacer(Modifier.height(24.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = "实名认证后：",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.ic_check_dp24), null, Modifier.size(24.dp, 24.dp), Theme.color.primaryText)
                    Text(
                        text = "实名签署文件，具备法律效力",
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize17,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.ic_check_dp24), null, Modifier.size(24.dp, 24.dp), Theme.color.primaryText)
                    Text(
                        text = "好签配合出具实名签署的存证报告",
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize17,
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.ic_infos_v1), null, Modifier.size(20.dp, 20.dp), Theme.color.annotationText)
                    Text(
                        buildAnnotatedString {
                            append("认证即表示已阅读并同意")
                            // Only the bracketed agreement title carries the link, and the text
                            // before it stays plain. The click starts LegalAgreementsActivity with
                            // RealNameAgreement directly from here, so it passes through neither
                            // onStartAuth nor the view model.
                            withLink(
                                LinkAnnotation.Clickable(
                                    "serviceAgreement",
                                    TextLinkStyles(SpanStyle(color = Color(0xFF3579FF))),
                                ) { LegalAgreementsActivity.start(LegalAgreements.RealNameAgreement) },
                            ) {
                                append("《实名认证服务协议》")
                            }
                        },
                        color = Theme.color.annotationText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize14,
                    )
                }
            }

            Spacer(Modifier.height(48.dp))

            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // take() returns the whole list when the count is at least its size. For example,
                // with 5 methods the collapsed view shows the first 2 and the expanded view shows
                // all 5. With 1 method both views show 1, and an empty list shows no buttons. The
                // toggle below is still drawn in these cases and then only changes its label and
                // arrow.
                val visibleMethods = state.availableMethods.take(if (moreExpanded) state.availableMethods.size else 2)
                // Each onClick lambda captures its own method, so a tap reports exactly the method
                // shown on that button.
                visibleMethods.forEach { method ->
                    PersonRealNameAuthMethodButton(
                        method = method,
                        onClick = { onStartAuth(method) },
                    )
                }
            }

            Spacer(Modifier.height(16.dp))
            // Flipping moreExpanded causes recomposition, which recomputes visibleMethods, the
            // label and the arrow rotation together.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .ofButton(onClick = { moreExpanded = !moreExpanded }),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = if (moreExpanded) "收起" else "更多认证方式（含港澳台居民）",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14,
                )
                // The arrow turns by half a turn between states, at 0 degrees when expanded and
                // 180 when collapsed, so one drawable serves both directions.
                Icon(
                    painter = painterResource(R.drawable.ic_triangle_v1),
                    contentDescription = null,
                    modifier = Modifier
                        .size(12.dp, 12.dp)
                        .rotate(if (moreExpanded) 0f else 180f),
                    tint = Theme.color.annotationText,
                )
            }
        }
    }
}

/**
 * 个人实名认证方式选择页面。
 *
 * 页面展示可用的个人认证方式和实名认证服务协议，用户点击某个方式后通过 [onStartAuth] 回传所选方式。
 */
@Composable
fun PersonRealNameAuthMethodScreen(
    model: PersonRealNameAuthViewModel = viewModel(),
    onStartAuth: (PersonRealNameAuthMethod) -> Unit,
    onBackNavigation: () -> Unit,
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. Reading
    // through the delegate makes the content recompose whenever the view model emits a new state.
    val state by model.uiState.collectAsStateWithLifecycle()
    PersonRealNameAuthMethodContent(
        state = state,
        onStartAuth = onStartAuth,
        onBackNavigation = onBackNavigation,
    )
}
