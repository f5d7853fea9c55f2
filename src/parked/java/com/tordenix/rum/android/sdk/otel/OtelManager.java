/*
 * Builds and finishes telemetry spans for the RUM agent. Every span starts from a shared global
 * attribute map that init fills from the agent config and device and OS info. Per-event defaults
 * (session, view, user, network, context) are then added only where a key is absent. finishSpan
 * decides sampling from the capture configs, ends the span, snapshots its attributes and hands the
 * snapshot to a single daemon finalization thread. There, completeSpan adds context and bridge
 * attributes, writes them back to the span, passes it to an optional test exporter and, for
 * sampled sessions, queues it as a log on the static producer client.
 */
package com.tordenix.rum.android.sdk.otel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.agent.RumAgent;
import com.tordenix.rum.android.sdk.config.AppConfig2;
import com.tordenix.rum.android.sdk.config.CaptureConfig;
import com.tordenix.rum.android.sdk.appcontext.AppContextHelper;
import com.tordenix.rum.android.sdk.device.DeviceEnvironmentProvider;
import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.metrics.ResourceMetrics;
import com.tordenix.rum.android.sdk.monitor.ResourceMonitor;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.session.SdkBootstrap;
import com.tordenix.rum.android.sdk.snapshot.ContextSnapshot;
import com.tordenix.rum.android.sdk.span.Span;
import com.tordenix.rum.android.sdk.util.AssetReader;
import com.tordenix.rum.android.sdk.view.ViewIdProvider;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.producer.Log;
import com.tordenix.rum.producer.LogProducerClient;
import com.tordenix.rum.producer.LogProducerConfig;
import com.tordenix.rum.producer.LogProducerException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.TestOnly;

public class OtelManager {
  public static final String TAG = "AlibabaCloudOTel";
  /**
   * Static client set by init or initForTest; while it is null, completeSpan still finalizes spans
   * but skips queuing the log.
   */
  public static LogProducerClient logClient = null;
  /**
   * Shared by every Span created here and filled in place by buildGlobalAttributes, so a later
   * call overwrites keys rather than replacing the map.
   */
  public static Map<String, Object> globalAttributes = new HashMap<>();
  public static String sdkVersion = "2.2.16";
  /**
   * One thread runs finalizations in submission order, so completeSpan calls never overlap;
   * waitForFinalization depends on this ordering. The daemon flag keeps the thread from holding
   * the process open.
   */
  public static final ExecutorService finalizationExecutor =
      Executors.newSingleThreadExecutor(
          runnable -> {
            Thread thread = new Thread(runnable, "rum-otel-finalization");
            thread.setDaemon(true);
            return thread;
          });
  /**
   * Forms a double-checked lazy lookup with testExportMethod: the volatile flag is written last,
   * so a reader that sees true also sees the method, or null when the lookup failed.
   */
  public static volatile boolean testExporterReady = false;
  public static volatile Method testExportMethod = null;

  /**
   * Holds the last constructed OtelManager; each constructor call overwrites it, so a second
   * instance replaces the one completeSpan reads for config and monitor URL.
   */
  public static volatile OtelManager instance;
  /**
   * Set by init or initForTest; buildUploadUrl and buildMonitorUrl read it, so one of those must
   * run first.
   */
  public RumAgent config;

  public OtelManager() {
    instance = this;
  }

  /**
   * A span without attributes counts as unsampled; otherwise the result comes from the session id
   * and rum.sampled flag in its attributes.
   */
  public static boolean isSampled(Span span) {
    if (span == null || span.getAttributes() == null) {
      return false;
    }

    return isSessionSampled(span.getAttributes());
  }

  // The testing exporter is looked up once; it is only present when the test support library is on the classpath.
  public static Method getTestExportMethod() {
    if (testExporterReady) {
      return testExportMethod;
    }
    synchronized (OtelManager.class) {
      // The second check inside the lock keeps two racing threads from both running the reflective
      // lookup.
      if (testExporterReady) {
        return testExportMethod;
      }
      // A missing class is expected and silent, while other failures are logged. Either way the
      // flag is set in finally, so the lookup is never retried and later calls get null.
      try {
        Class<?> clazz = Class.forName("com.tordenix.rum.testsupport.AlibabaCloudTestingSpanExporter");
        testExportMethod = clazz.getMethod("addSpan", Span.class);
      } catch (ClassNotFoundException ignored) {
      } catch (Throwable th) {
        Logger2.error(TAG, "Failed to initialize testing span exporter: %s", th.getMessage());
      } finally {
        testExporterReady = true;
      }
      return testExportMethod;
    }
  }

