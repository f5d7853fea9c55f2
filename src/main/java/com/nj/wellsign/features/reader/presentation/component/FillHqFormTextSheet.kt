/*
 * Shows a bottom sheet for filling one form text field on the displayed PDF, driven by the form
 * held in uiState.showFillHqFormTextSheet. FillHqFormTextSheet shows a date picker for text types
 * 2 to 4 and a text input for every other type. Both sheets close by clearing that field through
 * viewModel.updateUiState, and they write the chosen text with pdfView.setHqFormTextContent. The
 * value is written only from each sheet's confirm button, after the close request. Cancel, the
 * sheet's dismiss request or a hidden keyboard close the sheet without writing anything.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallavio.framework.ktx.date
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.ClearButtonSpec
import com.nj.wellsign.core.component.InputBox
import com.nj.wellsign.core.component.InputBoxConfig
import com.nj.wellsign.core.component.InputBoxStyle
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.utils.ov.IDValidator
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import java.util.Date
import java.util.TimeZone

@Composable
fun <T : ReaderFileState> FillHqFormTextSheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    pdfView: WSPDFView
) {
    // Nothing is composed while the field is null. Inside the branches, it is the form being
    // edited, including inside the onValueChanged lambdas, whose own parameter is named content.
    uiState.showFillHqFormTextSheet?.let {
        when (it.hqFormDetail.textType) {
            // Types 2, 3 and 4 map to the three date patterns in TimePickerSheet. Any other type,
            // including unknown ones, gets the free text sheet.
            2, 3, 4 -> {
                TimePickerSheet(
                    form = it,
                    onDismiss = {
                        viewModel.updateUiState {
                            // Clearing the field only closes the sheet; the picked date reaches
                            // the PDF separately through onValueChanged.
                            copy(showFillHqFormTextSheet = null)
                        }
                    },
                    onValueChanged = { content ->
                        pdfView.setHqFormTextContent(it, content)
                    }
                )
            }
            else -> {
                TextInputSheet(
                    form = it,
                    onSubmit = {
                        viewModel.updateUiState {
                            // Here onSubmit only clears the field. It is also called on dismiss
                            // and when the keyboard hides, so it never writes text itself.
                            copy(showFillHqFormTextSheet = null)
                        }
                    },
                    onValueChanged = { content ->
                        pdfView.setHqFormTextContent(it, content)
                    }
                )
            }
        }
    }
}

/**
 * 文本输入弹窗
 */
@Composable
private fun TextInputSheet(
    form: GraphicsHqForm,
    onSubmit: () -> Unit,
    onValueChanged: (String) -> Unit
) {
    // Keyed on the stored content, so the box starts with the field's current text and resets if
    // that content changes while the sheet is shown. Typed text lives only here until the confirm
    // button passes it on.
    val input = remember(form.hqFormDetail.content) {
        mutableStateOf(form.hqFormDetail.content)
    }
    // Types 5, 6 and 7 get keyboards matching the ID, phone and digit checks on the confirm
    // button. The keyboard does not stop other characters, so those checks still run.
    val inputType = remember(form.hqFormDetail.textType) {
        when (form.hqFormDetail.textType) {
            5 -> KeyboardType.Ascii // 身份证
            6 -> KeyboardType.Phone // 手机号码
            7 -> KeyboardType.Number // 数字
            else -> KeyboardType.Text
        }
    }

    // 输入框焦点
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // 键盘是否已弹出过
    val keyboardShown = remember { mutableStateOf(false) }

    // 第一次进入弹窗，键盘自动弹出和输入框获得焦点
    LaunchedEffect(Unit) {
        // Focus is requested before the keyboard is shown so it has a focused field to type into.
        // With Unit as its key, the effect runs once each time the sheet enters composition.
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // 键盘弹出后再收起时关闭弹窗
    val imeBottom = WindowInsets.ime.getBottom(density)
    // Reading WindowInsets.ime recomposes on inset changes, and the effect restarts with each new
    // height. A height above zero marks the keyboard as shown, and a later zero closes the sheet.
    // Without the keyboardShown flag, the zero height seen before the keyboard first opens would
    // close the sheet at once.
    LaunchedEffect(imeBottom) {
        if (imeBottom > 0) {
            keyboardShown.value = true
        } else if (keyboardShown.value) {
            onSubmit()
        }
    }

    // Dismissing the sheet closes it without writing the typed text.
    RoundedCornersBottomSheet(
        onDismissRequest = { onSubmit() },
        contentPadding = PaddingValues(0.dp),
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.color.background, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Multi-line fields are not limited to one line, but the box is still fixed at 44
                // dp high.
                InputBox(
                    value = input.value,
                    onValueChange = {
                        input.value = it
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .focusRequester(focusRequester),
                    label = form.hqFormDetail.prompt ?: "请输入文字",
                    config = InputBoxConfig(
                        singleLine = !form.hqFormDetail.isMultiText,
                        keyboardOptions = KeyboardOptions(keyboardType = inputType)
                    ),
                    style = InputBoxStyle(
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp)
                    ),
                    clearButton = ClearButtonSpec(false)
                )
                // Each check in this confirm button returns early with a toast and leaves the
                // sheet open, so the text can be corrected.
                Box(
                    modifier = Modifier
                        .size(width = 80.dp, height = 40.dp)
                        .ofButton(
                            variant = Theme.button.primary
                        ) {
                            // Empty input skips every check, so an empty value can always be
                            // confirmed and written as an empty string.
                            if (form.hqFormDetail.textType == 5 && input.value.isNotEmpty() && !IDValidator.isIdNoValid(input.value)) {
                                TipsToast.errors.show("请输入正确的身份证号")
                                return@ofButton
                            }
                            if (form.hqFormDetail.textType == 6 && input.value.isNotEmpty() && !input.value.isValidPhoneNumber()) {
                                TipsToast.errors.show("请输入正确的手机号码")
                                return@ofButton
                            }
                            // TextUtils.isDigitsOnly accepts only digit characters, so values such
                            // as "12.5" or "-3" are rejected for type 7.
                            if (form.hqFormDetail.textType == 7 && input.value.isNotEmpty() && !TextUtils.isDigitsOnly(input.value)) {
                                TipsToast.errors.show("请输入正确的数字")
                                return@ofButton
                            }
                            // The close is requested first, then the text goes to the PDF in the
                            // same click. The form was captured by the lambda, so clearing the
                            // field does not change which form is written.
                            onSubmit()
                            onValueChanged(input.value)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = Theme.typography.fontSize16
                    )
                }
            }
        }
    )
}

