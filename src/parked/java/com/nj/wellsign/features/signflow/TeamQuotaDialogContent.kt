/*
 * Renders the body of a dialog shown when sign-flow quota falls short but a team quota is
 * available, and handles its three button actions. TeamQuotaDialogContent is a callable object
 * whose invoke forwards to renderCardContent. That method emits a column holding a title, a
 * message that includes requiredUnits, and a bar containing a thin line and a row of three
 * clickable boxes. Each box's click handler is a remembered lambda that calls one of the private
 * top-level functions below, and each of those passes a state transform to
 * SignFlowSettingsViewModel.updateUiState. All three transforms set quotaState to null; only the
 * team path also stores the TeamQuotaAvailable as pendingTeamQuota, and only the recharge path
 * then starts ChargeActivity.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.component.ClickableKt
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.ui.theme.Theme
import g5.j_2
import h5.i_2
import h5.x_2
import h5.y_2
import sorting.g_2
import m3.e_2
import m3.k_2
import m3.m_2
import r1.b0_2
import r1.e0_2
import r1.f0_2
import r1.f_2
import r1.k3_2
import r1.n3_2
import r1.o3_2
import r1.o_2
import r1.r3_2
import r1.u_2
import r1.y2_2
import app.appbar.g5_2
import app.appbar.xc_2
import v4.y3_2
import w2.c6_2
import w2.d0_2
import w2.r_2

/**
 * Holds the quota details and view model that the click lambdas capture. It implements a
 * three-argument function type, so an instance can be handed over wherever a (e0_2, r_2, Int) ->
 * Unit content block is expected.
 */
