/*
 * Renders the two confirmation dialogs of the signer-selection flow. Each is shown by a field in
 * SignerSelectionUiState and closed by writing that field back through viewModel.updateUiState.
 * The external-contact dialog collects a name and a phone number or email in two TextFieldStates,
 * and enables confirm only when the entry passes the current mode's format check. It also rejects
 * entries already in the view model's added list before forwarding them. The identity dialog
 * copies the identity list from state into local single-selection state and passes the marked
 * contact to the view model. Private row composables draw the inputs, the identity rows and the
 * warning hint.
 */
package com.nj.wellsign.features.signflow.signer.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CleanableTextField
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.filterCharacters
import com.nj.wellsign.core.component.filterEmoji
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 外部联系人签署人输入对话框
 * 
 * 用于输入外部联系人的姓名、手机号或邮箱。
 * 根据当前选择的是抄送还是签署，显示不同的提示文本。
 * 
 * @param uiState 签署人选择界面状态，提供对话框显示状态
 * @param viewModel 签署人选择ViewModel，提供事件处理
 */
@Composable
fun ExternalContactSignerInputDialog(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel
) {
    // 只有外部联系人签署人输入对话框显示时才渲染对话框
    if (uiState.showExternalContactSignerInputDialog) {
        // Read again on every recomposition while the dialog is visible. The list is also a key of
        // the positive-click remember, so the duplicate check always uses the list from the latest
        // composition.
        val addedPhoneOrEmailList = viewModel.getAddedPhoneOrEmailList()
        // This one flag selects the validation rule, the title, the placeholder and the duplicate
        // toast text.
        val isCarbonCopy = uiState.selectionConfig.selection.isCarbonCopy
        
        // 输入状态
        val nameInput = rememberTextFieldState()
        // Both states are remembered inside the visibility check. When the dialog is hidden they
        // leave composition, so reopening it starts with empty fields.
        val emailOrPhoneInput = rememberTextFieldState()
        
        // 验证逻辑：根据抄送或签署模式进行不同的验证
        val isValid = when {
            // In carbon-copy mode only an email is accepted. Text that isValidPhoneNumber accepts
            // but isValidEmail rejects keeps confirm disabled here, while the same text passes in
            // signing mode.
            isCarbonCopy -> {
                // 抄送模式：姓名+邮箱，且必须是邮箱
                nameInput.text.isNotEmpty() && 
                emailOrPhoneInput.text.isNotEmpty() && 
                emailOrPhoneInput.text.isValidEmail()
            }
            else -> {
                // 签署模式：姓名+手机号或邮箱
                nameInput.text.isNotEmpty() && 
                emailOrPhoneInput.text.isNotEmpty() && 
                (emailOrPhoneInput.text.isValidPhoneNumber() || emailOrPhoneInput.text.isValidEmail())
            }
        }
        
        // 对话框标题
        val title = if (isCarbonCopy) "添加抄送人" else "添加签署人"
        
        // 对话框内容
        val content: @Composable () -> Unit = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Both rows sit in one rounded, tinted block. The divider's 34dp inset equals the
                // row's 8dp start padding plus the 18dp icon plus the 8dp spacing, so the line
                // starts where the text fields begin.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0x0A000000))
                ) {
                    // 姓名输入行
                    NameInputRow(
                        input = nameInput
                    )
                    
                    // 分割线
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 34.dp),
                        color = Theme.color.line,
                        thickness = 0.5.dp
                    )
                    
                    // 手机号/邮箱输入行
                    ContactInputRow(
                        input = emailOrPhoneInput,
                        isCarbonCopy = isCarbonCopy
                    )
                }
                
                // 警告消息行
                WarningMessageRow()
            }
        }
        
        // The confirm button's enabled state follows isValid and is recomputed on each keystroke,
        // because the text is read from the TextFieldStates during composition.
        ConfirmationDialog(
            titleText = title,
            content = content,
            config = ConfirmationDialogDefaults.config.copy(
                positiveEnabled = isValid
            ),
            onNegativeClick = remember(viewModel) { {
                // Cancel only clears the flag. The typed values are dropped because the input
                // states leave composition with the dialog.
                viewModel.updateUiState {
                    copy(showExternalContactSignerInputDialog = false)
                }
            } },
            onPositiveClick = remember(viewModel, nameInput, emailOrPhoneInput, addedPhoneOrEmailList, isCarbonCopy) { {
                // The dialog is hidden before the duplicate check. A duplicate entry therefore
                // closes the dialog and shows a toast, and the user must reopen it and type again.
                viewModel.updateUiState {
                    copy(showExternalContactSignerInputDialog = false)
                }
                // The text is read from the state objects at click time, so the remembered lambda
                // sees the current input, not the input from when it was created.
                val name = nameInput.text.toString()
                val emailOrPhone = emailOrPhoneInput.text.toString()
                // This is an exact string match against the list, with no trimming or case folding
                // done here, so entries that differ only in case count as new.
                if (addedPhoneOrEmailList.contains(emailOrPhone)) {
                    // 如果已经添加过，则提示用户
                    TipsToast.infos.show(message = if (isCarbonCopy) "抄送人邮件地址已经添加过了" else "签署人手机号码或邮件地址已经添加过了")
                } else {
                    // This is the only path that forwards an external contact to the view model,
                    // and it runs only for entries not yet in the list.
                    viewModel.onExternalContactSignerInput(name, emailOrPhone)
                }
            } },
        )
    }
}

