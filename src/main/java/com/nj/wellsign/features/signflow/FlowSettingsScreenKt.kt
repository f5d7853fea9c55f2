package com.nj.wellsign.features.signflow



import androidx.compose.foundation.Image

import androidx.compose.foundation.background

import androidx.compose.foundation.border

import androidx.compose.foundation.layout.Arrangement

import androidx.compose.foundation.layout.Box

import androidx.compose.foundation.layout.Column

import androidx.compose.foundation.layout.ExperimentalLayoutApi

import androidx.compose.foundation.layout.IntrinsicSize

import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.foundation.layout.Row

import androidx.compose.foundation.layout.RowScope

import androidx.compose.foundation.layout.WindowInsets

import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.foundation.layout.height

import androidx.compose.foundation.layout.isImeVisible

import androidx.compose.foundation.layout.padding

import androidx.compose.foundation.layout.size

import androidx.compose.foundation.layout.width

import androidx.compose.foundation.layout.widthIn

import androidx.compose.foundation.rememberScrollState

import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.foundation.text.BasicTextField

import androidx.compose.foundation.text.KeyboardActionScope

import androidx.compose.foundation.text.KeyboardActions

import androidx.compose.foundation.text.KeyboardOptions

import androidx.compose.foundation.verticalScroll

import androidx.compose.material3.HorizontalDivider

import androidx.compose.material3.Icon

import androidx.compose.material3.Text

import androidx.compose.runtime.Composable

import androidx.compose.runtime.LaunchedEffect

import androidx.compose.runtime.MutableState

import androidx.compose.runtime.getValue

import androidx.compose.runtime.mutableStateOf

import androidx.compose.runtime.remember

import androidx.compose.runtime.rememberCoroutineScope

import androidx.compose.runtime.setValue

import androidx.compose.ui.Alignment

import androidx.compose.ui.Modifier

import androidx.compose.ui.draw.clip

import androidx.compose.ui.focus.FocusManager

import androidx.compose.ui.focus.FocusState

import androidx.compose.ui.focus.onFocusChanged

import androidx.compose.ui.graphics.Color

import androidx.compose.ui.platform.LocalFocusManager

import androidx.compose.ui.res.painterResource

import androidx.compose.ui.text.SpanStyle

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.text.buildAnnotatedString

import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.text.input.ImeAction

import androidx.compose.ui.text.input.KeyboardType

import androidx.compose.ui.text.input.TextFieldValue

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.ui.text.style.TextOverflow

import androidx.compose.ui.text.withStyle

import androidx.compose.ui.unit.dp

import androidx.compose.ui.unit.sp

import androidx.navigation3.runtime.NavBackStack

import androidx.navigation3.runtime.NavKey

import com.jallavio.framework.global.AppHelper

import com.jallavio.framework.toast.TipsToast

import com.nj.wellsign.R

import com.nj.wellsign.core.component.AppDatePickerConfig

import com.nj.wellsign.core.component.AppDatePickerDialog

import com.nj.wellsign.core.component.MiddleEllipsisText

import com.nj.wellsign.core.component.ScaffoldScreenComponent

import com.nj.wellsign.core.component.WebPageState

import com.nj.wellsign.core.component.ofButton

import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog

import com.nj.wellsign.core.manager.UserInfoManager

import com.nj.wellsign.core.model.FileFormat

import com.nj.wellsign.core.utils.DateFormat

import com.nj.wellsign.core.utils.DateUtils

import com.nj.wellsign.features.consume.DeductionSheet

import com.nj.wellsign.features.export.ov.ConsumeWant

import com.nj.wellsign.features.ui.theme.Theme

import com.nj.wellsign.thirdparty.parse.Attachment

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

import java.util.Calendar

import java.util.Date

import kotlin.math.max

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

@Composable

internal fun FlowCopySwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {

    val sectionHeight = 56.dp

    FlowSettingsSwitchItem(

        title = "保留文件副本",

        height = sectionHeight,

        trailingIcon = { FlowSettingsQuestionMark { onGuide(WebPageState.KeepFileCopy) } },

        checked = state.keepCopy,

        isDisabled = false,

        onCheckedChange = { v: Boolean -> model.onKeepCopyChange(v) },

    )

}



@Composable

internal fun FlowHandwriteSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {

    val sectionHeight = 56.dp

    FlowSettingsSwitchItem(

        title = "禁止签署人全文圈批",

        height = sectionHeight,

        checked = state.handwriteForbiddenState,

        isDisabled = false,

        // The switch value is ignored; toggling only raises the flag in the UI state.

        onCheckedChange = { _: Boolean -> model.updateUiState { copy(showHandWriteChangeDialog = true) } },

    )

}



@Composable

internal fun FlowPayTypeSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {

    val sectionHeight = 56.dp

    // The switch shows the inverse of sendUserPay and writes the inverse back, so on means

    // sendUserPay is false and off means it is true.

    FlowSettingsSwitchItem(

        title = "签署人付费签署",

        height = sectionHeight,

        trailingIcon = { FlowSettingsQuestionMark { onGuide(WebPageState.SignerPaySign)} },

        checked = !state.sendUserPay,

        isDisabled = false,

        onCheckedChange = { v: Boolean -> model.onSendUserPayChange(!v) },

    )

}



@Composable

