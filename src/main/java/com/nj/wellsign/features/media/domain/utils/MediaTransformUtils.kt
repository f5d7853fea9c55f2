/*
 * Helpers for the media picker. They stamp the current time into default names for camera shots
 * and images, and size a photo grid from the screen's width as measured in portrait (width when
 * upright, height when turned). They also turn a picked LocalMedia into a Uri, using its
 * availablePath.
 */
package com.nj.wellsign.features.media.domain.utils

import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.jallavio.framework.ktx.format
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.DateFormatPattern
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @Description 工具类
 */
object MediaTransformUtils {

    /**
     * 获取默认相机照片拍摄文件名称
     */
    val cameraOutPutFileName get() = "相机_" + Date().format(DateFormatPattern.FULL_DATE_TIME_DASH)

    val spanCount
        get() = DeviceInfoManager.run {
            // Phones always get 4 columns. Tablets get one column per 90 dp of that width.
            if (!isTablet()) 4
            else {
                val screenWidth =
                    if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                        getScreenWidthDp() else getScreenHeightDp()
                // Integer division drops the remainder, e.g. 800 dp gives 8 columns.
                screenWidth / 90
            }
        }

    /**
     * (屏幕宽度 - spanCount * 90) / (spanCount + 1)
     */
    fun getDecorationSize(spanCount: Int): Int {
        val screenWidth =
            if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                DeviceInfoManager.getScreenWidthDp()
            else DeviceInfoManager.getScreenHeightDp()
        // Example: 400 dp with 4 columns gives (400 - 360) / 5 = 8 dp per gap, counting both outer
        // edges.
        return (screenWidth - spanCount * 90) / (spanCount + 1)
    }

    /**
     * 获取默认图片文件名称
     */
    fun getDefaultImageFileName() =
        "图" + SimpleDateFormat("MMdd HH.mm.ss", Locale.getDefault()).format(Date())

    /**
     * Builds the Uri from availablePath, not from any other path field.
     */
    fun mediaToUri(media: LocalMedia): Uri {
        return UriUtils.file2Uri(File(media.availablePath))
    }
}
