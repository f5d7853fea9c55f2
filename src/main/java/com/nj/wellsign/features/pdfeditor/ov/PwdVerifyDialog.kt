/*
 * Asks the user for the open or edit password of each attachment of a Parse record in turn, and
 * writes accepted passwords back to that record. verifyPwd first tests stored passwords against
 * each attachment through WellSign. Only when one fails does it build the dialog with setData,
 * setEncryption and both listeners. Each positive click in the Builder looks the record up and
 * tests the typed text. A correct password moves currentObject to the next attachment, or after
 * the last one saves and posts a list refresh keyed by file type; a wrong one clears the field and
 * stays on the same attachment.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.network.flow.requestFlow
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.databinding.LayoutPwdVerifyDialogBinding
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.thirdparty.parse.getAttachments

@SuppressLint("SetTextI18n")
class PwdVerifyDialog {

    /**
     * All state here (attachment list, index, mode, callbacks, views) belongs to one dialog
     * instance.
     */
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        private var attachments: List<Attachment>? = null

        private var onNegative: (() -> Unit)? = null
        private var onPositive: (() -> Unit)? = null

        /**
         * Inflated at construction, so setEncryption and setData can write to the views before
         * create and show.
         */
        private val mBinding =
            LayoutPwdVerifyDialogBinding.inflate(LayoutInflater.from(activity))

        /**
         * The mode chooses the title, which auth results count as passing, and whether the
         * record's "pwd" or "ePwd" field is written.
         */
        private var encryption: Encryption = Encryption.OPEN

        fun setEncryption(encryption: Encryption): Builder {
            this.encryption = encryption
            if ((encryption == Encryption.OPEN)) {
                mBinding.tvTitle.setText(getResourcesString(R.string.enter_the_open_password))
            } else {
                mBinding.tvTitle.setText(getResourcesString(R.string.enter_the_edit_password))
            }
            return this@Builder
        }

        init {
            mBinding.textInputLayout.radius(8)
            setContentView(mBinding.root.radius(12))
            setAnimStyle(android.R.style.Animation_Toast)

            mBinding.tvPositiveButton.onClick {
                processCurrentPassword()
            }

            mBinding.tvNegativeButton.onClick {
                onNegative?.invoke()
                dismiss()
            }

            mBinding.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(

                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Typing "a" enables the button; deleting back to empty disables it again.
                    mBinding.tvPositiveButton.setClickEnabled((s?.length ?: 0) > 0)
                }
            })

            // The button starts disabled; the watcher above enables it once the field holds at
            // least one character.
            mBinding.tvPositiveButton.setClickDisabled()
        }

        /**
         * Index into attachments. Only a correct password advances it, and nothing resets it.
         */
        private var currentObject: Int = 0

        /**
         * Runs on Main because it reads and writes views. If the record lookup returns null, the
         * click does nothing and the dialog stays open.
         */
        private fun processCurrentPassword() = activity.lifecycleScope.launch(Dispatchers.Main) {
            // A null list or an index past its end dismisses the dialog, calls the negative
            // callback and shows a toast.
            val currentAttachment = attachments?.getOrNull(currentObject)
            if (null == currentAttachment) {
                dismiss()
                onNegative?.invoke()
                TipsToast.infos.show("Error processing passwords 3")
                return@launch
            }
            val className = currentAttachment.className
            //parse中的对象
            val parseObject = parseRepository.getByIdWithSessionToken(
                className, currentAttachment.objectId
            ) ?: return@launch
            // An empty field returns quietly; the button is normally disabled in that state
            // anyway.
            val text = mBinding.editText.text?.toString()
            if (text.isNullOrEmpty()) {
                return@launch
            }
            // The result is stored on the attachment as well as being used for the decision below.
            currentAttachment.authPasswordResult = WellSign.authPasswordType(
                currentAttachment.localUrl, text
            )
            // Example: result 2 passes in OPEN mode but fails in EDIT mode, and 4 does the
            // reverse. 1 and 6 pass in both modes, and any other value fails.
            val isAuthPasswordResultPassed =
                when (currentAttachment.authPasswordResult) {
                    1 -> {
                        true
                    }

                    2 -> {
                        encryption == Encryption.OPEN
                    }

                    4 -> {
                        encryption == Encryption.EDIT
                    }

                    6 -> {
                        true
                    }

                    else -> {
                        false
                    }
                }

            if (isAuthPasswordResultPassed) {
                // The attachment's pwd is set in both modes; only the record field depends on the
                // mode.
                currentAttachment.pwd = text
                if (encryption == Encryption.OPEN) {
                    parseObject.put("pwd", text)
                } else {
                    parseObject.put("ePwd", text)
                }
                // Attachments carry their parent's objectId, so every pass edits the same
                // object; one save after the last attachment is enough.
                if (currentObject < (attachments?.size ?: 0) - 1) {
                    currentObject++
                    setupCurrentFile()
                } else {
                    // savePassword suspends on IO; onPositive and dismiss run after it returns,
                    // back on Main.
                    savePassword(parseObject)
                    onPositive?.invoke()
                    dismiss()
                }
            } else {
                // Clearing the field makes the watcher disable the button again; currentObject is
                // unchanged, so the same attachment is asked for again.
                mBinding.editText.setText("")
                TipsToast.infos.show(getResourcesString(R.string.incorrect_password))
            }
        }

        /**
         * The file type comes from the class name first, then from the "filelistTabType" number. A
         * missing or unmatched number falls back to DraftBox.
         */
        private suspend fun savePassword(parseObject: ParseObject) = withContext(Dispatchers.IO) {
            val type = when (parseObject.className) {
                FileType.Finished.className -> {
                    FileType.Finished
                }

                else -> {
                    val signStatusType = parseObject.getNumber("filelistTabType")?.toInt()

                    when (signStatusType) {
                        FileType.OthersSign.fileListTabType -> {
                            FileType.OthersSign
                        }

                        FileType.SelfSign.fileListTabType -> {
                            FileType.SelfSign
                        }

                        else -> {
                            FileType.DraftBox
                        }
                    }
                }
            }
            // Finished and DraftBox records are saved directly through Parse. The other types send
            // the link id, sequence id and "pwd" through the file API instead.
            if (type == FileType.Finished || type == FileType.DraftBox) {
                parseObject.suspendSave()
            } else {
                // If any of the three strings is missing, the function returns before the refresh
                // signal is posted.
                val linkId = parseObject.getString("signLinkId") ?: return@withContext
                val sequenceId = parseObject.getString("sequenceId") ?: return@withContext
                val pdfPwd = parseObject.getString("pwd") ?: return@withContext
                requestFlow(null, {
                    ApiManger.fileApiService.updateParsePwd(linkId, sequenceId, pdfPwd)
                })
            }

            //发出刷新列表的信号
            val liveDataBusKey = when (type) {
                FileType.DraftBox -> {
                    "refresh_specified_draft_files"
                }

                FileType.SelfSign -> {
                    "refresh_specified_self_sign_files"
                }

                FileType.OthersSign -> {
                    "refresh_specified_others_sign_files"
                }

                FileType.Finished -> {
                    "refresh_specified_finished_sign_files"
                }
            }
            // The record's objectId is posted on the key matching its file type, so that tab's
            // listeners can refresh that one record.
            LiveDataBus.with(
                liveDataBusKey,
                String::class.java
            ).postValue(parseObject.objectId)
        }

        /**
         * Resets the view for the attachment at currentObject; setData calls it first and each
         * correct password calls it again.
         */
        private fun setupCurrentFile() {
            if (attachments.isNullOrEmpty()) {
                dismiss()
                onNegative?.invoke()
                TipsToast.error("Error processing passwords 1")
                return
            }
            val currentAttachment = attachments?.getOrNull(currentObject)
            if (null == currentAttachment) {
                dismiss()
                onNegative?.invoke()
                TipsToast.error("Error processing passwords 2")
                return
            }
            val attachmentSize = attachments?.size ?: 0
            mBinding.tvTitle.setText(
                getResourcesString(
                    if ((encryption == Encryption.OPEN)) {
                        R.string.enter_the_open_password
                    } else {
                        R.string.enter_the_edit_password
                    }
                )
            )
            // A counter is added only when there is more than one attachment: for the second of
            // three, "2/3" is appended to the title.
            if (attachmentSize > 1) {
                mBinding.tvTitle.append("${currentObject + 1}/${attachmentSize}）")
            }
            mBinding.tvFileName.setText(currentAttachment.fileName)
            // The field is cleared and the button disabled, so the previous attachment's password
            // cannot be submitted again unchanged.
            mBinding.editText.setText("")
            mBinding.tvPositiveButton.setClickDisabled()
        }

        /**
         * Shows the attachment at the current index immediately. A null or empty list dismisses
         * the dialog and calls the negative callback.
         */
        fun setData(attachments: List<Attachment>?): Builder {
            this.attachments = attachments
            setupCurrentFile()
            return this@Builder
        }

        /**
         * This callback also runs on the error paths in processCurrentPassword and
         * setupCurrentFile, not only on the cancel button.
         */
        fun setNegativeListener(onNegative: (() -> Unit)?): Builder {
            this.onNegative = onNegative
            return this@Builder
        }

        fun setPositiveListener(onPositive: () -> Unit
        ): Builder {
            this.onPositive = onPositive
            return this@Builder
        }
    }
}

