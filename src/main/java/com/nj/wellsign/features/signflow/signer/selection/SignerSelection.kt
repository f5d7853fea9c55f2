/*
 * Defines the kinds of person picking a signing flow can request, as singleton subtypes of a
 * sealed class, each carrying a screen title and an action label. Every subtype is Parcelable:
 * writing stores one marker int, and reading consumes that int and returns the same singleton, so
 * type checks and equality still hold after passing through an Intent.
 */
package com.nj.wellsign.features.signflow.signer.selection

import android.os.Parcel
import android.os.Parcelable

/**
 * Title and operation are fixed per object when it is constructed; callers read them but cannot
 * change them.
 */
sealed class SignerSelection(val title: String, val operation: String) : Parcelable {
    /**
     * Each flag is a plain type check, so at most one of them is true for any instance.
     */
    val isTemplateSigner: Boolean get() = this is TemplateSigner
    val isFlowSigner: Boolean get() = this is FlowSigner
    val isFormSigner: Boolean get() = this is FormSigner
    val isFlowOperator: Boolean get() = this is FlowOperator
    val isCarbonCopy: Boolean get() = this is CarbonCopy

    data object FormSigner : SignerSelection("选择签署人", "添加签署人") {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FormSigner> {
            override fun createFromParcel(parcel: Parcel): FormSigner {
                // The value is read and dropped only to keep the parcel's read position in step
                // with the single int written by writeToParcel; skipping it would misalign
                // whatever follows.
                parcel.readInt()
                return FormSigner
            }

            override fun newArray(size: Int): Array<FormSigner?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data object CarbonCopy : SignerSelection("添加抄送人", "新增抄送人") {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CarbonCopy> {
            override fun createFromParcel(parcel: Parcel): CarbonCopy {
                parcel.readInt()
                return CarbonCopy
            }

            override fun newArray(size: Int): Array<CarbonCopy?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data object FlowSigner : SignerSelection("添加签署人", "添加签署人") {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlowSigner> {
            override fun createFromParcel(parcel: Parcel): FlowSigner {
                parcel.readInt()
                return FlowSigner
            }

            override fun newArray(size: Int): Array<FlowSigner?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data object FlowOperator : SignerSelection("添加经办人", "") {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlowOperator> {
            override fun createFromParcel(parcel: Parcel): FlowOperator {
                parcel.readInt()
                return FlowOperator
            }

            override fun newArray(size: Int): Array<FlowOperator?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * TemplateSigner has the same title and operation as FlowSigner, so the two can be told apart
     * only by type.
     */
    data object TemplateSigner : SignerSelection("添加签署人", "添加签署人") {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateSigner> {
            override fun createFromParcel(parcel: Parcel): TemplateSigner {
                parcel.readInt()
                return TemplateSigner
            }

            override fun newArray(size: Int): Array<TemplateSigner?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}
