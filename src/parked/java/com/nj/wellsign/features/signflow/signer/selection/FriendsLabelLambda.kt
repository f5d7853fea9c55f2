/*
 * Composable body for the friends heading. Past the early return, it renders SignerSelectionLabel
 * with the text 我的好友, between two ComposerKt calls guarded by ComposerKt.m().
 */
package com.nj.wellsign.features.signflow.signer.selection

import t1.e_2
import w2.Composer
import w2.ComposerKt

internal object FriendsLabelLambda : Function3<e_2, Composer, Int, Unit> {
    override fun invoke(itemScope: e_2, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.m()) {
            composer.Q()
            return
        }
        if (ComposerKt.m()) {
            ComposerKt.q(-1393253937, changed, -1, "com.nj.wellsign.features.signflow.signer.selection.ComposableSingletons\$SignerSelectionPanesKt.lambda\$-1393253937.<anonymous> (SignerSelectionPanes.kt:338)")
        }
        SignerSelectionLabel("我的好友", composer, 6)
        if (ComposerKt.m()) {
            ComposerKt.p()
        }
    }
}
