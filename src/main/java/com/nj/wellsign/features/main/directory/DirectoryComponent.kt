/*
 * Builds the Compose pieces of the directory screen: a dialog for creating a department, an
 * empty-contacts placeholder, list rows for contacts, team members and departments, a create-team
 * banner, and real-name authentication banners. The dialog is driven by a flag in
 * DirectoryUiState. Its buttons clear that flag through DirectoryViewModel.updateUiState, and the
 * confirm button also hands the trimmed name to onCreateDepartment. TeamElementItem chooses a
 * department row or a member row, wrapping a member's teamUser in a Contact so that members share
 * TeamMemberItem with the invite list. RealNameAuthPromptSection decides from TeamInfo fields
 * which ContactsPrompt to show, and ContactsPromptContent draws it. Several rows navigate by
 * calling static start methods on the target Activity instead of taking a callback.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jallavio.framework.ktx.filterEmoji
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CleanableTextField
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.kyc.TeamRealNameAuthActivity
import com.nj.wellsign.features.main.directory.contact.AddContactActivity
import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity
import com.nj.wellsign.features.main.directory.contact.ContactInfoScenario
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNavKey
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 创建公司部门对话框
 */
@Composable
fun CreateDepartmentDialog(uiState: DirectoryUiState, viewModel: DirectoryViewModel) {
    // The return comes before rememberTextFieldState, so the text state exists only while the
    // dialog is in composition. After the dialog is hidden and shown again, the field starts empty
    // rather than keeping the last input.
    if (!uiState.showCreateDepartmentDialog) {
        return
    }
    val departmentName = rememberTextFieldState()
    // This is recomputed on every recomposition from the current text, and copies the shared
    // defaults instead of changing them. Because the text is trimmed first, an input of only
    // spaces such as "   " keeps the confirm button disabled.
    val dialogConfig = ConfirmationDialogDefaults.config.copy(
        positiveEnabled = departmentName.text.trim().isNotEmpty()
    )
    // Both buttons hide the dialog first. The confirm path then passes the trimmed text, so
    // onCreateDepartment only receives a name that was non-empty after trimming, because the
    // button is disabled otherwise.
    ConfirmationDialog(
        titleText = "新建部门",
        content = {
            CleanableTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x0A000000))
                    .padding(start = 12.dp, end = 8.dp),
                state = departmentName,
                // 最多 16 个字符，并过滤表情符号
                inputTransformation = InputTransformation
                    .maxLength(16)
                    .byValue { _, proposed -> proposed.filterEmoji() },
                placeholder = "请输入部门名称"
            )
        },
        config = dialogConfig,
        onNegativeClick = {
            viewModel.updateUiState { copy(showCreateDepartmentDialog = false) }
        },
        onPositiveClick = {
            viewModel.updateUiState { copy(showCreateDepartmentDialog = false) }
            viewModel.onCreateDepartment(departmentName.text.trim().toString())
        },
    )
}

/**
 * Declared on LazyItemScope so that fillParentMaxSize can size the placeholder to the whole list
 * viewport. It can therefore only be called inside a lazy list item.
 */
@Composable
fun LazyItemScope.EmptyContacts() {
    Column(
        modifier = Modifier.fillParentMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // This spacer and the one after the text take equal weights of the leftover height. That
        // keeps the image and text centred, with the same gap above and below.
        Spacer(modifier = Modifier.weight(0.125f))
        Image(
            painter = painterResource(R.mipmap.icon_empty),
            contentDescription = null,
            modifier = Modifier
                .width(96.dp)
                .height(77.dp)
        )
        // The whole text is the click target, not only the highlighted span. Tapping anywhere on
        // it calls AddContactActivity.start().
        Text(
            text = buildAnnotatedString {
                append("您还没有联系人 ")
                withStyle(SpanStyle(color = Theme.color.primary)) {
                    append("添加联系人")
                }
            },
            color = Color(0xFF666666),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
            modifier = Modifier
                .ofButton {
                    AddContactActivity.start()
                }
        )
        Spacer(modifier = Modifier.weight(0.125f))
    }
}

/**
 * The same onClick goes to either branch. For members, isForInvite stays false and startPadding
 * stays 0, so no selection styling is shown here.
 */
@Composable
fun TeamElementItem(element: TeamElement, onClick: () -> Unit) {
    when (element) {
        is TeamElement.TeamDepartment -> {
            TeamDepartmentItem(element.department, onClick)
        }

        is TeamElement.TeamMember -> {
            TeamMemberItem(Contact(element.teamUser), onClick = onClick)
        }
    }
}

/**
 * No click callback is taken. Tapping always opens ContactInfoActivity with a Friend scenario
 * built from the contact's userId and teamId.
 */
