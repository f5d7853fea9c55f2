package com.nj.wellsign.features.signflow

import a2.w3_2
import a2.x3_2
import a5.s_2
import a5.t0
import a5.z_2
import androidx.compose.ui.graphics.painter.d_2
import androidx.compose.ui.platform.h1_2
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ClickableKt
import com.nj.wellsign.features.ui.theme.Theme
import h5.i_2
import h5.x_2
import jk.l0_2
import kotlin.math.max
import kotlin.math.min
import sorting.g_2
import m3.e_2
import m3.k_2
import m3.m_2
import q4.c_2
import r1.a2_2
import r1.g4_2
import r1.k3_2
import r1.n3_2
import r1.o3_2
import r1.o_2
import r1.r3_2
import r1.t4_2
import r1.y1_2
import r1.y2_2
import app.appbar.s5_2
import app.appbar.xc_2
import r3.g0_2
import r3.n
import t3.w1_2
import v4.y3_2
import w2.c6_2
import w2.d0_2
import w2.j5_2
import w2.l2_2
import w2.r_2
import z1.h_2

private fun FlowSettingsWechatSignerSection(rowScope: n3_2, state: FlowSettingsUiState, model: SignFlowSettingsViewModel, parentComposer: r_2, changed: Int) {
    var dirty = changed
    val composer: r_2 = parentComposer.k(-1511460407)
    // A nonzero value in a parameter's bits means the caller already supplied that parameter's
    // state, so the check here is skipped and those bits are kept.
    if ((changed and 6) == 0) {
        dirty = (if (composer.Y(rowScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.K(state)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.K(model)) 256 else 128
    }
    // The body is skipped only when all three parameter checks gave their lower value (2, 16 and
    // 128) and bit 0 of changed is clear. Any other combination runs the body.
    if ((dirty and 0x93) == 146 && composer.m()) {
        composer.Q()
    } else {
        if (d0_2.m()) {
            d0_2.q(-1511460407, dirty, -1, "com.nj.wellsign.features.signflow.FlowSettingsWechatSignerSection (FlowSettingsScreen.kt:604)")
        }
        val count = SignFlowModelsKt.getWechatSignerCount(state)
        // A non-positive limit falls back to 500 signers
        val maxCount = state.maxBoxNumber.takeIf { it > 0 } ?: 500
        composer.Z(1849434622)
        var isFocusedSlot: Any? = composer.I()
        val empty = r_2.a
        if (isFocusedSlot === empty.a()) {
            isFocusedSlot = j5_2.j(false, null, 2, null)
            composer.y(isFocusedSlot)
        }
        val isFocused = isFocusedSlot as l2_2<Boolean>
        composer.T()
        composer.Z(5004770)
        val countChanged = composer.d(count)
        var textFieldSlot: Any? = composer.I()
        if (countChanged || textFieldSlot === empty.a()) {
            // A count of 0 or below shows an empty field instead of "0". The text is rebuilt from
            // count only when the count check reports a change or nothing is stored yet.
            val text = count.takeIf { it > 0 }?.toString() ?: ""
            textFieldSlot = j5_2.j(t0(text, 0L, null, 6, null), null, 2, null)
            composer.y(textFieldSlot)
        }
        val textFieldState = textFieldSlot as l2_2<t0>
        composer.T()
        val isKeyboardFocused = t4_2.f(g4_2.a, composer, 6)
        val focusManager = composer.h(h1_2.f()) as n
        val arrangement = r1.f_2.a
        val horizontalArrangement = arrangement.r(i_2.g(8f))
        val alignment = e_2.a
        val centerVertically = alignment.i()
        val modifierCompanion = m_2.i0
        val rowModifier = rowScope.a(modifierCompanion, 1.0f, false)
        val rowMeasurePolicy = k3_2.b(horizontalArrangement, centerVertically, composer, 54)
        val rowKeyHash = w2.m_2.b(composer, 0).hashCode()
        val rowLocals = composer.w()
        val rowMaterialized = k_2.e(composer, rowModifier)
        val nodeFactory = g_2.f0
        val rowConstructor = nodeFactory.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(rowConstructor)
        } else {
            composer.x()
        }
        val rowUpdater = c6_2.c(composer)
        c6_2.i(rowUpdater, rowMeasurePolicy, nodeFactory.d())
        c6_2.i(rowUpdater, rowLocals, nodeFactory.f())
        c6_2.d(rowUpdater, rowKeyHash, nodeFactory.c())
        c6_2.g(rowUpdater, nodeFactory.a())
        c6_2.i(rowUpdater, rowMaterialized, nodeFactory.e())
        val rowScopeInstance = o3_2.a
        val buttonSize = 32f
        val minusModifier = r3_2.q(modifierCompanion, i_2.g(buttonSize))
        // This must match the floor of 1 in decreaseWechatSigners, and the tint test further down
        // must match it too, or the button and icon will disagree.
        val canDecrease = count > 1
        composer.Z(-1633490746)
        val decreaseInvalid = composer.d(count) or composer.K(model)
        var decreaseSlot: Any? = composer.I()
        if (decreaseInvalid || decreaseSlot === empty.a()) {
            decreaseSlot = { decreaseWechatSigners(count, model) }
            composer.y(decreaseSlot)
        }
        val onDecrease = decreaseSlot as () -> Unit
        composer.T()
        val decreaseButton = ClickableKt.ofButton(minusModifier, null, canDecrease, 0L, onDecrease, composer, 6, 5)
        val minusMeasurePolicy = o_2.i(alignment.e(), false)
        val minusKeyHash = w2.m_2.b(composer, 0).hashCode()
        val minusLocals = composer.w()
        val minusMaterialized = k_2.e(composer, decreaseButton)
        val minusConstructor = nodeFactory.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(minusConstructor)
        } else {
            composer.x()
        }
        val minusUpdater = c6_2.c(composer)
        c6_2.i(minusUpdater, minusMeasurePolicy, nodeFactory.d())
        c6_2.i(minusUpdater, minusLocals, nodeFactory.f())
        c6_2.d(minusUpdater, minusKeyHash, nodeFactory.c())
        c6_2.g(minusUpdater, nodeFactory.a())
        c6_2.i(minusUpdater, minusMaterialized, nodeFactory.e())
        val minusIcon = c_2.c(R.drawable.ic_minus_v1, composer, 0)
        val minusTint: Long
        // This repeats the canDecrease condition so the icon is dimmed exactly when the minus
        // button is disabled.
        if (count > 1) {
            composer.Z(-945551480)
            minusTint = Theme.getColor(composer, 6).getBasicText_0d7_KjU()
        } else {
            composer.Z(-945550611)
            minusTint = Theme.getColor(composer, 6).getAnnotationText_0d7_KjU()
        }
        composer.T()
        val iconSize = 24f
        val minusIconModifier = r3_2.q(modifierCompanion, i_2.g(iconSize))
        val painterStable = d_2.`$stable`
        s5_2.d(minusIcon, "减少人数", minusIconModifier, minusTint, composer, painterStable or 0x1b0, 0)
        composer.B()
        val fieldModifier = r3_2.i(r3_2.x(rowScopeInstance.a(modifierCompanion, 1.0f, false), i_2.g(56f), 0.0f, 2, null), i_2.g(buttonSize))
        val borderWidth = i_2.g(1f)
        val borderModifier = j1.p_2.h(fieldModifier, borderWidth, Theme.getColor(composer, 6).getLine_0d7_KjU(), h_2.c(i_2.g(4f)))
        val fieldPadding = 6f
        val paddedModifier = y2_2.p(borderModifier, i_2.g(fieldPadding), 0.0f, 2, null)
        val fieldAlignment = alignment.i()
        val fieldMeasurePolicy = k3_2.b(arrangement.h(), fieldAlignment, composer, 54)
        val fieldKeyHash = w2.m_2.b(composer, 0).hashCode()
        val fieldLocals = composer.w()
        val fieldMaterialized = k_2.e(composer, paddedModifier)
        val fieldConstructor = nodeFactory.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(fieldConstructor)
        } else {
            composer.x()
        }
        val fieldUpdater = c6_2.c(composer)
        c6_2.i(fieldUpdater, fieldMeasurePolicy, nodeFactory.d())
        c6_2.i(fieldUpdater, fieldLocals, nodeFactory.f())
        c6_2.d(fieldUpdater, fieldKeyHash, nodeFactory.c())
        c6_2.g(fieldUpdater, nodeFactory.a())
        c6_2.i(fieldUpdater, fieldMaterialized, nodeFactory.e())
        val hasFocus = isWechatSignerFocused(isFocused)
        composer.Z(-1224400529)
        // Each value the commit lambda captures is listed in this check. A value left out would
        // not cause the stored lambda to be rebuilt, so it would commit against an old limit or
        // count.
        val effectInvalid = composer.b(isKeyboardFocused) or composer.Y(textFieldState) or composer.d(maxCount) or composer.d(count) or composer.K(model)
        var effectSlot: Any? = composer.I()
        if (effectInvalid || effectSlot === empty.a()) {
            // Commits the typed count when the keyboard is hidden while the field still has focus
            val commitOnKeyboardHidden: suspend l0_2.() -> Unit = {
                if (isWechatSignerFocused(isFocused) && !isKeyboardFocused) {
                    commitWechatSignerEditing(maxCount, count, model, textFieldState)
                }
            }
            composer.y(commitOnKeyboardHidden)
            effectSlot = commitOnKeyboardHidden
        }
        val effectBlock = effectSlot as suspend l0_2.() -> Unit
        composer.T()
        w2.h1_2.f(hasFocus, isKeyboardFocused, effectBlock, composer, 0)
        val intrinsicModifier = y1_2.b(modifierCompanion, a2_2.Min)
        composer.Z(-1224400529)
        // This lists the same captured values as the effect check above for the same reason.
        // isKeyboardFocused is absent because the focus handler does not read it.
        val focusInvalid = composer.Y(textFieldState) or composer.d(maxCount) or composer.d(count) or composer.K(model)
        var focusSlot: Any? = composer.I()
        if (focusInvalid || focusSlot === empty.a()) {
            val onFocusChanged = { focusState: g0_2 -> onWechatSignerFocusChanged(isFocused, maxCount, count, model, textFieldState, focusState) }
            composer.y(onFocusChanged)
            focusSlot = onFocusChanged
        }
        val onFocusChanged = focusSlot as (g0_2) -> Unit
        composer.T()
        val focusModifier = r3.e_2.a(intrinsicModifier, onFocusChanged)
        val fieldValue = wechatSignerText(textFieldState)
        val keyboardOptions = a2.y3_2(0, null, z_2.b.d(), s_2.b.b(), null, null, null, 115, null)
        composer.Z(-1224400529)
        // focusManager is included here because onWechatSignerDone uses it after committing.
        val doneInvalid = composer.Y(textFieldState) or composer.d(maxCount) or composer.d(count) or composer.K(model) or composer.K(focusManager)
        var doneSlot: Any? = composer.I()
        if (doneInvalid || doneSlot === empty.a()) {
            val onDone = { actions: w3_2 -> onWechatSignerDone(focusManager, maxCount, count, model, textFieldState, actions) }
            composer.y(onDone)
            doneSlot = onDone
        }
        val onDone = doneSlot as (w3_2) -> Unit
        composer.T()
        val keyboardActions = x3_2(onDone, null, null, null, null, null, 62, null)
        val fieldFontSize = x_2.f(16)
        val fontWeights = z4.t_2.b
        val fieldFontWeight = fontWeights.d()
        val primaryText = Theme.getColor(composer, 6).getPrimaryText_0d7_KjU()
        val textStyle = y3_2(primaryText, fieldFontSize, fieldFontWeight, null, null, null, null, 0L, null, null, null, 0L, null,
            null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null)
        composer.Z(-1633490746)
        // The value handler reads only maxCount and the field state, so only those two are
        // checked.
        val valueInvalid = composer.d(maxCount) or composer.Y(textFieldState)
        var valueSlot: Any? = composer.I()
        if (valueInvalid || valueSlot === empty.a()) {
            valueSlot = { newValue: t0 -> onWechatSignerValueChange(maxCount, textFieldState, newValue) }
            composer.y(valueSlot)
        }
        val onValueChange = valueSlot as (t0) -> Unit
        composer.T()
        a2.l0_2.w(fieldValue, onValueChange, focusModifier, false, false, textStyle, keyboardOptions, keyboardActions, false, 0, 0, null, null, null, null, null, composer,
            1572864, 0, 65304)
        val unitFontSize = x_2.f(14)
        val unitFontWeight = fontWeights.e()
        val unitColor = w1_2.b(1073741824)
        xc_2.j("人", y2_2.r(modifierCompanion, i_2.g(fieldPadding), 0.0f, 0.0f, 0.0f, 14, null), unitColor, null, unitFontSize, null, unitFontWeight, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 1597878, 0, 262056)
        composer.B()
        val plusModifier = r3_2.q(modifierCompanion, i_2.g(buttonSize))
        // This must match the min(maxCount, …) cap in increaseWechatSigners and the plus tint test
        // below.
        val canIncrease = count < maxCount
        composer.Z(-1746271574)
        val increaseInvalid = composer.d(maxCount) or composer.d(count) or composer.K(model)
        var increaseSlot: Any? = composer.I()
        if (increaseInvalid || increaseSlot === empty.a()) {
            increaseSlot = { increaseWechatSigners(maxCount, count, model) }
            composer.y(increaseSlot)
        }
        val onIncrease = increaseSlot as () -> Unit
        composer.T()
        val increaseButton = ClickableKt.ofButton(plusModifier, null, canIncrease, 0L, onIncrease, composer, 6, 5)
        val plusMeasurePolicy = o_2.i(alignment.e(), false)
        val plusKeyHash = w2.m_2.b(composer, 0).hashCode()
        val plusLocals = composer.w()
        val plusMaterialized = k_2.e(composer, increaseButton)
        val plusConstructor = nodeFactory.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(plusConstructor)
        } else {
            composer.x()
        }
        val plusUpdater = c6_2.c(composer)
        c6_2.i(plusUpdater, plusMeasurePolicy, nodeFactory.d())
        c6_2.i(plusUpdater, plusLocals, nodeFactory.f())
        c6_2.d(plusUpdater, plusKeyHash, nodeFactory.c())
        c6_2.g(plusUpdater, nodeFactory.a())
        c6_2.i(plusUpdater, plusMaterialized, nodeFactory.e())
        val plusIcon = c_2.c(R.drawable.ic_add_v1, composer, 0)
        val plusTint: Long
        // This repeats the canIncrease condition so the plus icon is dimmed exactly when the
        // button is disabled.
        if (count < maxCount) {
            composer.Z(-717045391)
            plusTint = Theme.getColor(composer, 6).getBasicText_0d7_KjU()
        } else {
            composer.Z(-717044522)
            plusTint = Theme.getColor(composer, 6).getAnnotationText_0d7_KjU()
        }
        composer.T()
        s5_2.d(plusIcon, "增加人数", r3_2.q(modifierCompanion, i_2.g(iconSize)), plusTint, composer, painterStable or 0x1b0, 0)
        composer.B()
        val labelFontSize = x_2.f(16)
        val labelFontWeight = fontWeights.d()
        xc_2.j("微信", null, w1_2.d(4278698336L), null, labelFontSize, null, labelFontWeight, null, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composer, 1597830, 0, 262058)
        composer.B()
        if (d0_2.m()) {
            d0_2.p()
        }
    }
    composer.o()?.a { restartComposer: r_2, _: Int ->
        FlowSettingsWechatSignerSection(rowScope, state, model, restartComposer, changed or 1)
    }
}

