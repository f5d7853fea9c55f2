/*
 * Installs native crash capture for the agent. On install, a background task creates a crash
 * directory under the app's files directory, starts the native handler on it, reports dump files
 * left from earlier crashes as exception spans, and deletes them. It then stores a fresh sampling
 * decision. Sampling flags live in SharedPreferences named after the storage key, so a crash is
 * reported with the decision saved before it happened, not the current one. CrashBridge separates
 * this flow from BreakpadInit so tests can replace it.
 */
package com.tordenix.rum.capture.nativecrash;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.config.CaptureConfig;
import com.tordenix.rum.android.sdk.base.AgentConfig;
import com.tordenix.rum.android.sdk.util.AssetReader;
import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.otel.OtelManager;
import com.tordenix.rum.android.sdk.agent.RumAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.TestOnly;
import org.json.JSONArray;

public class CaptureNativeCrashService extends AgentConfig {
    public interface CrashBridge {
        void initNative(String crashDir);

        List<NativeCrashInfo> collectCrashes(String crashDir);

        boolean deleteCrashFiles(String crashDir);
    }

    public static final String TAG = "CaptureNativeCrashService";
    /**
     * Forwards each call to the matching static BreakpadInit method.
     */
    public static final CrashBridge DEFAULT_BRIDGE = new CrashBridge() {
        @Override
        public void initNative(String crashDir) {
            BreakpadInit.init(crashDir);
        }

        @Override
        public List<NativeCrashInfo> collectCrashes(String crashDir) {
            return BreakpadInit.collectCrashes(crashDir);
        }

        @Override
        public boolean deleteCrashFiles(String crashDir) {
            return BreakpadInit.deleteDumps(crashDir);
        }
    };