internal fun FlowRealNameSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {

    val sectionHeight = 56.dp

    val titleEndContent = @Composable {

        FlowSettingsQuestionMark {

            onGuide(WebPageState.RealNameSignGuide)

        }

    }

    FlowSettingsSwitchItem(

        title = "实名签署",

        height = sectionHeight,

        trailingIcon = titleEndContent,

        checked = state.realNameFlag,

        isDisabled = state.forceOffRealName,

        onCheckedChange = { v: Boolean -> model.onRealNameFlagChange(v) },

        // Decides whether the toggle may happen: switching on needs a real-name user and no

        // finished-file copies; switching off is refused when a file has a team seal or a CA signature.

        onInterceptCheckedChange = {

            if (!state.realNameFlag) {

                // Checked before the real-name user test, so a finished-file copy shows the toast

                // even to a user who is not real-name.

                if (state.flowFiles.any { it.className == "fileList" && it.fileSource == 1 }) {

                    TipsToast.warnings.show("所选文件为已完成文件副本，\n为保证法律效力，不支持实名签署")

                    return@FlowSettingsSwitchItem false

                }



                // A user who is not real-name gets the auth dialog rather than the switch turning

                // on.

                if (!UserInfoManager.isRealNameUser()) {

                    model.updateUiState { copy(showReaNameSignDeniedDialog = true) }

                    return@FlowSettingsSwitchItem false

                }

            } else {

                // any() stops at the first file with a team seal, so WellSign is not queried for

                // the rest. Team seal and CA signature both open the same dialog.

                if (state.flowFiles.any { WellSign.checkHaveTeamSeal(AppHelper.application, it.sequenceId) }) {

                    model.updateUiState { copy(showForceRealNameForCaSignedFileDialog = true) }

                    return@FlowSettingsSwitchItem false

                }



                if (state.flowFiles.any { it.caSigned }) {

                    model.updateUiState { copy(showForceRealNameForCaSignedFileDialog = true) }

                    return@FlowSettingsSwitchItem false

                }

            }

            return@FlowSettingsSwitchItem true

        },

    )

}





@Composable

internal fun FlowSettingsButtonOfAttachmentSelection(onClick: () -> Unit) {

    Row(

        modifier = Modifier

            .fillMaxWidth()

            .height(48f.dp)

            .ofButton(onClick = onClick),

        horizontalArrangement = Arrangement.spacedBy(4f.dp, Alignment.CenterHorizontally),

        verticalAlignment = Alignment.CenterVertically,

    ) {

        // The icon has no content description because the text beside it labels the button.

        Image(

            painter = painterResource(R.drawable.ic_starting_sign_add_file),

            contentDescription = null,

            modifier = Modifier.size(20f.dp),

        )

        Text(

            text = "添加附件",

            color = Theme.color.primary,

            fontWeight = FontWeight.SemiBold,

            style = Theme.typography.fontSize16,

        )

    }

}



@Composable

private fun FlowSettingsButtonOfSelection(selected: Boolean, onClick: () -> Unit) {

    // Unlike the attachment button, this one uses a white fill and shows the selected state.

    Row(

        modifier = Modifier

            .fillMaxWidth()

            .height(48f.dp)

            .ofButton(

                variant = Theme.button.white,

                enabled = selected,

                onClick = onClick

            ),

        horizontalArrangement = Arrangement.spacedBy(4f.dp, Alignment.CenterHorizontally),

        verticalAlignment = Alignment.CenterVertically,

    ) {

        Image(

            painter = painterResource(R.drawable.ic_starting_sign_add_file),

            contentDescription = null,

            modifier = Modifier.size(20f.dp)

        )

        Text(

            text = "添加文件",

            color = Theme.color.primary,

            fontWeight = FontWeight.SemiBold,

            style = Theme.typography.fontSize16,

        )

    }

}



@Composable

private fun FlowSettingsCarbonCopySection(

    state: FlowSettingsUiState,

    model: SignFlowSettingsViewModel,

) {

    val carbonCopyList = state.carbonCopyList

    // Names are recomputed only when the carbon copy list changes, not on every recomposition.

    val listValueText = remember(state.carbonCopyList) {

        carbonCopyList.mapNotNull { it.nickNameCompat }

    }

    // The click lambda is rebuilt when model or state changes, so it always passes the latest

    // state to the view model.

    val onClick = remember(model, state) {

        {

            model.onFlowCarbonCopySelection(state)

        }

    }

    FlowSettingsDetailItemContainer(

        title = "抄送人",

        content = {

            when (carbonCopyList.size) {

                // An empty list shows the add prompt in the secondary text color instead of a

                // name.

                0 -> {

                    Text(

                        text = "添加",

                        style = TextStyle(

                            color = Theme.color.secondaryText,

                            fontSize = 16.sp,

                            fontWeight = FontWeight.Medium

                        )

                    )

                }



                // A single contact shows just that name, with no count.

                1 -> {

                    Text(

                        text = listValueText.firstOrNull().orEmpty(),

                        style = TextStyle(

                            color = Theme.color.primaryText,

                            fontSize = 16.sp,

                            fontWeight = FontWeight.Medium

                        )

                    )

                }



                else -> {

                    // First name, then the highlighted total count of carbon copy contacts

                    MiddleEllipsisText(

                        text = buildAnnotatedString {

                            // With a first name "A" and three contacts, the text reads "A等 3 人",

                            // with only the 3 styled bold in the primary color.

                            append("${listValueText.firstOrNull().orEmpty()}等 ")

                            withStyle(

                                SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.Bold)

                            ) {

                                // The count uses the full carbonCopyList size rather than

                                // listValueText, so contacts without a nickname are still counted

                                // even though they add no name.

                                append("${carbonCopyList.size}")

                            }

                            append(" 人")

                        },

                        modifier = it,

                        style = TextStyle(

                            color = Theme.color.primaryText,

                            fontSize = 16.sp,

                            fontWeight = FontWeight.SemiBold

                        ),

                        overflow = TextOverflow.Ellipsis,

                    )

                }

            }

        },

        onClick = onClick,

    )

}





