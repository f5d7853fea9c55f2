package com.nj.wellsign.application

import android.content.Context
import android.os.StrictMode

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.nj.wellsign.model.UserInfo
import com.nj.wellsign.model.file.FolderInfo
import com.nj.wellsign.core.utils.LogoutUtil
import com.nj.wellsign.thirdparty.aliyun.AliyunInitializer
import com.nj.wellsign.thirdparty.parse.ParseInitializer
import com.nj.wellsign.thirdparty.rabbitmq.RabbitMQManager
import com.nj.wellsign.thirdparty.upush.UPushInitializer

import com.parse.ParseACL
import com.umeng.message.PushAgent

import dagger.hilt.android.HiltAndroidApp

import java.util.Stack

@HiltAndroidApp
class AppContext : Hilt_AppContext() {
    override val buildType: BuildType
        get() = BuildType.PRODUCTION

    override fun getSharedPreferencesFileName(): String {
        return "wellsign"
    }

    private val appStatusChangedRegistrar = AppStatusChangedRegistrar()
    private val networkStatusChangedRegistrar = NetworkStatusChangedRegistrar()

    override fun onCreate() {
        // Base setup runs before any SDK here uses this context.
        super.onCreate()
        UPushInitializer.preInit(this)
        AliyunInitializer.initAliyunRUM(this)
        ParseInitializer.init(this)

        val builder = StrictMode.VmPolicy.Builder()
        // Replaces the whole VM policy rather than adding to it. No penalty is set, so StrictMode
        // falls back to logging file URI exposure instead of failing.
        StrictMode.setVmPolicy(builder.detectFileUriExposure().build())
        RabbitMQManager.setReTry(0)

        LogoutUtil.init()

        networkStatusChangedRegistrar.registerNetworkStatusChangedListener()
        appStatusChangedRegistrar.registerAppStatusChangedListener()
    }

    init {
        instance = this
    }

    /** A file handed to the older version waits here (its path) until a signed-in screen imports it. */
    var isReady: Boolean = false
    var token: String? = ""

    /** Turns push messages back on for the user who signed in (the counterpart of [disablePush] at sign-out). */
    fun onLoginSuccess() {
        pushAgent?.enable(null)
    }

