/*
 * Renders one unsigned signatory as a lazy-list row. UnsignedUserItem shows the entry with its
 * 1-based position and the detail's signed step. Its spread-sign action calls the view model's
 * WeChat share with the held Context. A divider follows when index is below the unsigned list
 * count.
 */
package com.nj.wellsign.features.signflow

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.signdetail.SignLinkSignatoryJson
import com.nj.wellsign.features.signdetail.UnsignedUserItem
import com.nj.wellsign.features.signdetail.getUnsignUserList
import com.nj.wellsign.features.ui.theme.Theme

class UnsignedItemRenderer(
    private val json: SignLinkSignatoryJson,
    private val isLast: Boolean,
    private val index: Int,
    private val state: SignFlowShareUiState,
    private val model: SignFlowShareViewModel,
    private val context: Context
) {
    @Composable
    fun LazyItemScope.renderItem() {
        val signedStep = state.signDetail.signedStep
        UnsignedUserItem(
            item = json,
            isLast = isLast,
            signIndex = index + 1,
            currentStepIndex = signedStep,
            onSpreadSign = {
                    shareToWechat(model, context)
                }
            )
        // The count is recomputed from signDetail on each composition, and isLast is not
        // consulted. For example, index 2 against a list of 3 users still draws the divider.
        if (index < getUnsignUserList(state.signDetail).size) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Theme.color.line
            )
        }
    }

    private fun shareToWechat(model: SignFlowShareViewModel, context: Context) = model.onShareToWechat(
        context
    )
}