/**

 * The opt-in is needed because WindowInsets.isImeVisible is an experimental layout API.

 */

@OptIn(ExperimentalLayoutApi::class)

@Composable

private fun FlowSettingsCommentSection(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {

    // Uses remember, not rememberSaveable, so the section starts collapsed again whenever it

    // re-enters composition.

    var collapsed by remember { mutableStateOf(true) }

    Column(Modifier) {

        FlowSettingsDetailItemContainer(

            "留言",

            { collapsed = !collapsed },

            if (collapsed) 90.0f else -90.0f

        ) { modifier ->

            // While collapsed, the header shows the current comment as a one-line preview

            Text(

                text = if (collapsed) uiState.comment else "",

                modifier = modifier,

                textAlign = TextAlign.End,

                overflow = TextOverflow.Ellipsis,

                maxLines = 1,

                style = TextStyle(

                    color = Theme.color.primaryText,

                    fontSize = 16.sp,

                    fontWeight = FontWeight.Normal

                )

            )

        }

        // Column is inline, so this return exits the whole composable and skips the input box

        // while collapsed.

        if (collapsed) return



        Box(

            modifier = Modifier

                .fillMaxWidth()

                .padding(start = 16.dp, end = 10.dp)

                .padding(bottom = 12.dp)

                .height(56.dp)

                .clip(RoundedCornerShape(8.dp))

                .background(Color(0xFFF7F7F7))

                .padding(8.dp),

            contentAlignment = Alignment.TopStart

        ) {

            val focusManager = LocalFocusManager.current

            // Reading this during composition makes the box recompose when the keyboard shows or

            // hides, and that re-keys the effect below.

            val imeVisible = WindowInsets.isImeVisible

            // Drop focus from the input once the keyboard has been hidden

            LaunchedEffect(imeVisible) {

                if (!imeVisible) {

                    // Passing true forces focus to clear, so the field loses focus when the

                    // keyboard is dismissed by the system.

                    focusManager.clearFocus(true)

                }

            }

            // The field has no local text state and shows only uiState.comment, so every edit must

            // round-trip through the view model before it appears.

            BasicTextField(

                value = uiState.comment,

                onValueChange = { newComment ->

                    viewModel.updateUiState { copy(comment = newComment) }

                },

                textStyle = TextStyle(

                    color = Theme.color.primaryText,

                    fontSize = 14.sp,

                    fontWeight = FontWeight.Normal

                )

            )

            // The placeholder is drawn in the same Box over the empty field at TopStart, and it

            // disappears after the first character.

            if (uiState.comment.isEmpty()) {

                Text(

                    text = "输入留言",

                    color = Theme.color.primaryText.copy(alpha = 0.5f),

                    fontWeight = FontWeight.Normal,

                    style = Theme.typography.fontSize14

                )

            }

            // For example, a 12-character comment shows "12/50" in the muted color, and the

            // primary color is used from 50 characters up.

            Text(

                text = "${uiState.comment.length}/50",

                modifier = Modifier.align(Alignment.BottomEnd),

                color = if (uiState.comment.length < 50) Color(0x40000000) else Theme.color.primary,

                fontWeight = FontWeight.Normal,

                style = Theme.typography.fontSize14

            )

        }

    }

}



@Composable

fun FlowSettingsContent(

    uiState: FlowSettingsUiState,

    viewModel: SignFlowSettingsViewModel,

    onWebPageNavigation: (WebPageState) -> Unit,

    onFlowFileSelection: () -> Unit,

    paddingValues: PaddingValues

) {

    Column(

        Modifier

            .padding(paddingValues)

            .background(Theme.color.background)

    ) {

        // This sits outside the scrolling column, so it stays pinned above the scrolled sections.

        FlowScheduledTimeExpiredSection(uiState)

        val scrollState = rememberScrollState()

        // weight(1f) gives verticalScroll a bounded height, namely the space left below the pinned

        // section.

        Column(

            modifier = Modifier

                .fillMaxWidth()

                .weight(1.0f)

                .verticalScroll(scrollState)

                .padding(horizontal = 16.dp, vertical = 10.dp),

            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top)

        ) {

            FlowSettingsThemeSection(uiState, viewModel)

            FlowSettingsFilesSection(uiState, viewModel, onFlowFileSelection)

            FlowSettingsAttachmentSection(uiState, viewModel)

            FlowSettingsDetailSection(uiState, viewModel)

            FlowSettingsSwitchSection(uiState, viewModel, onWebPageNavigation)

        }

    }

}





