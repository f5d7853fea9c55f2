package com.nj.wellsign.core.permission

import android.app.Activity
import android.content.Context

/**
 * 权限 API 抽象层
 *
 * 用于统一：
 * - 权限是否已授权
 * - 是否需要 Rationale
 * - 权限映射（平台差异处理）
 */
interface PermissionController {

    /**
     * 判断权限是否已授权
     */
    fun isGranted(
        context: Context,
        permission: AppPermission
    ): Boolean
    /**
     * 判断是否需要展示权限说明
     *
     * 参考 Android shouldShowRequestPermissionRationale
     */
    fun shouldShowRationale(
        activity: Activity,
        permission: AppPermission
    ): Boolean

    /**
     * 将抽象权限转换为平台原生权限
     *
     * Android示例：
     * MediaReadImages -> READ_EXTERNAL_STORAGE / READ_MEDIA_IMAGES
     */
    fun toPlatformPermissions(
        permission: AppPermission
    ): Array<String>
}
