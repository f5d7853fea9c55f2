/*
 * Renders one CoinCouponVO row of a lazy list through DataPackageDetailItem, spacing only the
 * first row from the list's top edge by its index.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding

internal object DataPackageDetailItemLambda {
    /**
     * Caller passes the item's position, so only the list's first row gets the extra gap.
     */
    @Composable
    fun LazyItemScope.renderItem(index: Int, item: CoinCouponVO) {
        // Mirrors ConsumeDetailItemLambda: only index 0 gets 16.dp, every later item none.
        DataPackageDetailItem(
            Modifier.padding(top = (if (index == 0) 16 else 0).dp), item
        )
    }
}
