/*
 * Renders person entries for the sign-flow return screen: a dimmed, non-interactive row for the
 * operator and a tappable tile for each signer. Both load the avatar from headImageUrl through
 * Coil, using the same default mipmap for placeholder, error and fallback, and add an "@team" line
 * only when teamName is non-empty. A signer tile reads its selected state from
 * flowSigner.isSelected and shows it through the background and, when selectable, a checkbox
 * overlay. It never changes isSelected itself; the caller must update that state in onClick and
 * recompose for the tile to change.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun SignFlowOperatorItem(operator: BackWorkflow) {
    // ImageRequest.Builder needs a Context, so it is read from the composition.
    val context = LocalContext.current
    // Alpha 0.5 on the row dims the avatar and both text lines together.
    Row(
        modifier = Modifier
            .padding(6.dp)
            .alpha(0.5f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Both a null URL and a failed load end on the default avatar image, so the slot is never
        // empty.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(operator.headImageUrl)
                    .crossfade(true)
                    .build(),
                placeholder = painterResource(R.mipmap.img_avatar_default),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default)
            ),
            contentDescription = "经办人头像",
            modifier = Modifier.size(40.dp).clip(CircleShape)
        )
        Column(verticalArrangement = Arrangement.Center) {
            // The role label is a span in the primary color after the name. With maxLines 1 and
            // ellipsis at the end, a long name truncates the label first.
            Text(
                text = buildAnnotatedString {
                    append(operator.userName)
                    withStyle(SpanStyle(color = Theme.color.primary)) {
                        append("(经办人)")
                    }
                },
                style = Theme.typography.fontSize16,
                fontWeight = FontWeight.Medium,
                color = Theme.color.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.weight(1f))
            // isNullOrEmpty skips the team line for both null and "" values.
            if (!operator.teamName.isNullOrEmpty()) {
                Text(
                    text = "@${operator.teamName}",
                    style = Theme.typography.fontSize13,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFFFF6500),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
fun SignFlowSignerItem(
    flowSigner: BackWorkflow,
    selectable: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The background comes before padding, so the selection highlight also fills the 6dp padded
    // margin.
    Column(
        modifier = Modifier
            .background(if (flowSigner.isSelected) Theme.color.secondary else Color.Transparent)
            .padding(6.dp)
            .ofButton(enabled = selectable, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 40dp box gives the checkbox overlay a known frame to align against.
        Box(
            modifier = Modifier.size(40.dp)
        ) {
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(flowSigner.headImageUrl)
                        .crossfade(true)
                        .build(),
                    placeholder = painterResource(R.mipmap.img_avatar_default),
                    error = painterResource(R.mipmap.img_avatar_default),
                    fallback = painterResource(R.mipmap.img_avatar_default)
                ),
                contentDescription = "签署人头像",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
                    .clip(CircleShape)
            )
            // Without selectable, the checkbox is not drawn and the background is the only sign of
            // selection.
            if (selectable) {
                // The offset of (4dp, -4dp) moves the 22dp checkbox 4dp right and 4dp up from the
                // bottom-end corner, so it overhangs the avatar's right edge.
                Image(
                    painter = painterResource(
                        if (flowSigner.isSelected) R.drawable.ic_check_box_on_v9 else R.drawable.ic_check_box_off_v9
                    ),
                    contentDescription = "签署人选择",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(22.dp)
                        .offset(4.dp, (-4).dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // A null userName falls back to a fixed label. The 64dp width cap keeps tiles narrow
        // enough to line up in a row.
        Text(
            text = flowSigner.userName ?: "微信好友",
            style = Theme.typography.fontSize16,
            fontWeight = FontWeight.Medium,
            color = Theme.color.primaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.widthIn(max = 64.dp)
        )
        // A non-empty team name takes priority. The count line appears only for WECHAT_FRIEND
        // signers without a team; for example, wxUserCount 3 renders as "3" followed by the unit
        // suffix.
        if (!flowSigner.teamName.isNullOrEmpty()) {
            Text(
                text = "@${flowSigner.teamName}",
                style = Theme.typography.fontSize13,
                fontWeight = FontWeight.Medium,
                color = Color(0xFFFF6500),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.widthIn(max = 64.dp)
            )
        } else if (flowSigner.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
            Text(
                text = "${flowSigner.wxUserCount}人",
                style = Theme.typography.fontSize13,
                fontWeight = FontWeight.Normal,
                color = Theme.color.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.widthIn(max = 64.dp)
            )
        }
    }
}
