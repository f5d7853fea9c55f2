package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.features.ui.theme.Palette
import androidx.compose.ui.unit.dp
import j1.f0_2
import j1.j_2
import androidx.compose.ui.Modifier
import p1.l_2
import p1.p_2
import androidx.compose.ui.graphics.RectangleShape
import t3.k1_2
import androidx.compose.ui.graphics.Color
import w2.b5_2
import w2.j5_2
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
        disabledContainerColor = Palette.secondary.k(0.38f),
        clickContainerColor = Palette.secondary
    ),
    tag = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        clickContainerColor = Palette.secondary
    ),
    assistant = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        clickContainerColor = Color.Transparent
    ),
    noneEffect = ButtonVariant(
        shape = RectangleShape,
        containerColor = Color.White,
        disabledContainerColor = Color.White.k(0.38f),
        clickContainerColor = Palette.secondary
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
    val interactionSource = remember { l_2.a() }
    val isPressed = p_2.a(interactionSource)
    val lastClickTime = remember {
        b5_2.a(0L)
    }
    val currentOnClick = j5_2.q(onClick)

    // Disabled is checked first, so a disabled button never shows the click color.
    val containerColor = when {
        !enabled -> variant.disabledContainerColor
        isPressed.value -> {
            variant.clickContainerColor

        }

        else -> variant.containerColor
    }

    // Both stops are the same color, so the brush is a flat fill.
    val gradientBrush = k1_2.b.h(
        listOf(containerColor, containerColor)
    )

    // 防抖：两次点击间隔超过 debounceMillis 才触发
    val debouncedClick = remember(debounceMillis, currentOnClick) {
        {
            val currentTime = System.currentTimeMillis()
            // Strict greater-than: with 500 ms, a click exactly 500 ms after the last accepted one
            // is dropped and one at 501 ms fires. Starting from 0 lets the first click through.
            if (currentTime - lastClickTime.b() > debounceMillis) {
                // The time is stored before onClick runs, and only accepted clicks move it, so
                // dropped clicks never extend the window.
                lastClickTime.x(currentTime)
                currentOnClick.value()
            }
        }
    }

    // With indication null, press feedback comes only from the container color, driven by this
    // same interactionSource.
    return f0_2.l(
        j_2.b(this, gradientBrush, variant.shape),
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = debouncedClick
    )
}

val LocalButtonSystem = staticCompositionLocalOf { ButtonDefaults }
