/*
 * Builds preset PermissionRequestConfig values by pairing a rationale title and text with a
 * permanently-denied title and text, both read from two private constant holders below. Three of
 * these presets (camera, storage, notifications) are passed to AppPermission constructors. Camera
 * alone sets autoLaunchOnEnter to true. The other presets keep the defaults: no automatic prompt
 * on entry, plus a redirect to settings after a permanent denial. Because the copy lives in
 * compile-time constants, editing one string changes every preset that reads it.
 */
package com.nj.wellsign.core.permission

/**
 * ✅ 默认权限说明文案配置
 *
 * 为 UI 提供统一、可控的权限解释来源，用于：
 *
 * 1) 自定义权限引导页面 UI
 * 2) 权限被永久拒绝时的说明与去系统设置引导
 * 3) 不同模块/业务复用统一文案，避免散落硬编码
 *
 * 使用建议：
 * - 业务层可直接使用 preset
 * - UI 层根据场景自动选择：
 *   - shouldShowRationale == true → rationaleTitle / rationaleText
 *   - PermanentDenied → permanentDeniedTitle / permanentDeniedText
 */
object PermissionRequestDefault {





    /**
     * 相机权限说明配置
     *
     * 场景：
     * - 扫码 / 实名认证 / 拍摄 / 上传等
     * - 适用于需要 Camera 访问的功能页面
     *
     * 说明：
     * - rationale：解释为什么需要相机权限
     * - permanentDenied：权限被永久拒绝后的提示
     * - autoLaunchOnEnter = true：进入页面立即触发授权
     * - showSettingsOnPermanentDenied = true：拒绝后引导跳转系统设置
     */
    val cameraConfig = PermissionRequestConfig(
        rationaleTitle = Rationale.CAMERA_TITLE,
        rationaleText = Rationale.CAMERA_TEXT,
        permanentDeniedTitle = PermanentDenied.CAMERA_TITLE,
        permanentDeniedText = PermanentDenied.CAMERA_TEXT,
        autoLaunchOnEnter = true,
    )

    /**
     * 媒体存储读取权限说明配置
     *
     * 场景：
     * - 文件导入 / 签字 / 发送 / 下载等
     * - 适用于需要读取相册/媒体文件的功能页面
     *
     * 说明：
     * - rationale：解释用途与不授权的影响
     * - permanentDenied：引导用户到系统设置手动开启
     * - autoLaunchOnEnter = false：进入页面不自动弹系统权限
     * - showSettingsOnPermanentDenied = true：拒绝后引导到设置页
     */

    val storageConfig = PermissionRequestConfig(
        rationaleTitle = Rationale.STORAGE_TITLE,
        rationaleText = Rationale.STORAGE_TEXT,
        permanentDeniedTitle = PermanentDenied.STORAGE_TITLE,
        permanentDeniedText = PermanentDenied.STORAGE_TEXT,
    )

    /**
     * Takes both defaults: no system prompt on entry, and a settings redirect once the permission
     * is permanently denied.
     */
    val phoneStateConfig = PermissionRequestConfig(
        rationaleTitle = Rationale.PHONE_STATE_TITLE,
        rationaleText = Rationale.PHONE_STATE_TEXT,
        permanentDeniedTitle = PermanentDenied.PHONE_STATE_TITLE,
        permanentDeniedText = PermanentDenied.PHONE_STATE_TEXT,
    )

    /**
     * Same behavior as the phone-state preset; only the four strings differ.
     */
    val contactsConfig = PermissionRequestConfig(
        rationaleTitle = Rationale.CONTACTS_TITLE,
        rationaleText = Rationale.CONTACTS_TEXT,
        permanentDeniedTitle = PermanentDenied.CONTACTS_TITLE,
        permanentDeniedText = PermanentDenied.CONTACTS_TEXT,
    )

    /**
     * Used by the Notifications entry. It leaves autoLaunchOnEnter false, so the system prompt
     * waits for a user action on the gate.
     */
    val notificationsConfig = PermissionRequestConfig(
        rationaleTitle = Rationale.NOTIFICATIONS_TITLE,
        rationaleText = Rationale.NOTIFICATIONS_TEXT,
        permanentDeniedTitle = PermanentDenied.NOTIFICATIONS_TITLE,
        permanentDeniedText = PermanentDenied.NOTIFICATIONS_TEXT,
    )



}


/* -------------------------------------------------------------------------
 * 常量定义（文案集中管理，便于统一修改）
 * -------------------------------------------------------------------------
 */

private object  Rationale {
    const val CAMERA_TITLE = "相机权限使用说明"
    /**
     * Joined at compile time. The + inserts no separator, so the two literals run straight into
     * one displayed sentence.
     */
    const val CAMERA_TEXT = "好签需要申请相机权限，以便您可以正常使用" +
            "扫码，实名认证，拍摄和上传照片等服务"

    const val STORAGE_TITLE = "存储权限使用说明"
    /**
     * Joined the same way as the camera text, with no space or punctuation added at the join.
     */
    const val STORAGE_TEXT = "好签需要访问您的存储权限，以便您可以正常使用" +
            "文件导入、签字、发送、下载、实名认证等服务"


    /**
     * Each TITLE/TEXT pair feeds exactly one preset's rationale fields. The object is private, so
     * these constants are reachable only from this file.
     */
    const val PHONE_STATE_TITLE = "设备信息权限使用说明"
    const val PHONE_STATE_TEXT = "为了信息推送和账号安全，好签会申请系统设备权限收集设备信息、日志信息等"


    const val CONTACTS_TITLE = "联系人权限使用说明"
    const val CONTACTS_TEXT = "好签需要申请通讯录权限，用以匹配或添加联系人（未经您同意，我们不会从第三方获取、共享或对外提供您的信息）"


    const val NOTIFICATIONS_TITLE = "通知权限使用说明"
    const val NOTIFICATIONS_TEXT = "好签需要申请通知权限，以便您可以及时收到签署提醒、文件进度等消息"


}

/**
 * Supplies the permanentDeniedTitle and permanentDeniedText of each preset. Every text points the
 * user to system settings, which matches showSettingsOnPermanentDenied defaulting to true.
 */
private object  PermanentDenied {
    const val CAMERA_TITLE = "相机权限已永久拒绝"
    const val CAMERA_TEXT = "你已禁止授予应用相机权限，可能会造成功能不可用，如需使用请到设置里授予权限"

    const val STORAGE_TITLE = "存储权限已永久拒绝"
    const val STORAGE_TEXT = "你已禁止授予应用存储权限，可能会造成功能不可用，如需使用请到设置里授予权限"


    const val PHONE_STATE_TITLE = "设备信息权限已永久拒绝"
    const val PHONE_STATE_TEXT = "你已禁止授予应用设备信息权限，可能会造成功能不可用，如需使用请到设置里授予权限"


    const val CONTACTS_TITLE = "联系人权限已永久拒绝"
    const val CONTACTS_TEXT = "你已禁止授予应用联系人权限，可能会造成功能不可用，如需使用请到设置里授予权限"


    const val NOTIFICATIONS_TITLE = "通知权限已永久拒绝"
    const val NOTIFICATIONS_TEXT = "你已禁止授予应用通知权限，可能会造成功能不可用，如需使用请到设置里授予权限"
}