private class TeamQuotaDialogContent(
    private val available: QuotaState.TeamQuotaAvailable,
    private val model: SignFlowSettingsViewModel
) : (e0_2, r_2, Int) -> Unit {
    /**
     * Forwards its arguments unchanged, so all rendering logic and the skip check live in
     * renderCardContent.
     */
    override fun invoke(scope: e0_2, composer: r_2, changed: Int) {
        renderCardContent(
            scope,
            composer,
            changed
        )

    }

    // Card body: title, message and a bar with the cancel, recharge and team buttons.
    fun renderCardContent(
        scope: e0_2,
        composer: r_2,
        changed: Int
    ) {
        // Nothing changed and the composer allows skipping.
        if ((changed and 0x11 == 16) && composer.m()) {
            // On the skip path composer.Q() is called and nothing below runs. No nodes or
            // remembered lambdas are touched, and the d0_2.q call is not reached either, so it
            // stays paired with the d0_2.p call at the end.
            composer.Q()
            return
        }
        // This q call and the p call at the end run under the same d0_2.m() condition, so they
        // stay paired; the string argument is passed through unchanged as a label.
        if (d0_2.m()) {
            d0_2.q(
                -2088902293,
                changed,
                -1,
                "com.nj.wellsign.features.signflow.TeamQuotaAvailableDialog.<anonymous>.<anonymous> (SignFlowDialogs.kt:770)"
            )
        }
        // Only the third of the four float arguments is non-zero (24f through i_2.g), so the
        // column gets spacing on that one side alone.
        val contentModifier = y2_2.r(
            m_2.i0,
            0.0f,
            i_2.g(24f),
            0.0f,
            0.0f,
            13,
            null
        )
        // Copied into locals so the remembered lambdas below capture these values and composer.K
        // can compare them with the ones seen on the previous pass.
        val available = this.available
        val model = this.model
        val arrangement = f_2.a
        val alignment = e_2.a
        val columnPolicy = b0_2.a(
            arrangement.k(),
            alignment.k(),
            composer,
            0
        )
        // This node setup is repeated for the bar, the row and each button box below, so a change
        // to one copy usually needs the same change in the others. Each copy reads a key hash, the
        // locals from composer.w() and a modifier materialized by k_2.e before the node is opened
        // with composer.N().
        val columnKeyHash = w2.m_2.b(composer, 0).hashCode()
        val columnLocals = composer.w()
        val columnMaterialized = k_2.e(composer, contentModifier)
        val uiNode = g_2.f0
        var columnFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        // composer.i() chooses between passing columnFactory to composer.r and calling
        // composer.x(); the updater writes below run on both branches.
        if (composer.i()) {
            composer.r(columnFactory)
        } else {
            composer.x()
        }
        // Writes go through one updater in a fixed order: columnPolicy, columnLocals,
        // columnKeyHash, uiNode.a(), then columnMaterialized, each paired with its own uiNode
        // getter.
        val columnUpdater = c6_2.c(composer)
        c6_2.i(columnUpdater, columnPolicy, uiNode.d())
        c6_2.i(columnUpdater, columnLocals, uiNode.f())
        c6_2.d(
            columnUpdater,
            columnKeyHash,
            uiNode.c()
        )
        c6_2.g(columnUpdater, uiNode.a())
        c6_2.i(columnUpdater, columnMaterialized, uiNode.e())
        val columnScope = f0_2.a
        // The title and message both take their color from Theme.getColor(composer, 6) and pass
        // j_2.h(textAlign.a()). The title uses size 18 with fontWeights.f(), while the message
        // uses size 14 with fontWeights.e().
        val titleFontSize = x_2.f(18)
        val fontWeights = z4.t_2.b
        var titleWeight = fontWeights.f()
        var theme = Theme
        var primaryTextColor = theme.getColor(composer, 6).getPrimaryText_0d7_KjU()
        var textAlign = j_2.b
        var centered = textAlign.a()
        xc_2.j(
            "\u7b7e\u7f72\u6d41\u91cf\u5305\u4e0d\u8db3",
            r3_2.i(r3_2.h(
                m_2.i0,
                0.0f,
                1,
                null
            ), i_2.g(28f)),
            primaryTextColor,
            null,
            titleFontSize,
            null,
            titleWeight,
            null,
            0L,
            null,
            j_2.h(centered),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            1597494,
            0,
            261032
        )
        // requiredUnits is concatenated into the message, so the text follows the value held in
        // available. The recharge path sends deficitUnits instead, which is a separate field.
        val requiredUnits = available.requiredUnits
        xc_2.j(
            "\u53d1\u8d77\u7b7e\u7f72\u9700\u8981\u9884\u6d88\u8d39 " + requiredUnits + " \u4efd\uff0c\u5f53\u524d\u6d41\u91cf\u5305\u4e0d\u8db3\uff0c\u662f\u5426\u5145\u503c\u3002\n\u201c\u4f7f\u7528\u56e2\u961f\u6743\u76ca\u201d\uff1a\u5c06\u5207\u6362\u56e2\u961f\u5e76\u4f7f\u7528\u56e2\u961f\u6d41\u91cf\u5305\u6216\u4f1a\u5458\u3002\u6587\u4ef6\u5c06\u5f52\u5c5e\u5230\u56e2\u961f\u3002",
            y2_2.n(r3_2.h(m_2.i0, 0.0f, 1, null), i_2.g(18f)),
            theme.getColor(composer, 6).getPrimaryText_0d7_KjU(),
            null,
            x_2.f(14),
            null,
            fontWeights.e(),
            null,
            0L,
            null,
            j_2.h(textAlign.a()),
            0L,
            0,
            false,
            0,
            0,
            null,
            y3_2(
                0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
                x_2.a(22.0f, y_2.b.b()), null, null, null, 0, 0, null, 16646143, null
            ),
            composer,
            1597488,
            0,
            129960
        )
        // The bar fills the width at a height of 56f and reuses the outer column's arrangement.k()
        // and alignment.k().
        val barModifier = r3_2.i(r3_2.h(
            m_2.i0,
            0.0f,
            1,
            null
        ), i_2.g(56f))
        val barPolicy = b0_2.a(
            arrangement.k(),
            alignment.k(),
            composer,
            0
        )
        val barKeyHash = w2.m_2.b(composer, 0).hashCode()
        val barLocals = composer.w()
        val barMaterialized = k_2.e(composer, barModifier)
        var barFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(barFactory)
        } else {
            composer.x()
        }
        val barUpdater = c6_2.c(composer)
        c6_2.i(barUpdater, barPolicy, uiNode.d())
        c6_2.i(barUpdater, barLocals, uiNode.f())
        c6_2.d(
            barUpdater,
            barKeyHash,
            uiNode.c()
        )
        c6_2.g(barUpdater, uiNode.a())
        c6_2.i(barUpdater, barMaterialized, uiNode.e())
        // A 0.5f line in the theme's line color is emitted first inside the bar, ahead of the
        // button row.
        g5_2.e(
            null,
            i_2.g(0.5f),
            theme.getColor(composer, 6).getLine_0d7_KjU(),
            composer,
            48,
            1
        )
        // The row uses arrangement.j() and alignment.l(), unlike both columns, which use k().
        val rowPolicy = k3_2.b(
            arrangement.j(),
            alignment.l(),
            composer,
            0
        )
        val rowKeyHash = w2.m_2.b(composer, 0).hashCode()
        val rowLocals = composer.w()
        val rowMaterialized = k_2.e(composer, m_2.i0)
        var rowFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(rowFactory)
        } else {
            composer.x()
        }
        val rowUpdater = c6_2.c(composer)
        c6_2.i(rowUpdater, rowPolicy, uiNode.d())
        c6_2.i(rowUpdater, rowLocals, uiNode.f())
        c6_2.d(
            rowUpdater,
            rowKeyHash,
            uiNode.c()
        )
        c6_2.g(rowUpdater, uiNode.a())
        c6_2.i(rowUpdater, rowMaterialized, uiNode.e())
        val rowScope = o3_2.a
        // Cancel and recharge pass 1.0f here while the team slot passes 1.4f; all three results
        // are then wrapped by r3_2.d.
        val cancelModifier = r3_2.d(n3_2.b(
            rowScope,
            m_2.i0,
            1.0f,
            false,
            2,
            null
        ), 0.0f, 1, null)
        // Between composer.Z and composer.T, the lambda is rebuilt and stored with composer.y only
        // when composer.K reports a changed model or composer.I() equals r_2.a.a(). Otherwise the
        // lambda stored on an earlier pass is reused.
        composer.Z(5004770)
        var modelChanged = composer.K(model)
        var rememberedValue: Any? = composer.I()
        if (modelChanged or (rememberedValue == r_2.a.a())) {
            rememberedValue = {
                clearQuotaSelection(
                    model
                )
            }
            composer.y(rememberedValue)
        }
        composer.T()
        // The remembered value is cast to () -> Unit. The result of ofButton is then materialized
        // with k_2.e, like the other modifiers, to become the cancel box's modifier.
        val cancelButton = ClickableKt.ofButton(
            cancelModifier,
            null,
            false,
            0L,
            rememberedValue as () -> Unit,
            composer,
            0,
            7
        )
        // All three button boxes get the same policy from o_2.i(alignment.e(), false).
        val cancelPolicy = o_2.i(alignment.e(), false)
        val cancelKeyHash = w2.m_2.b(composer, 0).hashCode()
        val cancelLocals = composer.w()
        val cancelMaterialized = k_2.e(composer, cancelButton)
        var cancelFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(cancelFactory)
        } else {
            composer.x()
        }
        val cancelUpdater = c6_2.c(composer)
        c6_2.i(cancelUpdater, cancelPolicy, uiNode.d())
        c6_2.i(cancelUpdater, cancelLocals, uiNode.f())
        c6_2.d(
            cancelUpdater,
            cancelKeyHash,
            uiNode.c()
        )
        c6_2.g(cancelUpdater, uiNode.a())
        c6_2.i(cancelUpdater, cancelMaterialized, uiNode.e())
        val boxScope = u_2.a
        val cancelFontSize = x_2.f(18)
        var cancelWeight = fontWeights.f()
        var cancelTheme = Theme
        xc_2.j(
            "\u53d6\u6d88",
            null,
            cancelTheme.getColor(composer, 6).getSecondaryText_0d7_KjU(),
            null,
            cancelFontSize,
            null,
            cancelWeight,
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
            null,
            composer,
            1597446,
            0,
            262058
        )
        // Closes the cancel box. The divider emitted next sits between cancel and recharge, and a
        // second one sits between recharge and team.
        composer.B()
        // Each vertical divider is 0.5f wide, passes 7f through y2_2.p and uses the theme line
        // color.
        g5_2.h(
            y2_2.p(
                m_2.i0,
                0.0f,
                i_2.g(7f),
                1,
                null
            ),
            i_2.g(0.5f),
            cancelTheme.getColor(composer, 6).getLine_0d7_KjU(),
            composer,
            54,
            0
        )
        val rechargeModifier = r3_2.d(n3_2.b(
            rowScope,
            m_2.i0,
            1.0f,
            false,
            2,
            null
        ), 0.0f, 1, null)
        // This group also checks available because startRecharge reads available.deficitUnits, so
        // a new TeamQuotaAvailable rebuilds the lambda.
        composer.Z(-1633490746)
        modelChanged = composer.K(model)
        var availableChanged = composer.K(available)
        rememberedValue = composer.I()
        if (modelChanged or availableChanged or (rememberedValue == r_2.a.a())) {
            rememberedValue = {
                startRecharge(
                    model,
                    available
                )
            }
            composer.y(rememberedValue)
        }
        composer.T()
        val rechargeButton = ClickableKt.ofButton(
            rechargeModifier,
            null,
            false,
            0L,
            rememberedValue as () -> Unit,
            composer,
            0,
            7
        )
        val rechargePolicy = o_2.i(alignment.e(), false)
        val rechargeKeyHash = w2.m_2.b(composer, 0).hashCode()
        val rechargeLocals = composer.w()
        val rechargeMaterialized = k_2.e(composer, rechargeButton)
        var rechargeFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(rechargeFactory)
        } else {
            composer.x()
        }
        val rechargeUpdater = c6_2.c(composer)
        c6_2.i(rechargeUpdater, rechargePolicy, uiNode.d())
        c6_2.i(rechargeUpdater, rechargeLocals, uiNode.f())
        c6_2.d(
            rechargeUpdater,
            rechargeKeyHash,
            uiNode.c()
        )
        c6_2.g(rechargeUpdater, uiNode.a())
        c6_2.i(rechargeUpdater, rechargeMaterialized, uiNode.e())
        val rechargeFontSize = x_2.f(18)
        var rechargeWeight = fontWeights.f()
        var rechargeTheme = Theme
        xc_2.j(
            "\u5145\u503c",
            null,
            rechargeTheme.getColor(composer, 6).getPrimaryText_0d7_KjU(),
            null,
            rechargeFontSize,
            null,
            rechargeWeight,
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
            null,
            composer,
            1597446,
            0,
            262058
        )
        composer.B()
        g5_2.h(
            y2_2.p(
                m_2.i0,
                0.0f,
                i_2.g(7f),
                1,
                null
            ),
            i_2.g(0.5f),
            rechargeTheme.getColor(composer, 6).getLine_0d7_KjU(),
            composer,
            54,
            0
        )
        val teamModifier = r3_2.d(n3_2.b(
            rowScope,
            m_2.i0,
            1.4f,
            false,
            2,
            null
        ), 0.0f, 1, null)
        composer.Z(-1633490746)
        modelChanged = composer.K(model)
        availableChanged = composer.K(available)
        rememberedValue = composer.I()
        // Rebuilt when model or available changes, since selectTeamQuota stores that available
        // object itself as pendingTeamQuota.
        if (modelChanged or availableChanged or (rememberedValue == r_2.a.a())) {
            rememberedValue = {
                selectTeamQuota(
                    model,
                    available
                )
            }
            composer.y(rememberedValue)
        }
        composer.T()
        val teamButton = ClickableKt.ofButton(
            teamModifier,
            null,
            false,
            0L,
            rememberedValue as () -> Unit,
            composer,
            0,
            7
        )
        val teamPolicy = o_2.i(alignment.e(), false)
        val teamKeyHash = w2.m_2.b(composer, 0).hashCode()
        val teamLocals = composer.w()
        val teamMaterialized = k_2.e(composer, teamButton)
        var teamFactory = uiNode.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(teamFactory)
        } else {
            composer.x()
        }
        val teamUpdater = c6_2.c(composer)
        c6_2.i(teamUpdater, teamPolicy, uiNode.d())
        c6_2.i(teamUpdater, teamLocals, uiNode.f())
        c6_2.d(
            teamUpdater,
            teamKeyHash,
            uiNode.c()
        )
        c6_2.g(teamUpdater, uiNode.a())
        c6_2.i(teamUpdater, teamMaterialized, uiNode.e())
        val teamFontSize = x_2.f(18)
        var teamWeight = fontWeights.f()
        var teamTheme = Theme
        // Only this label uses getPrimary; cancel uses getSecondaryText and recharge uses
        // getPrimaryText.
        xc_2.j(
            "\u4f7f\u7528\u56e2\u961f\u6743\u76ca",
            null,
            teamTheme.getColor(composer, 6).getPrimary_0d7_KjU(),
            null,
            teamFontSize,
            null,
            teamWeight,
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
            null,
            composer,
            1597446,
            0,
            262058
        )
        // These four closes unwind in reverse order of opening: team box, row, bar, then the outer
        // column. Each matches one composer.N() above, so adding or removing a node means
        // adjusting this count.
        composer.B()
        composer.B()
        composer.B()
        composer.B()
        // Ends the trace begun under the same check near the top; the skip path returns before
        // either call.
        if (d0_2.m()) {
            d0_2.p()
        }
    }
}