/**

 * White rounded card of detail rows, each row after the first preceded by a divider inset 16.dp

 * from the start.

 */

@Composable

private fun FlowSettingsDetailSection(

  state: FlowSettingsUiState,

  model: SignFlowSettingsViewModel,

) = Column {

  FlowSettingsLabel("签署详情")

  // Clip must come before background so the white fill follows the 12.dp rounded corners.

  // Reversing the order paints square corners.

  val c2BackgroundModifier = Modifier.fillMaxWidth()

    .clip(RoundedCornerShape(12.dp))

    .background(Color.White)

  Column(

    modifier = c2BackgroundModifier,

  ) {

    FlowSettingsSignersSection(state, model)



    val signerCount = state.signerList.size

    val totalSignerCount = state.getAllSignerCount()



    // The sign mode only matters when a single signer entry covers several signers

    if (signerCount == 1 && totalSignerCount > 1) {

      HorizontalDivider(

        modifier = Modifier.padding(start = 16.dp),

        thickness = 0.5.dp,

        color = Theme.color.line,

      )

      FlowSettingsSignModeSection(state, model)

    }



    HorizontalDivider(

      modifier = Modifier.padding(start = 16.dp),

      thickness = 0.5.dp,

      color = Theme.color.line,

    )

    FlowSettingsCarbonCopySection(state, model)



    HorizontalDivider(

      modifier = Modifier.padding(start = 16.dp),

      thickness = 0.5.dp,

      color = Theme.color.line,

    )

    FlowSettingsValidDateSection(state, model)



    HorizontalDivider(

      modifier = Modifier.padding(start = 16.dp),

      thickness = 0.5.dp,

      color = Theme.color.line,

    )

    FlowSettingsCommentSection(state, model)

  }

}



/**

 * One 54.dp row per attachment. A null fileName shows as empty text.

 */

@Composable

private fun FlowSettingsFileItem(

  attachment: Attachment,

  onRemove: () -> Unit,

) = Row(

  modifier = Modifier

    .fillMaxWidth()

    .height(54.dp)

    .padding(horizontal = 12.dp),

  verticalAlignment = Alignment.CenterVertically,

  horizontalArrangement = Arrangement.Start,

) {

  // Every attachment shows the PDF icon whatever its actual file type.

  Image(

    modifier = Modifier.size(30.dp),

    painter = painterResource(FileFormat.PDF.getIconResource()),

    contentDescription = null,

  )



  // weight(1f) gives the name all width left after the icon and the delete button. Long names then

  // ellipsize on one line instead of pushing the button off the row.

  Text(

    modifier = Modifier

      .weight(1f)

      .padding(start = 4.dp),

    text = attachment.fileName.orEmpty(),

    style = Theme.typography.fontSize16,

    fontWeight = FontWeight.Medium,

    color = Theme.color.primaryText,

    maxLines = 1,

    overflow = TextOverflow.Ellipsis,

  )



  // Non-removable attachments get no delete button, so onRemove is never invoked for them.

  if (!attachment.isNonRemovable) {

    Box(

      modifier = Modifier

        .padding(start = 12.dp)

        .size(32.dp)

        .ofButton(onClick = { onRemove() }),

      contentAlignment = Alignment.Center,

    ) {

      Image(

        modifier = Modifier.size(20.dp),

        painter = painterResource(id = R.drawable.ic_delete_v1),

        contentDescription = null,

      )

    }

  }

}



/**

 * Full-width button shown in place of the file list when there is nothing to show.

 */

@Composable

private fun FlowSettingsEmptyFiles(

  onClick: () -> Unit,

) = Box(

  modifier = Modifier

    .fillMaxWidth()

    .clip(RoundedCornerShape(12.dp))

    .background(Color.White)

    .padding(16.dp),

  contentAlignment = Alignment.Center,

) {

  Box(

    modifier = Modifier

      .fillMaxWidth()

      .height(54.dp)

      .ofButton(

        variant = Theme.button.primary

          .copy(shape = RoundedCornerShape(12.dp)),

        onClick = onClick,

      ),

    contentAlignment = Alignment.Center,

  ) {

    Text(

      text = buildAnnotatedString {

        append("添加文件")

        withStyle(

          style = SpanStyle(

            fontSize = 11.sp,

          ),

        ) {

          // The line break sits inside the smaller span, so the second line renders at 11.sp. The

          // fixed 16.sp lineHeight keeps both lines evenly spaced.

          append("\n从草稿箱选择文件")

        }

      },

      style = Theme.typography.fontSize16,

      fontWeight = FontWeight.Bold,

      color = Color.White,

      textAlign = TextAlign.Center,

      lineHeight = 16.sp,

    )

  }

}





@Composable

private fun FlowSettingsFileList(

    model: SignFlowSettingsViewModel,

    state: FlowSettingsUiState,

    onAddFile: () -> Unit

) {

    val files = state.flowFiles

    Column(

        modifier = Modifier

            .fillMaxWidth()

            .clip(RoundedCornerShape(12.dp))

            .background(Color.White)

    ) {

        files.forEachIndexed { index, file ->

            val removeFile = remember(model, index, state) {

                {

                    // The lambda is re-created whenever `state` changes, so the removal always

                    // works on the current file list and not on an older snapshot where `index`

                    // could point at a different file.

                    model.removeFlowFile(index, state)

                }

            }



            FlowSettingsFileItem(file, removeFile)



            // Dividers between files are indented by 46dp, but the one under the last file spans

            // the full width.

            HorizontalDivider(

                modifier = Modifier.padding(start = if (index == files.size - 1) 0.dp else 46.dp),

                thickness = 0.5.dp,

                color = Theme.color.line

            )

        }



        // The first argument is true only while there are fewer than 10 files. For example, 9

        // files gives true and 10 gives false.

        FlowSettingsButtonOfSelection(files.size < 10, onAddFile)

    }

}



