/*
 * Maps integer text-field codes to input kinds with display labels. The three date formats share
 * one label, and an unknown code falls back to Text.
 */
package com.nj.wellsign.features.reader.domain.model

enum class FormTextType(
    val type: Int,
    val desc: String,
) {
    Text(
        type = 1,
        desc = "文本"
    ),
    DateSlash(
        type = 2,
        desc = "日期"
    ),
    DateDash(
        type = 3,
        desc = "日期"
    ),
    Date(
        type = 4,
        desc = "日期"
    ),
    IdCard(
        type = 5,
        desc = "身份证号码"
    ),
    PhoneNumber(
        type = 6,
        desc = "手机号码"
    ),
    Number(
        type = 7,
        desc = "数字"
    );

    companion object {

        /**
         * Searches entries one by one, so any code outside 1 to 7, such as 0, yields Text.
         */
        fun Int.mapToFormTextType(): FormTextType {
            return entries.find { it.type == this } ?: Text
        }

    }

}
