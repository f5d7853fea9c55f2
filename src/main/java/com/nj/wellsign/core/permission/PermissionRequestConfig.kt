package com.nj.wellsign.core.permission

/**
 * ✅ 权限申请配置模型
 *
 * 用于统一定义一个权限在 UI 层展示文案与行为策略，
 * 支撑两种场景：
 *
 * 1) 主动触发权限申请：展示权限说明（Rationale）
 * 2) 权限被永久拒绝（PermanentDenied）：展示“去系统设置开启权限”的引导
 *
 * 该模型的目标是：
 * - UI 文案集中管理，避免散落在业务页面
 * - UI 可根据策略自动触发系统权限申请或引导到设置页
 */
data class PermissionRequestConfig(
    /**
     * 权限申请前的说明标题
     * - 用于对话框标题或引导页顶部标题
     * - 描述权限用于什么业务（例如：“相机权限使用说明”）
     */
    val rationaleTitle: String,

    /**
     * 权限申请前的说明文案
     * - 用于解释权限用途，通常回答：
     *   “为什么需要这个权限？”、“不开启会影响什么？”
     */
    val rationaleText: String,

    /**
     * 权限被永久拒绝时的标题
     * - 用于“去系统设置”对话框标题或引导页顶部标题
     */
    val permanentDeniedTitle: String,

    /**
     * 权限被永久拒绝时的说明文案
     * - 通常提示：权限已被禁止，需要到系统设置中手动开启
     * - 并说明不开启可能影响功能
     */
    val permanentDeniedText: String,

    /**
     * 进入页面时是否自动触发系统权限申请
     *
     * - true：页面展示后立即调用系统权限弹窗
     * - false：用户必须手动点击后才申请权限
     */
    val autoLaunchOnEnter: Boolean = false,

    /**
     * 当权限被永久拒绝时，是否引导跳转系统设置页
     *
     * - true：命中 PermanentDenied 时，引导到系统设置
     * - false：不引导到系统设置
     */
    val showSettingsOnPermanentDenied: Boolean = true
)
