/*
 * Holds one shared composable lambda instance, built from TemplateStampSelectSheetLambda, which
 * draws nothing.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsTemplateStampSelectSheetKt {
    internal val emptyContent = composableLambdaInstance(-1331258273, false, TemplateStampSelectSheetLambda)
}