// Parses the typed count, clamps it to 1..maxCount and writes the clamped value back into the field
private fun commitWechatSignerEditing(maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: l2_2<t0>) {
    val typed = wechatSignerText(textFieldState).m().toIntOrNull()
    // Empty or non-numeric text commits as 1, and the result is always clamped into 1..maxCount.
    // With maxCount 500: "" gives 1, "0" gives 1, "42" gives 42 and "999" gives 500.
    val coerced = (typed ?: 1).coerceIn(1, maxCount)
    // The model is called only when the clamped value differs from the count this call was built
    // with.
    if (coerced != currentCount) {
        model.onWechatSignerCountChange(coerced)
    }
    // The clamped text is written back even when the count did not change. A field left empty
    // while the count is already 1 then shows "1" again instead of staying blank.
    setWechatSignerText(textFieldState,
        t0.h(wechatSignerText(textFieldState), coerced.toString(), 0L, null, 6, null))
}

private fun isWechatSignerFocused(isFocused: l2_2<Boolean>): Boolean {
    return isFocused.value
}

private fun setWechatSignerFocused(isFocused: l2_2<Boolean>, value: Boolean) {
    isFocused.value = value
}

private fun wechatSignerText(textFieldState: l2_2<t0>): t0 {
    return textFieldState.value
}