@Composable
fun ContactUserItem(contact: Contact) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(Theme.button.transparent) {
                ContactInfoActivity.start(ContactInfoScenario.Friend(contact.userId, contact.teamId))
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The default avatar covers three cases: it shows while loading (placeholder), when the
        // load fails (error), and when avatarCompat is null (fallback). The image is cropped into
        // a 40dp circle.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(contact.avatarCompat)
                    .crossfade(true)
                    .build(),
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
        // weight(1f) gives this column all width left after the avatar. SpaceBetween inside the
        // 7dp vertical padding pins the name line to the top and the contact line to the bottom.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 7.dp)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The team name is appended in a smaller, differently coloured span, and only when
                // it is non-empty. For example, nickname "Li" with team "Acme" reads "Li @Acme",
                // and a null nickname leaves only the team part. weight(1f, fill = false) lets a
                // long name shrink and ellipsize while the badge stays visible, without stretching
                // short names.
                Text(
                    text = buildAnnotatedString {
                        append(contact.nickNameCompat ?: "")
                        if (!contact.teamName.isNullOrEmpty()) {
                            withStyle(SpanStyle(color = Color(0xFFFF6500), fontSize = 14.sp)) {
                                append(" @${contact.teamName}")
                            }
                        }
                    },
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )

                // The badge is drawn only when realNameCompat is true, so unverified contacts
                // leave no gap after the name.
                if (contact.realNameCompat) {
                    Image(
                        painterResource(R.drawable.ic_identity_real_name_flag),
                        contentDescription = null,
                        modifier = Modifier.size(width = 50.dp, height = 22.dp)
                    )
                }
            }
            // 优先展示手机号码，其次展示邮箱，都为空时展示 "-"
            val displayText = contact.phoneNumberCompat
                .takeIf { !contact.phoneNumberCompat.isNullOrEmpty() }
                ?: contact.emailCompat
                    .takeIf { !contact.emailCompat.isNullOrEmpty() }
                ?: "-"

            // A phone number of "" counts as missing, just like null. For example, phone "" with
            // email null shows "-".
            Text(
                text = displayText,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
    }
}

/**
 * Serves both plain team lists and invite selection. isForInvite gates the highlighted background
 * and the check mark, so isSelected has no visible effect unless it is true. Unavailable members
 * are drawn at 30% opacity and their click is disabled.
 */