// 校验密码
fun ParseObject.verifyPwd(
    activity: FragmentActivity? = null,
    encryption: Encryption = Encryption.OPEN,
    incorrectBlock: (() -> Unit)? = null,
    correctBlock: () -> Unit
) {
    // With no attachments, or when every attachment passes or is skipped, correctBlock runs
    // straight away without a dialog.
    val attachments = getAttachments()
    if (!attachments.isNullOrEmpty()) {
        // flag reflects only the attachment being checked; the dialog code below is reached only
        // when that attachment has not hit a continue.
        var flag = false
        for (attachment in attachments) {
            if (encryption == Encryption.OPEN) {
                // In open mode the attachment's own stored pwd is tried, with null replaced by an
                // empty string.
                if (!WellSign.checkHaveOpenPassword(attachment.renderingUrl)) continue
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, attachment.pwd ?: "")
                // Only results 1, 2 or 6 count as passing the open check; any other result falls
                // through to the dialog.
                flag = attachment.authPasswordResult == 1 || attachment.authPasswordResult == 2 || attachment.authPasswordResult == 6
                if (flag) continue
            } else {
                // Edit mode tries the record-level "ePwd" and "pwd" fields rather than the
                // attachment's pwd.
                if (!WellSign.checkHaveEditPassword(attachment.renderingUrl)) continue
                // A 6 left by an earlier check is kept, so that attachment is not checked again.
                if (attachment.authPasswordResult == 6) continue
                // The stored "ePwd" is tried first; if it fails, "pwd" is tried and only a 6 then
                // passes.
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, getString("ePwd") ?: "")
                flag = attachment.authPasswordResult == 1 || attachment.authPasswordResult == 4 || attachment.authPasswordResult == 6
                if (flag) continue
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, getString("pwd") ?: "")
                if (attachment.authPasswordResult == 6) continue
            }

            // The first failing attachment opens one dialog covering all attachments and ends the
            // loop. Without a FragmentActivity, neither callback ever runs.
            val theActivity = activity ?: ActivityManager.top()
            // The given activity is used, or else the top activity.
            if (theActivity is FragmentActivity) {
                // The dialog gets the whole list again and starts at its first attachment,
                // including any attachment that passed above.
                PwdVerifyDialog.Builder(theActivity)
                    .setData(getAttachments())
                    .setEncryption(encryption)
                    .setPositiveListener {
                        // On this path correctBlock runs only after the dialog's positive action.
                        correctBlock()
                    }
                    .setNegativeListener(incorrectBlock).create().show()
            }
            // Returning here keeps correctBlock below from running before the user has answered
            // the dialog.
            return
        }
    }
    // Reached when the list is null or empty, or when every attachment hit a continue.
    correctBlock()
}
