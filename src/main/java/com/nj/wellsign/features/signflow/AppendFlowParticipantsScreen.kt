/*
 * Lets the user add signers to a signing flow that is already under way, and change its deadline.
 * On entry it sends Init with the object id to the view model, then renders the view model's UI
 * state: deadline, signer count before and after, and a sign-mode choice that only appears when
 * the flow has exactly one signer. Save sends a quota-check intent. The view model answers with
 * effects that open the deduction sheet, show the insufficient-quota dialog, or go back. The count
 * lives in one TextFieldState held by the top-level screen and shared by the stepper, the "after"
 * row and both intents.
 */
package com.nj.wellsign.features.signflow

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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.byValue
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jallavio.framework.ktx.after
import com.jallavio.framework.ktx.date
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.AppDatePickerConfig
import com.nj.wellsign.core.component.AppDatePickerDialog
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.ui.theme.Theme
import java.util.Date

/**
 * Latest deadline is this many days after the flow's send time; it becomes the date picker's
 * maximum.
 */
private const val MAX_EXPIRED_DAYS = 180

/**
 * Cap on total signers. The stepper's upper bound is this minus the current signerCount, so 120
 * existing signers allow at most 380 more.
 */
private const val MAX_SIGNER_COUNT = 500

/**
 * Besides marking single mode, this value is compared against totalSignerNum when the continuation
 * intent is built, where it acts as the number 1.
 */
private const val SIGN_TYPE_SINGLE = 1

private const val SIGN_TYPE_JOINT = 2

/**
 * 流程中途扩充签署人页面 Composable（流程：选择扩充数量 -> 选择签署类型【流程中签署人总数为 1 时可选】）。
 * 数量仅可在已有签署人的基础上增加，最多可扩充至500人。
 */