@Composable

private fun FlowSettingsFilesSection(

    state: FlowSettingsUiState,

    model: SignFlowSettingsViewModel,

    onAddFile: () -> Unit,

) {

    val files = state.flowFiles



    Column(

        modifier = Modifier,

    ) {

        // The count appears in the label only when there is at least one file, for example "待签文件(

        // 3 )".

        FlowSettingsLabel(if (files.isEmpty()) "待签文件" else "待签文件( ${files.size} )")



        if (files.isEmpty()) {

            FlowSettingsEmptyFiles(onAddFile)

        } else {

            FlowSettingsFileList(model = model, state = state, onAddFile = onAddFile)

        }

    }

}



@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable

fun FlowSettingsScreen(

    backStack: NavBackStack<NavKey>,

    uiState: FlowSettingsUiState,

    viewModel: SignFlowSettingsViewModel,

    onDesignateSigner: () -> Unit,

    onNavigateBack: () -> Unit,

    onFlowTemplateSelection: () -> Unit,

    onWebPageNavigation: (WebPageState) -> Unit,

) {

    // The bottom bar is 106dp high when saving a template is supported and 66dp otherwise, so

    // content padding follows `isSaveTemplateSupported()`.

    ScaffoldScreenComponent(

        onNavigateBack = onNavigateBack,

        title = "签署设置",

        bottomBarContent = {

            FlowSettingsBottomBar(

                uiState = uiState,

                viewModel = viewModel,

                onDesignateSigner = onDesignateSigner,

                onFlowTemplateSelection = onFlowTemplateSelection,

            )

        },

        content = { innerPadding ->

            val addFileClick: () -> Unit = remember(backStack) {

                {

                    backStack.add(FlowSettingsNavKey.FlowFileSelection)

                }

            }

            FlowSettingsContent(

                uiState = uiState,

                viewModel = viewModel,

                onWebPageNavigation = onWebPageNavigation,

                onFlowFileSelection = addFileClick,

                paddingValues = innerPadding

            )

        },

        bottomBarHeight = if (uiState.isSaveTemplateSupported) 106.dp else 66.dp

    )

    // The sheets and dialogs come after the scaffold so they draw on top of it. Each one reads its

    // own visibility from `uiState`.

    FlowAttachmentSelectionSheet(uiState, viewModel)

    FlowAttachmentOperationSheet(uiState, viewModel)

    SignModeSelectionSheet(uiState, viewModel)

    RenameFlowAttachmentDialog(uiState, viewModel)

    HandWriteChangeDialog(uiState, viewModel)



    ReaNameSignDeniedDialog(uiState, viewModel)



    TeamQuotaAvailableDialog(uiState, viewModel)

    val timedSignFlow = uiState.timedSignFlow

    AppDatePickerDialog(

        visible = uiState.showValidDateTimePickerDialog,

        onDismissRequest = { dismissValidDatePicker(viewModel) },

        onConfirm = remember(viewModel) {

            { value, text ->

                onValidDateSelected(viewModel, value, text.orEmpty())

                dismissValidDatePicker(viewModel)

            }

        },

        config = AppDatePickerConfig(

            defaultSelectedDateMillis = uiState.validDate.time,

            // Start of the scheduled day, or of today when the flow starts immediately

            minDateMillis = ((when (timedSignFlow) {

                is TimedSignFlow.Scheduled -> timedSignFlow.dateTime.time

                is TimedSignFlow.Immediate -> null

            })?.let { with(DateUtils) { it.atStartOfDay() } } ?: with(DateUtils) { Date().atStartOfDay() }).time,

        ),

    )

    SignFlowStartTimeSelectionSheet(uiState, viewModel)



    InsufficientQuotaDialog(

        quota = uiState.showInsufficientQuotaDialog,

        want = ConsumeWant.START_SIGN,

        onCancel = { dismissAlertDialog(viewModel) }

    )

    // This scope ends when the screen leaves composition, which cancels the quota and deduction

    // work started from it.

    val scope = rememberCoroutineScope()

    TeamQuotaSelectionSheet(

        availableForPersonalIdentity = uiState.showTeamQuotaSelectionSheet,

        onDismissRequest = { dismissTeamQuotaDialog(viewModel) },

        onConfirmation = remember(viewModel, scope, uiState) {

            { teamId -> uiState.showTeamQuotaSelectionSheet?.let { confirmTeamQuota(viewModel, scope, it.copy(teamId = teamId)) } }

        }

    )

    // 签名认证对话框

    RealNameSignAuthDialog(

        visible = uiState.showRealNameSignAuthDialog != null,

        onDismiss = { dismissRealNameSignAuthDialog(viewModel) },

        onSlideDismiss = remember(uiState, viewModel) {

            { inputValue ->

                confirmRealNameSignAuth(uiState, viewModel, inputValue)

                // The dialog stays open while `showRealNameSignAuthDialog` is non-null, so the

                // stored callback runs first and the dialog is closed afterwards.

            }

        },

    )

    DeductionSheet(

        state = uiState.showDeductionSheet,

        onDismissRequest = { dismissInputDialog(viewModel) },

        onConfirmation = remember(scope, viewModel, uiState) {

            { teamId ->

                scope.launch {

                    // The captured `uiState` carries the sheet's sms id, and the remember key on

                    // `uiState` keeps that capture current.

                    viewModel.startSignFlow(uiState, teamId)

                }

            }

        }

    )

    ForceRealNameForCaSignedFileDialog(uiState, viewModel)

}





