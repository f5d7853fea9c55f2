/*
 * Keeps a registry of capture services and drives their install, reconfigure and uninstall from
 * the application config. Services are keyed by each service's own captureName. installAll
 * registers a fixed set of factories, then installs every registered service that has a capture
 * config. onConfigChanged later reconciles each registered service against a new config,
 * installing, updating or uninstalling it. Every per-service call is wrapped so one failing
 * service is logged and the loop moves on, and services must be registered before install or
 * config changes have anything to act on.
 */
package com.tordenix.rum.android.sdk.capture;

import com.tordenix.rum.android.sdk.config.CaptureConfig;
import com.tordenix.rum.android.sdk.config.AppConfig2;
import com.tordenix.rum.android.sdk.config.ConfigListener;
import com.tordenix.rum.android.sdk.custom.CustomCrashService;
import com.tordenix.rum.android.sdk.custom.CustomEventService;
import com.tordenix.rum.android.sdk.custom.CustomLogService;
import com.tordenix.rum.android.sdk.fragment.FragmentService;
import com.tordenix.rum.android.sdk.view.ViewService;
import com.tordenix.rum.android.sdk.webview.WebViewService;
import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.otel.OtelManager;
import com.tordenix.rum.android.sdk.javacrash.JavaCrashService;
import com.tordenix.rum.android.sdk.longtask.LongTaskService;
import com.tordenix.rum.android.sdk.statechange.StateChangeService;
import com.tordenix.rum.android.sdk.resource.CustomResourceService;
import com.tordenix.rum.android.sdk.httpurlconnection.HttpUrlConnectionService;
import com.tordenix.rum.android.sdk.agent.RumAgent;
import com.tordenix.rum.android.sdk.okhttp2.OkHttp2Service;
import com.tordenix.rum.android.sdk.service.CaptureService;
import com.tordenix.rum.android.sdk.okhttp.OkHttp3Service;
import com.tordenix.rum.capture.action.CaptureActionService;
import com.tordenix.rum.capture.activity.CaptureActivityLifecycleService;
import com.tordenix.rum.capture.anr.CaptureANRService;
import com.tordenix.rum.capture.nativecrash.CaptureNativeCrashService;
import com.tordenix.rum.config.ConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.TestOnly;

/**
 * The capture manager to manage the capture service life.
 */
public class CaptureManager implements ConfigListener {
    public static final String TAG = "CaptureManager";

    /**
     * 单例模式
     */
    public static volatile CaptureManager INSTANCE;

    /**
     * Agent handed to every service created here; its isEnabled flag and appConfig gate all
     * installs.
     */
    public final RumAgent context;

    /**
     * Passed unchanged to every service factory, so all services share this one object.
     */
    public final OtelManager session;

    /**
     * Concurrent map so lookups and iteration may overlap with registration; it does not keep
     * insertion order.
     */
    public final Map<String, CaptureService> services;

    public ConfigManager configManager;

    /**
     * Constructor.
     */
    public CaptureManager(RumAgent context, OtelManager session) {
        this.context = context;
        this.session = session;
        this.services = new ConcurrentHashMap<>();
        // The most recently constructed manager becomes the global instance; the volatile field
        // lets other threads see the assignment.
        INSTANCE = this;
    }

    /**
     * Returns null until a CaptureManager has been constructed.
     */
    public static CaptureManager getInstance() {
        return INSTANCE;
    }

    /**
     * 事件和日志上报的方法：CustomLogService|CustomEventService
     */
    private CaptureService createCustomEventService() {
        return CustomEventService.create(context, session);
    }

    private CaptureService createCustomLogService() {
        return CustomLogService.create(context, session);
    }

    /**
     * Manager-level capture config updates are ignored; each service gets its config through
     * onConfigChanged instead.
     */
    @Override
    public void onCaptureConfigChanged(CaptureConfig cConfig) {
        // do nothing
    }

