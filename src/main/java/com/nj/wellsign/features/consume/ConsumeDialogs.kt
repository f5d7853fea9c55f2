/*
 * Shows a bottom sheet that lists how many units an operation will pre-deduct and asks the user to
 * confirm before it goes ahead. DeductionSheet draws only while its state is non-null, and it
 * wraps DeductionSheetContent in a RoundedCornersBottomSheet with only the top corners rounded.
 * The content picks the breakdown rows for state.deduction from state.deductionDetail and shows
 * the total from consumeCoins. It also offers a "don't show again" checkbox that is saved to
 * shared preferences only when the user confirms. On confirm, the identity id is handed back
 * first, then the preference is written, then the sheet asks to be dismissed.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.ui.theme.Theme

/**
 * A null state renders nothing, so a caller hides the sheet by clearing its state. The identity id
 * from the content, which may be null, goes to onConfirmation unchanged.
 */
@Composable
fun DeductionSheet(
    state: DeductionSheetState?,
    onDismissRequest: () -> Unit,
    onConfirmation: (String?) -> Unit,
) {
    if (state != null) {
        RoundedCornersBottomSheet(
            onDismissRequest = onDismissRequest,
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            contentPadding = PaddingValues(0.dp),
        ) {
            DeductionSheetContent(state, onDismissRequest, onConfirmation)
        }
    }
}

/**
 * Confirmation is routed to state.onConsume with state.smsId and the identity id, or an empty
 * string when that id is null. The remaining arguments are fixed empty strings and nulls. If
 * onConsume is null, confirming still saves the checkbox and dismisses, but nothing is consumed.
 */
@Composable
fun DeductionSheet(
    state: DeductionSheetState?,
    onDismissRequest: () -> Unit,
) {
    if (state != null) {
        RoundedCornersBottomSheet(
            onDismissRequest = onDismissRequest,
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            contentPadding = PaddingValues(0.dp),
        ) {
            DeductionSheetContent(state, onDismissRequest) { identityId ->
                state.onConsume?.invoke(state.smsId, identityId ?: "", "", "", "", null, null)
            }
        }
    }
}

/**
 * Shared body of both sheet overloads; it is public, so it can also be placed in another
 * container. Both the close icon and the confirm button call onDismissRequest, but only the
 * confirm path calls onConfirmation and saves the checkbox.
 */