/**
 * 姓名输入行
 * 
 * 提供姓名输入功能，最多输入16个字符。
 * 
 * @param input 姓名输入状态
 */
@Composable
private fun NameInputRow(
    input: TextFieldState
) {
    // The name is capped at 16 characters by maxLength, and the chained transformations filter
    // emoji and the listed reserved characters as the user types.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(start = 8.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 联系人图标
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(R.drawable.ic_contact_v3),
            contentDescription = "姓名",
            tint = Theme.color.annotationText
        )
        
        // 姓名输入框
        CleanableTextField(
            modifier = Modifier.weight(1f),
            state = input,
            inputTransformation = InputTransformation.maxLength(16).filterEmoji().filterCharacters(
                '\\', '/', ':', '*', '?', '"', '<', '>', '|', '&', '%'
            ),
            textStyle = Theme.typography.fontSize17.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            ),
            placeholder = "姓名"
        )
    }
}

/**
 * 联系人输入行
 * 
 * 提供手机号或邮箱输入功能。
 * 根据当前模式显示相应的图标和占位符文本。
 * 
 * @param input 联系人输入状态
 * @param isCarbonCopy 是否为抄送模式
 */
@Composable
private fun ContactInputRow(
    input: TextFieldState,
    isCarbonCopy: Boolean
) {
    // Uses the same character filter as the name row but has no length cap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(start = 8.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 联系方式图标 - 根据输入内容动态显示
        val iconRes = when {
            // The icon follows the live text. It shows the phone icon only when isValidPhoneNumber
            // accepts the current text; empty, partial or email text shows the email icon.
            input.text.isValidPhoneNumber() -> R.drawable.ic_phone_v2
            else -> R.drawable.ic_email_v3
        }
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(iconRes),
            contentDescription = "手机号",
            tint = Theme.color.annotationText
        )
        
        // 手机号/邮箱输入框
        CleanableTextField(
            modifier = Modifier.weight(1f),
            state = input,
            inputTransformation = InputTransformation.filterEmoji().filterCharacters(
                '\\', '/', ':', '*', '?', '"', '<', '>', '|', '&', '%'
            ),
            textStyle = Theme.typography.fontSize17.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            ),
            placeholder = if (isCarbonCopy) "邮件地址" else "邮件地址或手机号码"
        )
    }
}

/**
 * 签署人身份选择对话框
 * 
 * 当签署人在个人和团队下存在多个身份时，
 * 让用户选择目标签署人身份。
 * 
 * @param uiState 签署人选择界面状态，提供对话框显示状态和身份列表
 * @param viewModel 签署人选择ViewModel，提供事件处理
 */
