/*
 * Runs queued tasks on one background thread and reports each result to TaskQueue. submit stores
 * the task, calls its onCancel, then schedules run on the single-thread executor. finish runs a
 * task on the calling thread instead and reports it as cancelled.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner implements Runnable {
    private TaskQueue queue;
    private DV_Task task;
    private int state;
    private ExecutorService executor;

    protected TaskRunner(DV_DocOpt docOpt, TaskQueue queue) {
        this.queue = queue;
        // Starts at 1 and becomes 2 after a task with extra flags 65536 runs; TaskQueue refuses
        // new tasks in state 3 or 4.
        state = 1;

        // 创建单线程的worker
        executor = Executors.newSingleThreadExecutor();
    }

    protected void submit(DV_Task task) {
        this.task = task;
        task.onCancel();
        executor.execute(this);
    }

    protected void finish(DV_Task task) {
        if (task != null) {
            if (!task.isFinished() && task.getStatus() == 1) {
                task.run();
                if (task.getExtraFlags() == 65536) {
                    setState(2);
                }
            }
            queue.sendResult(task, true);
        }
    }

    protected int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Reads the field once so the whole run uses one task even if submit stores another in the
        // meantime.
        DV_Task task = this.task;
        android.os.Process.setThreadPriority(task != null ? task.getLevel() : android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (task != null) {
            if (!task.isFinished() && task.getStatus() == 1) {
                task.run();
                if (task.getExtraFlags() == 65536) {
                    setState(2);
                }
            }
            queue.sendResult(task, false);
        }
    }
}
