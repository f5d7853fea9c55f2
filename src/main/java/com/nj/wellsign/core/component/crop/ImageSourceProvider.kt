package com.nj.wellsign.core.component.crop

import android.graphics.Bitmap
import android.net.Uri

/**
 * 图片源提供者
 * 用于处理不同来源的图片数据
 */
sealed class ImageSourceProvider {
    /**
     * 资源图片
     */
    data class ResourceImage(val resourceId: Int) : ImageSourceProvider()

    /**
     * URL图片
     */
    data class UrlImage(val url: String) : ImageSourceProvider()

    /**
     * Bitmap图片
     */
    data class BitmapImage(val bitmap: Bitmap) : ImageSourceProvider()

    /**
     * URI图片
     */
    data class UriImage(val uri: Uri) : ImageSourceProvider()
}
