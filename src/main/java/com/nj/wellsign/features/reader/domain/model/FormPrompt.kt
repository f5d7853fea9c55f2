/*
 * Maps a form field state to the placeholder prompt shown before the field is filled. Unlike the
 * name mapping, image fields share one prompt whatever their sub-type.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.reader.presentation.state.FormState

enum class FormPrompt(val value: String) {
    Sign("请添加签名"),
    Stamp("请添加印章"),
    /**
     * Stamp and RidingStamp show the same text, as do Sign and SignGrid below.
     */
    RidingStamp("请添加印章"),
    Image("请添加图像"),
    SignGrid("请添加签名"),
    Text("请输入文本"),
    TextDate("请输入日期"),
    TextIdCard("请输入身份证号"),
    TextPhone("请输入手机号码"),
    TextNumber("请输入数字");

    companion object {
        fun mapToFormPrompt(formState: FormState): FormPrompt =
            when (formState) {
                is FormState.Sign -> Sign
                is FormState.SignGrid -> SignGrid
                is FormState.Stamp -> Stamp
                is FormState.RiddingStamp -> RidingStamp
                is FormState.Image -> Image
                is FormState.Text -> when (formState.textType) {
                    // Every date format gets the same date prompt.
                    FormTextType.Date, FormTextType.DateSlash, FormTextType.DateDash -> TextDate
                    FormTextType.Text -> Text
                    FormTextType.IdCard -> TextIdCard
                    FormTextType.PhoneNumber -> TextPhone
                    FormTextType.Number -> TextNumber
                }
            }
    }
}
