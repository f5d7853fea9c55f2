/*
 * Captures session replay snapshots for Activities whenever their views draw, throttled per
 * Activity. attachDrawListener adds one OnDrawListener to the Activity's decor view and other
 * visible root views, and records the registration. Each draw calls scheduleSnapshot, which
 * rate-limits by lastScheduled and posts at most one queued runnable per Activity to the
 * main-thread handler. That runnable calls captureSnapshot, which reads view state within a
 * main-thread time budget and submits a record task that turns the state into records for the
 * RecordListener. unregister and cleanup cancel queued runnables, clear throttle state and detach
 * listeners.
 */
package com.tordenix.rum.capture.sessionreplay.producer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.capture2.RecordBatchInfo;
import com.tordenix.rum.android.sdk.capture2.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.view.MainThreadBudget;
import com.tordenix.rum.android.sdk.view.ViewRegistry;
import com.tordenix.rum.capture.sessionreplay.model.Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Event-driven producer for session replay wireframes using OnDrawListener.
 *
 * <p>This producer registers an OnDrawListener on the decor view of the active Activity
 * to trigger snapshot capture when the UI is actually drawn. Snapshots are throttled to
 * prevent excessive capture rate.
 */
public class OnDrawListenerProducer {

  public static final String TAG = "OnDrawListenerProducer";

  /** Minimum interval between snapshots in nanoseconds (100ms = 10fps). */
  public static final long DEFAULT_MIN_INTERVAL_NANOS = 100_000_000L;

  /** Maximum number of pending snapshot tasks in the record queue. */
  public static final int MAX_PENDING_SNAPSHOTS = 3;

  /** Timeout for snapshot processing in nanoseconds. */
  public static final long TIMEOUT_NANOS = 1_000_000_000L;

  public final SessionReplayCaptureService captureService;
  public final SnapshotProducer snapshotProducer;
  public RecordListener recordListener;

  public final Handler handler;
  /**
   * Synchronized WeakHashMap keyed by Activity, so a destroyed Activity is not kept alive;
   * compound operations still lock it explicitly.
   */
  public final Map<Activity, DrawListenerRegistration> registrations;
  /**
   * Plain WeakHashMap guarded by locking on itself; holds the runnable still queued for each
   * Activity so a newer schedule or unregister can cancel it.
   */
  public final Map<Activity, Runnable> pendingRunnables;
  /**
   * Clock.nanoTime of the last accepted schedule per Activity, guarded by locking on itself.
   */
  public final Map<Activity, Long> lastScheduled;
  /**
   * Volatile so a value set by setMinIntervalMillis on any thread is seen by scheduleSnapshot.
   */
  public volatile long minIntervalNanos = DEFAULT_MIN_INTERVAL_NANOS;
  /**
   * Record tasks submitted but not yet finished; incremented before submit and decremented in the
   * task's finally block.
   */
  public final AtomicInteger pendingCount = new AtomicInteger(0);
  public final MainThreadBudget budget = new MainThreadBudget();
  public volatile boolean budgetEnabled = true;
  /**
   * Counts captures refused by the budget; exposed through getSkippedSnapshots.
   */
  public final AtomicLong skippedCount = new AtomicLong(0);

  /** Callback interface for consuming produced records. */
  public interface RecordListener {
    void onRecords(List<Record> records, RecordBatchInfo recordBatchInfo);
  }

  /**
   * One listener shared by every view it was added to; views are held weakly so removal can reach
   * them later without keeping them alive.
   */
  public static final class DrawListenerRegistration {
    public final ViewTreeObserver.OnDrawListener listener;
    public final List<WeakReference<View>> views;

    public DrawListenerRegistration(ViewTreeObserver.OnDrawListener onDrawListener) {
      this.views = new ArrayList();
      this.listener = onDrawListener;
    }
  }

