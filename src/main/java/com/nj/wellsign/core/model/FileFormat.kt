package com.nj.wellsign.core.model

import androidx.annotation.DrawableRes
import com.nj.wellsign.R

/**
 * The file formats the app reads, signs and shares: the extension (without the dot), the MIME
 * type and the list icon. [fromUrl] finds the format of a URL, path or bare extension.
 */
enum class FileFormat(val extension: String, val mimeType: String, @DrawableRes private val iconResource: Int) {
    PDF("pdf", "application/pdf", R.drawable.ic_file_type_pdf),
    OFD("ofd", "application/ofd", R.drawable.ic_file_type_ofd),
    ZIP("zip", "application/zip", R.drawable.ic_file_compression),
    JPG("jpg", "image/jpeg", R.drawable.ic_file_type_pdf),
    PNG("png", "image/png", R.drawable.ic_file_type_pdf);

    val isPdf: Boolean @JvmName("isPdfFormat") get() = this == PDF
    val isOfd: Boolean @JvmName("isOfdFormat") get() = this == OFD
    val isImage: Boolean @JvmName("isImageFormat") get() = this == JPG || this == PNG

    fun isPdf(): Boolean = isPdf
    fun isOfd(): Boolean = isOfd
    fun isImage(): Boolean = isImage

    @DrawableRes
    fun getIconResource(): Int = iconResource

    companion object {
        /**
         * The format named by the extension at the end of [url] ("a/b.OFD?x=1" is OFD; "zip" is
         * ZIP; "jpeg" is JPG). Anything else is PDF, the format every imported file ends up in.
         */
        @JvmStatic
        fun fromUrl(url: String): FileFormat {
            val name = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
            val extension = name.substringAfterLast('.').lowercase()
            if (extension == "jpeg") return JPG
            return entries.firstOrNull { it.extension == extension } ?: PDF
        }
    }
}