  public static void exportToTestExporter(Span span) {
    Method method = getTestExportMethod();
    if (method == null) {
      return;
    }
    try {
      // The null receiver means addSpan is called as a static method; exporter failures are logged
      // and never reach the caller.
      method.invoke(null, span);
    } catch (Throwable th) {
      Logger2.error(TAG, "Failed to export span to testing exporter: %s", th.getMessage());
    }
  }

  /**
   * Decides the value of rum.sampled. It returns false when no session is active, and otherwise
   * defaults to true whenever filtering cannot apply. Only a capture config whose name matches the
   * mapped type, ignoring case, can switch an event off. Example: event_type "resource" maps to
   * "network"; with a config {name "Network", enabled false} the result is false.
   */
  public static boolean isEventEnabled(Map<String, Object> attrMap) {
    if (!ViewIdProvider.isSessionActive()) {
      return false;
    }
    Object eventTypeObj = attrMap.get("event_type");
    if (eventTypeObj == null) {
      // If event_type is not specified, we can't filter it, so allow it
      return true;
    }

    String mappedType = mapEventType(eventTypeObj.toString(), attrMap);
    if (mappedType == null) {
      // If we can't map the event type, allow it
      return true;
    }

    RumAgent rumAgent = RumAgent.ConfigHolder.get();
    if (rumAgent == null) {
      return true;
    }

    AppConfig2 appConfig = rumAgent.appConfig;
    if (appConfig == null) {
      return true;
    }

    List<CaptureConfig> captureConfigs = appConfig.getCaptureConfigs();
    if (captureConfigs == null || captureConfigs.isEmpty()) {
      // If config is missing, default to enabled
      return true;
    }

    // The first matching config decides; later entries with the same name are never reached.
    for (CaptureConfig config : captureConfigs) {
      if (config != null && mappedType.equalsIgnoreCase(config.getName())) {
        return AssetReader.isTrue(config.getEnabled());
      }
    }

    // If the event type is not in the capture configs, default to enabled
    return true;
  }

  /**
   * Translates event_type into a capture config name; a null result means an unknown type, which
   * isEventEnabled treats as enabled. For "custom" the answer depends on custom.type: "event"
   * gives customevent, "log" gives customlog, and anything else gives null.
   */
  public static String mapEventType(String eventType, Map<String, Object> attrMap) {
    if (eventType == null) {
      return null;
    }

    switch (eventType) {
      case "view":
        return "view";
      case "resource":
        return "network";
      case "exception":
        return "crash";
      case "longTask":
        return "lagstuck";
      case "action":
        return "action";
      case "custom":
        // attrMap must be non-null for custom events, since it is read here without a check.
        Object customTypeObj = attrMap.get("custom.type");
        if (customTypeObj != null) {
          String customType = customTypeObj.toString();
          if ("event".equals(customType)) {
            return "customevent";
          }
          if ("log".equals(customType)) {
            return "customlog";
          }
        }
        return null;
      default:
        return null;
    }
  }

