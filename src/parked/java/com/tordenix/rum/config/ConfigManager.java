/*
 * Manages the SDK's app configuration. init loads two native libraries and hands app identity and
 * a cache directory to the native config store. start then reads the cached app and web config
 * from that store, falling back to a bundled JSON asset, applies it to the RumAgent and asks the
 * native side to fetch a fresh copy. Fresh JSON arrives through configCallback or
 * onHandleResponse, is parsed by hand into model objects, stored on the agent and pushed to
 * registered listeners and, by reflection, to an optional plugin class. init must run before
 * start, updateConfig or getLocalConfig, since those need the native library and the options field
 * that init sets.
 */
package com.tordenix.rum.config;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.agent.RumAgent;
import com.tordenix.rum.android.sdk.bootstrap.SdkBootstrap;
import com.tordenix.rum.android.sdk.device.DeviceInfo;
import com.tordenix.rum.android.sdk.environment.DeviceEnvironmentProvider;
import com.tordenix.rum.android.sdk.log.Logger2;
import com.tordenix.rum.android.sdk.model.AppConfig2;
import com.tordenix.rum.android.sdk.model.CaptureConfig;
import com.tordenix.rum.android.sdk.model.ConfigListener;
import com.tordenix.rum.android.sdk.model.ReportConfig;
import com.tordenix.rum.android.sdk.model.RuleConfig;
import com.tordenix.rum.android.sdk.model.TracingConfig;
import com.tordenix.rum.android.sdk.model.WebCollectorConfig;
import com.tordenix.rum.android.sdk.model.WebConfig;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.otel.OtelManager;
import com.tordenix.rum.android.sdk.text.LogText;
import com.tordenix.rum.android.sdk.util.AssetReader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.TestOnly;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = "ConfigManager";
    /**
     * Process-wide flag, set only after both libraries have loaded, so a later init call skips
     * loading. A failed load leaves it false, so the next init tries again.
     */
    private static Boolean isInit = false;
    /**
     * Static so tests can swap the loader through setNativeLibraryLoader before init runs; the
     * default just delegates to System.loadLibrary.
     */
    private static NativeLibraryLoader nativeLibraryLoader = new DefaultNativeLibraryLoader();

    /**
     * Wraps Errors such as UnsatisfiedLinkError so init, which declares only Exception, can
     * rethrow whatever the loader or native call threw; an Exception passes through unchanged.
     */
    private Exception asException(Throwable t) {
        return t instanceof Exception ? (Exception) t : new Exception(t);
    }


    /**
     * Applies a config response made of three strings, skipping each part that is null or empty,
     * so a call carrying only a client IP updates just the network monitor. The web config is
     * applied before the app config, and a web config that fails to parse reaches the holder as
     * null.
     */
    public static void configCallback(String configStr, String clientiP, String webConfigStr) {
        Logger2.debug(TAG, "configCallback: clientiP : %s, configJson : %s, webConfig : %s", clientiP, configStr, webConfigStr);
        if (!TextUtils.isEmpty(clientiP)) {
            NetworkMonitor.setClientIp(clientiP);
        }
        if (!TextUtils.isEmpty(webConfigStr)) {
            WebConfig webConfig = ConfigManager.getInstance().parseWebConfig(webConfigStr);
            RumAgent.ConfigHolder.getInstance().setWebConfig(webConfig);
        }
        if (!TextUtils.isEmpty(configStr)) {
            ConfigManager.getInstance().onHandleResponse(configStr);
        }
    }

    /**
     * Copy-on-write, so notifyConfigChanged can iterate while other threads register or remove
     * listeners without a ConcurrentModificationException; registerConfigChanged keeps it free of
     * duplicates.
     */
    private final List<ConfigListener> configableList = new CopyOnWriteArrayList<>();

    private ConfigManager() {}

    /**
     * Holds the one shared instance, created when this holder class is first initialised, which
     * happens on the first getInstance call.
     */
    public abstract static class SingletonHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    /**
     * Every caller gets the same instance, and with it the same listener list and options.
     */
    public static synchronized ConfigManager getInstance() {
        return ConfigManager.SingletonHolder.INSTANCE;
    }

    /**
     * Supplies context, app identity and flags. It is set by init or initForTest and read by
     * start, updateConfig, onHandleResponse and loadDefault, which throw a NullPointerException
     * while it is still unset.
     */
    private RumAgent options;
    private OtelManager otel;
    private NativeInitHook nativeInitHook;



    /**
     * Loads the libraries once, stores the agent, creates <filesDir>/<appName>/cache and passes
     * the identity to the native store; for appName "demo" the directory is files/demo/cache. A
     * load or native failure is logged and rethrown. A null context is logged and returns early,
     * after options are already stored, leaving the native store uninitialised.
     */
    public void init(RumAgent options, OtelManager otel) throws Exception {

        if (!isInit) {
            try {
                // lng_config is loaded before config-sdk; if either call throws, isInit stays
                // false.
                nativeLibraryLoader.loadLibrary("lng_config");
                nativeLibraryLoader.loadLibrary("config-sdk");

                isInit = true;
            } catch (Throwable e) {
                Logger2.error(TAG, LogText.newBuilder("loadLibrary config-sdk error: ").append(e.getMessage()).toString());
                throw asException(e);
            }
        }


        this.options = options;
        this.otel = otel;

        Context context = options.getContext();
        if (context == null) {
            Logger2.error(TAG, "ConfigManager init failed: Context is null, skip native initialization");
            return;
        }
        File androidDir = context.getFilesDir();
        File cacheFile = new File(androidDir, options.getAppName() + "/" + "cache");
        if (!cacheFile.exists()) {
            // The result of mkdirs is ignored, so if creation fails the path is still passed on to
            // the native store.
            cacheFile.mkdirs();
        }
        DeviceEnvironmentProvider provider = DeviceEnvironmentProvider.getInstance(context);
        DeviceInfo deviceInfo = provider.getDeviceInfo();

        // Fall back to the device's unique id when no user id was configured
        String userUniqueId = TextUtils.isEmpty(options.getUserUniqueId())
                ? deviceInfo.getUniqueId() : options.getUserUniqueId();
        String appKey = options.getAppId();
        String region2 = options.getRegion();
        String appName2 = options.getAppName();

        try {
            // The two keys name the cache entries that getConfig later reads back; getLocalConfig
            // asks for rum_app_config.
            nativeInit(appKey, region2, appName2, userUniqueId, cacheFile.getAbsolutePath(),
                    new String[]{"rum_app_config", "rum_web_config"});
        }catch (Throwable e) {
            Logger2.error(TAG, "nativeInit error: %s", e.getMessage());
            throw asException(e);
        }
    }


    /**
     * Marker type with no methods; setNativeInitHook accepts one.
     */
    public interface NativeInitHook {}

    /**
     * Native counterpart that nativeInit forwards to unchanged; it needs the libraries loaded by
     * init.
     */
    private static native void init(String appId, String region, String appName,
                                    String userUniqueId, String fileName, String[] types);

    /**
     * Public instance wrapper around the static native init; the cache directory path becomes the
     * native fileName argument.
     */
    public void nativeInit(String appId,
                           String region,
                           String appName,
                           String userUniqueId,
                           String cacheDir,
                           String[] cacheKeys) {

        init(appId, region, appName, userUniqueId, cacheDir, cacheKeys);
    }

    /**
     * Asks the native side to refresh the remote config; in this class only updateConfig calls it.
     */
    private static native void fetchConfig();

    /**
     * Returns the cached entries for a key. getLocalConfig reads index 0 as app config JSON and
     * index 1 as web config JSON.
     */
    private static native String[] getConfig(String key);

    /**
     * Loads the local config, applies it and starts fetching the remote config.
     */
    public AppConfig2 start() {
        // getLocalConfig already falls back to the asset when the cache is empty. This second
        // fallback covers cached JSON that fails to parse, for which getLocalConfig returns null.
        AppConfig2 config = getLocalConfig();
        if (config == null) {
            Logger2.warn(TAG, "getLocalConfig returns null, fallback to default config");
            config = loadDefault();
        }
        // Reached when the asset is missing or cannot be parsed; the agent keeps its previous
        // config and no fetch starts.
        if (config == null) {
            Logger2.warn(TAG, "loadDefault returns null, stop start safely");
            return null;
        }

        // The config is stored and bootstrap is told before the fetch starts, so code reacting to
        // onConfigLoaded sees the local config. Listeners are not notified here, only on later
        // responses.
        options.setConfig(config);
        SdkBootstrap.onConfigLoaded();

        updateConfig();

        if (!TextUtils.isEmpty(config.getDeviceIp())) {
            NetworkMonitor.setClientIp(config.getDeviceIp());
        }
        return config;
    }

    public void updateConfig() {
        // When remote config is disabled on the agent, nothing is fetched and start relies on the
        // cached or default config alone.
        if (options.isRemoteConfigDisabled()) {
            return;
        }
        Logger2.debug(TAG, "start to fetch config");
        fetchConfig();
    }

    public AppConfig2 getLocalConfig() {
        String[] config = getConfig("rum_app_config");

        // A null array or an empty first entry counts as no cache and yields the bundled default.
        if (config == null ||
                (TextUtils.isEmpty(config[0]))) {
            Logger2.debug(TAG, "getLocalConfig: config is empty");
            return loadDefault();
        } else {
            Logger2.debug(TAG, LogText.newBuilder("getLocalConfig: config is :").append(config[0]).append(" webConfig is :").append(config[1]).toString());
            AppConfig2 configObj = null;
            if (!TextUtils.isEmpty(config[0])) {
                configObj = parseConfig(config[0]);
            }
            // The cached web config is applied to the holder as a side effect, even though only
            // the app config is returned.
            if (!TextUtils.isEmpty(config[1])) {
                WebConfig webConfig = parseWebConfig(config[1]);
                RumAgent.ConfigHolder.getInstance().setWebConfig(webConfig);
            }
            return configObj;
        }

    }

    private AppConfig2 loadDefault() {
        String path = "rum_android_config.json";
        // Reads the bundled asset through the agent's context. If that yields a null or empty
        // string, parseConfig returns null.
        String defaultConfigString = AssetReader.readAsset(options.getContext(), path);
        return parseConfig(defaultConfigString);
    }


    @TestOnly
    public static void setNativeLibraryLoader(NativeLibraryLoader loader) {
        // Replaces native loading for tests; it takes effect only while isInit is false.
        nativeLibraryLoader = loader;
    }

    @TestOnly
    public static void resetNativeLibraryLoader() {
        // Restores System.loadLibrary as the loader after a test swapped it.
        nativeLibraryLoader = new DefaultNativeLibraryLoader();
    }


    @TestOnly
    public void setNativeInitHook(NativeInitHook hook) {
    }

    @TestOnly
    public int getConfigableListSize() {
        // Lets tests check that duplicate registrations were ignored.
        return configableList.size();
    }

    @TestOnly
    public void clearConfigableList() {
        configableList.clear();
    }

    @TestOnly
    public void initForTest(RumAgent agent, OtelManager otelManager) {
        // Sets options and otel without loading libraries or running native init, so tests can
        // exercise parsing and notification paths.
        this.options = agent;
        this.otel = otelManager;
    }

    @TestOnly
    public static void resetInitState() {
        // Lets the next init call load the libraries again.
        isInit = false;
    }

    /**
     * Listeners run on the caller's thread in registration order, then the plugin is told. A
     * listener that throws stops the remaining listeners and the plugin call.
     */
    public void notifyConfigChanged(AppConfig2 config) {
        for (ConfigListener configListener : configableList) {
            configListener.onConfigChanged(config);
        }
        notifyFlutterConfigChanged(config);
    }

    /**
     * Skipped when the config has no tracing section. The plugin class is looked up by name and
     * its static setNetworkTraceConfig(Map) is invoked. When the class is absent the lookup
     * throws, and the error is caught and logged as a warning, so a missing plugin never breaks
     * notification.
     */
    private void notifyFlutterConfigChanged(AppConfig2 config) {
        Map<String, Object> traceConfig = getNetworkTraceConfig(config);
        if (traceConfig == null) {
            return;
        }

        try {
            Class<?> pluginClass = Class.forName("com.tordenix.rum.flutter_plugin.AlibabaCloudRUMFlutterPlugin");
            Method method = pluginClass.getDeclaredMethod("setNetworkTraceConfig", Map.class);
            method.setAccessible(true);
            method.invoke(null, traceConfig);
        } catch (Throwable e) {
            Logger2.warn("AlibabaCloudRUM", "<notifyFlutterConfigChanged> error. error: %s", e.getMessage());
        }
    }

    public Map<String, Object> getNetworkTraceConfig() {
        // Uses the config currently stored on the agent, so it returns null before start has
        // stored a config or when no tracing section was parsed.
        AppConfig2 config = options.getConfig();
        return getNetworkTraceConfig(config);
    }

    /**
     * Flattens tracing into plain maps and lists, so it can reach the plugin without model types.
     * enable, baggage and sampling are always present in a rule map, holding whatever RuleConfig
     * contains. A rule with match "api" and no match_exp or protocols gives a map with exactly the
     * keys match, enable, baggage and sampling. The "rules" key is left out when the list is null
     * or empty.
     */
    public Map<String, Object> getNetworkTraceConfig(AppConfig2 config) {
        if (config == null) {
            return null;
        }

        TracingConfig tracingConfig = config.getTracing();
        if (tracingConfig == null) {
            return null;
        }

        Map<String, Object> traceMap = new HashMap<>();
        traceMap.put("enable", tracingConfig.isEnable());

        List<RuleConfig> rules = tracingConfig.getRules();
        if (rules != null && !rules.isEmpty()) {
            List<Map<String, Object>> ruleList = new ArrayList<>();
            for (RuleConfig ruleConfig : rules) {
                Map<String, Object> ruleMap = new HashMap<>();
                if (!TextUtils.isEmpty(ruleConfig.getMatch())) {
                    ruleMap.put("match", ruleConfig.getMatch());
                }
                if (!TextUtils.isEmpty(ruleConfig.getMatchExp())) {
                    ruleMap.put("match_exp", ruleConfig.getMatchExp());
                }
                ruleMap.put("enable", ruleConfig.isEnable());
                ruleMap.put("baggage", ruleConfig.isBaggage());
                ruleMap.put("sampling", ruleConfig.getSampling());
                List<String> protocols = ruleConfig.getProtocols();
                if (protocols != null && !protocols.isEmpty()) {
                    // Copied into a new list, so changes the receiver makes to it don't reach the
                    // rule's own list.
                    ruleMap.put("protocols", new ArrayList<>(protocols));
                }
                ruleList.add(ruleMap);
            }
            traceMap.put("rules", ruleList);
        }

        return traceMap;
    }

    /**
     * The private constructor limits creation to ConfigManager, which builds one for the static
     * field and in resetNativeLibraryLoader.
     */
    public static class DefaultNativeLibraryLoader implements NativeLibraryLoader {
        private DefaultNativeLibraryLoader() {}

        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    }

    /**
     * Lets tests replace native loading. Implementations signal failure with UnsatisfiedLinkError,
     * which init catches as a Throwable.
     */
    public interface NativeLibraryLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }

    public void onHandleResponse(String configStr) {
        Logger2.debug(TAG, "onHandleResponse: config : %s", configStr);
        // Parsing comes first, so a malformed body is dropped even when remote config is enabled.
        // When remote config is disabled, a successful parse is simply discarded.
        AppConfig2 config = parseConfig(configStr);

        if (config == null) {
            Logger2.debug(TAG, "onHandleResponse: config is null");
            return;
        } else {
            Logger2.debug(TAG, "onHandleResponse: config body %s; config ip: %s", configStr, config.getDeviceIp());
        }

        if (options.isRemoteConfigDisabled()) {
            return;
        }

        // The agent's config and report settings are replaced before listeners run, so listeners
        // read the new state from the agent as well.
        options.setConfig(config);
        options.setReport(config.getReport());

        if (!TextUtils.isEmpty(config.getDeviceIp())) {
            NetworkMonitor.setClientIp(config.getDeviceIp());
        }

        notifyConfigChanged(config);

    }

    /**
     * Copies known keys onto a fresh AppConfig2. Absent keys keep the model's defaults and unknown
     * keys are ignored. Any value of the wrong type, such as "enable": "yes" or a non-object entry
     * in collectors, makes the whole parse return null rather than a partial config.
     */
    public static AppConfig2 parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)){
            Logger2.debug(TAG, "parseConfig: configJson is null or empty");
            return null;
        }

        AppConfig2 result=new AppConfig2();
        try {
            JSONObject jsonObject=new JSONObject(configStr);
            if(jsonObject.has("enable")){
                result.enable=jsonObject.getBoolean("enable");
            }
            if(jsonObject.has("session")){
                JSONObject sessionJson=jsonObject.getJSONObject("session");
                if(sessionJson.has("sampling")){
                    result.sessionSampling=sessionJson.getDouble("sampling");
                }
            }
            if(jsonObject.has("report")){
                ReportConfig report=new ReportConfig();
                if(jsonObject.getJSONObject("report").has("flush_interval")){
                    report.flushInterval=jsonObject.getJSONObject("report").getLong("flush_interval");
                }
                if(jsonObject.getJSONObject("report").has("max_batch_count")){
                    report.maxBatchCount=jsonObject.getJSONObject("report").getLong("max_batch_count");
                }
                result.report=report;
            }

            if(jsonObject.has("device_ip")){
                result.deviceIp=jsonObject.getString("device_ip");
            }

            // Collector filters keep only match and match_exp; enable, baggage, sampling and
            // protocols are read only for tracing rules.
            if(jsonObject.has("collectors")){
                JSONArray collectorList=jsonObject.getJSONArray("collectors");
                ArrayList<CaptureConfig> captureConfigs = new ArrayList<>();
                for(int index=0;index<collectorList.length();++index){
                    JSONObject collector= collectorList.getJSONObject(index);
                    CaptureConfig captureConfig=new CaptureConfig();
                    if(collector.has("name")){
                        captureConfig.name=collector.getString("name");
                    }
                    if(collector.has("sampling")){
                        captureConfig.sampling=collector.getDouble("sampling");
                    }
                    if(collector.has("threshold")){
                        // org.json truncates a fractional threshold, so 1500.9 becomes 1500.
                        captureConfig.threshold=collector.getInt("threshold");
                    }
                    if(collector.has("enable")){
                        captureConfig.enable=collector.getBoolean("enable");
                    }
                    if(collector.has("filters")){
                        JSONArray filterList=collector.getJSONArray("filters");
                        ArrayList<RuleConfig> ruleConfigs = new ArrayList<>();
                        for(int filter_index = 0; filter_index <filterList.length(); ++filter_index){
                            JSONObject ruleJson=filterList.getJSONObject(filter_index);
                            RuleConfig ruleConfig=new RuleConfig();

                            if(ruleJson.has("match")){
                                ruleConfig.match=ruleJson.getString("match");
                            }
                            if(ruleJson.has("match_exp")){
                                ruleConfig.matchExp=ruleJson.getString("match_exp");
                            }
                            ruleConfigs.add(ruleConfig);
                        }
                        captureConfig.filters=ruleConfigs;
                    }
                    captureConfigs.add(captureConfig);
                }
                result.collectors=captureConfigs;
            }

            if(jsonObject.has("tracing")){
                JSONObject tracingJson=jsonObject.getJSONObject("tracing");
                TracingConfig tracingConfig=new TracingConfig();
                if(tracingJson.has("enable")){
                    tracingConfig.enable=tracingJson.getBoolean("enable");
                }

                if(tracingJson.has("rules")){
                    JSONArray ruleList=tracingJson.getJSONArray("rules");
                    ArrayList<RuleConfig> ruleConfigs = new ArrayList<>();
                    for(int index=0;index<ruleList.length();++index){
                        JSONObject ruleJson=ruleList.getJSONObject(index);
                        RuleConfig ruleConfig=new RuleConfig();

                        if(ruleJson.has("match")){
                            ruleConfig.match=ruleJson.getString("match");
                        }
                        if(ruleJson.has("match_exp")){
                            ruleConfig.matchExp=ruleJson.getString("match_exp");
                        }
                        if(ruleJson.has("enable")){
                            ruleConfig.enable=ruleJson.getBoolean("enable");
                        }
                        if(ruleJson.has("baggage")){
                            ruleConfig.baggage=ruleJson.getBoolean("baggage");
                        }
                        if(ruleJson.has("sampling")){
                            ruleConfig.sampling=ruleJson.getDouble("sampling");
                        }
                        if(ruleJson.has("protocols")){
                            JSONArray protocols=ruleJson.getJSONArray("protocols");
                            ArrayList<String> protocols2=new ArrayList<>();
                            for (int protocol_index=0;protocol_index<protocols.length();++protocol_index) {
                                protocols2.add(protocols.getString(protocol_index));
                            }
                            ruleConfig.protocols=protocols2;
                        }

                        ruleConfigs.add(ruleConfig);
                    }
                    tracingConfig.rules=ruleConfigs;
                }
                result.tracing=tracingConfig;
            }

            return result;
        } catch (JSONException e) {
            Logger2.error(TAG, "parseConfig error: %s", e.getMessage());
            return null;
        }

    }

    /**
     * Unlike parseConfig, it catches every Exception and returns null. Each collector needs a
     * name, and known names need enable (or spaMode for view), so one missing field fails the
     * whole parse. Unknown names are skipped, and a later duplicate name overwrites an earlier
     * one. Without collectors, the result has neither collectorConfig nor spaMode set.
     */
    public WebConfig parseWebConfig(String webConfigStr) {
        if (TextUtils.isEmpty(webConfigStr)){
            Logger2.debug(TAG, "parseWebConfig: webConfig is null or empty");
            return null;
        }

        WebConfig result = new WebConfig();
        try {

            JSONObject jsonObject=new JSONObject(webConfigStr);
            if(jsonObject.has("collectors")){
                JSONArray collectorList=jsonObject.getJSONArray("collectors");
                if (collectorList == null) {
                    return result;
                }
                WebCollectorConfig webCollectorConfig = new WebCollectorConfig();
                for(int index=0;index<collectorList.length();++index){
                    JSONObject collector= collectorList.getJSONObject(index);
                    switch (collector.getString("name")) {
                        case "jsError": {
                            webCollectorConfig.jsError = collector.getBoolean("enable");
                            break;
                        }
                        case "perf": {
                            webCollectorConfig.perf = collector.getBoolean("enable");
                            break;
                        }
                        case "webVitals": {
                            webCollectorConfig.webVitals = collector.getBoolean("enable");
                            break;
                        }
                        case "api": {
                            webCollectorConfig.api = collector.getBoolean("enable");
                            break;
                        }
                        case "consoleError": {
                            webCollectorConfig.consoleError = collector.getBoolean("enable");
                            break;
                        }
                        case "staticResource": {
                            webCollectorConfig.staticResource = collector.getBoolean("enable");
                            break;
                        }
                        case "action": {
                            webCollectorConfig.action = collector.getBoolean("enable");
                            break;
                        }
                        case "view": {
                            result.spaMode = collector.getString("spaMode");
                            break;
                        }
                        default:
                            break;
                    }
                }
                result.collectorConfig = webCollectorConfig;
            }

            return result;
        } catch (Exception e) {
            Logger2.debug(TAG, "parseWebConfig: parse json error");
        }

        return null;

    }

    /**
     * Register a listener for config changes.
     *
     */
    public void registerConfigChanged(ConfigListener listener) {
        // Duplicate registrations are ignored, so each listener is notified once per change.
        if (configableList.contains(listener)) {
            return;
        } else {
            configableList.add(listener);
        }
    }

    /**
     * Remove a listener for config changes.
     *
     */
    public void removeConfigChanged(ConfigListener listener) {
        // Removing a listener that was never registered does nothing.
        if (!configableList.contains(listener)) {
            return;
        } else {
            configableList.remove(listener);
        }
    }
}