private fun dismissValidDatePicker(model: SignFlowSettingsViewModel) {

    model.updateUiState { copy(showValidDateTimePickerDialog = false) }

}



private fun onValidDateSelected(model: SignFlowSettingsViewModel, date: Long?, dateText: String) {

    model.onValidDateChanged(date)

}



private fun dismissAlertDialog(model: SignFlowSettingsViewModel) {

    model.updateUiState { copy(showInsufficientQuotaDialog = null) }

}



private fun dismissTeamQuotaDialog(model: SignFlowSettingsViewModel) {

    model.updateUiState { copy(showTeamQuotaSelectionSheet = null) }

}



private fun confirmTeamQuota(

    model: SignFlowSettingsViewModel,

    scope: CoroutineScope,

    quota: QuotaState.TeamQuotaAvailable

) {

    // The dialog state is cleared before the confirmation coroutine starts, so the dialog closes

    // at once however long onTeamQuotaConfirmed takes.

    model.updateUiState { copy(showTeamQuotaSelectionSheet = null) }

    scope.launch {

        model.realNameSignAuth(quota)

    }

}



private fun dismissRealNameSignAuthDialog(model: SignFlowSettingsViewModel) {

    model.updateUiState { copy(showRealNameSignAuthDialog = null) }

}



private fun confirmRealNameSignAuth(

    state: FlowSettingsUiState,

    model: SignFlowSettingsViewModel,

    text: String

) {

    // The callback is read from the passed-in state, not the model, so it still runs even though

    // the next step nulls it out; it must run before the clear.

    state.showRealNameSignAuthDialog?.invoke(text)

    model.updateUiState { copy(showRealNameSignAuthDialog = null) }

}



private fun dismissInputDialog(model: SignFlowSettingsViewModel) {

    model.updateUiState { copy(showDeductionSheet = null) }

}






@Composable

private fun FlowSettingsSignModeSection(

    state: FlowSettingsUiState,

    model: SignFlowSettingsViewModel

) {

    // Joint signing sends each file once; otherwise every signer gets their own copy

    val fileCount = if (state.signMode == SignMode.JOINT) state.flowFiles.size else state.flowFiles.size * state.getSignerCount()

    val signModeText = if (state.signMode == SignMode.JOINT) "联名签署(会签)" else "独自签署"

    // The sign-mode item is disabled when maxBoxNumber is zero or negative.

    val allowEdit = state.maxBoxNumber > 0

    FlowSettingsDetailItemContainer(

        title = signModeText,

        onClick = {

            model.updateUiState { copy(showSignModeSelectionSheet = true) }

        },

        isDisabled = !allowEdit,

        content = {

            if (fileCount > 0) {

                // The summary appears only when fileCount is positive. For example, two files and

                // three signers give 2 in joint mode and 6 otherwise.

                val tips = buildAnnotatedString {

                    append("将收到 ")



                    withStyle(

                        SpanStyle(

                            color = Theme.getColor().primary,

                            fontWeight = FontWeight.Bold

                        )

                    ) {

                        append("$fileCount")

                    }



                    append(" 份文件")

                }

                Text(

                    text = tips,

                    modifier = it,

                    color = Theme.getColor().primaryText,

                    fontWeight = FontWeight.Medium,

                    textAlign = TextAlign.End,

                    style = Theme.getTypography().fontSize16

                )

            }

        }

    )

}



@Composable

private fun FlowSettingsSignersSection(

    state: FlowSettingsUiState,

    model: SignFlowSettingsViewModel

) {

    val signerCount = state.getAllSignerCount()

    FlowSettingsDetailItemContainer(

        title = "签署人与流程",

        onClick = {

            model.onFlowSignerSelection(state)

        },

        content = { modifier ->

            if (signerCount <= 0) {

                // When no signers exist yet, the row shows an add prompt instead of a count.

                Text(

                    text = "添加",

                    style = TextStyle(

                        color = Theme.getColor().secondaryText,

                        fontSize = 16.sp,

                        fontWeight = FontWeight.Medium

                    )

                )

            } else if (state.receiveType == FlowReceiveType.WECHAT ||

                state.isOnlyWechatSigner()

            ) {

                // WeChat delivery, or a list with only WeChat signers, gets its own section

                // instead of the name summary.

                FlowSettingsWechatSignerSection(

                    state = state,

                    model = model

                )

            } else {

                // Signer groups are flattened in order, so the first non-WeChat-friend signer from

                // any group supplies the display name.

                val firstNotWechatSigner = state.signerList

                    .flatten()

                    .firstOrNull { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }



                // If every signer is a WeChat friend, a generic WeChat-friend label is used.

                val firstSignerText =

                    firstNotWechatSigner?.nickNameCompat ?: "微信好友"

                val tips = buildAnnotatedString {

                    append(firstSignerText)



                    // The count suffix appears only with several signers. For example, a total of

                    // 3 renders as the first name, then "等 3 人".

                    if (signerCount > 1) {

                        append("等 ")

                        withStyle(

                            SpanStyle(

                                color = Theme.getColor().primary,

                                fontWeight = FontWeight.Bold

                            )

                        ) {

                            append("$signerCount")

                        }

                        append(" 人")

                    }

                }

                MiddleEllipsisText(

                    text = tips,

                    modifier = modifier,

                    style = TextStyle(

                        color = Theme.getColor().primaryText,

                        fontSize = 16.sp,

                        fontWeight = FontWeight.Medium

                    ),

                    textAlign = TextAlign.End

                )

            }

        }

    )

}