  public OnDrawListenerProducer(
      SessionReplayCaptureService sessionReplayCaptureService, SnapshotProducer snapshotProducer) {
    this.captureService = sessionReplayCaptureService;
    this.snapshotProducer = snapshotProducer;
    // Bound to the main looper, so every scheduled capture reads views on the main thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.registrations = Collections.synchronizedMap(new WeakHashMap());
    this.pendingRunnables = new WeakHashMap();
    this.lastScheduled = new WeakHashMap();
  }

  /** Register an Activity to capture snapshots when it is drawn. */
  public void register(Activity activity) {
    if (activity == null) {
      Logger2.warn(TAG, "Activity is null, cannot register listener");
      return;
    }
    attachDrawListener(activity);
  }

  /**
   * The entry is removed under the map lock, but listeners are detached outside it; views already
   * collected or whose observer is no longer alive are skipped.
   */
  public final void removeDrawListener(Activity activity) {
    DrawListenerRegistration remove;
    synchronized (this.registrations) {
      remove = this.registrations.remove(activity);
    }
    if (remove != null) {
      for (WeakReference<View> weakReference : remove.views) {
        View view = weakReference.get();
        if (view != null) {
          ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
          if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            try {
              viewTreeObserver.removeOnDrawListener(remove.listener);
            } catch (IllegalStateException e) {
              Logger2.warn(TAG, "Unable to remove onDrawListener: %s", e.getMessage());
            }
          }
        }
      }
    }
  }

  /** Unregister an Activity and stop capturing snapshots for it. */
  public void unregister(Activity activity) {
    // Cancels the queued capture first so no snapshot runs for this Activity after it is
    // unregistered, then drops its throttle entry and listeners.
    Runnable runnable;
    if (activity == null) {
      return;
    }
    synchronized (this.pendingRunnables) {
      runnable = this.pendingRunnables.remove(activity);
    }
    if (runnable != null) {
      this.handler.removeCallbacks(runnable);
    }
    synchronized (this.lastScheduled) {
      this.lastScheduled.remove(activity);
    }
    removeDrawListener(activity);
    Logger2.debug(TAG, "Unregistered OnDrawListener for %s", activity.getClass().getSimpleName());
  }

  public final void attachDrawListener(Activity activity) {
    // Detaching first means a repeated register or refresh replaces the listener instead of
    // stacking a second one.
    removeDrawListener(activity);
    List<View> collectViews = collectViews(activity);
    if (!collectViews.isEmpty()) {
      // The listener holds the Activity weakly so the view observers do not keep it alive.
      final WeakReference weakReference = new WeakReference(activity);
      ViewTreeObserver.OnDrawListener drawListener =
          new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
              Activity activity = (Activity) weakReference.get();
              if (activity != null) {
                OnDrawListenerProducer.this.scheduleSnapshot(activity);
              }
            }
          };
      DrawListenerRegistration drawListenerRegistration =
          new DrawListenerRegistration(drawListener);
      for (View view : collectViews) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
          try {
            viewTreeObserver.addOnDrawListener(drawListener);
            drawListenerRegistration.views.add(new WeakReference(view));
          } catch (IllegalStateException e) {
            Logger2.warn(TAG, "Unable to add onDrawListener: %s", e.getMessage());
          }
        }
      }
      // The registration is stored only if at least one view accepted the listener; an initial
      // snapshot is then scheduled without waiting for a draw.
      if (!drawListenerRegistration.views.isEmpty()) {
        synchronized (this.registrations) {
          this.registrations.put(activity, drawListenerRegistration);
        }
        Logger2.debug(
            TAG,
            "Registered OnDrawListener on %d decor view(s) for %s",
            Integer.valueOf(drawListenerRegistration.views.size()),
            activity.getClass().getSimpleName());
        scheduleSnapshot(activity);
      }
    }
  }

  public final void captureSnapshot(final Activity activity) {
    if (this.captureService.isRecording()) {
      // Captures only while recording and, when budgeting is on, only if the budget has room at
      // the current time.
      if (!this.budgetEnabled || this.budget.hasBudget(Clock.nanoTime())) {
        long startNanos = Clock.nanoTime();
        final SnapshotProducer.CapturedSnapshot captureSnapshotState;
        // Time spent in captureSnapshotState is charged to the budget whether it returns, throws
        // an Exception (logged, capture dropped) or throws any other Throwable (rethrown).
        try {
          try {
            captureSnapshotState = this.snapshotProducer.captureSnapshotState(activity);
          } catch (Exception e) {
            Logger2.error(TAG, "Failed to capture wireframes: %s", e.getMessage());
            if (this.budgetEnabled) {
              this.budget.addUsage(System.nanoTime() - startNanos);
              return;
            }
            return;
          }
        } catch (Throwable throwable) {
          if (this.budgetEnabled) {
            this.budget.addUsage(System.nanoTime() - startNanos);
          }
          throw throwable;
        }
        if (this.budgetEnabled) {
          this.budget.addUsage(System.nanoTime() - startNanos);
        }
        if (captureSnapshotState != null) {
          // Override areas are updated even when the record task below is dropped by the pending
          // cap.
          this.captureService.updateOverrideAreas(
              captureSnapshotState.clipRects, captureSnapshotState.maskRects);
          // The cap of 3 matches MAX_PENDING_SNAPSHOTS; a dropped snapshot releases its pending
          // images.
          if (this.pendingCount.get() >= 3) {
            captureSnapshotState.releasePendingImages();
            return;
          }
          // The event count and submit time are captured so the task can tell whether the snapshot
          // went stale while queued.
          final long eventCount = this.captureService.getEventCount();
          final long submitNanos = System.nanoTime();
          this.pendingCount.incrementAndGet();
          this.captureService.submitRecordTask(
              new Runnable() {
                @Override
                public void run() {
                  List<Record> produceRecords;
                  try {
                    try {
                      // The snapshot is discarded if recording stopped, the service's event count
                      // changed since submit, or it waited more than TIMEOUT_NANOS; submitted at
                      // 5.0 s and run at 6.2 s gives 1.2e9 ns, so it is discarded.
                      if (!OnDrawListenerProducer.this.captureService.isRecording()
                          || OnDrawListenerProducer.this.captureService.getEventCount()
                              != eventCount
                          || Clock.nanoTime() - submitNanos > 1000000000) {
                        captureSnapshotState.releasePendingImages();
                      } else {
                        produceRecords =
                            OnDrawListenerProducer.this.snapshotProducer.produceRecords(
                                captureSnapshotState);
                        if (!produceRecords.isEmpty()) {
                          // The listener is read once so the null check and the call use the same
                          // value.
                          RecordListener listener = OnDrawListenerProducer.this.recordListener;
                          if (listener != null) {
                            listener.onRecords(produceRecords, captureSnapshotState.viewInfo);
                          }
                        }
                      }
                    } catch (Exception e) {
                      Logger2.error(
                          OnDrawListenerProducer.TAG,
                          "Failed to process snapshot: %s",
                          e.getMessage());
                      captureSnapshotState.releasePendingImages();
                    }
                  } finally {
                    // Runs on every path, including discards and failures, so the pending cap is
                    // freed.
                    OnDrawListenerProducer.this.pendingCount.decrementAndGet();
                  }
                }
              });
        }
      } else {
        Logger2.debug(
            TAG,
            "Snapshot skipped by main-thread time budget (total skipped=%d)",
            Long.valueOf(this.skippedCount.incrementAndGet()));
      }
    }
  }

  public void refresh(Activity activity) {
    if (activity == null) {
      return;
    }
    synchronized (this.registrations) {
      // Only Activities that already have a registration are re-attached; others are ignored.
      if (!this.registrations.containsKey(activity)) {
        return;
      }
    }
    attachDrawListener(activity);
  }

  public void setRecordListener(RecordListener recordListener) {
    this.recordListener = recordListener;
  }

  public long getSkippedSnapshots() {
    return this.skippedCount.get();
  }

  public void setMinIntervalMillis(long intervalMillis) {
    // Negative values are ignored; 50 gives 50,000,000 ns, and 0 lets every draw through.
    if (intervalMillis >= 0) {
      this.minIntervalNanos = intervalMillis * 1000000;
    }
  }

  public final void scheduleSnapshot(final Activity activity) {
    Long lastTime;
    long now = Clock.nanoTime();
    // Throttle example with the default 100 ms: a draw at 0 ms schedules, one at 40 ms is dropped
    // rather than deferred, and one at 120 ms schedules again.
    synchronized (this.lastScheduled) {
      lastTime = this.lastScheduled.get(activity);
    }
    if (lastTime == null || now - lastTime.longValue() >= this.minIntervalNanos) {
      synchronized (this.lastScheduled) {
        this.lastScheduled.put(activity, Long.valueOf(now));
      }
      Runnable previous;
      synchronized (this.pendingRunnables) {
        previous = this.pendingRunnables.get(activity);
      }
      // A still-queued earlier runnable is cancelled so at most one capture per Activity waits in
      // the handler queue.
      if (previous != null) {
        this.handler.removeCallbacks(previous);
      }
      final WeakReference weakReference = new WeakReference(activity);
      Runnable task =
          new Runnable() {
            @Override
            public void run() {
              // Does nothing if the Activity was collected before the runnable ran.
              Activity activity = (Activity) weakReference.get();
              if (activity == null) {
                return;
              }
              synchronized (OnDrawListenerProducer.this.pendingRunnables) {
                // Clears its own entry before capturing, so a later cancel does not target a
                // runnable that already ran.
                OnDrawListenerProducer.this.pendingRunnables.remove(activity);
              }
              OnDrawListenerProducer.this.captureSnapshot(activity);
            }
          };
      synchronized (this.pendingRunnables) {
        this.pendingRunnables.put(activity, task);
      }
      this.handler.post(task);
    }
  }

  public void setBudgetEnabled(boolean enabled) {
    this.budgetEnabled = enabled;
  }

  public final List<View> collectViews(Activity activity) {
    ArrayList arrayList = new ArrayList();
    Window window = activity.getWindow();
    View decorView = window != null ? window.getDecorView() : null;
    // The decor view is added first and is not subject to the visibility or size checks below.
    if (decorView != null) {
      arrayList.add(decorView);
    }
    Iterator it = ViewRegistry.getRootViews().iterator();
    while (it.hasNext()) {
      View view = (View) it.next();
      // Other root views from ViewRegistry are added once each, and only when VISIBLE (0) and with
      // nonzero width and height.
      if (view != null
          && view != decorView
          && !containsView(arrayList, view)
          && view.getVisibility() == 0
          && view.getWidth() != 0
          && view.getHeight() != 0) {
        arrayList.add(view);
      }
    }
    return arrayList;
  }

  /**
   * Compares by identity, not equals, so only the same View instance counts as a duplicate.
   */
  public static boolean containsView(List<View> list, View view) {
    for (View existing : list) {
      if (existing == view) {
        return true;
      }
    }
    return false;
  }

  public void cleanup() {
    synchronized (this.pendingRunnables) {
      for (Runnable runnable : this.pendingRunnables.values()) {
        this.handler.removeCallbacks(runnable);
      }
      this.pendingRunnables.clear();
    }
    synchronized (this.lastScheduled) {
      this.lastScheduled.clear();
    }
    ArrayList<Activity> activities;
    synchronized (this.registrations) {
      // Keys are copied first because removeDrawListener locks and removes entries from
      // registrations itself; detaching happens outside the lock.
      activities = new ArrayList<>(this.registrations.keySet());
    }
    for (Activity activity : activities) {
      removeDrawListener(activity);
    }
    synchronized (this.registrations) {
      this.registrations.clear();
    }
    Logger2.info(TAG, "Cleaned up all OnDrawListeners");
  }
}
