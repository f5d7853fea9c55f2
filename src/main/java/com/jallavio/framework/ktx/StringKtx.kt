package com.jallavio.framework.ktx

import java.util.regex.Pattern

/**
 * Apply rules to new a random string.
 *
 * @param length Int
 */
fun random(length: Int): String {
    // The pool holds 62 characters: upper case, lower case and digits.
    val letters = ('A'..'Z').plus('a'..'z').plus('0'..'9')

    // A length of zero or less gives an empty range, so the result is "".
    return (1..length)
        .map { letters.random() }
        .joinToString("")
}

/**
 * To gain the [IntRange] matching the start and the end position of this string which contains in the [parent]
 *
 * @param parent String The parent string which used to matching the character ranged from
 * @return IntRange? The range for position pair for position from the start to the end
 */
fun String.rangeWithin(parent: String): IntRange? =
    parent.indexOf(this).takeIf {
        it != -1
    }?.let {
        when ((it + this.length - 1) > parent.length) {
            true -> null
            false -> it..(it + this.length - 1)
        }
    }

fun CharSequence.hasAnyChinese(): Boolean {
    // find() returns true if a single character anywhere falls in the CJK Unified Ideographs
    // range.
    val p = Pattern.compile("[\u4e00-\u9fa5]")
    return p.matcher(this).find()
}

/**
 * To confirm the [CharSequence] is the email address or not
 *
 * @return Boolean `true` means this string is the email address, otherwise not
 */
fun CharSequence.isValidEmail(): Boolean {

    if (hasAnyChinese() || this.length == 0) return false

    val p =
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
    // matches() requires the whole sequence to fit the pattern, not just a substring.
    return p.matcher(this).matches()
}

/**
 * 校验中国大陆手机号码格式
 * @return true合法；false非法
 */
fun CharSequence.isValidPhoneNumber(): Boolean {

    // The optional +86 or 0086 prefix is followed by exactly 11 digits starting with 1 and then
    // 3-9. For example, "+8613800001111" passes.
    val pattern = Pattern.compile("^(?:(?:\\+|00)86)?1[3-9]\\d{9}$")

    return pattern.matcher(this).matches()
}


/**
 * 将手机号变成相应手机号显示格式
 */
fun String.encryptPhoneNumber(): String {
    // Only 11-character strings are masked, keeping the first 3 and last 4 characters. For
    // example, "13800001111" becomes "138****1111". Any other length is returned unchanged.
    return if (this.length == 11) {
        "${
            this.substring(
                0,
                3
            )
        }****${this.substring(7)}"
    } else this
}


/**
 * 移除字符串中的emoji表情
 */
fun CharSequence.filterEmoji(): CharSequence {
    val noEmojiBuilder = StringBuilder()
    for (i in 0 until this.length) {
        val cat = this[i]
        if (!cat.isEmoji()) {
            noEmojiBuilder.append(cat)
        }
    }
    return noEmojiBuilder
}

/**
 * To confirm the [CharSequence] is the unified credit code or not
 * (统一社会信用代码)
 * @return Boolean `true` means this string is the unified credit code, otherwise not
 */
fun CharSequence.isValidCreditCode(): Boolean {
    val p =
        Pattern.compile("^[0-9A-Z]{15}|^[0-9A-Z]{18}|^[0-9A-Z]{20}$")
    return p.matcher(this).matches()
}