private fun setWechatSignerText(textFieldState: l2_2<t0>, value: t0) {
    textFieldState.value = value
}

private fun decreaseWechatSigners(count: Int, model: SignFlowSettingsViewModel) {
    // The result never goes below 1. A count of 1 stays 1, and a count of 0 or below also yields
    // 1.
    model.onWechatSignerCountChange(max(1, count - 1))
}

/**
 * Gaining focus only records the flag. Losing focus also commits, so leaving the field by any
 * route applies the clamp.
 */
private fun onWechatSignerFocusChanged(isFocused: l2_2<Boolean>, maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: l2_2<t0>, focusState: g0_2) {
    setWechatSignerFocused(isFocused, focusState.a())
    if (!focusState.a()) {
        commitWechatSignerEditing(maxCount, currentCount, model, textFieldState)
    }
}

private fun onWechatSignerDone(focusManager: n, maxCount: Int, currentCount: Int, model: SignFlowSettingsViewModel, textFieldState: l2_2<t0>, actions: w3_2) {
    // The commit runs before focus is touched, so the field already holds the clamped text when
    // the focus handler commits again with the same text.
    commitWechatSignerEditing(maxCount, currentCount, model, textFieldState)
    n.o(focusManager, false, 1, null)
}

// Keeps only digits; a value above the limit is replaced by the limit with a warning
private fun onWechatSignerValueChange(maxCount: Int, textFieldState: l2_2<t0>, newValue: t0) {
    val text = newValue.m()
    val digits = StringBuilder()
    // Every character is checked, so letters, signs and spaces anywhere in the input are dropped
    // rather than rejecting the whole edit.
    for (i in 0 until text.length) {
        val ch = text[i]
        if (Character.isDigit(ch)) {
            digits.append(ch)
        }
    }
    val filtered = digits.toString()
    // During typing, only values above the limit are corrected. With maxCount 500, "7001" is
    // replaced by "500" with a warning, while "" or "0" is kept and only clamped to at least 1 on
    // commit.
    if ((filtered.toIntOrNull() ?: 0) > maxCount) {
        TipsToast.warnings.show("签署人数已满")
        setWechatSignerText(textFieldState, t0.h(newValue, maxCount.toString(), 0L, null, 6, null))
    } else {
        // The field keeps the digits-only text, so pasted "1a2" becomes "12" and the cursor data
        // in newValue is kept.
        setWechatSignerText(textFieldState, t0.h(newValue, filtered, 0L, null, 6, null))
    }
}

private fun increaseWechatSigners(maxCount: Int, count: Int, model: SignFlowSettingsViewModel) {
    // The result never exceeds maxCount. A count already above the limit, such as 600 with
    // maxCount 500, is pulled down to 500 rather than raised.
    model.onWechatSignerCountChange(min(maxCount, count + 1))
}
