/*
 * Renders a read-only preview of a signing flow, where the screen passes its content padding to a
 * lazy list that emits one bordered card per flow level, with a vertical connector between
 * consecutive levels. Each card draws a number badge and short line stubs ending in dots at its
 * top and bottom edges, all 18dp from the left, the same x as the connector line, so stubs and
 * connectors join into one timeline. Inside a card, a level made of a single type 2 step is shown
 * as one agent row, and any other level lays its signers out in a flow row sized for four columns.
 * A signer's avatar falls back from a registered user's image to phone or email placeholder icons,
 * then to a default image.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import coil.compose.AsyncImage
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.core.component.MiddleEllipsisText
import com.nj.wellsign.core.component.ScaffoldScreenComponent
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 经办人条目 UI
 */
@Composable
fun FlowTemplateAgentItem(userStep: UserStep) {
    Row(modifier = Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        // The model is headImageUrl as given, so a null URL shows the fallback image and a failed
        // load shows the error image, both the default avatar.
        AsyncImage(
            model = userStep.headImageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            error = painterResource(R.mipmap.img_avatar_default),
            fallback = painterResource(R.mipmap.img_avatar_default),
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // For nickName N and teamName T this yields "N@T(经办人)", with "@T" in orange at 10sp
            // and the label in the primary color, semi-bold.
            val text = buildAnnotatedString {
                val userName = userStep.nickName
                val teamName = userStep.teamName
                // A null nickName appends nothing, so the text can begin directly with "@" or "(".
                append(userName ?: "")
                // A null or empty team name skips the whole "@team" span.
                if (teamName?.isNotEmpty() == true) {
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFFF6500),
                            fontSize = 10.sp,
                        )
                    ) {
                        append("@${userStep.teamName}")
                    }
                }
                append("(")
                withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) {
                    append("经办人")
                }
                append(")")
            }
            MiddleEllipsisText(
                text,
                style = TextStyle(
                    color = Theme.color.primaryText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

/**
 * 层级之间的连接器
 */
@Composable
private fun FlowTemplateLevelConnectorSpacer(
    height: Dp = 16.dp
) {
    val lineColor = Theme.color.line
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .drawBehind {
                // Kept equal to lineX in FlowTemplateSignerStepList so this line continues the
                // stubs drawn on the cards above and below.
                val lineX = 18.dp.toPx()
                // The line spans the full box height, which is the whole gap between two cards
                // because the list adds no spacing of its own.
                drawLine(
                    color = lineColor,
                    start = Offset(lineX, 0f),
                    end = Offset(lineX, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            }
    ) {}
}

/**
 * 单个签署人预览项
 */
@Composable
fun FlowTemplateSignerStepItem(
    modifier: Modifier,
    userStep: UserStep,
) {
    // 有头像且已注册时显示头像，否则按手机号 / 邮箱显示对应占位图
    val avatar = remember(
        userStep.headImageUrl,
        userStep.userId,
        userStep.pe
    ) {
        // Both a non-empty image URL and a non-empty userId are required, so an unregistered entry
        // with an image URL still gets a placeholder.
        if (!userStep.headImageUrl.isNullOrEmpty() && !userStep.userId.isNullOrEmpty()) {
            // Non-null here because of the isNullOrEmpty check just above.
            userStep.headImageUrl!!
        } else if (userStep.pe?.isValidPhoneNumber() == true) {
            R.drawable.ic_sign_flow_phone_avatar_v1
        } else if (userStep.pe?.isValidEmail() == true) {
            R.drawable.ic_sign_flow_email_avatar_v1
        } else {
            // The result is either a URL string or a resource id, and AsyncImage accepts either
            // one as its model.
            R.mipmap.img_avatar_default
        }
    }

    // A null nickName becomes an empty line of text, so the name row still takes up its height.
    val nm = userStep.nickName.orEmpty()
    val teamNm = userStep.teamName

    Column(
        modifier = modifier.padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        AsyncImage(
            model = avatar,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            error = painterResource(R.mipmap.img_avatar_default),
            fallback = painterResource(R.mipmap.img_avatar_default),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = nm,
            color = Theme.color.primaryText,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The team line appears only when present, so items in one row can differ in height.
        if (!teamNm.isNullOrEmpty()) {
            Text(
                text = "@$teamNm",
                color = Color(0xFFFF6500),
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * 签署步骤列表项
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowTemplateSignerStepList(
    stepList: List<UserStep>,
    index: Int,
    size: Int
) {
    val lineColor = Theme.color.line
    val bubbleShape = RoundedCornerShape(8.dp)
    // drawWithContent comes before padding, so it draws over the whole card including the padding,
    // which lets the stubs reach the card's very top and bottom edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .clip(bubbleShape)
            .background(color = Color.White)
            .border(1.dp, lineColor, bubbleShape)
            .drawWithContent {
                // Content is drawn first so the stubs and dots are painted over it.
                drawContent()
                val lineX = 18.dp.toPx()
                val lineWidth = 1.dp.toPx()
                val dotRadius = 3.dp.toPx()
                // With a single level there are no stubs, and the badge below is omitted too.
                if (size > 1) {
                    // For size 3, index 0 gets only a bottom stub, index 1 gets both, and index 2
                    // gets only a top stub.
                    if (index > 0) {
                        // The top stub runs from the edge 8dp inward and ends in a dot with a 3dp
                        // radius.
                        val topLineEnd = 8.dp.toPx()
                        drawLine(
                            color = lineColor,
                            start = Offset(lineX, 0f),
                            end = Offset(lineX, topLineEnd),
                            strokeWidth = lineWidth
                        )
                        drawCircle(
                            color = lineColor,
                            radius = dotRadius,
                            center = Offset(lineX, topLineEnd)
                        )
                    }
                    if (index < size - 1) {
                        // this.size is the draw area, because the Int parameter named size shadows
                        // it inside this lambda.
                        val bottomLineStart = this.size.height - 8.dp.toPx()
                        drawLine(
                            color = lineColor,
                            start = Offset(lineX, bottomLineStart),
                            end = Offset(lineX, this.size.height),
                            strokeWidth = lineWidth
                        )
                        drawCircle(
                            color = lineColor,
                            radius = dotRadius,
                            center = Offset(lineX, bottomLineStart)
                        )
                    }
                }
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge shows the 1-based level number, so index 0 shows "1".
        if (size > 1) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Theme.color.background)
                    .offset(y = (-2).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "${index + 1}",
                    color = Theme.color.primaryText,
                    fontSize = 12.sp
                )
            }
        }

        // Only a level with exactly one step of type 2 takes the agent layout, and a level of two
        // steps containing a type 2 step still goes to the grid.
        val isAgentStep = stepList.size == 1 && stepList[0].type == 2
        // 仅有一个用户，并且是经办人，直接展示经办人信息
        if (isAgentStep) {
            FlowTemplateAgentItem(stepList[0])
        } else {
            // weight(1f) gives the grid the width left over after the badge and its 8dp spacing.
            BoxWithConstraints(modifier = Modifier.weight(1f)) {
                val startPadding = 8.dp
                // Four gaps are subtracted for four columns. For a maxWidth of 300dp, available is
                // 292dp and items are (292 − 32) / 4 = 65dp wide; four items plus three 8dp gaps
                // take 284dp of the 292dp the padded FlowRow has, so four items fit per row and a
                // fifth wraps.
                val availableWidth = maxWidth - startPadding
                val columns = 4
                val hGap = 8.dp
                // 每行按 4 列计算条目宽度
                val rawItemWidth = (availableWidth - hGap * columns) / columns
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = startPadding),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The key falls back to the item's position when userId is null.
                    stepList.forEachIndexed { userIndex, user ->
                        key("user_${user.userId ?: userIndex}") {
                            FlowTemplateSignerStepItem(
                                modifier = Modifier.width(rawItemWidth),
                                userStep = user
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 流程步骤列表展示
 */
@Composable
fun FlowTemplateSignersList(
    modifier: Modifier,
    flowSignerList: List<List<UserStep>>
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(top = 16.dp)
    ) {
        // Zero spacing leaves the connector items as the only gap, so the cards and connector
        // lines touch.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Keys are built from the level index, so step and connector keys stay distinct from
            // each other.
            flowSignerList.forEachIndexed { index, signSteps ->
                item(key = "step_$index") {
                    // The total level count lets each card tell whether it is the first or last
                    // one, to decide which stubs to draw.
                    FlowTemplateSignerStepList(signSteps, index, flowSignerList.size)
                }
                // n levels get n − 1 connectors, so 3 levels emit step_0, connector_0, step_1,
                // connector_1, step_2.
                if (index < flowSignerList.size - 1) {
                    item(key = "connector_$index") {
                        FlowTemplateLevelConnectorSpacer()
                    }
                }
            }
        }
    }
}

/**
 * 签署人与流程界面
 */
@Composable
fun FlowTemplateSignersScreen(
    detail: FlowTemplateDetail,
    onNavigateBack: () -> Unit,
) {

    // The paddingValues given to the content lambda are applied to the list's modifier, and
    // userStepList supplies one inner list per level.
    ScaffoldScreenComponent(
        onNavigateBack = onNavigateBack,
        title = "签署人与流程",
        content = { paddingValues ->
            FlowTemplateSignersList(
                Modifier.padding(paddingValues),
                detail.userStepList
            )
        }
    )
}