    @Override
    public void onConfigChanged(AppConfig2 appConfig) {
        // A disabled agent wins over everything, including a null config: every service is
        // uninstalled.
        if (!context.isEnabled()) {
            Logger2.d(TAG, "CaptureManager onConfigChanged disable");
            uninstallAll();
            return;
        }

        if (appConfig == null) {
            return;
        }

        // A config with no capture entries at all is treated the same as a disabled agent.
        if (appConfig.getCaptureConfigs() == null || appConfig.getCaptureConfigs().isEmpty()) {
            Logger2.d(TAG, "CaptureManager onConfigChanged disable");
            uninstallAll();
            return;
        }

        for (Map.Entry<String, CaptureService> service : services.entrySet()) {
            CaptureService captureService = service.getValue();
            CaptureConfig captureConfig = appConfig.getCaptureConfig(captureService);
            //确定本次是否该禁用该 service
            boolean disable = false;
            // A service missing from the new config is uninstalled with a fresh config whose
            // sampleRate is 0.0, matching what uninstallAll passes.
            if (captureConfig == null) {
                captureConfig = new CaptureConfig();
                captureConfig.sampleRate = 0.0;
                disable = true;
            } else if (!captureConfig.isEnabled() || !appConfig.isEnabled()) { //禁用条件一 captureConfig 禁用，意味着当前 capture 被禁用；禁用条件二：appConfig 为false
                disable = true;
            }

            Logger2.d(TAG, "CaptureManager onConfigChanged  ：" + !disable + ", " + service.getKey());
            if (disable) {
                try {
                    captureService.uninstall(captureConfig);
                } catch (Throwable e) {
                    Logger2.e(
                            TAG,
                            "Capture service onConfigChanged uninstall failed, service=%s, error=%s",
                            service.getKey(),
                            e.toString());
                }
            } else {
                // Not yet installed means install with the new config; already installed means
                // only push the changed config, so install is not repeated.
                if (!captureService.isInstalled()) {
                    try {
                        captureService.install(captureConfig);
                    } catch (Throwable e) {
                        Logger2.e(
                                TAG,
                                "Capture service onConfigChanged install failed, service=%s, error=%s",
                                service.getKey(),
                                e.toString());
                    }
                } else {
                    try {
                        captureService.onCaptureConfigChanged(captureConfig);
                    } catch (Throwable e) {
                        Logger2.e(
                                TAG,
                                "Capture service onCaptureConfigChanged failed, service=%s, error=%s",
                                service.getKey(),
                                e.toString());
                    }
                }
            }

        }
    }

    /**
     * Uninstall all capture services.
     */
    public void uninstallAll() {
        // Services are uninstalled but stay in the map, so a later onConfigChanged can install
        // them again.
        Logger2.d(TAG, "CaptureManager uninstall all capture services");

        // Each service gets its own new config with sampleRate 0.0 rather than one shared
        // instance.
        for (Map.Entry<String, CaptureService> service : services.entrySet()) {
            CaptureService captureService = service.getValue();
            CaptureConfig captureConfig = new CaptureConfig();
            captureConfig.sampleRate = 0.0;
            try {
                captureService.uninstall(captureConfig);
            } catch (Throwable e) {
                Logger2.e(
                        TAG, "Capture service uninstall failed, service=%s, error=%s", service.getKey(), e.toString());
            }
        }
    }

    /**
     * Each factory method below builds one service bound to the shared agent and session;
     * registerAllServices passes them as method references.
     */
    private CaptureService createNativeCrashService() {
        return CaptureNativeCrashService.create(context, session);
    }

    private CaptureService createActionService() {
        return CaptureActionService.create(context, session);
    }

    private CaptureService createCustomCrashService() {
        return CustomCrashService.create(context, session);
    }

    private CaptureService createStateChangeService() {
        return new StateChangeService(context, session);
    }

    private CaptureService createOkHttp2Service() {
        return OkHttp2Service.create(context, session);
    }

    private CaptureService createOkHttp3Service() {
        return OkHttp3Service.create(context, session);
    }

    private CaptureService createHttpUrlConnectionService() {
        return HttpUrlConnectionService.create(context, session);
    }

    private CaptureService createCustomResourceService() {
        return CustomResourceService.create(context, session);
    }

    private CaptureService createWebViewService() {
        return WebViewService.create(context, session);
    }

    private CaptureService createActivityService() {
        return CaptureActivityLifecycleService.newInstance(context, session);
    }

