/*
 * Shows a bottom sheet where the user types the text of a sign object, picks its colour and
 * alignment, and confirms, handing the result back through the state's onResult callback. Colour
 * and alignment start from values saved in shared preferences. Every pick is saved again at once,
 * so the next opening starts from the last choice even if the sheet was dismissed without
 * confirming. Colour is kept under one of two keys, chosen by whether the state is a timestamp,
 * while alignment uses one key for both. Nothing is shown until a non-null state is passed in.
 */
@file:JvmName("SignObjectTextInputSheetKt")

package com.nj.wellsign.sdko.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.CleanableTextField
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.R

/**
 * Key for the saved alignment. It holds the Int value of a SignObjectTextAlignment and is shared
 * by timestamp and ordinary text alike.
 */
private const val PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT = "com.nj.wellsign.persistence.signObjectTextAlignment"

/**
 * Keys for the saved colour, stored as an ARGB Int. Ordinary text and timestamps keep separate
 * colours, and unlike the alignment key these two are public.
 */
const val PERSISTENCE_SIGN_OBJECT_TEXT_COLOR = "com.nj.wellsign.persistence.signObjectTextColor"
const val PERSISTENCE_TIMESTAMP_TEXT_COLOR = "com.nj.wellsign.persistence.timestampTextColor"

