/*
 * Builds the rows, search bar and bottom bars for the team directory screens, which choose
 * members, hand over admin rights, remove members and show member details. The composables hold no
 * state of their own: selection flags, search text, counts and labels come from the caller, and
 * each tap goes back through an onClick lambda. The member rows share one pattern. Each shows a
 * Coil-loaded circular avatar with a default image, a nickname with an optional real-name badge,
 * and a contact line that falls back from phone to e-mail to a dash. TransferTeamAdminSearchBar
 * hands its TextFieldState to SearchFieldDecoration, so the placeholder follows the same text the
 * field edits.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Selectable member row. item.selected drives both the highlight background and the checkbox icon,
 * so the caller flips the flag in its own list and the row redraws. The whole row, not the icon,
 * passes taps to onClick.
 */
@Composable
fun TeamMemberItem(
    item: TeamUserInfo,
    onClick: () -> Unit
) {
    val ctx = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(if (item.selected) Theme.color.secondary else Color.Transparent)
            .ofButton(onClick = onClick)
            .padding(start = 16.dp, end = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same default avatar is used while loading, on error and when avatarCompat is null,
        // so a missing or failing avatar still shows an image.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(ctx).data(item.avatarCompat).crossfade(true).build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default)
            ),
            contentDescription = "头像",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives this column the width left after the 40dp avatar and the 24dp checkbox.
        // SpaceBetween pins the name line to the top and the contact line to the bottom of the
        // 64dp row, inside 7dp of padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With weight(1f, fill = false), a long nickname shrinks and ellipsizes so the
                // badge stays on screen. A short nickname takes only its own width and keeps the
                // badge right beside it.
                Text(
                    text = item.nickNameCompat ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )
                if (item.realNameCompat) {
                    // Color.Unspecified draws the badge in the drawable's own colours instead of
                    // tinting it.
                    Icon(
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(50.dp, 22.dp),
                        tint = Color.Unspecified
                    )
                }
            }

            // Only a null phone falls through to the e-mail, and only a null e-mail falls through
            // to the dash. An empty phone string is shown as it is, which leaves a blank line.
            Text(
                text = item.phone ?: item.email ?: "-",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }

        // The icon only mirrors item.selected and has no click handling of its own.
        Image(
            painter = painterResource(if (item.selected) R.drawable.ic_check_box_on_v4 else R.mipmap.ic_check_box_off_1),
            contentDescription = "选中",
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Settings-style row with a title on the left and caller-supplied content aligned to the right,
 * ahead of an arrow. When isSelected is true, ofButton is passed enabled = false and the arrow is
 * left out, so the row reads as a fixed value.
 */
@Composable
fun TeamInfoItem(
    title: String = "",
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(enabled = !isSelected, onClick = onClick)
            .padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) on this row and on the Box inside it gives content all the width left after
        // the title, the 16dp spacer and the arrow. Alignment.End and CenterEnd push short content
        // against the arrow.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                content()
            }
            if (!isSelected) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_v4),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.basicText
                )
            }
        }
    }
}

/**
 * Search box with a trailing button. The keyboard's search action and the button both call
 * onClick, which must read the query from state itself. The default rememberTextFieldState only
 * keeps the text inside this call, so a caller that needs the query has to pass its own state.
 */
@Composable
fun TransferTeamAdminSearchBar(
    state: TextFieldState = rememberTextFieldState(),
    onClick: () -> Unit = {}
) {
    // One style serves both the input and the placeholder, and the decorator only changes the
    // colour. This keeps the placeholder the same size and weight as typed text, so the two line
    // up.
    val textStyle = Theme.typography.fontSize17.copy(
        color = Theme.color.primaryText,
        fontWeight = FontWeight.Normal
    )
    // Padding comes before height, so the 48dp is the bordered box itself. The 12dp vertical
    // padding sits outside it, making the whole bar 72dp tall. clip and border come after the
    // padding, so they follow the 48dp box and not the outer margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SingleLine keeps the text to one line inside the 48dp box. ImeAction.Search shows a
        // search key, and onKeyboardAction maps that key to onClick.
        BasicTextField(
            state = state,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            onKeyboardAction = { onClick() },
            lineLimits = TextFieldLineLimits.SingleLine,
            cursorBrush = SolidColor(Theme.color.primary),
            decorator = SearchFieldDecoration(state, textStyle)
        )
        VerticalDivider(
            thickness = 1.dp,
            color = Theme.color.border
        )
        // A square 48dp button as tall as the box, separated from the input by the 1dp divider.
        Box(
            modifier = Modifier
                .size(48.dp)
                .ofButton(onClick = { onClick() }),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search_v1),
                contentDescription = "搜索",
                modifier = Modifier.size(24.dp),
                tint = Theme.color.basicText
            )
        }
    }
}

