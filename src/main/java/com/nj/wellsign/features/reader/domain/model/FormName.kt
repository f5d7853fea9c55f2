/*
 * Maps each form field state to a display name, picking a finer name for image and text fields
 * from their sub-type.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.reader.presentation.state.FormState

enum class FormName(val value: String) {
    Sign("签名"),
    Stamp("印章"),
    RidingStamp("骑缝章"),
    Image("图像"),
    ImageIdCard("身份证"),
    ImageFingerprint("指纹"),
    /**
     * Sign and SignGrid share the same label, so value cannot be used to tell them apart or to
     * look an entry up.
     */
    SignGrid("签名"),
    Text("文本"),
    TextDate("日期"),
    TextIdCard("身份证号"),
    TextPhone("手机号码"),
    TextNumber("数字");

    companion object {
        /**
         * The when has no else branch, so adding a FormState subtype, image type or text type
         * without a branch here stops the build.
         */
        fun mapToFormName(formState: FormState): FormName =
            when (formState) {
                is FormState.Sign -> Sign
                is FormState.SignGrid -> SignGrid
                is FormState.Stamp -> Stamp
                is FormState.RiddingStamp -> RidingStamp
                is FormState.Image -> when (formState.imageType) {
                    FormImageType.Image -> com.nj.wellsign.features.reader.domain.model.FormName.Image
                    FormImageType.IdCard -> ImageIdCard
                    FormImageType.Fingerprint -> ImageFingerprint
                    // Undefined image fields are shown with the plain image name, the same as
                    // Image.
                    FormImageType.Undefined -> com.nj.wellsign.features.reader.domain.model.FormName.Image
                }
                is FormState.Text -> when (formState.textType) {
                    // All three date formats share one name, so the separator style does not show
                    // in the label.
                    FormTextType.Date, FormTextType.DateSlash, FormTextType.DateDash -> TextDate
                    FormTextType.Text -> Text
                    FormTextType.IdCard -> TextIdCard
                    FormTextType.PhoneNumber -> TextPhone
                    FormTextType.Number -> TextNumber
                }
            }
    }
}
