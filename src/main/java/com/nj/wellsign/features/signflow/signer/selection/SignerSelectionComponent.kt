/*
 * Renders the rows and controls of a signer-picking screen in Jetpack Compose: a section label, a
 * search bar, a row for a signer already chosen, a row for a recent contact and an expandable
 * department with its members. None of these composables holds the selection itself. Each receives
 * a `Contact` or a department element and reports taps through callbacks, so the caller owns the
 * selected, unavailable and search state. The one local state is whether a department is expanded.
 * Rows that show a contact share one layout: a 40dp round avatar, then a name line with an
 * optional team suffix and real-name badge, then a phone or email line, then a 36dp trailing slot.
 */
package com.nj.wellsign.features.signflow.signer.selection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.TeamMemberItem
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Draws a fixed 32dp section header whose label is cut to one line with an ellipsis, so a long
 * label never changes the header height.
 */
@Composable
fun SignerSelectionLabel(
    label: String,
) {
    // The background comes before the horizontal padding, so the fill spans the full width and
    // only the text is inset by 16dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(Theme.color.background)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = label,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize14,
        )
    }
}

/**
 * Both the keyboard Search action and a tap on the icon call `onSearch` with no argument, so a
 * caller that needs the query must pass its own `state` and read it there. If the default
 * `rememberTextFieldState()` is used, the typed text stays inside this composable and cannot be
 * seen from outside.
 */
