/*
 * Buffers event records in memory under a session key, mirrors them to a file of the same name in
 * the app cache directory when file logging is enabled, and hands them in batches to a pluggable
 * uploader. The session key is a millisecond timestamp. After each hand-off it is usually
 * replaced, so later records start a new list and a new file. initialize must run before anything
 * else because it sets the context that device, network and directory lookups read. Files left by
 * earlier sessions are re-sent in groups of ten, and a per-file counter decides when a file may be
 * deleted. Disk work runs on a shared background executor, while record writes and flushes
 * serialize on the class lock.
 */
package dtf.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.api.IDTCrashCallback;
import com.veldavan.face.config.EventRecord;
import com.veldavan.face.config.RecordBase;
import com.veldavan.face.utils.LogUtil;

import faceverify.TaskExecutor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import util.LogFiles;
import util.StringEncoder;

/**
 * Eager singleton. All callers reach the shared state through getInstance, so every field here is
 * process-wide.
 */
public class LogManager {
    /**
     * Set on a background thread by initLogDir. Until that task runs it stays false, so cacheLog
     * writes no files and rotateLogDirs takes its disabled branch.
     */
    public static boolean logEnabled = false;
    public static String logDirName = "/dtf_log/";
    public static String closeDirName = "/dtf_log_close/";
    public static String countDirName = "/dtf_log_count/";
    private static LogManager instance = new LogManager();
    private Context context;
    private String logDir;
    private LogUploader uploader;
    /**
     * Encoded default restored by initDeviceInfo when no SDK info is given.
     */
    private String publicParam = "JTdCJTdE";
    private boolean autoUpload = true;
    /**
     * Maps a session key to records not yet handed to the uploader. The lists are
     * CopyOnWriteArrayList instances created in cacheLog, and a key is removed as soon as its list
     * is handed off.
     */
    private Map<String, List<String>> pendingLogs = new ConcurrentHashMap();
    /**
     * For each stale file being re-sent, holds the number of batches not yet confirmed. It becomes
     * -1 after any failure.
     */
    private Map<String, AtomicInteger> dirBatchesLeft = new ConcurrentHashMap<>();
    /**
     * Empty until initialize sets it. Keys are decimal millisecond timestamps, so while they share
     * a digit count, string order matches time order, which cleanStaleLogs and the sort in
     * trimLogDir depend on.
     */
    private String sessionKey = "";
    private boolean initialized = false;
    private String sessionId = null;
    private String initTraceId = null;
    private String verifyTraceId = null;
    private String ocrTraceId = null;
    private String phoneType = null;
    private String osVersion = null;
    private String screenMetrix = null;
    private String language = null;
    private String netType = null;
    private String zimId = null;

    public interface LogUploader {
        String logBizType();

        String logClientID();

        /**
         * The callback should be given back the same key it was passed, since the success handler
         * deletes the file by that name. The boolean result is not read here.
         */
        boolean logUpload(List<String> list, String str, UploadCallback uploadCallback);
    }

    public interface UploadCallback {
        void onError(String str);

        void onSuccess(String str);
    }

    public static LogManager getInstance() {
        return instance;
    }

    /**
     * Runs asynchronously, so logDir and logEnabled may still be unset when initialize returns and
     * the first records are logged.
     */
    public void initLogDir() {
        TaskExecutor.executor.submit(new Runnable() {
            public void run() {
                // Logging to disk is only on when the log directory already exists
                LogManager.logEnabled = new File(LogManager.this.context.getCacheDir(), LogManager.logDirName).exists();
                File logDirFile = new File(LogManager.this.context.getCacheDir(), LogManager.logDirName);
                LogManager.this.logDir = logDirFile.getAbsolutePath();
                if (LogManager.logEnabled) {
                    if (!logDirFile.exists()) {
                        logDirFile.mkdir();
                    } else {
                        LogManager.this.trimLogDir();
                    }
                }
            }
        });
    }

