package com.nj.wellsign.core.utils

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.jallavio.framework.ktx.isEmoji
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringUtils {

    private const val ALPHANUMERIC_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /** Characters a file name may not hold. */
    private const val ILLEGAL_FILE_NAME_CHARS = "\\/:*?\"<>|"

    /**
     * Draws from kotlin.random.Random.Default. A length of 0 yields an empty string.
     */
    @JvmStatic
    @JvmOverloads
    fun random(length: Int = 10): String {
        return buildString(length) {
            repeat(length) {
                append(ALPHANUMERIC_CHARS.random())
            }
        }
    }

    /** Null or no characters. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /** Null, empty or only whitespace. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** Empty, or the text a null value turns into ("null"), as server fields and `x + ""` give it. */
    @JvmStatic
    fun isInvalid(text: String?): Boolean = isEmpty(text) || text.equals("null", ignoreCase = true)

    @JvmStatic
    fun containsEmoji(text: CharSequence?): Boolean = text != null && text.isEmoji()

    /** Whether the text holds a character that a file name may not hold. */
    @JvmStatic
    fun containsIllegalChars(text: CharSequence?): Boolean =
        text != null && text.any { ILLEGAL_FILE_NAME_CHARS.indexOf(it) >= 0 }

    /** The text with every occurrence of [keyword] (case ignored) drawn in [color]. */
    @JvmStatic
    fun highlight(text: String?, keyword: String?, color: Int): CharSequence {
        val spannable = SpannableString(text ?: "")
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) return spannable
        var start = text.indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(color), start, start + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
        }
        return spannable
    }

    /** The whole text drawn in [color]. */
    @JvmStatic
    fun colorText(text: String, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        builder.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** A new file's suggested name: [prefix] and the present time ("相册2026-12-15 02.30.00"). */
    @JvmStatic
    fun defaultFileName(prefix: String): String =
        prefix + SimpleDateFormat(DateFormat.DottedDateTime.format, Locale.getDefault()).format(Date())

    /**
     * A path where no file stands yet: [path] itself, else its name with " (1)", " (2)" ... before
     * the extension.
     */
    @JvmStatic
    fun getAvailablePath(path: String): String {
        var file = File(path)
        if (!file.exists()) return path
        val parent = file.parentFile
        val name = file.name
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val extension = if (dot > 0) name.substring(dot) else ""
        var index = 1
        while (file.exists()) {
            file = File(parent, "$base ($index)$extension")
            index++
        }
        return file.path
    }

    /** The captcha picture that the older version's SMS forms show for a phone number. */
    @JvmStatic
    fun getCaptchaUrl(phone: String): String =
        com.nj.wellsign.application.AppContext.baseUrl + "captcha?phone=" + phone

    /** Longer than a file name of the older import list may be (its callers cut it to 60 characters). */
    @JvmStatic
    fun isOverLength(text: String?): Boolean = text != null && text.length > 60

    /** A file name made of [prefix] and the time, as the current app names a new picture file. */
    @JvmStatic
    fun buildDefaultName(prefix: String): String =
        prefix + java.text.SimpleDateFormat("MMdd HH.mm.ss", java.util.Locale.getDefault()).format(java.util.Date())

    /** A path as the local records keep it: relative to the app's root folder when it lies under it. */
    @JvmStatic
    fun toStoredPath(path: String): String {
        val root = com.nj.wellsign.application.AppContext.rootDir.trimEnd('/') + "/"
        return if (root.length > 1 && path.startsWith(root)) path.substring(root.length) else path
    }

    /** The file of a path that the local records keep (toStoredPath's other way). */
    @JvmStatic
    fun toFilePath(storedPath: String): String =
        if (storedPath.startsWith("/")) storedPath else File(com.nj.wellsign.application.AppContext.rootDir, storedPath).path
}