@Composable
fun AppendFlowParticipantsScreen(
    objectId: String,
    model: AppendFlowParticipantsViewModel = hiltViewModel(),
    onBackNavigation: () -> Unit,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // Held here rather than in the content so the deduction sheet's confirm callback reads the
    // same text the user edited.
    val countState = rememberTextFieldState("1")
    // A non-null value shows the deduction sheet; dismissing resets it to null.
    var deductionState by remember { mutableStateOf<DeductionSheetState?>(null) }
    // A non-null value shows the insufficient-quota dialog; its dismiss callback clears it.
    var quotaMiss by remember { mutableStateOf<QuotaState.InsufficientQuota?>(null) }
    // Defaults to joint. The value only reaches the intents through the joint-and-single-signer
    // flag, so it has no effect on flows with more than one signer.
    var signTypeState by remember { mutableIntStateOf(SIGN_TYPE_JOINT) }
    // Keyed on Unit, so Init is sent once while the screen stays in composition; a different
    // objectId alone does not resend it.
    LaunchedEffect(Unit) {
        model.sendIntent(AppendFlowParticipantsIntent.Init(objectId))
    }
    LaunchedEffect(Unit) {
        // Collects effects for as long as the screen is composed. Each effect either navigates
        // back or stores a state that opens the sheet or the dialog below.
        model.effect.collect { effect ->
            when (effect) {
                is AppendFlowParticipantsEffect.Back -> onBackNavigation()
                is AppendFlowParticipantsEffect.ShowDeductionSheet -> deductionState = effect.state
                is AppendFlowParticipantsEffect.ShowInsufficientQuotaDialog -> quotaMiss = effect.state
            }
        }
    }

    // Sign type is owned at this level; the content only reports a card tap through onSubmit.
    AppendFlowParticipantsContent(
        signType = signTypeState,
        countState = countState, // 默认选中1个
        state = state,
        onSubmit = {
            signTypeState = it
        },
        onExpiredDate = { timestamp ->
            model.sendIntent(AppendFlowParticipantsIntent.UpdateExpiredDate(timestamp))
        },
        onQuotaCheck = {
            model.sendIntent(it)
        },
        onBack = onBackNavigation,
    )

    // Shown only while quotaMiss is non-null; the trailing lambda clears it.
    InsufficientQuotaDialog(quotaMiss, ConsumeWant.START_SIGN) {
        quotaMiss = null
    }

    // The sheet's callback argument is ignored. If the count text does not parse, for example when
    // it is empty, nothing is sent.
    DeductionSheet(state = deductionState, onDismissRequest = { deductionState = null }) { _ ->
        val count = countState.text.toString().toIntOrNull() ?: return@DeductionSheet
        // The flag is true only when joint is chosen and the flow has exactly one signer. It
        // repeats the expression used for the quota check so that the check and the continuation
        // agree.
        model.sendIntent(
            AppendFlowParticipantsIntent.AppendParticipantsContinuation(
                count,
                signTypeState == SIGN_TYPE_JOINT && state.signDetail.totalSignerNum == SIGN_TYPE_SINGLE
            )
        )
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun AppendFlowParticipantsContent(
    signType: Int = SIGN_TYPE_JOINT,
    countState: TextFieldState = rememberTextFieldState("1"),
    state: AppendFlowParticipantsUiState = AppendFlowParticipantsUiState(),
    onSubmit: (Int) -> Unit = {},
    onExpiredDate: (Long) -> Unit = {},
    onQuotaCheck: (AppendFlowParticipantsIntent.AppendQuotaCheck) -> Unit = {},
    onBack: () -> Unit = {},
) {
    var datePickerVisible by remember { mutableStateOf(false) }
    // Recomputed whenever the text changes. Empty or non-numeric text counts as 0, so the "after"
    // row then shows the unchanged count.
    val appendCount by remember { derivedStateOf { countState.text.toString().toIntOrNull() ?: 0 } }
    // With no deadline set, the picker opens on today.
    val expiredDateTimestamp = (state.signDetail4.expiredTime ?: Date()).time
    // The send time is parsed from the sender's createDateTime string. If parsing fails, today is
    // used, so the allowed range then starts from now.
    val sendTime = state.signDetail.sendUser.createDateTime.date(DateFormatPattern.DATE_TIME) ?: Date()
    // sendTime plus MAX_EXPIRED_DAYS; for example, a flow sent on day 0 can have a deadline up to
    // day 180.
    val maxDate = sendTime.after(MAX_EXPIRED_DAYS)
    // The minimum is the start of the send day, so the send date itself can be picked even when
    // the time of day is later.
    val datePickerConfig = AppDatePickerConfig(
        defaultSelectedDateMillis = expiredDateTimestamp,
        minDateMillis = with(DateUtils) { sendTime.atStartOfDay() }.time,
        maxDateMillis = maxDate.time,
    )

    // Confirm closes the picker before forwarding the date. A null timestamp is replaced with the
    // current time.
    AppDatePickerDialog(
        visible = datePickerVisible,
        onDismissRequest = {
            datePickerVisible = false
        },
        onConfirm = { timestamp, _ ->
            datePickerVisible = false
            onExpiredDate(timestamp ?: Date().time)
        },
        config = datePickerConfig,
    )

    val topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
        onNavigateBack = onBack,
        title = "扩充人数"
    )

    val bottomBar = ScaffoldDefaults.BottomBar.singleAction("保存") {
        // Empty or non-numeric text becomes 0 and is rejected together with 0 itself, so a quota
        // check never carries a count below 1.
        val newSignerCount = countState.text.toString().toIntOrNull() ?: 0
        if (newSignerCount <= 0) {
            TipsToast.warnings.show("扩充人数需大于0")
            return@singleAction
        }
        // Only the quota check is sent from here; the continuation waits until the deduction sheet
        // is confirmed.
        onQuotaCheck(
            AppendFlowParticipantsIntent.AppendQuotaCheck(
                newSignerCount,
                signType == SIGN_TYPE_JOINT && state.signDetail.totalSignerNum == SIGN_TYPE_SINGLE
            )
        )
    }

    ScaffoldScreen(topBar = topBar, bottomBar = bottomBar) {
        // A null deadline shows "-" in the secondary text colour.
        val expiredDate = state.signDetail4.expiredTime
        // 截止日期临近时高亮：3 天内主色，7 天内橙色
        val expiredColor = when {
            // The 3-day check has to come first, since any date within 3 days is also within 7 and
            // would otherwise be shown in orange.
            expiredDate != null && with(DateUtils) { expiredDate.isWithinNext3Days() } -> Theme.color.primary
            expiredDate != null && with(DateUtils) { expiredDate.isWithinNext7Days() } -> Color(0xFFFFA73F)
            else -> Theme.color.secondaryText
        }
        // The whole row is tappable and opens the date picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(Color.White)
                .ofButton {
                    datePickerVisible = true
                }
                .padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "签署截止日期",
                style = Theme.typography.fontSize17,
                fontWeight = FontWeight.Normal,
                color = Theme.color.secondaryText,
            )
            Text(
                expiredDate?.let { it.format(DateFormatPattern.YEAR_MONTH_DAY_DASH) } ?: "-",
                style = Theme.typography.fontSize17,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
                color = expiredColor,
                textAlign = TextAlign.End,
                maxLines = 1,
            )
            Box(
                modifier = Modifier.size(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(R.drawable.ic_arrow_white_100_20dp), null,
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.secondaryText
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Column(modifier = Modifier.background(Color.White)) {
            LabelValueRow(
                "扩充前人数",
                value = "${state.signDetail4.signerCount}"
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            LabelValueRow(
                "扩充人数",
                contentPadding = PaddingValues(start = 16.dp, end = 12.dp),
            ) {
                AppendCountSection(
                    maxCount = MAX_SIGNER_COUNT - state.signDetail4.signerCount,
                    countState = countState,
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // Adds the parsed increase to the existing count, for example 120 + 5 shows 125.
            LabelValueRow(
                "扩充后人数",
                value = "${state.signDetail4.signerCount + appendCount}"
            )
        }
        // Mode selection is offered only when the flow's total signer count is exactly 1. The
        // counts above come from signDetail4, while this check reads signDetail.
        if (state.signDetail.totalSignerNum == 1) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(Color.White)
                    .padding(bottom = 12.dp)
            ) {
                LabelValueRow(
                    "签署模式",
                    height = 56.dp,
                    contentPadding = PaddingValues(start = 16.dp, end = 12.dp),
                    value = if (signType == SIGN_TYPE_JOINT) "联名签署（会签）" else "独自签署",
                    valueColor = Theme.color.primaryText,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(71.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Joint is highlighted only for SIGN_TYPE_JOINT; any other value highlights
                    // the single card.
                    SignModeCard(
                        selected = signType == SIGN_TYPE_JOINT,
                        iconRes = R.drawable.ic_sign_type_multi_v1,
                        title = "联名签署（会签）",
                        subtitle = "所有人签名都在一份文件中",
                        onClick = {
                            onSubmit(SIGN_TYPE_JOINT)
                        },
                    )
                    // Because it uses "not joint", exactly one of the two cards is ever selected.
                    SignModeCard(
                        selected = signType != SIGN_TYPE_JOINT,
                        iconRes = R.drawable.ic_sign_type_single_v1,
                        title = "独自签署",
                        subtitle = "一人签署一份文件",
                        onClick = {
                            onSubmit(SIGN_TYPE_SINGLE)
                        },
                    )
                }
            }
        }
    }
}

// 签署类型卡片：图标 + 标题 + 副标题，选中时高亮边框与背景
@Composable
private fun RowScope.SignModeCard(
    selected: Boolean,
    iconRes: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The primary colour marks the selected card; the line colour keeps an unselected card's
    // outline visible on a white background.
    val borderColor = if (selected) {
        Theme.color.primary
    } else {
        Theme.color.line
    }
    // 选中态使用 secondary 背景，未选中态透明
    val backgroundColor = if (selected) {
        Theme.color.secondary
    } else {
        Color.Transparent
    }
    // weight(1f) splits the row evenly between the two cards, and fillMaxHeight stretches each one
    // to the row's 71dp.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .ofButton(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(iconRes),
                null,
                modifier = Modifier.size(20.dp),
                tint = if (selected) Theme.color.primary else Theme.color.secondaryText
            )
            Text(
                title,
                style = Theme.typography.fontSize15,
                fontWeight = FontWeight.Medium,
                color = if (selected) Theme.color.primary else Theme.color.secondaryText,
            )
        }
        Text(
            subtitle,
            style = Theme.typography.fontSize13,
            fontWeight = FontWeight.Normal,
            color = if (selected) Theme.color.primary else Theme.color.secondaryText,
        )
    }
}

// 标准行：左侧 label + 右侧只读值或自定义内容
@Composable
private fun LabelValueRow(
    label: String,
    height: Dp = 64.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    value: String? = null,
    valueColor: Color = Theme.color.secondaryText,
    content: @Composable (() -> Unit)? = null,
) {
    // SpaceBetween keeps the label at the start and the value or custom content at the end. If
    // both value and content are passed, both are drawn.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            style = Theme.typography.fontSize17,
            fontWeight = FontWeight.Normal,
            color = Theme.color.secondaryText,
        )
        // Rows without a value, such as the count row, rely on content alone.
        if (value != null) {
            Text(
                value,
                style = Theme.typography.fontSize17,
                color = valueColor,
                fontWeight = FontWeight.Normal,
            )
        }
        content?.invoke()
    }
}

