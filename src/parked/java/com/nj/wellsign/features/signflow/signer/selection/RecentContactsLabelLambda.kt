/*
 * Composable body for the recent contacts heading, built the same way as FriendsLabelLambda but
 * passing 最近联系人 to SignerSelectionLabel and using key 1678302770.
 */
package com.nj.wellsign.features.signflow.signer.selection

import t1.e_2
import w2.Composer
import w2.ComposerKt

internal object RecentContactsLabelLambda : Function3<e_2, Composer, Int, Unit> {
    override fun invoke(itemScope: e_2, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.m()) {
            composer.Q()
            return
        }
        if (ComposerKt.m()) {
            ComposerKt.q(1678302770, changed, -1, "com.nj.wellsign.features.signflow.signer.selection.ComposableSingletons\$SignerSelectionPanesKt.lambda\$1678302770.<anonymous> (SignerSelectionPanes.kt:232)")
        }
        SignerSelectionLabel("最近联系人", composer, 6)
        if (ComposerKt.m()) {
            ComposerKt.p()
        }
    }
}
