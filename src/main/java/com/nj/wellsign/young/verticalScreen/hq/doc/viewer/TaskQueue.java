/*
 * Runs viewer tasks one at a time. Tasks wait in seven lists indexed by kind, and dispatch hands
 * the chosen one to the single-thread TaskRunner. The result comes back as a main-thread message.
 * uiHandler notifies the callback, clears current and dispatches the next task, so at most one
 * task is in flight. workerHandler only notifies callbacks and is used for cancelled and
 * immediately run tasks.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;

import java.util.ArrayList;

/**
 * 所有队列任务运送UI跟运行的地方
 */
class TaskQueue {
    private TaskRunner runner;
    private DV_DocOpt doc;
    private ArrayList queues;
    private Handler uiHandler;
    private Handler workerHandler;
    private DV_Task pending;
    private boolean accepting;

    private DV_Task current;
    private ArrayList finished;

    protected TaskQueue(DV_DocOpt docOpt) {
        this.doc = docOpt;
        runner = new TaskRunner(docOpt, this);
        accepting = true;
        current = null;
        pending = null;
        queues = new ArrayList();
        for (int i = 0; i < 7; i++) {
            queues.add(new ArrayList(8));
        }

        finished = new ArrayList(8);

        // 收到消息后进入UI线程
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DV_Document model;
                switch (msg.what) {
                    case 1:// 执行完成
                    case 3: {
                        DV_Task r = (DV_Task) msg.obj;

                        // The first completion flagged 65536 is stored in pending, reset and put
                        // at the front to run again. Further flagged completions while pending is
                        // set only notify their callbacks. pending is cleared when the same task
                        // completes without the flag.
                        if (r.getExtraFlags() == 65536) {
                            if (pending == null) {
                                pending = r;
                                r.reset();
                                enqueueFirst(r);
                            } else {
                                r.notifyCallBack();
                            }
                            // Returns the runner to state 1 after TaskRunner set it to 2 for the
                            // flagged task.
                            runner.setState(1);
                        } else {
                            if (r == pending)
                                pending = null;
                            r.notifyCallBack();
                        }
                    }
                    break;
                    // 中断(报错)
                    case 2: {
                        // Message 2 comes from a task with status -2. Blocking tasks are cancelled
                        // and a low-memory toast is shown. The method returns before clearing
                        // current, so nothing more is dispatched here.
                        cancelStale(false);
                        Toast.makeText(doc.getDocViewer().mContext, "无可用内存，请保存并退出APP", Toast.LENGTH_LONG).show();
                        App.instance().getEventManager().onLowMemory();
                        return;
                    }
                    default:
                        return;
                }

                current = null;
                dispatch();

                model = (DV_Document) doc.getDocViewer().getDocument();
                if (current == null && model != null && model.isReady()) {
                    doc.isAutoScrolling();
                }
            }
        };

        // Also bound to the main looper; it acts only on messages 1 and 3 and never moves the
        // queue forward.
        workerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: //执行完成
                    case 3: {
                        DV_Task r = (DV_Task) msg.obj;
                        r.notifyCallBack();
                        break;
                    }
                }
            }
        };
    }

    private DV_Task pickNext() {
        DV_Task r;
        ArrayList q;
        // In night mode with auto-scrolling, only list 4 is checked and its head runs at
        // background priority. Otherwise the highest non-empty index from 6 down to 0 wins. The
        // task stays in its list until dispatch removes it.
        if (ViewConfig.isNightMode && doc.isAutoScrolling()) {
            q = (ArrayList) (queues.get(4));
            if (q.size() > 0) {
                r = (DV_Task) q.get(0);
                r.setLevel(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                return r;
            }
        } else {
            for (int i = 6; i >= 0; i--) {
                q = (ArrayList) queues.get(i);
                if (q.size() > 0) {
                    r = (DV_Task) q.get(0);
                    return r;
                }
            }
        }

        return null;
    }

    private boolean removeFromQueue(DV_Task r) {
        return ((ArrayList) queues.get(r.getKind())).remove(r);
    }

    //压入队列
    protected DV_Task enqueue(DV_Task r) {
        // Returns null without queueing while paused or while the runner state is 3 or 4;
        // enqueueFirst skips this check.
        if (!accepting || runner.getState() == 3 || runner.getState() == 4) {
            return null;
        }

        ((ArrayList) queues.get(r.getKind())).add(r);
        dispatch();
        return r;
    }

    protected DV_Task runImmediately(DV_Task r) {
        // Runs the task on the calling thread and posts its result to workerHandler, leaving
        // current and the lists unchanged.
        runner.finish(r);
        return r;
    }

    // 在开始位置加入队列
    protected DV_Task enqueueFirst(DV_Task r) {
        ((ArrayList) queues.get(r.getKind())).add(0, r);
        dispatch();
        return r;
    }

    protected void cancelStale(boolean force) {
        for (Object q1 : queues) {
            ArrayList q = (ArrayList) q1;
            // Each blocking task is marked finished and reported through workerHandler. It is
            // collected in finished and removed after the loop, so the list does not change during
            // iteration.
            for (Object o : q) {
                DV_Task r = (DV_Task) o;
                if (r.isBlocking()) {
                    r.markFinished();
                    sendResult(r, true);
                    finished.add(r);
                }
            }
            q.removeAll(finished);
            finished.clear();
        }
    }

    protected boolean cancelTask(DV_Task r) {
        // Only a blocking task still in its list is cancelled and reported; the result is true in
        // every case.
        if (r.isBlocking()) {
            if (removeFromQueue(r)) {
                r.markFinished();
                sendResult(r, true);
            }
        }

        return true;
    }

    public void clearAll() {
        finished.clear();
        for (Object queue : queues) {
            ((ArrayList) queue).clear();
        }
    }

    //暂停队列管理
    protected void pause() {
        accepting = false;
    }

    //继续队列管理
    protected void resume() {
        accepting = true;
    }

    //任务执行发送消息
    protected void sendResult(DV_Task r, boolean cancel) {
        Message msg = Message.obtain();
        // Code 3 marks a retryable task and 1 any other; status -2 overrides both with 2.
        // Cancelled results go to workerHandler, which handles only 1 and 3.
        if (r.isRetryable()) {
            msg.what = 3;
        } else {
            msg.what = 1;
        }
        //报错
        if (r.status == -2) {
            msg.what = 2;
        }
        msg.obj = r;
        if (cancel) {
            workerHandler.sendMessage(msg);
        } else {
            uiHandler.sendMessage(msg);
        }

    }

    protected boolean hasTasksFor(DM_Document m) {
        ArrayList q = (ArrayList) queues.get(6);
        for (Object o : q) {
            DV_Task r = (DV_Task) o;
            if (r.isRetryable() && r.document == m) {
                return true;
            }
        }

        if (current != null && (current.isRetryable() && current.document == m)) {
            return true;
        }

        // Any pending message 3 counts, whatever document it belongs to.
        if (uiHandler.hasMessages(3)) {
            return true;
        }
        return false;
    }

    //执行线程队列任务
    protected void dispatch() {
        // Does nothing while a task is in flight; uiHandler clears current to let the next one
        // start.
        if (current == null) {
            current = pickNext();
            if (current != null) {
                removeFromQueue(current);
                runner.submit(current);
            }
        }

    }

}