/** 紧凑加减按钮：居中图标，禁用态使用注释文字色。 */
@Composable
private fun StepperButton(
    enabled: Boolean,
    iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // enabled is passed to ofButton, so a disabled stepper ignores taps; the tint below only
    // changes its look.
    Box(
        modifier = Modifier
            .size(40.dp)
            .ofButton(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(iconRes),
            contentDescription,
            modifier = Modifier.size(28.dp),
            tint = if (enabled) Theme.color.basicText else Theme.color.annotationText
        )
    }
}

/** 扩充签署人数：减按钮 +（可编辑）大数字输入 + 增按钮。上限为 maxCount。 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AppendCountSection(
    maxCount: Int,
    countState: TextFieldState,
) {
    // Read from the text on every recomposition. Empty text gives 0, which disables the minus
    // button.
    val count = countState.text.toString().toIntOrNull() ?: 0
    val imeVisible = WindowInsets.isImeVisible
    val focusManager = LocalFocusManager.current
    // Keyed on keyboard visibility. When the keyboard hides, focus is dropped and an empty field
    // is put back to "1", so the stepper and the summary rows do not stay at 0.
    LaunchedEffect(imeVisible) {
        // 键盘收起时清除焦点，输入为空则恢复为 1
        if (!imeVisible) {
            focusManager.clearFocus(true)
            if (countState.text.isEmpty()) {
                countState.setTextAndPlaceCursorAtEnd("1")
            }
        }
    }
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The minus button is enabled only above 1.
        StepperButton(
            count > 1, // 最小为1
            R.drawable.ic_minus_v1,
            contentDescription = "减少人数",
        ) {
            // maxOf keeps the result at 1 or more even if count was 0 from empty text.
            countState.setTextAndPlaceCursorAtEnd(maxOf(1, count - 1).toString()) // 减少后不少于 1
        }
        // fill = false lets the field take only the width it needs, at least 80dp, between the two
        // buttons.
        CoreTextField(
            modifier = Modifier
                .weight(1f, fill = false)
                .widthIn(min = 80.dp)
                .height(40.dp)
                .border(1.dp, Theme.color.line, RoundedCornerShape(4.dp)),
            state = countState,
            inputTransformation = InputTransformation.byValue { _, proposed ->
                // 只允许数字且限制最大值
                val filtered = proposed.filter(Character::isDigit)
                // Null when no digits remain or the digits do not fit in an Int; in that case the
                // proposed value is kept as is.
                val number = filtered.toString().toIntOrNull()
                if (number != null) {
                    // The warning also fires when the value equals maxCount. With maxCount 380,
                    // typing 380 warns and keeps 380, and typing 999 warns and becomes "380".
                    if (number >= maxCount) {
                        TipsToast.warnings.show("最多可扩充至500人")
                    }
                    number.coerceAtMost(maxCount).toString()
                } else {
                    proposed
                }
            },
            textStyle = TextStyle(
                color = Theme.color.primaryText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // The plus button is enabled while count is below maxCount; minOf in its action keeps the
        // result at the cap.
        StepperButton(
            count < maxCount,
            R.drawable.ic_add_v1,
            contentDescription = "增加人数",
        ) {
            countState.setTextAndPlaceCursorAtEnd(minOf(maxCount, count + 1).toString()) // 增加后不超过最大人数
        }
    }
}
