package com.nj.wellsign.core.manager

import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.utils.StringUtils

/**
 * 应用外部存储目录的统一管理中心。
 *
 * 所有与外部存储路径相关的逻辑集中在此处，避免散落在各个 ViewModel / Repository 中。
 *
 * 目录结构：
 * <pre>
 * <应用外部文件目录>/wellsign/ (外部存储未挂载且可移除时为 <应用内部文件目录>/wellsign/)
 * ├── .nomedia
 * ├── default/
 * │   ├── addsigndata/      // 签名图片数据
 * │   └── sealdata/         // 印章图片数据
 * ├── image/                // 通用图片
 * ├── cache/                // 缓存
 * ├── Documents/
 * │   └── flowSignData/     // 流转签署文件数据
 * └── <userId>/             // 用户隔离子目录
 *     ├── addsealdata/
 *     │   └── temp/         // 临时印章文件
 *     ├── compress/         // 压缩文件目录
 *     ├── origin/           // 原始文件
 *     ├── images/           // 图片文件
 *     ├── fileList/         // 文件列表缓存
 *     └── raReport/         // RA 报告缓存
 * </pre>
 *
 * 使用方式：
 * ```
 * AppDirectoryManager.ensureAppBootstrapDirs()    // 创建静态目录
 * val path = AppDirectoryManager.userCompressionDir  // 获取当前用户的压缩目录（不存在则自动创建）
 * ```
 */
object AppDirectoryManager {

    /** 缓存的根目录路径，首次调用 [ensureRootDir] 时赋值，避免重复拼接。 */
    private var _rootDir: String? = null

    /** 应用根目录的目录名，对应完整路径为 `<基础目录>/wellsign`。 */
    private const val APP_ROOT_DIR_NAME = "wellsign"

    // ---------- 公开属性 ----------

    /**
     * 获取或创建应用根目录路径（`<基础目录>/wellsign`）。
     *
     * 首次调用时缓存到 [_rootDir]，之后直接返回缓存值。基础目录见 [buildExternalBaseDir]。
     */
    val rootDir: String
        @JvmName("rootDirValue")
        get() = _rootDir ?: ensureRootDir()

    /** 当前用户压缩包目录，不存在时自动创建。 */
    val userCompressionDir: String @JvmName("userCompressionDirValue") get() = ensureUserScopedSubDir("compress")

    /** 当前用户原始文件目录，不存在时自动创建。 */
    val userOriginalFilesDir: String @JvmName("userOriginalFilesDirValue") get() = ensureUserScopedSubDir("origin")

    /** 当前用户图片缓存目录，不存在时自动创建。 */
    val userImageFilesDir: String get() = ensureUserScopedSubDir("images")

    /** 当前用户文件列表缓存目录，不存在时自动创建。 */
    val userFileListDir: String @JvmName("userFileListDirValue") get() = ensureUserScopedSubDir("fileList")

    /** 当前用户 RA 报告缓存目录，不存在时自动创建。 */
    val userRaReportDir: String @JvmName("userRaReportDirValue") get() = ensureUserScopedSubDir("raReport")

    /** 当前用户印章相关目录，不存在时自动创建。 */
    val userSealDir: String @JvmName("userSealDirValue") get() = ensureUserScopedSubDir("addsealdata/temp")

    // ---------- 静态目录初始化 ----------

    /**
     * 一次性创建所有静态目录。
     *
     * 包括：根目录下的 `.nomedia` 文件，以及 `default`、`default/addsigndata`、`default/sealdata`、
     * `cache`、`Documents/flowSignData`、`image` 目录。
     * 此方法为同步操作。
     */
    fun ensureAppBootstrapDirs() {
        // 隐藏 .nomedia 文件，阻止系统媒体扫描器扫描此目录
        FileUtils.createOrExistsFile("$rootDir/.nomedia")
        listOf(
            "$rootDir/default",
            // 签名数据存储
            "$rootDir/default/addsigndata",
            "$rootDir/default/sealdata",
            // 缓存目录
            "$rootDir/cache",
            // 流转签署文件
            "${rootDir}/Documents/flowSignData/",
            // 通用图片
            "$rootDir/image",
        ).forEach(FileUtils::createOrExistsDir)
    }

    // ---------- 内部辅助 ----------

    /**
     * 构建并创建应用根目录 `<基础目录>/wellsign`，并缓存到 [_rootDir]。
     */
    fun ensureRootDir(): String {
        // The path is cached before createOrExistsDir runs, so later rootDir reads reuse it instead of
        // rebuilding it.
        return "${buildExternalBaseDir()}/$APP_ROOT_DIR_NAME".also {
            _rootDir = it
            FileUtils.createOrExistsDir(it)
        }
    }

    /**
     * 确定根目录所在的基础目录。
     *
     * 外部存储未挂载且可移除时：应用内部文件目录。
     * 否则：应用私有外部文件目录，取不到时使用外部存储根目录。
     */
    private fun buildExternalBaseDir(): String {
        // The app's internal files directory is used only when external storage is not mounted and is removable;
        // otherwise the app-specific external directory comes first.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() &&
            Environment.isExternalStorageRemovable()
        ) {
            return AppHelper.application.filesDir.path
        }
        // getExternalFilesDir can return null, and then the storage root is used instead.
        return AppHelper.application.getExternalFilesDir(null)?.path
            ?: Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * 在根目录下创建用户隔离子目录。
     *
     * 路径格式：`<rootDir>/<userId>/<subDirPath>`。
     *
     * @param subDirPath 相对于用户子目录的路径，支持多级嵌套如 `"addsealdata/temp"`
     * @return 创建后的完整绝对路径
     */
    private fun ensureUserScopedSubDir(subDirPath: String): String {
        // The user id is looked up on every access, so after a user change the same getter gives
        // that user's path, for example <rootDir>/42/compress for user 42.
        val userScopedDir = "$rootDir/${resolveCurrentUserId()}/$subDirPath"
        FileUtils.createOrExistsDir(userScopedDir)
        return userScopedDir
    }

    /**
     * 解析当前用户 ID，用于构建用户隔离目录。
     *
     * 有用户信息时返回 [UserInfoManager] 管理的当前用户 ID，
     * 否则返回进程内固定的 10 位随机字符串。
     *
     * @return 用户 ID 或随机标识
     */
    private fun resolveCurrentUserId(): String {
        return UserInfoManager.getUserInfo()?.userId ?: fallbackUserId
    }

    private val fallbackUserId: String by lazy { StringUtils.random(10) }

    /** 清空当前用户的压缩目录。 */
    fun clearUserCompressionDir() {
        // Resolving userCompressionDir also passes the path through createOrExistsDir before deleteAllInDir runs on it.
        FileUtils.deleteAllInDir(userCompressionDir)
    }

    /** The getter forms that Kotlin callers also use. */
    fun getRootDir(): String = rootDir
    fun getUserCompressionDir(): String = userCompressionDir
    fun getUserOriginalFilesDir(): String = userOriginalFilesDir
    fun getUserFileListDir(): String = userFileListDir
    fun getUserRaReportDir(): String = userRaReportDir
    fun getUserSealDir(): String = userSealDir
}