  /**
   * Writes every entry onto the span, replacing any existing value under the same key; a null span
   * or map makes it a no-op.
   */
  public static void copyAttributes(Span span, Map<String, Object> attrMap) {
    if (span == null || attrMap == null) {
      return;
    }

    for (Map.Entry<String, Object> entry : attrMap.entrySet()) {
      span.setAttribute(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Null values are never stored, and a key already present is left alone even when it maps to
   * null. Example: with {"times": null}, putIfAbsent(map, "times", 1) keeps null.
   */
  public static void putIfAbsent(Map<String, Object> attrMap, String key, Object value) {
    if (!attrMap.containsKey(key) && value != null) {
      attrMap.put(key, value);
    }
  }

  public static boolean isValidAttribute(Span span, String key, Object value) {
    return span != null && key != null && value != null;
  }

  public static synchronized OtelManager getInstance() {
    return instance;
  }

  public final String buildUploadUrl() {
    String deviceId = DeviceEnvironmentProvider.getInstance(this.config.getContext()).getDeviceInfo().getDeviceId();
    String url = String.format(
            "https://%s%s?deviceId=%s&version=%s",
            this.config.getEndpoint(), "/rum/mobile/upload", deviceId, sdkVersion);
    if (!TextUtils.isEmpty(this.config.getWorkspace())) {
      url += "&workspace=" + this.config.getWorkspace();
    }
    if (!TextUtils.isEmpty(config.getServiceId())) {
      url += "&service_id=" + config.getServiceId();
    }
    return url;
  }

  /**
   * Uses the same query layout as buildUploadUrl with the /rum/monitor path; completeSpan passes
   * it to OtelBridge.finalizeAttributes as a supplier.
   */
  public final String buildMonitorUrl() {
    String deviceId = DeviceEnvironmentProvider.getInstance(this.config.getContext()).getDeviceInfo().getDeviceId();
    String url = String.format(
            "https://%s%s?deviceId=%s&version=%s",
            this.config.getEndpoint(), "/rum/monitor", deviceId, sdkVersion);
    if (!TextUtils.isEmpty(this.config.getWorkspace())) {
      url += "&workspace=" + this.config.getWorkspace();
    }
    if (!TextUtils.isEmpty(config.getServiceId())) {
      url += "&service_id=" + config.getServiceId();
    }
    return url;
  }

  public static void setDebugEnabled(boolean enabled) {
    OtelBridge.setDebugEnabled(enabled);
  }

  public static void flush() {
    OtelBridge.flush();
  }

  /**
   * Returns a span carrying only the global attributes; unlike the map overloads, it adds no
   * defaults and does not finish.
   */
  public static Span startSpan(String instrument) {
    Span span = new Span(globalAttributes, instrument);
    return span;
  }

  /**
   * Order matters here. rum.sampled is fixed before end, and a caller-supplied value is kept. The
   * attributes are then copied, so later changes to the span do not alter what finalization sees.
   * Defaults go into the copy, and the finish time is taken on the caller's thread so queue delay
   * does not shift it.
   */
  public static void finishSpan(Span span) {
    if (span == null) {
      return;
    }

    Map<String, Object> attributes = span.getAttributes();
    if (attributes == null) {
      return;
    }

    if (!attributes.containsKey("rum.sampled")) {
      boolean sampled = isEventEnabled(attributes);
      span.setAttribute("rum.sampled", sampled);
    }

    span.end();

    final Span finalizedSpan = span;
    final Map<String, Object> finalSnapshot = new HashMap<>(finalizedSpan.getAttributes());
    addDefaultAttributes(finalSnapshot);
    final long finishNanos = OtelBridge.nowNanos();
    finalizationExecutor.execute(() -> OtelManager.completeSpan(finalizedSpan, finalSnapshot, finishNanos));
  }

  /**
   * Finishes the span at once, the same as startSpan(instrument, attrMap).
   */
  public static Span startSpan2(String instrument, Map<String, Object> attrMap) {
      return startSpan(instrument, attrMap, true, false);
  }

  public static Span startSpan2(String instrument, Map<String, Object> attrMap, boolean finishSpan) {
      return startSpan(instrument, attrMap, finishSpan, false);
  }

  /**
   * Defaults are written into the caller's own map, so the caller sees the added session, view,
   * user and network keys. A null map skips both steps and leaves only the global attributes.
   */
  public static Span startSpan(String instrument, Map<String, Object> attrMap, boolean finishSpan, boolean requireSession) {
      Span span = new Span(globalAttributes, instrument);
      addDefaultAttributes(attrMap);
      OtelManager.copyAttributes(span, attrMap);
    if (finishSpan) {
            finishSpan(span);
    }
      return span;
  }

  public static Span startSpan(String instrument, Map<String, Object> attrMap) {
    return startSpan(instrument, attrMap, true);
  }

  /**
   * With finishSpan false, the caller must call finishSpan later for the span to be sampled,
   * queued and exported.
   */
  public static Span startSpan(String instrument, Map<String, Object> attrMap, boolean finishSpan) {
    Span span = new Span(globalAttributes, instrument);
    addDefaultAttributes(attrMap);
    OtelManager.copyAttributes(span, attrMap);
    if (finishSpan) {
            finishSpan(span);
    }
    return span;
  }

  /**
   * Runs on the finalization thread. It adds context, lets the bridge add its attributes, strips
   * the internal crash marker from both snapshot and span, then writes the snapshot back onto the
   * span. The test exporter receives every span, but a log is queued only for a sampled session
   * with a client present.
   */
  public static void completeSpan(Span finalizedSpan, Map<String, Object> snapshot, long finishNanos) {
    addContextAttribute(snapshot);
    // The instance is read once so that the config and the URL supplier come from the same
    // manager; with no manager, both are passed as null.
    OtelManager manager = instance;
    OtelBridge.finalizeAttributes(snapshot, finishNanos, manager == null ? null : manager.config,
        manager != null ? manager::buildMonitorUrl : null);
    // Remove internal attributes that should not be exported
    snapshot.remove("alr.sdk_crash_internal");
    if (finalizedSpan.getAttributes() != null) {
      finalizedSpan.getAttributes().remove("alr.sdk_crash_internal");
    }
    OtelManager.copyAttributes(finalizedSpan, snapshot);
    try {
      // A failing toString is only logged, so it cannot stop the export steps below.
      Logger2.debug(TAG, finalizedSpan.toString());
    } catch (Throwable th) {
      Logger2.error(TAG, "Failed to log span: %s", th.getMessage());
    }
    OtelManager.exportToTestExporter(finalizedSpan);
    if (!OtelManager.isSessionSampled(snapshot) || OtelManager.logClient == null) {
      return;
    }
    try {
      Log log = new Log();
      OtelManager.copyToLog(log, snapshot);
      OtelManager.logClient.addLog(log);
    } catch (Throwable th) {
      Logger2.error(TAG, "Failed to add log for span finalization: %s", th.getMessage());
    }
  }

  /**
   * Returns true only when session.id is a non-empty String and rum.sampled is the Boolean true.
   * Example: "abc-01" with rum.sampled true gives true, while "abc-02" or a missing flag gives
   * false. A non-String session.id throws ClassCastException at the cast.
   */
  public static boolean isSessionSampled(Map<String, Object> attrMap) {
    if (attrMap == null) {
      return false;
    }

    if (attrMap.containsKey("session.id")) {
      String sessionId = (String) attrMap.get("session.id");
      if (TextUtils.isEmpty(sessionId)) {
        return false;
      }
      // Only session ids ending in "-01" are reported
      if (!sessionId.endsWith("-01")) {
        return false;
      }
      if (attrMap.containsKey("rum.sampled")) {
        Object sampledValue = attrMap.get("rum.sampled");
        if (sampledValue instanceof Boolean) {
          return (Boolean) sampledValue;
        }
      }
    }
    return false;
  }

  public static void setStringAttribute(Span span, String key, String value) {
    if (!isValidAttribute(span, key, value)) {
      return;
    }
    // Example: a 1,500,000-character value is cut to its first 1,024,000 characters, while shorter
    // values are stored unchanged.
    if (value.length() > 1024000) {
      value = value.substring(0, 1024000); // Limitar o tamanho da String
    }
    span.setAttribute(key, value);
  }

  /**
   * A null span, key or value makes this and the other typed setters a no-op.
   */
  public static void setBooleanAttribute(Span span, String key, Boolean value) {
    if (!isValidAttribute(span, key, value)) {
      return;
    }
    span.setAttribute(key, value);
  }

  public static void setLongAttribute(Span span, String key, Long value) {
    if (!isValidAttribute(span, key, value)) {
      return;
    }
    span.setAttribute(key, value);
  }

  public static void setIntegerAttribute(Span span, String key, Integer value) {
    if (!isValidAttribute(span, key, value)) {
      return;
    }
    span.setAttribute(key, value);
  }

  /**
   * Unlike addDefaultAttributes, this reads the context snapshot without the main-thread check,
   * which suits its caller on the finalization thread. A context key already present is kept.
   */
  public static void addContextAttribute(Map<String, Object> attrMap) {
    if (attrMap == null || attrMap.containsKey("context")) {
      return;
    }

    RumAgent rumAgent = RumAgent.ConfigHolder.get();
    if (rumAgent == null || rumAgent.getContext() == null) {
      return;
    }

    AppContextHelper appContextHelper = AppContextHelper.getInstance(rumAgent.getContext());
    if (appContextHelper == null) {
      return;
    }

    ContextSnapshot snapshot = appContextHelper.getContextSnapshot();
    if (snapshot != null) {
      attrMap.put("context", snapshot.getContextData());
    }
  }

  // Off the main thread the context can always be read; on it only once the helper allows it.
  public static boolean canReadContext(AppContextHelper appContextHelper) {
    return Looper.getMainLooper().getThread() != Thread.currentThread() || appContextHelper.isLoaded();
  }

  /**
   * Writes app, workspace, device and OS attributes into the shared map and returns that same map.
   * The device id prefers the config value, falls back to the provider's, and is written back to
   * the agent in ConfigHolder. CPU and memory utilization are added only when both metrics exist
   * at call time, so they reflect the moment of init. Requires RumAgent.ConfigHolder to hold an
   * agent with a context.
   */
  public final Map<String, Object> buildGlobalAttributes(RumAgent config) {
    globalAttributes.put("app.version", config.getAppVersion());
    globalAttributes.put("app.channel", config.getChannel());
    globalAttributes.put("app.type", config.getAppType());
    globalAttributes.put("app.package", config.getPackageName());
    globalAttributes.put("app.env", config.getEnv());

    globalAttributes.put("workspace", config.getWorkspace());
    globalAttributes.put("service_id", config.getServiceId());

    globalAttributes.put("_v", sdkVersion);
    globalAttributes.put("alr.protocol.version", "0.1.0-2025011401");

    ResourceMetrics rm = ResourceMonitor.metrics;
    if (rm != null && rm.getCpuUsage() != null && rm.getMemoryUsage() != null) {
      globalAttributes.put("system.cpu.utilization", rm.getCpuUsage().systemUtilization);
      globalAttributes.put("process.cpu.utilization", rm.getCpuUsage().processUtilization);

      globalAttributes.put("system.memory.utilization", rm.getMemoryUsage().getSystemUtilization());
      globalAttributes.put("process.memory.utilization", rm.getMemoryUsage().processUtilization);
    }

    DeviceEnvironmentProvider devicePrv = DeviceEnvironmentProvider.getInstance(config.getContext());

    var deviceInfo = devicePrv.getDeviceInfo();
    String deviceId = TextUtils.isEmpty(config.getDeviceId()) ? deviceInfo.getDeviceId() : config.getDeviceId();
    globalAttributes.put("device.id", deviceId);
    globalAttributes.put("device.brand", deviceInfo.getBrand());
    globalAttributes.put("device.model", deviceInfo.getModel());
    globalAttributes.put("device.name", deviceInfo.getName());
    globalAttributes.put("device.arch", deviceInfo.getArch());
    globalAttributes.put("device.sr", deviceInfo.getScreenResolution());
    globalAttributes.put("device.type", "mobile");

    RumAgent.ConfigHolder.get().setDeviceId(deviceId);

    var osInfo = devicePrv.getOsInfo();
    globalAttributes.put("os.build_id", osInfo.getBuildId());
    globalAttributes.put("os.description", osInfo.getDescription());
    globalAttributes.put("os.type", osInfo.getType());
    globalAttributes.put("os.version", osInfo.getVersion());

    globalAttributes.put("os.container", config.getContainer());
    globalAttributes.put("os.container_version", config.getAppVersion());

    globalAttributes.put("android.os.api_level", osInfo.getApiLevel());
    globalAttributes.put("system.uptime", osInfo.getUptime());
    globalAttributes.put("system.language", osInfo.getLanguage());
    globalAttributes.put("os.user_agent", "");
    globalAttributes.put("signal.strength", osInfo.getSignalStrength());

    // Optional OS values are added only when present, so the key is absent rather than mapped to
    // null.
    if (osInfo.getMemoryLimit() != null) {
      globalAttributes.put("system.memory.limit", osInfo.getMemoryLimit());
    }

    if (osInfo.getDiskLimit() != null) {
      globalAttributes.put("system.disk.limit", osInfo.getDiskLimit());
    }

    if (osInfo.getBattery() != null) {
      globalAttributes.put("system.battery", osInfo.getBattery());
    }

    // The user id is stored in preferences named after the service id plus "_rum"; apply writes
    // asynchronously, so it may not be on disk when this method returns.
    String sharedPreferencesName = RumAgent.ConfigHolder.get().getServiceId() + "_rum";
    SharedPreferences sharedPreferences = RumAgent.ConfigHolder.get().getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("user.id", RumAgent.ConfigHolder.get().getUserId());
      editor.apply();
    }
    return globalAttributes;
  }

  /**
   * Fills per-event keys only where absent, so caller values win. Network data is fetched only if
   * either net key is missing. Context is added only when it can be read (off the main thread, or
   * once the helper is loaded); otherwise addContextAttribute adds it during finalization.
   */
  public static void addDefaultAttributes(Map<String, Object> attrMap) {
    if (attrMap == null) {
      return;
    }
    putIfAbsent(attrMap, "session.id", SdkBootstrap.sessionId);
    putIfAbsent(attrMap, "view.id", ViewIdProvider.getViewId());
    putIfAbsent(attrMap, "view.name", ViewIdProvider.viewName);
    putIfAbsent(attrMap, "times", 1);

    RumAgent rumAgent = RumAgent.ConfigHolder.get();
    if (rumAgent != null) {
      putIfAbsent(attrMap, "user.id", rumAgent.getUserId());
      putIfAbsent(attrMap, "user.name", rumAgent.getUserName());
      putIfAbsent(attrMap, "user.tags", rumAgent.getUserTags());
      putIfAbsent(attrMap, "properties", rumAgent.getProperties());
    }

    if (!attrMap.containsKey("net.model") || !attrMap.containsKey("net.ip")) {
      NetworkData networkData = NetworkMonitor.getNetworkData();
      if (networkData != null) {
        putIfAbsent(attrMap, "net.model", networkData.getConnectionType());
        putIfAbsent(attrMap, "net.ip", networkData.getLocalAddress());
      }
    }
    if (!attrMap.containsKey("context") && rumAgent != null && rumAgent.getContext() != null) {
      AppContextHelper appContextHelper = AppContextHelper.getInstance(rumAgent.getContext());
      if (appContextHelper != null && canReadContext(appContextHelper)) {
        ContextSnapshot snapshot = appContextHelper.getContextSnapshot();
        if (snapshot != null) {
          putIfAbsent(attrMap, "context", snapshot.getContextData());
        }
      }
    }
  }

  /**
   * config is stored first because buildUploadUrl reads it. The bridge is then flushed and
   * reconfigured, the globals are built, and the log client is created last. If the client
   * constructor throws, the exception is logged and rethrown, leaving logClient unchanged while
   * config and globals are already updated.
   */
  public void init(RumAgent config) throws LogProducerException {
    Logger2.debug(TAG, "Init otel start");
    System.setProperty("otel.logging.level", "DEBUG");
    this.config = config;
    OtelBridge.flush();
    OtelBridge.applySettings(OtelBridge.createSettings(config));
    buildGlobalAttributes(config);

    try {
      LogProducerConfig clientInfo =
              new LogProducerConfig(
                      this.buildUploadUrl(), "project", "logstore", "ak", "sk", "RUM");
      OtelManager.logClient = new LogProducerClient(clientInfo);
      Logger2.info(TAG, "Init otel success");
    } catch (LogProducerException x) {
      Logger2.warn(TAG, "Init otel failed " + x.getMessage());
      throw x;
    }
  }

  /**
   * Turns each entry with a non-empty key into string content: null values become the text "null"
   * and others go through String.valueOf.
   */
  public static void copyToLog(Log log, Map<String, Object> attributes) {
    for (Map.Entry<String, Object> entry : attributes.entrySet()) {
      String key = entry.getKey();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      Object value = entry.getValue();
      if (value == null) {
        log.putContent(key, "null");
      } else {
        log.putContent(key, String.valueOf(value));
      }
    }
  }

  /**
   * Skips bridge setup and URL building and injects the given client directly.
   */
  @TestOnly
  public void initForTest(RumAgent config, LogProducerClient client) {
    this.config = config;
    buildGlobalAttributes(config);
    OtelManager.logClient = client;
  }

  @TestOnly
  public static boolean waitForFinalization(long timeoutMillis) {
    CountDownLatch latch = new CountDownLatch(1);
    finalizationExecutor.execute(latch::countDown);
    try {
      return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
