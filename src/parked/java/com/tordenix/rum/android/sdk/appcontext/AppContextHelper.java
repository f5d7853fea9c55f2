/*
 * Gathers device and app details into one ContextSnapshot and keeps some of them current: screen
 * density, orientation, build, chipset, locale, time zone, power saving, brightness, battery,
 * kernel, process, memory, storage and network. The constructor creates the empty snapshot and
 * hands one full collection pass to a single daemon worker thread. That thread counts down
 * initLatch when it finishes or fails, and awaitSnapshot lets callers off the main thread wait up
 * to one second for it. startDynamicListeners then refreshes chosen fields from system broadcasts,
 * a settings observer and NetworkMonitor callbacks until stopDynamicListeners unregisters them.
 * Most read* helpers log and return null rather than throw.
 */
package com.tordenix.rum.android.sdk.appcontext;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.model.ContextSnapshot;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.util.AndroidUtils;
import com.tordenix.rum.android.sdk.util.BuildInfo;
import com.tordenix.rum.android.sdk.util.FileUtils;
import com.tordenix.rum.android.sdk.util.HardwareInfo;
import com.tordenix.rum.android.sdk.util.ProcessInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet6Address;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 后台异步收集应用上下文，并监听方向 / 省电 / 亮度 / 电池 / 网络变化以更新快照。
public class AppContextHelper {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "AppContextHelper";

    /**
     * Upper bound that awaitInitialization waits on initLatch; once it passes, the caller goes on
     * with whatever the worker has filled in so far.
     */
    public static final long AWAIT_TIMEOUT_MS = 1000L;

    /**
     * Lazily created singleton; volatile so the unlocked first read in getInstance sees a fully
     * constructed object.
     */
    public static volatile AppContextHelper instance;

    /**
     * Used for system services, resources, receivers and the content resolver; getInstance passes
     * its argument through AndroidUtils.getApplicationContext before storing it here.
     */
    @NotNull
    public final Context context;
    /**
     * The one snapshot that the worker thread, listener callbacks and refreshMemoryInfo all write
     * into; it is assigned once in the constructor and never replaced.
     */
    @NotNull
    public final ContextSnapshot snapshot;

    /**
     * Counted down exactly once, in the worker's finally block, so isReady and awaitInitialization
     * see completion even when collection threw.
     */
    @NotNull
    public final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Worker created by startCollection; each call to that method assigns a new executor here.
     */
    public volatile ExecutorService executor;
    /**
     * True while at least one dynamic listener is registered; start and stop check it under the
     * object's lock, so neither runs its body twice in a row.
     */
    public volatile boolean listening = false;

    /**
     * Handles kept so stopDynamicListeners can unregister the same objects; each is null when its
     * registration failed or after stopping.
     */
    public android.content.BroadcastReceiver orientationReceiver;
    public android.content.BroadcastReceiver powerSaveReceiver;
    public android.database.ContentObserver brightnessObserver;
    public android.content.BroadcastReceiver batteryReceiver;
    public NetworkMonitor.NetworkListener networkListener;

    /**
     * Starts background collection at once; dynamic listeners are not started here and need a
     * separate startDynamicListeners call.
     */
    public AppContextHelper(@NotNull Context context) {
        this.context = context;
        // Order matters: snapshot must be assigned before startCollection, because the worker
        // thread reads this field as soon as it runs.
        this.snapshot = createSnapshot();
        startCollection();
    }

    /**
     * Body of the worker task, one full pass through collectDisplayInfo. Any Throwable is logged
     * rather than ending the thread with an error, and the finally block releases waiters in every
     * case, so a failure partway leaves earlier fields set and later ones unset.
     */
    private void runAsyncCollection() {
        try {
            collectDisplayInfo(snapshot);
            Logger.info(TAG, "Async app context collection completed");
        } catch (Throwable t) {
            Logger.error(TAG, "Error in async context collection: %s", t.getMessage());
        } finally {
            initLatch.countDown();
        }
    }

