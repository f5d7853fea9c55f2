/*
 * Base for viewer tasks. The status is 1 while pending; the close task shown moves it to 2 while
 * running and 3 when done, and isDone tests for 3. flags holds an error code in its low 16 bits
 * and extra flags in its high 16 bits. The priority level is explicit when set and otherwise comes
 * from the kind. notifyCallBack calls only the primary callback; the extra callback list is moved
 * to another task by transferCallBacksTo.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import java.util.ArrayList;

abstract class DV_Task {
    protected int status;
    protected int kind;
    protected int level;
    protected boolean finished;
    protected int flags;
    protected ICallBack callBack;
    protected ArrayList callBacks;
    protected DV_DocOpt docOpt;
    protected DV_Document document;

    protected DV_Task(DV_DocOpt dv_DocOpt, DV_Document document, ICallBack callBack) {
        this.status = 1;
        this.kind = 2;
        this.level = -1;
        this.finished = false;
        this.flags = 0;
        this.docOpt = dv_DocOpt;
        this.document = document;
        this.callBack = callBack;
    }

    protected void addCallBack(ICallBack callBack) {
        if (this.callBacks == null) {
            this.callBacks = new ArrayList();
        }
        this.callBacks.add(callBack);
    }

    /**
     * For example, flags 0x00020009 give extra flags 0x00020000 and error code 9.
     */
    protected int getExtraFlags() {
        return this.flags & 0xFFFF0000;
    }

    protected int getErrorCode() {
        return this.flags & 0x0000FFFF;
    }

    protected boolean isRetryable() {
        return false;
    }

    protected boolean isBlocking() {
        return true;
    }

    protected int getKind() {
        return this.kind;
    }

    protected int getStatus() {
        return this.status;
    }

    /**
     * A level of 0 or more that was set explicitly wins. Otherwise kind 0 gives 19, kind 1 gives
     * 10, and any other kind, including the default 2, gives 0.
     */
    protected int getLevel() {
        if (this.level >= 0) {
            return this.level;
        }
        // default level depends on the task kind
        switch (this.kind) {
            case 0:
                return 19;
            case 1:
                return 10;
            default:
                return 0;
        }
    }

    protected boolean isFinished() {
        return this.finished;
    }

    protected boolean isDone() {
        return this.status == 3;
    }

    protected void setKind(int kind) {
        this.kind = kind;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    protected abstract void run();

    protected void markFinished() {
        this.finished = true;
    }

    /**
     * Back to pending with no flags; finished and the callbacks are kept.
     */
    protected void reset() {
        this.status = 1;
        this.flags = 0;
    }

    protected void onCancel() {
    }

    protected void notifyCallBack() {
        if (this.callBack != null) {
            this.callBack.result(this);
        }
    }

    /**
     * Moves the extra callbacks only, not the primary one. The list is emptied but stays
     * allocated.
     */
    protected void transferCallBacksTo(DV_Task task) {
        if (this.callBacks != null) {
            int size = this.callBacks.size();
            for (int index = 0; index < size; index++) {
                task.addCallBack((ICallBack) this.callBacks.get(index));
            }
            this.callBacks.clear();
        }
    }

    protected interface ICallBack {
        void result(DV_Task task);
    }
}