@Composable
fun DeductionSheetContent(
    state: DeductionSheetState,
    onDismissRequest: () -> Unit,
    onConfirmation: (String?) -> Unit,
) {
    // The identity id is sent only for a non-personal identity. For a personal identity, or when
    // getIdentity() returns null, the confirmation callback receives null.
    val identity = if (!IdentityManager.isPersonalIdentity()) {
        IdentityManager.getIdentity()?.identityId
    } else {
        null
    }
    // The preference is read once, when this composable enters the composition. Later writes from
    // elsewhere are not picked up until the sheet is shown again.
    var notShowAgain by remember {
        val preferences = AppHelper.createSharedPreferences()
        // When the key is absent, the value is null and the checkbox starts unchecked, because
        // null falls back to false.
        val value = if (preferences.contains("not_show_consume_window_again")) {
            preferences.all["not_show_consume_window_again"] as Boolean?
        } else {
            null
        }
        mutableStateOf(value ?: false)
    }

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(56.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = state.deduction.title,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.CenterEnd)
                    .ofButton(onClick = onDismissRequest),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_v2),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.basicText,
                )
            }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(horizontal = 12.dp)
        ) {
            // Every shown Deduction case has a branch. MoveFile reuses the ExportFile rows, so its
            // sheet looks the same as an export.
            when (state.deduction) {
                Deduction.StartSign -> {
                    StartSignDeductionContent(state)
                }

                Deduction.AppendFlowParticipants -> {
                    AppendFlowParticipantsDeductionContent(state)
                }

                Deduction.CommitSign -> {
                    CommitSignDeductionContent(state)
                }

                Deduction.ExportFile -> {
                    ExportFileDeductionContent(state)
                }

                Deduction.ExportReport -> {
                    ExportReportDeductionContent(state)
                }

                Deduction.MoveFile -> {
                    ExportFileDeductionContent(state)
                }
            }
            // This divider sits between the breakdown rows and the total, regardless of how many
            // rows the branch above added.
            Divider(
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The total shows deductionDetail.consumeCoins as supplied. It is not summed from
                // the rows, so it can differ from the row values if the detail disagrees.
                Text(
                    text = "合计： ${state.deductionDetail.consumeCoins} 份",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize16,
                )
            }
        }
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping only flips the local state. The warning toast, which points to where
            // deduction details can still be found, appears only when the box becomes checked.
            // Closing the sheet any other way drops the change.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .ofButton(
                        onClick = {
                            notShowAgain = !notShowAgain
                            if (notShowAgain) {
                                TipsToast.warnings.show("请在以下入口查看扣费明细：\n我 / 费用中心 / 流量包明细")
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(
                        id = if (notShowAgain) R.drawable.ic_check_box_on_v3
                        else R.drawable.ic_check_box_off_v3
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified,
                )
            }
            Text(
                text = "不再显示本对话框。",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
        // Order matters here. The caller receives the identity before the preference is written
        // and before the dismiss callback runs, so the caller can still read the sheet state while
        // handling confirmation.
        Box(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(54.dp)
                .ofButton(
                    variant = Theme.button.primary.copy(
                        shape = RoundedCornerShape(8.dp)
                    ),
                    onClick = {
                        onConfirmation(identity)
                        writeSharedPreferences {
                            // This stores the current checkbox value, whether checked or
                            // unchecked. Confirming with the box cleared therefore turns the
                            // dialog back on.
                            putBoolean("not_show_consume_window_again", notShowAgain)
                        }
                        onDismissRequest()
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "确定",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20,
            )
        }
    }
}

/**
 * Start-sign breakdown. The user's own row appears only when sendUserFileCount > 0. For a VIP
 * user, that row's formula is replaced by a member tag, but its value still shows
 * sendUserConsumeCoins. The row for others is always shown. Example: recUserFileCount 2,
 * consumeTypeCoins 1 and recUserCount 3 give the text "2文件×1份/人x3人", while the value is
 * recUserConsumeCoins as given, not computed here.
 */
@Composable
private fun ColumnScope.StartSignDeductionContent(
    state: DeductionSheetState
) {
    if (state.deductionDetail.sendUserFileCount > 0) {
        DeductionItem(
            segments = "我${if (state.realNameFlag) "实名" else ""}签署预扣",
            segmentSecondary = if (UserInfoManager.isVipUser()) {
                "（会员）"
            } else {
                "（${state.deductionDetail.sendUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人）"
            },
            value = "${state.deductionDetail.sendUserConsumeCoins} 份",
        )
        // The divider sits inside the condition, so no divider is left dangling above the others
        // row when the own row is skipped.
        Divider(
            thickness = 0.5.dp,
            color = Theme.color.line,
        )
    }
    DeductionItem(
        segments = "他人${if (state.realNameFlag) "实名" else ""}签署预扣",
        segmentSecondary = "（${state.deductionDetail.recUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人x${state.deductionDetail.recUserCount}人）",
        value = "${state.deductionDetail.recUserConsumeCoins} 份",
    )
    // Members among the other signers get a separate row with a fixed "0 份" value, shown only when
    // userMemberCount > 0.
    if (state.deductionDetail.userMemberCount > 0) {
        Divider(
            thickness = 0.5.dp,
            color = Theme.color.line,
        )
        DeductionItem(
            segments = "他人${if (state.realNameFlag) "实名" else ""}签署预扣",
            segmentSecondary = "（会员x${state.deductionDetail.userMemberCount}人）",
            value = "0 份",
        )
    }
}

/**
 * Appending participants shows a single row built from the same receiver fields as the others row
 * in the start-sign breakdown.
 */
@Composable
private fun ColumnScope.AppendFlowParticipantsDeductionContent(
    state: DeductionSheetState
) {
    DeductionItem(
        segments = "扩充人数预扣",
        segmentSecondary = "（${state.deductionDetail.recUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人x${state.deductionDetail.recUserCount}人）",
        value = "${state.deductionDetail.recUserConsumeCoins} 份",
    )
}

/**
 * Commit shows only the user's own row, with the same text and values as
 * ExportFileDeductionContent.
 */
@Composable
private fun ColumnScope.CommitSignDeductionContent(
    state: DeductionSheetState
) {
    DeductionItem(
        segments = "我${if (state.realNameFlag) "实名" else ""}签署预扣",
        segmentSecondary = "（${state.deductionDetail.sendUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人）",
        value = "${state.deductionDetail.sendUserConsumeCoins} 份",
    )
}

/**
 * The report row uses the sender file count and sender coins, just like the signing rows, and only
 * the label differs.
 */
@Composable
private fun ColumnScope.ExportReportDeductionContent(
    state: DeductionSheetState
) {
    DeductionItem(
        segments = "存证报告预扣",
        segmentSecondary = "（${state.deductionDetail.sendUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人）",
        value = "${state.deductionDetail.sendUserConsumeCoins} 份",
    )
}

/**
 * Used for both ExportFile and MoveFile, so any change here affects both sheets.
 */
@Composable
private fun ColumnScope.ExportFileDeductionContent(
    state: DeductionSheetState
) {
    DeductionItem(
        segments = "我${if (state.realNameFlag) "实名" else ""}签署预扣",
        segmentSecondary = "（${state.deductionDetail.sendUserFileCount}文件×${state.deductionDetail.consumeTypeCoins}份/人）",
        value = "${state.deductionDetail.sendUserConsumeCoins} 份",
    )

}

/**
 * A single breakdown line: the label on the left and the value on the right, pushed apart by
 * SpaceBetween within a fixed 48dp height.
 */
@Composable
private fun DeductionItem(
    segments: String,
    segmentSecondary: String,
    value: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = buildAnnotatedString {
                append(segments)
                // The secondary segment is appended to the same Text in a smaller,
                // secondary-colour span, so the label and its formula wrap together as one
                // paragraph.
                withStyle(
                    SpanStyle(
                        color = Theme.color.secondaryText,
                        fontSize = 14.sp,
                    )
                ) {
                    append(segmentSecondary)
                }
            },
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
        )
        Text(
            text = value,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
        )
    }
}
