package com.nj.wellsign.core.permission

/**
 * 权限状态（统一抽象）
 *
 * 用于屏蔽系统权限细节，
 * 提供统一的权限状态结果。
 */
enum class PermissionStatus {
    /**
     * 未知状态
     *
     * 常见场景：
     * - 首次检查权限
     * - 权限尚未初始化
     *
     * 处理建议：
     * - 触发一次权限检查
     * - 不建议直接用于业务判断
     */
    Unknown,

    /**
     * 已授权（允许使用）
     *
     * 用户已经允许该权限。
     *
     * 处理建议：
     * - 可以直接调用相关功能
     * - 不需要弹窗
     */
    Granted,

    /**
     * 拒绝（可再次请求）
     *
     * 用户**拒绝了权限**，但系统**仍允许再次弹窗**。
     *
     * Android 场景：
     * - 第一次拒绝权限
     * - shouldShowRequestPermissionRationale()=true
     *
     * 推荐流程：
     * 1 显示 PermissionGate
     * 2 说明为什么需要权限
     * 3 提供“继续授权”按钮
     *
     * 特点：
     * ✔ 可以再次弹系统权限
     * ✘ 不建议连续弹太多次（用户会反感）
     */
    Denied,

    /**
     * 永久拒绝（系统不再弹窗）
     *
     * 系统已经限制权限，不能再次弹系统权限。
     *
     * Android 场景：
     * - 用户点击 “Don’t ask again”
     * - shouldShowRequestPermissionRationale()=false
     *
     * 处理建议：
     * 必须引导用户进入系统设置
     *
     * UI 流程：
     * PermissionGate
     * → “前往授权”
     * → 打开系统设置
     */
    PermanentDenied
}
