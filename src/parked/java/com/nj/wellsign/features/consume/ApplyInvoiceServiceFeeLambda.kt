package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import r1.n3_2
import app.appbar.xc_2
import z4.t_2

internal object ApplyInvoiceServiceFeeLambda {
    @Composable
    fun n3_2.renderText() {
        // Styling matches ApplyInvoiceOrdinaryLabelLambda; change both together to keep the
        // invoice labels alike.
        xc_2.j(
            "*信息系统服务*技术服务费",
            color = Theme.color.basicText,
            fontWeight = t_2.b.e(),
            style = Theme.typography.fontSize17,
        )
    }
}
