/*
 * Seal size presets, each with a label and an integer size. Custom accepts any size, and values
 * offers it with a default of 20.
 */
package com.nj.wellsign.features.signseal

sealed class SealSize(val name: String, open val size: Int) {
    data object Enterprise : SealSize("企业公章", 42)
    data object Contract : SealSize("合同、发票专用章", 40)
    data object LegalPerson : SealSize("法人章", 18)
    data class Custom(override val size: Int) : SealSize("自定义", size)
    companion object {
        val values = listOf(Enterprise, Contract, LegalPerson, Custom(20))
    }
}
