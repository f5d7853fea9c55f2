/*
 * Shows a department's members, lets the user move people into or out of it, and offers buttons to
 * dissolve or rename it. The lists are derived from uiState. Members in the department become
 * Remove rows under an Inner title. Everyone else is sorted and grouped under letter Header rows
 * as Add rows under an Outer title. Row clicks and bottom-bar buttons only call viewModel methods
 * or flip dialog flags through updateUiState. The screen redraws from the next uiState.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.utils.ov.CharacterParseUtil
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Expects uiState.departmentMemberInfo to hold both the in-department and out-of-department lists.
 * Composes the two dialogs alongside the Scaffold so they can appear over it.
 */
@Composable
fun DepartmentManageScreen(
    uiState: DepartmentUiState,
    viewModel: DepartmentViewModel,
    onBackNavigation: () -> Unit,
) {

    val inDepartmentList = uiState.departmentMemberInfo.departmentUserList
    val leftDepartmentList = uiState.departmentMemberInfo.outDepartmentUserList
    val department = uiState.department

    // Keyed on department and inDepartmentList, so the member count in the title is rebuilt
    // whenever either changes.
    val inDepartmentTitle =
        remember(department, inDepartmentList) {
            DepartmentMemberManage.Inner("${uiState.department.name}人员(${inDepartmentList.size})")
        }

    val inDepartmentMemberList = remember(inDepartmentList) {
        // The boolean is true for every row but the last. With 3 members it is true, true, false;
        // with a single member it is false.
        inDepartmentList.mapIndexed { index, departmentMember ->
            DepartmentMemberManage.Remove(departmentMember, inDepartmentList.size > 1 && index < inDepartmentList.size - 1)
        }
    }

    // Keyed only on department, because this title shows no count.
    val outDepartmentTitle = remember(department){
        DepartmentMemberManage.Outer("${uiState.department.name}以外人员")
    }

    // Keyed on the whole departmentMemberInfo and the name, so any member change re-sorts and
    // regroups the outside list.
    val outDepartmentList = remember(uiState.departmentMemberInfo,uiState.department.name) {
        // Sorting by the getSelling string before grouping matters because groupBy keeps input
        // order. Each letter group therefore comes out already sorted.
        val departmentMemberList = leftDepartmentList.sortedWith { o1, o2 ->
            val s1 = CharacterParseUtil.getInstance().getSelling(o1.nickname)
            val s2 = CharacterParseUtil.getInstance().getSelling(o2.nickname)
            compareValues(s1,s2)
        }
        buildList {
            // Group by the first letter of the spelling; anything outside A-Z goes under '#'
            departmentMemberList.groupBy {
                val s = CharacterParseUtil.getInstance().getSelling(it.nickname)
                val c = s.firstOrNull()
                // A null first character, meaning an empty getSelling result, goes under '#', as
                // does any first character outside A-Z after uppercasing. "1abc" gives '#', while
                // "wang" gives 'W'.
                val fist = if (c != null) {
                    var uc = c.uppercaseChar()
                    when (uc) {
                        in 'A'..'Z' -> {
                            uc
                        }
                        else -> {
                            '#'
                        }
                    }
                } else {
                    '#'
                }

                fist
            }.toSortedMap().forEach { (group, outDepartmentMemberList) ->
                add(DepartmentMemberManage.Header(group.toString()))
                // The last-row flag is computed per group, not over the whole list. A group of 2
                // gives true, false, and the next group starts again.
                val list = outDepartmentMemberList.mapIndexed { index, departmentMember ->
                    DepartmentMemberManage.Add(departmentMember, outDepartmentMemberList.size > 1 && index < outDepartmentMemberList.size - 1)
                }
                addAll(list)
            }
        }
    }

    Scaffold(
        topBar = {
            SimpleTopbar(title = "${uiState.department.name}(${inDepartmentList.size})",onBack = onBackNavigation)
        },
        bottomBar = {
            ConfigurationBottomBar(
                {
                    // The first lambda fills ConfigurationBottomBar's onRemove slot, which the
                    // dissolve button uses. It only sets the flag that DissolveDepartmentDialog
                    // receives through uiState.
                    viewModel.updateUiState {
                        copy(
                            showDissolveDepartmentDialog = true,
                        )
                    }
                },
                {
                    // The second lambda fills onAdd, which the rename button uses. It sets the
                    // flag passed on to RenameDepartmentDialog.
                    viewModel.updateUiState {
                        copy(
                            showRenameDepartmentDialog = true,
                        )
                    }
                },
                onBackNavigation
            )
        },
        containerColor = Color.White,
        contentColor = Color.Black,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(Theme.getColor().background)
                .fillMaxSize()
        ) {
            LazyColumn(
                modifier = Modifier
                    .background(Color.White)
            ) {
                // The title row is emitted even when the department has no members, so the count
                // "(0)" still shows.
                item {
                    DepartmentMemberManageInnerItem(inDepartmentTitle)
                }

                if(inDepartmentMemberList.isNotEmpty()){
                    // Clicking a row hands the member to onRemoveDepartmentMember. The list only
                    // changes once a new uiState arrives.
                    itemsIndexed(inDepartmentMemberList){ _, departmentMemberManage ->
                        DepartmentMemberItem(
                            departmentMemberManage = departmentMemberManage,
                            onClick = {
                                viewModel.onRemoveDepartmentMember(departmentMemberManage.member)
                            }
                        )
                    }
                } else {
                    // An empty item stands in when there are no members.
                    item {
                    }
                }

                item {
                    DepartmentMemberManageOuterItem(outDepartmentTitle)
                }

                if(outDepartmentList.isNotEmpty()){
                    // The outside list only ever holds Header and Add entries, so the else branch
                    // draws nothing.
                    itemsIndexed(outDepartmentList){ _, departmentMemberManage ->
                        when (departmentMemberManage) {
                            is DepartmentMemberManage.Add -> {
                                OutDepartmentMemberItem(
                                    departmentMemberManage = departmentMemberManage,
                                    onClick = {
                                        viewModel.onAddDepartmentMember(departmentMemberManage.member)
                                    }
                                )
                            }
                            is DepartmentMemberManage.Header -> {
                                DepartmentMemberManageHeaderItem(departmentMemberManage)
                            }

                            else -> {}
                        }
                    }
                } else {
                    item {
                    }
                }
            }
        }
    }

    // Both dialogs sit outside the Scaffold content and get the full uiState and viewModel.
    DissolveDepartmentDialog(uiState, viewModel)
    RenameDepartmentDialog(uiState, viewModel)
}

