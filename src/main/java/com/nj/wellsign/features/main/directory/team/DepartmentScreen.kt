/*
 * Shows one department's members in a list, with a title, back navigation and a bottom bar that
 * only admins see, leading to department management. DepartmentInfoScreen reads all its data from
 * DepartmentUiState and fills a LazyColumn through the MemberList extension. Each row gets a
 * MemberContactAction, remembered per state and member, so tapping a member opens that member's
 * contact page for the current team.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun DepartmentInfoScreen(
    uiState: DepartmentUiState,
    viewModel: DepartmentViewModel,
    onBackNavigation: () -> Unit,
    onManageNavigation: () -> Unit
) {
    val memberList = uiState.departmentMemberInfo.departmentUserList
    // The count suffix appears only when there are members. For example, a department "Sales" with
    // 3 members is titled "Sales(3)", while an empty department shows just its name.
    val title = if (memberList.isNotEmpty()) {
        "${uiState.department.name}(${memberList.size})"
    } else {
        uiState.department.name
    }
    Scaffold(
        topBar = {
            SimpleTopbar(
                title = title,
                onBack = onBackNavigation
            )
        },
        bottomBar = {
            val isAdmin = uiState.teamInfo.adminStatus
            if (isAdmin) {
                // Non-admins get no bottom bar at all, so the Scaffold sets aside no bottom space
                // for it.
                ConfigurationBottomBar(
                    onClick = onManageNavigation
                )
            }
        },
        containerColor = Color.White,
        contentColor = Color.Black
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .background(Theme.color.background)
                .fillMaxSize()
        ) {
            // The list is white on top of the themed Column background, and that background stays
            // visible below the last row when the list is shorter than the screen.
            LazyColumn(
                modifier = Modifier.background(Color.White)
            ) {
                // departmentUserCount is the same list's size, so the divider check in MemberList
                // matches the rows it iterates.
                MemberList(
                    members = memberList,
                    uiState = uiState,
                    departmentUserCount = memberList.size
                )
            }
        }
    }
}

@Composable
private fun ConfigurationBottomBar(
    onClick: () -> Unit
) {
    val borderColor = Theme.color.border
    // Modifier order matters here. The border is drawn across the whole 72 dp bar, while whatever
    // ofButton adds applies only inside the 16 dp side and 8 dp vertical padding.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(72.dp)
            .drawWithContent {
                // Content is drawn first, so the 1 dp line at y = 0 lies on top along the bar's
                // top edge.
                this.drawContent()
                // top border line
                val y = 0f
                drawLine(
                    color = borderColor,
                    start = Offset(x = 0f, y = y),
                    end = Offset(x = size.width, y = y),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .ofButton(
                Theme.button.primary,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "部门管理",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = Theme.typography.fontSize20
        )
    }
}

/**
 * This is an extension on LazyListScope that emits items rather than composing directly, and
 * remember is called inside the composable item lambdas.
 */
private fun LazyListScope.MemberList(
    members: List<DepartmentMember>,
    uiState: DepartmentUiState,
    departmentUserCount: Int
) {
    if (members.isNotEmpty()) {
        // remember is keyed on uiState and member, so a new action is built whenever either
        // changes and a row never keeps an outdated teamId.
        itemsIndexed(members) { index, member ->
            val iconClick = remember(uiState, member) {
                MemberContactAction(uiState, member)
            }
            DepartmentMemberItem(
                departmentMember = member,
                onClick = iconClick,
            )
            // Dividers go only between rows. With 3 members, indices 0 and 1 get one and index 2
            // does not.
            if (index < departmentUserCount - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
            }
        }
    } else {
        // An empty list still produces one item holding placeholder text.
        item {
            Text(
                text = "暂无部门成员",
            )
        }
    }
}
