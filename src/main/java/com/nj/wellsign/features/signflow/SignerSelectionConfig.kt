/*
 * Holds the options for choosing signers and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, with each contact list written as
 * a count followed by its contacts. Creator.createFromParcel reads them back in that same order,
 * so the two methods must always be changed together. immediate is computed from selection and
 * maxSelectCount rather than stored.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcel
import android.os.Parcelable
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.signer.selection.SignerSelection

data class SignerSelectionConfig(
    var selection: SignerSelection = SignerSelection.FlowSigner,
    var maxSelectCount: Int = 1,
    var signerLevel: Int = 0,
    var selectedList: List<Contact> = emptyList(),
    var unavailableList: List<Contact> = emptyList(),
    var formSpecifiedSigners: List<Contact> = emptyList(),
    var excludeWechatFriend: Boolean = false,
) : Parcelable {

    /**
     * True only for a form-signer selection that allows exactly one pick; for example, a
     * form-signer selection with maxSelectCount 1 gives true, while maxSelectCount 3 gives false.
     */
    val immediate: Boolean
        get() = selection.isFormSigner && maxSelectCount == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(selection, flags)
        dest.writeInt(maxSelectCount)
        dest.writeInt(signerLevel)
        // Each list is written as its size and then each contact with no per-item type marker, so
        // the reader must use Contact.CREATOR for every entry; an empty list writes just 0.
        dest.writeInt(selectedList.size)
        selectedList.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(unavailableList.size)
        unavailableList.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(formSpecifiedSigners.size)
        formSpecifiedSigners.forEach { it.writeToParcel(dest, flags) }
        // The boolean is stored as an int, 1 or 0.
        dest.writeInt(if (excludeWechatFriend) 1 else 0)
    }

    class Creator : Parcelable.Creator<SignerSelectionConfig> {
        override fun createFromParcel(parcel: Parcel): SignerSelectionConfig {
            // The !! makes a null selection in the parcel fail here with an exception.
            val selection = parcel.readParcelable<SignerSelection>(SignerSelectionConfig::class.java.classLoader)!!
            val maxSelectCount = parcel.readInt()
            val signerLevel = parcel.readInt()

            // The size read first both presizes the list and sets how many contacts are read; a
            // size of 0 gives an empty list.
            val selectedSize = parcel.readInt()
            val selectedList = ArrayList<Contact>(selectedSize)
            repeat(selectedSize) {
                selectedList.add(Contact.CREATOR.createFromParcel(parcel))
            }

            val unavailableSize = parcel.readInt()
            val unavailableList = ArrayList<Contact>(unavailableSize)
            repeat(unavailableSize) {
                unavailableList.add(Contact.CREATOR.createFromParcel(parcel))
            }

            val formSpecifiedSigners = parcel.readInt()
            val formSpecifiedSignersList = ArrayList<Contact>(formSpecifiedSigners)
            repeat(formSpecifiedSigners) {
                formSpecifiedSignersList.add(Contact.CREATOR.createFromParcel(parcel))
            }

            // Any nonzero value reads as true, which matches the 1 or 0 that is written.
            val excludeWechatFriend = parcel.readInt() != 0

            return SignerSelectionConfig(
                selection,
                maxSelectCount,
                signerLevel,
                selectedList,
                unavailableList,
                formSpecifiedSignersList,
                excludeWechatFriend
            )
        }

        override fun newArray(size: Int): Array<SignerSelectionConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignerSelectionConfig> = Creator()
    }
}
