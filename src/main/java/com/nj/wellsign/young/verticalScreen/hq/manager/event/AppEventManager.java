/*
 * Relays memory, idle-timer, activity lifecycle and document-read events to lists of registered
 * listeners, calling each listener in registration order. The constructor goes through
 * App.instance() to reach the thread manager's main-thread handler and starts a one-second polling
 * loop there. Each tick compares the current time with the last triggerInteractTimer call and
 * fires the idle event while the gap exceeds five seconds. Memory and timer registration skip
 * duplicates; lifecycle and read registration do not.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager.event;

import android.app.Activity;
import android.os.Bundle;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;

import java.util.ArrayList;
import java.util.List;

/*
 * APP global event management, monitoring App life cycle
 *
 */
public class AppEventManager implements IMemoryEventListener, IWorkTimerEventListener,
        ILifecycleEventListener, IReadEventListener {
    /**
     * Idle threshold in milliseconds, compared against the time since the last interaction with a
     * strict greater-than.
     */
    private static final long IDLE_TIME_TO_HIDE_TOOLBAR = 5000; // 5 seconds
    private List<IMemoryEventListener> mMemoryListeners;
    private List<IWorkTimerEventListener> mWorkTimerListeners;
    private ArrayList<ILifecycleEventListener> mLifecycleEventList;
    private ArrayList<IReadEventListener> mReadEventList;
    /**
     * Wall-clock time of the last triggerInteractTimer call; it starts at 0, so before any
     * interaction the gap already exceeds the threshold on the first tick.
     */
    private long mIdleStartTime;

    public AppEventManager() {
        this.mMemoryListeners = new ArrayList<>();
        this.mLifecycleEventList = new ArrayList<>();
        this.mReadEventList = new ArrayList<>();
        this.mWorkTimerListeners = new ArrayList<>();
        // Only this first post is made here; each run of the runnable posts the next one, one
        // second apart.
        App.instance().getThreadManager().getMainThreadHandler().postDelayed(timeRunnable, 1000);
    }

    /**
     * Example: last interaction at 10,000 ms and a tick at 15,500 ms gives 5,500 > 5,000, so idle
     * listeners fire, and they fire again on every later tick until triggerInteractTimer moves the
     * start time forward.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            long mCurrentTime = System.currentTimeMillis();
            if (mCurrentTime - mIdleStartTime > IDLE_TIME_TO_HIDE_TOOLBAR) {
                onIdleForALongTime();
            }
            // The next tick is scheduled only after the idle listeners have returned.
            App.instance().getThreadManager().getMainThreadHandler().postDelayed(timeRunnable, 1000);
        }
    };


    /*内存监听*/

    @Override
    public void onLowMemory() {
        // Dispatch uses a for-each iterator over the list, so a listener must not register or
        // unregister during this loop.
        for (IMemoryEventListener l : this.mMemoryListeners) {
            l.onLowMemory();
        }
    }

    public void registerMemoryEventListener(IMemoryEventListener l) {
        // A listener already in the list is not added again, so it gets one call per event.
        if (!this.mMemoryListeners.contains(l)) {
            this.mMemoryListeners.add(l);
        }
    }

    public void unregisterMemoryEventListener(IMemoryEventListener l) {
        // Removing a listener that was never registered does nothing.
        if (this.mMemoryListeners.contains(l)) {
            this.mMemoryListeners.remove(l);
        }
    }
    /*结束内存监听*/


    /*记录用户操作activity 5秒超时监听**/

    @Override
    public void onIdleForALongTime() {
        // Runs on the main thread, since it is invoked from the polling runnable.
        for (IWorkTimerEventListener l : this.mWorkTimerListeners) {
            l.onIdleForALongTime();
        }
    }

    /**
     * Same duplicate check as memory registration.
     */
    public void registerWorkTimerEventListener(IWorkTimerEventListener l) {
        if (!this.mWorkTimerListeners.contains(l)) {
            this.mWorkTimerListeners.add(l);
        }
    }

    public void unregisterWorkTimerEventListener(IWorkTimerEventListener l) {
        if (this.mWorkTimerListeners.contains(l)) {
            this.mWorkTimerListeners.remove(l);
        }
    }
    /*结束记录用户操作activity 5秒超时监听**/

    /*Activity的生命周期监听*/

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Every lifecycle callback below forwards unchanged to each listener; a listener added
        // twice receives each callback twice.
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onDestroy(activity);
        }
    }


    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (ILifecycleEventListener l : this.mLifecycleEventList) {
            l.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * No duplicate check here, and the result is always true.
     */
    public boolean registerLifecycleListener(ILifecycleEventListener l) {
        mLifecycleEventList.add(l);
        return true;
    }

    public boolean unregisterLifecycleListener(ILifecycleEventListener l) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // two calls; the result is always true.
        this.mLifecycleEventList.remove(l);
        return true;
    }
    /*结束Activity的生命周期监听*/


    /*Document Read监听*/

    @Override
    public void onDocumentOpened(DM_Document doc, int pageNum, int numPages) {
        // Every read callback below passes its arguments through unchanged to each registered
        // listener.
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentOpened(doc, pageNum, numPages);
        }
    }

    @Override
    public void onDocumentOpenFailed(DM_FileDescriptor fileDesc, int pageNum, int numPages) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentOpenFailed(fileDesc, pageNum, numPages);
        }
    }

    @Override
    public void onDocumentClosed(DM_Document doc, int pageNum, int numPages) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentClosed(doc, pageNum, numPages);
        }
    }

    @Override
    public void onDocumentSaved(DM_Document doc) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentSaved(doc);
        }
    }

    @Override
    public void onDocumentSaveAsed(DM_Document doc) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentSaveAsed(doc);
        }
    }

    @Override
    public void onDocumentModified(DM_Document doc) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentModified(doc);
        }
    }

    @Override
    public void onDocumentFlattened(DM_Document doc, int pageNum, int numPages) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onDocumentFlattened(doc, pageNum, numPages);
        }
    }

    @Override
    public void onCurrentPageChanged(DM_Document doc, int pageNum, int numPages) {
        for (IReadEventListener l : this.mReadEventList) {
            l.onCurrentPageChanged(doc, pageNum, numPages);
        }
    }


    /**
     * Records the time that the user started interacting with activity.
     */
    public void triggerInteractTimer() {
        // Calling this resets the idle gap to zero, so idle events stop until five more seconds
        // pass without another call.
        mIdleStartTime = System.currentTimeMillis();
    }

    /**
     * @param l IReadEventListener
     */
    public boolean registerReadEventListener(IReadEventListener l) {
        // Duplicates are allowed and the result is always true, as with lifecycle registration.
        this.mReadEventList.add(l);
        return true;
    }

    /**
     * @param l IReadEventListener
     */
    public boolean unregisterReadEventListener(IReadEventListener l) {
        // Removes only the first matching entry; always returns true.
        this.mReadEventList.remove(l);
        return true;
    }
    /*结束Document Read监听*/
}