/**
 * Cancel path: it clears only quotaState through withoutQuotaSelection, and copy keeps
 * pendingTeamQuota and every other field as they were.
 */
private fun clearQuotaSelection(model: SignFlowSettingsViewModel) {
    model.updateUiState {
        withoutQuotaSelection(this)
    }
}

// Closes the dialog and keeps the team quota that was chosen.
private fun withTeamQuota(available: QuotaState.TeamQuotaAvailable, uiState: FlowSettingsUiState): FlowSettingsUiState {
    // pendingTeamQuota receives the same TeamQuotaAvailable object the dialog content was built
    // with.
    return uiState.copy(quotaState = null, pendingTeamQuota = available)
}

/**
 * Called from the team button's lambda. The transform gets the current state as its receiver and
 * passes it on as the second argument.
 */
private fun selectTeamQuota(model: SignFlowSettingsViewModel, available: QuotaState.TeamQuotaAvailable) {
    model.updateUiState {
        withTeamQuota(
            available,
            this
        )
    }
}

/**
 * Gives the same result as clearState; both keep every field except quotaState.
 */
private fun withoutQuotaSelection(uiState: FlowSettingsUiState): FlowSettingsUiState {
    return uiState.copy(quotaState = null)
}

// Closes the dialog and opens the charge screen for the personal (1) or team (3) account.
private fun startRecharge(model: SignFlowSettingsViewModel, available: QuotaState.TeamQuotaAvailable) {
    // The state update is requested before ChargeActivity is started, so clearing the dialog does
    // not depend on the charge screen opening.
    model.updateUiState {
        clearState(this)
    }
    // isPersonalIdentity is read once for each argument. For a personal identity the call is (1,
    // null, deficitUnits). Otherwise it is (3, identity?.identityId, deficitUnits), and that id is
    // null when identity is null.
    ChargeActivity.Companion.start(
        if (IdentityManager.isPersonalIdentity) 1 else 3,
        if (IdentityManager.isPersonalIdentity) {
            null
        } else {
            IdentityManager.identity?.identityId
        },
        available.deficitUnits
    )
}

/**
 * Same copy as withoutQuotaSelection; only quotaState is reset to null.
 */
private fun clearState(uiState: FlowSettingsUiState): FlowSettingsUiState {
    return uiState.copy(quotaState = null)
}
