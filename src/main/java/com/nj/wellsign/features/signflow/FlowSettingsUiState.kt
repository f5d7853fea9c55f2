/*
 * Holds the whole state of the sign-flow settings screen as an immutable data class and moves it
 * through an Android Parcel by hand. writeToParcel writes the fields in constructor order, and
 * CREATOR reads them back by position only, so any added, removed or reordered field must change
 * both in step. Lists are written as a count followed by their items, nullable objects as a 0/1
 * presence int followed by the value, booleans as 1/0 ints and enums by name. The function-typed
 * callback does not travel: it is restored as null.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcel
import android.os.Parcelable
import com.jallavio.framework.ktx.after
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import kotlinx.parcelize.parcelableCreator
import java.util.Date

/**
 * The nullable show* fields carry an object rather than a flag, and that object is parcelled
 * behind a presence int, so a restored state keeps the value it held, or null when it had none.
 */
data class FlowSettingsUiState(
    val flowTheme: String = "",     //当前文件对象的描述备注
    val isFlowThemeChangedByUser: Boolean = false, //是否被用户手动修改
    val flowFiles: List<Attachment> = emptyList(),
    val fileIndex: Int = 0,
    val flowAttachments: List<SignFlowAttachment> = listOf(),
    /**
     * 所有签署人列表分组（List里的元素又是一个签署人分组）
     */
    val signerList: List<List<Contact>> = emptyList(),
    val receiveType: FlowReceiveType = FlowReceiveType.ALL,
    //签约方式
    val signMode: SignMode = SignMode.JOINT,
    //签约方式是否是用户手动选择的
    val isSignModeChangedByUser: Boolean = false,
    //关闭方式
    val closeType: CloseType = CloseType.AUTO,
    val carbonCopyList: List<Contact> = emptyList(),
    val validDate: Date = Date().after(30), //签约有效期
    var comment: String = "",
    val realNameFlag: Boolean = false,
    val forceOffRealName: Boolean = false,
    val sendUserPay: Boolean = true,
    val handwriteForbiddenState: Boolean = false, //true:禁止所有签署人手写，false：允许所有签署人手写
    val isHandwriteForbiddenChangedByUser: Boolean = false,
    val cacheHandwriteForbiddenState: Boolean = false,
    val keepCopy: Boolean = false,
    val timedSignFlow: TimedSignFlow = TimedSignFlow.Immediate,
    val scheduledTimeExpired: Boolean? = null,
    val templateId: String? = null,
    val canAssignSigner: Boolean = false,           //当前模板是否可添加、设置签署人
    val maxBoxNumber: Int = 0,//最大签署区数量
    val cachedFlowTemplate: FlowTemplateDetail? = null,
    val haveFlowTemplate: Boolean = false,
    val isSaveTemplateSupported: Boolean = false,
    val saveFlowTemplate: Boolean = false,
    val showFlowAttachmentSelectionSheet: Boolean = false,
    val showFlowAttachmentOperationSheet: SignFlowAttachment? = null,
    val showFlowAttachmentRenameDialog: SignFlowAttachment? = null,
    val showSignModeSelectionSheet: Boolean = false,
    val showValidDateTimePickerDialog: Boolean = false,
    val showSignFlowStartTimePickerDialog: Boolean = false,
    val showForceRealNameForCaSignedFileDialog: Boolean = false,
    val showHandWriteChangeDialog: Boolean = false,
    val showInsufficientQuotaDialog: QuotaState.InsufficientQuota? = null,
    val showTeamQuotaAvailableDialog: QuotaState.TeamQuotaAvailable? = null,
    val showTeamQuotaSelectionSheet: QuotaState.TeamQuotaAvailable? = null,
    val showReaNameSignDeniedDialog: Boolean = false,
    val showDeductionSheet: DeductionSheetState? = null,
    val showRealNameSignAuthDialog: ((String) -> Unit)? = null,
) : BaseUiState, Parcelable {
    companion object {
        /**
         * Exposed as a static Java field named CREATOR, which is where the Android runtime looks
         * when it recreates a Parcelable, for example from a saved Bundle.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FlowSettingsUiState> = object : Parcelable.Creator<FlowSettingsUiState> {
            // Arguments are read positionally in exactly the order writeToParcel wrote them.
            // Inside the apply blocks `this` is the list being filled, so nested creators are
            // handed the parcel through this@with.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                FlowSettingsUiState(
                    readString()!!,
                    readInt() != 0,
                    mutableListOf<Attachment>().apply {
                        // The count written first drives the loop. A count of 0 gives an empty
                        // list, never null.
                        repeat(readInt()) {
                            add(Attachment.CREATOR.createFromParcel(this@with))
                        }
                    },
                    readInt(),
                    mutableListOf<SignFlowAttachment>().apply {
                        repeat(readInt()) {
                            // Uses the creator that kotlinx.parcelize provides for
                            // SignFlowAttachment, so these items must have been written by that
                            // class's own writeToParcel.
                            add(parcelableCreator<SignFlowAttachment>().createFromParcel(this@with))
                        }
                    },
                    mutableListOf<List<Contact>>().apply {
                        // Rebuilds the two-level signer grouping. For [[a, b], [c]] the parcel
                        // holds 2, then 2, a, b, then 1, c.
                        repeat(readInt()) {
                            add(mutableListOf<Contact>().apply {
                                repeat(readInt()) {
                                    add(Contact.CREATOR.createFromParcel(this@with))
                                }
                            }
                            )
                        }
                    },
                    FlowReceiveType.valueOf(readString()!!),
                    SignMode.valueOf(readString()!!),
                    readInt() != 0,
                    CloseType.valueOf(readString()!!),
                    mutableListOf<Contact>().apply {
                        repeat(readInt()) {
                            add(Contact.CREATOR.createFromParcel(this@with))
                        }
                    },
                    readSerializable() as Date,
                    readString()!!,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readParcelable(FlowSettingsUiState::class.java.classLoader)!!,
                    if (readInt() == 0) null else readInt() != 0,
                    readString(),
                    readInt() != 0,
                    readInt(),
                    if (readInt() == 0) null else FlowTemplateDetail.CREATOR.createFromParcel(this),
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    if (readInt() == 0) null else parcelableCreator<SignFlowAttachment>().createFromParcel(this),
                    if (readInt() == 0) null else parcelableCreator<SignFlowAttachment>().createFromParcel(this),
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    if (readInt() == 0) null else parcelableCreator<QuotaState.InsufficientQuota>().createFromParcel(this),
                    if (readInt() == 0) null else parcelableCreator<QuotaState.TeamQuotaAvailable>().createFromParcel(this),
                    if (readInt() == 0) null else parcelableCreator<QuotaState.TeamQuotaAvailable>().createFromParcel(this),
                    readInt() != 0,
                    if (readInt() == 0) null else parcelableCreator<DeductionSheetState>().createFromParcel(this),
                    readSerializable() as ((String) -> Unit)?
                )
            }

            // Standard Parcelable.Creator companion that supplies a typed array of nulls of the
            // requested size.
            override fun newArray(size: Int): Array<FlowSettingsUiState?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0, so no file descriptors are reported as part of this parcel's contents.
    override fun describeContents(): Int {
        return 0
    }

    // Each write here must match the read at the same position in createFromParcel. A mismatch
    // shifts every later read, and values land in the wrong fields or the read fails.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(flowTheme)
        // Booleans go out as 1 or 0 and are read back as "not zero".
        dest.writeInt(if (isFlowThemeChangedByUser) 1 else 0)
        // Size first, so the reader knows how many Attachment records follow.
        dest.writeInt(flowFiles.size)
        flowFiles.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(fileIndex)
        dest.writeInt(flowAttachments.size)
        flowAttachments.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(signerList.size)
        // Each group writes its own size before its contacts, which keeps the group boundaries
        // when the list is rebuilt.
        signerList.forEach { group ->
            dest.writeInt(group.size)
            group.forEach { it.writeToParcel(dest, flags) }
        }
        // Enums travel by name. On reading, valueOf throws IllegalArgumentException if the name no
        // longer matches a constant, for example after a constant is renamed.
        dest.writeString(receiveType.name)
        dest.writeString(signMode.name)
        dest.writeInt(if (isSignModeChangedByUser) 1 else 0)
        dest.writeString(closeType.name)
        dest.writeInt(carbonCopyList.size)
        carbonCopyList.forEach { it.writeToParcel(dest, flags) }
        // Date goes through Java serialization, and the reader casts the result back to Date.
        dest.writeSerializable(validDate)
        dest.writeString(comment)
        dest.writeInt(if (realNameFlag) 1 else 0)
        dest.writeInt(if (forceOffRealName) 1 else 0)
        // sendUserPay defaults to true, but once parcelled it comes back with whatever value was
        // written.
        dest.writeInt(if (sendUserPay) 1 else 0)
        dest.writeInt(if (handwriteForbiddenState) 1 else 0)
        dest.writeInt(if (isHandwriteForbiddenChangedByUser) 1 else 0)
        dest.writeInt(if (cacheHandwriteForbiddenState) 1 else 0)
        dest.writeInt(if (keepCopy) 1 else 0)
        // Written with writeParcelable, which records the class along with the data. The reader
        // resolves it with this class's class loader and asserts that it is not null.
        dest.writeParcelable(timedSignFlow, flags)
        // The nullable Boolean takes one of three shapes. null writes 0; false writes 1, 0; true
        // writes 1, 1. The reader looks at the second int only when the first is not zero.
        if (scheduledTimeExpired == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (scheduledTimeExpired) 1 else 0)
        }
        // writeString accepts null, and readString returns it as null, so no presence int is
        // needed here.
        dest.writeString(templateId)
        dest.writeInt(if (canAssignSigner) 1 else 0)
        dest.writeInt(maxBoxNumber)
        // A presence int precedes the template, so the reader calls FlowTemplateDetail.CREATOR
        // only when a 1 was written.
        if (cachedFlowTemplate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cachedFlowTemplate.writeToParcel(dest, flags)
        }
        dest.writeInt(if (haveFlowTemplate) 1 else 0)
        dest.writeInt(if (isSaveTemplateSupported) 1 else 0)
        dest.writeInt(if (saveFlowTemplate) 1 else 0)
        dest.writeInt(if (showFlowAttachmentSelectionSheet) 1 else 0)
        // The same 0/1 prefix pattern guards each nullable attachment, quota and deduction object
        // below. An absent value costs a single int.
        if (showFlowAttachmentOperationSheet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showFlowAttachmentOperationSheet.writeToParcel(dest, flags)
        }
        if (showFlowAttachmentRenameDialog == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showFlowAttachmentRenameDialog.writeToParcel(dest, flags)
        }
        dest.writeInt(if (showSignModeSelectionSheet) 1 else 0)
        dest.writeInt(if (showValidDateTimePickerDialog) 1 else 0)
        dest.writeInt(if (showSignFlowStartTimePickerDialog) 1 else 0)
        dest.writeInt(if (showForceRealNameForCaSignedFileDialog) 1 else 0)
        dest.writeInt(if (showHandWriteChangeDialog) 1 else 0)
        // The two TeamQuotaAvailable fields after this one are written as separate entries, one
        // after the other, and read back in that same order.
        if (showInsufficientQuotaDialog == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showInsufficientQuotaDialog.writeToParcel(dest, flags)
        }
        if (showTeamQuotaAvailableDialog == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showTeamQuotaAvailableDialog.writeToParcel(dest, flags)
        }
        if (showTeamQuotaSelectionSheet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showTeamQuotaSelectionSheet.writeToParcel(dest, flags)
        }
        // Written as an int like the other plain boolean dialog flags, and it sits between the
        // quota objects and the deduction sheet in both directions.
        dest.writeInt(if (showReaNameSignDeniedDialog) 1 else 0)
        if (showDeductionSheet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showDeductionSheet.writeToParcel(dest, flags)
        }
        // The callback is not carried across the parcel: a null serializable is written, which
        // reads back as null.
        dest.writeSerializable(null)
    }
}
