/*
 * Composables for an add-contact screen: a tappable entry row, a search bar, a row for a search
 * result, a row for a recent contact, and a section label. None of them holds state of its own.
 * The search bar's text lives in a TextFieldState passed in by the caller, and the caller flips
 * isEditing to swap the static hint for an editable field. Both contact rows load avatars through
 * Coil and show the default avatar while loading, on error, or when the source is null. Each row
 * puts the name and an optional team suffix in one annotated string, and can add a real-name
 * badge.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.ui.theme.Theme
import coil.compose.rememberAsyncImagePainter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.request.ImageRequest
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight

/**
 * Builds a 64dp row: an optional leading slot, a title/description column, an optional trailing
 * slot and a fixed 20dp arrow. ofButton comes before padding in the chain, so it gets the full
 * row, padding included.
 */
@Composable
fun AddContactEntryItem(
    title: String = "我的好签号",
    description: String = "出示二维码，让好友添加我",
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(onClick = onClick)
            .padding(start = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null slot adds no child, so spacedBy inserts no 8dp gap for it.
        leading?.invoke()

        // weight(1f) gives the text column all the width left after the leading slot, the trailing
        // slot and the arrow, which keeps the arrow pinned at the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = Color.Black,
                style = Theme.typography.fontSize18,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = description,
                style = Theme.typography.fontSize14,
                fontWeight = FontWeight.Normal,
                color = Theme.color.secondaryText
            )
        }

        trailing?.invoke()

        Icon(
            painter = painterResource(R.drawable.ic_arrow_v4),
            contentDescription = "箭头",
            modifier = Modifier
                .size(20.dp),
            tint = Theme.color.secondaryText
        )
    }
}

/**
 * onClick does double duty. In the non-editing state the whole bar receives it, and in both states
 * the search icon and the keyboard search action fire it. The caller must tell "start editing"
 * from "submit search" by its own isEditing value.
 */
@Composable
fun AddContactSearchBar(
    // 使用 State 来控制文字
    state: TextFieldState = rememberTextFieldState(),
    isEditing: Boolean = false,
    onClick: () -> Unit = {},
) {
    // One style is shared by the field, the static hint and SearchBarDecoration, so typed text and
    // hints match in size and weight. Only the colour is overridden for hints.
    val textStyle = Theme.typography.fontSize17.copy(
        color = Theme.color.primaryText,
        fontWeight = FontWeight.Normal
    )

    // clip comes before background so the white fill follows the 8dp corners, and the border uses
    // the same shape. The row's own click is passed enabled = !isEditing, so it is off while the
    // text field is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
            .ofButton(enabled = !isEditing, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Swapping composables here means the field only exists while editing. The typed text
        // survives the swap because it lives in the hoisted state, not in the field.
        if (isEditing) {
            // The field is single-line, and its Search IME action calls onClick, the same callback
            // as the icon.
            BasicTextField(
                // 必须传 state 对象，而不是 state.value (字符串)
                state = state,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                onKeyboardAction = { onClick() },
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(Theme.color.primary),
                // 2. 使用自定义类组织 Placeholder 逻辑
                decorator = SearchBarDecoration(state, textStyle)
            )
        } else {
            // This hint text is the same as the one SearchBarDecoration draws inside an empty
            // field, so entering edit mode does not visibly change the hint.
            Text(
                text = "搜索手机号码、好签号、邮箱、名称",
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                style = textStyle.copy(color = Theme.color.annotationText),
                )
        }

        // 右侧搜索图标
        VerticalDivider(
            thickness = 1.dp,
            color = Theme.color.border,
        )
        // This 48dp square matches the bar's height. Its ofButton has no enabled argument, so it
        // fires onClick in both modes.
        Box(
            modifier = Modifier
                .size(48.dp)
                .ofButton { onClick() },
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
 * Renders one search hit from a UserOrTeamDetail. The layout is the same as RecentContactItem, but
 * the second line is optional, and the column's vertical arrangement depends on it.
 */
@Composable
fun AddContactSearchItem(
    detail: UserOrTeamDetail,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // headImageUrl is used only when it is non-null and non-empty; otherwise headImage is
        // used. For example, headImageUrl = "" with headImage = "a.png" loads "a.png".
        val avatarRequest = ImageRequest.Builder(context)
            .data(detail.headImageUrl?.takeIf { it.isNotEmpty() } ?: detail.headImage)
            .crossfade(true)
            .build()

        Image(
            painter = rememberAsyncImagePainter(
                model = avatarRequest,
                placeholder = painterResource(R.mipmap.img_avatar_default),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default)
            ),
            contentDescription = "头像",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        // 2. 文字信息
        val phone = detail.phone ?: detail.mail ?: detail.email
        // phone takes the first non-null of phone, mail and email, so an empty phone still beats a
        // non-empty mail. That case then counts as "no second line": the column centres the single
        // name row instead of stacking from the top.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = if (!phone.isNullOrEmpty()) {
                Arrangement.Top
            } else {
                Arrangement.Center
            },
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name falls back to nickName, then to "". The team suffix "@team" is added
                // only for a non-empty teamName, in its own colour and a fixed 14sp, smaller than
                // the row's 17sp style.
                val annotatedString = buildAnnotatedString {
                    append(detail.name ?: detail.nickName ?: "")
                    if (!detail.teamName.isNullOrEmpty()) {
                        withStyle(
                            SpanStyle(
                                color = Color(0xFFFF6500),
                                fontSize = 14.sp // 强制使用固定 sp
                            )
                        ) {
                            append("@${detail.teamName}")
                        }
                    }
                }
                // weight(1f, fill = false) lets a long name shrink and ellipsize so the badge
                // stays visible. A short name keeps its natural width, so the badge sits right
                // after it.
                Text(
                    text = annotatedString,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    style = Theme.typography.fontSize17,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The badge shows if realname is true or if realNameStatus equals 4; either
                // condition alone is enough.
                if (detail.realname || detail.realNameStatus == 4) {
                    Image(
                        modifier = Modifier.size(50.dp, 22.dp),
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态"
                    )
                }
            }

            // This uses the same check as the arrangement above, so the Top layout is used only
            // when this line is actually drawn.
            if (!phone.isNullOrEmpty()) {
                Text(
                    text = phone,
                    style = Theme.typography.fontSize14,
                    fontWeight = FontWeight.Normal,
                    color = Theme.color.secondaryText
                )
            }
        }
    }
}

