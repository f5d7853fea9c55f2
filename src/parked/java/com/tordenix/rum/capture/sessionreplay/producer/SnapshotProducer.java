/*
 * Turns an Activity's view tree into session-replay records by mapping views to wireframes,
 * caching the latest list per activity key in wireframeCache, and comparing new lists with it to
 * emit incremental diffs. Records come from one of two paths: a direct path (initialRecords,
 * captureFullSnapshot, incrementalSnapshot), throttled through lastSnapshotTime, or a split path
 * where captureSnapshotState collects wireframes and pending images and produceRecords later
 * encodes them and picks the records. produceRecords chooses Meta+Focus+Full for a new view,
 * Meta+Resize+Full for a viewport change, a timed Full after 3s, or else an incremental diff. Each
 * method that reads or replaces cached wireframes here sets the cache's current key first, except
 * buildSnapshot, which relies on its caller having set it.
 */
package com.tordenix.rum.capture.sessionreplay.producer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.tordenix.rum.android.sdk.capture2.RecordBatchInfo;
import com.tordenix.rum.android.sdk.capture2.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.cache.SnapshotCache;
import com.tordenix.rum.android.sdk.diff.WireframeDiffer;
import com.tordenix.rum.android.sdk.window.ViewRegistry;
import com.tordenix.rum.android.sdk.viewtracking.ViewIdProvider;
import com.tordenix.rum.android.sdk.log.Logger2;
import com.tordenix.rum.android.sdk.resource.ImageResource;
import com.tordenix.rum.android.sdk.resource.ResourceDrawable;
import com.tordenix.rum.android.sdk.resource.ResourceResolver;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.capture.sessionreplay.mapper.WireframeMapper;
import com.tordenix.rum.capture.sessionreplay.model.FocusRecord;
import com.tordenix.rum.capture.sessionreplay.model.FullSnapshotRecord;
import com.tordenix.rum.capture.sessionreplay.model.IncrementalSnapshotRecord;
import com.tordenix.rum.capture.sessionreplay.model.MetaRecord;
import com.tordenix.rum.capture.sessionreplay.model.Record;
import com.tordenix.rum.capture.sessionreplay.model.ResizeRecord;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 逻辑
 * 按 activity 缓存上一次采集的 wireframes，增量时对比差异
 * 距上一次全量快照超过 3s —— 直接生成全量快照
 * viewport 尺寸变化 —— 生成 Meta + Resize + Full（三条记录）
 */
public class SnapshotProducer {
    public static final String TAG = "SnapshotProducer";

    // 采集最小间隔 100ms（纳秒）
    public static final long MIN_INCREMENTAL_INTERVAL_NANOS = 100_000_000L;

    // 全量快照超时间隔 3s（纳秒）—— 超时强制全量快照，兜底无增量场景
    public static final long FULL_SNAPSHOT_INTERVAL_NANOS = 3_000_000_000L;

    // 上一次采集时间，用于节流
    public long lastSnapshotTime = 0;

    // 上一次全量快照时间（nanoTime），用于超时检测
    public long lastFullSnapshotTime = 0;

    // 上一次 viewport 尺寸，用于检测变化
    public int lastViewportWidth = 0;
    /**
     * Changed only by the two Meta branches of produceRecords, together with lastViewportWidth;
     * the timed and incremental branches leave both as they were.
     */
    public int lastViewportHeight = 0;

    // 最近活跃 view id，用于 view 变更时触发全量快照
    public String lastViewId = null;

    /**
     * Passed to the WireframeMapper at construction and kept for the producer's lifetime.
     */
    public final SessionReplayCaptureService config;
    /**
     * Does the view-to-wireframe mapping and owns the image encoder that getImageEncoder and
     * encodeImages use.
     */
    public final WireframeMapper mapper;
    /**
     * Shared by the direct and split paths, so a diff from either one compares against whatever
     * the other cached last under the same key.
     */
    public final SnapshotCache wireframeCache;

    // 是否启用增量采集（默认开启）
    public boolean incrementalEnabled = true;