    public final Context context;
    /**
     * A single worker thread runs install tasks one at a time in submission order; uncaught errors
     * on it are only logged.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setUncaughtExceptionHandler((t, e) -> Logger2.w(TAG, "Uncaught exception in native crash service"));
        return thread;
    });
    public CrashBridge bridge = DEFAULT_BRIDGE;

    public CaptureNativeCrashService(RumAgent rumAgent, OtelManager otelManager) {
        super(rumAgent, otelManager);
        this.context = rumAgent.getContext();
    }

    public static CaptureNativeCrashService create(RumAgent rumAgent, OtelManager otelManager) {
        return new CaptureNativeCrashService(rumAgent, otelManager);
    }

    @Override
    public String captureName() {
        return "native_crash";
    }

    @Override
    public String captureType() {
        return "crash";
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig config) {
        super.onCaptureConfigChanged(config);
        // Stores a new module sampling flag whenever the capture configuration changes.
        saveSamplingDecision(config);
    }

    @Override
    public void onInstall(CaptureConfig capture) {
        Logger2.d(TAG, "start install");
        try {
            // Install work runs off the calling thread; once onUninstall has shut the executor
            // down, execute throws and the failure is only logged.
            executor.execute(() -> runInstall(capture));
        } catch (Throwable e) {
            Logger2.w(TAG, "Failed to schedule native crash install task: %s", e.getMessage());
        }
        Logger2.d(TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig capture) {
        Logger2.d(TAG, "start uninstall");
        if (executor != null) {
            // shutdown lets an already queued install finish but accepts no new tasks, so a later
            // onInstall on this executor only logs a scheduling failure.
            executor.shutdown();
        }
        Logger2.d(TAG, "end uninstall");
    }

    private void runInstall(CaptureConfig capture) {
        try {
            File crashDir = new File(context.getFilesDir(), RumAgent.ConfigHolder.getCurrent().getStorageKey() + "/crash");
            // A missing directory gets up to four mkdirs attempts with retry count 3; if all fail,
            // native init and dump processing are skipped.
            if (!crashDir.exists() && !createCrashDir(crashDir, 3)) {
                Logger2.w(TAG, "Failed to create crash directory after max retries");
                return;
            }

            // 执行一次 native init
            String crashPath = crashDir.getAbsolutePath();

            bridge.initNative(crashPath);

            // Up to four attempts 500 ms apart; a false result is only logged, and the sampling
            // decision is still saved afterwards.
            boolean processed = processCrashFiles(crashPath, 3, 500L);
            if (!processed) {
                Logger2.w(TAG, "Failed to process native crash after max retries.");
            }

            // 保存本次 Native 崩溃模块的采样判断 (after the old dumps are reported with the one stored at their crash)
            saveSamplingDecision(capture);
        } catch (Throwable t) {
            Logger2.w(TAG, "Native crash install task failed: %s", t.getMessage());
        }
    }

    public final boolean createCrashDir(File crashDir, int maxRetry) {
        // count runs from 0 to maxRetry inclusive, so maxRetry 3 means up to four attempts, with a
        // one-second pause after each failed mkdirs, the last included.
        for (int count = 0; count <= maxRetry; count++) {
            try {
                if (crashDir.mkdirs()) {
                    return true;
                }
                Logger2.w(TAG, "create crash dir failed");
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up at once.
                Thread.currentThread().interrupt();
                Logger2.w(TAG, "Interrupted while creating directory");
                return false;
            } catch (Throwable t) {
                // Other errors skip the pause and go straight to the next attempt.
                Logger2.w(TAG, "Error creating crash directory: %s", t.getMessage());
            }
        }
        return false;
    }

    public final boolean processCrashFiles(String crashPath, int maxRetry, long sleepMillis) {
        int count = 0;
        // An attempt counts as done once collection, reporting and deletion run without throwing;
        // a failed delete is only logged and still returns true.
        while (count <= maxRetry) {
            try {
                List<NativeCrashInfo> crashes = bridge.collectCrashes(crashPath);
                if (crashes != null && !crashes.isEmpty()) {
                    for (NativeCrashInfo crash : crashes) {
                        try {
                            // Errors from one crash are caught here so the rest are still reported
                            // and the batch is not retried.
                            reportCrash(crash);
                        } catch (Throwable t) {
                            Logger2.w(TAG, "Failed to replay native crash event: %s", t.getMessage());
                        }
                    }
                }
                if (!bridge.deleteCrashFiles(crashPath)) {
                    Logger2.w(TAG, "Failed to delete crash files: " + crashPath);
                }
                return true;
            } catch (Throwable e) {
                // Only errors from collecting or deleting reach here. The count rises before the
                // sleep so no pause follows the last failed attempt: maxRetry 3 with 500 ms gives
                // at most four attempts and three pauses.
                Logger2.w(TAG, "Error occurred during async native crash handling, retrying: %d, error: %s", count, e.getMessage());
                count++;
                try {
                    if (count <= maxRetry) {
                        Thread.sleep(sleepMillis);
                    }
                } catch (InterruptedException ex) {
                    // An interrupt ends retrying and returns false with the flag restored.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return false;
    }

    public void reportCrash(final NativeCrashInfo crash) {
        boolean viewSampled = true;
        boolean moduleSampled = true;
        boolean shouldReportRUM;

        // The prefs file name is the storage key plus _rum; saveSamplingDecision writes the module
        // flag to the same file.
        String prefsName = baseConfig.getStorageKey() + "_rum";
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // 1. 获取 View 采样状态
        viewSampled = prefs.getBoolean("last_view_sampled", true);
        // Both flags default to true, so a missing key counts as sampled; an unsampled crash is
        // still sent, with rum.sampled false.
        if (!viewSampled) {
            Logger2.i(TAG, "NativeCrash: View not sampled at crash time, keep for self monitor");
        }

        // 2. 获取 模块 采样状态
        moduleSampled = prefs.getBoolean("last_native_crash_module_sampled", true);
        if (!moduleSampled) {
            Logger2.i(TAG, "NativeCrash: Module not sampled at crash time, keep for self monitor");
        }
        // 3. 综合判定：View 和 模块 都采中 才算是完全采样成功
        shouldReportRUM = viewSampled && moduleSampled;
        Logger2.i(TAG, "NativeCrash: viewSampled=%b, moduleSampled=%b, rumSampled=%b",
                viewSampled, moduleSampled, shouldReportRUM);

        boolean sampled = shouldReportRUM;

        // The stack traces are copied into a JSON array and sent as one string in exception.stack.
        final JSONArray stack = new JSONArray(crash.getStackTraces());
        final NativeCrashInfo info = crash;

        OtelManager.startSpan("NativeCrash", new LinkedHashMap<String, Object>() {{
            // Multiplied by 1000, turning a seconds value such as 1700 into 1700000 ms.
            put("timestamp", info.getTimeDateStamp() * 1000L);
            // !!关键字段!!
            put("event_type", "exception");
            put("alr.sdk_crash_internal", true);

            put("exception.escaped", false);
            put("exception.type", "crash");
            put("exception.subtype", "native");
            put("exception.caused_by", info.getCrashReason());
            put("exception.name", info.getCrashReason());
            put("exception.stack", stack.toString());
            put("exception.thread_id", info.getRequestingThread());
            put("exception.message", info.getCrashReason());
            put("thread.name", info.getRequestingThread());

            put("view.id", baseConfig.getViewId());
            put("view.name", baseConfig.getViewName());

            put("session.id", baseConfig.getSessionId());
            put("user.id", baseConfig.getUserId());
            put("user.name", baseConfig.getUserName());
            put("user.tags", baseConfig.getUserTags());
            put("properties", baseConfig.getProperties());
            put("net.ip", baseConfig.getIp());
            put("net.model", baseConfig.getModel());

            // The foreground flag is added only when known; null leaves the attribute out.
            if (baseConfig.isInForeground() != null) {
                put("app.in_foreground", baseConfig.isInForeground());
            }
            // 关键：传递采样状态
            put("rum.sampled", sampled);
        }}, true, true);
    }

    /**
     * 保存 Native 崩溃模块的采样结果
     */
    public final void saveSamplingDecision(CaptureConfig config) {
        try {
            // A null config falls back to a rate of 100.0.
            double sampleRate = config != null
                    ? config.getSampleRate()
                    : 100.0;

            // A new decision is taken on each call and overwrites the stored flag, so each install
            // or config change replaces it.
            boolean sampled = AssetReader.shouldSample(sampleRate);

            // 存入 SharedPreferences
            String prefsName = baseConfig.getStorageKey() + "_rum";
            // apply writes in the background and reports no failure; errors raised before it are
            // caught and only logged.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("last_native_crash_module_sampled", sampled) // 存入独立的 Key
                    .apply();

            Logger2.i(TAG, "Native crash module sampling saved: rate=%.2f, sampled=%b", sampleRate, sampled);
        } catch (Throwable t) {
            Logger2.w(TAG, "Failed to save native crash module sampling: %s", t.getMessage());
        }
    }

    @TestOnly
    public void setExecutor(ExecutorService executor) {
        // Null is ignored, keeping the current executor.
        if (executor != null) {
            this.executor = executor;
        }
    }

    @TestOnly
    public void setBridge(CrashBridge bridge) {
        // Null restores DEFAULT_BRIDGE.
        if (bridge != null) {
            this.bridge = bridge;
        } else {
            this.bridge = DEFAULT_BRIDGE;
        }
    }

    @TestOnly
    public Context getContext() {
        return context;
    }

    @TestOnly
    public ExecutorService getExecutor() {
        return executor;
    }
}