/**
 * @param state null : 弹窗未初始化
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SignObjectTextInputSheet(
    state: TextEditorState? = null,
    onDismiss: () -> Unit = {},
) {
    // A null state means the sheet is not set up yet, so nothing is composed and no sheet appears.
    if (state == null) return
    // Partial expansion is allowed, so the sheet may settle half open before being expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // The sheet is full width, square-cornered and white, with no drag handle and a transparent
    // scrim, so the page behind is not dimmed. The zeroed insets keep the content flush with the
    // sheet edges.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = RectangleShape,
        containerColor = Color.White,
        contentColor = Color.Transparent,
        tonalElevation = 8.dp,
        scrimColor = Color.Transparent,
        dragHandle = null,
        // 抹零 Modal Bottom Sheet 内容的内边距
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
    ) {
        //"颜色" 持久化
        val initTextColor = remember(state) {
            // This is computed once per state. The key depends on isTimestamp, and when the key is
            // absent null is passed, leaving the fallback choice to valueOf. The stored value is
            // the ARGB Int written by the colour circles below, so valueOf has to map that Int
            // back to an entry.
            SignObjectTextColor.valueOf(
                when {
                    state.isTimestamp -> AppHelper.createSharedPreferences().let {
                        if (it.contains(PERSISTENCE_TIMESTAMP_TEXT_COLOR))
                            it.all[PERSISTENCE_TIMESTAMP_TEXT_COLOR] as Int?
                        else null
                    }
                    else -> AppHelper.createSharedPreferences().let {
                        if (it.contains(PERSISTENCE_SIGN_OBJECT_TEXT_COLOR))
                            it.all[PERSISTENCE_SIGN_OBJECT_TEXT_COLOR] as Int?
                        else null
                    }
                }
            )
        }
        //"对齐" 持久化
        val initTextAlignment = remember(state) {
            // Same pattern as the colour, but with the single alignment key for every state. The
            // stored Int is the value of the SignObjectTextAlignment last tapped.
            AppHelper.createSharedPreferences().let {
                SignObjectTextAlignment.valueOf(
                    if (it.contains(PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT))
                        it.all[PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT] as Int?
                    else null
                )
            }
        }
        // The field starts with the state's initialText. This state and the two below hold the
        // live edits until the confirm button sends them.
        val textState = rememberTextFieldState(state.initialText)
        // These remember calls have no key: colour and alignment are seeded from the prefs on
        // first composition and afterwards change only through the user's taps.
        val textColorState = remember { mutableStateOf(initTextColor) }
        val alignmentState = remember { mutableStateOf(initTextAlignment) }
        Column(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
            // In the top row, the text field takes all width left after the fixed 84 by 48 dp
            // confirm button, with 16 dp between them.
            Row(
                modifier = Modifier.fillMaxWidth().height(72.dp).padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When White is selected, the field gets a black fill at 0x40 alpha, about a
                // quarter opaque, so white text stays readable on the white sheet. Other colours
                // keep a transparent fill. Text colour and alignment follow the current picks live
                // while typing.
                CleanableTextField(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                        .background(
                            if (textColorState.value == SignObjectTextColor.White) Color(0x40000000)
                            else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 12.dp),
                    state = textState,
                    textStyle = Theme.typography.fontSize17.copy(
                        color = textColorState.value.value,
                        fontWeight = FontWeight.Normal,
                        textAlign = alignmentState.value.textAlign,
                    ),
                    lineLimits = TextFieldLineLimits.MultiLine(),
                    placeholder = "请输入文本",
                )

                // Confirm calls onDismiss first, then reports to onResult the text, the colour as
                // an ARGB Int and the alignment's Int value. Nothing is persisted here, since
                // colour and alignment were already saved when picked.
                Box(
                    Modifier.size(84.dp, 48.dp).ofButton(Theme.button.primary) {
                        onDismiss()
                        state.onResult(
                            textState.text.toString(),
                            textColorState.value.value.toArgb(),
                            alignmentState.value.value
                        )
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    // The label is white to stand out on the primary button style.
                    Text(
                        "确定",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18,
                    )
                }
            }
            // The colour row shows one 24 dp circle per SignObjectTextColor entry, in entry order,
            // inside a LazyRow that scrolls sideways if the circles overflow.
            Row(
                modifier = Modifier.fillMaxWidth().height(50.dp).padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "颜色",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize19,
                )
                LazyRow(
                    modifier = Modifier.weight(1f).padding(start = 24.dp, end = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // Each entry becomes its own lazy item, filled with that entry's Compose
                    // colour.
                    SignObjectTextColor.entries.forEach { color ->
                        item {
                            Box(
                                Modifier
                                    .size(24.dp)
                                    .background(color.value, CircleShape)
                                    .clickable {
                                        // The pick is applied and saved at once. It goes under the
                                        // timestamp key or the text key according to isTimestamp,
                                        // as the ARGB Int that the initial read above expects.
                                        textColorState.value = color
                                        // 持久化
                                        writeSharedPreferences {
                                            putInt(
                                                if (state.isTimestamp) PERSISTENCE_TIMESTAMP_TEXT_COLOR
                                                else PERSISTENCE_SIGN_OBJECT_TEXT_COLOR,
                                                textColorState.value.value.toArgb()
                                            )
                                        }
                                    }
                            )
                        }
                    }
                }
            }
            // The alignment row holds three fixed buttons spread evenly across it. The button
            // matching the current alignment is tinted primary, and the others primaryText.
            Row(
                modifier = Modifier.fillMaxWidth().height(50.dp).padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "对齐",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize19,
                )
                Row(
                    modifier = Modifier.weight(1f).padding(start = 28.dp, end = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.size(40.dp).ofButton {
                            // Sets Start and saves its Int under the shared alignment key, so
                            // timestamps and ordinary text always reopen with the same alignment.
                            alignmentState.value = SignObjectTextAlignment.Start
                            // 持久化
                            writeSharedPreferences {
                                putInt(PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT, alignmentState.value.value)
                            }
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The tint is checked with an is test against the Start object, so it
                        // updates whenever alignmentState changes.
                        Icon(
                            painterResource(R.drawable.ic_text_align_start),
                            "左对齐",
                            Modifier.size(28.dp),
                            tint = if (alignmentState.value is SignObjectTextAlignment.Start) Theme.color.primary
                            else Theme.color.primaryText,
                        )
                    }
                    Box(
                        Modifier.size(40.dp).ofButton {
                            // Same as Start, but for Center; the saved Int is Center's value.
                            alignmentState.value = SignObjectTextAlignment.Center
                            // 持久化
                            writeSharedPreferences {
                                putInt(PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT, alignmentState.value.value)
                            }
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Highlighted only while Center is the current alignment.
                        Icon(
                            painterResource(R.drawable.ic_text_align_center),
                            "居中对齐",
                            Modifier.size(28.dp),
                            tint = if (alignmentState.value is SignObjectTextAlignment.Center) Theme.color.primary
                            else Theme.color.primaryText,
                        )
                    }
                    Box(
                        Modifier.size(40.dp).ofButton {
                            // Same as Start, but for End; the saved Int is End's value.
                            alignmentState.value = SignObjectTextAlignment.End
                            // 持久化
                            writeSharedPreferences {
                                putInt(PERSISTENCE_SIGN_OBJECT_TEXT_ALIGNMENT, alignmentState.value.value)
                            }
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Highlighted only while End is the current alignment.
                        Icon(
                            painterResource(R.drawable.ic_text_align_end),
                            "右对齐",
                            Modifier.size(28.dp),
                            tint = if (alignmentState.value is SignObjectTextAlignment.End) Theme.color.primary
                            else Theme.color.primaryText,
                        )
                    }
                }
            }
        }
    }
}
