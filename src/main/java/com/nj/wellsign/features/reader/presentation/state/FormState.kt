package com.nj.wellsign.features.reader.presentation.state

import android.view.Gravity
import com.nj.wellsign.R
import com.nj.wellsign.features.reader.domain.model.FormColor
import com.nj.wellsign.features.reader.domain.model.FormGridFillType
import com.nj.wellsign.features.reader.domain.model.FormImageType
import com.nj.wellsign.features.reader.domain.model.FormRidingType
import com.nj.wellsign.features.reader.domain.model.FormSealSize
import com.nj.wellsign.features.reader.domain.model.FormSignatureType
import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import com.nj.wellsign.features.reader.domain.model.FormTextType
import com.nj.wellsign.sdko.dialogs.CloneScope
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean

/**
 * Editor state for one form field, with one subclass per field kind. Each subclass re-declares the
 * shared properties as data-class constructor parameters, so equals, hashCode and copy include id,
 * type, name and the rest, and the base class only ever receives the subclass's values. The type
 * codes are defaults: Sign 20, Image 21, Text 22, Stamp 23, RiddingStamp 24 and SignGrid 29. copy
 * can change them, and nothing here checks that a code matches its subclass. A new field has a
 * null id. Its single signer defaults to FormStateDefaults.FormSigner, but it stays nullable.
 * SignGrid instead starts with a one-element list holding that signer. SignGrid defaults to a 4 by
 * 4 grid, so 16 cells for one signer under Random fill. Row and col are not range-checked here, so
 * zero or negative counts pass through unchanged. Colours are kept as the FormColor hex strings,
 * not parsed ints.
 */
sealed class FormState(
    open val id: String?,
    open val type: Int,
    open val name: String,
    open val desc: String,
    open val prompt: String,
    open val iconRes: Int
) {
    /**
     * 签名域状态
     * - signer: 签名人
     * - signatureType: 签名类型
     * - repeatPage: 分页重复
     */
    data class Sign(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_HQ_FORM_SIGN,
        override val name: String = "签名域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_form_sign_v1,
        val signer: AssignUserBean? = FormStateDefaults.FormSigner,
        val signatureType: FormSignatureType = FormSignatureType.ImageOnly,
        val repeatPage: CloneScope = CloneScope.Current,
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

    /**
     * 文本域状态
     * - signer: 签名人
     * - repeatPage: 分页重复
     * - textType: 文本类型
     * - alignment: 文本对齐方式
     * - softWrap: 自动换行
     * - color: 文字颜色
     */
    data class Text(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_HQ_FORM_TEXT,
        override val name: String = "文本域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_fom_text_v1,
        val signer: AssignUserBean? = FormStateDefaults.FormSigner,
        val repeatPage: CloneScope = CloneScope.Current,
        val textType: FormTextType = FormTextType.Text,
        val alignment: Int = Gravity.START,
        val softWrap: Boolean = false,
        val color: String = FormColor.BLACK_333.hexCode,
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

    /**
     * 图像域状态
     * - signer: 签名人
     * - repeatPage: 分页重复
     * - imageType: 图像类型
     * - border: 图像边框
     */
    data class Image(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE,
        override val name: String = "图像域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_form_image_v1,
        val signer: AssignUserBean? = FormStateDefaults.FormSigner,
        val repeatPage: CloneScope = CloneScope.Current,
        val imageType: FormImageType = FormImageType.Undefined,
        val border: String = FormColor.TRANSPARENT.hexCode,
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

    /**
     * 印章域状态
     * - signer: 签名人
     * - repeatPage: 分页重复
     * - size: 印章尺寸
     */
    data class Stamp(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_HQ_FORM_SEAL,
        override val name: String = "印章域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_form_seal_v1,
        val signer: AssignUserBean? = FormStateDefaults.FormSigner,
        val repeatPage: CloneScope = CloneScope.Current,
        val size: FormSealSize = FormSealSize.Custom
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

    /**
     * 骑缝章域状态
     * - signer: 签名人
     * - ridingType: 骑缝类型
     * - size: 印章尺寸
     */
    data class RiddingStamp(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_HQ_FORM_RIDING,
        override val name: String = "骑缝章域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_form_riding_seal_v1,
        val signer: AssignUserBean? = FormStateDefaults.FormSigner,
        val ridingType: FormRidingType = FormRidingType.All,
        val size: FormSealSize = FormSealSize.Custom
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

    /**
     * 多人签名域状态
     * - signerList: 签名人列表
     * - signatureType: 签名类型
     * - row: 行数
     * - col: 列数
     * - fillType: 填充方式
     */
    data class SignGrid(
        override val id: String? = null,
        override val type: Int = ServerObjType.SIGN_TYPE_MULTISIGN,
        override val name: String = "多人签名域",
        override val desc: String = "",
        override val prompt: String = "",
        override val iconRes: Int = R.drawable.ic_form_grid_v1,
        val signerList: List<AssignUserBean> = listOf(FormStateDefaults.FormSigner),
        val signatureType: FormSignatureType = FormSignatureType.ImageOnly,
        val row: Int = 4,
        val col: Int = 4,
        val fillType: FormGridFillType = FormGridFillType.Random
    ) : FormState(
        id,
        type,
        name,
        desc,
        prompt,
        iconRes
    )

}