    /**
     * NetworkMonitor callback; it re-reads the whole network state instead of using details of the
     * event, so every kind of change is handled the same way.
     */
    private void onNetworkChanged() {
        Logger.debug(TAG, "Network changed (via NetworkHelper)");
        collectNetworkInfo(snapshot);
    }

    @Nullable
    public final Float readBrightness() {
        try {
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Scales the raw setting by 255, so 128 gives about 0.502 and 255 gives 1.0; any
            // failure yields null.
            return brightness / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            Logger.error(TAG, "Screen brightness setting not found: %s", e.getMessage());
            return null;
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting brightness level: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readChipset() {
        // Build.SOC_* 仅 API 31+ 可用；厂商未填时返回 null。
        try {
            // Below API 31 this block is skipped and the method falls through to return null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String soc = Build.SOC_MANUFACTURER;
                String model = Build.SOC_MODEL;
                // Cases: manufacturer missing, empty or "unknown" (any case) gives null;
                // manufacturer present but model unusable gives the manufacturer alone; both
                // present gives "manufacturer model" joined by one space.
                if (soc == null || soc.isEmpty() || "unknown".equalsIgnoreCase(soc)) {
                    return null;
                }
                if (model == null || model.isEmpty() || "unknown".equalsIgnoreCase(model)) {
                    return soc;
                }
                return soc + " " + model;
            }
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting chipset: %s", t.getMessage());
        }
        return null;
    }

    @Nullable
    public final String readLocale() {
        try {
            // Locale.toString uses underscores, e.g. "en_US", unlike the hyphenated language tags
            // that readLocales produces, e.g. "en-US".
            return Locale.getDefault().toString();
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting locale: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readLocales() {
        try {
            LocaleList localeList = context.getResources()
                    .getConfiguration()
                    .getLocales();
            if (localeList == null || localeList.isEmpty()) {
                // LocaleList 为空时回退到系统默认 locale。
                return Locale.getDefault().toLanguageTag();
            }
            StringBuilder joined = new StringBuilder();
            // Keeps the configuration's preference order; US English followed by French gives
            // "en-US,fr".
            for (int index = 0; index < localeList.size(); index++) {
                if (index > 0) {
                    joined.append(",");
                }
                joined.append(localeList.get(index).toLanguageTag());
            }
            return joined.toString();
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting locales: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readOrientation() {
        try {
            int orientation = context.getResources()
                    .getConfiguration()
                    .orientation;
            // Any value other than portrait or landscape maps to "UNDEFINED"; null is returned
            // only when reading the configuration throws.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return "PORTRAIT";
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return "LANDSCAPE";
            }
            return "UNDEFINED";
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting orientation: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readKernelVersion() {
        // 优先读取 /proc/version 首行；读不到时回退到 System.getProperty("os.version")，仍失败返回 null。
        String procVersion = FileUtils.readFile("/proc/version", AppContextHelper.this::readProcVersion, null);
        // A null from the file read, whatever its cause, falls through to the os.version property.
        if (procVersion != null) {
            return procVersion;
        }
        try {
            return System.getProperty("os.version");
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting OS kernel version: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readOsMajorVersion() {
        try {
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion == null || osVersion.isEmpty()) {
                return null;
            }
            // Keeps the text before the first dot: "8.1.0" gives "8" and "14" (no dot) stays "14";
            // a dot at index 0 fails the check, so the whole string is returned.
            int dot = osVersion.indexOf('.');
            return dot > 0 ? osVersion.substring(0, dot) : osVersion;
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting OS version major: %s", t.getMessage());
            return null;
        }
    }

    @Nullable
    public final String readTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return tz != null ? tz.getID() : null;
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting timezone: %s", t.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unused")
    public boolean isReady() {
        // Becomes true once the first collection pass has ended, whether it succeeded or not;
        // never blocks.
        return initLatch.getCount() == 0;
    }

    /** 手动刷新内存与外部存储信息。 */
    @SuppressWarnings("unused")
    public void refreshMemoryInfo() {
        // Runs on the caller's thread and locks the snapshot, so it may wait while another locked
        // write, such as a battery or network update, is in progress.
        collectMemoryAndStorage(snapshot);
    }

    // ============================================================
    // 电源 / 亮度 / 方向 / 电池 / 网络变化动态监听。
    // 注册失败时记录日志，不向宿主抛出异常；网络变化通过 NetworkMonitor 订阅。
    // ============================================================

    public synchronized void startDynamicListeners() {
        // Repeated calls are no-ops while active; because the method is synchronized, a concurrent
        // stopDynamicListeners cannot interleave with this sequence.
        if (listening) {
            return;
        }
        // 任一监听器注册成功即视为激活；全部失败时保持 listening=false，允许下次重试。
        boolean anyActive = false;
        // 1) 方向变化
        try {
            // Configuration broadcasts also fire for changes other than rotation, so the handler
            // re-reads the orientation every time and may simply write the same value again.
            orientationReceiver = new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    try {
                        String orientation = readOrientation();
                        Logger.debug(TAG, "Orientation changed: %s", orientation);
                        snapshot.setOrientation(orientation);
                    } catch (Throwable t) {
                        Logger.error(TAG, "Failed to handle orientation change: %s", t.getMessage());
                    }
                }
            };
            IntentFilter config = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
            // Stays registered until stopDynamicListeners unregisters it with this same object.
            context.registerReceiver(orientationReceiver, config);
            anyActive = true;
        } catch (Throwable t) {
            Logger.error(TAG, "Failed to register orientation listener: %s", t.getMessage());
            orientationReceiver = null;
        }

        // 2) 省电模式变化
        try {
            powerSaveReceiver = new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    try {
                        // Reads the current state from PowerManager; the delivered intent is not
                        // inspected.
                        Boolean pm = readPowerSaveMode();
                        Logger.debug(TAG, "Power save mode changed: %s", pm);
                        snapshot.setPowerSaveMode(pm);
                    } catch (Throwable t) {
                        Logger.error(TAG, "Failed to handle power-save change: %s", t.getMessage());
                    }
                }
            };
            IntentFilter powerFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            context.registerReceiver(powerSaveReceiver, powerFilter);
            anyActive = true;
        } catch (Throwable t) {
            Logger.error(TAG, "Failed to register power-save listener: %s", t.getMessage());
            powerSaveReceiver = null;
        }

        // 3) 亮度变化（ContentObserver 监听 SCREEN_BRIGHTNESS）
        try {
            // A main-looper handler makes onChange run on the main thread; readBrightness catches
            // its own errors, so this callback has no try block.
            Handler handler = new Handler(Looper.getMainLooper());
            brightnessObserver = new android.database.ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    Float b = readBrightness();
                    Logger.debug(TAG, "Brightness changed: %s", b);
                    snapshot.setBrightness(b);
                }
            };
            Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // Passing false for notifyForDescendants means only this exact setting URI triggers
            // onChange.
            context.getContentResolver().registerContentObserver(brightnessUri, false, brightnessObserver);
            anyActive = true;
        } catch (Throwable t) {
            Logger.error(TAG, "Failed to register brightness observer: %s", t.getMessage());
            brightnessObserver = null;
        }

        // 4) 电池状态变化（电量 / 充电 / 温度）
        try {
            batteryReceiver = new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    try {
                        Logger.debug(TAG, "Battery changed");
                        // Uses the delivered intent's extras directly, the same path
                        // collectBatteryInfo takes for the initial sticky intent.
                        applyBatteryIntent(snapshot, intent);
                    } catch (Throwable t) {
                        Logger.error(TAG, "Failed to handle battery change: %s", t.getMessage());
                    }
                }
            };
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so a receiver registered for it
            // normally gets the current battery intent right away as well as later changes; unlike
            // the other receivers, this one is registered through AndroidUtils.registerReceiver.
            AndroidUtils.registerReceiver(context, batteryReceiver, batteryFilter);
            anyActive = true;
        } catch (Throwable t) {
            Logger.error(TAG, "Failed to register battery listener: %s", t.getMessage());
            batteryReceiver = null;
        }

        // 5) 网络状态变化：注册到 NetworkMonitor，变化时调用 collectNetworkInfo 刷新 snapshot。
        try {
            // The lambda is stored so that stopDynamicListeners can pass the same instance to
            // removeListener.
            networkListener = () -> onNetworkChanged();
            NetworkMonitor.addListener(networkListener);
            anyActive = true;
        } catch (Throwable t) {
            Logger.error(TAG, "Failed to register network listener: %s", t.getMessage());
            networkListener = null;
        }

        // Partial success counts: if only the battery receiver registers, listening becomes true
        // and later start calls do not retry the failed registrations until a stop has run.
        listening = anyActive;
        if (listening) {
            Logger.info(TAG, "Dynamic context listeners started");
        } else {
            Logger.error(TAG, "Dynamic context listeners not started, all registrations failed");
        }
    }

    public synchronized void stopDynamicListeners() {
        if (!listening) {
            return;
        }
        // Cleared before unregistering, and each unregister failure is ignored, so one bad handle
        // does not stop the remaining ones from being released.
        listening = false;
        // 方向
        if (orientationReceiver != null) {
            try {
                context.unregisterReceiver(orientationReceiver);
            } catch (Throwable t) {
                // ignore
            }
            orientationReceiver = null;
        }
        // 省电
        if (powerSaveReceiver != null) {
            try {
                context.unregisterReceiver(powerSaveReceiver);
            } catch (Throwable t) {
                // ignore
            }
            powerSaveReceiver = null;
        }
        // 亮度
        if (brightnessObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(brightnessObserver);
            } catch (Throwable t) {
                // ignore
            }
            brightnessObserver = null;
        }
        // 电池
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Throwable t) {
                // ignore
            }
            batteryReceiver = null;
        }
        // 网络：从 NetworkMonitor 反注册。
        if (networkListener != null) {
            // This call is not wrapped in try; if it throws, the exception reaches the caller,
            // with listening already false and the other handles already released.
            NetworkMonitor.removeListener(networkListener);
            networkListener = null;
        }
        Logger.info(TAG, "Dynamic context listeners stopped");
    }

    public final void startCollection() {
        // Single daemon thread named rum-context-collector, so it does not keep the process's JVM
        // from exiting.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "rum-context-collector");
            t.setDaemon(true);
            return t;
        });
        // The shutdown that follows still lets this queued task run to completion; it only refuses
        // new tasks and lets the thread end afterwards.
        executor.execute(this::runAsyncCollection);
        // Reclaim the single background worker once the snapshot is filled.
        executor.shutdown();
    }

    @NotNull
    public final ContextSnapshot createSnapshot() {
        // Called from the constructor before collection starts; each call returns a new, empty
        // snapshot.
        return new ContextSnapshot();
    }

    /** Returns the snapshot without waiting for the initial collection. */
    @NotNull
    public ContextSnapshot getSnapshot() {
        return snapshot;
    }

    /** Waits a bounded time for the initial collection, then returns the snapshot. */
    @NotNull
    public ContextSnapshot awaitSnapshot() {
        // On the main thread this returns without waiting; on other threads it waits at most
        // AWAIT_TIMEOUT_MS, so fields may still be unset.
        awaitInitialization();
        return snapshot;
    }

    /** 读 {@code os.arch} 系统属性。 */
    @Nullable
    public final String readArchitecture() {
        try {
            // System.getProperty can throw SecurityException, which is caught here and turned into
            // null.
            return System.getProperty("os.arch");
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting architecture: %s", t.getMessage());
            return null;
        }
    }

    @NotNull
    public static AppContextHelper getInstance(@NotNull Context context) {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner one stops two threads that both saw null from building two instances. A context
        // passed after creation is ignored.
        if (instance == null) {
            synchronized (AppContextHelper.class) {
                if (instance == null) {
                    instance = new AppContextHelper(AndroidUtils.getApplicationContext(context));
                }
            }
        }
        return instance;
    }

    public final void collectMemoryAndStorage(@NotNull ContextSnapshot snapshot) {
        // 内存来自 ActivityManager.MemoryInfo，缺失时内存字段置为 null；
        // 存储来自 getExternalStorageDirectory() 的 StatFs。
        synchronized (snapshot) {
            ActivityManager.MemoryInfo memInfo = AndroidUtils.getMemoryInfo(context);
            if (memInfo != null) {
                snapshot.setTotalMemory(memInfo.totalMem);
                snapshot.setAvailableMemory(memInfo.availMem);
                snapshot.setLowMemory(Boolean.valueOf(memInfo.lowMemory));
            } else {
                snapshot.setTotalMemory((Long) null);
                snapshot.setAvailableMemory((Long) null);
                snapshot.setLowMemory((Boolean) null);
            }
            try {
                File root = Environment.getExternalStorageDirectory();
                if (root != null && root.exists()) {
                    StatFs stats = new StatFs(root.getPath());
                    long blockSize = stats.getBlockSizeLong();
                    // Totals in bytes are block count times block size: 1,000,000 blocks of 4096
                    // bytes give 4,096,000,000. If the root is null or missing, or StatFs throws,
                    // the storage fields keep their previous values, whereas missing memory info
                    // sets the memory fields to null.
                    long total = stats.getBlockCountLong() * blockSize;
                    long available = stats.getAvailableBlocksLong() * blockSize;
                    snapshot.setTotalStorage(total);
                    snapshot.setAvailableStorage(available);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "Error collecting storage info: %s", t.getMessage());
            }
        }
    }

    // 读取当前网络状态，写入「网络状态 / 传输类型 / 是否蜂窝 / 是否计费 / 是否支持 IPv6」。
    public final void collectNetworkInfo(@NotNull ContextSnapshot snapshot) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the service, the network fields keep their previous values and nothing is
            // logged.
            if (cm == null) {
                return;
            }
            applyNetworkInfo(snapshot, cm);
        } catch (Throwable t) {
            Logger.error(TAG, "Error collecting network info: %s", t.getMessage());
        }
    }

    public final void collectDisplayInfo(@NotNull ContextSnapshot snapshot) {
        // Null metrics set both density fields to null rather than leaving earlier values.
        DisplayMetrics metrics = AndroidUtils.getDisplayMetrics(context);
        if (metrics != null) {
            snapshot.setDensity(metrics.density);
            snapshot.setDensityDpi(metrics.densityDpi);
        } else {
            snapshot.setDensity((Float) null);
            snapshot.setDensityDpi((Integer) null);
        }

        // 方向：Configuration.orientation（PORTRAIT / LANDSCAPE / UNDEFINED）。
        snapshot.setOrientation(readOrientation());

        snapshot.setBuildInfo(BuildInfo.collect());
        // SoC 标识：API 31+ 读 Build.SOC_MANUFACTURER / Build.SOC_MODEL，低版本为 null。
        snapshot.setChipset(readChipset());
        // CPU 架构：System.getProperty("os.arch")。
        snapshot.setArchitecture(readArchitecture());
        // 当前系统默认 locale：Locale.toString()。
        snapshot.setLocale(readLocale());
        // 设备时区 ID。
        snapshot.setTimeZone(readTimeZone());
        // 可用 locale 列表：逗号分隔的 BCP-47 标签。
        snapshot.setLocales(readLocales());
        // 初始省电模式开关状态：PowerManager.isPowerSaveMode()。
        snapshot.setPowerSaveMode(readPowerSaveMode());
        // 初始亮度档位：Settings.System.SCREEN_BRIGHTNESS / 255。
        snapshot.setBrightness(readBrightness());
        // 操作系统主版本号：取 Build.VERSION.RELEASE 首段（如 "14.0" -> "14"）。
        snapshot.setOsVersionMajor(readOsMajorVersion());
        // 初始电池快照：电量 / 充电 / 温度，由 ACTION_BATTERY_CHANGED sticky Intent 一次性读取。
        collectBatteryInfo(snapshot);
        snapshot.setDeviceInfo(HardwareInfo.getDeviceInfo());
        snapshot.setCpuInfo(HardwareInfo.getCpuInfo());
        // 系统内核版本：读取 /proc/version，降级使用 System.getProperty("os.version")。
        snapshot.setKernelVersion(readKernelVersion());
        snapshot.setProcessName(ProcessInfo.getProcessName());
        // 内存、存储和网络信息。
        collectMemoryAndStorage(snapshot);
        // Network state is read last in the pass; listener callbacks may later overwrite it with
        // newer values.
        collectNetworkInfo(snapshot);
    }

    public final void awaitInitialization() {
        if (isReady()) {
            return;
        }
        // Compares against the main looper's thread so that a main-thread caller never blocks up
        // to a second; it gets the snapshot as it stands.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 主线程不等待异步收集完成。
            return;
        }
        try {
            // 最多等待 AWAIT_TIMEOUT_MS 毫秒。
            initLatch.await(AWAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException clears; the method
            // then returns just as it would on a timeout.
            Thread.currentThread().interrupt();
            Logger.error(TAG, "Interrupted while waiting for initial app context: %s", e.getMessage());
        }
    }

    // 读取电池初始快照并写入可变 dimension（电量 / 充电 / 温度）。
    public final void collectBatteryInfo(@NotNull ContextSnapshot snapshot) {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing; the call just returns the current sticky battery
            // intent, or null if none has been sent yet.
            Intent sticky = context.registerReceiver(null, filter);
            if (sticky != null) {
                applyBatteryIntent(snapshot, sticky);
            }
        } catch (Throwable t) {
            Logger.error(TAG, "Error collecting battery info: %s", t.getMessage());
        }
    }

    public final void applyBatteryIntent(@NotNull ContextSnapshot snapshot, @NotNull Intent intent) {
        synchronized (snapshot) {
            // 电池电量：level / scale，取值 0.0~1.0。
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Example: level 45 with scale 100 gives 0.45. A missing extra reads as -1 and a zero
            // scale would divide by zero, so either case leaves the previous level in place.
            if (level >= 0 && scale > 0) {
                snapshot.setBatteryLevel(level / (float) scale);
            }
            // 充电中返回 true（AC / USB / Wireless 任一）。
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Unlike level and temperature, charging is written on every call: a missing extra
            // (-1), 0 or any value besides these three gives false.
            snapshot.setCharging((plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS));
            // 电池温度：原值单位为 0.1 摄氏度。
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            // Example: a raw 312 gives 31.2 degrees Celsius; a missing extra (-1), or any negative
            // reading, skips the write.
            if (temp >= 0) {
                snapshot.setBatteryTemperature(temp / 10.0f);
            }
        }
    }

    // 基于已弃用的 NetworkInfo 写入网络状态、传输类型与是否蜂窝。
    public final void applyLegacyNetworkInfo(@NotNull ContextSnapshot snapshot, @NotNull ConnectivityManager cm) {
        // Locks the snapshot so status, cellular and transport are written as one group with
        // respect to the other locked writers.
        synchronized (snapshot) {
            @SuppressWarnings("deprecation")
            NetworkInfo active = cm.getActiveNetworkInfo();
            // A network that exists but is not connected also counts as DISCONNECTED; in both
            // cases the transport and cellular fields keep earlier values.
            if (active == null || !active.isConnected()) {
                snapshot.setNetworkStatus("DISCONNECTED");
                return;
            }
            snapshot.setNetworkStatus("CONNECTED");
            @SuppressWarnings("deprecation")
            int type = active.getType();
            String transport;
            // Only TYPE_MOBILE sets cellular true; every other type, unknown ones included via
            // default, sets it false with its own label.
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    transport = "cellular";
                    snapshot.setCellular(true);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    transport = "wifi";
                    snapshot.setCellular(false);
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    transport = "bluetooth";
                    snapshot.setCellular(false);
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    transport = "ethernet";
                    snapshot.setCellular(false);
                    break;
                default:
                    transport = "other";
                    snapshot.setCellular(false);
                    break;
            }
            snapshot.setNetworkTransports(transport);
        }
    }

    // 基于 active network 写入网络状态、传输类型、是否蜂窝、是否计费与是否支持 IPv6。
    public final void applyNetworkInfo(@NotNull ContextSnapshot snapshot, @NotNull ConnectivityManager cm) {
        synchronized (snapshot) {
            Network network = cm.getActiveNetwork();
            // With no active network only the status changes; transports, cellular, metered and
            // IPv6 keep their earlier values.
            if (network == null) {
                snapshot.setNetworkStatus("DISCONNECTED");
                return;
            }
            snapshot.setNetworkStatus("CONNECTED");
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // If capabilities are null, status is still CONNECTED but transports, cellular and
            // metered are not updated, while IPv6 still is.
            if (capabilities != null) {
                snapshot.setNetworkTransports(describeTransports(capabilities));
                snapshot.setCellular(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                // 只取 active network 的计费状态。
                snapshot.setNetworkMetered(cm.isActiveNetworkMetered());
            }
            // LinkProperties 可能为 null，由 hasIpv6Address 处理。
            LinkProperties linkProperties = cm.getLinkProperties(network);
            snapshot.setIpv6Supported(hasIpv6Address(linkProperties));
        }
    }

    // 解析传输类型列表，用逗号拼接（wifi / cellular / ethernet / bluetooth / other）。
    public final String describeTransports(@NotNull NetworkCapabilities capabilities) {
        java.util.List<String> transports = new java.util.ArrayList<>();
        // Labels follow this fixed order whatever the primary transport is, so a network with both
        // wifi and cellular gives "wifi,cellular".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            transports.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transports.add("cellular");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            transports.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            transports.add("bluetooth");
        }
        // "other" appears only when none of the four checked transports is present, so it is never
        // mixed with the other labels.
        if (transports.isEmpty()) {
            transports.add("other");
        }
        StringBuilder joined = new StringBuilder();
        for (int index = 0; index < transports.size(); index++) {
            if (index > 0) {
                joined.append(",");
            }
            joined.append(transports.get(index));
        }
        return joined.toString();
    }

    @Nullable
    public final Boolean hasIpv6Address(@Nullable LinkProperties linkProperties) {
        // Three-valued result: null when link properties are missing or reading them throws, false
        // when no address is IPv6, true at the first IPv6 address found.
        if (linkProperties == null) {
            return null;
        }

        try {
            java.util.List<android.net.LinkAddress> addresses = linkProperties.getLinkAddresses();
            if (addresses == null) {
                return false;
            }

            for (android.net.LinkAddress address : addresses) {
                if (address.getAddress() instanceof Inet6Address) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return null;
        }
    }

    // 读取设备省电模式开关状态：PowerManager.isPowerSaveMode()。
    @Nullable
    public final Boolean readPowerSaveMode() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Null when the power service is unavailable, so callers can tell unknown from off.
            return pm != null ? pm.isPowerSaveMode() : null;
        } catch (Throwable t) {
            Logger.error(TAG, "Error getting power saving mode: %s", t.getMessage());
            return null;
        }
    }

    // 读取 /proc/version 首行，失败返回 null。
    @Nullable
    public final String readProcVersion() {
        BufferedReader reader = null;
        try {
            // Only the first line is read; the reader is closed in finally whether or not readLine
            // succeeded, and close errors are ignored.
            reader = new BufferedReader(new FileReader("/proc/version"));
            return reader.readLine();
        } catch (Throwable t) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                    // ignore
                }
            }
        }
    }

}
