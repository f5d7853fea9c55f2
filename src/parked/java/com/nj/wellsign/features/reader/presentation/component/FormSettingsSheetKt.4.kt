package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.ui.graphics.painter.Painter
import com.nj.wellsign.core.component.ClickableKt
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme

import h5.i_2

import sorting.g_2

import m3.e_2
import m3.k_2
import m3.m_2

import q4.c_2
import r1.f_2
import r1.k3_2
import r1.o3_2
import r1.o_2
import r1.r3_2
import r1.u_2
import r1.y2_2
import app.appbar.s5_2
import app.appbar.xc_2

import w2.c6_2
import w2.d0_2
import w2.j5_2
import w2.l2_2
import w2.r_2
import w2.t3_2

private fun FormSettingsItem(
    modifier: m_2,
    label: String,
    content: (r_2, Int) -> Unit,
    parentComposer: r_2,
    changed: Int,
    defaults: Int,
) {
    // Each parameter has its own flag slot in dirty. The modifier uses bits 1-2 (mask 6), label
    // bits 4-5 (0x30) and content bits 7-8 (0x180). A slot is filled here only when the caller
    // left it empty.
    var dirty = changed
    val composer = parentComposer.k(-1873837174)
    // Bit 0 of defaults marks the modifier as omitted. Its slot is then forced to 6 and the
    // default is put in place below.
    val modifierDefaulted = defaults and 1
    var currentModifier: m_2
    if (modifierDefaulted != 0) {
        dirty = changed or 6
        currentModifier = modifier
    } else if ((changed and 6) == 0) {
        currentModifier = modifier
        dirty = (if (composer.Y(modifier)) 4 else 2) or changed
    } else {
        currentModifier = modifier
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.Y(label)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.K(content)) 256 else 128
    }
    // The body is skipped only when (dirty and 0x93) equals 0x92, that is 2 or 16 or 128: every
    // parameter slot holds its unchanged value and bit 0 is clear. A changed slot (4, 32 or 256)
    // or a set bit 0 forces a full run.
    if ((dirty and 0x93) == 146 && composer.m()) {
        composer.Q()
    } else {
        if (modifierDefaulted != 0) {
            // The default is substituted only after the skip check, so a skipped call keeps the
            // value it was given.
            currentModifier = m_2.i0
        }
        if (d0_2.m()) {
            d0_2.q(-1873837174, dirty, -1, "com.nj.wellsign.features.reader.presentation.component.FormSettingsItem (FormSettingsSheet.kt:1042)")
        }
        val rowModifier = y2_2.r(r3_2.i(r3_2.h(currentModifier, 0.0f, 1, null), i_2.g(56f)), i_2.g(16f), 0.0f, 0.0f, 0.0f, 14, null)
        val verticalAlignment = e_2.a.i()
        val measurePolicy = k3_2.b(f_2.a.h(), verticalAlignment, composer, 54)
        val compositeKeyHash = w2.m_2.b(composer, 0).hashCode()
        val localMap = composer.w()
        val materializedModifier = k_2.e(composer, rowModifier)
        val uiNode = g_2.f0
        val factory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(factory)
        } else {
            composer.x()
        }
        val updater = c6_2.c(composer)
        c6_2.i(updater, measurePolicy, uiNode.d())
        c6_2.i(updater, localMap, uiNode.f())
        c6_2.d(updater, compositeKeyHash, uiNode.c())
        c6_2.g(updater, uiNode.a())
        c6_2.i(updater, materializedModifier, uiNode.e())
        val rowScope = o3_2.a
        val theme = Theme
        val fontSize17 = theme.getTypography(composer, 6).fontSize17
        // Shifting by 3 and masking with 0xe moves label's bits 4-5 into bits 1-2, which is the
        // first-argument slot of the text call. For example, 0x30 becomes 0x6.
        xc_2.j(label, null, theme.getColor(composer, 6).secondaryText, null, 0L, null, z4.t_2.b.e(), null, 0L,
            null, null, 0L, 0, false, 0, 0, null, fontSize17, composer, ((dirty shr 3) and 0xe) or 0x180000, 0, 131002)
        // Content's slot, bits 7-8, is shifted down by 6 to bits 1-2, so the slot becomes its
        // first flag slot.
        content(composer, (dirty shr 6) and 0xe)
        composer.B()
        if (d0_2.m()) {
            d0_2.p()
        }
    }
    val scope = composer.o()
    if (scope != null) {
        val finalModifier = currentModifier
        // The restart lambda re-runs this function with the original changed and defaults. It does
        // not use dirty, so the flags are worked out again on each restart.
        scope.a { restartComposer, scopeChanged ->
            `FormSettingsItem$lambda$139`(finalModifier, label, content, changed, defaults, restartComposer, scopeChanged)
        }
    }
}

