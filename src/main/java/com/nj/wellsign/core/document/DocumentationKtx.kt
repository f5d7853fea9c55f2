/*
 * Classifies file names by extension, checks names for disallowed characters, derives bare names,
 * and creates files and folders from path strings. Most type checks go through the suffix
 * property, which lowercases the text after the last dot, so "A.PDF" counts as pdf.
 * isSupportedFileType instead compares the whole receiver, so it expects a bare extension.
 */
package com.nj.wellsign.core.document

import java.io.File
import java.io.IOException

/**
 * 判断字符串是否包含文件名中不允许的字符
 */
val String.containsDisallowedCharacters: Boolean
    get() = contains("\\")
            || contains("/")
            || contains(":")
            || contains("*")
            || contains("?")
            || contains("\"")
            || contains("<")
            || contains(">")
            || contains("|")
            || contains("&")
            || contains("%")

/**
 *
 * 判断文件是否为ZIP文档
 */
fun String.isZipDocument():Boolean {
    // suffix is null for names with no dot or a trailing dot, so the comparison is false.
    return suffix == "zip"
}

/**
 *
 *判断文件是否为TXT文档
 */
fun String.isTxtDocument():Boolean {
    return suffix == "txt"
}

/**
 *
 *判断文件是否为PDF文档
 */
fun String.isPdfDocument():Boolean {
    return suffix == "pdf"
}

/**
 * 判断文件是否为OFD文档
 */
fun String.isOfdDocument():Boolean {
    return suffix == "ofd"
}

/**
 *
 *判断文件是否为Office文档
 */
fun String.isOfficeDocument():Boolean {
    return suffix in listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx")
}

/**
 *
 *判断文件是否为WPS文档
 */
fun String.isWpsDocument():Boolean {
    return suffix in listOf("wps", "wpt", "et", "ett", "dps", "dpt")
}

/**
 *
 *判断文件是否为Libre Office文档
 */
fun String.isLibreOfficeDocument():Boolean {
    return suffix in listOf("odp", "otp", "ods", "ots", "odt", "ott", "otg", "odg", "odf")
}

/**
 *
 *判断文件是否为图片文档
 */
fun String.isImageDocument():Boolean {
    return suffix in listOf("bmp", "jpg", "jpeg", "png", "webp", "jpe")
}

/**
 *
 * 判断文件类型是否在支持的文件类型中
 */
fun String.isSupportedFileType():Boolean {
    // The whole string is compared, so "PDF" matches but "a.pdf" does not.
    return lowercase() in listOf(
        "pdf",
        "ofd",
        "doc",
        "docx",
        "xls",
        "xlsx",
        "ppt",
        "pptx",
        "wps",
        "wpt",
        "et",
        "ett",
        "dps",
        "dpt",
        "txt",
        "odp",
        "otp",
        "ods",
        "ots",
        "odt",
        "ott",
        "otg",
        "odg",
        "odf",
        "bmp",
        "jpg",
        "jpeg",
        "png",
        "webp","jpe"
    )
}


/**
 * 判断最后一个点之后的部分是否为16/32/40/64位的十六进制串
 */
fun String.isLikelyHashedFileName():Boolean {
    // With no dot the whole string is tested, so a 32-character hex name without an extension
    // passes.
    val suffix = substringAfterLast(
        delimiter = '.',
        missingDelimiterValue = this
    )
    val length = suffix.length
    if (length !in setOf(16, 32, 40, 64)) return false
    return suffix.matches(Regex("^[0-9a-fA-F]+$"))
}



/**
 * 获取不含路径和后缀的文件名
 */
val String.documentName: String
    get() {
        // A path with no "/" gives an empty name; "dir/a.b.txt" gives "a.b".
        val fileWithSuffix = if (-1 != lastIndexOf("/") && lastIndexOf("/") < this.length) {
            substringAfterLast("/", "")
        } else {
            ""
        }
        // If the last segment has no dot, the empty default is returned, so "dir/readme" gives "".
        return fileWithSuffix.substringBeforeLast(".", "")
    }


/**
 * 直接创建一个新文件，如果文件存在，则先删除再创建
 */
@Throws(IOException::class)
fun String.mkFile():File? {
    val file = File(this)
    if (file.exists()) {
        // An existing file is removed first; if the delete fails, createNewFile returns false and
        // the result is null.
        file.delete()
    }
    if (file.createNewFile()) {
        return file
    }
    return null
}
/**
 * 创建文件夹，如果文件夹已存在则直接返回
 */
fun String.mkFolder():File? {
    val file = File(this)
    // The File is returned whenever the path exists, whether or not it is a directory.
    if (file.exists() || file.mkdirs()) {
        return file
    }
    return null
}



/**
 * eg : a.txt.nj -> nj
 */
val String.suffix: String?
    get() {
        //获取最后一个点
        val lastDotIndex = this.lastIndexOf('.')
        // Both "abc" and "abc." yield null.
        if (lastDotIndex == -1 || lastDotIndex == this.lastIndex) {
            return null
        }

        return this.substring(lastDotIndex + 1).lowercase()
    }

fun String.replaceSuffix(newSuffix: String):String? {
    // The check is on the raw text, so "a.pdf".replaceSuffix("pdf") returns "a.pdf" unchanged.
    if (this.endsWith(newSuffix)) {
        return this
    }
    // "a.txt.nj" with "pdf" becomes "a.txt.pdf"; with no usable suffix the result is null.
    if (this.suffix?.isNotEmpty() == true) {
        // 只替换最后一个点之后的部分
        return this.substring(0, this.lastIndexOf('.') + 1) + newSuffix
    }
    return null
}
