/*
 * Renders the inner body of the comment dialog card: a centred title, a lazy list of the comments
 * found in the sign detail, and a close button. The UI state given at construction supplies
 * signDetail.commentList, and addCommentItems turns each comment into one keyed row. The close
 * click goes through the view model and sets showCommentDialog to false. CardContent is a
 * ColumnScope extension, so it must be called from inside a Column's content.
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
 * 留言模块
 *
 * 对应 SignDetailDialogs.kt 中 CommentDialog 的 Card 内容区展开体。
 */
class CommentDialogBody(
    private val state: SignDetailUiState,
    private val model: SignDetailViewModel
) {

    /**
     * Lays out the title, the comment list and the close button vertically with 16dp spacing,
     * centred inside 16dp horizontal padding.
     */
    @Composable
    fun ColumnScope.CardContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 24.dp)
                .padding(horizontal = 16.dp),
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
                    text = "查看留言",
                    style = Theme.typography.fontSize18,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium
                )
            }

            // Rows are spaced 16dp apart by the list's own arrangement rather than by dividers,
            // and the list gets 8dp of padding on every side.
            LazyColumn(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                addCommentItems(state)
            }

            // The button is 56dp tall with 16dp side padding, and its ofButton lambda calls
            // dismissDialog to close through the view model.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp)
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
     * Reads comments from the state captured at construction, not from any later state, and emits
     * them in list order; an empty commentList gives an empty list with only the title and button
     * shown.
     */
    private fun LazyListScope.addCommentItems(state: SignDetailUiState) {
        val commentList = state.signDetail.commentList
        commentList.forEachIndexed { index, commentData ->
            val createTime = commentData.createTime
            // The key joins the row index and its createTime with no separator, so a row keeps its
            // key while its position and time stay the same.
            val key = "$index${createTime}"
            item(key = key) {
                CommentItemView(commentData)
            }
        }
    }

    /**
     * Replaces the UI state with a copy in which only showCommentDialog is false, so every other
     * field is kept.
     */
    private fun dismissDialog(model: SignDetailViewModel) {
        model.updateUiState { it.copy(showCommentDialog = false) }
    }
}
