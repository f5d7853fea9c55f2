/*
 * Models a form fill request as one of two immutable variants, signature or seal; since the class
 * is sealed, a when over it needs no else branch.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

sealed class FillAllFormState {
    /**
     * Both variants share the image and count fields; only the template type differs.
     */
    data class FormSign(
        val insertImage: MediaSpec.InsertImage.HqFormFile,
        val signTemplate: LocalSignTemplate,
        val toBeFilledCount: Int
    ) : FillAllFormState()

    data class FormSeal(
        val insertImage: MediaSpec.InsertImage.HqFormFile,
        val sealTemplate: LocalSealTemplate,
        val toBeFilledCount: Int
    ) : FillAllFormState()
}