    /**
     * Creates one mapper and one cache per producer, so each producer instance keeps its own
     * state, including its throttle and timeout clocks.
     */
    public SnapshotProducer(SessionReplayCaptureService config) {
        this.config = config;
        this.mapper = new WireframeMapper(config);
        this.wireframeCache = new SnapshotCache();
    }

    /**
     * 采集循环 tick 钩子，当前为空操作。
     */
    public void onTick(long nowNanos) {
    }

    // --- Per-activity cache management ---

    /**
     * 释放指定 Activity 的缓存
     */
    public void releaseActivity(Activity activity) {
        // A null activity is ignored rather than releasing any key.
        if (activity != null) {
            String key = activityKey(activity);
            wireframeCache.release(key);
        }
    }

    /**
     * Joins the class name and the instance hashCode in hex, for example
     * "com.example.MainActivity@1a2b3c", so two live instances of one class get separate cache
     * entries unless their hash codes match.
     */
    public final String activityKey(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }

    /**
     * 检查当前 activity 是否已有缓存快照
     */
    public boolean hasSnapshot(Activity activity) {
        if (activity == null) {
            return false;
        }
        String key = activityKey(activity);
        // Setting the key is a side effect that stays in place after the query, so later cache
        // updates without a key change go to this activity.
        wireframeCache.setCurrentKey(key);
        return wireframeCache.hasSnapshot();
    }

    /**
     * 准备缓存快照（不产出记录）
     */
    public void prepareCache(Activity activity) {
        if (activity == null) {
            Logger2.error(TAG, "Activity is null, cannot prepare snapshot cache");
            return;
        }

        String key = activityKey(activity);
        wireframeCache.setCurrentKey(key);

        // The content view is used rather than the decor view, so wireframes cover the app content
        // under android.R.id.content.
        View decorView = activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger2.error(TAG, "Content view is null, cannot prepare snapshot cache");
            return;
        }

        // getWidth and getHeight return pixels here; the values only serve the zero check that
        // detects a view that has not been laid out.
        int viewportWidthDp = contentView.getWidth();
        int viewportHeightDp = contentView.getHeight();
        if (viewportWidthDp == 0 || viewportHeightDp == 0) {
            Logger2.error(TAG, "View not laid out yet (width=%d, height=%d), skipping snapshot cache preparation", viewportWidthDp, viewportHeightDp);
            return;
        }

