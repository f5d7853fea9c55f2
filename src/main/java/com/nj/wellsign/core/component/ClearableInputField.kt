/*
 * Draws a caller-controlled text field inside a rounded, padded box, with a placeholder and a
 * clear button. The caller owns the text. Every edit and every clear tap goes through
 * onValueChange, and the field shows only the value passed back in. A local focus flag, set from
 * the text field's focus callback, switches the decoration between the live editable text and a
 * one-line ellipsized copy of the value. An effect keyed on keyboard visibility drops focus when
 * the keyboard hides. That flips the flag and brings back the ellipsized view.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The opt-in is required for WindowInsets.isImeVisible.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ClearableInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    enabled: Boolean = true,
    singleLine: Boolean = true,
    cornerRadius: Dp = 12.dp,
    backgroundColor: Color = Color.White,
    startPadding: Dp = 16.dp,
    endPadding: Dp = 12.dp,
    textColor: Color = Theme.color.primaryText,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    iconSize: Dp = 24.dp,
    secondaryTextColor: Color = Theme.color.secondaryText,
    clearButtonSize: Dp = 32.dp,
    spacing: Dp = 12.dp,
    placeholderMaxLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Done,
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
){
  //是否处于焦点状态
  var isFocused by remember { mutableStateOf(false) }

  //控制是否显示清除按钮：输入框有内容且可用时才显示
  val showClearButton = value.isNotEmpty()&&enabled

  // Padding is applied after background, so the colored, clipped area includes the start and end
  // padding. The height comes from the caller's modifier or from the content.
  Box(
    modifier = modifier
      .clip(RoundedCornerShape(cornerRadius))
      .background(backgroundColor)
      .padding(start = startPadding, end = endPadding),
    contentAlignment = Alignment.CenterStart
  ){
    Row(
      modifier = Modifier.fillMaxSize(),
      horizontalArrangement = Arrangement.spacedBy(spacing),
      verticalAlignment = Alignment.CenterVertically
    ){
      // The weight gives the text area whatever width is left after the button and spacing. For
      // example, 300dp of inner width minus a 32dp button and 12dp spacing leaves 256dp. With the
      // button hidden, there is no spacing and the area takes the full width.
      Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.CenterStart
      ){
        val focusManager = LocalFocusManager.current
        // Reading this value recomposes the field each time the keyboard shows or hides, which
        // restarts the effect below.
        val imeVisible = WindowInsets.isImeVisible

        //软键盘收起时清除焦点
        LaunchedEffect(imeVisible) {
          // The effect also runs on first composition, so if the keyboard is hidden then, focus is
          // cleared at that point too.
          if (!imeVisible) {
            focusManager.clearFocus(true) //清除焦点
          }
        }

        BasicTextField(
          value = value,
          onValueChange = onValueChange,
          modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
              // hasFocus is used rather than isFocused, so focus held by a child also counts as
              // focused.
              isFocused = it.hasFocus
            },
          enabled = enabled,
          textStyle = TextStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            lineHeight = 20.sp
          ),
          keyboardOptions = keyboardOptions,
          keyboardActions = keyboardActions,
          singleLine = singleLine,
          cursorBrush = SolidColor(Theme.color.primary),
          decorationBox = { innerTextField ->
            Box(
              modifier = Modifier.fillMaxWidth()
            ){
              //未聚焦时隐藏输入框，改为单行省略显示文本
              Box(
                modifier = Modifier.alpha(if (isFocused) 1f else 0f)
              ){
                // The inner field stays composed at alpha 0 instead of being removed, so it keeps
                // its layout size and can still take focus from a tap.
                innerTextField()
              }
              if (!isFocused) {
                // The overlay is always one line with an ellipsis, even when singleLine is false.
                Text(
                  text = value,
                  overflow = TextOverflow.Ellipsis,
                  softWrap = false,
                  maxLines = 1,
                  style = TextStyle(
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = 20.sp
                  )
                )
              }
            }
          }
        )

        // The placeholder is a sibling drawn over the field, outside the decoration box. It shows
        // whenever the value is empty, focused or not, in the text color at half alpha.
        if (value.isEmpty()) {
          Text(
            text = placeholder,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = placeholderMaxLines,
            style = TextStyle(
              color = textColor.copy(alpha = 0.5f),
              fontSize = fontSize,
              fontWeight = FontWeight.W400,
              lineHeight = 20.sp
            )
          )
        }
      }

      // 清除按钮（仅在输入框有内容且可用时显示）
      if (showClearButton) {
        // The tap only asks the caller to clear. The button disappears once an empty value comes
        // back, and focus is left unchanged.
        Box(
          modifier = Modifier
            .size(clearButtonSize)
            .clickable { onValueChange("") },
          contentAlignment = Alignment.Center
        ){
          // The icon is centered in the larger touch box, so the defaults give a 24dp icon inside
          // a 32dp tap area.
          Icon(
            painter = painterResource(R.drawable.ic_delete_v6),
            contentDescription = "清除输入",
            modifier = Modifier.size(iconSize),
            tint = secondaryTextColor
          )
        }
      }
    }
  }
}
