/*
 * Records the screen for session replay as a process-wide singleton that listens to Activity
 * lifecycle events and decides from the current session ID whether recording is on. While
 * recording, each resumed activity gets a draw-listener producer and a window-callback
 * interceptor, both attached on the main thread. Record batches from the draw listener go through
 * enqueueRecords onto one background executor, which appends them to the storage manager, and
 * finished files are handed to the uploader. Per-view privacy overrides live in view tags and fall
 * back to the global configuration. configure must run first to build the executor, producers and
 * storage, and stop tears them down in a fixed order before clearing the singleton.
 */
package com.tordenix.rum.android.sdk.capture2;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.tordenix.rum.R;
import com.tordenix.rum.android.sdk.compat.AndroidXChecker;
import com.tordenix.rum.android.sdk.window.DefaultWindowCallback;
import com.tordenix.rum.android.sdk.window.WindowCallbackInterceptor;
import com.tordenix.rum.android.sdk.storage.RecordStorageManager;
import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.session.SdkBootstrap;
import com.tordenix.rum.android.sdk.resource.ResourceHashStore;
import com.tordenix.rum.android.sdk.resource.ResourceResolver;
import com.tordenix.rum.android.sdk.sessionreplay.SessionReplayUploader;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.core.RumAgent;
import com.tordenix.rum.capture.sessionreplay.model.MetaRecord2;
import com.tordenix.rum.capture.sessionreplay.model.Record;
import com.tordenix.rum.capture.sessionreplay.privacy.ImagePrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.SessionReplayConfiguration;
import com.tordenix.rum.capture.sessionreplay.privacy.TextAndInputPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacyManager;
import com.tordenix.rum.capture.sessionreplay.producer.OnDrawListenerProducer;
import com.tordenix.rum.capture.sessionreplay.producer.SnapshotProducer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background work (storing records, flushing, writing meta records) runs on recordExecutor in
 * submission order. Anything that touches views or window callbacks is routed to the main thread
 * through runOnMain.
 */
