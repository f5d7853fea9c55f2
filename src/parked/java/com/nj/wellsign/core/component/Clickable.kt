package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.features.ui.theme.Palette
import h5.i_2
import j1.f0_2
import j1.j_2
import m3.m_2
import p1.l_2
import p1.p_2
import t3.e3_2
import t3.k1_2
import t3.u1_2
import w2.b5_2
import w2.j5_2
import w2.o0_2
import z1.h_2

// 按钮系统
val ButtonDefaults = ButtonSystem(
    primary = ButtonVariant(
        shape = h_2.c(i_2.g(8)),
        containerColor = Palette.primary,
        disabledContainerColor = Palette.primaryDisable,
        clickContainerColor = Palette.primaryClick
    ),
    secondary = ButtonVariant(
        shape = h_2.c(i_2.g(6)),
        containerColor = Palette.secondary,
        disabledContainerColor = Palette.secondary.k(0.38f),
        clickContainerColor = Palette.secondary
    ),
    tag = ButtonVariant(
        shape = e3_2.a(),
        containerColor = u1_2.b.d(),
        disabledContainerColor = u1_2.b.d(),
        clickContainerColor = Palette.secondary
    ),
    assistant = ButtonVariant(
        shape = e3_2.a(),
        containerColor = u1_2.b.d(),
        disabledContainerColor = u1_2.b.d(),
        clickContainerColor = u1_2.b.d()
    ),
    noneEffect = ButtonVariant(
        shape = e3_2.a(),
        containerColor = u1_2.b.f(),
        disabledContainerColor = u1_2.b.f().k(0.38f),
        clickContainerColor = Palette.secondary
    ),

)


// Clickable 函数扩展
@Composable
// 按钮系统扩展
fun m_2.ofButton(
    variant: ButtonVariant = ButtonDefaults.noneEffect,
    enabled: Boolean = true,
    debounceMillis: Long = 500L,
    onClick: () -> Unit
): m_2 {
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

val LocalButtonSystem = o0_2.j { ButtonDefaults }
