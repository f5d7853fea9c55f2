/*
 * Converts between the editor's FormState variants and the HqFormDetail bean used by the SDK, and
 * between AssignUserBean signers and directory Contacts. mapToFormDetail fills empty names and
 * prompts with defaults and writes only the fields that belong to each variant. mapToFormState
 * reads formType to pick the variant and fills in missing signers, colors and lists. The set*
 * helpers return data-class copies and leave the receiver unchanged; where a variant lacks the
 * field, they return the same state. formSigner and formSignerList let callers treat single-signer
 * variants and SignGrid the same way.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.model.FormSignatureType.Companion.mapToFormSignatureType
import com.nj.wellsign.features.reader.domain.model.FormTextType.Companion.mapToFormTextType
import com.nj.wellsign.features.reader.domain.model.FormImageType.Companion.mapToFormImageType
import com.nj.wellsign.features.reader.domain.model.FormGridFillType.Companion.mapToFormGridFillType
import com.nj.wellsign.features.reader.domain.model.FormSealSize.Companion.mapToFormSealSize
import com.nj.wellsign.features.reader.domain.model.FormRidingType.Companion.mapToMeta
import com.nj.wellsign.features.reader.domain.model.FormRidingType.Companion.mapToFormRidingType
import com.nj.wellsign.sdko.dialogs.CloneScope.Companion.mapToCloneScope
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.sdko.dialogs.CloneScope
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail

object FormStateMapper {

    /**
     * Gives the single signer of the form. SignGrid returns null because its signers live in
     * signerList, so code that handles every variant should use formSignerList.
     */
    val FormState.formSigner: AssignUserBean?
        get() = when (this) {
            is FormState.Sign -> signer
            is FormState.Text -> signer
            is FormState.Image -> signer
            is FormState.Stamp -> signer
            is FormState.RiddingStamp -> signer
            is FormState.SignGrid -> null
        }

    /**
     * Gives every variant a list view of its signers. SignGrid yields its signerList, and other
     * variants yield a one-element list, or an empty list when signer is null.
     */
    val FormState.formSignerList: List<AssignUserBean>
        get() = when (this) {
            is FormState.SignGrid -> signerList
            else -> formSigner.run {
                listOfNotNull(this)
            }
        }

    /**
     * Each branch calls that variant's own copy, so the result keeps its concrete type and all
     * other fields. A null formId clears the id.
     */
    fun FormState.setFormId(formId: String?): FormState {
        return when (this) {
            is FormState.Sign -> copy(id = formId)
            is FormState.Text -> copy(id = formId)
            is FormState.Image -> copy(id = formId)
            is FormState.Stamp -> copy(id = formId)
            is FormState.RiddingStamp -> copy(id = formId)
            is FormState.SignGrid -> copy(id = formId)
        }
    }

    /**
     * SignGrid has no single signer and is returned unchanged. Grid signers must be assigned
     * through setSignerList instead.
     */
    fun FormState.setSigner(formSigner: AssignUserBean?): FormState {
        return when (this) {
            is FormState.Sign -> copy(signer = formSigner)
            is FormState.Text -> copy(signer = formSigner)
            is FormState.Image -> copy(signer = formSigner)
            is FormState.Stamp -> copy(signer = formSigner)
            is FormState.RiddingStamp -> copy(
                signer = formSigner
            )

            is FormState.SignGrid -> this
        }
    }

    /**
     * Counterpart of setSigner. Only SignGrid takes the list; every other variant ignores it and
     * is returned as is.
     */
    fun FormState.setSignerList(
        formSignerList: List<AssignUserBean>
    ): FormState {
        return when (this) {
            is FormState.SignGrid -> copy(
                signerList = formSignerList)

            else -> this
        }
    }

    /**
     * Null bean fields become empty strings, so every Contact field set here is non-null. The
     * bean's avatar goes into headImgUrl.
     */
    fun AssignUserBean.mapToContact(): Contact {
        val signer = this
        return Contact().apply {
            userId = signer.userId ?: ""
            nickName = signer.userName ?: ""
            phone = signer.phone ?: ""
            email = signer.email ?: ""
            teamId = signer.teamId ?: ""
            headImgUrl = signer.avatar ?: ""
            teamName = signer.teamName ?: ""
        }
    }

    /**
     * Reads the Compat accessors for name, phone, email and avatar, so the bean gets what those
     * properties return rather than the plain Contact fields.
     */
    fun Contact.mapToSigner(): AssignUserBean {
        val contact = this
        return AssignUserBean().apply {
            userId = contact.userId
            userName = contact.nickNameCompat
            phone = contact.phoneNumberCompat
            email = contact.emailCompat
            teamId = contact.teamId
            avatar = contact.avatarCompat
            teamName = contact.teamName
        }
    }

    /**
     * Builds the bean for one form. Id, type, name and prompt are set for every variant; the when
     * block then sets only the fields that belong to that variant and leaves the rest at the
     * bean's defaults.
     */
    fun FormState.mapToFormDetail(): HqFormDetail {
        val formDetail = this
        return HqFormDetail().apply {
            formId = formDetail.id
            formType = formDetail.type
            // An empty desc is replaced by the name FormName derives from this state, while a
            // non-empty desc is kept as entered.
            formName = formDetail.desc.ifEmpty {
                FormName.mapToFormName(formDetail).value
            }
            // Applies the same fallback to the prompt, taking FormPrompt's value for this state
            // when the prompt is empty.
            prompt = formDetail.prompt.ifEmpty {
                FormPrompt.mapToFormPrompt(
                    formDetail
                ).value
            }
            when (formDetail) {
                is FormState.Sign -> {
                    assignUser = formDetail.signer
                    // The CloneScope is stored as its meta value, and mapToFormState turns it back
                    // with mapToCloneScope.
                    repeatPages = formDetail.repeatPage.meta
                    signTemplateType = formDetail.signatureType.type
                }

                is FormState.Text -> {
                    assignUser = formDetail.signer
                    repeatPages = formDetail.repeatPage.meta
                    textType = formDetail.textType.type
                    alignment = formDetail.alignment
                    isMultiText = formDetail.softWrap
                    textColor = formDetail.color
                }

                is FormState.Stamp -> {
                    assignUser = formDetail.signer
                    repeatPages = formDetail.repeatPage.meta
                    sealSize = formDetail.size.value
                }

                is FormState.RiddingStamp -> {
                    assignUser = formDetail.signer
                    // Riding stamps store crossPages instead of repeatPages. The reverse mapping
                    // needs the current and total page counts to rebuild ridingType.
                    crossPages = formDetail.ridingType.mapToMeta()
                    sealSize = formDetail.size.value
                }

                is FormState.Image -> {
                    assignUser = formDetail.signer
                    repeatPages = formDetail.repeatPage.meta
                    // An undefined image type is stored as a plain image
                    imgType = (formDetail.imageType.takeUnless { it is FormImageType.Undefined }
                        ?: FormImageType.Image).type
                    // A transparent border is written as null, and mapToFormState turns a null
                    // border back into TRANSPARENT, so the color survives a round trip.
                    imageBorderColor = formDetail.border.takeIf {
                        it != FormColor.TRANSPARENT.hexCode
                    }
                }

                is FormState.SignGrid -> {
                    signTemplateType = formDetail.signatureType.type
                    row = formDetail.row
                    column = formDetail.col
                    fillType = formDetail.fillType.type
                    // Grid signers with none of userId, phone or email are dropped, so an entry
                    // identified only by a name is not written to gridSigners.
                    gridSigners = formDetail.signerList.filter {
                        it.userId.isNullOrEmpty().not() ||
                                it.phone.isNullOrEmpty().not() ||
                                it.email.isNullOrEmpty().not()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a FormState from a stored bean. A missing assignUser becomes
     * FormStateDefaults.FormSigner, and a null name or prompt becomes an empty string, which
     * mapToFormDetail later refills from FormName and FormPrompt.
     */
    fun HqFormDetail.mapToFormState(currentPage: Int, totalPage: Int): FormState {
        // Any formType outside the six handled constants reaches the else branch and throws
        // IllegalArgumentException, so callers must pass only form beans.
        return when (formType) {
            ServerObjType.SIGN_TYPE_HQ_FORM_SIGN -> FormState.Sign(
                id = formId,
                signer = assignUser ?: FormStateDefaults.FormSigner,
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                repeatPage = repeatPages.mapToCloneScope(),
                signatureType = signTemplateType.mapToFormSignatureType()
            )

            ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE -> FormState.Image(
                id = formId,
                signer = assignUser ?: FormStateDefaults.FormSigner,
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                repeatPage = repeatPages.mapToCloneScope(),
                imageType = imgType.mapToFormImageType(),
                border = imageBorderColor ?: FormColor.TRANSPARENT.hexCode
            )

            ServerObjType.SIGN_TYPE_HQ_FORM_TEXT -> FormState.Text(
                id = formId,
                signer = assignUser ?: FormStateDefaults.FormSigner,
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                repeatPage = repeatPages.mapToCloneScope(),
                textType = textType.mapToFormTextType(),
                alignment = alignment,
                softWrap = isMultiText,
                color = textColor ?: FormColor.BLACK_333.hexCode
            )

            ServerObjType.SIGN_TYPE_HQ_FORM_SEAL -> FormState.Stamp(
                id = formId,
                signer = assignUser ?: FormStateDefaults.FormSigner,
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                repeatPage = repeatPages.mapToCloneScope(),
                size = sealSize.mapToFormSealSize()
            )

            ServerObjType.SIGN_TYPE_HQ_FORM_RIDING -> FormState.RiddingStamp(
                id = formId,
                signer = assignUser ?: FormStateDefaults.FormSigner,
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                ridingType = crossPages.mapToFormRidingType(currentPage, totalPage),
                size = sealSize.mapToFormSealSize()
            )

            ServerObjType.SIGN_TYPE_MULTISIGN -> FormState.SignGrid(
                id = formId,
                signerList = gridSigners.orEmpty().ifEmpty {
                    listOf(FormStateDefaults.FormSigner)
                },
                desc = formName.orEmpty(),
                prompt = prompt.orEmpty(),
                signatureType = signTemplateType.mapToFormSignatureType(),
                row = row,
                col = column,
                fillType = fillType.mapToFormGridFillType()
            )

            else -> throw IllegalArgumentException("Unknown form type: $formType")
        }
    }
}