/**
 * 时间选择弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimePickerSheet(
    form: GraphicsHqForm,
    onDismiss: () -> Unit,
    onValueChanged: (String) -> Unit
) {
    // Types other than 2, 3 and 4 never reach this sheet from FillHqFormTextSheet; the else branch
    // only completes the when.
    val pattern = when (form.hqFormDetail.textType) {
        2 -> DateFormatPattern.YEAR_MONTH_DAY_SLASH
        3 -> DateFormatPattern.YEAR_MONTH_DAY_DASH
        4 -> DateFormatPattern.YEAR_MONTH_DAY
        else -> DateFormatPattern.YEAR_MONTH_DAY
    }

    // 组件首次显示，选择器显示该时间，无法解析时使用当前时间
    val date = remember(form.hqFormDetail.content) {
        // The stored text is parsed with the same pattern it is later written in, so a value saved
        // by this sheet reads back as its date.
        val local = (form.hqFormDetail.content.date(pattern) ?: Date()).time
        // The Material DatePicker reads millis as a UTC date, so the local zone offset at that
        // instant is added to keep the same calendar day. For example, in UTC+8 the current time
        // 07:00 local is 23:00 UTC the day before; adding 8 hours gives 07:00 UTC on the local
        // day.
        local + TimeZone.getDefault().getOffset(local)
    }

    // The picker state is created inside the sheet content with date as its initial selection
    // only. Later changes to date do not move an existing selection.
    RoundedCornersBottomSheet(
        onDismissRequest = { onDismiss() },
        contentPadding = PaddingValues(0.dp),
        content = {
            val datePickerState = rememberDatePickerState(date)
            Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF5F5F5))
                        .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top
            ) {
                // With showModeToggle set to false, the calendar view stays and there is no switch
                // to typed date entry.
                DatePicker(
                    state = datePickerState,
                    showModeToggle = false
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(66.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel only closes the sheet, so the field keeps its previous text.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .ofButton(
                                variant = Theme.button.transparent.copy(
                                    RoundedCornerShape(12.dp)
                                )
                            ) {
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            color = Theme.color.primary,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize16
                        )
                    }

                    Box(
                        modifier = Modifier
                            .weight(2f)
                            .height(48.dp)
                            .ofButton(
                                variant = Theme.button.primary.copy(
                                    RoundedCornerShape(12.dp)
                                )
                            ) {
                                onDismiss()
                                // The picker's UTC millis are formatted with the same pattern the
                                // field was read with. If no date is selected, time is null and an
                                // empty string is written.
                                val time = datePickerState.selectedDateMillis?.let { time ->
                                    time.format(
                                        pattern = pattern
                                    )
                                }
                                onValueChanged(time.orEmpty())
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "确定",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize16
                        )
                    }
                }
            }
        }
    )
}
