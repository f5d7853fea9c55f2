/*
 * Watches for stalls of the Android main thread from a background thread. Each pass posts a reset
 * task to the main looper and then sleeps for the interval. If the reset task has not run when the
 * thread wakes, the elapsed count is still nonzero, and one long-task event is built and passed to
 * the listener. This is skipped when a debugger is attached or when the interceptor asks to wait
 * longer. The elapsedMs counter and reported flag are shared between this thread and the
 * main-thread reset task. Setting the listener, interceptor or interrupt listener to null restores
 * the defaults declared here.
 */
package com.tordenix.rum.capture.longtask;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tordenix.rum.android.sdk.text.LogText;
import com.tordenix.rum.android.sdk.logging.Logger2;
import com.tordenix.rum.android.sdk.otel.OtelManager;
import com.tordenix.rum.android.sdk.event.LongtaskEvent;
import com.tordenix.rum.android.sdk.thread.ThreadUtils;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.thread.ThreadScopeEnum;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 长任务监测线程：周期性向主线程投递任务，若超过间隔仍未执行则视为长任务并回调监听器。
 */
public class LongtaskWatchDog extends Thread {
    /**
     * Logs the event, then turns it into a Longtask span through reportLongtask; any error from
     * reporting is caught and logged here.
     */
    public static final Listener DEFAULT_LISTENER = new Listener() {
        @Override
        public void onLongtask(LongtaskEvent event) {
            Logger2.w("Longtask", event.toString());
            try {
                reportLongtask(event);
            } catch (Throwable e) {
                Log.e("Longtask", e.getMessage(), e);
            }
        }
    };

    /**
     * Returning 0 means no extra wait, so a detected stall is reported on the pass where it is
     * first seen.
     */
    public static final Interceptor2 DEFAULT_INTERCEPTOR = new Interceptor2() {
        @Override
        public long intercept(long duration) {
            return 0;
        }
    };

    /**
     * Only logs; the loop returns right after calling it, so an interrupt during the sleep ends
     * the watchdog.
     */
    public static final InterruptListener DEFAULT_INTERRUPT_LISTENER = new InterruptListener() {
        @Override
        public void onInterrupted(InterruptedException exception) {
            Logger2.e("LongtaskWatchdog", LogText.builder("Interrupted: ").append(exception.getMessage()).toString());
        }
    };

    public static final int TIMEOUT_MS = 5000;

    /**
     * Sleep length in milliseconds for each pass and the amount added to elapsedMs per pass; the
     * working interval returns to this value after a report or an interceptor failure.
     */
    public final int intervalMs;
    public Listener listener = DEFAULT_LISTENER;
    public Interceptor2 interceptor = DEFAULT_INTERCEPTOR;

    public InterruptListener interruptListener = DEFAULT_INTERRUPT_LISTENER;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds counted since the last reset task was posted; 0 means the main thread has run
     * the reset and a new one may be posted. Raised by the watchdog thread, cleared by tickTask on
     * the main thread.
     */
    public final AtomicLong elapsedMs = new AtomicLong(0);
    /**
     * Set once a stall has been reported, or skipped because of the debugger, so later passes do
     * not report the same stall; cleared only when the main thread runs tickTask.
     */
    public volatile boolean reported = false;

