/*
 * Debounces calls: each call stores the latest value and resets a tick counter. One Timer task
 * ticks every millisecond and passes that value to the callback, on the timer's thread, once sleep
 * ticks go by with no newer call. For example, with sleep 3 and no further calls, the callback
 * runs on the third tick.
 */
package com.nj.wellsign.young.verticalScreen.hq;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能说明:延迟调用，在最后一次调用后等待 sleep 毫秒再执行回调
 */
public class LastCall {

    //计数达到该值后调用回调
    private long sleep;
    //已经过的计数，每次调用时从0开始
    private long mTimeElapse;
    //传给回调的值
    private Object value;
    //到时后执行的回调
    private LastCallBack callBack;

    private Timer mTimer;
    private TimerTask mTimerTask;

    public LastCall(LastCallBack callBack,long sleep) {
        this.sleep = sleep;
        this.callBack = callBack;
    }

    private synchronized void start(Object object) {
        this.value = object;
        mTimeElapse = 0;
        // A running task is left alone; resetting mTimeElapse above is what postpones it.
        if (mTimerTask != null || mTimer != null) {
            return;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Object delivered;
                synchronized (LastCall.this) {
                    mTimeElapse++;
                    if (mTimeElapse < sleep) {
                        return;
                    }
                    mTimer.cancel();
                    mTimerTask.cancel();
                    mTimer = null;
                    mTimerTask = null;
                    // The value is read under the lock but delivered outside it, so the callback
                    // can call back into this object without blocking.
                    delivered = value;
                }
                callBack.call(delivered);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1);
    }

    public void call(Object value) {
        start(value);
    }


    public interface LastCallBack {
        void call(Object value);
    }

    public void setSleep(long sleep) {
        this.sleep = sleep;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
