/*
 * Wraps each of the three pane bodies once, when the object is initialized, and keeps it in a
 * private field; each internal getter returns that same stored instance on every call.
 */
package com.nj.wellsign.features.signflow.signer.selection

import e3.ComposableLambdaKt
import t1.e_2
import w2.Composer

public object ComposableSingletons_SignerSelectionPanesKt {
    private val lambda500049148: Function3<e_2, Composer, Int, Unit> =
        ComposableLambdaKt.c(500049148, false, BorderDividerLambda)

    private val lambda1678302770: Function3<e_2, Composer, Int, Unit> =
        ComposableLambdaKt.c(1678302770, false, RecentContactsLabelLambda)

    /**
     * The key here is negative, matching the -1393253937 that FriendsLabelLambda passes to
     * ComposerKt.q; the getter name writes the sign as an underscore.
     */
    private val lambda1393253937: Function3<e_2, Composer, Int, Unit> =
        ComposableLambdaKt.c(-1393253937, false, FriendsLabelLambda)

    internal val `lambda$500049148`: Function3<e_2, Composer, Int, Unit>
        get() = lambda500049148

    internal val `lambda$1678302770`: Function3<e_2, Composer, Int, Unit>
        get() = lambda1678302770

    internal val `lambda$_1393253937`: Function3<e_2, Composer, Int, Unit>
        get() = lambda1393253937
}