public class SessionReplayCaptureService implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "SessionReplayCaptureService";

    // Resource ID keys for View tagging
    public static final int TEXT_AND_INPUT_PRIVACY_KEY = R.id.alibabacloud_rum_sr_text_and_input_privacy;
    public static final int IMAGE_PRIVACY_KEY = R.id.alibabacloud_rum_sr_image_privacy;
    public static final int TOUCH_PRIVACY_KEY = R.id.alibabacloud_rum_sr_touch_privacy;
    /**
     * Unlike the three enum-valued keys above, this tag holds a Boolean.
     */
    public static final int HIDDEN_KEY = R.id.alibabacloud_rum_sr_hidden;

    /**
     * Volatile so getInstance can read it without the lock. Writes happen only under the class
     * lock, in getOrCreate and stop.
     */
    public static volatile SessionReplayCaptureService INSTANCE;

    /**
     * Bound to the main looper so runOnMain can post tasks from the executor or other background
     * threads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Application application;
    /**
     * Volatile because both the main thread and the executor read it. It is null before configure
     * and after stop, and the privacy getters and isSampled then use built-in defaults.
     */
    public volatile SessionReplayConfiguration configuration;

    public OnDrawListenerProducer drawListenerProducer;
    public SnapshotProducer recordProducer;
    /**
     * A single worker thread keeps record appends, session flushes and endSession calls in
     * submission order. This field is null after stop, and submitRecordTask then drops tasks.
     */
    public ExecutorService recordExecutor;
    public RecordStorageManager storageManager;
    public SessionReplayUploader uploader;

    /**
     * Set by updateSession and cleared by stop. It gates tracking in onActivityResumed and the
     * deferred attach in attachListener.
     */
    public volatile boolean recording = false;
    /**
     * Set once the first configure finishes setting up. Later configure calls only swap the
     * configuration, and stop refuses to run while it is false.
     */
    public volatile boolean initialized = false;
    /**
     * Incremented on every pause and destroy. Only getEventCount reads it.
     */
    public final AtomicLong eventCounter = new AtomicLong(0);
    public final TouchPrivacyManager touchPrivacyManager = new TouchPrivacyManager();

    /**
     * Separates a session ID that was never evaluated from one evaluated as null, so the first
     * updateSession call always decides whether to record, even for a null ID.
     */
    public boolean sessionTracked = false;
    public String sessionId = null;

    // Track WindowCallback interceptors for each Activity
    public final Map<Activity, WindowCallbackInterceptor> windowCallbacks = new WeakHashMap<>();

    // Activities seen through the lifecycle callbacks
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    /**
     * The class lock makes creation happen once. An existing instance whose application was
     * cleared, for example by unregisterLifecycleCallbacks, is reused with the new application
     * instead of being replaced.
     */
    public static synchronized SessionReplayCaptureService getOrCreate(Application app) {
        if (INSTANCE == null) {
            INSTANCE = new SessionReplayCaptureService(app);
        } else if (INSTANCE.application == null) {
            // If the instance already exists but application is null, use the new application
            INSTANCE.application = app;
        }
        return INSTANCE;
    }

    /**
     * Returns null before getOrCreate and after stop has cleared the singleton.
     */
    public static SessionReplayCaptureService getInstance() {
        return INSTANCE;
    }

    public SessionReplayCaptureService(Application app) {
        this.application = app;
    }

    public boolean isRecording() {
        return recording;
    }

    public final void registerLifecycleCallbacks() {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
            Logger2.i(TAG, "Activity lifecycle callbacks registered");
        } else {
            Logger2.w(TAG, "Application context is null, cannot register lifecycle callbacks");
        }
    }

    /**
     * Does nothing at all when AndroidX is missing: initialized stays false and no callbacks are
     * registered. The first call builds everything. Later calls accept only a non-null config.
     * Every path that gets past the AndroidX check ends in updateSession, so recording can start
     * right away.
     */
    public void configure(SessionReplayConfiguration config) {
        if (!AndroidXChecker.isAvailable()) {
            Logger2.e(TAG, "SessionReplay requires AndroidX. Feature is disabled. Please migrate from Android Support Library to AndroidX.");
            return;
        }

        if (!initialized) {
            if (config == null) {
                Logger2.e(TAG, "Configuration is null, using default");
                config = SessionReplayConfiguration.getDefault();
            }

            this.configuration = config;
            this.touchPrivacyManager.setGlobalPrivacy(config.getTouchPrivacy());
            // The dedicated, slightly lower-priority thread keeps record work from competing
            // evenly with UI work.
            this.recordExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "SR-RecordQueue");
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });
            // Both producers are created before applyConfiguration, because that method reads
            // these fields and skips any that are still null.
            this.recordProducer = new SnapshotProducer(this);
            this.drawListenerProducer = new OnDrawListenerProducer(this, recordProducer);
            applyConfiguration(config);
            // Draw-listener batches are forwarded to enqueueRecords, so storage writes happen on
            // the record executor rather than on the thread that produced them.
            this.drawListenerProducer.setRecordListener(new OnDrawListenerProducer.RecordListener() {
                @Override
                public void onRecords(List<Record> records, RecordBatchInfo recordBatchInfo) {
                    enqueueRecords(records, recordBatchInfo);
                }
            });

            String workspace = RumAgent.ConfigHolder.instance().workspace();
            String appId = RumAgent.ConfigHolder.instance().serviceId();
            String sessionId = SdkBootstrap.sessionId;

            // Storage and the uploader are built only when workspace, service ID and session ID
            // are all known. Otherwise the service still initializes and registers callbacks, but
            // handleRecords reports that records are not saved.
            if (workspace != null && appId != null && sessionId != null) {
                ResourceResolver imageEncoder = recordProducer.getImageEncoder();
                if (imageEncoder != null) {
                    imageEncoder.setHashStore(new ResourceHashStore(application, appId));
                }
                storageManager = new RecordStorageManager(application, appId, sessionId);
                // For an appId of "app1" this resolves to <filesDir>/app1/sessionreplay/resources.
                // The same directory is passed to the uploader.
                File imageDir = new File(application.getFilesDir(), appId + "/sessionreplay/resources");
                uploader = new SessionReplayUploader(workspace, appId, sessionId, imageEncoder, imageDir);
                if (imageEncoder != null) {
                    imageEncoder.setUploadSink(uploader);
                }

                // Each file the storage manager finishes is enqueued on the uploader through
                // uploadFile.
                storageManager.setFileListener(new RecordStorageManager.FileListener() {
                    @Override
                    public void onFileFinished(File file) {
                        uploadFile(file);
                    }
                });

                // Listing leftover files runs on the executor, so the scan happens off the calling
                // thread and ahead of any record batch queued later.
                submitRecordTask(new Runnable() {
                    @Override
                    public void run() {
                        if (storageManager != null && uploader != null) {
                            List<File> pending = storageManager.listPendingFiles();
                            if (!pending.isEmpty()) {
                                Logger2.i(TAG, "Found %d pending files, resuming upload", pending.size());
                                for (File file : pending) {
                                    uploader.enqueueRecordFile(file);
                                }
                            }
                        }
                    }
                });

                uploader.recoverPendingFiles();
                Logger2.i(TAG, "SessionReplay initialized (workspace=%s, serviceId=%s, sessionId=%s)", workspace, appId, sessionId);
            } else {
                Logger2.e(TAG, "Failed to initialize SessionReplay: missing workspace, serviceId, or sessionId");
            }
            // Callbacks are registered even when storage could not be built, so activities are
            // still collected into the activities list.
            registerLifecycleCallbacks();

            initialized = true;
            Logger2.i(TAG, "SessionReplay service initialized with config: " + config);
        } else if (config != null) {
            this.configuration = config;
            this.touchPrivacyManager.setGlobalPrivacy(config.getTouchPrivacy());
            applyConfiguration(config);
            Logger2.i(TAG, "SessionReplay configuration updated: " + config);
        }

        // If the session ID has not changed since the last evaluation, this is a no-op. A new
        // sample rate therefore takes effect only when the session ID changes.
        updateSession(SdkBootstrap.sessionId);
    }

    public void initializeDefault() {
        configure(null);
    }

    public SessionReplayConfiguration getConfiguration() {
        return configuration;
    }

    public void updateOverrideAreas(List<Rect> denyAreas, List<Rect> allowAreas) {
        touchPrivacyManager.updateOverrideAreas(denyAreas, allowAreas);
    }

    /**
     * Passing a null privacy effectively clears the override, because getTextAndInputPrivacyTag
     * then returns null and the global setting applies.
     */
    public void setTextAndInputPrivacy(View view, TextAndInputPrivacy privacy) {
        if (view == null) {
            Logger2.e(TAG, "View is null, cannot set text and input privacy");
            return;
        }
        view.setTag(TEXT_AND_INPUT_PRIVACY_KEY, privacy);
        Logger2.d(TAG, "Set text and input privacy for view %s: %s", view.getClass().getSimpleName(), privacy);
    }

    public void setImagePrivacy(View view, ImagePrivacy privacy) {
        if (view == null) {
            Logger2.e(TAG, "View is null, cannot set image privacy");
            return;
        }
        view.setTag(IMAGE_PRIVACY_KEY, privacy);
        Logger2.d(TAG, "Set image privacy for view %s: %s", view.getClass().getSimpleName(), privacy);
    }

    public void setTouchPrivacy(View view, TouchPrivacy privacy) {
        if (view == null) {
            Logger2.e(TAG, "View is null, cannot set touch privacy");
            return;
        }
        view.setTag(TOUCH_PRIVACY_KEY, privacy);
        Logger2.d(TAG, "Set touch privacy for view %s: %s", view.getClass().getSimpleName(), privacy);
    }

    /**
     * Stored as a Boolean. isHidden reports true only for a Boolean true tag.
     */
    public void setHidden(View view, boolean hidden) {
        if (view == null) {
            Logger2.e(TAG, "View is null, cannot set hide flag");
            return;
        }
        view.setTag(HIDDEN_KEY, hidden);
        Logger2.d(TAG, "Set hide flag for view %s: %b", view.getClass().getSimpleName(), hidden);
    }

    /**
     * After this, all four getters fall back to the global configuration for this view.
     */
    public void clearPrivacy(View view) {
        if (view == null) {
            return;
        }
        view.setTag(TEXT_AND_INPUT_PRIVACY_KEY, null);
        view.setTag(IMAGE_PRIVACY_KEY, null);
        view.setTag(TOUCH_PRIVACY_KEY, null);
        view.setTag(HIDDEN_KEY, null);
        Logger2.d(TAG, "Cleared all privacy overrides for view %s", view.getClass().getSimpleName());
    }

    /**
     * Resolution order is the view's own tag, then the global configuration, then MASK_ALL when no
     * configuration exists. Parent views are not consulted.
     */
    public TextAndInputPrivacy getTextAndInputPrivacy(View view) {
        TextAndInputPrivacy privacy = getTextAndInputPrivacyTag(view);
        if (privacy != null) {
            return privacy;
        }
        SessionReplayConfiguration config = configuration;
        if (config != null) {
            return config.getTextAndInputPrivacy();
        }
        return TextAndInputPrivacy.MASK_ALL;
    }

    public ImagePrivacy getImagePrivacy(View view) {
        ImagePrivacy privacy = getImagePrivacyTag(view);
        if (privacy != null) {
            return privacy;
        }
        SessionReplayConfiguration config = configuration;
        if (config != null) {
            return config.getImagePrivacy();
        }
        return ImagePrivacy.MASK_ALL;
    }

    /**
     * Same resolution order as the other getters, but the unconfigured default is HIDE.
     */
    public TouchPrivacy getTouchPrivacy(View view) {
        TouchPrivacy privacy = getTouchPrivacyTag(view);
        if (privacy != null) {
            return privacy;
        }
        SessionReplayConfiguration config = configuration;
        if (config != null) {
            return config.getTouchPrivacy();
        }
        return TouchPrivacy.HIDE;
    }

    /**
     * A missing tag or one that is not a Boolean counts as not hidden.
     */
    public boolean isHidden(View view) {
        if (view == null) {
            return false;
        }

        Object tag = view.getTag(HIDDEN_KEY);
        return tag instanceof Boolean && (Boolean) tag;
    }

    /**
     * Returns null both for a missing tag and for a tag of another type. Callers use that null to
     * decide to fall back.
     */
    public TextAndInputPrivacy getTextAndInputPrivacyTag(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(TEXT_AND_INPUT_PRIVACY_KEY);
        if (tag instanceof TextAndInputPrivacy) {
            return (TextAndInputPrivacy) tag;
        }
        return null;
    }

    public ImagePrivacy getImagePrivacyTag(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(IMAGE_PRIVACY_KEY);
        if (tag instanceof ImagePrivacy) {
            return (ImagePrivacy) tag;
        }
        return null;
    }

    public TouchPrivacy getTouchPrivacyTag(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(TOUCH_PRIVACY_KEY);
        if (tag instanceof TouchPrivacy) {
            return (TouchPrivacy) tag;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger2.d(TAG, "onActivityCreated: %s", activity.getClass().getSimpleName());
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.d(TAG, "onActivityResumed: %s", activity.getClass().getSimpleName());
        // The session ID is read once, so the queued flush and updateSession compare against the
        // same value even if the global ID changes in between.
        final String expectedSessionId = SdkBootstrap.sessionId;
        if (storageManager != null && expectedSessionId != null) {
            // The flush runs on the executor, after any record batches already queued for the
            // previous session.
            submitRecordTask(new Runnable() {
                @Override
                public void run() {
                    if (storageManager != null) {
                        storageManager.flushIfSessionChanged(expectedSessionId);
                    }
                }
            });
        }
        // If this starts recording, tracking is scheduled for every known activity, including this
        // one. The branch below then schedules it again, and registerWindowCallback skips the
        // repeat through its containsKey check.
        updateSession(expectedSessionId);
        if (recording) {
            // The activity may be missing from the list if it was created before the callbacks
            // were registered.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }

            // Start tracking the Activity
            scheduleStartTracking(activity);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (activity == null) {
            return;
        }
        Logger2.d(TAG, "Activity paused: %s", activity.getClass().getSimpleName());
        // Key and name are computed now, on the calling thread, because the executor task runs
        // later. For example the key could be "com.app.MainActivity@1a2b3c", built from the class
        // name and hashCode in hex.
        final String activityKey = buildActivityKey(activity);
        final String activityName = activity.getClass().getSimpleName();
        // Tracking is removed on every pause. A later resume schedules it again while recording.
        scheduleStopTracking(activity);
        incrementEventCount();
        // Closes the current segment on the executor after any queued batches: a meta record plus
        // a flush, then release of this activity's cache key.
        submitRecordTask(new Runnable() {
            @Override
            public void run() {
                endSession(activityKey, activityName);
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        if (activity == null) {
            return;
        }
        Logger2.d(TAG, "Activity destroyed: %s", activity.getClass().getSimpleName());
        final String activityKey = buildActivityKey(activity);
        final String activityName = activity.getClass().getSimpleName();
        scheduleStopTracking(activity);
        incrementEventCount();
        // Removed so that a later session start does not schedule tracking for a destroyed
        // activity.
        activities.remove(activity);

        submitRecordTask(new Runnable() {
            @Override
            public void run() {
                endSession(activityKey, activityName);
            }
        });
    }

    /**
     * A silent no-op until configure has built the producers. Callers reach it through
     * scheduleStartTracking, which moves the call to the main thread.
     */
    public final void startTracking(Activity activity) {
        if (drawListenerProducer == null || recordProducer == null) {
            return;
        }

        drawListenerProducer.track(activity);
        registerWindowCallback(activity);

        Logger2.d(TAG, "Started tracking activity: %s", activity.getClass().getSimpleName());
    }

    /**
     * Needs only the draw producer. Window callback removal happens in unregisterWindowCallback,
     * which tolerates an activity that was never registered.
     */
    public final void stopTracking(Activity activity) {
        if (drawListenerProducer == null) {
            return;
        }

        drawListenerProducer.untrack(activity);
        unregisterWindowCallback(activity);

        Logger2.d(TAG, "Stopped tracking activity: %s", activity.getClass().getSimpleName());
    }

    /**
     * Safe to call from any thread. It runs inline when already on the main thread and is posted
     * otherwise.
     */
    public final void scheduleStartTracking(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startTracking(activity);
            }
        });
    }

    public final void scheduleStopTracking(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                stopTracking(activity);
            }
        });
    }

    /**
     * Wraps the window's current callback in an interceptor. When the window has no callback, a
     * DefaultWindowCallback is wrapped instead. The containsKey check stops a second resume from
     * stacking one interceptor on top of another.
     */
    public final void registerWindowCallback(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            Logger2.e(TAG, "Activity or Window is null, cannot register WindowCallback interceptor");
            return;
        }

        if (windowCallbacks.containsKey(activity)) {
            Logger2.d(TAG, "WindowCallback interceptor already registered for %s", activity.getClass().getSimpleName());
            return;
        }

        try {
            Window.Callback currentCallback = activity.getWindow().getCallback();
            if (currentCallback == null) {
                // Fall back to a default callback to wrap
                currentCallback = new DefaultWindowCallback();
            }

            WindowCallbackInterceptor interceptor = new WindowCallbackInterceptor(activity, currentCallback, this);
            activity.getWindow().setCallback(interceptor);
            windowCallbacks.put(activity, interceptor);

            Logger2.d(TAG, "Registered WindowCallback interceptor for %s", activity.getClass().getSimpleName());
        } catch (Exception e) {
            Logger2.w(TAG, "Failed to register WindowCallback interceptor: %s", e.getMessage());
        }
    }

    /**
     * The map entry is removed before the try block, so the activity is forgotten even if
     * restoring fails. The original callback is put back only when our interceptor is still the
     * installed one. If another component wrapped it since, restoring would drop their wrapper, so
     * it is left in place. The interceptor is released in both cases.
     */
    public final void unregisterWindowCallback(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        WindowCallbackInterceptor interceptor = windowCallbacks.remove(activity);
        if (interceptor != null) {
            try {
                if (activity.getWindow().getCallback() == interceptor) {
                    activity.getWindow().setCallback(interceptor.getOriginalCallback());
                    Logger2.d(TAG, "Restored original WindowCallback for %s", activity.getClass().getSimpleName());
                } else {
                    Logger2.d(TAG, "Window callback replaced by others, skip restore for %s", activity.getClass().getSimpleName());
                }
                interceptor.release();
            } catch (Exception e) {
                Logger2.w(TAG, "Failed to unregister WindowCallback interceptor: %s", e.getMessage());
            }
            Logger2.d(TAG, "Unregistered WindowCallback interceptor for %s", activity.getClass().getSimpleName());
        }
    }

    /**
     * Queues the records to be handled on the record executor.
     */
    public void enqueueRecords(final List<Record> records, final RecordBatchInfo recordBatchInfo) {
        // The list is passed by reference to the executor task and not copied here. The caller
        // should not change it after enqueueing.
        submitRecordTask(new Runnable() {
            @Override
            public void run() {
                handleRecords(records, recordBatchInfo);
            }
        });
    }

    public boolean shouldRecordTouch(int x, int y) {
        return touchPrivacyManager.shouldRecordTouch(x, y);
    }

    public long getEventCount() {
        return eventCounter.get();
    }

    /**
     * The recording flag and producer are checked when the posted task runs, not when it is
     * posted, because stop or updateSession may change them in between.
     */
    public void attachListener(Activity activity) {
        final Activity recordActivity = activity;
        if (recordActivity == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    OnDrawListenerProducer producer = drawListenerProducer;
                    if (producer != null) {
                        producer.attach(recordActivity);
                    }
                }
            }
        });
    }

    /**
     * Order matters. recording is cleared first so deferred attach tasks skip. Tracking removal is
     * scheduled, callbacks are unregistered, and main-thread cleanup is queued. Only then are the
     * executor, storage and uploader shut down, and finally the singleton is cleared. Calling it
     * when not initialized only logs.
     */
    public void stop() {
        if (!initialized) {
            Logger2.e(TAG, "Service not initialized");
            return;
        }

        if (recording) {
            recording = false;
            Logger2.i(TAG, "Recording stopped");

            for (Activity activity : activities) {
                scheduleStopTracking(activity);
            }
        }

        unregisterLifecycleCallbacks();
        cleanupResources();

        ExecutorService executor = recordExecutor;
        if (executor != null) {
            // shutdownNow discards queued tasks that have not started, such as pending endSession
            // flushes and record batches, so those records are never written.
            executor.shutdownNow();
            recordExecutor = null;
            Logger2.i(TAG, "Record queue dropped in-flight and shut down");
        }

        // Close storage manager to release resources
        RecordStorageManager storage = storageManager;
        if (storage != null) {
            storage.close();
            storageManager = null;
            Logger2.i(TAG, "RecordStorageManager closed (in-flight batch dropped)");
        }

        SessionReplayUploader currentUploader = uploader;
        if (currentUploader != null) {
            currentUploader.shutdown();
            uploader = null;
            Logger2.i(TAG, "SessionReplayUploader shutdown");
        }

        initialized = false;
        // After this, the privacy getters return their built-in defaults, and isSampled assumes a
        // 100% rate.
        configuration = null;
        recordProducer = null;
        drawListenerProducer = null;

        activities.clear();

        // Uses the same lock as getOrCreate. The singleton is cleared only if it still points at
        // this instance, so a newer instance is never wiped.
        synchronized (SessionReplayCaptureService.class) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }

        Logger2.i(TAG, "SessionReplay service stopped and cleaned up");
    }

    /**
     * Clearing application also lets a later getOrCreate on this instance take a new one.
     */
    public final void unregisterLifecycleCallbacks() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            Logger2.i(TAG, "Activity lifecycle callbacks unregistered");
        }
        application = null;
    }

    /**
     * The producer is captured before stop nulls the field, so the main-thread task can still
     * release it after the field is cleared.
     */
    public final void cleanupResources() {
        Logger2.d(TAG, "Cleaning up resources");

        final OnDrawListenerProducer localListenerProducer = drawListenerProducer;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                releaseWindowCallbacks(localListenerProducer);
            }
        });

        configuration = null;
    }

    /**
     * Runs inline on the main thread, where exceptions propagate to the caller. From other threads
     * the task is posted, and any exception is logged instead of crashing the main looper. A null
     * task is ignored.
     */
    public final void runOnMain(Runnable task) {
        if (task == null) {
            return;
        }
        if (isMainThread()) {
            task.run();
            return;
        }
        final Runnable runnable = task;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Logger2.w(TAG, "Main-thread SessionReplay task failed: %s", e.getMessage());
                }
            }
        });
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Only IDs ending in "-01" qualify. "abc-01" gives true, while "abc-00" and null give false.
     */
    public static boolean isSampledSessionId(String sessionId) {
        return sessionId != null && sessionId.endsWith("-01");
    }

    /**
     * Uses the batch's own session ID when batch info is present, otherwise the current global
     * one. The storage manager is asked to flush on a session change before the append, so records
     * are not written into the previous session's batch. Any exception is logged and that batch is
     * dropped.
     */
    public final void handleRecords(List<Record> records, RecordBatchInfo recordBatchInfo) {
        if (records == null || records.isEmpty()) {
            return;
        }

        try {
            Logger2.d(TAG, "SessionReplay Records (count=%d)", records.size());

            String currentSessionId = recordBatchInfo != null
                    ? recordBatchInfo.sessionId
                    : SdkBootstrap.sessionId;
            RecordStorageManager storage = storageManager;
            if (storage != null && currentSessionId != null && storage.flushIfSessionChanged(currentSessionId)) {
                Logger2.i(TAG, "SessionId changed, previous batch flushed");
            }

            RecordStorageManager currentStorage = storageManager;
            if (currentStorage != null) {
                currentStorage.append(records, recordBatchInfo);
            } else {
                Logger2.e(TAG, "RecordStorageManager is null, records not saved");
            }
        } catch (Exception e) {
            Logger2.w(TAG, "Failed to handle records: %s", e.getMessage());
        }
    }

    /**
     * A null type makes the enum switch throw a NullPointerException. Constants without a case map
     * to "UnknownRecord".
     */
    public final String recordTypeName(Record.RecordType type) {
        switch (type) {
            case META:
                return "MetaRecord";
            case FULL_SNAPSHOT:
                return "FullSnapshotRecord";
            case INCREMENTAL_SNAPSHOT:
                return "IncrementalSnapshotRecord";
            case FOCUS:
                return "FocusRecord";
            case VIEW_END:
                return "ViewEndRecord";
            default:
                return "UnknownRecord";
        }
    }

    /**
     * hashCode is formatted in hex after the class name, for example
     * "com.app.MainActivity@1a2b3c". Pause and destroy use this key to release the producer's
     * per-activity cache.
     */
    public final String buildActivityKey(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }

    /**
     * Never throws for an unavailable queue. A null executor, a shut-down executor or a rejected
     * submit all lead to the task being logged and dropped.
     */
    public void submitRecordTask(Runnable task) {
        if (task == null) {
            return;
        }
        ExecutorService executor = recordExecutor;
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.submit(task);
                return;
            } catch (RejectedExecutionException e) {
                Logger2.e(TAG, "Record queue rejected task: %s", e.getMessage());
            }
        }
        Logger2.e(TAG, "Record queue unavailable, dropping SessionReplay record task");
    }

    /**
     * Pushes the debounce delay to the draw producer, and the maximum image size and WebP quality
     * to the image encoder. Components not yet created are skipped.
     */
    public final void applyConfiguration(SessionReplayConfiguration config) {
        if (config == null) {
            return;
        }
        OnDrawListenerProducer producer = drawListenerProducer;
        if (producer != null) {
            producer.setDebounceDelayMs(config.getDebounceDelayMs());
        }
        SnapshotProducer snapshotProducer = recordProducer;
        if (snapshotProducer != null) {
            ResourceResolver encoder = snapshotProducer.getImageEncoder();
            if (encoder != null) {
                encoder.setMaxDimension(config.getMaxImageSize());
                encoder.setQuality(config.getWebpQuality());
            }
        }
    }

    public final void incrementEventCount() {
        eventCounter.incrementAndGet();
    }

    /**
     * Becomes a no-op once stop has cleared the uploader, so files finished during teardown are
     * not enqueued.
     */
    private void uploadFile(File file) {
        SessionReplayUploader currentUploader = uploader;
        if (currentUploader != null) {
            currentUploader.enqueueRecordFile(file);
            Logger2.d(TAG, "Enqueued record file for upload: %s", file.getName());
        }
    }

    /**
     * Runs on the executor. It writes a meta record stamped with Clock.now and flushes storage. It
     * then drops the activity's snapshot cache key and calls retainCache on the image encoder.
     * Each step is skipped when its component is gone.
     */
    public final void endSession(String activityKey, String activityName) {
        RecordStorageManager storage = storageManager;
        if (storage != null) {
            storage.writeMeta(new MetaRecord2(Clock.now()));
            storage.flush();
        }

        SnapshotProducer producer = recordProducer;
        if (producer != null) {
            producer.releaseCacheKey(activityKey);
            ResourceResolver encoder = producer.getImageEncoder();
            if (encoder != null) {
                encoder.retainCache();
            }
        }
    }

    /**
     * Acts only on the first call or when the ID changes. For example, with recording off, a
     * sampled "x-01" turns recording on and schedules tracking for every collected activity. A
     * later "y-00" turns it off and schedules untracking. A change between two IDs with the same
     * outcome only updates sessionId.
     */
    public final void updateSession(String newSessionId) {
        if (!sessionTracked || !equalsNullSafe(newSessionId, sessionId)) {
            sessionTracked = true;
            sessionId = newSessionId;

            boolean sessionKept = isSampled(newSessionId);
            // Start when the RUM session is kept, stop when it is not kept or sampled.
            if (sessionKept && !recording) {
                recording = true;
                Logger2.i(TAG, "Recording started for session %s", newSessionId);
                for (Activity activity : activities) {
                    scheduleStartTracking(activity);
                }
            } else if (!sessionKept && recording) {
                recording = false;
                Logger2.i(TAG, "Recording stopped: RUM session not kept/sampled (%s)", newSessionId);
                for (Activity activity : activities) {
                    scheduleStopTracking(activity);
                }
            }
        }
    }

    /**
     * Two gates apply. The ID must pass isSampledSessionId, and then its hash bucket must fall
     * under the configured rate, which is taken as 100 when unconfigured.
     */
    public final boolean isSampled(String sessionId) {
        if (!isSampledSessionId(sessionId)) {
            return false;
        }
        SessionReplayConfiguration config = configuration;
        int sampleRate = config != null ? config.getSampleRate() : 100;
        return shouldSample(sessionId, sampleRate);
    }

    public static boolean equalsNullSafe(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * A percent of 100 or more always samples, and 0 or less never does. Otherwise the ID is kept
     * when its bucket is below the percent. A bucket of 37 is kept at 50 and dropped at 30, and
     * the same ID always gives the same result.
     */
    public static boolean shouldSample(String sessionId, int percent) {
        if (percent >= 100) {
            return true;
        }
        return percent > 0 && sessionId != null && toPercentBucket(sessionId.hashCode()) < percent;
    }

    public static int sampleBucket(String sessionId) {
        return toPercentBucket(sessionId.hashCode());
    }

    /**
     * Masking the sign bit keeps negative hashes in range 0..99. For example, -1 becomes
     * 2147483647, giving bucket 47, and Integer.MIN_VALUE becomes 0.
     */
    public static int toPercentBucket(int hash) {
        return (hash & 0x7fffffff) % 100;
    }

    /**
     * Runs on the main thread through cleanupResources. The keys are copied because
     * unregisterWindowCallback removes entries during the loop. The final clear also drops entries
     * it skipped, since it returns early without removing when an activity's window is null.
     */
    public final void releaseWindowCallbacks(OnDrawListenerProducer localListenerProducer) {
        if (localListenerProducer != null) {
            localListenerProducer.release();
        }

        // Copy the keys to avoid ConcurrentModificationException
        ArrayList<Activity> activitiesCopy = new ArrayList<>(windowCallbacks.keySet());
        for (Activity activity : activitiesCopy) {
            unregisterWindowCallback(activity);
        }
        windowCallbacks.clear();
    }
}