    /**
     * Runs on the main thread; its running within the interval shows the main looper was not
     * blocked.
     */
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            elapsedMs.set(0);
            reported = false;
        }
    };

    /**
     * ONLY_MAIN makes events carry the main looper's thread; any other value, including null,
     * builds the event from Thread.currentThread() in the loop.
     */
    public ThreadScopeEnum threadScope = ThreadScopeEnum.ALL;
    public boolean ignoreDebugger = false;

    /**
     * 构造监控同时指定超时时间
     *
     * @param intervalMs Timeout time
     */
    public LongtaskWatchDog(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * 构造监控，默认 5000ms 超时
     */
    public LongtaskWatchDog() {
        this(TIMEOUT_MS);
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    @Override
    public void run() {
        setName("RUM-Longtask-WatchDog");

        // Local copy so the interceptor can lengthen a single wait without changing intervalMs.
        long interval = (long) intervalMs;
        while (!isInterrupted()) {
            // Post only once the previous reset has run. With intervalMs 5000, pass one sees 0,
            // posts and sets 5000; if the main thread stays blocked, pass two sees 5000, posts
            // nothing and raises the count to 10000.
            boolean needPost = elapsedMs.get() == 0;
            elapsedMs.addAndGet(interval);

            if (needPost) {
                mainHandler.post(tickTask);
            }

            try {
                sleep(interval);
            } catch (InterruptedException e) {
                try {
                    interruptListener.onInterrupted(e);
                } catch (Throwable ex) {
                    Logger2.e(
                            "LongtaskWatchdog",
                            "Interruption listener failed: %s",
                            ex.getMessage()
                    );
                }
                // Returning ends the thread, so the interrupt listener is called at most once per
                // run.
                return;
            }

            // A nonzero count after the sleep means tickTask did not run within the interval, so
            // the main thread was busy at least that long; the reported check keeps one stall to
            // one event.
            if (elapsedMs.get() != 0 && !reported) {
                // A debugger paused on breakpoints makes the main thread look stalled, so the
                // stall is marked reported without an event unless ignoreDebugger is true.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    Log.w(
                            "Longtask",
                            "An LongTask was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))"
                    );
                    reported = true;
                    continue;
                }

                try {
                    // A positive return becomes the next sleep and postpones reporting. Returning
                    // 2000 at 5000 elapsed means the next pass adds 2000, sleeps 2000 and checks
                    // again at 7000.
                    long interval2 = interceptor.intercept(elapsedMs.get());
                    if (interval2 > 0) {
                        interval = interval2;
                        continue;
                    }
                } catch (Throwable ex) {
                    Logger2.e(
                            "LongtaskWatchdog",
                            "Longtask interceptor failed: %s",
                            ex.getMessage()
                    );
                    // On interceptor failure the interval is reset and reported stays false, so
                    // the same stall is checked again on the next pass.
                    interval = (long) intervalMs;
                    continue;
                }

                LongtaskEvent event;
                if (threadScope == ThreadScopeEnum.ONLY_MAIN) {
                    Thread mainThread = Looper.getMainLooper().getThread();
                    event = new LongtaskEvent(new Thread[]{mainThread}, elapsedMs.get());
                } else {
                    event = new LongtaskEvent(Thread.currentThread(), elapsedMs.get());
                }

                try {
                    listener.onLongtask(event);
                } catch (Throwable ex) {
                    Logger2.e(
                            "LongtaskWatchdog",
                            "Longtask listener failed: %s",
                            ex.getMessage()
                    );
                }
                // Marking reported even when the listener threw keeps a failing listener from
                // being called again for this stall.
                reported = true;
                // 重置间隔为默认值
                interval = (long) intervalMs;
            }
        }
    }

    /**
     * 监听器：获取检测存在耗时的应用程序挂起方法调用堆栈
     */
    public interface Listener {
        /**
         * 处理超时任务回调
         *
         * @param event 耗时事件内容
         */
        void onLongtask(LongtaskEvent event);
    }

    /**
     * 拦截器：不期望实际参与任务的回调引起的延迟
     */
    public interface Interceptor2 {
        /**
         * 如果要将回调延迟计入实际耗时中，可通过拦截器来获取到
         *
         * @param elapsedTime The actual computing elapsed ms
         * @return The callback elapsed ms
         */
        long intercept(long elapsedTime);
    }

    public interface InterruptListener {
        void onInterrupted(InterruptedException exception);
    }

    /**
     * 设置监听器
     *
     * @param newListener New listener to receive the ANR events
     */
    public LongtaskWatchDog setListener(Listener newListener) {
        if (newListener == null) {
            listener = DEFAULT_LISTENER;
        } else {
            listener = newListener;
        }
        return this;
    }

    /**
     * 设置调用延迟拦截器
     *
     * @param newInterceptor The new interceptor
     */
    public LongtaskWatchDog setInterceptor(Interceptor2 newInterceptor) {
        if (newInterceptor == null) {
            interceptor = DEFAULT_INTERCEPTOR;
        } else {
            interceptor = newInterceptor;
        }
        return this;
    }

    /**
     * 设置中断异常的侦听器
     *
     * @param newInterruptListener The new interrupt listener
     */
    public LongtaskWatchDog setInterruptListener(InterruptListener newInterruptListener) {
        if (newInterruptListener == null) {
            interruptListener = DEFAULT_INTERRUPT_LISTENER;
        } else {
            interruptListener = newInterruptListener;
        }
        return this;
    }

    /**
     * 设置是否忽略连接了调试器的情况， 避免排查问题过程中辅助错误提示
     *
     * @param newIgnoreDebugger ignore flag
     */
    public LongtaskWatchDog setIgnoreDebugger(boolean newIgnoreDebugger) {
        ignoreDebugger = newIgnoreDebugger;
        return this;
    }

    public ThreadScopeEnum getThreadScope() {
        return threadScope;
    }

    public LongtaskWatchDog setThreadScope(ThreadScopeEnum threadScope) {
        this.threadScope = threadScope;
        return this;
    }


    /**
     * Sends a span named Longtask whose type, message and source attributes are fixed values; only
     * the timestamp, stack and snapshots vary, coming from the clock and the event.
     */
    public static void reportLongtask(final LongtaskEvent event) {
        OtelManager.startSpan2("Longtask", new HashMap<String, Object>() {
            {
                put("timestamp", Clock.now());
                put("event_type", "longTask");
                put("longtask.type", "main");
                put("longtask.message", "main");
                put("longtask.source", "EVENT");
                put("longtask.stack", ThreadUtils.toJsonString(event.getStack()));
                put("longtask.snapshots", event.getSnapshots());
            }
        });
    }

}