@Composable
fun SignerSelectionSearchBar(
    state: TextFieldState = rememberTextFieldState(),
    onSearch: () -> Unit = {},
) {
    val textStyle = Theme.typography.fontSize17.copy(
        color = Theme.color.primaryText,
        fontWeight = FontWeight.Normal,
    )

    // Modifier order matters here. The first white background and the 12dp bottom padding wrap
    // everything, so the outer row is 40 + 12 = 52dp tall with a white gutter below. The height,
    // clip, second background and border come after the horizontal padding, so they apply only to
    // the inner 40dp rounded box.
    Row(
        modifier = Modifier
            .background(Color.White)
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(
                width = 1.dp,
                color = Theme.color.border,
                shape = RoundedCornerShape(8.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` gives the text field whatever width remains after the divider and the 48dp
        // search button, and `SingleLine` keeps it from growing taller than the 40dp bar.
        BasicTextField(
            state = state,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            onKeyboardAction = { onSearch() },
            lineLimits = TextFieldLineLimits.SingleLine,
            cursorBrush = SolidColor(Theme.color.primary),
            decorator = object : TextFieldDecorator {
                @Composable
                override fun Decoration(innerTextField: @Composable () -> Unit) {
                    // Placeholder shown while nothing has been typed
                    if (state.text.isEmpty()) {
                        Text(
                            text = "搜索姓名，手机号、邮箱",
                            style = textStyle.copy(color = Theme.color.annotationText),
                        )
                    }
                    // The field is still composed while the placeholder shows, so focus and the
                    // cursor work on an empty query. The placeholder check reads `state.text`, so
                    // it disappears as soon as the first character is typed.
                    innerTextField()
                }
            },
        )

        VerticalDivider(
            thickness = 1.dp,
            color = Theme.color.border
        )
        // The tappable area is 48 by 40dp, matching the bar height, so the whole right end of the
        // bar acts as the search button and not just the 20dp icon.
        Box(
            modifier = Modifier
                .size(width = 48.dp, height = 40.dp)
                .ofButton(
                    onClick = { onSearch() },
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search_v1),
                contentDescription = "搜索",
                modifier = Modifier.size(20.dp),
                tint = Theme.color.basicText,
            )
        }
    }
}

/**
 * Shows a signer that is already chosen. Its only action is the delete icon, which calls
 * `onDelete`; the caller must remove the signer from its own list. The avatar comes from
 * `signerAvatar`, while `RecentContactItem` reads `avatarCompat`.
 */
@Composable
fun SelectedSignerItem(
    signer: Contact,
    onDelete: () -> Unit,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Coil shows the default avatar while the image loads (placeholder), when the request
        // fails (error) and when the data is null (fallback), so the circle is never empty.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(signer.signerAvatar)
                    .crossfade(true)
                    .build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
            ),
            contentDescription = "头像",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // `weight(1f, fill = false)` lets the name shrink and ellipsize when space is
                // short, without stretching when it is short, so the badge stays next to the name.
                // For name "Alice" and team "Sales" as the current user, the text is
                // `Alice(我)@Sales`, and only `@Sales` uses the smaller accent-colored span.
                Text(
                    text = buildAnnotatedString {
                        // A null nickname becomes an empty string, so the row can still show just
                        // the "(我)" or team parts.
                        append("${signer.nickNameCompat ?: ""}")
                        // The "(我)" marker is inside the same annotated string here, so it can be
                        // cut off by the ellipsis along with a long name. `RecentContactItem`
                        // draws it as a separate Text instead.
                        if (signer.userId == UserInfoManager.getUserId()) {
                            append("(我)")
                        }
                        // A null or empty team name adds no "@" suffix at all, rather than showing
                        // a lone "@".
                        signer
                            .teamName
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFFF6500),
                                        fontSize = 14.sp
                                    )
                                ) {
                                    append("@${signer.teamName}")
                                }
                            }
                    },
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                if (signer.realNameCompat) {
                    Icon(
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
            // The second line falls back from phone to email to "-". An empty but non-null phone
            // string is not skipped and shows as a blank line.
            Text(
                text = signer.phoneNumberCompat ?: signer.emailCompat ?: "-",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
        // Only the 28dp icon inside this 36dp box is clickable, so taps on the box margin do
        // nothing.
        Box(
            modifier = Modifier
                .size(36.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_delete_v1),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .ofButton(
                        onClick = onDelete
                    ),
                tint = Color.Unspecified,
            )
        }

    }
}

/**
 * Shows one choosable contact. `isUnavailable` fades the row to 30% and disables the click, and
 * `isSelected` adds a tinted background and a check mark. `onClick` is the only output, so
 * toggling selection is up to the caller.
 */
@Composable
fun RecentContactItem(
    item: Contact,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // `alpha` is applied first, so the fade covers the background, avatar, text and check alike.
    // The background and click area come before the padding, so both span the full row width.
    Row(
        modifier = Modifier
            .alpha(if (item.isUnavailable) 0.3f else 1f)
            .fillMaxWidth()
            .height(64.dp)
            .background(
                if (item.isSelected) {
                    Theme.color.secondary
                } else {
                    Color.Transparent
                }
            )
            .ofButton(
                enabled = !item.isUnavailable,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(item.avatarCompat)
                    .crossfade(true)
                    .build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
            ),
            contentDescription = "头像",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Here the name and team share the shrinkable Text. "(我)" and the badge are
                // separate fixed-width children of the Row, so they stay visible while the name is
                // ellipsized.
                Text(
                    text = buildAnnotatedString {
                        append("${item.nickNameCompat ?: ""}")
                        item
                            .teamName
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFFF6500),
                                        fontSize = 14.sp
                                    )
                                ) {
                                    append("@${item.teamName}")
                                }
                            }
                    },
                    modifier = Modifier
                        .weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                // The current user is found by comparing `userId` with
                // `UserInfoManager.getUserId()` on each composition.
                if (item.userId == UserInfoManager.getUserId()) {
                    Text(
                        text = "(我)",
                        color = Color.Black,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17,
                    )
                }
                if (item.realNameCompat) {
                    Icon(
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
            // The same phone, then email, then "-" fallback as in `SelectedSignerItem`.
            Text(
                text = item.phoneNumberCompat ?: item.emailCompat ?: "-",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
        // The 36dp box is always laid out, even when no check mark is drawn, so the text column
        // has the same width whether or not the row is selected.
        Box(
            modifier = Modifier
                .size(36.dp),
            contentAlignment = Alignment.Center
        ) {
            if (item.isSelected) {
                Image(
                    painter = painterResource(R.drawable.ic_check_box_on_v4),
                    contentDescription = "选中",
                    modifier = Modifier.size(28.dp)
                )
            }
        }

    }
}

/**
 * Draws a department header and, when expanded, its members below it as siblings. Because this
 * composable emits several top-level nodes, the caller's layout (for example a Column) stacks
 * them. A tap on a member passes that `Contact` to `onClick`; the department itself cannot be
 * chosen.
 */
@Composable
fun DepartmentItem(
    department: SignerSelectionElement.Department,
    onClick: (Contact) -> Unit,
) {
    // Expansion is kept with `remember` here and not in the `Department` element, so it starts
    // collapsed and resets whenever this item leaves composition.
    var expanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(
                start = 12.dp,
                end = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_department_v1),
            contentDescription = "部门图标",
            modifier = Modifier.size(40.dp),
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.Center,
        ) {

            Text(
                text = department.department.departmentName,
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )

            // The count is the size of `departmentUserList`, so a department with 3 members shows
            // "3人" whether or not it is expanded.
            Text(
                text = "${department.department.departmentUserList.size}人",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }

        // Only this 40dp arrow toggles expansion, not the whole header row. The arrow turns 90°
        // when collapsed and -90° when expanded, so it flips direction. Because the box is square,
        // the rotation does not move the tap area.
        Box(
            modifier = Modifier
                .size(40.dp)
                .rotate(if (expanded) -90f else 90f)
                .ofButton(onClick = { expanded = !expanded }),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                contentDescription = "展开",
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText,
            )
        }
    }

    // Members are composed only while expanded, so a collapsed department adds no member rows to
    // the layout.
    if (expanded) {
        // Each member row forwards its own `Contact` to `onClick`. Any selected or unavailable
        // look is left to `TeamMemberItem` and the data passed in.
        department
            .department
            .departmentUserList
            .forEachIndexed { index, it ->
                TeamMemberItem(
                    teamMember = it,
                    startPadding = 12.dp,
                    onClick = {
                        onClick.invoke(it)
                    },
                )

                // Dividers go only between members. With 3 members, `lastIndex` is 2, so dividers
                // follow indices 0 and 1 but not the last row, and an empty list draws nothing.
                // The 64dp start inset lines them up past the avatar.
                if (index < department.department.departmentUserList.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(start = 64.dp, end = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                }
            }
    }
}
