/*
 * Renders the inner body of the carbon copy dialog card: a centred title, a lazy list of the
 * CcUser entries passed in at construction, and a close button. The user list flows from the
 * constructor into addCcUserItems, which emits one keyed row per user. The close click flows back
 * through the view model, which clears showCarbonCopyDialog in the UI state. CardContent is a
 * ColumnScope extension, so it can only be called from inside a Column's content.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 抄送人模块
 *
 * 对应 SignDetailDialogs.kt 中 CarbonCopyDialog 的 Card 内容区展开体。
 */
class CarbonCopyDialogBody(
    private val list: List<CcUser>,
    private val model: SignDetailViewModel
) {

    /**
     * Stacks the title, the user list and the close button with 16dp between them, centred
     * horizontally inside 16dp side padding.
     */
    @Composable
    fun ColumnScope.CardContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .height(22.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "查看抄送人",
                    style = Theme.typography.fontSize18,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium
                )
            }

            // Rows come only from the list given to the constructor, and the lazy list composes
            // just the rows that are on screen.
            LazyColumn {
                addCcUserItems(list)
            }

            // The lambda given to ofButton calls dismissDialog, so closing goes through the view
            // model's state rather than any local flag.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 8.dp)
                    .ofButton(
                        Theme.button.primary.copy(shape = RoundedCornerShape(8.dp))
                    ) { dismissDialog(model) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "关闭",
                    style = Theme.typography.fontSize20,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    /**
     * Emits one lazy item per user in list order, each holding the user's row and, except for the
     * last row, a divider below it.
     */
    private fun LazyListScope.addCcUserItems(list: List<CcUser>) {
        list.forEachIndexed { index, ccUser ->
            val userName = ccUser.nickName ?: ccUser.name
            // The name is nickName, or name when nickName is null, and the index keeps keys apart
            // when two users share a name; for example, index 2 with a null nickName and name "A"
            // gives "2:A".
            val key = "$index:${userName}"
            item(key = key) {
                CarbonCopyItemView(ccUser)
                // 最后一项之后不画分隔线
                if (index >= 0 && index < list.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 48.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                }
            }
        }
    }

    /**
     * Replaces the UI state with a copy in which only showCarbonCopyDialog is false, so every
     * other field is carried over unchanged.
     */
    private fun dismissDialog(model: SignDetailViewModel) {
        model.updateUiState { it.copy(showCarbonCopyDialog = false) }
    }
}
