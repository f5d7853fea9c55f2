/*
 * Defines how signatures are placed into grid cells, randomly or by the user's choice, each with a
 * code, a label and a prompt.
 */
package com.nj.wellsign.features.reader.domain.model

sealed class FormGridFillType(val type: Int, val desc: String, val prompt: String) {
    data object Random :
        FormGridFillType(1, "系统随机分配", "签名时用户不能点选签名格子，签名落入位置由系统随机分配格子")

    data object Specify :
        FormGridFillType(2, "点选签名格子", "签名时由用户点选指定签名格子")

    companion object {
        /**
         * Code 1 gives Random and code 2 gives Specify. Any other number also gives Random.
         */
        fun Int.mapToFormGridFillType(): FormGridFillType =
            when (this) {
                Random.type -> Random
                Specify.type -> Specify
                else -> Random
            }
    }
}
