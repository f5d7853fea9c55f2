package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import r1.n3_2
import app.appbar.xc_2
import z4.t_2

internal object ApplyInvoiceOrdinaryLabelLambda {
    @Composable
    fun n3_2.renderText() {
        // Same color, weight and size as the service-fee label; keep both in step.
        xc_2.j(
            "电子普票",
            color = Theme.color.basicText,
            fontWeight = t_2.b.e(),
            style = Theme.typography.fontSize17,
        )
    }
}
