/*
 * Defines the kinds of image field with their codes and labels, plus an extension that maps a
 * stored code to a kind.
 */
package com.nj.wellsign.features.reader.domain.model

sealed class FormImageType(val type: Int, val desc: String) {
    data object Image : FormImageType(1, "图像")
    data object IdCard : FormImageType(2, "身份证")
    data object Fingerprint : FormImageType(3, "指纹")
    data object Undefined : FormImageType(4, "支持图像，身份证、指纹等")

    companion object {
        /**
         * Codes 1 to 3 match their kinds. Null, 4 and any other number give Image, so Undefined is
         * never returned here.
         */
        fun Int?.mapToFormImageType(): FormImageType =
            when (this) {
                1 -> Image
                2 -> IdCard
                3 -> Fingerprint
                else -> Image
            }
    }
}