private fun `FormSettingsItem$lambda$139`(
    modifier: m_2,
    label: String,
    content: (r_2, Int) -> Unit,
    changed: Int,
    defaults: Int,
    composer: r_2,
    scopeChanged: Int,
): Unit {
    FormSettingsItem(modifier, label, content, composer, t3_2.a(changed or 1), defaults)
    return Unit
}

private fun FormSettingsLabel(
    state: FormSettingsUiState,
    model: FormSettingsViewModel,
    parentComposer: r_2,
    changed: Int,
) {
    val composer = parentComposer.k(-180782845)
    var dirty = changed
    if ((changed and 6) == 0) {
        dirty = dirty or if (composer.K(state)) 4 else 2
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.K(model)) 32 else 16
    }
    // This uses the same skip rule as the item: 0x12 is 2 or 16, meaning state and model are both
    // unchanged and bit 0 is clear.
    if ((dirty and 0x13) == 18 && composer.m()) {
        composer.Q()
    } else {
        if (d0_2.m()) {
            d0_2.q(-180782845, dirty, -1, "com.nj.wellsign.features.reader.presentation.component.FormSettingsLabel (FormSettingsSheet.kt:179)")
        }
        // The sheet-visibility holder starts as false and is stored once. Later runs read the
        // stored instance, so the open or closed state survives recomposition.
        composer.Z(1849434622)
        var it = composer.I()
        if (it == r_2.a.a()) {
            it = j5_2.j(false, null, 2, null)
            composer.y(it)
        }
        val showTypeSheet = it as l2_2
        composer.T()
        val rowModifier = y2_2.p(r3_2.i(r3_2.h(m_2.i0, 0.0f, 1, null), i_2.g(32f)), i_2.g(12f), 0.0f, 2, null)
        val alignment = e_2.a
        val verticalAlignment = alignment.i()
        val measurePolicy = k3_2.b(f_2.a.r(i_2.g(4f)), verticalAlignment, composer, 54)
        val compositeKeyHash = w2.m_2.b(composer, 0).hashCode()
        val localMap = composer.w()
        val materializedModifier = k_2.e(composer, rowModifier)
        val uiNode = g_2.f0
        val factory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(factory)
        } else {
            composer.x()
        }
        val updater = c6_2.c(composer)
        c6_2.i(updater, measurePolicy, uiNode.d())
        c6_2.i(updater, localMap, uiNode.f())
        c6_2.d(updater, compositeKeyHash, uiNode.c())
        c6_2.g(updater, uiNode.a())
        c6_2.i(updater, materializedModifier, uiNode.e())
        val rowScope = o3_2.a
        val painter = c_2.c(state.formState.iconRes, composer, 0)
        val theme = Theme
        s5_2.d(
            painter,
            null,
            r3_2.q(m_2.i0, i_2.g(27f)),
            theme.getColor(composer, 6).primaryText,
            composer,
            Painter.`$stable` or 432,
            0,
        )
        val name = state.formState.name
        val fontSize19 = theme.getTypography(composer, 6).fontSize19
        val primaryText = theme.getColor(composer, 6).primaryText
        val fontWeights = z4.t_2.b
        xc_2.j(
            name,
            null,
            primaryText,
            null,
            0L,
            null,
            fontWeights.d(),
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            fontSize19,
            composer,
            1572864,
            0,
            131002,
        )
        composer.Z(-1324622615)
        // The change button is only shown for form object status 2.
        if (state.formObjectStatus == 2) {
            val buttonModifier = r3_2.s(m_2.i0, i_2.g(40f), i_2.g(32f))
            composer.Z(5004770)
            it = composer.I()
            if (it == r_2.a.a()) {
                // This handler captures only showTypeSheet, which never changes after creation, so
                // it is built once and reused.
                it = { `FormSettingsLabel$lambda$14$lambda$12$lambda$11`(showTypeSheet) }
                composer.y(it)
            }
            val onChangeClick = it as () -> Unit
            composer.T()
            val clickableModifier = ClickableKt.ofButton(
                buttonModifier,
                null,
                false,
                0L,
                onChangeClick,
                composer,
                24582,
                7,
            )
            val boxMeasurePolicy = o_2.i(alignment.e(), false)
            val boxKeyHash = w2.m_2.b(composer, 0).hashCode()
            val boxLocalMap = composer.w()
            val boxModifier = k_2.e(composer, clickableModifier)
            val boxFactory = uiNode.b()
            if (composer.n() == null) {
                w2.m_2.d()
            }
            composer.N()
            if (composer.i()) {
                composer.r(boxFactory)
            } else {
                composer.x()
            }
            val boxUpdater = c6_2.c(composer)
            c6_2.i(boxUpdater, boxMeasurePolicy, uiNode.d())
            c6_2.i(boxUpdater, boxLocalMap, uiNode.f())
            c6_2.d(boxUpdater, boxKeyHash, uiNode.c())
            c6_2.g(boxUpdater, uiNode.a())
            c6_2.i(boxUpdater, boxModifier, uiNode.e())
            val boxScope = u_2.a
            val fontSize17 = theme.getTypography(composer, 6).fontSize17
            val primary = theme.getColor(composer, 6).primary
            xc_2.j("更换", null, primary, null, 0L, null, fontWeights.d(), null, 0L, null, null, 0L, 0, false, 0, 0, null, fontSize17, composer, 1572870, 0, 131002)
            composer.B()
        }
        composer.T()
        composer.B()
        val visible = `FormSettingsLabel$lambda$9`(showTypeSheet)
        composer.Z(5004770)
        it = composer.I()
        if (it == r_2.a.a()) {
            it = { `FormSettingsLabel$lambda$16$lambda$15`(showTypeSheet) }
            composer.y(it)
        }
        val onDismiss = it as () -> Unit
        composer.T()
        composer.Z(-1746271574)
        val modelChanged = composer.K(model)
        // The selection callback captures model and state. It is rebuilt when either one differs,
        // otherwise it would report a stale state.formState as the old form type.
        val inputsChanged = modelChanged or composer.K(state)
        it = composer.I()
        if (inputsChanged || it == r_2.a.a()) {
            it = { newFormState: FormState ->
                `FormSettingsLabel$lambda$18$lambda$17`(model, state, showTypeSheet, newFormState)
            }
            composer.y(it)
        }
        val onFormTypeSelected = it as (FormState) -> Unit
        composer.T()
        FormTypeSelectionSheetKt.ChangeFormTypeSheet(
            visible,
            onDismiss,
            onFormTypeSelected,
            composer,
            48,
        )
        if (d0_2.m()) {
            d0_2.p()
        }
    }
    val scope = composer.o()
    if (scope != null) {
        scope.a { restartComposer, scopeChanged ->
            `FormSettingsLabel$lambda$19`(state, model, changed, restartComposer, scopeChanged)
        }
    }
}

