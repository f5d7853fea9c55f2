/*
 * Defines the permission flow that BasePermissionActivity implements.
 */
package com.jallavio.framework.base

import androidx.activity.result.ActivityResultLauncher
import com.jallavio.framework.model.Permission

interface IPermissionService {
    /**
     * 解释为什么需要使用权限
     */
    fun explainAccessToMoreSensitiveInformation(permission: Permission)

    /**
     * 获取权限的解释
     */
    fun getExplanationForSensitiveInformation(permission: Permission): String?

    /**
     * 前往授权
     */
    fun grantingPermissions()

    /**
     * 注册权限请求启动器
     */
    fun registerPermissionLauncher(): ActivityResultLauncher<String>

    fun showRequestPermissionRationaleDialog(permission: Permission)
    /**
     * The granted callback comes last so callers can pass it as a trailing lambda and leave out
     * the denied one.
     */
    fun withPermission(
        permission: Permission,
        onPermissionDenied: (() -> Unit)? = null,
        onPermissionGranted: () -> Unit
    )
}
