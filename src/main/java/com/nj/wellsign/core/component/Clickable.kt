/*
 * Builds a shared set of button styles and a Modifier extension that uses them. The extension
 * fills the background with a colour picked from the enabled and pressed state. It also adds click
 * handling with no ripple and with repeat clicks filtered by time. LocalButtonSystem exposes the
 * same style set to composition.
 */
package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.features.ui.theme.Palette
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.foundation.shape.RoundedCornerShape

// 按钮系统
val ButtonDefaults = ButtonSystem(
    primary = ButtonVariant(
        shape = RoundedCornerShape(8.dp),
        containerColor = Palette.primary,
        disabledContainerColor = Palette.primaryDisable,
        clickContainerColor = Palette.primaryClick
    ),
    secondary = ButtonVariant(
        shape = RoundedCornerShape(6.dp),
        containerColor = Palette.secondary,
        disabledContainerColor = Palette.secondary.copy(alpha = 0.38f),
        clickContainerColor = Palette.secondary
    ),
    transparent = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        clickContainerColor = Palette.secondary
    ),
    white = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        clickContainerColor = Color.Transparent
    ),
    noneEffect = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        clickContainerColor = Color.Transparent
    ),

)


// Clickable 函数扩展
@Composable
// 按钮系统扩展
fun Modifier.ofButton(
    variant: ButtonVariant = ButtonDefaults.noneEffect,
    enabled: Boolean = true,
    debounceMillis: Long = 500L,
    onClick: () -> Unit
): Modifier {
    // Shared with clickable below, so the presses it records drive isPressed and the fill colour.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Starts at 0, so the first click always passes the time check.
    val lastClickTime = remember {
        mutableLongStateOf(0L)
    }
    // Lets the remembered debounce lambda call the caller's latest onClick without being rebuilt.
    val currentOnClick = rememberUpdatedState(onClick)

    // Disabled wins over pressed, so a disabled button never shows the click colour.
    val containerColor = when {
        !enabled -> variant.disabledContainerColor
        isPressed.value -> {
            variant.clickContainerColor

        }

        else -> variant.containerColor
    }

    // Both stops use the same colour, so the gradient draws a solid fill in variant.shape.
    val gradientBrush = Brush.linearGradient(
        listOf(containerColor, containerColor)
    )

    // 防抖：两次点击间隔超过 debounceMillis 才触发
    val debouncedClick = remember(debounceMillis, currentOnClick) {
        {
            // With debounceMillis 500, a click at 1000 fires and stores 1000; clicks at 1300 or
            // 1500 are dropped, since the difference must exceed 500, and dropped clicks keep
            // 1000; a click at 1501 fires.
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime.longValue > debounceMillis) {
                lastClickTime.longValue = currentTime
                currentOnClick.value()
            }
        }
    }

    // Background comes first so it is drawn beneath the clickable area; indication null leaves the
    // colour change as the only press feedback.
    return this.background(gradientBrush, variant.shape).clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = debouncedClick
    )
}

/**
 * Static local that yields ButtonDefaults when no provider sets another system.
 */
val LocalButtonSystem = staticCompositionLocalOf { ButtonDefaults }
