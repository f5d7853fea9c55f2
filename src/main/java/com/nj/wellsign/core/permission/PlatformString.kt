/*
 * Maps each AppPermission to a display name and to the Android manifest permission strings to
 * request, choosing between them by the SDK level the caller passes. Both functions use an
 * exhaustive when over the sealed class. Adding a new AppPermission subtype therefore fails
 * compilation until both functions handle it.
 */
package com.nj.wellsign.core.permission

import android.Manifest
import android.os.Build

/**
 * 返回当前权限的「用户可读名称」
 *
 * 用于：
 * - PermissionGate 页面 UI 展示
 * - 弹窗提示文案
 * - 抽象权限类型（区别于平台真实权限名）
 *
 * 示例：
 * - AppPermission.Camera → "相机"
 * - AppPermission.MediaReadImages → "相册"
 */
fun AppPermission.permissionName(): String {
    return when(this){

        AppPermission.Camera -> "相机"

        AppPermission.Notifications -> "通知"

        AppPermission.MediaReadImages -> "相册"
        AppPermission.MediaReadVideo -> "视频"
        // Shares its display name with MediaReadImages.
        AppPermission.MediaReadLegacy -> "相册"
    }
}


/**
 * 返回对应平台的真实权限字符串
 *
 * @param sdkInt Android 系统版本号
 *
 * 用于：
 * - 系统 requestPermissions(...)
 *
 * ⚠️ 注意：
 * 必须保证此函数覆盖 AppPermission 所有分支
 */
fun AppPermission.platformStrings(sdkInt: Int): Array<String> {

    return when(this){

        // ===============================
        // Camera
        // ===============================
        AppPermission.Camera ->
            arrayOf(Manifest.permission.CAMERA)


        // ===============================
        // Notifications
        // ===============================
        AppPermission.Notifications ->
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {

                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                )

            } else {

                // Below API 33 there is no runtime notification permission to request, so callers
                // receive a zero-length array rather than null.
                emptyArray()
            }


        // ===============================
        // Media
        // ===============================
        AppPermission.MediaReadImages ->
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {

                // Example: sdkInt 33 yields READ_MEDIA_IMAGES, while sdkInt 32 falls to the
                // READ_EXTERNAL_STORAGE branch.
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES
                )

            } else {

                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }


        AppPermission.MediaReadVideo ->
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {

                arrayOf(
                    Manifest.permission.READ_MEDIA_VIDEO
                )

            } else {

                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }


        // Ignores sdkInt and yields READ_EXTERNAL_STORAGE at every level.
        AppPermission.MediaReadLegacy ->
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
    }
}
