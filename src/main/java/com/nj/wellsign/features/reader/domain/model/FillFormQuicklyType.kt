/*
 * Defines the two quick-fill modes, each with a numeric code, a prompt line and an action label.
 * An extension turns a stored code back into a mode.
 */
package com.nj.wellsign.features.reader.domain.model

enum class FillFormQuicklyType(val type: Int, val desc: String, val action: String) {
    PDFForm(
        type = 4,
        desc = "“填表单” 可快速准确填写含有PDF表单文件",
        action = "填写表单"
    ),
    HQForm(
        type = 1,
        desc = "“快捷填写”\n可快速准确签署本文件",
        action = "快捷填写"
    );

    companion object {
        /**
         * Only codes 4 and 1 match a mode. Null and any other code fall back to PDFForm, so an
         * unknown value never fails.
         */
        fun Int?.mapToFillFormQuicklyType(): FillFormQuicklyType =
            when (this) {
                PDFForm.type -> PDFForm
                HQForm.type -> HQForm
                else -> PDFForm
            }
    }
}
