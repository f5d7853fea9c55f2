package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.runtime.Composer

// Placeholder content that renders nothing.
object TemplateStampSelectSheetLambda: Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Skips only when the low two bits of changed equal 2 and composer reports skipping. composer
        // must be non-null then.
        if ((changed and 0x3) == 0x2) {
            if (composer!!.skipping) {
                composer.skipToGroupEnd()
            }
        }
    }
}
