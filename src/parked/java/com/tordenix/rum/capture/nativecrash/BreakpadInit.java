/*
 * Loads the native crash library once and hands it the dump directory. Later, it turns each .dmp
 * file in that directory into a NativeCrashInfo through a native parser and deletes the dumps. The
 * loader can be swapped so tests can replace System.loadLibrary.
 */
package com.tordenix.rum.capture.nativecrash;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.text.LogText;
import com.tordenix.rum.android.sdk.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.TestOnly;

public class BreakpadInit {
    public static final String TAG = "NativeCrash";
    /**
     * Set only after a successful load, so a failed load leaves it false and the next init call
     * tries again.
     */
    public static volatile boolean loaded = false;

    // 由 native 库实现
    private static native void initBreakpadNative(String dumpDir);

    private static native NativeCrashInfo minidumpCallback(String dumpDir);

    // 加载资源
    public static LibraryLoader loader = new DefaultLibraryLoader();

    // 收集 Crash
    public static List<NativeCrashInfo> collectCrashes(String dumpPath) {
        // A null or empty path, or a directory that cannot be listed, gives null rather than an
        // empty list, so callers must check for both.
        if (TextUtils.isEmpty(dumpPath)) {
            return null;
        }

        File dirFile = new File(dumpPath);
        File[] files = dirFile.listFiles((file, s) -> s.endsWith(".dmp"));

        if (files == null) {
            return null;
        }
        List<NativeCrashInfo> crashes = new ArrayList<>();
        for (File file : files) {
            // Dumps the native parser returns null for are left out of the result.
            NativeCrashInfo crash = minidumpCallback(dumpPath + "/" + file.getName());
            if (crash != null) {
                crashes.add(crash);
            }
        }
        return crashes;
    }

    // 删除 Crash 中的 crash 文件信息
    public static boolean deleteDumps(String dumpPath) {
        if (TextUtils.isEmpty(dumpPath)) {
            return true;
        }
        File file = new File(dumpPath);
        File[] dumpFiles = file.listFiles((dir, name) -> name.endsWith(".dmp"));
        if (dumpFiles == null) {
            return true;
        }
        for (File dumpFile : dumpFiles) {
            // Stops at the first file that cannot be deleted and returns false, leaving the
            // remaining dumps in place.
            if (!dumpFile.delete()) {
                return false;
            }
        }
        return true;
    }

    public static void init(String dumpPath) {
        if (!loaded) {
            try {
                loader.loadLibrary("rum-native-core");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Logger2.w(
                        TAG,
                        LogText.builder("loadLibrary breakpad-core error: ").append(e.getMessage()).toString()
                );
                // Rethrown after logging so the caller sees the load failure.
                throw e;
            }
        }
        // Runs on every call, even when the library was already loaded.
        initBreakpadNative(dumpPath);
    }

    @TestOnly
    public static void setLoader(LibraryLoader loaderImpl) {
        // A null loader is ignored, keeping the current one.
        if (loaderImpl != null) {
            loader = loaderImpl;
        }
    }

    @TestOnly
    public static void resetLoaded() {
        loaded = false;
    }

    @TestOnly
    public static void resetLoader() {
        loader = new DefaultLibraryLoader();
    }

    @TestOnly
    public static boolean isLoaded() {
        return loaded;
    }

    public interface LibraryLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }

    public static class DefaultLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError {
            System.loadLibrary(libName);
        }
    }
}
