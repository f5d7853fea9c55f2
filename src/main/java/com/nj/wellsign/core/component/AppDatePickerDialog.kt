/*
 * Shows a date picker inside a bottom sheet with cancel and confirm buttons, and composes nothing
 * unless both the visible flag and config.enabled are true. Either the config's min/max bounds or
 * a custom predicate decides which dates can be picked. The picker starts on the configured
 * default date. On confirm, the selected UTC millis are formatted with a UTC SimpleDateFormat, and
 * both values go to onConfirm; cancel and dismissing the sheet both call onDismissRequest.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 自定义的日期选择Dialog
 * @param visible Dialog是否可见
 * @param onDismissRequest Dialog尝试关闭时触发的回调
 * @param onConfirm 确认按钮点击后触发的回调，参数是选中日期的[Long]表示和[String]表示
 * @param config 日期选择器配置
 * @param extraContent 日期下方额外区域插槽
 * */
@ExperimentalMaterial3Api
@Composable
fun AppDatePickerDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onConfirm: (selectedDate: Long?, selectedDateString: String?) -> Unit,
    config: AppDatePickerConfig = AppDatePickerConfig(),
    extraContent: (@Composable () -> Unit)? = null,
) {
    // Returning early takes the sheet and picker state out of composition, so a dialog that is
    // shown again starts from the default date.
    if (!visible || !config.enabled) {
        return
    }

    val minDateMillis = config.minDateMillis
    val maxDateMillis = config.maxDateMillis
    val customSelectable = config.isSelectableDate
    // The keys are the same values the predicate reads, so a new SelectableDates object is built
    // only when the bounds or the custom check change.
    val selectableDates =
        remember(minDateMillis, maxDateMillis, customSelectable) {
            object : SelectableDates {
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    val extraDateSelectable = config.isSelectableDate
                    // A custom predicate, when set, fully replaces the min/max check rather than
                    // being combined with it.
                    if (extraDateSelectable != null) {
                        return extraDateSelectable(utcTimeMillis)
                    }
                    val dateMin = config.minDateMillis
                    val dateMax = config.maxDateMillis
                    // Both bounds are inclusive: with min 1000 and max 2000, the values 1000 and
                    // 2000 are selectable while 999 and 2001 are not.
                    if (utcTimeMillis < dateMin) {
                        return false
                    }
                    if (utcTimeMillis > dateMax) {
                        return false
                    }
                    return true
                }
            }
        }

    // The initial values are used only when the state is first created, so changing the default
    // date while the sheet is open does not move the selection.
    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = config.defaultSelectedDateMillis,
            selectableDates = selectableDates,
        )
    val dateFormatPattern = config.dateFormatPattern
    val locale = config.locale
    val format =
        remember(dateFormatPattern, locale) {
            // UTC matches the midnight-UTC millis the picker reports; formatting in local time
            // could show the previous day in zones west of UTC.
            SimpleDateFormat(
                config.dateFormatPattern.pattern,
                config.locale,
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }
        }
    // Skipping the partially expanded state makes the sheet open fully instead of stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet itself is transparent and square, with no drag handle and no insets; the Column
    // below draws the white rounded top and adds navigation-bar padding.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        tonalElevation = 0.dp,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) },
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(Color.White)
                    .navigationBarsPadding(),
        ) {
            // Hiding the mode toggle keeps the picker in calendar mode and offers no text entry.
            DatePicker(
                state = datePickerState,
                showModeToggle = false,
            )
            // Caller content is placed between the calendar and the button row.
            extraContent?.invoke()

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(66.dp)
                        .padding(horizontal = 16.dp),
                horizontalArrangement =
                    Arrangement
                        .spacedBy(
                            16.dp,
                        ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weights of 1 and 2 give cancel one third and confirm two thirds of the width
                // left after padding and spacing.
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(
                                48.dp,
                            ).ofButton(
                                Theme.button.secondary,
                                onClick = onDismissRequest,
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "取消",
                        color = Theme.color.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
                // Confirm passes null for both values when no date is selected, and it does not
                // close the sheet, so the caller must set visible to false.
                Box(
                    modifier =
                        Modifier
                            .weight(2f)
                            .height(
                                48.dp,
                            ).ofButton(
                                Theme.button.primary,
                                onClick = {
                                    val date = datePickerState.selectedDateMillis
                                    val selectDate = date?.let { format.format(Date(it)) }
                                    onConfirm(date, selectDate)
                                },
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "确定",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
