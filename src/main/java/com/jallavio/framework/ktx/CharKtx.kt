/*
 * Character tests by code-point range: one check for Chinese characters, and an emoji check for a
 * single Char and for a whole text.
 */
package com.jallavio.framework.ktx

/** 是否是汉语 */
fun Char.isChineseCharacter(): Boolean =
    (this in '\u4E00' until '\uA000' || this in '\u3400' until '\u4DC0' || this.code in 0x20000 until 0x2A6E0 || this.code in 0x2A700 until 0x2B740 || this.code in 0x2B740 until 0x2B820 || this.code in 0x2B820 until 0x2CEB0 || this.code in 0x2CEB0 until 0x2EBF0 || this.code in 0x30000 until 0x31350)

fun CharSequence.isEmoji(): Boolean
    {
        // Returns true at the first Char that passes Char.isEmoji, so one match anywhere is
        // enough; empty text gives false.
        for (i in 0 until this.length) {
            if (this[i].isEmoji()) {
                return true
            }
        }
        return false
    }

fun Char.isEmoji(): Boolean
    {
        val type: Int = Character.getType(this)
        // Any surrogate half passes here, so every character outside the Basic Multilingual Plane
        // counts as a match.
        if (type == Character.SURROGATE.toInt()) {
            return true
        }
        return this.code in 0x1F600 until 0x1F650
                || this.code in 0x1F300 until 0x1F600
                || this.code in 0x1F680 until 0x1F700
                || this in '\u2600' until '\u2700'
                || this in '\u2700' until '\u27C0'
                || this in '\uFE00' until '\uFE10'
                || this.code in 0x1F900 until 0x1FA00
                || this.code in 0x1F1E6 until 0x1F200

    }
