/*
 * Renders a read-only team detail page from JoinTeamUiState as label/value rows for name, admin,
 * haoqianNo and membership expiry, separated by dividers inset 16dp from the left. The bottom bar
 * shows a single action wired to the view model's applyJoinTeam only while applyTeamStatus is 0.
 * Once the view model sets that status to 1, recomposition replaces the bar with none. Missing
 * text fields show as empty strings, and a missing expiry shows a dash.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun JoinTeamScreen(
    uiState: JoinTeamUiState,
    viewModel: JoinTeamViewModel,
    onBackNavigation: () -> Unit
) {
    val teamDetail = uiState.teamDetail

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            title = "企业团队",
            onNavigateBack = onBackNavigation
        ),
        bottomBar = if (teamDetail?.applyTeamStatus == 0) {
            ScaffoldDefaults.BottomBar.singleAction(
                actionText = "申请加入",
                onClick = viewModel::applyJoinTeam
            )
        } else {
            ScaffoldDefaults.BottomBar.none()
        }
    ) {
        Column(
            modifier = Modifier.background(Color.White)
        ) {
            InfoRow(label = "团队名称", value = teamDetail?.name.orEmpty())
            Divider(
                color = Theme.color.line,
                thickness = 0.5.dp,
                modifier = Modifier.padding(start = 16.dp)
            )
            InfoRow(label = "管理员", value = teamDetail?.adminName.orEmpty())
            Divider(
                color = Theme.color.line,
                thickness = 0.5.dp,
                modifier = Modifier.padding(start = 16.dp)
            )
            InfoRow(label = "好签号", value = teamDetail?.haoqianNo.orEmpty())
            Divider(
                color = Theme.color.line,
                thickness = 0.5.dp,
                modifier = Modifier.padding(start = 16.dp)
            )
            val expire = teamDetail?.expireDateTimeStamp
            // A null, zero or negative expiry falls through to the dash instead of being
            // formatted.
            val expireText = if (expire != null && expire > 0L) {
                // A 10-digit timestamp is in seconds; convert it to milliseconds
                val millis = if (expire.toString().length == 10) expire * 1000 else expire
                // The with block brings DateUtils' Long.format extension into scope.
                with(DateUtils) { millis.format(DateFormat.StandardDate) }
            } else {
                "-"
            }
            InfoRow(label = "会员期", value = expireText)
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    // Each row has a fixed 56dp height, with the label pinned left and the value pushed right by
    // SpaceBetween.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
        // This end padding adds to the row's own 16dp, so the value sits 32dp from the right edge
        // and long values are cut to one ellipsized line.
        Text(
            modifier = Modifier.padding(end = 16.dp),
            text = value,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17
        )
    }
}