        // Fills the cache without producing records, so a later incrementalSnapshot has a baseline
        // to diff against.
        List<Wireframe> wireframes = mapWireframes(activity, contentView);
        wireframeCache.update(wireframes);
        Logger2.debug(TAG, "Prepared snapshot cache for activity %s: %d wireframes", activity.getClass().getSimpleName(), wireframes.size());
    }

    /**
     * 采集全量快照
     */
    public FullSnapshotRecord captureFullSnapshot(Activity activity) {
        long now = Clock.now();
        // Goes through the throttled path, so this returns null when called within 100 ms of the
        // previous capture.
        return buildFullSnapshot(activity, now);
    }

    /**
     * 生成增量快照（wireframe 差异）
     */
    public IncrementalSnapshotRecord incrementalSnapshot(Activity activity) {
        if (activity == null) {
            Logger2.error(TAG, "Activity is null, cannot produce incremental snapshot");
            return null;
        }

        // 检查增量开关
        if (!incrementalEnabled) {
            Logger2.debug(TAG, "Incremental snapshot is disabled");
            return null;
        }

        // 设置当前 activity context
        String key = activityKey(activity);
        wireframeCache.setCurrentKey(key);

        // 检查是否有缓存快照（必须先有全量快照）
        List<Wireframe> cachedWireframes = wireframeCache.getWireframes();
        // An empty cache means no baseline exists yet; a full snapshot or prepareCache must run
        // first for this key.
        if (cachedWireframes.isEmpty()) {
            Logger2.debug(TAG, "No cached snapshot for activity %s, cannot produce incremental snapshot", activity.getClass().getSimpleName());
            return null;
        }

        // 节流检查
        long nowNano = Clock.elapsedNanos();
        // Example: previous capture at 1_000_000_000 ns and now at 1_050_000_000 ns gives 50 ms,
        // under the 100 ms minimum, so nothing is produced; a zero lastSnapshotTime means no
        // capture has happened yet and skips the check.
        if (lastSnapshotTime > 0 && (nowNano - lastSnapshotTime) < MIN_INCREMENTAL_INTERVAL_NANOS) {
            return null; // 间隔太短，忽略
        }
        // The time is stored before the content view lookup, so an attempt that then fails still
        // starts a new 100 ms window.
        lastSnapshotTime = nowNano;

        // 获取 DecorView 并转换为 Wireframe 列表
        View decorView = activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger2.error(TAG, "Content view is null");
            return null;
        }

        List<Wireframe> currentWireframes = mapWireframes(activity, contentView);

        // 使用 WireframeDiffer 计算差异
        IncrementalSnapshotRecord.SnapshotDiff diff = WireframeDiffer.diff(cachedWireframes, currentWireframes);

        // 如果没有任何变化，不生成记录
        if (diff.getAdds().isEmpty() && diff.getRemoves().isEmpty() && diff.getUpdates().isEmpty()) {
            return null;
        }

        // 更新缓存
        wireframeCache.update(currentWireframes);

        long now = Clock.now();
        Logger2.debug(TAG, "Produced incremental snapshot: adds=%d, removes=%d, updates=%d, activity=%s",
                diff.getAdds().size(), diff.getRemoves().size(), diff.getUpdates().size(),
                activity.getClass().getSimpleName());

        // Uses the wall-clock Clock.now for the record timestamp, while throttling uses the
        // elapsed-nanos clock.
        return new IncrementalSnapshotRecord(now, diff);
    }

    /**
     * 生成初始记录序列（Meta + Full Snapshot）
     */
    public List<Record> initialRecords(Activity activity) {
        // An empty list, not null, signals that nothing could be produced.
        List<Record> records = new ArrayList<>();

        if (activity == null) {
            Logger2.error(TAG, "Activity is null, cannot produce initial records");
            return records;
        }

        // 设置 activity 缓存上下文
        String key = activityKey(activity);
        wireframeCache.setCurrentKey(key);

        long now = Clock.now();
        View decorView = activity.getWindow().getDecorView();

        // 1. MetaRecord（包含屏幕尺寸）
        ViewportSize viewportSize = computeViewportSize(activity, decorView);
        int viewportWidthDp = viewportSize.width;
        int viewportHeightDp = viewportSize.height;

        // 检查 view 是否已经 layout
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            Logger2.error(TAG, "View not laid out yet (width=%d, height=%d), skipping initial records", decorView.getWidth(), decorView.getHeight());
            return records; // 返回空列表
        }

        MetaRecord metaRecord = new MetaRecord(now, viewportWidthDp, viewportHeightDp);
        records.add(metaRecord);
        Logger2.debug(TAG, "Produced MetaRecord: width=%d, height=%d", viewportWidthDp, viewportHeightDp);

        // 2. FullSnapshotRecord
        FullSnapshotRecord fullSnapshot = buildSnapshot(activity, now, false);
        // A null here (no content view) leaves the list holding only the MetaRecord.
        if (fullSnapshot != null) {
            records.add(fullSnapshot);
        }

        return records;
    }

    /**
     * 构造 FullSnapshotRecord（带时间戳）
     */
    public FullSnapshotRecord buildFullSnapshot(Activity activity, long now) {
        // Unlike initialRecords, callers of this method are subject to the 100 ms throttle.
        return buildSnapshot(activity, now, true);
    }

    /**
     * 解析背景色（theme windowBackground）
     */
    public final Integer resolveBackgroundColor(Activity activity, View contentView) {
        // Tries the content view's context theme first, then the activity theme; the result is
        // null when neither windowBackground resolves to a color.
        Context context = contentView != null ? contentView.getContext() : null;
        Integer bgColor = resolveWindowBackground(context);
        if (bgColor != null) {
            return bgColor;
        }
        return resolveWindowBackground(activity);
    }

    /**
     * Does not call setCurrentKey; the cache update writes to whichever key the caller set last,
     * and initialRecords sets it just before calling.
     */
    public final FullSnapshotRecord buildSnapshot(Activity activity, long now, boolean throttle) {
        if (activity == null) {
            Logger2.error(TAG, "Activity is null, cannot produce snapshot");
            return null;
        }

        // 节流检查
        if (throttle) {
            long nowNano = Clock.elapsedNanos();
            if (lastSnapshotTime > 0 && (nowNano - lastSnapshotTime) < MIN_INCREMENTAL_INTERVAL_NANOS) {
                return null; // 间隔太短，忽略
            }
            lastSnapshotTime = nowNano;
        } else {
            // Even unthrottled captures record their time, so a throttled capture right after one
            // will wait the full interval.
            lastSnapshotTime = Clock.elapsedNanos();
        }

        // 获取 DecorView 并转换为 Wireframe 列表
        View decorView = activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger2.error(TAG, "Content view is null");
            return null;
        }

        List<Wireframe> wireframes = mapWireframes(activity, contentView);

        // 缓存快照
        wireframeCache.update(wireframes);

        Logger2.debug(TAG, "Produced full snapshot: %d wireframes, activity=%s", wireframes.size(), activity.getClass().getSimpleName());
        return new FullSnapshotRecord(now, wireframes);
    }

    /**
     * 获取图片编码器
     */
    public ResourceResolver getImageEncoder() {
        return mapper.getImageEncoder();
    }

    /**
     * 映射所有 Wireframe
     */
    public final List<Wireframe> mapWireframes(Activity activity, View contentView) {
        // Passes null for the three collector lists; only captureSnapshotState supplies lists to
        // gather pending images and rectangles.
        return mapWireframes(activity, contentView, null, null, null);
    }

    /**
     * Holds a width and height in dp as produced by computeViewportSize.
     */
    public static class ViewportSize {
        public final int width;
        public final int height;

        public ViewportSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Prefers the window manager's size over the decor view; example: 1080x2340 px at density 2.75
     * gives 393x851 dp after rounding 392.7 and 850.9.
     */
    public ViewportSize computeViewportSize(Activity activity, View decorView) {
        float density = getDensity(activity, decorView);

        int windowWidthPx = 0;
        int windowHeightPx = 0;

        android.view.WindowManager windowManager = activity != null
                ? (android.view.WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)
                : null;
        if (windowManager != null) {
            // On API 30 and above the current window bounds are used; older releases fall back to
            // the default display size.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                android.graphics.Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                windowWidthPx = bounds.right - bounds.left;
                windowHeightPx = bounds.bottom - bounds.top;
            } else {
                android.graphics.Point point = new android.graphics.Point();
                windowManager.getDefaultDisplay().getSize(point);
                windowWidthPx = point.x;
                windowHeightPx = point.y;
            }
        }

        // Falls back to the decor view's laid-out size when the window manager is missing or
        // reported a non-positive size.
        if ((windowWidthPx <= 0 || windowHeightPx <= 0) && decorView != null) {
            windowWidthPx = decorView.getWidth();
            windowHeightPx = decorView.getHeight();
        }

        return new ViewportSize(scaleToDp(windowWidthPx, density), scaleToDp(windowHeightPx, density));
    }

    /**
     * 释放缓存
     */
    public void releaseCacheKey(String cacheKey) {
        // A null key is ignored instead of being passed to the cache.
        if (cacheKey != null) {
            wireframeCache.release(cacheKey);
        }
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        wireframeCache.clear();
    }

    /**
     * 设置增量快照开关
     */
    public void setIncrementalEnabled(boolean enabled) {
        // Logs each change so the state of the switch shows up in debug output.
        this.incrementalEnabled = enabled;
        Logger2.debug(TAG, "Incremental snapshot: %s", enabled ? "enabled" : "disabled");
    }

    /**
     * Captured snapshot state for batch aggregation.
     * Contains snapshot metadata + pending images (not yet encoded).
     *
     */
    public static class CapturedSnapshot {
        /**
         * The cache key of the activity captured, used by produceRecords to select which baseline
         * to diff against.
         */
        public final String activityKey;
        /**
         * Viewport width and height are in dp and are compared with lastViewportWidth and
         * lastViewportHeight to detect a resize.
         */
        public final int viewportWidth;
        public final int viewportHeight;
        public final List<Wireframe> wireframes;
        /**
         * Images found during mapping whose encoding is deferred to produceRecords.
         */
        public final List<ResourceDrawable> pendingImages;
        public final List<Rect> clipRects;
        public final List<Rect> maskRects;
        /**
         * May be null; produceRecords then reads the view id from ViewIdProvider at production
         * time.
         */
        public final RecordBatchInfo viewInfo;

        // Constructor without view info.
        public CapturedSnapshot(String activityKey, int viewportWidth, int viewportHeight,
                         List<Wireframe> wireframes, List<ResourceDrawable> pendingImages,
                         List<Rect> clipRects, List<Rect> maskRects) {
            // Delegates with a null viewInfo.
            this(activityKey, viewportWidth, viewportHeight, wireframes,
                    pendingImages, clipRects, maskRects, null);
        }

        public CapturedSnapshot(String activityKey, int viewportWidth, int viewportHeight,
                         List<Wireframe> wireframes, List<ResourceDrawable> pendingImages,
                         List<Rect> clipRects, List<Rect> maskRects,
                         RecordBatchInfo viewInfo) {
            this.activityKey = activityKey;
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            this.wireframes = wireframes;
            this.pendingImages = pendingImages;
            this.clipRects = clipRects;
            this.maskRects = maskRects;
            this.viewInfo = viewInfo;
        }

        /**
         * Release the resources held by the pending images.
         */
        public void releasePendingImages() {
            // produceRecords does not call this; whoever discards a captured snapshot is
            // responsible for releasing its images.
            if (pendingImages != null) {
                for (ResourceDrawable pi : pendingImages) {
                    pi.release();
                }
            }
        }
    }

    /**
     * Capture a snapshot state: Wireframe tree + pending image references.
     *
     */
    public CapturedSnapshot captureSnapshotState(Activity activity) {
        // Reads no cache and changes no producer field, so capture can happen apart from record
        // production.
        if (activity == null) {
            return null;
        }

        String key = activityKey(activity);

        View decorView = activity.getWindow().getDecorView();
        int widthPx = decorView.getWidth();
        int heightPx = decorView.getHeight();
        // A zero decor size means layout has not happened yet, and null is returned without
        // logging.
        if (widthPx == 0 || heightPx == 0) {
            return null;
        }

        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger2.error(TAG, "Content view is null");
            return null;
        }

        ViewportSize viewportSize = computeViewportSize(activity, decorView);
        int viewportWidth = viewportSize.width;
        int viewportHeight = viewportSize.height;

        // The same three lists are shared by the content view and every extra root, so images and
        // rectangles from all windows accumulate together.
        List<ResourceDrawable> pendingImages = new ArrayList<>();
        List<Rect> clipRects = new ArrayList<>();
        List<Rect> maskRects = new ArrayList<>();
        List<Wireframe> wireframes = mapWireframes(activity, contentView, pendingImages, clipRects, maskRects);

        // Multi-window capture: iterate live view roots and append each visible,
        // laid-out one except decorView (already covered by mapWireframes above).
        for (View root : ViewRegistry.getRootViews()) {
            // Skips null, the decor view, invisible roots and zero-sized roots; survivors'
            // wireframes are appended after those of the content view.
            if (root == null) continue;
            if (root == decorView) continue;
            if (root.getVisibility() != View.VISIBLE) continue;
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            wireframes.addAll(mapWireframes(activity, root, pendingImages, clipRects, maskRects));
        }

        // Record the view identity aligned with this snapshot at capture time.
        // produceRecords falls back to the live read when this is null.
        RecordBatchInfo viewInfo = RecordBatchInfo.current();

        // viewInfo is read at capture time so the record's view identity matches the moment of
        // capture rather than the moment of production.
        return new CapturedSnapshot(key, viewportWidth, viewportHeight, wireframes,
                pendingImages, clipRects, maskRects, viewInfo);
    }

    /**
     * Produce records from a previously captured snapshot state.
     * Encodes the pending images first.
     *
     */
    public List<Record> produceRecords(CapturedSnapshot state) {
        if (state == null) {
            return Collections.emptyList();
        }

        // Encoding runs before any record is built, so the nodes get their resource id or
        // placeholder state before they are emitted.
        encodeImages(state.pendingImages);

        // Restore per-activity wireframe cache directly by snapshot key.
        wireframeCache.setCurrentKey(state.activityKey);
        List<Wireframe> cachedWireframes = wireframeCache.getWireframes();

        long now = Clock.now();
        // The timeout clock uses System.nanoTime, separate from the elapsed-nanos clock used for
        // throttling.
        long nowNano = System.nanoTime();

        List<Record> records = new ArrayList<>();

        // view id 变化时补发全量快照。
        // record view identity 优先取 snapshot 对齐字段，为空时回退到 ViewIdProvider.currentViewId() 全局值。
        String currentViewId = state.viewInfo != null
                ? state.viewInfo.viewId
                : ViewIdProvider.currentViewId();
        // A change needs two non-null ids that differ; the first non-null id seen never counts as
        // a change, and a null id leaves lastViewId untouched.
        boolean viewChanged = currentViewId != null
                && lastViewId != null
                && !currentViewId.equals(lastViewId);
        if (currentViewId != null) {
            lastViewId = currentViewId;
        }

        // 新视图：Meta + Focus + Full；viewport 变化：Meta + Resize + Full；超时：Full；否则增量。
        boolean needFullForNewView = cachedWireframes.isEmpty() || viewChanged;
        boolean viewportChanged = !needFullForNewView
                && (state.viewportWidth != lastViewportWidth || state.viewportHeight != lastViewportHeight);
        // Stays false until a full snapshot has run in this method, because lastFullSnapshotTime
        // starts at zero; example: last full at 10.0 s and now at 13.2 s gives 3.2 s, at least 3
        // s, so a full snapshot is emitted even if nothing changed.
        boolean fullSnapshotTimeout = !needFullForNewView && !viewportChanged
                && lastFullSnapshotTime > 0
                && (nowNano - lastFullSnapshotTime) >= FULL_SNAPSHOT_INTERVAL_NANOS;

        if (needFullForNewView) {
            records.add(new MetaRecord(now, state.viewportWidth, state.viewportHeight));
            // Focus is sent only with a new view; the resize branch omits it.
            records.add(new FocusRecord(now, 0L, true));
            records.add(new FullSnapshotRecord(now, state.wireframes));
            // Each emitting branch replaces the cache so the next diff compares against the
            // wireframes just sent.
            wireframeCache.update(state.wireframes);
            lastFullSnapshotTime = nowNano;
            lastViewportWidth = state.viewportWidth;
            lastViewportHeight = state.viewportHeight;
            Logger2.debug(TAG, "New view records (Meta+Focus+Full, %d wireframes) for %s",
                    state.wireframes.size(), state.activityKey);

        } else if (viewportChanged) {
            records.add(new MetaRecord(now, state.viewportWidth, state.viewportHeight));
            records.add(new ResizeRecord(now, state.viewportWidth, state.viewportHeight));
            records.add(new FullSnapshotRecord(now, state.wireframes));
            wireframeCache.update(state.wireframes);
            lastFullSnapshotTime = nowNano;
            lastViewportWidth = state.viewportWidth;
            lastViewportHeight = state.viewportHeight;
            Logger2.debug(TAG, "Viewport changed -> Meta+Resize+Full (%dx%d) for %s",
                    state.viewportWidth, state.viewportHeight, state.activityKey);

        } else if (fullSnapshotTimeout) {
            records.add(new FullSnapshotRecord(now, state.wireframes));
            wireframeCache.update(state.wireframes);
            // Viewport fields are left as they are because this branch runs only when they already
            // match.
            lastFullSnapshotTime = nowNano;
            Logger2.debug(TAG, "Timed full snapshot for %s", state.activityKey);

        } else {
            IncrementalSnapshotRecord.SnapshotDiff diff = WireframeDiffer.diff(cachedWireframes, state.wireframes);

            if (diff.getAdds().isEmpty() && diff.getRemoves().isEmpty() && diff.getUpdates().isEmpty()) {
                // Returns with no cache update, so the baseline stays the last emitted state.
                return Collections.emptyList();
            }

            records.add(new IncrementalSnapshotRecord(now, diff));
            wireframeCache.update(state.wireframes);

            Logger2.debug(TAG, "Produced incremental snapshot: adds=%d, removes=%d, updates=%d, activity=%s",
                    diff.getAdds().size(), diff.getRemoves().size(), diff.getUpdates().size(), state.activityKey);
        }

        return records;
    }

    public final void encodeImages(List<ResourceDrawable> pendingImages) {
        // Null or empty lists return before the encoder is fetched.
        if (pendingImages == null || pendingImages.isEmpty()) {
            return;
        }
        ResourceResolver encoder = mapper.getImageEncoder();
        for (ResourceDrawable pi : pendingImages) {
            try {
                // A null result or any exception marks the node as a placeholder, and the loop
                // goes on with the remaining images.
                ImageResource encoded = encoder.encode(pi.drawable, pi.label);
                if (encoded == null) {
                    pi.node.setPlaceholder(true);
                    continue;
                }
                // The placeholder flag is cleared on success so a node reused from an earlier
                // failed attempt does not stay marked.
                pi.node.setPlaceholder(false);
                pi.node.setResourceId(encoded.getIdentifier());
                pi.node.setMimeType(encoded.getMimeType());
            } catch (Exception e) {
                pi.node.setPlaceholder(true);
                Logger2.warn(TAG, "Failed to encode pending image %s: %s", pi.label, e.getMessage());
            }
        }
    }

    public final List<Wireframe> mapWireframes(Activity activity, View contentView, List<ResourceDrawable> pendingImages, List<Rect> clipRects, List<Rect> maskRects) {
        // The background is applied after mapping and only when a color was resolved; otherwise
        // the mapped wireframes are returned unchanged.
        List<Wireframe> wireframes = mapper.map(contentView, pendingImages, clipRects, maskRects);
        Integer bgColor = resolveBackgroundColor(activity, contentView);
        if (bgColor != null) {
            mapper.applyWindowBackground(contentView, wireframes, bgColor);
        }
        return wireframes;
    }

    public final Integer resolveWindowBackground(Context context) {
        if (context == null || context.getTheme() == null) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so a theme attribute pointing at a color resource
        // gives its final value.
        boolean found = context.getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
        if (!found) {
            return null;
        }
        // Only color-typed values count; a drawable windowBackground falls through to null.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        return null;
    }

    /**
     * Uses activity resources first, then the decor view's, and replaces a non-positive density
     * with 1.0 so scaleToDp never divides by zero or a negative.
     */
    public static float getDensity(Activity activity, View decorView) {
        float density = 1.0f;
        if (activity != null && activity.getResources() != null) {
            density = activity.getResources().getDisplayMetrics().density;
        } else if (decorView != null && decorView.getResources() != null) {
            density = decorView.getResources().getDisplayMetrics().density;
        }
        return density > 0 ? density : 1.0f;
    }

    public static int scaleToDp(int px, float density) {
        // Non-positive sizes map to 0; otherwise the value is rounded to the nearest integer, for
        // example 3 px at density 2.0 gives 1.5, which rounds to 2.
        if (px <= 0) {
            return 0;
        }
        return Math.round(px / density);
    }
}
