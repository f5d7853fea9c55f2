/*
 * Collects device, screen and app facts in one process-wide singleton. init must run first with
 * the Application: it stores the context that every other method reads, copies the Build fields,
 * and fills screen metrics, product type and app version once. Telephony, Android ID and Wi-Fi
 * values are filled lazily instead: each getter returns its cached field when non-empty, otherwise
 * queries the system and caches what it finds. The three Wi-Fi getters run the same lookup, so
 * calling any one of them also fills the hardware MAC, BSSID and SSID fields that the other two
 * return.
 */
package com.jallavio.framework.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jallavio.framework.ktx.d
import com.jallavio.framework.ktx.e
import java.io.FileInputStream
import java.net.NetworkInterface
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Fields are written without synchronization, and every lazy getter treats an empty string as not
 * yet read, so a value the system reports as empty is queried again on each call.
 */
object DeviceInfoManager {
    /**
     * Set only by init; because it is lateinit, any getter that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Application
    private var mScreenHeightPx = 0
    private var mScreenWidthPx = 0
    private var mIsBiggerScreen = false
    private var mScreenHeightDp = 0
    private var mScreenWidthDp = 0

    // 状态栏高度
    private var mStatusBarHeight = 0

    // 密度
    private var mDensity = 0f

    // 密度dpi
    private var mDensityDpi = 0

    /**
     * Empty means not cached yet; cached telephony and Android ID values are stored lowercased
     * with Locale.ROOT.
     */
    private var mImei: String = ""
    private var mImsi: String = ""
    private var mAndroidId: String = ""

    /**
     * Hardware MAC of wlan0, either the trimmed sysfs text or colon-joined upper-case hex pairs
     * built from the interface bytes.
     */
    private var mMac: String = ""

    // WIFI MAC
    private var mWifiMacAddress: String = ""

    /**
     * Holds the SSID exactly as the connection info returns it, without lowercasing.
     */
    private var mWifiSSID: String = ""

    // 手机型号 eg.: 'MI 10 Pro', 'HUAWEI Mate 40 Pro', 'OPPO FindX Pro', 'vivo X50 Pro'
    private var mPhoneModel: String = ""

    // 商标、品牌 eg: 'HUAWEI', 'Honor', 'Xiaomi', 'OPPO', 'VIVO'
    private var mPhoneBrand: String = ""

    // 小米 + 红米 = Xiaomi, 荣耀 + 华为 = HUAWEI
    private var mPhoneManufacturer: String = ""

    // 设备型号 eg: 'cepheus', 'cetus'
    private var mPhoneDevice: String = ""
    /**
     * 获取App的应用版本名称
     */
    var appVersionName: String = ""
        get() = field
        private set
    /**
     * 获取App的应用版本号
     */
    var appVersionCode: Int = 0
        get() = field
        private set

    // 产品型号，由手机型号去掉特殊字符得到
    var productType: String? = null
        get() = field
        /**
         * Derived from the model by genProductType during init; null until init has run.
         */
        private set

    /**
     * 设备高(PX)，例：1920
     */
    fun getScreenHeightPx(): Int {
        return mScreenHeightPx
    }

    /**
     * 设备宽(PX)，例：1080
     */
    fun getScreenWidthPx(): Int {
        return mScreenWidthPx
    }

    /**
     * 是否大屏机
     */
    fun isBiggerScreen(): Boolean {
        return mIsBiggerScreen
    }

    /**
     * 设备高(DP)，例：760
     */
    fun getScreenHeightDp(): Int {
        return mScreenHeightDp
    }

    /**
     * 设备宽(DP)，例：360
     */
    fun getScreenWidthDp(): Int {
        return mScreenWidthDp
    }

    /**
     * 状态栏高度
     */
    fun getStatusBarHeight(): Int {
        return mStatusBarHeight
    }

    /**
     * 手机密度 dp
     */
    fun getDensity(): Float {
        return mDensity
    }

    /**
     * 手机密度dpi
     */
    fun getDensityDpi(): Int {
        return mDensityDpi
    }

