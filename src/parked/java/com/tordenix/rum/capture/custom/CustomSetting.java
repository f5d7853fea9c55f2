/*
 * Builds custom event, custom log and exception records as string-keyed maps and passes each one
 * to EventReporter.report. Event and log reports first check their feature switch. They then merge
 * the configured global properties with the caller's extra map and serialize the result through
 * toExtraInfoString into the "properties" field. Exception reports carry name, message and stack,
 * with the message repeated under "exception.caused_by". Of the exception paths, only
 * reportCustomException is gated by a feature check.
 */
package com.tordenix.rum.capture.custom;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config.RumConfig;
import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.feature.CustomEventFeature;
import com.tordenix.rum.android.sdk.feature.CustomExceptionFeature;
import com.tordenix.rum.android.sdk.feature.CustomLogFeature;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.TimeProvider;
import com.tordenix.rum.android.sdk.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomSetting {
    public static String TAG = "CustomSetting";

    public static void reportCustomEvent(@NotNull final String name, final String value, final String group,
                                         final String small, final Map<String, Object> extra) {
        if (!CustomEventFeature.isEnabled()) {
            Logger.debug("AlibabaCloudRUM", "<setCustomEvent> feature is disabled");
            return;
        }

        // Global properties go in first and extra second, so on a shared key the caller's value
        // wins: global {a:1, b:2} with extra {b:3} gives {a:1, b:3}. If both are null or empty,
        // the map stays empty, null is passed on and "properties" is null.
        final Map<String, Object> globalProperties = RumConfig.InstanceHolder.getInstance().getGlobalProperties();
        Map<String, Object> attrs = new HashMap<>();
        if (globalProperties != null) {
            attrs.putAll(globalProperties);
        }
        if (extra != null) {
            attrs.putAll(extra);
        }
        final String extraInfo = toExtraInfoString(attrs.isEmpty() ? null : attrs);
        // The raw extra map is logged here, not the merged attributes.
        Logger.info("AlibabaCloudRUM", "<setCustomEvent> custom.name: %s, custom.value: %s, " +
                "custom.group: %s, custom.snapshots: %s, custom.extra: %s", name, value, group, small, extra);

        final String finalSmall = small;
        // The double-brace map is an anonymous HashMap subclass, and its initializer can only read
        // effectively final locals, which is why small is copied first.
        EventReporter.report(name, new HashMap<String, Object>() {{
            put("timestamp", TimeProvider.getTimestamp());
            put("event_type", "custom");
            put("custom.name", name);
            put("custom.value", value);
            put("custom.group", group);
            put("custom.snapshots", finalSmall);
            put("custom.parent_type", "event");
            put("custom.type", "event");
            put("properties", extraInfo);
        }});

        Logger.info("AlibabaCloudRUM", "<setCustomEvent> end");
    }

    public static void reportCustomLog(@NotNull String content, String name, String level,
                                       String small, Map<String, Object> extra) {
        if (!CustomLogFeature.isEnabled())
            return;

        // A null or empty name becomes "default" and a null or empty level becomes "info". The
        // reassigned name is also the event name passed to report.
        if (TextUtils.isEmpty(name)) {
            name = "default";
        }
        if (TextUtils.isEmpty(level)) {
            level = "info";
        }

        final Map<String, Object> globalProperties = RumConfig.InstanceHolder.getInstance().getGlobalProperties();
        Map<String, Object> attrs = new HashMap<>();
        if (globalProperties != null) attrs.putAll(globalProperties);
        if (extra != null) attrs.putAll(extra);

        final String extraInfo = toExtraInfoString(attrs.isEmpty() ? null : attrs);

        final String finalSmall = small;
        // These copies are needed because name and level are reassigned above and cannot be
        // captured by the initializer directly.
        final String finalName = name;
        final String finalLevel = level;
        EventReporter.report(name, new HashMap<String, Object>() {{
            put("timestamp", TimeProvider.getTimestamp());
            put("event_type", "custom");
            put("custom.name", finalName);
            put("custom.snapshots", finalSmall);
            put("custom.parent_type", "log");
            put("custom.type", "log");
            put("custom.log_level", finalLevel);
            put("custom.log_content", content);
            put("properties", extraInfo);
        }});
    }

    public static void reportFlutterException(String name, String message, String stack) {
        // Routes through the generic exception path with the subtype fixed to "flutter".
        reportException(name, "flutter", message, stack);
    }

    public static void reportException(final String name, final String subtype, final String message, final String stack) {
        // Nothing checks a feature switch here. The record is always typed "crash" with escaped
        // set to false.
        EventReporter.report(name, new HashMap<String, Object>() {{
            put("timestamp", TimeProvider.getTimestamp());
            put("event_type", "exception");
            put("exception.escaped", false);
            put("exception.type", "crash");
            put("exception.subtype", subtype);
            put("exception.name", name);
            put("exception.message", message);
            put("exception.caused_by", message);
            put("exception.stack", stack);
        }});
    }

    public static void reportCustomException(String name, String message, String stack) {
        if (!CustomExceptionFeature.isEnabled())
            return;

        // Here the message, not the name, becomes the event name, and "exception.type" is "custom"
        // rather than "crash".
        EventReporter.report(message, new HashMap<String, Object>() {{
            put("timestamp", TimeProvider.getTimestamp());
            put("event_type", "exception");
            put("custom.type", "exception");
            put("exception.escaped", false);
            put("exception.type", "custom");
            put("exception.name", name);
            put("exception.message", message);
            put("exception.caused_by", message);
            put("exception.stack", stack);
        }});
    }

    public static String toExtraInfoString(Map<String, Object> attribute_tags) {
        // Null comes back in two cases: when CommonUtils.toJson returns null, and when it throws
        // JSONException, which is logged under TAG. Callers then store a null "properties" value.
        try {
            JSONObject jsonObject = CommonUtils.toJson(attribute_tags);
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String msg = "getFinalCustomExtraInfoString JSONException " + e.getMessage();
            Logger.error(TAG, msg);
        }
        return null;
    }
}