@Composable
fun SignerIdentitySelectionDialog(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel
) {
    // 只有签署人身份选择对话框显示时才渲染对话框
    val identities = uiState.showSignerIdentitySelectionDialog ?: return
    // 初始化, 默认选中第一个身份
    val initialIdentityList = identities.mapIndexed { index, contact -> contact.copy(isSelected = index == 0) }
    // remember compares its key by equality. Because the mapped copies are equal as long as the
    // identities from state are unchanged, the user's pick survives recomposition. A different
    // identities list resets the selection to the first entry.
    var identityList by remember(initialIdentityList) {
        mutableStateOf(initialIdentityList)
    }
    
    // 对话框内容
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 提示文本
            Text(
                text = "${identityList.first().nickNameCompat}存在个人和团队下，请选择目标签署人：",
                style = Theme.typography.fontSize17,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal
            )
            
            // 身份列表
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 240.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 0.5.dp,
                        color = Theme.color.border,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                // Each click rebuilds the whole list and marks only the clicked index. For
                // example, clicking index 2 of three items yields selections false, false, true,
                // so at most one item is ever marked.
                itemsIndexed(
                    items = identityList
                ) { index, contact ->
                    SignerIdentitySelectionItem(
                        contact = contact,
                        selected = contact.isSelected,
                        onClick = {
                            identityList = identityList.mapIndexed { i, c ->
                                c.copy(isSelected = i == index)
                            }
                        }
                    )
                    // A divider follows every item, including the last one inside the bordered
                    // box.
                    HorizontalDivider(color = Theme.color.border, thickness = 0.5.dp)
                }
            }
        }
    }
    
    // No positiveEnabled override is passed, so confirm always uses the default config. The null
    // check below handles the case where no item is marked.
    ConfirmationDialog(
        titleText = "选定签署人",
        content = content,
        onNegativeClick = remember(viewModel) { {
            // Setting the field to null makes the elvis return at the top of this function skip
            // all rendering on the next composition.
            viewModel.updateUiState { copy(showSignerIdentitySelectionDialog = null) }
        } },
        onPositiveClick = {
            val selectedContact = identityList.firstOrNull { it.isSelected }
            if (selectedContact == null) {
                // On this branch the dialog stays open so the user can still pick an identity.
                TipsToast.infos.show(message = "请选择目标签署人")
            } else {
                // 直接关闭弹框
                viewModel.updateUiState { copy(showSignerIdentitySelectionDialog = null) }
                // The state is cleared first, then the chosen contact, carrying isSelected true,
                // is handed to the view model.
                viewModel.onSignerIdentitySelected(selectedContact)
            }
        },
    )
}

/**
 * 签署人身份选择项
 *
 * @param contact 联系人信息
 * @param selected 是否选中
 * @param onClick 点击事件
 */
@Composable
private fun SignerIdentitySelectionItem(
    contact: Contact,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The selected row gets the secondary theme color across its full width, because the
    // background is applied before the padding.
    val backgroundColor = when {
        selected -> Theme.color.secondary
        else -> Color.Transparent
    }
    // A null or empty teamName shows the personal-account label. For example, teamName "研发" yields
    // "@研发", while null yields "@个人账号".
    val title = "@" + (contact.teamName.takeIf { !it.isNullOrEmpty() } ?: "个人账号")
    val titleColor = when {
        // Team identities use a fixed orange, and personal identities use the theme's primary text
        // color.
        contact.teamName.isNullOrEmpty().not() -> Color(0xFFFF6500)
        else -> Theme.color.primaryText
    }
    // ofButton comes before the padding, so the whole 48dp row is the click target, not just the
    // padded content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(backgroundColor)
            .ofButton(Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 身份名称
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = Theme.typography.fontSize17,
            color = titleColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // 选择/操作区域
        Box(
            modifier = Modifier.size(36.dp),
            contentAlignment = Alignment.Center
        ) {
            // The checkbox icon mirrors the selected flag passed in, which comes from the
            // contact's isSelected.
            val iconRes = when {
                selected -> R.drawable.ic_check_box_on_2
                else -> R.drawable.ic_check_box_off_2
            }
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = Theme.color.primaryText
            )
        }
    }
}

/**
 * Draws a fixed hint under the input block of the external-contact dialog. It tells the user that
 * an SMS or email that did not arrive can be forwarded from the pending or detail screens.
 */
@Composable
private fun WarningMessageRow() {
    // The row aligns items to the top. The text's 3dp offset shifts only where it is drawn, not
    // the layout, so its 20sp first line lines up with the 20dp icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // 警告图标
        Icon(
            modifier = Modifier.size(20.dp),
            painter = painterResource(R.drawable.ic_warning_v2),
            contentDescription = "警告",
            tint = Theme.color.secondaryText
        )
        
        // 警告内容
        Text(
            text = "如签署人未收到短信或邮件，可在待他人签/签署详情里进行转发",
            style = Theme.typography.fontSize14,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            modifier = Modifier.offset(y = 3.dp)
        )
    }
}