    /**
     * Names are session timestamps, so sorting them puts the oldest first. For example, with 1.2
     * MB spread over several files, files are deleted oldest-first and deletion stops at the first
     * point where the total is under 512 KB.
     */
    private void trimLogDir() {
        if (!TextUtils.isEmpty(this.logDir)) {
            File logDirFile = new File(this.logDir);
            if (logDirFile.exists()) {
                List<String> logFiles = new ArrayList<>();
                int totalLength = 0;
                String[] str = logDirFile.list();
                for (String tmpFile : str) {
                    File tmpLogFile = new File(this.logDir, tmpFile);
                    totalLength = (int) (((long) totalLength) + tmpLogFile.length());
                    logFiles.add(tmpFile);
                }
                // Once the logs reach 1 MB, delete the oldest until they are under 512 KB
                if (totalLength >= 1048576) {
                    Collections.sort(logFiles);
                    for (String deleteFileName : logFiles) {
                        File deleteFileNameFile = new File(this.logDir, deleteFileName);
                        if (deleteFileNameFile.exists()) {
                            totalLength = (int) (((long) totalLength) - deleteFileNameFile.length());
                            LogFiles.deleteFile(deleteFileNameFile);
                        }
                        if (totalLength < 524288) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the count-prefixed marker directories. A missing directory makes listFiles return
     * null, which counts as 0.
     */
    private int countDirs() {
        File[] files = new File(this.context.getCacheDir(), countDirName).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("count");
            }
        });
        if (files == null) {
            return 0;
        }
        return files.length;
    }

    /**
     * Each stale-log cleanup leaves one timestamped marker. initialize starts a cleanup only while
     * fewer than three exist, and rotateLogDirs removes them all when logging is enabled.
     */
    private void createCountDir() {
        File countFile = new File(this.context.getCacheDir(), countDirName);
        if (!countFile.exists()) {
            countFile.mkdir();
        }
        new File(String.valueOf(countFile.getAbsolutePath()) + "/count_" + System.currentTimeMillis()).mkdir();
    }

    /**
     * Re-sends every file whose key sorts before the current session key and has no in-memory
     * list. The current session's own file is never picked, because its name is not smaller than
     * the key.
     */
    public void cleanStaleLogs() {
        TaskExecutor.executor.submit(new Runnable() {
            public void run() {
                LogManager.this.createCountDir();
                String[] files = new File(LogManager.this.logDir).list();
                if (files != null) {
                    for (String name : files) {
                        if (name.compareTo(LogManager.this.sessionKey) < 0 && !LogManager.this.pendingLogs.containsKey(name)) {
                            LogManager.this.uploadDirLogs(name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Brings the marker directories in line with logEnabled as read at call time. When enabled, it
     * keeps the log directory, drops the close directory and clears the count markers. When
     * disabled, it deletes the log directory and creates the close directory.
     */
    public void rotateLogDirs() {
        final File closeDirFile = new File(this.context.getCacheDir(), closeDirName);
        final File logDirFile = new File(this.context.getCacheDir(), logDirName);
        if (logEnabled) {
            // Work is queued only when the directories differ from the wanted state.
            if (!logDirFile.exists() || closeDirFile.exists()) {
                TaskExecutor.executor.submit(new Runnable() {
                    public void run() {
                        LogFiles.deleteDir(closeDirFile);
                        LogFiles.createDir(logDirFile);
                    }
                });
            }
            final File countDirFile = new File(this.context.getCacheDir(), countDirName);
            if (countDirFile.exists() && countDirFile.isDirectory()) {
                TaskExecutor.executor.submit(new Runnable() {
                    public void run() {
                        LogFiles.removeDir(countDirFile.getAbsolutePath());
                    }
                });
                return;
            }
            return;
        }
        if (!closeDirFile.exists() || logDirFile.exists()) {
            TaskExecutor.executor.submit(new Runnable() {
                public void run() {
                    LogFiles.deleteDir(logDirFile);
                    LogFiles.createDir(closeDirFile);
                }
            });
        }
    }

    /**
     * Non-null SDK info is wrapped as a packageName JSON object and then encoded. The device
     * fields are cached once here and copied into every record.
     */
    private void initDeviceInfo(String sdkInfo) {
        if (sdkInfo != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", (Object) sdkInfo);
            this.publicParam = StringEncoder.encode(jsonObject.toJSONString());
        } else {
            this.publicParam = "JTdCJTdE";
        }
        this.phoneType = Build.FINGERPRINT;
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // For example, "1080*2340".
        this.screenMetrix = String.valueOf(dm.widthPixels) + "*" + dm.heightPixels;
        Locale locale = Locale.getDefault();
        // The language name as shown in the default locale, such as "English".
        this.language = locale != null ? locale.getDisplayLanguage() : "";
    }

    /**
     * The order matters. The context is set first because the next calls read it. Records under
     * the old key are sent with sessionKeyChanged true, so uploadLogs does not pick a key itself,
     * and only then is a new key assigned.
     */
    public void initialize(Context context2, String extraInfo) {
        this.context = context2;
        initDeviceInfo(extraInfo);
        initLogDir();
        // Entries pending under the previous key are sent before the key is replaced, and init
        // uploads whatever is pending under the new one.
        uploadLogs(this.pendingLogs.get(this.sessionKey), this.sessionKey, true, true, null);
        this.sessionKey = Long.toString(System.currentTimeMillis());
        // A null zimId clears any earlier one and leaves auto upload untouched.
        init(context2, null);
        // Stale files are swept only on the first initialize, and only while fewer than three
        // cleanup markers exist.
        if (!this.initialized && countDirs() < 3) {
            cleanStaleLogs();
        }
        this.initialized = true;
    }

    /**
     * The session id is generated once and kept across later init calls. The network and operator
     * details are refreshed on every call.
     */
    public void init(Context context2, String zimId2) {
        this.context = context2;
        this.zimId = zimId2;
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        String netType2 = "None";
        ConnectivityManager cm = (ConnectivityManager) context2.getSystemService("connectivity");
        if (cm != null) {
            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net != null && net.isAvailable()) {
                boolean isWifi = false;
                // Network type 1 is treated as Wi-Fi when it is connected or connecting.
                NetworkInfo wNetInfo = cm.getNetworkInfo(1);
                if (wNetInfo != null) {
                    NetworkInfo.State wifiInfo = wNetInfo.getState();
                    if (wifiInfo != null && (wifiInfo == NetworkInfo.State.CONNECTED || wifiInfo == NetworkInfo.State.CONNECTING)) {
                        isWifi = true;
                    }
                }
                if (isWifi) {
                    netType2 = "WIFI";
                } else {
                    // Stays 0 if telephony is unavailable or throws, which falls through to
                    // "Mobile".
                    int mobileType = 0;
                    TelephonyManager mTelephonyManager = (TelephonyManager) context2.getSystemService("phone");
                    if (mTelephonyManager != null) {
                        try {
                            mobileType = mTelephonyManager.getNetworkType();
                        } catch (Throwable th) {
                        }
                    }
                    // Each listed code maps to the label beside it. Any other code, including 0,
                    // becomes "Mobile".
                    switch (mobileType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            netType2 = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            netType2 = "3G";
                            break;
                        case 13:
                            netType2 = "4G";
                            break;
                        default:
                            netType2 = "Mobile";
                            break;
                    }
                }
            }
        }
        String operator = "";
        TelephonyManager telephonyManager = (TelephonyManager) context2.getSystemService("phone");
        if (telephonyManager != null) {
            try {
                operator = telephonyManager.getSimOperatorName();
            } catch (Exception e) {
            }
        }
        // For example, "4G|" followed by the operator name. With no operator it is just "WIFI|".
        this.netType = String.valueOf(netType2) + "|" + operator;
        // A zim id turns off per-record uploads until resumeUpload.
        if (zimId2 != null) {
            this.autoUpload = false;
        }
        resetTraceIds();
        if (zimId2 == null) {
            // Pending records are sent at once only when file logging is off. When it is on, they
            // wait for the ten-record threshold or an explicit flush.
            uploadLogs(this.pendingLogs.get(this.sessionKey), this.sessionKey, !logEnabled, false, null);
        }
    }

    public LogManager setUploader(LogUploader uploader2) {
        this.uploader = uploader2;
        return this;
    }

    /**
     * Sends pending records first, then lets every later record trigger an upload.
     */
    public void resumeUpload() {
        flushLogs();
        this.autoUpload = true;
    }

    /**
     * Under the class lock, it clears the trace ids and sends whatever is pending regardless of
     * count. uploadLogs then moves to a fresh session key.
     */
    public void flushLogs() {
        synchronized (LogManager.class) {
            resetTraceIds();
            uploadLogs(this.pendingLogs.get(this.sessionKey), this.sessionKey, true, false, null);
        }
    }

    /**
     * Like flushLogs, but the trace ids are kept and the callback hears each upload's result.
     * Nothing is reported if there is nothing pending or no uploader.
     */
    public void flushWithCallback(IDTCrashCallback callback) {
        synchronized (LogManager.class) {
            uploadLogs(this.pendingLogs.get(this.sessionKey), this.sessionKey, true, false, callback);
        }
    }

    /**
     * Adds the record to the in-memory list for the current key, creating the list on first use.
     */
    private void cacheLog(final String content) {
        if (this.pendingLogs.containsKey(this.sessionKey)) {
            List<String> logs = this.pendingLogs.get(this.sessionKey);
            if (logs != null) {
                logs.add(content);
            }
        } else {
            List<String> logs2 = new CopyOnWriteArrayList<>();
            logs2.add(content);
            this.pendingLogs.put(this.sessionKey, logs2);
        }
        if (logEnabled) {
            // The file is captured before the task is queued, so a key change during the write
            // does not redirect it.
            final File sessionLogFile = new File(this.logDir, this.sessionKey);
            synchronized (LogManager.class) {
                TaskExecutor.executor.submit(new Runnable() {
                    public void run() {
                        LogFiles.appendLine(sessionLogFile, content);
                    }
                });
            }
        }
    }

    /**
     * Builds one record from the cached device fields. The zim id falls back from the argument to
     * the stored zimId and then to the session id.
     */
    private void writeRecord(LogLevel level, String customZimId, String action, String... extraInfo) {
        RecordBase record = new EventRecord();
        record.setLogLevel("1");
        record.setActionName(action);
        record.setSessionId(this.sessionId);
        record.setPhoneType(this.phoneType);
        record.setOsVersion(this.osVersion);
        record.setNetType(this.netType);
        record.setLanguage(this.language);
        record.setScreenMetrix(this.screenMetrix);
        if (customZimId == null) {
            customZimId = this.zimId;
        }
        if (TextUtils.isEmpty(customZimId)) {
            customZimId = this.sessionId;
        }
        record.setExtParam1(customZimId);
        record.setExtParma2("0");
        record.setExtParam3("0");
        Map<String, String> extParam4 = new HashMap<>();
        // Extra info comes as key/value pairs
        if (!(extraInfo == null || extraInfo.length % 2 != 0)) {
            JSONObject object = new JSONObject();
            int i = 0;
            while (i < extraInfo.length - 1) {
                object.put(extraInfo[i], extraInfo[i + 1]);
                i += 2;
            }
            if (this.initTraceId != null) {
                object.put("initTraceID", this.initTraceId);
            }
            if (this.ocrTraceId != null) {
                object.put("ocrTraceID", this.ocrTraceId);
            }
            if (this.verifyTraceId != null) {
                object.put("verifyTraceID", this.verifyTraceId);
            }
            extParam4.put("extParam", StringEncoder.encode(object.toJSONString()));
        }
        extParam4.put("logType", "BI_C_V1");
        extParam4.put("publicParam", this.publicParam);
        extParam4.put("zimId", customZimId);
        extParam4.put("uiVersion", "992");
        extParam4.put("uploadLog", "true");
        extParam4.put("productName", "faceverfy");
        extParam4.put("logPlanId", "DTF_FACE_LOGPLAN_V1");
        extParam4.put("logModelVersion", "V1.0");
        extParam4.put("zid", "NONE");
        extParam4.put("bistoken", "1234");
        extParam4.put("bioType", "facedetect");
        extParam4.put("keepUploadPage", "1");
        extParam4.put("sceneId", "DtfID+Dtf+certify+face");
        // Produces key=value pairs joined by ^, such as "logType=BI_C_V1^zid=NONE". Their order
        // follows HashMap iteration, which is not fixed.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : extParam4.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append("=").append(value).append("^");
        }
        String extParam4Str = builder.toString();
        if (extParam4Str.endsWith("^")) {
            extParam4Str = extParam4Str.substring(0, extParam4Str.length() - 1);
        }
        record.setExtParam4(extParam4Str);
        String content = record.toString();
        cacheLog(content);
        if (LogUtil.isEnabled()) {
            LogUtil.save(this.zimId, action, content);
        }
        // With auto upload on, every record triggers a send. With it off, sending waits until ten
        // records are pending.
        uploadLogs(this.pendingLogs.get(this.sessionKey), this.sessionKey, this.autoUpload, false, null);
    }

    /**
     * The class lock keeps record writes from interleaving with flushes.
     */
    public void log(LogLevel level, String action, String... extraInfo) {
        synchronized (LogManager.class) {
            writeRecord(level, null, action, extraInfo);
        }
    }

    /**
     * Writes a record named "customZimId" with no extra info, tagged with the given zim id.
     */
    public void logError(String customZimId) {
        synchronized (LogManager.class) {
            writeRecord(LogLevel.LOG_ERROR, customZimId, "customZimId", new String[0]);
        }
    }

    /**
     * The stack trace travels as the value of the "exception" key under the action "FaceVerify".
     * Going through log means the class lock is taken.
     */
    public void logException(Throwable t) {
        String exceptionInfo = Log.getStackTraceString(t);
        getInstance().log(LogLevel.LOG_ERROR, "FaceVerify", "exception", exceptionInfo);
    }

    public void resetTraceIds() {
        this.initTraceId = null;
        this.verifyTraceId = null;
        this.ocrTraceId = null;
    }

    /**
     * Nothing happens without an uploader, so pending records keep accumulating. On hand-off, the
     * list is removed from pendingLogs, and unless sessionKeyChanged is set, a new key is chosen
     * for later records.
     */
    private void uploadLogs(List<String> list, String sessionKey2, boolean shouldFlush, boolean sessionKeyChanged, final IDTCrashCallback callback) {
        // Upload once 10 entries are pending, or sooner when flushing
        if (list != null && ((list.size() >= 10 || shouldFlush) && list.size() > 0)) {
            UploadCallback uploadCallback = new UploadCallback() {
                // The uploader reports the key it was given, and a success deletes the file with
                // that name; a stale file is deleted only once all of its batches succeed.
                public void onSuccess(String sessionKey) {
                    // Current-session uploads have no counter, so their first success deletes the
                    // file. A stale file of 25 lines has a counter of 3, and only the third
                    // success deletes it.
                    AtomicInteger left = LogManager.this.dirBatchesLeft.get(sessionKey);
                    if (left == null || left.decrementAndGet() == 0) {
                        LogFiles.deleteFileAt(String.valueOf(LogManager.this.logDir) + File.separator + sessionKey);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                public void onError(String sessionKey) {
                    AtomicInteger left = LogManager.this.dirBatchesLeft.get(sessionKey);
                    if (left != null) {
                        // Once the counter is set to -1, later decrements never reach zero, so the
                        // file is kept for a later cleanup.
                        left.set(-1);
                    }
                    if (callback != null) {
                        callback.onError();
                    }
                }
            };
            LogUploader logUploader = this.uploader;
            if (logUploader != null) {
                logUploader.logUpload(list, sessionKey2, uploadCallback);
                if (!sessionKeyChanged) {
                    this.sessionKey = Long.toString(System.currentTimeMillis());
                }
                this.pendingLogs.remove(sessionKey2);
            }
        }
    }

    /**
     * With no uploader, a fixed default is returned.
     */
    public String getBizType() {
        if (this.uploader != null) {
            return this.uploader.logBizType();
        }
        return "FinTechFaceVerify";
    }

    /**
     * With no uploader, a fixed default is returned.
     */
    public String getClientId() {
        if (this.uploader != null) {
            return this.uploader.logClientID();
        }
        return "CLIENT_ID_PLACEHOLDER";
    }

    /**
     * Splits a stale file into batches of ten. With sessionKeyChanged true, the current session
     * key is left alone, and removing the stale key from pendingLogs has no effect.
     */
    private void uploadDirLogs(String sessionKey2) {
        List<String> logs = LogFiles.readLines(new File(this.logDir, sessionKey2));
        // Ceiling of lines/10. For example, 25 lines give 3 batches of 10, 10 and 5. An empty file
        // gives 0 batches, so nothing is sent or deleted.
        this.dirBatchesLeft.put(sessionKey2, new AtomicInteger((logs.size() + 9) / 10));
        for (int i = 0; i < logs.size(); i += 10) {
            int end = i + 10;
            if (end < logs.size()) {
                uploadLogs(logs.subList(i, end), sessionKey2, true, true, null);
            } else {
                uploadLogs(logs.subList(i, logs.size()), sessionKey2, true, true, null);
            }
        }
    }
}