@OptIn(ExperimentalLayoutApi::class)

@Composable

private fun RowScope.FlowSettingsWechatSignerSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {

    val count = state.getWechatSignerCount()

    // A non-positive limit falls back to 500 signers

    val maxCount = state.maxBoxNumber.takeIf { it > 0 } ?: 500

    val isFocused = remember { mutableStateOf(false) }

    // A count of 0 or below shows an empty field instead of "0". The text is rebuilt from count

    // only when the count changes.

    val textFieldState = remember(count) { mutableStateOf(TextFieldValue(count.takeIf { it > 0 }?.toString() ?: "")) }

    val isKeyboardFocused = WindowInsets.isImeVisible

    val focusManager = LocalFocusManager.current

    Row(

        modifier = Modifier.weight(1.0f, false),

        horizontalArrangement = Arrangement.spacedBy(8.dp),

        verticalAlignment = Alignment.CenterVertically,

    ) {

        val buttonSize = 32.dp

        val iconSize = 24.dp

        // This must match the floor of 1 in decreaseWechatSigners, and the tint below must match

        // it too, or the button and icon will disagree.

        Box(Modifier.size(buttonSize).ofButton(enabled = count > 1) { decreaseWechatSigners(count, model) }, contentAlignment = Alignment.Center) {

            Icon(painterResource(R.drawable.ic_minus_v1), "减少人数", Modifier.size(iconSize),

                if (count > 1) Theme.color.basicText else Theme.color.annotationText)

        }

        Row(

            modifier = Modifier.weight(1.0f, false).widthIn(min = 56.dp).height(buttonSize)

                .border(1.dp, Theme.color.line, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp),

            horizontalArrangement = Arrangement.Center,

            verticalAlignment = Alignment.CenterVertically,

        ) {

            // Commits the typed count when the keyboard is hidden while the field still has focus

            LaunchedEffect(isWechatSignerFocused(isFocused), isKeyboardFocused) {

                if (isWechatSignerFocused(isFocused) && !isKeyboardFocused) {

                    commitWechatSignerEditing(maxCount, count, model, textFieldState)

                }

            }

            BasicTextField(

                value = wechatSignerText(textFieldState),

                onValueChange = { newValue -> onWechatSignerValueChange(maxCount, textFieldState, newValue) },

                modifier = Modifier.width(IntrinsicSize.Min)

                    .onFocusChanged { onWechatSignerFocusChanged(isFocused, maxCount, count, model, textFieldState, it) },

                textStyle = TextStyle(color = Theme.color.primaryText, fontSize = 16.sp, fontWeight = FontWeight.Medium),

                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),

                keyboardActions = KeyboardActions(onDone = { onWechatSignerDone(focusManager, maxCount, count, model, textFieldState, this) }),

            )

            Text("人", Modifier.padding(start = 6.dp), color = Color(0x40000000), fontSize = 14.sp, fontWeight = FontWeight.Normal)

        }

        // This must match the min(maxCount, …) cap in increaseWechatSigners and the tint below.

        Box(Modifier.size(buttonSize).ofButton(enabled = count < maxCount) { increaseWechatSigners(maxCount, count, model) }, contentAlignment = Alignment.Center) {

            Icon(painterResource(R.drawable.ic_add_v1), "增加人数", Modifier.size(iconSize),

                if (count < maxCount) Theme.color.basicText else Theme.color.annotationText)

        }

        Text("微信", color = Color(0xFF07C160), fontSize = 16.sp, fontWeight = FontWeight.Medium)

    }

}



// Parses the typed count, clamps it to 1..maxCount and writes the clamped value back into the field

private fun commitWechatSignerEditing(maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: MutableState<TextFieldValue>) {

    val typed = wechatSignerText(textFieldState).text.toIntOrNull()

    // Empty or non-numeric text commits as 1, and the result is always clamped into 1..maxCount.

    // With maxCount 500: "" gives 1, "0" gives 1, "42" gives 42 and "999" gives 500.

    val coerced = (typed ?: 1).coerceIn(1, maxCount)

    // The model is called only when the clamped value differs from the count this call was built

    // with.

    if (coerced != currentCount) {

        model.onWechatSignerCountChange(coerced)

    }

    // The clamped text is written back even when the count did not change. A field left empty

    // while the count is already 1 then shows "1" again instead of staying blank.

    setWechatSignerText(textFieldState,

        wechatSignerText(textFieldState).copy(text = coerced.toString()))

}



