/*
 * Compose building blocks for a department screen: list rows for a member-management list and a
 * member directory, plus rename and dissolve confirmation dialogs. The management rows take the
 * DepartmentMemberManage.Header, Inner, Outer, Remove and Add variants, so a list can pick a
 * composable per variant. Both dialogs are driven by boolean flags on DepartmentUiState and emit
 * nothing while their flag is false. Each dialog button clears its flag through
 * DepartmentViewModel.updateUiState, and the positive button then calls a view-model action.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.byValue
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jallavio.framework.ktx.filterEmoji
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CleanableTextField
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Renders an Inner entry as a 40dp grey bar with its name on one line, ellipsized. It uses the
 * same bar as DepartmentMemberManageOuterItem but Medium weight at fontSize17 instead of Normal at
 * fontSize14, so Inner titles stand out from Outer ones.
 */
@Composable
fun DepartmentMemberManageInnerItem(
    departmentMemberManage: DepartmentMemberManage.Inner,
) {
    // Horizontal padding comes after background, so the grey fills the full width and only the
    // text is inset 16dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color(0xFFEAEAEA))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = departmentMemberManage.name,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17,
        )
    }
}

/**
 * Same 40dp grey bar as the Inner row, but with Normal weight and the smaller fontSize14 style, so
 * the two kinds of section bar can be told apart.
 */
@Composable
fun DepartmentMemberManageOuterItem(
    departmentMemberManage: DepartmentMemberManage.Outer,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color(0xFFEAEAEA))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = departmentMemberManage.name,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize14,
        )
    }
}

/**
 * Section header showing indexLetter in a 32dp strip on the theme background, shorter than the
 * 40dp grey section bars. The letter has no maxLines or overflow limit, unlike the name bars.
 */
@Composable
fun DepartmentMemberManageHeaderItem(
    departmentMemberManage: DepartmentMemberManage.Header,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(color = Theme.color.background)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = departmentMemberManage.indexLetter,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize14,
        )
    }
}

/**
 * Member row with a "remove from department" action on the right. Only the trailing text box
 * receives onClick, not the whole row, and onClick defaults to a no-op. It overloads the
 * DepartmentMemberItem below that takes a plain DepartmentMember.
 */
@Composable
fun DepartmentMemberItem(
    departmentMemberManage: DepartmentMemberManage.Remove,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val member = departmentMemberManage.member

    // The row height is fixed at 64dp. The 40dp avatar is centred vertically, and the text column
    // fills the height so its two lines can be pushed to the top and bottom.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .drawWithContent {
                // drawContent runs first, so the divider is painted over the row's children rather
                // than under them.
                drawContent()
                // Bottom divider, indented past the avatar
                if (departmentMemberManage.dividerVisible) {
                    // drawWithContent sits before padding in the chain, so size is the full row.
                    // The start x of 64dp is the 16dp padding plus the 40dp avatar plus the 8dp
                    // gap, which lines the divider up with the text column. The end x of width
                    // minus 16dp mirrors the right padding.
                    val startX = 64.dp.toPx()
                    drawLine(
                        color = Color(0xFFDCDCDC),
                        start = Offset(startX, size.height),
                        end = Offset(size.width - 16.dp.toPx(), size.height),
                        strokeWidth = 1.dp.toPx(),
                    )
                }
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Coil loads headImgUrl with a crossfade. placeholder, error and fallback all use the
        // default avatar, so a loading, failed or null URL shows the same image. Crop plus
        // clip(CircleShape) gives a round 40dp avatar.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(member.headImgUrl)
                    .crossfade(enable = true)
                    .build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
            ),
            modifier = Modifier.size(40.dp).clip(CircleShape),
            contentDescription = "头像",
            contentScale = ContentScale.Crop,
        )

        // weight(1f) gives the text column all width left after the avatar and the action box.
        // With 7dp vertical padding, SpaceBetween spreads the name row and the contact line across
        // the remaining 50dp of the 64dp row.
        Column(
            Modifier.weight(1f).fillMaxHeight().padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, false) lets the nickname shrink and ellipsize when the badges need
                // room, without stretching when it is short. The badges therefore stay visible
                // right after the name.
                Text(
                    text = member.nickname,
                    modifier = Modifier.weight(1f, false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )

                // The real-name badge appears only when realNameStatus equals exactly 4. Every
                // other value shows nothing.
                if (member.realNameStatus == 4) {
                    // tint = Color.Unspecified draws the drawable in its own colours instead of
                    // tinting it with the content colour.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }

                if (member.adminStatus) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_admin_status_v1),
                        contentDescription = "管理员状态",
                        modifier = Modifier.size(width = 63.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }
            }

            Text(
                text = member.phone ?: (member.email ?: "-"),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }

        // The 48dp-tall box is the only clickable target in this row. Its 8dp horizontal padding
        // widens the tap area around the label.
        Box(
            modifier = Modifier
                .height(48.dp)
                .ofButton(
                    onClick = onClick
                )
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "从部门移除",
                color = Theme.color.primary,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16,
            )
        }
    }
}

/**
 * Counterpart of the Remove row for Add entries. It has the same avatar, badges, divider and
 * contact fallback, but its action label reads "add to department" in basicText colour rather than
 * the primary colour.
 */
