@file:JvmName("FlowSettingsScreenKt")

package com.nj.wellsign.features.signflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.ui.theme.Theme
import java.util.Calendar
import java.util.Date

@Composable
private fun FlowStartTimeSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {
    // Tapping the row sets the flag that opens the start-time picker.
    FlowSettingsDetailItemContainer(
        "\u5b9a\u65f6\u53d1\u8d77",
        { model.updateUiState { copy(showTimedSignFlowPicker = true) } },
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
            textAlign = g5.j_2.b.b(),
            style = TextStyle(
                fontWeight = z4.t_2.b.e(),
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
    return builder.append(DateUtils.getWeekday(calendar))
        .append(
            if (DateUtils.isToday(date)) "(\u4eca\u5929)"
            else if (DateUtils.isTomorrow(date)) "(\u660e\u5929)"
            else ""
        )
        .append(" ")
        .append(DateUtils.format(date, DateFormat.ShortTime))
        .toString()
}
