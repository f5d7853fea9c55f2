/*
 * Holds the settings being edited for one form and rewrites its FormState on each user change,
 * always as a copy of the same subtype, pushed through updateUiState. Some handlers are handed the
 * form state to edit, while the others read the latest one from uiState. Signer selection opens a
 * picker screen and writes the result back in its callback. The form's description text is rebuilt
 * from the chosen signer's name, the text type and the default names in FormName, using a
 * "prefix_name" layout split on the first underscore.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.reader.domain.model.FormGridFillType
import com.nj.wellsign.features.reader.domain.model.FormName
import com.nj.wellsign.features.reader.domain.model.FormSealSize
import com.nj.wellsign.features.reader.domain.model.FormSignatureType
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.domain.model.FormTextType
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.signer.selection.SignerSelection
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity
import com.nj.wellsign.sdko.dialogs.CloneScope
import javax.inject.Inject

class FormSettingsViewModel @Inject constructor() :
    BaseViewModel<FormSettingsUiState, EmptyEvent>() {
    override fun getInitialState(): FormSettingsUiState {
        return FormSettingsUiState()
    }

    fun onChangeFormType(
        current: FormState,
        new: FormState
    ) {
        // The new form type takes over the old form's signer and id, so only the type-specific
        // fields change.
        val oldSigner = with(FormStateMapper) { current.formSigner }
        val convert2State = with(FormStateMapper) { new.setSigner(oldSigner) }
        val newId = with(FormStateMapper) { convert2State.setFormId(current.id) }
        updateUiState { uiState.value.copy(formState = newId) }
    }

    fun onFormGridColChange(
        formState: FormState.SignGrid,
        newCol: Int
    ) {
        // Too many cells forces random fill. For example, 6 rows with a new column count of 9
        // gives 54, which is over 50, so the fill becomes Random; 5 × 10 = 50 keeps the current
        // fill type.
        val newFillType =
            if (formState.row * newCol > 50) FormGridFillType.Random else formState.fillType
        updateUiState {
            copy(
                formState = formState.copy(col = newCol, fillType = newFillType),
            )
        }
    }

    fun onFormGridRowChange(
        formState: FormState.SignGrid,
        newRow: Int
    ) {
        // Same limit as the column handler, with the row count being the value that changes.
        val newFillType =
            if (formState.col * newRow > 50) FormGridFillType.Random else formState.fillType
        updateUiState {
            copy(
                formState = formState.copy(row = newRow, fillType = newFillType),
            )
        }
    }

    fun onFormNameChange(formName: String) {
        // This when is used as an expression and has no else, so it must cover every FormState
        // subtype. A new subtype needs a branch here and in onPromptChange.
        val newFormState = when (val formState = uiState.value.formState) {
            is FormState.Sign -> formState.copy(desc = formName)

            is FormState.Text -> formState.copy(desc = formName)

            is FormState.Image -> formState.copy(desc = formName)

            is FormState.Stamp -> formState.copy(desc = formName)

            is FormState.RiddingStamp -> formState.copy(desc = formName)

            is FormState.SignGrid -> formState.copy(desc = formName)
        }
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

    fun onPromptChange(prompt: String) {
        val newFormState = when (val formState = uiState.value.formState) {
            is FormState.Sign -> formState.copy(prompt = prompt)

            is FormState.Text -> formState.copy(prompt = prompt)

            is FormState.Image -> formState.copy(prompt = prompt)

            is FormState.SignGrid -> formState.copy(prompt = prompt)

            is FormState.Stamp -> formState.copy(prompt = prompt)

            is FormState.RiddingStamp -> formState.copy(prompt = prompt)
        }
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

    fun onRepeatPageChange(repeatPage: CloneScope) {
        // Only these four subtypes carry repeatPage. Any other subtype returns early and leaves
        // the state untouched.
        val newFormState = when (val formState = uiState.value.formState) {
            is FormState.Image -> formState.copy(repeatPage = repeatPage)

            is FormState.Sign -> formState.copy(repeatPage = repeatPage)

            is FormState.Stamp -> formState.copy(repeatPage = repeatPage)

            is FormState.Text -> formState.copy(repeatPage = repeatPage)

            else -> return
        }
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

    fun onSealSizeSelect(stampSize: FormSealSize) {
        // Stamp and riding-stamp forms both keep the size.
        val newFormState = when (val formState = uiState.value.formState) {
            is FormState.Stamp -> formState.copy(size = stampSize)

            is FormState.RiddingStamp -> formState.copy(size = stampSize)

            else -> return
        }
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

    fun onSignatureTypeChange(signatureType: FormSignatureType) {
        // Only single and grid signature forms hold a signature type.
        val newFormState = when (val formState = uiState.value.formState) {
            is FormState.Sign -> formState.copy(signatureType = signatureType)

            is FormState.SignGrid -> formState.copy(signatureType = signatureType)

            else -> return
        }
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

    fun onSignerSelection() {
        val value = uiState.value
        val formState = value.formState
        // The form's current signers are turned into contacts so the picker opens with them
        // already selected. WeChat-friend contacts are given a signer count of 1.
        val signers = with(FormStateMapper) { formState.formSignerList }
            .map { signer ->
                val contact = with(FormStateMapper) { signer.mapToContact() }
                if (contact.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
                    contact.wechatSignerCount = 1
                }
                contact
            }
        val config = SignerSelectionConfig(
            selection = SignerSelection.FormSigner,
            maxSelectCount = if (formState is FormState.SignGrid) formState.row * formState.col else 1,
            selectedList = signers,
            formSpecifiedSigners = value.specifiedSigners
        )
        SignerSelectionActivity.startForResult(
            config
        ) { signerResult ->
            if (formState is FormState.SignGrid) {
                val signerBeans = signerResult.selectedList.map { contact ->
                    with(FormStateMapper) { contact.mapToSigner() }
                }
                updateUiState {
                    copy(
                        formState = formState.copy(
                            signerList = signerBeans
                        )
                    )
                }
            } else {
                // Only the first chosen contact is used. An empty result gives null, which clears
                // the signer.
                val signer = signerResult.selectedList.firstOrNull()
                    ?.let { with(FormStateMapper) { it.mapToSigner() } }
                val newFormState = if (formState is FormState.Stamp) {
                    formState.copy(signer = signer)
                } else if (formState is FormState.Image) {
                    formState.copy(signer = signer)
                } else if (formState is FormState.RiddingStamp) {
                    formState.copy(signer = signer)
                } else {
                    // This is the default name for the form's kind. It is used whenever the part
                    // after the underscore is missing or empty.
                    var newName = FormName.mapToFormName(formState).value
                    // Prefix the description with the chosen signer's name, or strip a previous prefix
                    if (!signer?.userId.isNullOrEmpty() && !signer?.userName.isNullOrEmpty()) {
                        // With a signer of name Bob: an empty desc stays empty; "Alice_Signature"
                        // becomes "Bob_Signature"; "A_B_C" becomes "Bob_B", because only the
                        // second piece is kept; "Alice_" becomes "Bob_" followed by the default
                        // name; and "Note" becomes "Bob_Note".
                        newName = if (formState.desc.isEmpty()) {
                            ""
                        } else {
                            if (formState.desc.contains("_")) {
                                val split = formState.desc.split("_")
                                "${signer?.userName}_${
                                    split.getOrNull(1)?.takeIf { it.isNotEmpty() } ?: newName
                                }"
                            } else {
                                "${signer?.userName}_${formState.desc}"
                            }
                        }
                    } else {
                        // Without a usable signer, the prefix is stripped instead:
                        // "Alice_Signature" becomes "Signature", "Alice_" becomes the default
                        // name, and a desc with no underscore, including an empty one, is kept as
                        // is.
                        if (formState.desc.contains("_")) {
                            newName = formState.desc.split("_").getOrNull(1)
                                ?.takeIf { it.isNotEmpty() } ?: newName
                        } else {
                            newName = formState.desc
                        }
                    }
                    // Only Sign and Text forms get the new signer and name here. Any other subtype
                    // reaching this point passes through unchanged.
                    if (formState is FormState.Sign) {
                        formState.copy(
                            signer = signer,
                            desc = newName
                        )
                    } else if (formState is FormState.Text) {
                        formState.copy(
                            signer = signer,
                            desc = newName
                        )
                    } else {
                        formState
                    }
                }
                updateUiState { uiState.value.copy(formState = newFormState) }
            }
        }
    }

    fun onTextTypeSelected(formState: FormState.Text, newTextType: FormTextType) {
        // This is the default name for the new text type. It replaces the description only where
        // the description still holds a default name.
        var newName = FormName.mapToFormName(formState.copy(textType = newTextType)).value
        // An empty description stays empty.
        if (formState.desc.isEmpty()) {
            newName = ""
        } else if (formState.desc.contains("_")) {
            val split = formState.desc.split("_")
            val signerName = split.getOrNull(1)
            val formName = split.getOrNull(0) ?: ""
            // If the part after the underscore is a default name, the prefix is kept and the
            // default is swapped, so "Bob_<old default>" becomes "Bob_<new default>". A custom or
            // empty second part keeps the whole description.
            newName =
                if (signerName.isNullOrEmpty() || signerName !in FormName.entries.map { it.value }) {
                    formState.desc
                } else {
                    "${formName}_${newName}"
                }
        } else {
            // With no underscore, a description that is a default name gives way to the new
            // default, while a custom description is kept.
            if (formState.desc !in FormName.entries.map { it.value }) {
                newName = formState.desc
            }
        }
        val newFormState = formState.copy(
            desc = newName,
            textType = newTextType,
            softWrap = if (newTextType == FormTextType.Text) formState.softWrap else false,
        )
        updateUiState { uiState.value.copy(formState = newFormState) }
    }

}