    /** The older version's application-wide state (it read these as statics of the Application). */
    companion object {
        /** This application; the older code reads it as `AppContext.instance` and `getInstance()`. */
        @JvmStatic
        lateinit var instance: AppContext

        @JvmStatic
        fun getAppContext(): Context = instance

        /** The signed-in user of the older screens (null when signed out). */
        @JvmField
        var userInfo: UserInfo? = null

        /** Address of the older version's HTTP interface (ApprovalApi). */
        @JvmField
        var baseUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/approval/"
        @JvmField
        var clientBaseUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/client/"
        @JvmField
        var imageBaseUrl: String = "https://" + AppConfig.DEF_DOWNLOAD_DOMAIN + "/"
        @JvmField
        var ossBucketUrl: String = "https://" + AppConfig.DEF_DOWNLOAD_DOMAIN + "/"
        @JvmField
        var headImgUrlPrefix: String = "https://" + AppConfig.DEF_DOWNLOAD_DOMAIN + "/"
        @JvmField
        var aboutUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/about?"
        @JvmField
        var shareUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/share?"
        @JvmField
        var shareTeamUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/team/invite?"
        @JvmField
        var teamUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/team/pay?"
        @JvmField
        var teamPriceUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/team/price?"
        @JvmField
        var personUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/person/pay?"
        @JvmField
        var productUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/product"
        @JvmField
        var orderManageUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/order/manage?"
        @JvmField
        var invoiceManageUrl: String = "https://" + AppConfig.BASE_DOMAIN + "/invoice/manage?"

        /** WeChat and feedback ids: placeholders, no key of a real service. */
        @JvmField
        var wxAppId: String = "YOUR_WECHAT_APP_ID"
        @JvmField
        var appId: String = "0"

        /** The SDK's licence inputs (the licence check itself stays in WellSign). */
        @JvmField
        var deviceSeed: String = ""
        @JvmField
        var publicKeyHex: String = ""

        @JvmField
        var defaultParseAcl: ParseACL? = null
        @JvmStatic
        var sessionId: String? = null

        @JvmField
        var pushAgent: PushAgent? = null
        @JvmField
        var umengToken: String? = null

        /** Directories: the app's root, the import directory of a guest, the cache of approval files. */
        @JvmField
        var rootDir: String = ""
        @JvmField
        var defaultDir: String = ""
        @JvmField
        var cacheDir: String = ""
        @JvmField
        var storageDirName: String = "WellSign"

        @JvmField
        var versionName: String = ""
        /** 1 the production server, 2 the test server. */
        @JvmField
        var envCode: Int = 1
        @JvmField
        var environment: Int = 1
        @JvmField
        var serverType: Int = 1
        @JvmField
        var serverEnv: Int = 0
        @JvmField
        var unusedCounter: Int = 0
        @JvmField
        var screenWidth: Int = 0
        @JvmField
        var screenHeight: Int = 0
        @JvmField
        var isLowEndDevice: Boolean = false
        @JvmField
        var isDebugMode: Boolean = false
        @JvmField
        var useWideTabs: Boolean = false
        @JvmField
        var fileListTabIndex: Int = 0
        @JvmField
        var currentTabPosition: Int = 0

        /** Flags the older screens raise for each other (refresh a list, a prompt already shown ...). */
        @JvmField var flagN = false
        @JvmField var flagT = false
        @JvmField var flagU = false
        @JvmField var flagV = false
        @JvmField var uploadFailed = false
        @JvmField var teamListChanged = false
        @JvmField var teamsChanged = false
        @JvmField var needRefreshTeams = false
        @JvmField var contactsChanged = false
        @JvmField var contactListChanged = false
        @JvmField var friendListChanged = false
        @JvmField var contactDeleted = false
        @JvmField var needRefreshRemainTimes = false
        @JvmField var needRefreshImport = false
        @JvmField var needUploadTip = true
        @JvmField var receiveTabSelected = false
        @JvmField var officeImporting = false
        @JvmField var importStarted = false
        @JvmField var lastImportWarned = false
        @JvmField var lastImportPrompted = false
        @JvmField var lastFreeImportNotified = false
        @JvmField var lastFreeImportUsed = false
        @JvmField var importLimitReminded = false

        /** Files marked new (a red dot) until the user opens them. */
        private val redDotKeys = HashSet<String>()

        @JvmStatic
        fun addRedDotKey(key: String?) {
            if (key != null) redDotKeys.add(key)
        }

        @JvmStatic
        fun removeRedDotKey(key: String?) {
            redDotKeys.remove(key)
        }

        @JvmStatic
        fun containsRedDotKey(key: String?): Boolean = redDotKeys.contains(key)

        /** The folders the import list has opened, innermost last; the backup is the move dialog's own path. */
        @JvmField
        val folderStack = Stack<FolderInfo>()
        @JvmField
        val folderStackBackup = Stack<FolderInfo>()

        @JvmStatic
        fun pushFolder(folderId: String?, folderName: String?) {
            folderStack.push(FolderInfo(folderId, folderName))
        }

        @JvmStatic
        fun popFolder(): FolderInfo? = if (folderStack.isEmpty()) null else folderStack.pop()

        @JvmStatic
        fun getCurrentFolder(): FolderInfo? = if (folderStack.isEmpty()) null else folderStack.peek()

        @JvmStatic
        fun getFolderCount(): Int = folderStack.size

        @JvmStatic
        fun clearFolders() {
            folderStack.clear()
            folderStackBackup.clear()
        }

        /** Stops push messages for the signed-out user. */
        @JvmStatic
        fun disablePush() {
            pushAgent?.disable(null)
        }

        /** The framework's own foreground state (AppHelper follows every activity's start and stop). */
        @JvmStatic
        fun isAppInForeground(context: Context): Boolean = AppHelper.isAppForeground()

        /** DeviceInfoManager read it at start (BaseApp). */
        @JvmStatic
        fun getVersionCode(context: Context): Int = DeviceInfoManager.appVersionCode
    }
}