/**
 * Two-part bottom bar: a notice band showing scenario.prompt and a button labelled
 * scenario.action. ofButton gets enabled = count > 0, so a count of 0 disables the button and a
 * count of 1 enables it.
 */
@Composable
fun TeamAdminTransferBottomBar(
    scenario: AdminTransferScenario = AdminTransferScenario.LeavingTeam,
    count: Int = 0,
    onClick: () -> Unit = {}
) {
    // The dividers above and below the notice band frame it against the list and the button.
    Column {
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFBAE0FF))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color(0xFFE6F4FF))
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_warning_v1),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFF508CFF)
            )
            Text(
                text = scenario.prompt,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFBAE0FF))
        // Padding again comes before height. The button is 56dp tall with 8dp above and below it,
        // giving a 72dp block.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .height(56.dp)
                .ofButton(Theme.button.primary, enabled = count > 0, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = scenario.action,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * Member row with a delete button in place of a checkbox. The row itself has no click handler, and
 * only the 68x40dp button calls onClick. Called with no arguments, it shows an empty TeamUserInfo.
 */
@Composable
fun MemberRemovalItem(
    info: TeamUserInfo = TeamUserInfo(),
    onClick: () -> Unit = {}
) {
    val ctx = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike the other rows, Crop is also given to the painter, matching the contentScale of
        // the Image.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(ctx).data(info.avatarCompat).crossfade(true).build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
                contentScale = ContentScale.Crop
            ),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 7.dp)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The 4dp spacing puts a gap between the nickname and the badge, which the other
            // member rows do not have.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same shrink-and-ellipsize rule as the other rows, so the badge stays visible
                // next to a long nickname.
                Text(
                    text = info.nickNameCompat ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )
                // This uses a plain Image with its own badge drawable rather than the tinted Icon
                // the other rows use.
                if (info.realNameCompat) {
                    Image(
                        painter = painterResource(R.drawable.ic_identity_real_name_flag),
                        contentDescription = null,
                        modifier = Modifier.size(50.dp, 22.dp)
                    )
                }
            }
            // Empty phone or e-mail values fall through to the next option
            Text(
                text = info.phone?.takeIf { it.isNotEmpty() }
                    ?: info.email?.takeIf { it.isNotEmpty() }
                    ?: "-",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }

        // The delete button has no enabled condition, so it reacts on every row.
        Box(
            modifier = Modifier
                .size(68.dp, 40.dp)
                .ofButton(Theme.button.primary, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "删除",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }
    }
}

/**
 * Confirm bar with no notice band, divided from the list by Theme.color.line. The button is passed
 * enabled = count > 0, the same as in the admin transfer bar.
 */
@Composable
fun SuccessorSelectBottomBar(
    count: Int = 0,
    onClick: () -> Unit = {}
) {
    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .height(56.dp)
                .ofButton(Theme.button.primary, enabled = count > 0, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "确定",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * Label and value row. The title is always drawn in secondaryText. The titleColor parameter
 * colours the content text, not the title. SpaceBetween pushes the value to the right edge.
 */
@Composable
fun DepartedMemberInfoItem(
    title: String,
    content: String,
    titleColor: Color = Theme.color.primaryText
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
        Text(
            text = content,
            color = titleColor,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    }
}

/**
 * Same layout as TeamMemberItem without selection: there is no highlight background, and a
 * trailing arrow takes the place of the checkbox. A tap anywhere on the row calls onClick.
 */
@Composable
fun DepartedMemberItem(
    item: TeamUserInfo,
    onClick: () -> Unit
) {
    val ctx = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(onClick = onClick)
            .padding(start = 16.dp, end = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same avatar fallback as the other rows: the default image is shown while loading, on
        // error or when avatarCompat is null.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(ctx).data(item.avatarCompat).crossfade(true).build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default)
            ),
            contentDescription = "头像",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The nickname again shrinks with fill = false, so the real-name badge is not pushed
            // out by long names.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = item.nickNameCompat ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )
                if (item.realNameCompat) {
                    Icon(
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(50.dp, 22.dp),
                        tint = Color.Unspecified
                    )
                }
            }

            // Same null-only fallback as in TeamMemberItem: an empty phone string is shown instead
            // of the e-mail.
            Text(
                text = item.phone ?: item.email ?: "-",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }

        // The arrow has no click handling of its own. Tapping it is the same as tapping the row.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_v4),
            contentDescription = "删除",
            modifier = Modifier.size(24.dp),
            tint = Theme.color.secondaryText
        )
    }
}
