/*
 * Holds process-wide start timestamps and turns them into "app.start" events. A code-start mark
 * and a cold-start value are kept in fields, and uploadColdStart sends a cold launch only once
 * both are positive, while uploadHotStart reports a value its caller passes in. Each report
 * carries the current session id and a timestamp and goes out through EventReporter.report.
 */
package com.tordenix.rum.capture.core.application;

import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.TimeProvider;
import com.tordenix.rum.android.sdk.util.CommonUtils;

import java.util.HashMap;

public class AppStartCounter {

    public static final String TAG = "AppStartCounter";

    /**
     * Zero means no cold-start value is pending.
     */
    public long coldStartTime = 0;
    public long codeStartTime = 0;

    /**
     * INSTANCE is built when this holder class is first initialized, so getInstance returns the
     * same object on every call; the public constructor still allows other instances.
     */
    public static class InstanceHolder {
        public static final AppStartCounter INSTANCE = new AppStartCounter();

        public static AppStartCounter getInstance() {
            return INSTANCE;
        }
    }

    public static AppStartCounter getInstance() {
        return InstanceHolder.getInstance();
    }

    public AppStartCounter() {
    }

    public long getCodeStartTime() {
        return codeStartTime;
    }

    public void markCodeStart() {
        setCodeStartTime(CommonUtils.currentTime());
    }

    public void reset() {
        this.codeStartTime = 0;
        Logger.debug(TAG, "resetCodeStartTimeline");
    }

    public void setCodeStartTime(long codeStartTime) {
        this.codeStartTime = codeStartTime;
        Logger.debug(TAG, "markCodeStartTimeLine");
    }

    public void setColdStartTime(long coldStartTime) {
        this.coldStartTime = coldStartTime;
        Logger.debug(TAG, "coldStart: %d", coldStartTime);
    }

    public void uploadColdStart() {
        // cold start 需要有codeStart
        if (coldStartTime > 0 && codeStartTime > 0) {
            Logger.debug(TAG, "coldStartUpload: %d", coldStartTime);
            reportAppStart("cold_launch", coldStartTime / 1000 / 1000, null);
            this.coldStartTime = 0;
        }
    }

    public void uploadHotStart(long hotStartTime, long markTime) {
        // markTime is only checked for being positive and is not sent; the duration is scaled the
        // same way as the cold launch.
        if (hotStartTime > 0 && markTime > 0) {
            Logger.debug(TAG, "hotStartUpload: %d", hotStartTime);
            reportAppStart("hot_launch", hotStartTime / 1000 / 1000, null);
        }
    }

    public void reportAppStart(final String state, final Long start, final Boolean sampled) {
        // The session id is read once into a final local so the map initializer below can capture
        // it.
        final String sessionId = SessionManager.sessionId;
        EventReporter.report("app.start", new HashMap<String, Object>() {{
            put("timestamp", TimeProvider.getTimestamp());
            put("session.id", sessionId);
            put("event_type", "application");
            put("application.state", state);
            put("application.duration", start);
            put("rum.sampled", true);
        }});
    }

}
