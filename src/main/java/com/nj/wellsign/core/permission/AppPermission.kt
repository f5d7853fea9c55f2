package com.nj.wellsign.core.permission

/**
 * Sealed, so the when blocks in permissionName and platformStrings need no else branch, and a new
 * subclass must be added to both.
 */
sealed class AppPermission(
    val config: PermissionRequestConfig
) {


    /**
     * 相机权限（Camera）
     *
     * 常见功能：扫码、认证、拍摄、上传
     */
    data object Camera : AppPermission(PermissionRequestDefault.cameraConfig)

    /**
     * 相册权限（Media / Gallery Read）
     *
     * Android 13+（API 33+）使用细粒度权限：
     *
     * - 读取图片：READ_MEDIA_IMAGES
     * - 读取视频：READ_MEDIA_VIDEO
     *
     * 区分：
     * @see MediaReadImages  图片读取
     * @see MediaReadVideo   视频读取
     * @see MediaReadLegacy  统一读取（READ_EXTERNAL_STORAGE）
     */
    data object MediaReadImages : AppPermission(PermissionRequestDefault.storageConfig)
    /**
     * All three media objects share the storage texts.
     */
    data object MediaReadVideo : AppPermission(PermissionRequestDefault.storageConfig)
    data object MediaReadLegacy : AppPermission(PermissionRequestDefault.storageConfig)
    /**
     * Notifications（通知权限）
     *
     * Android 13+（API 33+）推送通知必须手动申请
     */
    data object Notifications : AppPermission(PermissionRequestDefault.notificationsConfig)
}