    private CaptureService createFragmentService() {
        return new FragmentService(context, session);
    }

    private CaptureService createViewService() {
        return new ViewService(context, session);
    }

    private CaptureService createJavaCrashService() {
        return new JavaCrashService(context, session);
    }

    private CaptureService createAnrService() {
        return CaptureANRService.create(context, session);
    }

    private CaptureService createLongTaskService() {
        return new LongTaskService(context, session);
    }

    /**
     * install all capture services.
     */
    public void installAll() {
        // registers all services, then installs them
        installServices(context.appConfig, true);
    }

    /**
     * Returns before registering when config is null. When register is true, registration still
     * happens while the agent is disabled, so a later onConfigChanged can install those services.
     */
    public final void installServices(AppConfig2 config, boolean register) {
        Logger2.d(TAG, "start install all capture services");
        if (config == null) {
            return;
        }

        if (register) {
            registerAllServices(config);
        }

        if (!context.isEnabled()) {
            Logger2.d(TAG, "config disable,  stop install");
            return;
        }

        for (Map.Entry<String, CaptureService> service : services.entrySet()) {
            CaptureService captureService = service.getValue();
            // The per-service config is read from the agent's appConfig, not from the config
            // parameter.
            CaptureConfig captureConfig = context.appConfig.getCaptureConfig(captureService);
            // A service with no config is skipped, not uninstalled, and stays registered.
            if (captureConfig == null) {
                continue;
            }

            try {
                // install is called without checking isInstalled, unlike onConfigChanged.
                captureService.install(captureConfig);
            } catch (Throwable e) {
                Logger2.e(TAG, "Capture service install failed, service=%s, error=%s", service.getKey(), e.toString());
            }
        }
    }

    @TestOnly
    public void addServices(Map<String, CaptureService> map) {
        this.services.putAll(map);
    }

    /**
     * Unlike installAll, this installs whatever is in the map without registering the built-in
     * services.
     */
    @TestOnly
    public void addServicesAndInstall(Map<String, CaptureService> map) {
        this.services.putAll(map);
        installServices(context.appConfig, false);
    }

    /**
     * The call order here does not fix the install order, because the map does not keep insertion
     * order.
     */
    public final void registerAllServices(AppConfig2 config) {
        registerService("native_crash", this::createNativeCrashService);
        registerService("action", this::createActionService);
        registerService("activity", this::createActivityService);
        registerService("fragment", this::createFragmentService);
        registerService("view", this::createViewService);
        registerService("java_crash", this::createJavaCrashService);
        registerService("anr", this::createAnrService);
        registerService("long_task", this::createLongTaskService);
        registerService("custom_event", this::createCustomEventService);
        registerService("custom_log", this::createCustomLogService);
        registerService("custom_crash", this::createCustomCrashService);
        registerService("statechange", this::createStateChangeService);
        registerService("okhttp2", this::createOkHttp2Service);
        registerService("okhttp3", this::createOkHttp3Service);
        registerService("httpurlconnection", this::createHttpUrlConnectionService);
        registerService("customResource", this::createCustomResourceService);
        registerService("webview", this::createWebViewService);
    }

    /**
     * Any Throwable from the factory or from addService is logged under serviceName, and the
     * remaining registrations still run. The map key is the service's captureName, which may
     * differ from serviceName.
     */
    public void registerService(String serviceName, ServiceFactory factory) {
        try {
            addService(factory.create());
        } catch (Throwable e) {
            Logger2.e(TAG, "Capture service create failed, service=%s, error=%s", serviceName, e.toString());
        }
    }

    /**
     * The first service registered under a name wins. A second registerAllServices call still runs
     * every factory, but the new instances are dropped when their names already exist.
     */
    public final void addService(CaptureService service) {
        if (service == null) {
            return;
        }
        String name = service.captureName();
        // ConcurrentHashMap rejects null keys, so a null captureName throws here. Under
        // registerService that error is caught and logged.
        if (!services.containsKey(name)) {
            services.put(name, service);
        }
    }

    /**
     * Single-method factory so the private create methods can be passed as method references.
     */
    public interface ServiceFactory {
        CaptureService create();
    }
}
