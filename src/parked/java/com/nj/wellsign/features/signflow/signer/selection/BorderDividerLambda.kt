/*
 * Composable body kept by ComposableSingletons_SignerSelectionPanesKt under key 500049148. Past
 * the early return, it draws a divider colored from Theme, between two ComposerKt calls that are
 * each guarded by ComposerKt.m().
 */
package com.nj.wellsign.features.signflow.signer.selection

import com.nj.wellsign.features.ui.theme.Theme
import h5.i_2
import app.appbar.g5_2
import t1.e_2
import w2.Composer
import w2.ComposerKt

internal object BorderDividerLambda : Function3<e_2, Composer, Int, Unit> {
    override fun invoke(itemScope: e_2, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.m()) {
            composer.Q()
            return
        }
        if (ComposerKt.m()) {
            ComposerKt.q(500049148, changed, -1, "com.nj.wellsign.features.signflow.signer.selection.ComposableSingletons\$SignerSelectionPanesKt.lambda\$500049148.<anonymous> (SignerSelectionPanes.kt:78)")
        }
        // 1dp divider in the theme's border color
        g5_2.e(
            null,
            i_2.g(1),
            Theme.getColor(composer, 6).border,
            composer,
            48,
            1
        )
        if (ComposerKt.m()) {
            ComposerKt.p()
        }
    }
}
