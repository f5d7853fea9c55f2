/*
 * Supplies the page content for a two-page pager: page 0 shows the signature template selector and
 * page 1 the stamp selector, each built from values fixed at construction. The image and onStamp
 * go to both pages. onDismiss, onSelect and z go only to the signature page, while list, i,
 * stampContent and onStampSelect go only to the stamp page.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

class TemplatePagerContentLambda(
    private val image: MediaSpec.InsertImage,
    private val z: Boolean, private val onDismiss: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    private val onSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    private val onStamp: () -> Unit,
    private val list: List<LocalSignTemplate.StampSealMode>,
    private val i: Int,
    private val stampContent: Function3<Any?, Composer, Int, Unit>,
    private val onStampSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit): Function4<PagerScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, int: Int) {
        // Any page other than 0 or 1 emits no content.
        when (page) {
            0 -> {
                TemplateSignatureSelectSheetContent(
                    image,
                    z,
                    onDismiss,
                    onSelect,
                    onStamp
                )
            }

            1 -> {
                TemplateStampSelectSheetContent(
                    image,
                    list,
                    i,
                    stampContent,
                    onStampSelect,
                    onStamp)
            }
        }
    }
}