@Composable
fun OutDepartmentMemberItem(
    departmentMemberManage: DepartmentMemberManage.Add,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val member = departmentMemberManage.member

    // The layout numbers match the Remove row: a 64dp height and a divider from x = 64dp to width
    // minus 16dp. If one row's spacing changes, the other should change with it to stay aligned.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .drawWithContent {
                drawContent()
                // Bottom divider, indented past the avatar
                if (departmentMemberManage.dividerVisible) {
                    val startX = 64.dp.toPx()
                    drawLine(
                        color = Color(0xFFDCDCDC),
                        start = Offset(startX, size.height),
                        end = Offset(size.width - 16.dp.toPx(), size.height),
                        strokeWidth = 1.dp.toPx(),
                    )
                }
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(member.headImgUrl)
                    .crossfade(enable = true)
                    .build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
            ),
            modifier = Modifier.size(40.dp).clip(CircleShape),
            contentDescription = "头像",
            contentScale = ContentScale.Crop,
        )

        Column(
            Modifier.weight(1f).fillMaxHeight().padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = member.nickname,
                    modifier = Modifier.weight(1f, false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )

                if (member.realNameStatus == 4) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }

                if (member.adminStatus) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_admin_status_v1),
                        contentDescription = "管理员状态",
                        modifier = Modifier.size(width = 63.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }
            }

            Text(
                text = member.phone ?: (member.email ?: "-"),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }

        // As in the Remove row, onClick is attached only to this trailing box. The rest of the row
        // does not react to taps.
        Box(
            modifier = Modifier
                .height(48.dp)
                .ofButton(
                    onClick = onClick,
                )
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "添加到部门",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16,
            )
        }
    }
}

/**
 * Directory variant for a plain DepartmentMember. Here ofButton wraps the whole row with the
 * transparent button style, so tapping anywhere calls onClick. There is no trailing action and no
 * divider.
 */
@Composable
fun DepartmentMemberItem(
    departmentMember: DepartmentMember,
    onClick: () -> Unit,
) {
    val context = LocalContext.current

    // ofButton comes before padding, so the clickable area covers the full width including the
    // 16dp margins.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(
                Theme.button.transparent,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(departmentMember.headImgUrl)
                    .crossfade(enable = true)
                    .build(),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                placeholder = painterResource(R.mipmap.img_avatar_default),
            ),
            modifier = Modifier.size(40.dp).clip(CircleShape),
            contentDescription = "头像",
            contentScale = ContentScale.Crop,
        )

        Column(
            Modifier.weight(1f).fillMaxHeight().padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = departmentMember.nickname,
                    modifier = Modifier.weight(1f, false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )

                if (departmentMember.realNameStatus == 4) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }

                if (departmentMember.adminStatus) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_admin_status_v1),
                        contentDescription = "管理员状态",
                        modifier = Modifier.size(width = 63.dp, height = 22.dp),
                        tint = Color.Unspecified,
                    )
                }
            }

            // Unlike the management rows, this row falls back to an empty string rather than "-"
            // when both phone and email are null, leaving the second line blank.
            Text(
                text = departmentMember.phone ?: (departmentMember.email ?: ""),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
    }
}

/**
 * Emits nothing unless showRenameDepartmentDialog is true. The early return also removes the
 * remembered text state from composition when the dialog closes, so each reopening starts again
 * from the current department name.
 */
@Composable
fun RenameDepartmentDialog(
    uiState: DepartmentUiState,
    viewModel: DepartmentViewModel,
) {
    if (uiState.showRenameDepartmentDialog.not()) {
        return
    }

    // The initial text is uiState.department.name. Later changes to the name do not reset the
    // field while the dialog stays open.
    val departmentName = rememberTextFieldState(uiState.department.name)

    // Reading departmentName.text here makes the dialog recompose as the user types. The confirm
    // button is disabled only while the text is empty; a name of spaces still enables it.
    val config = ConfirmationDialogDefaults.getConfig().copy(
        positiveEnabled = departmentName.text.isNotEmpty(),
    )

    // maxLength(16) is checked before the emoji filter runs. It counts UTF-16 units, so 15
    // characters plus an emoji of two units gives 17. That edit is rejected before filtering, even
    // though filtering would have left only 15.
    val content: @Composable () -> Unit = {
        CleanableTextField(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0x0A000000))
                .padding(start = 12.dp, end = 8.dp),
            state = departmentName,
            // At most 16 characters, emoji stripped from the input
            inputTransformation = InputTransformation.maxLength(16)
                .byValue { _, proposed -> proposed.filterEmoji() },
            placeholder = "请输入部门名称",
        )
    }

    // Both buttons clear the flag first. The positive button then passes the current field text to
    // onRenameDepartment, so the dialog closes whatever that call does.
    ConfirmationDialog(
        titleText = "部门重命名",
        content = content,
        config = config,
        onNegativeClick = {
            viewModel.updateUiState { copy(showRenameDepartmentDialog = false) }
        },
        onPositiveClick = {
            viewModel.updateUiState { copy(showRenameDepartmentDialog = false) }
            viewModel.onRenameDepartment(departmentName.text.toString())
        },
    )
}

/**
 * Dissolve confirmation with no input. It is shown only while showDissolveDepartmentDialog is
 * true, and the department name is read at composition time.
 */
@Composable
fun DissolveDepartmentDialog(
    uiState: DepartmentUiState,
    viewModel: DepartmentViewModel,
) {
    if (uiState.showDissolveDepartmentDialog.not()) {
        return
    }

    val text: String = "确认解散 ${uiState.department.name} 部门吗？"

    // The positive button hides the dialog before calling onDissolveDepartment. The negative
    // button only hides it, leaving the department unchanged.
    ConfirmationDialog(
        titleText = "解散部门",
        contentText = text,
        onNegativeClick = {
            viewModel.updateUiState { copy(showDissolveDepartmentDialog = false) }
        },
        onPositiveClick = {
            viewModel.updateUiState { copy(showDissolveDepartmentDialog = false) }
            viewModel.onDissolveDepartment()
        },
    )
}