private fun isWechatSignerFocused(isFocused: MutableState<Boolean>): Boolean {

    return isFocused.value

}



private fun setWechatSignerFocused(isFocused: MutableState<Boolean>, value: Boolean) {

    isFocused.value = value

}



private fun wechatSignerText(textFieldState: MutableState<TextFieldValue>): TextFieldValue {

    return textFieldState.value

}



private fun setWechatSignerText(textFieldState: MutableState<TextFieldValue>, value: TextFieldValue) {

    textFieldState.value = value

}



private fun decreaseWechatSigners(count: Int, model: SignFlowSettingsViewModel) {

    // The result never goes below 1. A count of 1 stays 1, and a count of 0 or below also yields

    // 1.

    model.onWechatSignerCountChange(max(1, count - 1))

}



/**

 * Gaining focus only records the flag. Losing focus also commits, so leaving the field by any

 * route applies the clamp.

 */

private fun onWechatSignerFocusChanged(isFocused: MutableState<Boolean>, maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: MutableState<TextFieldValue>, focusState: FocusState) {

    setWechatSignerFocused(isFocused, focusState.isFocused)

    if (!focusState.isFocused) {

        commitWechatSignerEditing(maxCount, currentCount, model, textFieldState)

    }

}



private fun onWechatSignerDone(focusManager: FocusManager, maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: MutableState<TextFieldValue>, actions: KeyboardActionScope) {

    // The commit runs before focus is touched, so the field already holds the clamped text when

    // the focus handler commits again with the same text.

    commitWechatSignerEditing(maxCount, currentCount, model, textFieldState)

    focusManager.clearFocus()

}



// Keeps only digits; a value above the limit is replaced by the limit with a warning

private fun onWechatSignerValueChange(maxCount: Int, textFieldState: MutableState<TextFieldValue>, newValue: TextFieldValue) {

    val text = newValue.text

    val digits = StringBuilder()

    // Every character is checked, so letters, signs and spaces anywhere in the input are dropped

    // rather than rejecting the whole edit.

    for (i in 0 until text.length) {

        val ch = text[i]

        if (Character.isDigit(ch)) {

            digits.append(ch)

        }

    }

    val filtered = digits.toString()

    // During typing, only values above the limit are corrected. With maxCount 500, "7001" is

    // replaced by "500" with a warning, while "" or "0" is kept and only clamped to at least 1 on

    // commit.

    if ((filtered.toIntOrNull() ?: 0) > maxCount) {

        TipsToast.warnings.show("签署人数已满")

        setWechatSignerText(textFieldState, newValue.copy(text = maxCount.toString()))

    } else {

        // The field keeps the digits-only text, so pasted "1a2" becomes "12" and the cursor data

        // in newValue is kept.

        setWechatSignerText(textFieldState, newValue.copy(text = filtered))

    }

}



private fun increaseWechatSigners(maxCount: Int, count: Int, model: SignFlowSettingsViewModel) {

    // The result never exceeds maxCount. A count already above the limit, such as 600 with

    // maxCount 500, is pulled down to 500 rather than raised.

    model.onWechatSignerCountChange(min(maxCount, count + 1))

}





@Composable

internal fun FlowStartTimeSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {

    // Tapping the row sets the flag that opens the start-time picker.

    FlowSettingsDetailItemContainer(

        "\u5b9a\u65f6\u53d1\u8d77",

        { model.updateUiState { copy(showSignFlowStartTimePickerDialog = true) } },

    ) {

        // Recomputed only when the chosen start mode changes.

        val startTime = remember(state.timedSignFlow) {

            when (state.timedSignFlow) {

                is TimedSignFlow.Immediate -> "\u7acb\u5373"

                is TimedSignFlow.Scheduled -> buildScheduledSignFlowStartTime(state.timedSignFlow.dateTime)

            }

        }

        Text(

            text = startTime,

            modifier = it,

            textAlign = TextAlign.End,

            style = TextStyle(

                fontWeight = FontWeight.Normal,

                color = Theme.color.primaryText,

                fontSize = 16.sp,

            ),

        )

    }

}



// Month and day, weekday, a today/tomorrow marker where it applies, and the short time.

fun buildScheduledSignFlowStartTime(date: Date): String {

    val calendar = Calendar.getInstance()

    // The calendar takes the device's default time zone, so every field read below reflects the

    // local date of this instant.

    calendar.timeInMillis = date.time

    // Calendar.MONTH counts from zero, so one is added; a January date reads 0 and is shown as 1.

    val builder = StringBuilder()

        .append("${calendar.get(Calendar.MONTH) + 1}\u6708${calendar.get(Calendar.DAY_OF_MONTH)}\u65e5")

        .append(" ")

    // The today marker is checked first and wins; when neither marker applies, nothing is

    // appended.

    return builder.append(with(DateUtils) { calendar.getWeekday() })

        .append(

            if (with(DateUtils) { date.isToday() }) "(\u4eca\u5929)"

            else if (with(DateUtils) { date.isTomorrow() }) "(\u660e\u5929)"

            else ""

        )

        .append(" ")

        .append(with(DateUtils) { date.format(DateFormat.ShortTime) })

        .toString()

}