@Composable
fun TeamMemberItem(
    teamMember: Contact,
    isForInvite: Boolean = false,
    startPadding: Dp = 0.dp,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // alpha comes first, so the background and all children are dimmed too. The padding is chained
    // after ofButton, so ofButton applies to the full row width. startPadding adds to the 12dp
    // inset; for example, 16dp gives a 28dp left inset.
    Row(
        modifier = Modifier
            .alpha(if (teamMember.isUnavailable) 0.3f else 1f)
            .fillMaxWidth()
            .height(64.dp)
            .background(
                if (isForInvite && teamMember.isSelected) {
                    Theme.color.secondary
                } else {
                    Color.Transparent
                }
            )
            .ofButton(
                Theme.button.transparent,
                enabled = !teamMember.isUnavailable,
                onClick = onClick
            )
            .padding(horizontal = 12.dp)
            .padding(start = startPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(teamMember.avatarCompat)
                    .crossfade(true)
                    .build(),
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
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = teamMember.nickNameCompat ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )
                // Marks the row of the signed-in user by comparing against UserInfoManager.userId.
                if (teamMember.userId == UserInfoManager.userId) {
                    Text(
                        text = "(我)",
                        color = Color.Black,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                }
                // tint = Color.Unspecified keeps the drawable's own colours. Icon would otherwise
                // recolour the badge.
                if (teamMember.realNameCompat) {
                    Icon(
                        painter = painterResource(R.drawable.ic_real_name_flag_v1),
                        contentDescription = "实名认证状态",
                        modifier = Modifier.size(width = 50.dp, height = 22.dp),
                        tint = Color.Unspecified
                    )
                }
                // The admin badge is placed after the real-name badge, so a member with both shows
                // them in that order.
                if (teamMember.adminStatus) {
                    Icon(
                        painter = painterResource(R.drawable.ic_admin_status_v1),
                        contentDescription = "管理员状态",
                        modifier = Modifier.size(width = 63.dp, height = 22.dp),
                        tint = Color.Unspecified
                    )
                }
            }
            // 优先展示手机号码，其次展示邮箱，都为空时展示 "-"
            val displayText = teamMember.phoneNumberCompat
                .takeIf { !teamMember.phoneNumberCompat.isNullOrEmpty() }
                ?: teamMember.emailCompat
                    .takeIf { !teamMember.emailCompat.isNullOrEmpty() }
                ?: "-"

            Text(
                text = displayText,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
        // The 36dp box is always reserved, even when empty. This keeps text widths identical
        // whether or not the check mark is shown.
        Box(
            modifier = Modifier.size(36.dp),
            contentAlignment = Alignment.Center
        ) {
            if (isForInvite && teamMember.isSelected) {
                Icon(
                    painter = painterResource(R.drawable.ic_check_box_on_v4),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }

}

/**
 * The department row shows the name on one line with an ellipsis and the member count below it.
 * For example, departmentUserCount 5 reads "5人". The whole row forwards taps to onClick.
 */
@Composable
fun TeamDepartmentItem(department: Department, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(Theme.button.transparent, onClick = onClick)
            .padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.ic_department_v1),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 7.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = department.name,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            Text(
                text = "${department.departmentUserCount}人",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
        // The trailing arrow sits in a fixed 40dp box, so the text column's width does not depend
        // on the icon's size.
        Box(
            Modifier.size(40.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                tint = Theme.color.secondaryText,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * onClick is nullable, and the button invokes it with ?.invoke. Passing null gives a button that
 * does nothing, and the default is an empty lambda.
 */
@Composable
fun CreateTeamSection(onClick: (() -> Unit)? = {  }) {
    Box(
        Modifier.height(80.dp)
    ) {
        // The background image only fills the width. The Box's 80dp height together with
        // ContentScale.Crop trims it to the banner's shape.
        Image(
            painter = painterResource(R.mipmap.img_create_team_background),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // Drawn over the background image, because later children of a Box are stacked on top of
        // earlier ones.
        Row(
            Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 3.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "创建：企业团队",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize18
                )
                // The opening words use an 18sp semibold span that overrides the 14sp base style.
                // The line is held to one line and ellipsized if it does not fit.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = Color(0xFFFF6500),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        ) {
                            append("首次")
                        }
                        append("创建送7天会员+7份签署流量包")
                    },
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14
                )
            }
            // A fixed 100x56dp button. The text column's weight(1f) leaves exactly this space at
            // the row's end.
            Box(
                Modifier
                    .size(width = 100.dp, height = 56.dp)
                    .ofButton(Theme.button.primary, onClick = { onClick?.invoke() }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "免费试用",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize19
                )
            }
        }
    }
}

/**
 * The three checks are independent ifs, not else-ifs. Each requires a different warningType (1, 3
 * and 2), so at most one prompt shows for a given teamInfo. The approved prompt additionally needs
 * adminStatus; the required prompt also needs vipStatus 2; the rejected prompt accepts
 * authStepping 3 or 5.
 */
@Composable
fun RealNameAuthPromptSection(teamInfo: TeamInfo, viewModel: DirectoryViewModel) {
    // 需要进行实名认证
    if (teamInfo.authStepping == 0 && teamInfo.vipStatus == 2 && teamInfo.warningType == 1) {
        ContactsPromptContent(prompt = ContactsPrompt.RealNameAuthRequired) {
            // 跳转实名认证页面
            TeamRealNameAuthActivity.start(teamInfo)
        }
    }

    // 实名认证已通过，仅管理员可见
    if (teamInfo.authStepping == 4 && teamInfo.warningType == 3 && teamInfo.adminStatus) {
        ContactsPromptContent(prompt = ContactsPrompt.RealNameAuthApproved) {
            // 跳转团队信息页面
            TeamInfoActivity.start(TeamNavKey.TeamInfo(teamInfo.teamId))
        }
    }

    // 实名认证被驳回
    if ((teamInfo.authStepping == 3 || teamInfo.authStepping == 5) && teamInfo.warningType == 2) {
        ContactsPromptContent(prompt = ContactsPrompt.RealNameAuthRejected) {
            // 跳转实名认证页面
            TeamRealNameAuthActivity.start(teamInfo)
        }
    }
}

/**
 * Styling depends only on whether the prompt is RealNameAuthRejected. Every other prompt shares
 * the same background, border and tinted warning icon. The label comes from prompt.prompt.
 */
@Composable
fun ContactsPromptContent(
    prompt: ContactsPrompt,
    onClick: (() -> Unit)
) {
    // For the rejected case the icon keeps its own colours through Color.Unspecified. The other
    // prompts tint the warning icon.
    val rejected = prompt is ContactsPrompt.RealNameAuthRejected
    val bgColor = if (rejected) Color(0xFFFFF1F0)
    else                                     Color(0xFFE6F4FF)
    val borderColor = if (rejected) Color(0xFFFFCCC7)
    else                                     Color(0xFFBAE0FF)
    val iconRes = if (rejected) R.drawable.ic_delete_v5
    else                                     R.drawable.ic_warning_v1
    val iconTint = if (rejected) Color.Unspecified
    else                                     Color(0xFF508CFF)

    // background and drawWithContent come before padding, so the fill and borders span the full
    // width. ofButton is chained after padding, so it applies to the area inside the 12dp insets.
    // This differs from the list rows above, where it comes before the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(bgColor)
            .drawWithContent {
                // The content is drawn first, and the two borders are then painted on top of it.
                // Each 1dp stroke is centred on the top or bottom edge, so half of it lies outside
                // the row's bounds.
                drawContent()
                // 画上下边框
                drawLine(
                    color = borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
                drawLine(
                    color = borderColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 12.dp)
            .ofButton(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and text are grouped in one inner row, so the outer SpaceBetween pushes only
        // the arrow to the far end.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = iconTint
            )
            Text(
                text = prompt.prompt,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_v4),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Theme.color.secondaryText
        )
    }
}
