/*
 * Draws one row of a lazy list of team entitlements by looking up the row's entry in a shared
 * items list. Each row builds its click handler as a TeamQuotaConfirmAction, so a tap dismisses
 * and then confirms with that row's teamId placed into the given quota state. Selection is read
 * from item.isSelected and only changes the row's background and whether a trailing checkmark is
 * drawn.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 每项：
 * - 左侧图标
 * - 标题：团队名称，实名时附带实名标识
 * - 副标题：流量包份数、实名、会员期
 * - 选中：右侧对号
 */
class TeamQuotaItemContent(
    private val items: List<Any?>,
    private val onDismissRequest: () -> Unit,
    private val onConfirmation: (QuotaState.TeamQuotaAvailable) -> Unit,
    private val state: QuotaState.TeamQuotaAvailable
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws ClassCastException if the entry at this index is null or is not a
        // TeamEntitlement, because the cast target is non-null.
        val item = items.get(index) as TeamEntitlement
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(
                    if (item.isSelected) {
                        Color(0xFFFFEFEF)
                    } else {
                        Color.Transparent
                    }
                )
                .ofButton(
                    Theme.button.transparent,
                    onClick = remember(onDismissRequest, onConfirmation, state, item) {
                        // The handler is remembered on all four inputs, so recomposition reuses
                        // the same instance until one of them changes.
                        TeamQuotaConfirmAction(onDismissRequest, onConfirmation, state, item)
                    }
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_identity_type_team),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            // Weight 1f gives this column all the width left after the leading icon and the
            // optional checkmark, and SpaceBetween pins the title to the top and the subtitle to
            // the bottom of the padded 64dp height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(vertical = 6.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // fill = false lets a long name shrink and ellipsize while a short name keeps
                    // its natural width, so the flag icon sits right after it and is never pushed
                    // out.
                    Text(
                        text = item.teamName ?: "",
                        modifier = Modifier.weight(1f, fill = false),
                        color = Theme.color.primaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The flag is shown only when authStepping is exactly 4, the same test the
                    // subtitle uses.
                    if (item.authStepping == 4) {
                        Icon(
                            painter = painterResource(R.drawable.ic_identity_real_name_flag),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp, 16.dp),
                            tint = Color.Unspecified
                        )
                    }
                }
                // The formatted date is recomputed only when expireDateTime changes. A null or
                // non-positive timestamp, such as 0L, shows "-" instead of a date.
                val expire = remember(item.expireDateTime) {
                    item.expireDateTime?.takeIf { it > 0L }?.let { t ->
                        t.format(DateFormatPattern.YEAR_MONTH_DAY_DASH)
                    } ?: "-"
                }
                // A null coin count is shown as 0.
                val count = item.validityCoins ?: 0
                // The middle label is added only when authStepping is 4; otherwise the separator
                // runs straight into the membership period.
                Text(
                    text = "流量包：${count}份、${if (item.authStepping == 4) "实名" else ""}会员期：${expire}",
                    color = Theme.color.basicText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
            }

            // The checkmark appears only on selected rows; on other rows the weighted column also
            // takes its space.
            if (item.isSelected) {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
