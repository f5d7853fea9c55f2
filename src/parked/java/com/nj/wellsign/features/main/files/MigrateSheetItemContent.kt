package com.nj.wellsign.features.main.files

import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme
import h5.i_2
import sorting.g_2
import m3.k_2
import m3.m_2
import r1.b0_2
import r1.f0_2
import r1.f_2
import r1.y2_2
import app.appbar.g5_2
import t1.e_2
import w2.c6_2
import w2.d0_2
import w2.l2_2

class MigrateSheetItemContent(
    private val items: List<AccountIdentity>,
    private val identityList: l2_2<List<AccountIdentity>>,
) : (e_2, Int, w2.r_2, Int) -> Unit {
    override fun invoke(
        itemScope: e_2,
        index: Int,
        composer: w2.r_2,
        changed: Int,
    ) {
        var tmpI = changed
        // When both bits in 0b0110 are zero, one of them is set from composer.Y on itemScope.
        if (tmpI and 0b0110 == 0) {
            tmpI = tmpI or if (composer.Y(itemScope)) 0b0100 else 0b0010
        }
        // The same is done for index in bits 0b110000, taken from composer.d.
        if (tmpI and 0b110000 == 0) {
            tmpI = tmpI or if (composer.d(index)) 0b100000 else 0b010000
        }
        // This only continues when composer.s returns true; otherwise composer.Q runs and nothing
        // below is emitted.
        if (!composer.s(tmpI and 0b10010011 != 0b10010010, tmpI and 0b1)) {
            composer.Q()
            return
        }
        if (d0_2.m()) {
            d0_2.q(
                2039820996,
                tmpI,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
            )
        }
        // This throws if index is outside items.
        val identity = items[index]
        composer.Z(794781682)
        // Emits the layout node that holds the item and its divider.
        val modifier = m_2.i0
        val measurePolicy = b0_2.a(f_2.a.k(), m3.e_2.a.k(), composer, 0)
        val compositeKeyHash = w2.m_2.b(composer, 0).hashCode()
        val localMap = composer.w()
        val materializedModifier = k_2.e(composer, modifier)
        val nodeFactory = g_2.f0
        val nodeConstructor = nodeFactory.b()
        if (composer.n() == null) {
            w2.m_2.d()
        }
        composer.N()
        if (composer.i()) {
            composer.r(nodeConstructor)
        } else {
            composer.x()
        }
        val updater = c6_2.c(composer)
        c6_2.i(updater, measurePolicy, nodeFactory.d())
        c6_2.i(updater, localMap, nodeFactory.f())
        c6_2.d(updater, compositeKeyHash, nodeFactory.c())
        c6_2.g(updater, nodeFactory.a())
        c6_2.i(updater, materializedModifier, nodeFactory.e())
        val layoutScope = f0_2.a
        composer.Z(-1633490746)
        // Reuses the remembered action unless the identity changed.
        val identityChanged = composer.K(identity)
        var rememberedAction = composer.I()
        if (identityChanged || rememberedAction == w2.r_2.a.a()) {
            rememberedAction = MigrateIdentityAction(identityList, identity)
            composer.y(rememberedAction)
        }
        @Suppress("UNCHECKED_CAST")
        val tmpMigrateIdentityActionInstance = rememberedAction as () -> Unit
        composer.T()
        MigrateSheetItem(identity, tmpMigrateIdentityActionInstance, composer, 0)
        composer.Z(1950187122)
        // Every item but the last gets a divider, judged by the current list size rather than
        // items: with 3 identities, indexes 0 and 1 get one and index 2 none.
        if (index >= 0 && index < migrateSheetIdentities(identityList).size - 1) {
            val dividerModifier = y2_2.r(modifier, i_2.g(16f), 0f, 0f, 0f, 14, null)
            val lineColor = Theme.getColor(composer, 0b0110).line_0d7_KjU
            g5_2.e(dividerModifier, i_2.g(0.5f), lineColor, composer, 0b00110110, 0)
        }
        composer.T()
        composer.B()
        composer.T()
        if (d0_2.m()) {
            d0_2.p()
        }
    }
}
