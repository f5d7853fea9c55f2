/*
 * Calls NativeLoader.load() on class initialization, before isEnabled or save can run.
 */
package com.veldavan.face.utils;

import java.util.LinkedHashMap;

import jni.NativeLoader;

public abstract class LogUtil {
  static {
    NativeLoader.load();
  }

  public static boolean enabled;
  public static LinkedHashMap entries;

  public static boolean isEnabled() {
    // False while entries is null, even when enabled is true.
    return (enabled && entries != null);
  }

  public static native void save(String method, String msg, String requestId);

}