    fun getPhoneModel(): String {
        return mPhoneModel
    }

    fun getPhoneBrand(): String {
        return mPhoneBrand
    }

    fun getPhoneManufacturer(): String {
        return mPhoneManufacturer
    }

    fun getPhoneDevice(): String {
        return mPhoneDevice
    }

    /**
     * 初始化手机信息
     *
     * @param context application
     */
    fun init(context: Application) {
        // Must be stored before the helpers below, since each of them reads mContext.
        mContext = context

        mPhoneModel = Build.MODEL
        mPhoneBrand = Build.BRAND
        mPhoneManufacturer = Build.MANUFACTURER
        mPhoneDevice = Build.DEVICE

        // mPhoneModel has to be set before this call, because initScreenInfo also computes
        // productType from it.
        initScreenInfo()
        initAppVersionName()
        initAppVersionCode()
    }

    /**
     * 获取设备IMEI号
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String? {
        // A cache hit returns before the permission check runs.
        if (mImei.isNotEmpty()) {
            return mImei
        }

        // check permission
        val permission = "android.permission.READ_PHONE_STATE"
        // Checks the grant for this package; on denial null is returned and nothing is cached, so
        // a permission granted later is picked up on the next call.
        val res = mContext.packageManager.checkPermission(permission, mContext.packageName)
        if (res != PackageManager.PERMISSION_GRANTED) {
            // 没有获取到电话权限，直接返回null
            return null
        }

        try {
            d("init device imei and imsi")
            val phoneManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // IMEI and IMSI are read in one pass, so a later getImsi can answer from the cache
            // without querying again.
            val imei = phoneManager.imei
            if (imei.isNotEmpty()) {
                mImei = imei.lowercase(Locale.ROOT)
            }
            val imsi = phoneManager.subscriberId
            if (!imsi.isNullOrEmpty()) {
                mImsi = imsi.lowercase(Locale.ROOT)
            }
            // Returns the cached field, which can still be empty if no IMEI was reported; an
            // exception from the telephony calls, such as a SecurityException, yields null
            // instead.
            return mImei
        } catch (ex: Exception) {
            e("initImei exception, msg=${ex.message}")
            return null
        }
    }

    /**
     * 设备IMSI号
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImsi(): String? {
        // Same permission gate and the same combined read as getImei; only the returned field
        // differs.
        if (mImsi.isNotEmpty()) {
            return mImsi
        }

        // check permission
        val permission = "android.permission.READ_PHONE_STATE"
        val res = mContext.packageManager.checkPermission(permission, mContext.packageName)
        if (res != PackageManager.PERMISSION_GRANTED) {
            // 没有获取到电话权限，直接返回null
            return null
        }

        try {
            d("init device imei and imsi")
            val phoneManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei = phoneManager.imei
            if (!imei.isNullOrEmpty()) {
                mImei = imei.lowercase(Locale.ROOT)
            }
            val imsi = phoneManager.subscriberId
            if (!imsi.isNullOrEmpty()) {
                mImsi = imsi.lowercase(Locale.ROOT)
            }
            return mImsi
        } catch (ex: Exception) {
            e("initImei exception, msg=${ex.message}")
            return null
        }
    }

    /**
     * 设备AndroidID
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        if (mAndroidId.isNotEmpty()) {
            return mAndroidId
        }

        d("init device androidId")

        // A null or empty ANDROID_ID leaves the cache empty, so this method returns an empty
        // string rather than null.
        val aid = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        if (!aid.isNullOrEmpty()) {
            mAndroidId = aid.lowercase(Locale.ROOT)
        }

        return mAndroidId
    }

    @SuppressLint("HardwareIds")
    private fun initMacAddress(vm: WifiManager) {
        try {
            // Only the first path is read; an empty result, whether from a read error or an empty
            // file, falls through to the network interface scan.
            val paths = arrayOf("/sys/class/net/wlan0/address", "/sys/devices/virtual/net/wlan0/address")
            mMac = readFile(paths[0])
            if (mMac.isNotEmpty()) {
                return
            }
            // With a null enumeration mMac simply stays empty.
            val all = NetworkInterface.getNetworkInterfaces()
            if (all != null) {
                while (all.hasMoreElements()) {
                    val nif = all.nextElement()
                    // Uses the first interface named wlan0 that has a non-empty hardware address
                    // and stops there.
                    if ("wlan0" == nif.name) {
                        val macBytes = nif.hardwareAddress
                        if (macBytes != null && macBytes.isNotEmpty()) {
                            mMac = macByte2String(macBytes)
                            return
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors are logged and swallowed, so callers see mMac as it was left when the failure
            // happened.
            e("read mac failure: ${ex.message}")
        }
    }

    private fun macByte2String(macBytes: ByteArray): String {
        // Writes two upper-case hex digits and a colon per byte, then drops the final colon; e.g.
        // bytes 0x0A, 0xFF give "0A:FF". %X formats a negative Byte by its unsigned value, so -1
        // prints as FF. An empty array yields "".
        val buf = StringBuffer()
        for (i in macBytes.indices) {
            val b = macBytes[i]
            buf.append(String.format("%02X:", b))
        }
        if (buf.isNotEmpty()) {
            buf.deleteCharAt(buf.length - 1)
        }
        return buf.toString()
    }

    private fun readFile(filePath: String): String {
        var ret = ""
        var instream: FileInputStream? = null
        try {
            instream = FileInputStream(filePath)
            // The buffer is sized from available(), so one read takes what the stream reports as
            // ready; a count of 0 or -1 leaves the result "", and trim removes the trailing
            // newline sysfs files end with.
            val buffer = ByteArray(instream.available())
            val count = instream.read(buffer)
            if (count > 0) {
                ret = String(buffer, 0, count).trim()
            }
        } catch (ex: Exception) {
            e("read file exception: ${ex.message}")
        } finally {
            // Runs whether or not the read succeeded; a failed close is only logged and does not
            // change the result.
            try {
                instream?.close()
            } catch (ex: Exception) {
                e("close FileInputStream failure")
            }
        }
        return ret
    }

    /**
     * 获取MAC地址
     */
    fun getMac(): String? {
        if (mMac.isNotEmpty()) {
            return mMac
        }

        try {
            d("init device mac, wifiMac and ssid")
            val wifiMan = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            initMacAddress(wifiMan)
            // mWifiMacAddress receives the BSSID of the current connection, which belongs to the
            // access point rather than this device.
            val bssid = wifiMan.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wifiMan.connectionInfo.bssid
            }
            val ssid = wifiMan.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                mWifiSSID = wifiMan.connectionInfo.ssid
            }
            // Returns mMac even when it stayed empty; only an exception yields null.
            return mMac
        } catch (ex: Exception) {
            e("init mac failure: ${ex.message}")
            return null
        }
    }

    /**
     * 获取WIFI的Mac地址
     */
    fun getWifiMacAddress(): String? {
        // The cache check is on the BSSID field, so while it stays empty, for example with no
        // Wi-Fi connection, every call repeats the whole lookup, including initMacAddress.
        if (mWifiMacAddress.isNotEmpty()) {
            return mWifiMacAddress
        }

        try {
            d("init device mac, wifiMac and ssid")
            val wifiMan = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            initMacAddress(wifiMan)
            val bssid = wifiMan.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wifiMan.connectionInfo.bssid
            }
            val ssid = wifiMan.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                mWifiSSID = wifiMan.connectionInfo.ssid
            }
            return mWifiMacAddress
        } catch (ex: Exception) {
            e("init wifiMac failure: ${ex.message}")
            return null
        }
    }

    /**
     * 获取WIFI的SSID，例：ChinaNet
     */
    fun getWifiSSID(): String? {
        if (mWifiSSID.isNotEmpty()) {
            return mWifiSSID
        }

        try {
            d("init device mac, wifiMac and ssid")
            val wifiMan = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            initMacAddress(wifiMan)
            // SSID is read before BSSID here, unlike the other two getters; the cached fields end
            // up the same.
            val ssid = wifiMan.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                mWifiSSID = wifiMan.connectionInfo.ssid
            }
            val bssid = wifiMan.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wifiMan.connectionInfo.bssid
            }
            return mWifiSSID
        } catch (ex: Exception) {
            e("init wifiSSID failure: ${ex.message}")
            return null
        }
    }

    private fun genProductType(): String {
        // Removes colons, braces, spaces, square brackets and both quote characters; e.g. 'MI 10
        // Pro' becomes 'MI10Pro'.
        return mPhoneModel.replace(Regex("[:{} \\[\\]\"']*"), "")
    }
    /**
     * 初始化设备宽高、密度与状态栏高度
     */
    private fun initScreenInfo() {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Taking max and min makes height the long side whatever the orientation at init; e.g.
        // 1080x2340 gives height 2340, width 1080 and a ratio of 2.17 > 1.78, so mIsBiggerScreen
        // is true, while 1920x1080 is exactly 16:9 and counts as not bigger.
        mScreenHeightPx = dm.heightPixels.coerceAtLeast(dm.widthPixels)
        mScreenWidthPx = dm.heightPixels.coerceAtMost(dm.widthPixels)
        mIsBiggerScreen = mScreenHeightPx * 1.0 / mScreenWidthPx > 16.0 / 9
        // 手机密度dpi
        mDensityDpi = dm.densityDpi
        // 手机密度
        mDensity = dm.density
        // Dp sizes are truncated toward zero; e.g. 2340 px at density 3.0 is 780 dp and 1080 px is
        // 360 dp.
        mScreenHeightDp = (mScreenHeightPx / mDensity).toInt()
        mScreenWidthDp = (mScreenWidthPx / mDensity).toInt()

        // 状态栏高度
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        mStatusBarHeight = mContext.resources.getDimensionPixelSize(resourceId);
        productType = genProductType()
    }

    /**
     * 初始化App应用版本号
     */
    private fun initAppVersionCode() {
        try {
            val packageManager = mContext.packageManager
            // Falls back to a fixed package name when the context reports none; on any exception
            // the trace is printed and appVersionCode keeps its default 0.
            var packageName = mContext.packageName
            if (packageName == null) {
                packageName = "com.jallavio.framework"
            }
            packageManager.getPackageInfo(packageName, 0).versionCode

            appVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 初始化App应用的版本名称
     */
    private fun initAppVersionName() {
        try {
            val packageManager = mContext.packageManager
            var packageName = mContext.packageName
            if (packageName == null) {
                packageName = "com.jallavio.framework"
            }
            packageManager.getPackageInfo(packageName, 0).versionName

            // A null versionName is stored as "", and on an exception the name also stays "".
            appVersionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 当前屏幕是否是平板
     */
    fun isTablet(): Boolean {
        // First gate: the mask isolates the screen size bucket from the other screenLayout flags,
        // and any bucket below LARGE means not a tablet.
        if (mContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return false
        }

        // Reads fresh metrics instead of the values cached at init, so the result follows the
        // display as it is now.
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val density = dm.density
        // Despite its name this is the shorter side in dp; e.g. 1200 px at density 2.0 is exactly
        // 600 dp, which passes this gate.
        val dpi = screenWidth.coerceAtMost(screenHeight) / density
        if (dpi < 600f) {
            return false
        }

        // Physical diagonal in inches from pixels divided by the dpi of each axis; e.g. 1200/240 =
        // 5 and 1920/240 = 8 give sqrt(25 + 64) ≈ 9.43, so a tablet. A diagonal of exactly 7
        // inches also counts as a tablet.
        val screenSizeInches = sqrt(
            (dm.widthPixels / dm.xdpi).toDouble().pow(2) +
                (dm.heightPixels / dm.ydpi).toDouble().pow(2)
        )
        return !(screenSizeInches < 7)
    }
}