private fun `FormSettingsLabel$lambda$10`(
    showTypeSheet: l2_2,
    z: Boolean,
) {
    showTypeSheet.value = z
}

private fun `FormSettingsLabel$lambda$14$lambda$12$lambda$11`(showTypeSheet: l2_2): Unit {
    `FormSettingsLabel$lambda$10`(showTypeSheet, true)
    return Unit
}

private fun `FormSettingsLabel$lambda$16$lambda$15`(showTypeSheet: l2_2): Unit {
    `FormSettingsLabel$lambda$10`(showTypeSheet, false)
    return Unit
}

private fun `FormSettingsLabel$lambda$18$lambda$17`(
    model: FormSettingsViewModel,
    state: FormSettingsUiState,
    showTypeSheet: l2_2,
    newFormState: FormState,
): Unit {
    `FormSettingsLabel$lambda$10`(showTypeSheet, false)
    // Both the current and the chosen form state are passed, so the view model receives the old
    // and the new type together.
    model.onChangeFormType(state.formState, newFormState)
    return Unit
}

private fun `FormSettingsLabel$lambda$19`(
    state: FormSettingsUiState,
    model: FormSettingsViewModel,
    changed: Int,
    composer: r_2,
    scopeChanged: Int,
): Unit {
    FormSettingsLabel(
        state,
        model,
        composer,
        t3_2.a(changed or 1),
    )
    return Unit
}

/**
 * The cast fails if the holder is set to anything but a Boolean. The holder is created with false
 * and is only ever set to true or false.
 */
private fun `FormSettingsLabel$lambda$9`(showTypeSheet: l2_2): Boolean {
    return showTypeSheet.value as Boolean
}