/**
 * Renders a Contact through its Compat accessors. The second line always has text here, so the
 * column is always top-arranged.
 */
@Composable
fun RecentContactItem(
    contact: Contact,
    onClick: () -> Unit,
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // avatarCompat is passed as is; a null value shows the fallback default avatar.
        val avatarRequest = ImageRequest.Builder(context)
            .data(contact.avatarCompat)
            .crossfade(true)
            .build()

        Image(
            painter = rememberAsyncImagePainter(
                model = avatarRequest,
                placeholder = painterResource(R.mipmap.img_avatar_default),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default)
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
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val annotatedString = buildAnnotatedString {
                    append(contact.nickNameCompat ?: "")
                    // The self marker is added when the contact's userId equals
                    // UserInfoManager.getUserId(). It goes after the name and before any team
                    // suffix, so both can appear.
                    if (UserInfoManager.getUserId() == contact.userId) {
                        append("(我)")
                    }
                    if (!contact.teamName.isNullOrEmpty()) {
                        withStyle(
                            SpanStyle(
                                color = Color(0xFFFF6500),
                                fontSize = 14.sp
                            )
                        ) {
                            append("@${contact.teamName}")
                        }
                    }
                }

                Text(
                    text = annotatedString,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                    fontWeight = FontWeight.Normal,
                )

                // The badge is drawn as an Icon with tint Color.Unspecified, which keeps the
                // drawable's own colours instead of a content tint.
                if (contact.realNameCompat) {
                    Icon(
                        modifier = Modifier.size(50.dp, 22.dp),
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        tint = Color.Unspecified
                    )
                }
            }

            // The fallback order is phone, then email, then "-". A non-null empty phone is shown
            // as an empty line rather than falling through.
            Text(
                text = contact.phoneNumberCompat ?: contact.emailCompat ?: "-",
                style = Theme.typography.fontSize14,
                fontWeight = FontWeight.Normal,
                color = Theme.color.secondaryText,
            )
        }
    }
}

/**
 * A 32dp header row holding the recent-contacts label, start-aligned and vertically centred, with
 * the same 16dp side padding as the contact rows.
 */
@Composable
fun RecentContactLabel() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = "最近联系人",
            style = Theme.typography.fontSize14,
            fontWeight = FontWeight.Normal,
            color = Theme.color.primaryText
        )
    }
}