/**
 * Lays out two icon buttons and a wide primary button. The callbacks run in parameter order:
 * dissolve, rename, then complete, which the screen wires to back navigation.
 */
@Composable
private fun ConfigurationBottomBar(
    onRemove: () -> Unit,
    onAdd: () -> Unit,
    onComplete: () -> Unit,
) {
    // Read in composition, outside the draw lambda, because the draw scope runs at draw time and
    // Theme.getColor() is called here instead.
    val borderColor = Theme.getColor().border

    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(72.dp)
            .drawWithContent {
                // The line is drawn after the children so it sits on top of them. The draw
                // modifier comes before padding, so size.width is the full Row width and the line
                // runs edge to edge.
                drawContent()
                // Thin divider along the top edge
                drawLine(
                    color = borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button applies ofButton before the vertical padding, so the click area covers the
        // full bar height.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .ofButton(Theme.getButton().transparent, onClick = onRemove)
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_delete_v3),
                contentDescription = "解散部门",
                modifier = Modifier.size(24.dp),
                tint = Theme.getColor().basicText
            )
            Text(
                text = "解散部门",
                color = Theme.getColor().basicText,
                fontWeight = FontWeight.Normal,
                style = Theme.getTypography().fontSize14
            )
        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .ofButton(Theme.getButton().transparent, onClick = onAdd)
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_rename_v1),
                contentDescription = "重命名部门",
                modifier = Modifier.size(24.dp),
                tint = Theme.getColor().basicText
            )
            Text(
                text = "部门重命名",
                color = Theme.getColor().basicText,
                fontWeight = FontWeight.Normal,
                style = Theme.getTypography().fontSize14
            )
        }

        // weight(1f) gives this button all the width left after the two icon columns and the 16dp
        // gaps.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(Theme.getButton().primary, onClick = onComplete),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "完成",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = Theme.getTypography().fontSize20
            )
        }
    }
}
